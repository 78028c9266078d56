/*
 * Shows, in a dialog, the users tied to the poll item whose "id" is passed in the fragment
 * arguments, along with a count of those users. onCreateDialog removes the title and background,
 * onCreateView inflates the layout and wires the views, and onActivityCreated reads the id and
 * starts the load through ApiHandler. The result callback posts to the main looper to fill the
 * list and set the count text. On success (via populateAdapter) and on failure, the work ends in
 * hideProgressBar, which hides the spinner one second later. Tapping close or any row dismisses
 * the dialog.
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
import android.widget.TextView;

import com.peltavio.R;
import com.peltavio.activities.AppBaseActivity;
import com.peltavio.adapter.Peltavio_Poll_Option_Selected_Users_Adapter;
import com.peltavio.api.ApiHandler;
import com.peltavio.bean.User;
import com.peltavio.myinterface.OnSearchUserListener;
import com.peltavio.util.AppUtils;

import java.util.List;

public class PollUserListDialogFragment extends DialogFragment {
    public static final String TAG = "PollUserListDialogFragment";
    private ProgressBar mProgressBar;
    private ListView mDiaryList;
    private ImageButton mCloseButton;
    /**
     * Set only when a non-empty list is shown, to its row count; otherwise it keeps its earlier
     * value, 0 on a new instance, which is still displayed.
     */
    public int totalVotesCount;
    private TextView totalVotesTV;

    public PollUserListDialogFragment() {
        //  Necessary for the fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull final LayoutInflater inflater,
                             @SuppressWarnings("unused") final ViewGroup container,
                             @SuppressWarnings("unused") final Bundle savedInstanceState) {
        // Inflated without a parent, so the dialog window hosts the view rather than the
        // container.
        final View view = inflater.inflate(R.layout.peltavio_event_attending_user_list, null,
                false);
        initViews(view);
        return view;
    }

    // setup the dialog
    @Override
    @NonNull
    public Dialog onCreateDialog(@SuppressWarnings("unused") final Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);

        // The title feature has to be requested before the dialog's content is set, so it is done
        // here, where the dialog is first created.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return dialog;
    }

    void initViews(@NonNull View mView) {
        mProgressBar = (ProgressBar) mView.findViewById(R.id.progressBar);
        mDiaryList = (ListView) mView.findViewById(R.id.group_list);
        mCloseButton = (ImageButton) mView.findViewById(R.id.closeButton);
        totalVotesTV = (TextView) mView.findViewById(R.id.totalVotes);

        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });

        // A row tap only closes the dialog; the chosen row is not used.
        mDiaryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                getDialog().dismiss();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments must be set before the fragment is shown. A missing or empty id skips the
        // load, which leaves the spinner visible.
        String feedID = getArguments().getString("id");
        if (AppUtils.stringNotEmpty(feedID)) {
            loadDiaries(feedID);
        }
    }

    private void loadDiaries(String mFeedID) {
        ApiHandler mApiHandler = ApiHandler.getInstance((AppBaseActivity) getActivity());
        mApiHandler.onPollUsersLoad(mFeedID, new OnSearchUserListener() {
            @Override
            public void onLoadSearchUserResult(final List<User> mData) {
                // List and text updates are posted to the main looper so they run on the UI
                // thread. If the fragment is already detached, the result is dropped.
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        populateAdapter(mData);
                        totalVotesTV.setText(" ( " + String.valueOf(totalVotesCount)  + " )");
                    }
                };
                if (getActivity() != null) {
                    Handler mainHandler = new Handler(getActivity().getMainLooper());
                    mainHandler.post(r);
                }
            }

            @Override
            public void onFailure() {
              hideProgressBar();
            }
        });
    }

    void populateAdapter(@Nullable List<User> mData) {
        if (mData != null && mData.size() > 0 && getActivity() != null) {
            mDiaryList.setAdapter(new Peltavio_Poll_Option_Selected_Users_Adapter(getActivity(),
                    mData));
            // For example, 5 users give a count of 5, shown as " ( 5 )".
            totalVotesCount = mDiaryList.getCount();
        }
        // Runs for a null or empty list too, so the spinner still hides when there is nothing to
        // show.
        hideProgressBar();
    }

    //Hide progress bar
    void hideProgressBar() {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                mProgressBar.setVisibility(View.GONE);
            }
        };
        if (getActivity() != null) {
            Handler mainHandler = new Handler(getActivity().getMainLooper());
            // The spinner hides after a 1000 ms delay, and only if the fragment is still attached
            // when this is called.
            mainHandler.postDelayed(r, 1000);
        }
    }

}
