/*
 * Shows the students returned for the attendance record passed in as an argument, lets the teacher
 * tick individual students or all of them, and hands the ticked user IDs plus the selected date to
 * the daily-routine screen. The record comes from the arguments in onCreateView, or from saved
 * state in onActivityCreated, which then starts a background fetch. The fetch parses the response
 * into mStudents and posts back to the UI thread to build the adapter. The adapter shares that
 * same list, so selection flags set by the row listeners, the select-all toggle and the Next
 * button all read and write one set of objects.
 */
package com.peltavio.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.api.ApiCallLegacy;
import com.peltavio.api.JSONParser;
import com.peltavio.bean.AttendanceInfo;
import com.peltavio.bean.DailyRoutine;
import com.peltavio.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class DailySheet_Student_List extends AppBaseFragment {

    private static final String TAG = DailySheet_Student_List.class.getCanonicalName();
    /**
     * Attendance record that drives the request; taken from the "attendence" argument and replaced
     * by the saved copy after recreation.
     */
    @Nullable
    private AttendanceInfo mStudentAttendance = null;
    private View mRootView;
    private FrameLayout mAllSelectFL;
    private ImageView mUserCBAll;
    private ListView mStudentLV;
    private TextView mErrorTV;
    private Button cancelBtn, nextBtn;
    /**
     * Date copied from the attendance record in onActivityCreated and forwarded unchanged to the
     * daily-routine screen.
     */
    private String mSelectedDate = "";
    @Nullable
    private DailyRoutineStudentListAdapter mDailyRoutineStudentListAdapter;
    /**
     * Written on the fetch thread and only read on the UI thread after runOnUiThread posts
     * populateListAdapter; the adapter holds this same list instance.
     */
    @Nullable
    private List<AttendanceInfo> mStudents;
    /**
     * Whether the header box shows as checked; flipped by the select-all toggle and recomputed
     * after each single-row tap.
     */
    private boolean mIsAllStudentSelected = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reads the argument under a different key than the one onSaveInstanceState uses;
        // onActivityCreated runs later and prefers the saved copy when one exists.
        mStudentAttendance = (AttendanceInfo) getArguments().getSerializable("attendence");
        mRootView = inflater.inflate(R.layout.peltavio_daily_routine_student_list_screen, null, false);
        initViews();
        return mRootView;
    }

    @Override
    protected void initViews() {
        if (mRootView != null) {
            mAllSelectFL = (FrameLayout) mRootView.findViewById(R.id.allSelectFL);
            mUserCBAll = (ImageView) mRootView.findViewById(R.id.userCBAll);
            mStudentLV = (ListView) mRootView.findViewById(R.id.studentList);
            mErrorTV = (TextView) mRootView.findViewById(R.id.errorTV);

            cancelBtn = (Button) mRootView.findViewById(R.id.cancelBtn);
            nextBtn = (Button) mRootView.findViewById(R.id.nextBtn);

            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeCurrentFragment();
                }
            });

            nextBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selection is read from the shared list, not from the adapter, so this only
                    // refreshes the checkbox images before navigating.
                    mDailyRoutineStudentListAdapter.notifyDataSetChanged();
                    // Only IDs of students whose flag is set are sent, so the Next button has no
                    // effect beyond a warning until at least one row is ticked.
                    if (getSelectedUsers() != null && getSelectedUsers().size() > 0) {
                        DailyRoutine dr = new DailyRoutine();
                        dr.setSelectedDate(mSelectedDate);
                        dr.setSelectedUserIDList(getSelectedUsers());
                        mMainActivity.addDailyRoutineFragment(dr);
                    } else mMainActivity.alertShort("Select atleast one students to add");

                }
            });
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putSerializable("serialize_object", mStudentAttendance);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Saved state wins over the fragment arguments, so a recreated fragment reloads the same
        // attendance record it had before.
        if (savedInstanceState != null) {
            mStudentAttendance = (AttendanceInfo) savedInstanceState
                    .getSerializable("serialize_object");
        }
        // Without a record nothing is fetched, and the list stays empty with the error text still
        // in its layout state.
        if (mStudentAttendance != null) {
            mSelectedDate = mStudentAttendance.getSelectedDate();
            System.out.println("Date Selected" + mSelectedDate);
            loadStudentListView();
        }
    }

    @Override
    protected void populateListAdapter() {
        super.populateListAdapter();
        if (mRootView != null) {
            if (mStudents != null && mStudents.size() > 0) {
                mErrorTV.setVisibility(View.GONE);
                updateSelection();
                mDailyRoutineStudentListAdapter = new DailyRoutineStudentListAdapter(mMainActivity, mStudents);
                mStudentLV.setAdapter(mDailyRoutineStudentListAdapter);

                // The toggle sets every student's flag to the opposite of the current header
                // state; e.g. with 3 students and the header unchecked, all 3 become selected and
                // the header becomes checked.
                mAllSelectFL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (DailySheet_Student_List.this.mIsAllStudentSelected) {
                            for (AttendanceInfo vs : DailySheet_Student_List.this.mStudents)
                                vs.setStudentSelected(false);
                            DailySheet_Student_List.this.mIsAllStudentSelected = false;
                        } else {
                            for (AttendanceInfo vs : DailySheet_Student_List.this.mStudents)
                                vs.setStudentSelected(true);
                            DailySheet_Student_List.this.mIsAllStudentSelected = true;
                        }
                        updateSelection();
                    }
                });
            } else {
                mErrorTV.setVisibility(View.VISIBLE);
                mErrorTV.setText("No students");
            }
        }
    }

    private void loadStudentListView() {
        // Without a connection the loader is never shown and no request is made.
        if (mMainActivity.isNetWorkAvailble()) {
            mMainActivity.showLoader();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // No request is sent unless a logged-in user ID is present.
                        String loginUserID = MainActivity.getUserId_2();
                        if (AppUtils.stringNotEmpty(loginUserID)) {
                            String serverReponse = ApiCallLegacy.getPresentStudentList(mStudentAttendance);
                            // The API call returns the status code as its string when the server
                            // answers with 404 or 500, so those strings are checked before
                            // parsing.
                            if ("404".equals(serverReponse)) {
                                System.out.println("SERVER_ERROR_404 while retreieving students");
                                onStudentListFailed();
                            } else if ("500".equals(serverReponse)) {
                                System.out.println("SERVER_ERROR_500 while retreieving students");
                                onStudentListFailed();
                            } else if (AppUtils.stringNotEmpty(serverReponse)) {
                                mStudents = JSONParser
                                        .parseAttdenceStausOfStudentsForTeacher(serverReponse);

                                // Next is only enabled when at least one student came back; with
                                // an empty list the adapter still replaces the view and shows "No
                                // students".
                                if (mStudents.size() > 0) {
                                    enableNextButton();
                                }

                                // Adapter and view changes must run on the UI thread, since this
                                // code runs on the worker thread.
                                mMainActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mMainActivity.cancelLoader();
                                        populateListAdapter();
                                    }
                                });
                            } else {
                                mMainActivity.cancelLoader();
                            }
                        } else {
                            onStudentListFailed();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mMainActivity.cancelLoader();
                        mMainActivity.alertShort("Failed to retieve data");
                    }
                }
            }).start();
        } else {
            mMainActivity.alertShort("Internet not availble");
        }
    }

    private void onStudentListFailed() {
        mMainActivity.cancelLoader();
        mMainActivity.alertShort("Failed to retieve data");
    }

    private void enableNextButton() {
        // Posts to the main looper because this is called from the fetch thread and the button can
        // only be changed on the UI thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {

                nextBtn.setEnabled(true);

                nextBtn.setBackground(ContextCompat.getDrawable(getContext(),
                        R.drawable.customized_green_button));
            }
        });
    }

    @Override
    protected void removeCurrentFragment() {
        // Deferring onBackPressed to a later main-thread message lets the current click handler
        // finish before the fragment is popped.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mMainActivity.onBackPressed();
            }
        });
    }

    @Nullable
    private ArrayList<String> getSelectedUsers() {
        ArrayList<String> vaules = null;
        if (mStudents != null) {
            vaules = new ArrayList<>();
            for (AttendanceInfo sa : mStudents) {
                if (sa.isStudentSelected()) {
                    vaules.add(sa.getUserID());
                }
            }
        }
        return vaules;
    }

    private void updateSelection() {
        // The Handler binds to the calling thread's looper; every caller here runs on the UI
        // thread. It updates the header checkbox and redraws rows so their checkboxes match the
        // shared flags.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (mIsAllStudentSelected) {
                    mUserCBAll.setImageResource(R.drawable.ic_cb_squre_on);
                } else {
                    mUserCBAll.setImageResource(R.drawable.ic_cb_squre_off);
                }
                if (mDailyRoutineStudentListAdapter != null)
                    mDailyRoutineStudentListAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Binds each AttendanceInfo to a row with avatar, name, roll number, date and checkbox, and
     * toggles selection on row tap.
     */
    public class DailyRoutineStudentListAdapter extends BaseAdapter {

        private final LayoutInflater mInflater;
        private List<AttendanceInfo> mStudentList;
        private MainActivity mActivity;

        public DailyRoutineStudentListAdapter(Activity activity, List<AttendanceInfo> data) {
            mActivity = (MainActivity) activity;
            mStudentList = data;
            mInflater = LayoutInflater.from(mActivity.getApplicationContext());
        }

        public int getCount() {
            return mStudentList.size() < 0 ? 1 : mStudentList.size();
        }

        public Object getItem(int position) {
            return mStudentList.get(position);
        }

        public long getItemId(int position) {
            // Every row reports the same id; nothing here looks rows up by id.
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            AttendanceInfo student_Attendance;
            View view = convertView;
            ViewHolder viewHolder = null;
            // Recycled rows keep their ViewHolder in the tag, so findViewById runs once per
            // inflated row rather than on every bind.
            if (view == null) {
                view = mInflater.inflate(R.layout.peltavio_daily_routine_student_list_row, null, false);
                viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            student_Attendance = mStudentList.get(position);

            // Picasso shows the default avatar while loading and on failure; rows without a
            // profile URL load that avatar directly, so a recycled row does not keep the previous
            // student's picture.
            if (AppUtils.stringNotEmpty(student_Attendance.getUserProfile())) {
                Picasso.with(mActivity.getBaseContext()).load(student_Attendance.getUserProfile())
                        .placeholder(R.drawable.user480).error(R.drawable.user480)
                        .into(viewHolder.iAvtar);
            } else
                Picasso.with(mActivity.getBaseContext()).load(R.drawable.user480)
                        .into(viewHolder.iAvtar);

            viewHolder.profileNameTV.setText(student_Attendance.getUserName());
            viewHolder.profileNameTV.setTextColor(mActivity.getResources().getColorStateList(R.color.student_name_color));
            viewHolder.rollNoTV.setText(student_Attendance.getRollNumber());
            viewHolder.dateTV.setText(student_Attendance.getSelectedDate());

            if (student_Attendance.isStudentSelected()) {
                viewHolder.userCB.setImageResource(R.drawable.ic_cb_squre_on);
            } else {
                viewHolder.userCB.setImageResource(R.drawable.ic_cb_squre_off);
            }

            // New listeners are attached on every bind so a recycled row always acts on its
            // current position, not the one it was first built for.
            viewHolder.showDailyRoutineIV.setOnClickListener(new OnStudentClickListener(position));

            view.setOnClickListener(new OnStudentSelectionListener(position));

            return view;
        }

        class OnStudentSelectionListener implements View.OnClickListener {
            int mPosition;

            public OnStudentSelectionListener(int position) {
                mPosition = position;
            }

            @Override
            public void onClick(View v) {
                if (mStudentList.get(mPosition).isStudentSelected()) {
                    mStudentList.get(mPosition).setStudentSelected(false);
                } else {
                    mStudentList.get(mPosition).setStudentSelected(true);
                }
                // count reaches the list size only if every entry is selected; e.g. with 3
                // students all ticked the third pass sees count 3 and sets the header checked,
                // while any unticked entry sets it unchecked and keeps count from reaching 3.
                int count = 1;
                for (AttendanceInfo sa : mStudentList) {
                    if (sa.isStudentSelected()) {
                        if (count == mStudentList.size()) {
                            mIsAllStudentSelected = true;
                            updateSelection();
                        }
                        count++;
                    } else {
                        mIsAllStudentSelected = false;
                        updateSelection();
                    }
                }
            }
        }

        class OnStudentClickListener implements View.OnClickListener {
            int mPosition;

            public OnStudentClickListener(int position) {
                mPosition = position;
            }

            @Override
            public void onClick(View v) {
                AttendanceInfo student_Attendance;
                student_Attendance = mStudentList.get(mPosition);
                if (student_Attendance != null) {
                    System.out.println(student_Attendance.getUserID());
                    mActivity
                            .show_Peltavio_DS_Show_After_Adding_Fragment_For_Teacher(student_Attendance);
                }
            }
        }
    }

    /**
     * Caches the row's child views; stored as the row's tag by getView.
     */
    static class ViewHolder {
        ImageView iAvtar, userCB, showDailyRoutineIV;
        TextView profileNameTV, rollNoTV, dateTV;

        public ViewHolder(@NonNull View view) {
            iAvtar = (ImageView) view.findViewById(R.id.profilePicIV);
            profileNameTV = (TextView) view.findViewById(R.id.profileNameTV);
            dateTV = (TextView) view.findViewById(R.id.dateTV);
            rollNoTV = (TextView) view.findViewById(R.id.rollNoTV);
            showDailyRoutineIV = (ImageView) view.findViewById(R.id.showDailyRoutineIV);
            userCB = (ImageView) view.findViewById(R.id.userCB);
        }
    }

}
