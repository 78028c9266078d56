/*
 * Builds a student list for the daily sheet report from the users that MainActivity returns from
 * its search database. onCreateView inflates the layout and binds the views. onActivityCreated
 * then fills mStudents and calls populateListAdapter, which shows either the list or a "No
 * students" message. A tapped row passes that student's id to MainActivity.showCategoryScreen.
 */
package com.peltavio.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.peltavio.R;
import com.peltavio.adapter.Peltavio_Daily_Routine_Student_Report_Adapter;
import com.peltavio.bean.AttendanceInfo;
import com.peltavio.bean.User;
import com.peltavio.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Daily sheet report for all students: lists every student the user can reach (the saved search
 * users of type "5"); tapping one opens that student's report by category, then by question.
 */
public class DailySheet_All_Report extends AppBaseFragment {

    private View rootView;
    private ListView studentList;
    private TextView errorTV;
    /**
     * The adapter and the click listener both index into this same list, so a row position maps
     * straight to its student.
     */
    private final ArrayList<AttendanceInfo> mStudents = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.peltavio_daily_report_student_list_screen, null, false);
        initViews();
        return rootView;
    }

    @Override
    protected void initViews() {
        if (rootView != null) {
            studentList = (ListView) rootView.findViewById(R.id.studentList);
            errorTV = (TextView) rootView.findViewById(R.id.errorTV);
            // Hidden at first and shown only when no student qualifies.
            errorTV.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mMainActivity.setActionBarTitle(mMainActivity.getString(R.string.daily_sheet));
        // Clears earlier entries, since this method runs each time the view is created and would
        // otherwise append the same students again.
        mStudents.clear();
        List<User> users = mMainActivity.getSearchUserfromDB();
        if (users != null) {
            for (User user : users) {
                // Compares as a string with the constant first, so a user with a null type is
                // skipped rather than throwing.
                if ("5".equals(user.getUserType())) {
                    AttendanceInfo student = new AttendanceInfo();
                    student.setUserID(user.getUserID());
                    student.setUserName(user.getUserName());
                    student.setUserProfile(user.getUserProfilePhoto());
                    student.setRollNumber(user.getStudentRollNumber());
                    mStudents.add(student);
                }
            }
        }
        populateListAdapter();
    }

    @Override
    protected void populateListAdapter() {
        if (mStudents.size() > 0) {
            studentList.setAdapter(new Peltavio_Daily_Routine_Student_Report_Adapter(mMainActivity, mStudents));
            studentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String studentID = mStudents.get(position).getUserID();
                    // Taps on rows whose id fails stringNotEmpty do nothing.
                    if (AppUtils.stringNotEmpty(studentID)) {
                        mMainActivity.showCategoryScreen(studentID);
                    }
                }
            });
        } else {
            // With no students the list gets no adapter, so only the message shows.
            errorTV.setVisibility(View.VISIBLE);
            errorTV.setText("No students");
        }
    }
}
