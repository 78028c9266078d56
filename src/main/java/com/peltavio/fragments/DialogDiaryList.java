/*
 * Shows a dialog of diaries for the user given in its arguments. onActivityCreated checks the
 * network, then a worker thread posts the user id and type to the group list service and parses
 * the reply into Group objects. On the main thread, populateAdapter either fills the list or shows
 * a short alert, and picking a row dismisses the dialog.
 */
package com.peltavio.fragments;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.adapter.AdapterStudentParentGroup;
import com.peltavio.api.ApiCallLegacy;
import com.peltavio.api.JSONParser;
import com.peltavio.api.WebService_Names;
import com.peltavio.bean.Group;
import com.peltavio.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Lists the diaries of the user in the "user_id" and "user_type" arguments, from the feed sort
 * menu. Picking one closes the dialog and shows that diary's posts.
 */
public class DialogDiaryList extends DialogFragment {

    private ListView mDiaryList;
    private ProgressBar mProgressBar;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.dialog_fragment_for_group, null, false);
        ((TextView) mView.findViewById(R.id.title)).setText(R.string.diary);
        mProgressBar = (ProgressBar) mView.findViewById(R.id.progressBar);
        mDiaryList = (ListView) mView.findViewById(R.id.group_list);
        ImageButton mCloseButton = (ImageButton) mView.findViewById(R.id.closeButton);
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return mView;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Removed here because requestFeature must run before the dialog's content is set, which
        // has not yet happened in onCreateDialog.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final MainActivity mainActivity = (MainActivity) getActivity();
        // Without a network the spinner is hidden and no request is sent, leaving the list empty.
        if (!mainActivity.isNetWorkAvailble()) {
            mainActivity.alertNoInternet();
            mProgressBar.setVisibility(View.GONE);
            return;
        }
        // Both values come from the arguments bundle, so the dialog must be created with arguments
        // holding "user_id" and "user_type".
        final Map<String, String> mPostItems = new HashMap<>();
        mPostItems.put("user_id", getArguments().getString("user_id"));
        mPostItems.put("user_type", getArguments().getString("user_type"));
        // The request runs off the main thread, and the parsed list comes back through
        // runOnUiThread because views may only be touched there.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String serverResponse = ApiCallLegacy.processApiRequest(mPostItems, WebService_Names.groupListUrl);
                // An empty reply yields null instead of a parse, and populateAdapter treats null
                // the same as an empty list.
                final ArrayList<Group> groups = AppUtils.stringNotEmpty(serverResponse)
                        ? JSONParser.parseGroupDetails(serverResponse) : null;
                mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        populateAdapter(mainActivity, groups);
                    }
                });
            }
        }).start();
    }

    private void populateAdapter(MainActivity mainActivity, @Nullable ArrayList<Group> groups) {
        // The dialog may have closed while the request ran; once the fragment is detached it
        // returns before touching its views or setting up dismiss.
        if (!isAdded()) {
            return;
        }
        mProgressBar.setVisibility(View.GONE);
        if (groups != null && groups.size() > 0 && isAdded()) {
            // Sorting mode: the rows open the diary's posts and hide the members icon.
            AdapterStudentParentGroup adapter = new AdapterStudentParentGroup(mainActivity, groups, true);
            // The adapter opens the chosen diary itself; this callback only closes the dialog.
            adapter.setListItemClickListener(new AdapterStudentParentGroup.ListItemClickListener() {
                @Override
                public void onItemClick() {
                    dismiss();
                }
            });
            mDiaryList.setAdapter(adapter);
        } else {
            mainActivity.alertShort("No diaries found");
        }
    }
}
