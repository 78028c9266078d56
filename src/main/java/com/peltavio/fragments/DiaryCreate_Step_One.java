/*
 * Handles the first step of creating a diary group, and also editing an existing one. When the
 * arguments carry a Group, the form is prefilled and the button switches to update mode.
 * createGroup and editGroup both check that the title and description are non-empty and that a
 * network is available. They then show the loader, call the legacy API on a new thread and turn
 * its reply into a short alert. A successful create replaces this screen with member selection for
 * the new group; a successful edit updates the diary listing fragment and goes back.
 */
package com.peltavio.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Selection;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.api.ApiCallLegacy;
import com.peltavio.api.JSONParser;
import com.peltavio.bean.Group;
import com.peltavio.util.AppUtils;

public class DiaryCreate_Step_One extends AppBaseFragment {

    private static final String TAG = DiaryCreate_Step_One.class.getCanonicalName();
    private View rootView;

    private EditText diaryTitleET;
    private EditText diaryDescET;
    private Button nextButton;
    private Button cancelButton;

    /**
     * Non-null only in edit mode, where it holds the group passed in; editGroup reads the group id
     * from here.
     */
    @Nullable
    private Group group = null;

    /**
     * Set only in initViews, when a group was passed in the arguments.
     */
    private boolean editGroup = false;

