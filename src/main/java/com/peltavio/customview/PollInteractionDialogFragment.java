/*
 * Shows a poll post in a dialog and lets the current user choose an option. The choice is held in
 * mPostItems until Done sends it. onActivityCreated reads the serialized "feed" argument and the
 * current profile from MainActivity, fills the header and question, and binds the poll options to
 * a FeedPollOptionAdapter. Each option tap updates mPostItems and, through updateFeedLocally, that
 * option's local voter list and count. Done posts mPostItems through ApiHandler and dismisses the
 * dialog; the reply is only logged. The host must be a MainActivity and the arguments must contain
 * a Feed.
 */
package com.peltavio.customview;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.peltavio.R;
import com.peltavio.activities.AppBaseActivity;
import com.peltavio.activities.MainActivity;
import com.peltavio.adapter.FeedPollOptionAdapter;
import com.peltavio.api.ApiHandler;
import com.peltavio.bean.Feed;
import com.peltavio.bean.FeedPoll;
import com.peltavio.bean.ProfileDetails;
import com.peltavio.bean.User;
import com.peltavio.myinterface.CommonStatusListener;
import com.peltavio.util.AppUtils;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("FieldCanBeLocal")
public class PollInteractionDialogFragment extends DialogFragment {
    public static final String TAG = "PollInteractionDialogFragment";
    private CircularImageView mProfilePicture;
    private TextView mUserName, mStatus, mQuestion;
    private ListView mListView;
    private Button mDoneButton;

    @NonNull
    Map<String, String> mPostItems = new HashMap<>();

