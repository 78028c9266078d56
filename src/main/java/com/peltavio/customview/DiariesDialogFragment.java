/*
 * Dialog fragment that lists groups loaded for an id passed in its arguments. onCreateView
 * inflates the layout and initViews wires up the close button and the row taps, both of which
 * dismiss the dialog. onCreateDialog removes the title bar and makes the window background
 * transparent. onActivityCreated reads "id" and, when it is non-empty, asks ApiHandler for the
 * groups. A successful result is posted to the main looper to fill the list. Both success and
 * failure hide the progress bar one second later, and only while an activity is attached.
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
import com.peltavio.adapter.DialogGroupAdapter1;
import com.peltavio.api.ApiHandler;
import com.peltavio.bean.Group;
import com.peltavio.myinterface.DiaryLoadListener;
import com.peltavio.util.AppUtils;

import java.util.ArrayList;

public class DiariesDialogFragment extends DialogFragment {


    public static final String TAG = "DiariesDialogFragment";
    private ImageButton mCloseButton;
    private ListView mDiaryList;
    private ProgressBar mProgressBar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.dialog_fragment_for_group, null, false);
        initViews(mView);
        return mView;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requestFeature must run before any content is set on the window, which is why the title
        // is removed here, before the fragment attaches its view.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        /** Hiding the title of the dialog box */
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    void initViews(@NonNull View mView) {
        mProgressBar = (ProgressBar) mView.findViewById(R.id.progressBar);
        mDiaryList = (ListView) mView.findViewById(R.id.group_list);
        mCloseButton = (ImageButton) mView.findViewById(R.id.closeButton);

        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });
        // Tapping any row dismisses the dialog, just as the close button does.
        mDiaryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                getDialog().dismiss();
            }
        });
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
        // The fragment needs non-null arguments. If "id" is missing or empty, nothing loads and
        // the progress bar stays visible.
        String mFeedID = getArguments().getString("id");
        if (AppUtils.stringNotEmpty(mFeedID)) {
            loadDiaries(mFeedID);
        }
    }

    private void loadDiaries(@NonNull String mFeedID) {
        // The hosting activity must be an AppBaseActivity, or this cast throws.
        ApiHandler mApiHandler = ApiHandler.getInstance((AppBaseActivity) getActivity());
        mApiHandler.onDiariesLoad(mFeedID, new DiaryLoadListener() {
            @Override
            public void onSuccess(final ArrayList<Group> mGroups) {
                // Posting to the main looper keeps the ListView update on the UI thread, whichever
                // thread delivers the callback.
                Runnable r = new Runnable() {
                    public void run() {
                        populateAdapter(mGroups);
                    }
                };
                // If the fragment is already detached, getActivity is null and the result is
                // dropped.
                if (getActivity() != null)
                    new Handler(getActivity().getMainLooper()).post(r);
            }

            @Override
            public void onFailure(String status) {
                // The status message is shown only while an activity is attached, but
                // hideProgressBar is called either way.
                if (getActivity() != null)
                    ((AppBaseActivity) getActivity()).alertShort(status);
                hideProgressBar();

            }
        });
    }

    void populateAdapter(@Nullable ArrayList<Group> mGroups) {
        // A null or empty result leaves the list without an adapter, but the progress bar is still
        // hidden.
        if (mGroups != null && mGroups.size() > 0 && getActivity() != null) {
            mDiaryList.setAdapter(new DialogGroupAdapter1(getActivity(), mGroups));
        }
        hideProgressBar();
    }

    /**
     * Hides the spinner after a 1000 ms delay on the main looper. Nothing is scheduled when no
     * activity is attached.
     */
    void hideProgressBar() {
        Runnable r = new Runnable() {
            public void run() {
                mProgressBar.setVisibility(View.GONE);
            }
        };
        if (getActivity() != null)
            new Handler(getActivity().getMainLooper()).postDelayed(r, 1000);
    }

}