    private String loggedInUserID = "";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        group = (Group) getArguments().getSerializable("GROUP_ID");
        loggedInUserID = MainActivity.getUserId_2();
        rootView = inflater.inflate(R.layout.peltavio_group_creation, null, false);
        initViews();
        return rootView;
    }

    @Override
    protected void initViews() {
        if (rootView != null) {
            diaryTitleET = (EditText) rootView.findViewById(R.id.diaryTitleET);
            diaryDescET = (EditText) rootView.findViewById(R.id.diaryDescET);
            nextButton = (Button) rootView.findViewById(R.id.nextButton);
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.hideKeyBoard(getActivity(), diaryDescET);
                    // Neither createGroup nor editGroup changes editGroup, so each click runs
                    // exactly one of the two.
                    if (!editGroup) {
                        createGroup();
                    }
                    if (editGroup) {
                        editGroup();
                    }
                }
            });

            cancelButton = (Button) rootView.findViewById(R.id.cancelButton);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.hideKeyBoard(getActivity(), diaryDescET);
                    removeCurrentFragment();
                }
            });

            if (group != null) {
                editGroup = true;
                diaryTitleET.setEnabled(true);
                diaryTitleET.setText(group.getGroupName());
                if (AppUtils.stringNotEmpty(group.getGroupDescripction())) {
                    diaryDescET.setText(group.getGroupDescripction());
                    Editable etext = diaryDescET.getText();
                    // Puts the cursor after the last character of the description; for example, a
                    // 12-character description puts the cursor at position 12.
                    Selection.setSelection(etext, group.getGroupDescripction().length());
                }
                nextButton.setText("Update");
            }
        }
    }

    private void createGroup() {
        final String groupTitle = diaryTitleET.getText().toString().trim();
        final String groupDesc = diaryDescET.getText().toString().trim();

        // The title is checked before the description, so when both are empty only the title alert
        // is shown.
        if (!AppUtils.stringNotEmpty(groupTitle)) {
            mMainActivity.alertShort("Enter Diary Title");
        } else if (!AppUtils.stringNotEmpty(groupDesc)) {
            mMainActivity.alertShort("Enter Diary Descripction");
        } else {
            if (AppUtils.isNetworkAvailable(mMainActivity.getApplicationContext())) {
                mMainActivity.showLoader();
                // The API call runs off the main thread; the navigation after a successful create
                // is posted back to the main looper below.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The user id is read again when the request is made, rather than
                            // taken from loggedInUserID.
                            String loginUserID = MainActivity.getUserId_2();
                            if (AppUtils.stringNotEmpty(loginUserID)) {
                                final Group group = new Group();
                                group.setLoggedInUserID(loginUserID);
                                group.setGroupName(groupTitle);
                                group.setGroupDescripction(groupDesc);

                                String serverResponse = ApiCallLegacy.createGroup(group);
                                // The API reports failures as the strings "404" and "500". Both,
                                // and an empty reply, are shown as a connection failure; any other
                                // reply is parsed as JSON.
                                if ("404".equals(serverResponse)) {
                                    mMainActivity.cancelLoader();
                                    mMainActivity.alertShort("Unable to connect to server");
                                } else if ("500".equals(serverResponse)) {
                                    mMainActivity.cancelLoader();
                                    mMainActivity.alertShort("Unable to connect to server");
                                } else if (AppUtils.stringNotEmpty(serverResponse)) {
                                    mMainActivity.cancelLoader();

                                    final String group_id = JSONParser.parseCreateGroupResponse(serverResponse);
                                    if (AppUtils.stringNotEmpty(group_id)) {
                                        // A parsed id of "-1" means the server rejected the name
                                        // as a duplicate; any other non-empty value is the new
                                        // group's id.
                                        if (group_id.equals("-1")) {
                                            mMainActivity.alertShort("Diary name already exists");
                                        } else {
                                            // Fragment transactions and the new group's id are
                                            // handled on the UI thread by posting to the main
                                            // looper.
                                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mMainActivity.alertShort("Diary created successfully! Please add members.");

                                                    group.setGroupID(group_id);
                                                    if (group != null) {
                                                        // Pops the top back stack entry immediately, then
                                                        // shows member selection for the group, which now
                                                        // carries its server id.
                                                        mMainActivity.getMainFragmentManager().popBackStackImmediate();
                                                        mMainActivity.showDC_Select_Members_Fragment(group);
                                                    }
                                                }
                                            });
                                        }
                                    }
                                } else {
                                    mMainActivity.cancelLoader();
                                    mMainActivity.alertShort("Unable to connect to server");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mMainActivity.cancelLoader();
                            mMainActivity.alertShort("Failed to Create Group");
                        }
                    }
                }).start();
            } else {
                // Without a network the form is closed rather than left open for a retry.
                mMainActivity.alertShort("Internet not availble");
                removeCurrentFragment();
            }
        }
    }

    private void editGroup() {
        final String groupDesc = diaryDescET.getText().toString().trim();
        final String groupTitle = diaryTitleET.getText().toString().trim();
        if (!AppUtils.stringNotEmpty(groupTitle)) {
            mMainActivity.alertShort("Enter Diary Title");
        } else if (!AppUtils.stringNotEmpty(groupDesc)) {
            mMainActivity.alertShort("Enter Diary Description");
        } else {
            if (AppUtils.isNetworkAvailable(mMainActivity.getApplicationContext())) {
                mMainActivity.showLoader();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            // The id comes from the group passed in the arguments. The local Group
                            // below hides that field and carries the edited values with the same
                            // id.
                            String groupID = group.getGroupID();
                            if (AppUtils.stringNotEmpty(groupID)) {
                                Group group = new Group();
                                group.setLoggedInUserID(loggedInUserID);
                                group.setGroupID(groupID);
                                group.setGroupName(diaryTitleET.getText().toString().trim());
                                group.setGroupDescripction(groupDesc);
                                // The request is sent only when a logged-in user id was captured
                                // in onCreateView.
                                if (AppUtils.stringNotEmpty(loggedInUserID)) {

                                    String serverResponse = ApiCallLegacy.editGroup(group);
                                    if ("404".equals(serverResponse)) {
                                        mMainActivity.cancelLoader();
                                        mMainActivity.alertShort("Failed to Edit Group");
                                    } else if ("500".equals(serverResponse)) {
                                        mMainActivity.cancelLoader();
                                        mMainActivity.alertShort("Failed to Edit Group");
                                    } else if (AppUtils.stringNotEmpty(serverResponse)) {
                                        mMainActivity.cancelLoader();
                                        String status = JSONParser.parseSuccessStatus(serverResponse);
                                        // Status "1" means success and "-1" means a duplicate
                                        // name; any other status only cancels the loader.
                                        if ("1".equals(status)) {
                                            mMainActivity.alertShort("Diary updated successfully");
                                            // The listing is updated before this form closes, so
                                            // the new name and description are already there when
                                            // the user returns to it.
                                            updateEditedGroup(group);
                                            removeCurrentFragment();
                                        } else if(status.equals("-1")){
                                            mMainActivity.alertShort("Diary name already exists");
                                        }
                                    } else {
                                        mMainActivity.cancelLoader();
                                        mMainActivity.alertShort("Failed to Edit diary");
                                    }
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            mMainActivity.cancelLoader();
                            mMainActivity.alertShort("Failed to Edit Group");
                        }
                    }
                }).start();
            } else {
                mMainActivity.alertShort("Internet not availble");
                removeCurrentFragment();
            }
        }
    }

    /**
     * Finds the listing fragment by the tag "GROUP_LISTING_FRAGMENT" and passes it the edited
     * group. Nothing happens if no fragment has that tag or the group is null.
     */
    private void updateEditedGroup(@Nullable Group group) {
        Diary_Listing glF = (Diary_Listing) mMainActivity.getSupportFragmentManager().findFragmentByTag("GROUP_LISTING_FRAGMENT");
        if (glF != null) {
            if (group != null) {
                glF.updateGroup(group);
            }
        }
    }

    @Override
    protected void removeCurrentFragment() {
        // Posted to the main looper because the worker threads in createGroup and editGroup call
        // it, as well as the click handlers.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mMainActivity.onBackPressed();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStop() {
        super.onStop();
        System.out.println("===OnStop====");
        // Hides the soft keyboard whenever the fragment stops, for example when it is replaced or
        // the app moves to the background.
        hideKeyBoard(rootView);
    }
}
