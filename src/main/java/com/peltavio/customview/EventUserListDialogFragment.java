/*
 * Shows, in a borderless dialog with a transparent background, the users returned for one event
 * id. onCreateView inflates the layout and wires the close button and any row tap to dismiss the
 * dialog. onActivityCreated reads "id" and "user" from the arguments and starts the load through
 * ApiHandler. A successful result is posted to the main looper, where populateAdapter fills the
 * list and then hides the progress bar. A failure only hides the bar. The fragment must be given
 * arguments before it is shown, because onActivityCreated reads them directly.
 */
package com.peltavio.customview;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.peltavio.R;
import com.peltavio.activities.AppBaseActivity;
import com.peltavio.adapter.Peltavio_Event_Attending_Users_Adapter;
import com.peltavio.api.ApiHandler;
import com.peltavio.bean.User;
import com.peltavio.myinterface.OnSearchUserListener;
import com.peltavio.util.AppUtils;

import java.util.List;

public class EventUserListDialogFragment extends DialogFragment {
    public static final String TAG = "EventUserListDialogFragment";
    private ProgressBar mProgressBar;
    private ImageButton mCloseButton;
    private ListView mDiaryList;
    /**
     * Both come from the fragment arguments and are handed to the row adapter along with the user
     * list.
     */
    private String feedID, userID;

    public EventUserListDialogFragment() {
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
        View view = inflater.inflate(R.layout.peltavio_event_attending_user_list,
                null,
                false);
        // Views are bound here because onActivityCreated runs after onCreateView and starts the
        // load, and the load's callbacks use mDiaryList and mProgressBar.
        initViews(view);
        return view;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A window feature has to be requested before any content is added, which is why it
        // happens in onCreateDialog, before the fragment's view is attached.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    /**
     * Initialize views
     * @param mView
     */
    void initViews(@NonNull final View mView) {

        mProgressBar = (ProgressBar) mView.findViewById(R.id.progressBar);
        mDiaryList = (ListView) mView.findViewById(R.id.group_list);
        mCloseButton = (ImageButton) mView.findViewById(R.id.closeButton);

        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });
        // Tapping a row only closes the dialog; the position and id are not used.
        mDiaryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                getDialog().dismiss();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        feedID = getArguments().getString("id");
        userID = getArguments().getString("user");
        // A load starts only when AppUtils.stringNotEmpty accepts the id; otherwise the list stays
        // empty and the progress bar stays as laid out.
        if (AppUtils.stringNotEmpty(feedID)) {
            loadDiaries(feedID);
        }
    }

    /**
     * Load the users attending the event
     * @param mFeedID
     */

    private void loadDiaries(final String mFeedID) {
        // The cast requires the host activity to be an AppBaseActivity, or a ClassCastException is
        // thrown.
        ApiHandler mApiHandler = ApiHandler.getInstance((AppBaseActivity)getActivity());

        mApiHandler.onEventUsersLoad(mFeedID, new OnSearchUserListener() {
            @Override
            public void onLoadSearchUserResult(final List<User> mData) {
                Runnable r = new Runnable() {
                    @Override
                    public void run() {

                        populateAdapter(mData);

                    }
                };
                // The result can arrive after the fragment has left its activity, when getActivity
                // returns null; the data is then dropped. Otherwise populateAdapter is posted to
                // the main looper so that it touches the views on the UI thread, whatever thread
                // delivered the callback.
                if(getActivity() != null) {
                    new Handler(getActivity().getMainLooper()).post(r);
                }

            }

            @Override
            public void onFailure() {
                // On failure no adapter is set, so the list stays empty and only the spinner goes
                // away.
                hideProgressBar();
            }
        });
    }


    /**
     * Populate Adapter
     *
     * @param mData
     */

    void populateAdapter(@Nullable List<User> mData) {
        // A null or empty list, or a detached fragment, sets no adapter, but the progress bar is
        // still hidden below.
        if ((mData != null) && (mData.size() > 0) && (getActivity() != null)) {

            mDiaryList.setAdapter(new Peltavio_Event_Attending_Users_Adapter(getActivity(),
                    mData, feedID,userID));
        }
        hideProgressBar();
    }


    void hideProgressBar() {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                mProgressBar.setVisibility(View.GONE);
            }
        };

        if(getActivity() != null) {
            // The bar is hidden 1000 ms later rather than at once. If the fragment is detached at
            // this point, nothing is posted.
            new Handler(getActivity().getMainLooper()).postDelayed(r, 1000);
        }
    }


}
