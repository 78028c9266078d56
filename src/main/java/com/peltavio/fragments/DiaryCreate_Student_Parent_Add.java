/*
 * Shows a list in which each row pairs a student with that student's first parent, lets the user
 * toggle either side per row or all at once with two header buttons, and then sends the chosen IDs
 * to the server to add them to a group. The student list and the group arrive as fragment
 * arguments, and the selection flags live on those list objects, so the adapter and the header
 * buttons both change the same data in place. Two booleans record whether every student and every
 * first parent is selected, and updateSelection repaints the header colours and refreshes the rows
 * from them. The check icon in the custom action bar starts the upload on a worker thread; on
 * success the fragment leaves through the activity's back handling.
 */
package com.peltavio.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.api.ApiCallLegacy;
import com.peltavio.api.JSONParser;
import com.peltavio.bean.Group;
import com.peltavio.bean.Parent;
import com.peltavio.bean.ProfileDetails;
import com.peltavio.bean.Student;
import com.peltavio.myinterface.OnFragmentBackClickListener;
import com.peltavio.util.AppInfoInPreference;
import com.peltavio.util.AppUtils;

import java.util.ArrayList;

public class DiaryCreate_Student_Parent_Add extends AppBaseFragment {
    private static final String TAG = DiaryCreate_Student_Parent_Add.class.getCanonicalName();
    String schoolId;
    private View rootView;
    private ListView userList;
    private TextView errorTV;
    /**
     * Created only when the student list has at least one entry, so it can be null when
     * updateSelection runs.
     */
    private Peltavio_DC_Class_Student_Parent_Selection_Adapter student_Parent_Selection_Adapter;
    private TextView studentSelectorTV, parentSelectorTV;
    private ImageView nextIV, prevIV;
    private ActionBar customActionBar;
    private TextView titleTV;
    private LayoutInflater mInflater;
    /**
     * Shared by the adapter, the header toggles and the upload thread; each Student's own selected
     * flag and the flag on its first parent are the selection state.
     */
    @Nullable
    private ArrayList<Student> mPeltavioStudents;
    /**
     * Compared with schoolId when building the parent list; an empty value makes the add action do
     * nothing.
     */
    private String loggedInUserID = "";
    @Nullable
    private Group group = null;
    /**
     * Stays empty when no group argument was passed, and in that case the check icon does nothing.
     */
    private String group_Id = "";
    /**
     * True only while every student in mPeltavioStudents is selected; the student header button
     * turns green when true and orange when false.
     */
    private boolean isAllStudentSelected = true;
    /**
     * Same as isAllStudentSelected, but it looks only at the first parent of each student.
     */
    private boolean isAllParentSelected = true;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.peltavio_dc_student_parent_selection, null, true);
        // The "GROUP_ID" argument holds a whole Group object, not an ID string; its ID is copied
        // into group_Id below.
        mPeltavioStudents = (ArrayList<Student>) getArguments().getSerializable("serialize_object");
        group = (Group) getArguments().getSerializable("GROUP_ID");
        ProfileDetails profileDetails = AppInfoInPreference.getFromPrefProfileDetails(mMainActivity.getBaseContext());
        schoolId = profileDetails.getSchoolID();
        if (group != null) {
            this.group_Id = group.getGroupID();
        }
        loggedInUserID = MainActivity.getUserId_2();
        initViews();
        return rootView;
    }

    @Override
    protected void initViews() {
        if (rootView != null) {
            userList = (ListView) rootView.findViewById(R.id.userList);
            errorTV = (TextView) rootView.findViewById(R.id.errorTV);
            parentSelectorTV = (TextView) rootView.findViewById(R.id.parentSelectorTV);
            studentSelectorTV = (TextView) rootView.findViewById(R.id.studentSelectorTV);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mMainActivity.setNavigationDrawerMode(false);
        mMainActivity.isBackPressedStatus = false;
        // The listener clears itself before delegating to the activity, so it handles a single
        // back press and then the activity's default handling takes over.
        mMainActivity.setFragmentBackClickListener(new OnFragmentBackClickListener() {
            @Override
            public void onBackPressed(String fragmentName) {
                AppUtils.debug(TAG + "::" + fragmentName);
                mMainActivity.isBackPressedStatus = true;
                mMainActivity.setFragmentBackClickListener(null);
                mMainActivity.onBackPressed();
            }
        });
        // Runs after onCreateView, so rootView and the views found in initViews exist by the time
        // the list is bound.
        populateListAdapter();
    }

    /**
     * Builds ten students whose IDs run from "0" to "9", each with exactly one parent, and marks
     * every student and parent as selected.
     */
    private void generateDummyData() {
        mPeltavioStudents = new ArrayList<Student>();
        for (int i = 0; i < 10; i++) {

            Student vs = new Student();
            vs.setStudentID(i + "");
            vs.setStudentName("Student " + i);
            vs.setClassName("C " + i);
            vs.setSectionName("S " + i);
            vs.setStudentSelected(true);

            ArrayList<Parent> parents = new ArrayList<Parent>();
            Parent vp = new Parent();
            vp.setParentID(i + "");
            vp.setParentName("Parent " + i);
            vp.setParentSelected(true);
            parents.add(vp);
            vs.setPeltavio_Parents(parents);

            System.out.println(" Size :" + vs.getPeltavio_Parents().size());
            mPeltavioStudents.add(vs);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    @SuppressLint("NewApi")
    public void onCreateOptionsMenu(@Nullable Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (menu != null) {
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
        // Passing only DISPLAY_SHOW_CUSTOM replaces all other display flags, so the home icon and
        // title stay hidden behind the custom view.
        customActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        mInflater = LayoutInflater.from(mMainActivity);
        View customViewActioBar = mInflater.inflate(R.layout.peltavio_dc_next_prev_action_bar, null, false);
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        customViewActioBar.setLayoutParams(layoutParams);
        customActionBar.setCustomView(customViewActioBar);
        nextIV = (ImageView) customViewActioBar.findViewById(R.id.nextIV);
        prevIV = (ImageView) customViewActioBar.findViewById(R.id.prevIV);
        titleTV = (TextView) customViewActioBar.findViewById(R.id.titleTV);
        titleTV.setText("Add/Edit");
        nextIV.setImageResource(R.drawable.ic_check_24dp);
        // The check icon sends the current selection to the server; the back arrow leaves the
        // screen without saving.
        nextIV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                addStudentsParentsToGroup();

            }
        });
        prevIV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                removeCurrentFragment();
            }
        });
    }

    private void discardCustomActionBar() {
        // The mask works out to DISPLAY_SHOW_HOME | DISPLAY_SHOW_TITLE, so the custom view flag is
        // cleared and home and title are shown again.
        customActionBar.setDisplayOptions(~ActionBar.DISPLAY_SHOW_CUSTOM
                & (ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE));
        customActionBar.setDisplayShowCustomEnabled(false);
        customActionBar.setDisplayShowTitleEnabled(true);
        customActionBar.setDisplayHomeAsUpEnabled(true);
        customActionBar.setDisplayShowHomeEnabled(true);
        // Home-as-up is turned on and then off again, so the final state is off with the home
        // button disabled.
        customActionBar.setDisplayHomeAsUpEnabled(false);
        customActionBar.setHomeButtonEnabled(false);
        customActionBar.getCustomView().setVisibility(View.GONE);
        nextIV.setVisibility(View.GONE);
        prevIV.setVisibility(View.GONE);
        titleTV.setVisibility(View.GONE);
        // Turns the navigation drawer back on, reversing the call made in onActivityCreated.
        mMainActivity.setNavigationDrawerMode(true);
    }

    /**
     * Asks whether to add members now or later; "later" drops the group being built (when it has
     * an ID) and returns to the home screen, while "now" only closes the dialog.
     */
    private void onCancelDiaryCreation() {
        final Dialog dialog = new Dialog(mMainActivity);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_dialog_layout);
        dialog.setCancelable(true);

        TextView messageTV = (TextView) dialog.findViewById(R.id.messageTV);
        messageTV.setText(mMainActivity.getString(R.string.add_members_alert));
        TextView cancelBtn = (TextView) dialog.findViewById(R.id.cancelBtn);
        cancelBtn.setText(mMainActivity.getString(R.string.later));
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                discardCustomActionBar();
                if (AppUtils.stringNotEmpty(group_Id)) {
                    mMainActivity.cancelGroupCreation(group_Id);
                }
                mMainActivity.showHomeScreen();
            }
        });
        TextView confirmButton = (TextView) dialog.findViewById(R.id.confirmButton);
        confirmButton.setText(mMainActivity.getString(R.string.now));
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();
    }

    @Override
    protected void populateListAdapter() {
        super.populateListAdapter();

        if (rootView != null) {
            // Both all-selected flags start true and are cleared by any student, or any first
            // parent, that is not selected. For example, three students with the second one
            // unselected gives isAllStudentSelected false. Every student must have at least one
            // parent, because get(0) is read without a check.
            if (mPeltavioStudents != null && mPeltavioStudents.size() > 0) {
                isAllStudentSelected = true;
                isAllParentSelected = true;
                for (Student vs : mPeltavioStudents) {
                    if (!vs.isStudentSelected()) {
                        isAllStudentSelected = false;
                    }
                    if (!vs.getPeltavio_Parents().get(0).isParentSelected()) {
                        isAllParentSelected = false;
                    }
                }
                updateSelection();
                errorTV.setVisibility(View.GONE);
                // The adapter is attached only on this non-empty path, and the header buttons get
                // their listeners only here too.
                student_Parent_Selection_Adapter = new Peltavio_DC_Class_Student_Parent_Selection_Adapter();
                userList.setVisibility(View.VISIBLE);
                userList.setAdapter(student_Parent_Selection_Adapter);

                studentSelectorTV.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Tapping the header when all students are selected clears every student;
                        // in any other case, including a partial selection, it selects them all.
                        // So with 2 of 5 selected, one tap gives 5 of 5.
                        if (isAllStudentSelected) {
                            isAllStudentSelected = false;
                            for (int i = 0; i < mPeltavioStudents.size(); i++) {
                                mPeltavioStudents.get(i).setStudentSelected(false);
                            }
                        } else {
                            for (int i = 0; i < mPeltavioStudents.size(); i++) {
                                mPeltavioStudents.get(i).setStudentSelected(true);
                            }
                            isAllStudentSelected = true;
                        }
                        updateSelection();
                    }
                });

                parentSelectorTV.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Works like the student toggle, but it flips only the first parent of
                        // each student.
                        if (isAllParentSelected) {
                            isAllParentSelected = false;
                            for (int i = 0; i < mPeltavioStudents.size(); i++) {
                                mPeltavioStudents.get(i).getPeltavio_Parents().get(0).setParentSelected(false);
                            }
                        } else {
                            isAllParentSelected = true;
                            for (int i = 0; i < mPeltavioStudents.size(); i++) {
                                mPeltavioStudents.get(i).getPeltavio_Parents().get(0).setParentSelected(true);
                            }
                        }
                        updateSelection();
                    }
                });

            } else {
                // With a null or empty list, only the message is shown and the header buttons stay
                // without listeners.
                errorTV.setVisibility(View.VISIBLE);
                errorTV.setText("No Users found");
            }
        }
    }

    private void updateSelection() {
        // The Handler is bound to the calling thread's looper, so the repaint runs after the
        // current click or lifecycle callback returns. Callers here are on the main thread.
        new Handler().post(new Runnable() {

            @Override
            public void run() {
                if (isAllStudentSelected) {
                    studentSelectorTV.setBackgroundResource(R.color.deep_green);
                } else {
                    studentSelectorTV.setBackgroundResource(R.color.orange);
                }

                if (isAllParentSelected) {
                    parentSelectorTV.setBackgroundResource(R.color.deep_green);
                } else {
                    parentSelectorTV.setBackgroundResource(R.color.orange);
                }
                if (student_Parent_Selection_Adapter != null) {
                    // Redraws every visible row, so the row colours follow the flags that the
                    // header toggles just changed.
                    student_Parent_Selection_Adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * The request is sent only when there is a group ID, a network connection and a logged-in user
     * ID. If the group ID or user ID is missing, nothing happens and no message is shown.
     */
    private void addStudentsParentsToGroup() {
        if(AppUtils.stringNotEmpty(this.group_Id)){
            if (mMainActivity.isNetWorkAvailble()) {
                if (AppUtils.stringNotEmpty(loggedInUserID)) {
                    // The network call and the response parsing run on a new worker thread, so
                    // they stay off the main thread.
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            // This local Group is a fresh request object that carries only the
                            // creator, the group ID and the two ID lists; it hides the field of
                            // the same name.
                            final Group group = new Group();
                            group.setGroupCreatedByLoggedInUser(loggedInUserID);
                            group.setGroupID(group_Id);
                            if (mPeltavioStudents != null && mPeltavioStudents.size() > 0) {

                                ArrayList<String> studentIDs = new ArrayList<String>();
                                ArrayList<String> parentIDs = new ArrayList<String>();
                                // When this check passes, the school ID takes the first slot of
                                // parentIDs. That is why the messages below treat a parent list of
                                // size 2 as one selected parent.
                                if (loggedInUserID != schoolId) {
                                    parentIDs.add(schoolId);
                                }
                                // Selected students and selected first parents are gathered on
                                // their own, so a row may contribute a student, its parent, both
                                // or neither. Empty IDs are skipped.
                                for (Student vs : mPeltavioStudents) {
                                    if (vs.isStudentSelected()) {
                                        String studentID = vs.getStudentID();
                                        if(AppUtils.stringNotEmpty(studentID)){
                                            studentIDs.add(studentID);
                                        }
                                    }
                                    if (vs.getPeltavio_Parents().get(0).isParentSelected()) {
                                        String parentID = vs.getPeltavio_Parents().get(0).getParentID();
                                        if(AppUtils.stringNotEmpty(parentID)){
                                            parentIDs.add(parentID);
                                        }
                                    }
                                }
                                group.setStudentIDs(studentIDs);
                                group.setParentIDs(parentIDs);
                                try {
                                    // If both lists are empty, nothing is sent to the server and
                                    // the screen moves straight on.
                                    if ((group.getStudentIDs() != null && group.getStudentIDs().size() > 0) || (group.getParentIDs() != null && group.getParentIDs().size() > 0)) {
                                        mMainActivity.showLoaderWithText("Adding Members...");
                                        String serverReponse = ApiCallLegacy.addStundentsParentToGroup(group);
                                        if (AppUtils.stringNotEmpty(serverReponse)) {

                                            // The call's return value is checked for the strings
                                            // "404" and "500" before it is treated as a response
                                            // body; both show the same connection message.
                                            if ("404".equals(serverReponse)) {
                                                mMainActivity.cancelLoaderWithText();
                                                mMainActivity.alertShort("Unable to connect to server");
                                            } else if ("500".equals(serverReponse)) {
                                                mMainActivity.cancelLoaderWithText();
                                                mMainActivity.alertShort("Unable to connect to server");
                                            } else {
                                                mMainActivity.cancelLoaderWithText();
                                                String status = JSONParser.parseSuccessStatus(serverReponse);
                                                // A parsed status of "1" means success. For example,
                                                // 2 students plus 1 parent gives studentIDs size 2
                                                // and parentIDs size 2 (school plus parent), which
                                                // shows "Student/Parent added successfully". No
                                                // students and 3 parents gives size 4, which shows
                                                // "Parents added successfully".
                                                if ("1".equals(status)) {
                                                    if (parentIDs.size() > 1 && studentIDs.size() > 0) {
                                                        mMainActivity.alertShort("Student/Parent added successfully");
                                                    } else if (studentIDs.size() > 0) {
                                                        if (studentIDs.size() == 1) {
                                                            mMainActivity.alertShort("Student added successfully");
                                                        } else {
                                                            mMainActivity.alertShort("Students added successfully");
                                                        }
                                                    } else if (parentIDs.size() > 1) {
                                                        if (parentIDs.size() == 2) {
                                                            mMainActivity.alertShort("Parent added successfully");
                                                        } else {
                                                            mMainActivity.alertShort("Parents added successfully");
                                                        }
                                                    }
                                                    // Navigation is posted to the main looper because
                                                    // this code is still running on the worker thread.
                                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if(group!=null){
                                                                moveToNextStep();
                                                            }
                                                        }
                                                    });
                                                } else {
                                                    mMainActivity.cancelLoaderWithText();
                                                    mMainActivity.alertShort("Unable to add student/parent now");
                                                }

                                            }

                                        } else {
                                            mMainActivity.cancelLoaderWithText();
                                            mMainActivity.alertShort("Unable to connect to server");
                                        }
                                    } else {
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if(group!=null){
                                                    moveToNextStep();
                                                }
                                            }
                                        });
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    mMainActivity.cancelLoaderWithText();
                                    mMainActivity.alertShort("Server Timeout");
                                }

                            } else {
                                // Reached when the student list is null or empty at the time of
                                // the tap.
                                mMainActivity.alertShort("Select atleast one class or section");
                            }
                        }
                    }).start();
                }

            } else {
                mMainActivity.alertShort(mMainActivity.getString(R.string.no_internet));
            }
        }
    }

    @Override
    protected void removeCurrentFragment() {
        // Posted to the main looper, so the back handling runs after the click callback has
        // finished.
        new Handler(Looper.getMainLooper()).post(new Runnable(){
            @Override
            public void run() {
                mMainActivity.onBackPressed();
            }
        });
    }

    private void moveToNextStep() {
        new Handler().post(new Runnable() {

            @Override
            public void run() {
            }
        });
        // The activity's back handling is called twice in a row, so it leaves this screen and then
        // goes back one more step.
        mMainActivity.onBackPressed();
        mMainActivity.onBackPressed();
    }

    private void moveToPrevStep() {
        // Pops the back stack at once, before the action bar is restored, so the earlier screen is
        // showing when the drawer comes back.
        mMainActivity.getMainFragmentManager().popBackStackImmediate();
        discardCustomActionBar();
    }

    /**
     * An inner class, so it reads and writes the fragment's student list and all-selected flags
     * directly; each row has a student cell and a first-parent cell.
     */
    public class Peltavio_DC_Class_Student_Parent_Selection_Adapter extends BaseAdapter {

        private final LayoutInflater mInflater;

        public Peltavio_DC_Class_Student_Parent_Selection_Adapter() {
            mInflater = LayoutInflater.from(mMainActivity);

        }

        @Override
        public int getCount() {
            // Reports one row for an empty list, but the fragment attaches this adapter only when
            // the list is non-empty.
            return mPeltavioStudents.size() == 0 ? 1 : mPeltavioStudents.size();
        }

        @Override
        public Object getItem(int position) {
            return mPeltavioStudents.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row has ID 0, so the list view cannot use stable IDs.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            final ViewHolder viewHolder;
            // Recycled rows reuse the ViewHolder stored in their tag, so findViewById runs only
            // when a row is first inflated.
            if (convertView == null) {
                view = mInflater.inflate(R.layout.peltavio_dc_student_parent_selection_row, null, false);
                viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
            } else {

                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }

            // getItem returns the same element as mPeltavioStudents.get(position), so the row
            // binding and the click handlers both act on that student.
            final Student mPeltavio_Student = (Student) getItem(position);
            if (mPeltavio_Student != null) {
                // The cell shows the name, then a smaller italic black "(class section)" line.
                // With the sample data this gives "Student 3" over "(C 3 S 3)".
                SpannableString classSection = new SpannableString("(" + mPeltavio_Student.getClassName() + " "
                        + mPeltavio_Student.getSectionName() + ")");
                classSection.setSpan(new ForegroundColorSpan(mMainActivity.getResources().getColor(R.color.black1)), 0, classSection.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                classSection.setSpan(new RelativeSizeSpan(0.8f), 0, classSection.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                classSection.setSpan(new StyleSpan(Typeface.ITALIC), 0, classSection.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.studentTV.setText(TextUtils.concat(mPeltavio_Student.getStudentName(), "\n", classSection));
                if (mPeltavioStudents.get(position).isStudentSelected()) {
                    viewHolder.studentTV.setBackgroundResource(R.color.green1);
                } else {
                    viewHolder.studentTV.setBackgroundResource(R.color.white);
                }
                // A new listener is set on every bind, so a recycled row always acts on its
                // current position.
                viewHolder.studentTV.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (mPeltavioStudents.get(position).isStudentSelected()) {
                            mPeltavioStudents.get(position).setStudentSelected(false);
                        } else {
                            mPeltavioStudents.get(position).setStudentSelected(true);
                        }
                        // count goes up only for selected students, so it reaches the list size
                        // only when the last student is selected and no earlier one was skipped.
                        // For example, with 3 students all selected, count reaches 3 at the third
                        // and the flag is set true. If the second is unselected, count stays at 2
                        // and the flag is set false. updateSelection may be posted several times
                        // for one tap.
                        int count = 1;
                        for (Student vs : mPeltavioStudents) {
                            if (vs.isStudentSelected()) {
                                if (count == mPeltavioStudents.size()) {
                                    isAllStudentSelected = true;
                                    updateSelection();
                                }
                                count++;
                                continue;
                            }
                            isAllStudentSelected = false;
                            updateSelection();
                        }
                    }
                });
                // Only the first parent of each student is shown or toggled; extra parents in the
                // list are ignored. Nothing is bound if the list is null.
                if (mPeltavio_Student.getPeltavio_Parents() != null) {
                    if (mPeltavio_Student.getPeltavio_Parents().get(0).isParentSelected()) {
                        viewHolder.parentTV.setText((mPeltavio_Student.getPeltavio_Parents().get(0).getParentName()));
                        viewHolder.parentTV.setBackgroundResource(R.color.green1);
                    } else {
                        viewHolder.parentTV.setText(mPeltavio_Student.getPeltavio_Parents().get(0).getParentName());
                        viewHolder.parentTV.setBackgroundResource(R.color.white);
                    }
                }
                viewHolder.parentTV.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (mPeltavio_Student.getPeltavio_Parents() != null) {
                            if (mPeltavio_Student.getPeltavio_Parents().get(0).isParentSelected()) {
                                mPeltavio_Student.getPeltavio_Parents().get(0).setParentSelected(false);
                            } else {
                                mPeltavio_Student.getPeltavio_Parents().get(0).setParentSelected(true);
                            }
                        }
                        // Uses the same counting rule as the student cell, applied to the first
                        // parent of each student. Every student must have a non-empty parent list
                        // here, because it is not checked.
                        int count = 1;
                        for (Student vs : mPeltavioStudents) {
                            if (vs.getPeltavio_Parents().get(0).isParentSelected()) {
                                if (count == mPeltavioStudents.size()) {
                                    isAllParentSelected = true;
                                    updateSelection();
                                }
                                count++;
                                continue;
                            }
                            isAllParentSelected = false;
                            updateSelection();
                        }
                    }
                });
            }
            return view;
        }
    }

    /**
     * Holds the two cells of a row so that a recycled view does not have to look them up again.
     */
    static class ViewHolder {
        TextView studentTV, parentTV;

        public ViewHolder(@NonNull View view) {
            this.studentTV = (TextView) view.findViewById(R.id.studentTV);
            this.parentTV = (TextView) view.findViewById(R.id.parentTV);
        }

    }
}
