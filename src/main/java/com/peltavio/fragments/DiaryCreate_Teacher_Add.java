/*
 * Shows the teachers passed in through the fragment arguments as a tappable list and sends the IDs
 * of the selected ones to the server for one group. onCreateView reads the teacher list and group
 * from the arguments. onActivityCreated hooks the back key and fills the list. The custom action
 * bar built in onCreateOptionsMenu carries the check button that starts the upload. Selection
 * lives in each Teacher's selected flag plus isAllTeacherSelected, and updateSelection turns them
 * into the header colour and a list refresh. A successful add, or a tap with nothing selected,
 * leaves through two back presses.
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
import android.view.ViewGroup;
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
import com.peltavio.bean.Teacher;
import com.peltavio.myinterface.OnFragmentBackClickListener;
import com.peltavio.util.AppUtils;

import java.util.ArrayList;

public class DiaryCreate_Teacher_Add extends AppBaseFragment {

    /**
     * Only used to prefix the debug line logged when the back key is forwarded.
     */
    private static final String TAG = DiaryCreate_Teacher_Add.class.getCanonicalName();
    
    private View rootView;
    
    private LayoutInflater mInflater;

    @Nullable
    private ActionBar customActionBar;

    private TextView titleTV;

    private ImageView prevIV;

    private ImageView nextIV;
    /**
     * Created only when the teacher list is non-empty, which is why updateSelection checks it for
     * null.
     */
    private Peltavio_DC_Teacher_Selection_Adapter dc_Teacher_Selection_Adapter;
    @Nullable
    private Group group;

    private String loggedInUserID;

    private String group_ID;

    private ListView teacherLV;
    /**
     * The adapter rows, the select-all header and getSelectedTeacherIDList all read and write the
     * selected flags on these same Teacher objects.
     */
    @Nullable
    private ArrayList<Teacher> mTeachers;

    private TextView teacherSelectorTV;

    /**
     * True means every teacher is selected. populateListAdapter and a row tap recompute it, and a
     * header tap flips it. It keeps its initial true when the list is absent or empty, because
     * only a non-empty list is scanned.
     */
    private boolean isAllTeacherSelected = true;

    private TextView errorTV;

    /**
     * The IDs start as empty strings, so the stringNotEmpty checks in addTeachersToGroup and the
     * cancel dialog fail until a group arrives in the arguments.
     */
    public DiaryCreate_Teacher_Add() {
        group = null;
        loggedInUserID = "";
        group_ID = "";
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.peltavio_dc_add_teacher_screen, null, false);
        // The bundle carries the teachers under "serialize_object" and the Group under "GROUP_ID".
        // If no group is supplied, group_ID stays empty and addTeachersToGroup sends nothing.
        mTeachers = (ArrayList<Teacher>) getArguments().getSerializable("serialize_object");
        group = (Group) getArguments().getSerializable("GROUP_ID");
        if (group != null) {
            group_ID = group.getGroupID();
        }
        loggedInUserID = MainActivity.getUserId_2();
        // Only looks up views here; the adapter and click listeners wait for onActivityCreated,
        // where mMainActivity is used.
        initViews();
        return rootView;
    }

    @Override
    protected void initViews() {

        if (rootView != null) {
            teacherLV = (ListView) rootView.findViewById(R.id.teacherLV);
            errorTV = (TextView) rootView.findViewById(R.id.errorTV);
            teacherSelectorTV = (TextView) rootView.findViewById(R.id.teacherSelectorTV);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mMainActivity.setNavigationDrawerMode(false);
        mMainActivity.isBackPressedStatus = false;
        // Before forwarding to the activity's back handling, the listener sets isBackPressedStatus
        // and unregisters itself, undoing the two settings made just above.
        mMainActivity.setFragmentBackClickListener(new OnFragmentBackClickListener() {
            @Override
            public void onBackPressed(String fragmentName) {
                AppUtils.debug(TAG + "::" + fragmentName);
                mMainActivity.isBackPressedStatus = true;
                mMainActivity.setFragmentBackClickListener(null);
                mMainActivity.onBackPressed();
            }
        });
        populateListAdapter();
    }

    @Override
    protected void populateListAdapter() {
        super.populateListAdapter();
        if (rootView != null) {

            // Any unselected teacher clears the flag. For example, with A selected and B not, it
            // ends false and the header turns orange. An empty or missing list gets the error text
            // and no adapter.
            if (mTeachers!=null && mTeachers.size() >0){
                isAllTeacherSelected = true;
                for (Teacher vTeacher : mTeachers) {
                    if (!vTeacher.isSelected()) {
                        isAllTeacherSelected = false;
                    }
                }
                updateSelection();
                errorTV.setVisibility(View.GONE);
                dc_Teacher_Selection_Adapter = new Peltavio_DC_Teacher_Selection_Adapter();
                teacherLV.setAdapter(dc_Teacher_Selection_Adapter);
            }else {
                errorTV.setVisibility(View.VISIBLE);
                errorTV.setText("Teacher not present");
            }

            // for selecting or deselecting all teachers
            teacherSelectorTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (isAllTeacherSelected) {
                        isAllTeacherSelected = false;

                        for (int i = 0; i < mTeachers.size(); i++) {

                            mTeachers.get(i).setSelected(false);
                        }

                    } else {
                        for (int i = 0; i < mTeachers.size(); i++) {

                            mTeachers.get(i).setSelected(true);
                        }
                        isAllTeacherSelected = true;
                    }

                    updateSelection();
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called, and that is where the custom action bar
        // is installed.
        setHasOptionsMenu(true);
    }

    @Override
    @SuppressLint("NewApi")
    public void onCreateOptionsMenu(@Nullable Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing the menu removes items added by others, so the bar shows only the custom
        // prev/next view.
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

        // Replaces the bar's home, title and up display with a custom layout. The check icon on
        // the next button starts addTeachersToGroup, and prev goes back through the activity.
        customActionBar = mMainActivity.getSupportActionBar();
        customActionBar.setDisplayHomeAsUpEnabled(false);
        customActionBar.setDisplayShowHomeEnabled(false);
        customActionBar.setDisplayShowTitleEnabled(false);
        customActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        mInflater = LayoutInflater.from(mMainActivity);
        View customViewActioBar = mInflater.inflate(R.layout.peltavio_dc_next_prev_action_bar, null, false);
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        customViewActioBar.setLayoutParams(layoutParams);
        customActionBar.setCustomView(customViewActioBar);
        nextIV = (ImageView) customViewActioBar.findViewById(R.id.nextIV);
        prevIV = (ImageView) customViewActioBar.findViewById(R.id.prevIV);
        titleTV = (TextView) customViewActioBar.findViewById(R.id.titleTV);
        nextIV.setImageResource(R.drawable.ic_check_24dp);
        titleTV.setText("Add/Edit");
        nextIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             addTeachersToGroup();
            }
        });

        prevIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMainActivity.onBackPressed();
            }
        });
    }


    private void discardCustomActionBar() {
        // Puts back home and title display, hides the custom view and its three children, and
        // re-enables the navigation drawer. It reads nextIV, prevIV and titleTV, so
        // setCustomActionBar must have run first.
        customActionBar.setDisplayOptions(
                ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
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

        // Two-button alert. The "later" button dismisses, restores the action bar, cancels the
        // group on the activity when group_ID is set, and goes to the home screen. The "now"
        // button only dismisses, leaving the user on this list.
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
                if (AppUtils.stringNotEmpty(group_ID)) {
                    mMainActivity.cancelGroupCreation(group_ID);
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

        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();
    }

    /**
     * Binds rows by position straight to mTeachers. Because it is built only for a non-empty list,
     * its count equals the list size.
     */
    public class Peltavio_DC_Teacher_Selection_Adapter extends BaseAdapter {
        private final LayoutInflater mInflater;

        public Peltavio_DC_Teacher_Selection_Adapter() {
            mInflater = LayoutInflater.from(mMainActivity);
        }

        @Override
        public int getCount() {
            return mTeachers.size() == 0 ? 1 : mTeachers.size();
        }

        @Override
        public Object getItem(int position) {
            return mTeachers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View view = convertView;
            final ViewHolder viewHolder;

            // Inflated rows keep their holder in the view tag, so findViewById runs once per row
            // view rather than on every bind.
            if (convertView == null) {
                view = mInflater.inflate(R.layout.peltavio_dc_teacher_selection_row, null, false);
                viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder)view.getTag();
            }

            Teacher mPeltavio_Teacher = (Teacher) getItem(position);
            if (mPeltavio_Teacher != null) {
                viewHolder.teacherTV.setText(mPeltavio_Teacher.getTeacherName());

                // Rows are recycled, so both colours must be set explicitly. Otherwise a reused
                // row would keep the previous teacher's green.
                if (mTeachers.get(position).isSelected()) {
                    viewHolder.teacherTV.setBackgroundResource(R.color.green1);
                } else {

                    viewHolder.teacherTV.setBackgroundResource(R.color.white);
                }


                // After flipping this teacher's flag, the loop recomputes isAllTeacherSelected.
                // count starts at 1 and rises with each selected teacher, so it equals the size
                // only at the last teacher when every one is selected. With three selected
                // teachers, count goes 1, 2, 3 and sets true at the third. Any unselected teacher
                // sets false instead, and every path calls updateSelection, which redraws this
                // row's colour.
                viewHolder.teacherTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (mTeachers.get(position).isSelected()) {
                            mTeachers.get(position).setSelected(false);
                        } else {
                            mTeachers.get(position).setSelected(true);
                        }

                        int count = 1;
                        for (Teacher vs : mTeachers) {

                            if (vs.isSelected()) {
                                if (count == mTeachers.size()) {
                                    isAllTeacherSelected = true;
                                    updateSelection();
                                }
                                count++;
                            } else {
                                isAllTeacherSelected = false;
                                updateSelection();
                            }
                        }
                    }
                });
            }

            return view;
        }
    }

    /**
     * Caches the single text view of a teacher row.
     */
    static class ViewHolder{

        TextView teacherTV;

        public ViewHolder(@NonNull View view) {
          teacherTV = (TextView) view.findViewById(R.id.teacherTV);
        }
    }

    @Override
    protected void removeCurrentFragment() {
        // Posting to the main looper lets this be called from any thread while the back press
        // still runs on the UI thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mMainActivity.onBackPressed();
            }
        });

    }

    private void updateSelection() {

        // The Handler uses the calling thread's looper; the callers here run on the UI thread.
        // Posting delays the recolour and the list redraw until the current click handling has
        // returned. Deep green means all are selected, orange means some are not.
        new Handler().post(new Runnable() {
            @Override
            public void run() {

                if (isAllTeacherSelected) {
                    teacherSelectorTV.setBackgroundResource(R.color.deep_green);
                } else {
                    teacherSelectorTV.setBackgroundResource(R.color.orange);
                }

                if (dc_Teacher_Selection_Adapter != null) {
                    dc_Teacher_Selection_Adapter.notifyDataSetChanged();
                }
            }
        });
    }


    @Nullable
    private ArrayList<String> getSelectedTeacherIDList() {
        ArrayList<String>selectectTeacherIDList = null;
        if (mTeachers!=null){
            selectectTeacherIDList = new ArrayList<>();
            for (Teacher vTeacher: mTeachers){
                if (vTeacher.isSelected()){
                    if (AppUtils.stringNotEmpty(vTeacher.getTeacherID())){
                        selectectTeacherIDList.add(vTeacher.getTeacherID());
                    }
                }
            }

            return selectectTeacherIDList;
        }else {
            return  selectectTeacherIDList;
        }
    }


    /**
     * Checks the network first. With at least one selected ID and both user and group IDs set, it
     * uploads; with those IDs missing, it returns without a request. With no selected IDs, it
     * skips the server and moves on. Each getSelectedTeacherIDList call rebuilds the list from the
     * current flags.
     */
    private void addTeachersToGroup() {

        if (mMainActivity.isNetWorkAvailble()) {

            if (getSelectedTeacherIDList()!=null && getSelectedTeacherIDList().size()>0) {
                if (AppUtils.stringNotEmpty(loggedInUserID) && AppUtils.stringNotEmpty(group_ID)){
                    // This local Group shadows the field. It carries the user ID, group ID and
                    // teacher IDs, with the teacher IDs put in the student-ID slot as the request
                    // payload.
                    final Group group= new Group();
                    group.setLoggedInUserID(loggedInUserID);
                    group.setGroupID(group_ID);
                    group.setStudentIDs(getSelectedTeacherIDList());
                    mMainActivity.showLoaderWithText("Adding Teachers...");
                    // The request runs on a new thread, and only the success navigation is posted
                    // back to the main looper, because it changes fragments.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                String serverResponse = ApiCallLegacy.addTeacherToGroup(group);
                                if (AppUtils.stringNotEmpty(serverResponse)) {
                                    // The API signals failure as the bare strings "500" and "404",
                                    // and any other non-empty response is parsed as JSON. An empty
                                    // response cancels the loader and reports a connection
                                    // failure.
                                    if ("500".equals(serverResponse)) {
                                        mMainActivity.cancelLoaderWithText();
                                        mMainActivity.alertShort("Unable to connect to server");
                                    } else if ("404".equals(serverResponse)) {
                                        mMainActivity.cancelLoaderWithText();
                                        mMainActivity.alertShort("Unable to connect to server");
                                    } else {
                                        mMainActivity.cancelLoaderWithText();
                                        // Only a parsed status of "1" counts as success. Any other
                                        // status keeps the user on this screen with a failure
                                        // alert.
                                        String status = JSONParser.parseSuccessStatus(serverResponse);
                                        if ("1".equals(status)) {
                                            mMainActivity.alertShort("Teacher added "+" sucessfully");
                                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    moveToNextStep(group);
                                                }
                                            });
                                        } else {
                                            mMainActivity.alertShort("Unable to add to teacher to diary");
                                        }
                                    }
                                } else {
                                    mMainActivity.cancelLoaderWithText();
                                    mMainActivity.alertShort("Unable to connect to server");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                mMainActivity.cancelLoaderWithText();
                                mMainActivity.alertShort("Unable to connect to server");
                            }
                        }
                    }).start();
                }
            } else {
                // With nothing selected, it moves on only when a group came in through the
                // arguments.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (group!=null) {
                            moveToNextStep(group);
                        }
                    }
                });
            }
        }else{
            mMainActivity.alertShort(mMainActivity.getString(R.string.no_internet));
        }
    }

    private void moveToNextStep(Group group) {
        // Calls the activity's back handling twice in a row.
        mMainActivity.onBackPressed();
        mMainActivity.onBackPressed();
    }

    private void moveToPrevStep() {
        // Pops the fragment back stack at once, then restores the normal action bar with
        // discardCustomActionBar.
        mMainActivity.getMainFragmentManager().popBackStackImmediate();
        discardCustomActionBar();
    }

}