    public PollInteractionDialogFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.peltavio_poll_screen,
                null,
                false);
        initViews(view);
        return view;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The dialog shows no title bar; the layout provides its own header.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    /**
     * Initialize views
     * @param mView reference
     */
    void initViews(@NonNull final View mView) {

        mProfilePicture = (CircularImageView) mView.findViewById(R.id.profile_avtar);
        mProfilePicture.setBorderWidth(2);
        mUserName = (TextView) mView.findViewById(R.id.profileNameTV);
        mStatus = (TextView) mView.findViewById(R.id.status);
        mQuestion = (TextView) mView.findViewById(R.id.postTV);
        mListView = (ListView) mView.findViewById(R.id.pollOptionListView);
        mDoneButton = (Button) mView.findViewById(R.id.done_button);
        mDoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is started before dismissing. Its callbacks only log, so nothing in
                // the dialog waits on the reply.
                setPollOption(mPostItems);
                getDialog().dismiss();

            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final Feed mFeed = (Feed) getArguments().getSerializable("feed");
        // The cast requires the host activity to be a MainActivity.
        final ProfileDetails mUser = ((MainActivity) getActivity()).getProfileDetails();
        if (mFeed != null) {
            if (AppUtils.stringNotEmpty(mFeed.getProfilePicture())) {
                // Picture values that contain either of these two markers are loaded as given. Any
                // other value is treated as a file name and appended to a fixed profile-photo base
                // address.
                if (mFeed.getProfilePicture().contains("cloudinary") || mFeed
                        .getProfilePicture().contains("institution")) {
                    Picasso.with(getActivity())
                            .load(mFeed.getProfilePicture())
                            .placeholder(R.drawable.profile_place_holder)
                            .error(R.drawable.profile_place_holder)
                            .into(mProfilePicture);

                } else {
                    Picasso.with(getActivity())
                            .load("https://institution.campus.example/profile_photo/" + mFeed.getProfilePicture())
                            .placeholder(R.drawable.profile_place_holder)
                            .error(R.drawable.profile_place_holder)
                            .into(mProfilePicture);
                }
            }
            mUserName.setText(mFeed.getProfileName());
            mUserName.setTextColor(mFeed.getProfileNameColorCode());
            mStatus.setText(" asked a question " + mFeed.getFormattedPostedTime() + " ago");
            mQuestion.setText(mFeed.getPostedMessage());

            List<FeedPoll> mPolls = mFeed.getFeedPollList();
            // With no options, no adapter or listener is set; Done then sends an empty map.
            if ((mPolls != null) && (mPolls.size() > 0)) {
                final FeedPollOptionAdapter mAdapter = new FeedPollOptionAdapter(getActivity(),
                        mPolls);
                mListView.setAdapter(mAdapter);

                mAdapter.setPollOptionListener(new FeedPollOptionAdapter
                        .OnPollOptionSelectedListener() {
                    @Override
                    public void onSelect(@NonNull FeedPoll mPoll) {
                        // The server toggles the vote once per Done, so a second tap on the
                        // option still pending here takes that tap back.
                        String mPending = mPostItems.get("option_id");
                        if (mPending != null && mPending.equals(mPoll.getFeedPollOptionID())) {
                            mPostItems.clear();
                        } else {
                            mPostItems.put("user_id", mUser.getProfileID());
                            mPostItems.put("feed_id", mFeed.getFeedID());
                            mPostItems.put("option_id", mPoll.getFeedPollOptionID());
                        }
                        // The local update runs on every tap, including the tap that takes a
                        // choice back, so the option's voter list toggles along with mPostItems.
                        updateFeedLocally(mPoll, mUser, mPoll.getFeedPollOptionID());
                        // Redraws the rows so that changed voter counts show at once.
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }

        }
    }

    /**
     * Set Poll option
     * @param mItems reference
     */

    private void setPollOption(@NonNull final Map<String, String> mItems) {
        ApiHandler mApiHandler = ApiHandler.getInstance((AppBaseActivity)getActivity());
        mApiHandler.onSetPollOption(mItems, new CommonStatusListener() {
            @Override
            public void onSuccess(String status) {
                // Both outcomes are only logged, and the dialog is already dismissed by then.
                AppUtils.error(" Status :- " + status);
            }

            @Override
            public void onFailure(String status) {
                AppUtils.error(" Status :- " + status);
            }
        });
    }

    /**
     * Update Feed data Locally
     * @param mFeedPoll reference
     * @param mUser reference
     * @param mOptionID reference
     */
    void updateFeedLocally(@NonNull FeedPoll mFeedPoll, @NonNull ProfileDetails mUser, String
            mOptionID) {
        // Toggles the current user's vote on one option in memory. An entry matching both the
        // option id and the user id is removed; otherwise a new User built from the profile is
        // added. Either way, the count text is rebuilt from the new list size through
        // showCountInFromat. For example, an option with 3 voters and no entry for this user ends
        // with 4 entries and a count built from "4" and "vote".
        try {
            boolean isUserExist = false;
            final List<User> mPollUsers = mFeedPoll.getPollUsers();
            if ((mPollUsers != null) && (mPollUsers.size() > 0)) {
                for (User u : mPollUsers) {
                    // An entry counts as this user's vote only when both the option id and the
                    // user id match.
                    if (u.getPollOption().equals(mOptionID) && u.getUserID().equals(mUser
                            .getProfileID())) {
                        mFeedPoll.getPollUsers().remove(u);
                        // The size is read after the removal, so a list of 3 gives a count built
                        // from "2".
                        mFeedPoll.setPollOptionSelectedCount(AppUtils.showCountInFromat("" + mPollUsers
                                .size(), "vote"));
                        isUserExist = true;
                        AppUtils.error("Removed");
                    }
                }

            }

            if (!isUserExist) {
                User u;
                List<User> tempList = mPollUsers;
                // A null voter list is replaced by a new list, which setPollUsers then stores on
                // the poll.
                if (tempList == null) {
                    tempList = new ArrayList<>();
                }
                u = new User();
                u.setUserID(mUser.getProfileID());
                u.setUserName(mUser.getUserName());
                u.setUserType(mUser.getProfileType());
                u.setUserProfilePhoto(mUser.getUserProfilePhoto());
                u.setPollOption(mOptionID);
                tempList.add(u);
                mFeedPoll.setPollUsers(tempList);
                mFeedPoll.setPollOptionSelectedCount(AppUtils.showCountInFromat("" + tempList.size(),
                        "vote"));
                AppUtils.error("Added");
            }
        } catch (ConcurrentModificationException e) {
            e.printStackTrace();
        }
    }

}
