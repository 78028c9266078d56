/*
 * Shows the students of one class section with their attendance over a date range, driven by an
 * AttendanceInfo passed in the fragment arguments under "serialize_object". onCreateView reads
 * that object and its from and to dates, then initViews finds the list and error views and starts
 * loadStudentListView when the object is present. The report is fetched and parsed on a worker
 * thread into students, and populateListAdapter runs on the main thread to bind the list or show
 * "No students". Tapping a row builds an AttendanceReport for that student, with the same dates
 * and class ids, and hands it to the activity to open the individual report.
 */
package com.peltavio.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.adapter.Peltavio_Attndance_Student_ReportAdapter;
import com.peltavio.api.ApiCallLegacy;
import com.peltavio.api.JSONParser;
import com.peltavio.bean.AttendanceInfo;
import com.peltavio.bean.AttendanceReport;
import com.peltavio.util.AppUtils;

import java.util.ArrayList;

public class Attendance_Report_Student_List extends AppBaseFragment {

    private static final String TAG = Attendance_Report_Student_List.class.getCanonicalName();

    private View rootView;

    private ListView studentList;
    private TextView errorTV;

    @Nullable
    private ArrayList<AttendanceInfo> students;

    @Nullable
    private Peltavio_Attndance_Student_ReportAdapter adapter;

    /**
     * Filter chosen on the previous screen; it supplies the request for the class report and the
     * class, section and subject ids copied into each tapped student's report.
     */
    @Nullable
    private AttendanceInfo studentAttendance = null;
    private String loggedInUserID = "";
    /**
     * Both dates stay "" when no AttendanceInfo was passed; otherwise they hold the text chosen on
     * the filter screen, unchanged.
     */
    private String selectedFromDate = "";
    private String selectedToDate = "";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.peltavio_attendance_report_student_list_screen, null, false);
        loggedInUserID = MainActivity.getUserId_2();
        studentAttendance = (AttendanceInfo) getArguments().getSerializable("serialize_object");
        if (studentAttendance != null) {
            selectedFromDate = studentAttendance.getFromDate();
            selectedToDate = studentAttendance.getToDate();
        }
        initViews();
        return rootView;
    }

    @Override
    protected void initViews() {
        // initViews is called only from onCreateView after rootView is inflated, so the views
        // exist before the load starts.
        if (rootView != null) {
            studentList = (ListView) rootView.findViewById(R.id.studentList);
            errorTV = (TextView) rootView.findViewById(R.id.errorTV);
            if (studentAttendance != null) {
                loadStudentListView();
            }
        }
    }

    @Override
    protected void populateListAdapter() {
        super.populateListAdapter();
        if (rootView != null) {
            // A null list (nothing parsed yet) and an empty list are treated alike and show the
            // error text.
            if (students != null && students.size() > 0) {
                errorTV.setVisibility(View.GONE);
                adapter = new Peltavio_Attndance_Student_ReportAdapter(mMainActivity, students);
                studentList.setAdapter(adapter);
                // The hint is shown each time a non-empty list is bound.
                mMainActivity.alertShort("Tap student to view individual report");

                studentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                        AttendanceReport attendanceReport = new AttendanceReport();
                        // position indexes students directly because the adapter is built from the
                        // same list and no header rows are added.
                        attendanceReport.setStudentID(students.get(position).getUserID());
                        attendanceReport.setStartDate(selectedFromDate);
                        attendanceReport.setEndDate(selectedToDate);
                        attendanceReport.setClass_id(studentAttendance.getClassID());
                        attendanceReport.setClass_section_id(studentAttendance.getClassSectionID());
                        // The subject id is copied only under advanced attendance, matching the
                        // filter screen, which sets it on AttendanceInfo only in that mode.
                        if (MainActivity.hasAdvancedAttendance) {
                            attendanceReport.setClass_section_subject_id(studentAttendance.getClassSectionSubjectId());
                        }
                        mMainActivity.showAttedenceIndividualReportFragment(attendanceReport);
                    }
                });
            } else {
                errorTV.setVisibility(View.VISIBLE);
                errorTV.setText("No students");
            }
        }
    }

    private void loadStudentListView() {
        // Without a network no thread starts and no loader is shown, so the list stays empty and
        // errorTV keeps its layout state.
        if (AppUtils.isNetworkAvailable(mMainActivity.getApplicationContext())) {
            mMainActivity.showLoader();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The user id is read in onCreateView; when it is empty, no request is
                        // made and only the loader is cancelled.
                        if (AppUtils.stringNotEmpty(loggedInUserID)) {
                            String serverReponse = ApiCallLegacy.getClassAttedanceReport(studentAttendance);

                            // The string codes "404" and "500" are checked before the non-empty
                            // test, so they are not passed to the parser.
                            if ("404".equals(serverReponse)) {
                                System.out.println("SERVER_ERROR_404 while retreieving students");
                                mMainActivity.cancelLoader();
                            } else if ("500".equals(serverReponse)) {
                                System.out.println("SERVER_ERROR_500 while retreieving students");
                                mMainActivity.cancelLoader();
                            } else
                            if (AppUtils.stringNotEmpty(serverReponse)) {

                                // The parser is chosen by the same flag that decides whether the
                                // subject id is set in onItemClick.
                                if (MainActivity.hasAdvancedAttendance) {
                                    students = JSONParser.parseAdvanceClassSectionStudentsReport(serverReponse);
                                } else {
                                    students = JSONParser.parseClassSectionStudentsReport(serverReponse);
                                }

                                // The adapter, list view and error text must be touched on the
                                // main thread, so binding is posted to the main looper.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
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
                            mMainActivity.cancelLoader();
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

    @Override
    protected void removeCurrentFragment() {
        // Posting to the main looper lets this be called from any thread, since onBackPressed must
        // run on the UI thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mMainActivity.onBackPressed();
            }
        });
    }

}
