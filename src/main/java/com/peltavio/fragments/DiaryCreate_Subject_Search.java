/*
 * Runs one step of creating a diary: it loads the logged-in user's subjects into a selectable
 * list, then fetches the teachers for the chosen subjects and opens the teacher-adding screen with
 * them and the Group passed in the arguments. Network calls run on plain worker threads, which
 * store their parsed results in mSubjects or mTeachers and then post the view work back to the
 * main looper. The subject load starts in onActivityCreated, and the custom action bar is
 * installed from onCreateOptionsMenu. That bar's next icon drives getTeacherList and then
 * moveToNextStep, and its previous icon posts a back press. The public static select-all checkbox
 * is shared with other code and is released in onDestroyView.
 */
package com.peltavio.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.adapter.Peltavio_DC_Subject_Selection_Adapter;
import com.peltavio.api.ApiCallLegacy;
import com.peltavio.api.JSONParser;
import com.peltavio.bean.Group;
import com.peltavio.bean.Subject;
import com.peltavio.bean.Teacher;
import com.peltavio.myinterface.OnFragmentBackClickListener;
import com.peltavio.util.AppUtils;

import java.util.ArrayList;

public class DiaryCreate_Subject_Search extends AppBaseFragment {

    /**
     * Prefixes the fragment name in the debug line written by the back-press listener.
     */
    private final static String TAG = DiaryCreate_Subject_Search.class.getCanonicalName();

    private View rootView;
    private LayoutInflater mInflater;
    private TextView titleTV;
    private ImageView prevIV;
    private ImageView nextIV;

    /**
     * Stays null until the subject response is parsed on a worker thread, and is read on the main
     * thread by populateListAdapter and by getSlectedSubjects.
     */
    @Nullable
    private ArrayList<Subject> mSubjects;

    /**
     * Written by getTeacherList's worker thread; moveToNextStep navigates only when it is non-null
     * and non-empty.
     */
    @Nullable
    private ArrayList<Teacher> mTeachers;

    private TextView errorTV;
    /**
     * Static, so it points at whichever instance's view was inflated last; onDestroyView releases
     * it only if it still belongs to this instance.
     */
    public static CheckBox cbSelectAllSubject;

    @Nullable
    private ActionBar customActionBar;

    private ListView subjectList;

    @Nullable
    private Peltavio_DC_Subject_Selection_Adapter dc_Subject_Selection_Adapter;

    /**
     * Stays empty unless MainActivity supplies an ID, and an empty value makes both network
     * methods do nothing.
     */
    private String loggedInUserID = "";
    /**
     * Comes from the fragment arguments; if it is null, group_id stays empty and moveToNextStep
     * never opens the next screen.
     */
    @Nullable
    private Group group = null;
    /**
     * Read only by the cancel dialog, which cancels the group creation on the server side only
     * when this is non-empty.
     */
    private String group_id = "";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.peltavio_dc_subject_section_search_screen, null, false);

        // Requires the fragment to have been created with arguments; the "GROUP_ID" entry is cast
        // to a whole Group object.
        group = (Group) getArguments().getSerializable("GROUP_ID");

        if (group != null) {
            this.group_id = group.getGroupID();
        }

        // Read once here, so later requests use this copy even if the activity's value changes.
        loggedInUserID = MainActivity.getUserId_2();

        // Must follow the inflate above, because initViews does nothing while rootView is null.
        initViews();
        return rootView;
    }

    @Override
    protected void initViews() {
        if (rootView != null) {

            subjectList = (ListView) rootView.findViewById(R.id.subjectList);
            errorTV = (TextView) rootView.findViewById(R.id.errorTV);
            cbSelectAllSubject = (CheckBox) rootView.findViewById(R.id.cbSelectAllSubject);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Compares by identity, so a newer instance that has already overwritten the static field
        // keeps its own checkbox.
        if (rootView != null && cbSelectAllSubject == rootView.findViewById(R.id.cbSelectAllSubject)) {
            cbSelectAllSubject = null;
        }
    }

    @Override
    protected void populateListAdapter() {
        super.populateListAdapter();
        if (rootView != null) {
            // A null or empty list shows "Empty" and leaves any adapter already set on the list in
            // place.
            if (mSubjects != null && mSubjects.size() > 0) {
                errorTV.setVisibility(View.GONE);
                dc_Subject_Selection_Adapter = new Peltavio_DC_Subject_Selection_Adapter(mMainActivity, mSubjects);
                subjectList.setAdapter(dc_Subject_Selection_Adapter);
            } else {
                errorTV.setVisibility(View.VISIBLE);
                errorTV.setText("Empty");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu would not run, and the custom action bar would never
        // be installed.
        setHasOptionsMenu(true);
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreateOptionsMenu(@Nullable Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (menu != null) {
            // Removes any activity menu items so that only the custom bar's icons remain.
            menu.clear();
        }
        setCustomActionBar();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    private void setCustomActionBar() {

        customActionBar = mMainActivity.getSupportActionBar();
        customActionBar.setDisplayHomeAsUpEnabled(false);
        customActionBar.setDisplayShowHomeEnabled(false);
        customActionBar.setDisplayShowTitleEnabled(false);
        // Passing only DISPLAY_SHOW_CUSTOM replaces all display flags, which turns the home icon
        // and the title off together.
        customActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        mInflater = LayoutInflater.from(mMainActivity);
        View customViewActioBar = mInflater.inflate(R.layout.peltavio_dc_next_prev_action_bar, null, false);
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        customViewActioBar.setLayoutParams(layoutParams);
        customActionBar.setCustomView(customViewActioBar);

        // These fields are set only here, so discardCustomActionBar depends on this method having
        // run first.
        nextIV = (ImageView) customViewActioBar.findViewById(R.id.nextIV);
        prevIV = (ImageView) customViewActioBar.findViewById(R.id.prevIV);
        titleTV = (TextView) customViewActioBar.findViewById(R.id.titleTV);

        titleTV.setText("Add Teachers");

        // Next fetches the teachers for the checked subjects, and previous posts a back press.
        nextIV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getTeacherList();
            }
        });

        prevIV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeCurrentFragment();
            }
        });
    }

    private void discardCustomActionBar() {
        // Undoes setCustomActionBar and re-enables the navigation drawer, which onActivityCreated
        // turned off.
        customActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
        customActionBar.setDisplayShowCustomEnabled(false);
        customActionBar.setDisplayShowTitleEnabled(true);
        customActionBar.setDisplayHomeAsUpEnabled(true);
        customActionBar.setDisplayShowHomeEnabled(true);
        customActionBar.setDisplayHomeAsUpEnabled(false);
        customActionBar.setHomeButtonEnabled(false);
        customActionBar.getCustomView().setVisibility(View.GONE);
        nextIV.setVisibility(View.GONE);
        prevIV.setVisibility(View.GONE);
        titleTV.setVisibility(View.GONE);
        mMainActivity.setNavigationDrawerMode(true);
    }

    private void onCancelDiaryCreation() {

        // The dialog asks the user whether to add members now or later.
        final Dialog dialog = new Dialog(mMainActivity);
        // A window feature must be requested before setContentView, or Android throws.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_dialog_layout);
        dialog.setCancelable(true);

        TextView messageTV = (TextView) dialog.findViewById(R.id.messageTV);
        messageTV.setText(mMainActivity.getString(R.string.add_members_alert));

        TextView cancelBtn = (TextView) dialog.findViewById(R.id.cancelBtn);
        cancelBtn.setText(mMainActivity.getString(R.string.later));
        // "Later" dismisses the dialog, restores the default bar, cancels the group when an ID is
        // known, and goes to the home screen.
        cancelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                discardCustomActionBar();
                if (AppUtils.stringNotEmpty(group_id)) {
                    mMainActivity.cancelGroupCreation(group_id);
                }
                mMainActivity.showHomeScreen();
            }
        });

        TextView confirmButton = (TextView) dialog.findViewById(R.id.confirmButton);
        confirmButton.setText(mMainActivity.getString(R.string.now));
        // "Now" only dismisses the dialog, so the user stays on this step.
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });

        // The dialog is sized to its content after the layout is set and before it is shown.
        dialog.getWindow().setLayout(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();
    }

    @Override
    protected void removeCurrentFragment() {
        // Posted to the main looper, so the back press runs as a later message instead of inside
        // the click handler.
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
        // Turns the drawer off and resets the back flag while this step is shown;
        // discardCustomActionBar turns the drawer back on.
        mMainActivity.setNavigationDrawerMode(false);
        mMainActivity.isBackPressedStatus = false;
        mMainActivity.setFragmentBackClickListener(new OnFragmentBackClickListener() {
            @Override
            public void onBackPressed(String fragmentName) {
                AppUtils.debug(TAG + "::" + fragmentName);
                mMainActivity.isBackPressedStatus = true;
                // The listener sets the flag and unregisters itself before it hands the press to
                // the activity.
                mMainActivity.setFragmentBackClickListener(null);
                mMainActivity.onBackPressed();
            }
        });

        // Started here, where mMainActivity can be used; the result arrives later through a post
        // to the main looper.
        getSubjectListFromServer();

    }

    private void getSubjectListFromServer() {
        // With no network the user sees a message, but with an empty user ID nothing happens, not
        // even a loader.
        if (mMainActivity.isNetWorkAvailble()) {
            if (AppUtils.stringNotEmpty(loggedInUserID)) {
                mMainActivity.showLoaderWithText("Loading Subject...");

                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            // A blocking call, which is why it runs on the worker thread; the
                            // literal strings "404" and "500" are checked before parsing, and both
                            // give the same message.
                            String serverReponse = ApiCallLegacy.searchSubjects(loggedInUserID);
                            if (AppUtils.stringNotEmpty(serverReponse)) {
                                if ("404".equals(serverReponse)) {
                                    mMainActivity.cancelLoaderWithText();
                                    mMainActivity.alertShort("Unable to connect to server");
                                } else if ("500".equals(serverReponse)) {
                                    mMainActivity.cancelLoaderWithText();
                                    mMainActivity.alertShort("Unable to connect to server");
                                } else {
                                    mMainActivity.cancelLoaderWithText();
                                    // The list is parsed here on the worker thread, but
                                    // populateListAdapter touches views, so it is posted to the
                                    // main looper.
                                    mSubjects = JSONParser.parseSubjectListInDiaryCreation(serverReponse);
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            populateListAdapter();
                                        }
                                    });
                                }
                            } else {
                                mMainActivity.cancelLoaderWithText();
                                mMainActivity.alertShort("Unable to connect to server");
                            }
                        } catch (Exception e) {
                            mMainActivity.cancelLoaderWithText();
                            mMainActivity.alertShort("Unable to connect to server");
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        } else {
            mMainActivity.alertShort(mMainActivity.getString(R.string.no_internet));
        }
    }

    @NonNull
    private ArrayList<String> getSlectedSubjects() {
        ArrayList<String> selectedSubjects = new ArrayList<String>();

        for (Subject subject : mSubjects) {
            if (subject.isSubjectSelected() && AppUtils.stringNotEmpty(subject.getSubjectID())) {
                selectedSubjects.add(subject.getSubjectID());
            }
        }

        return selectedSubjects;
    }

    private void getTeacherList() {
        // Unlike the subject load, an empty user ID here still starts the thread, which then does
        // nothing.
        if (mMainActivity.isNetWorkAvailble()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (AppUtils.stringNotEmpty(loggedInUserID)) {
                            Subject subject = new Subject();
                            subject.setLoggedInUserID(loggedInUserID);
                            subject.setSubjectIDList(getSlectedSubjects());
                            // The loader appears only after at least one subject is found, so the
                            // "Please select a subject" path has no loader to cancel.
                            if (subject.getSubjectIDList() != null && subject.getSubjectIDList().size() > 0) {
                                mMainActivity.showLoaderWithText("Searching...");
                                String serverResponse = ApiCallLegacy.getTeachersForDiaryCreation(subject);
                                if (AppUtils.stringNotEmpty(serverResponse)) {
                                    if ("404".equals(serverResponse)) {
                                        mMainActivity.cancelLoaderWithText();
                                        mMainActivity.alertShort("Unable to connect to server");
                                    } else if ("500".equals(serverResponse)) {
                                        mMainActivity.cancelLoaderWithText();
                                        mMainActivity.alertShort("No teacher is assigned to the selected subject.");
                                    } else {
                                        mMainActivity.cancelLoaderWithText();
                                        // Parsed on the worker thread, and then moveToNextStep is
                                        // posted to the main looper.
                                        mTeachers = JSONParser.parseTeacherListInDiaryCreation(serverResponse);
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                moveToNextStep();
                                            }
                                        });
                                    }
                                } else {
                                    mMainActivity.cancelLoaderWithText();
                                    mMainActivity.alertShort("No teacher is assigned to the selected subject.");
                                }
                            } else {
                                mMainActivity.alertShort("Please select a subject");
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mMainActivity.cancelLoaderWithText();
                        mMainActivity.alertShort("Unable to connect to server");
                    }
                }
            }).start();
        } else {
            mMainActivity.alertShort(mMainActivity.getString(R.string.no_internet));
        }
    }

    private void moveToNextStep() {
        // Unregisters this fragment's back handler before the next screen is shown.
        mMainActivity.setFragmentBackClickListener(null);
        // This already runs on the main looper, so the handler queues navigation one more message
        // later. With no teachers or no group, nothing happens and no message is shown.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (mTeachers != null && mTeachers.size() > 0) {
                    if (group != null) {
                        mMainActivity.showPeltavio_DC_Teacher_Add_Fragment(mTeachers, group);
                    }
                }
            }
        });
    }

    private void moveToPrevStep() {
        // Pops the back stack right away, then restores the default action bar for the screen
        // underneath.
        mMainActivity.getMainFragmentManager().popBackStackImmediate();
        discardCustomActionBar();
    }

}
