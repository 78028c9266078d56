/*
 * Shows one student's daily routine entries between two dates. onCreateView reads the student ID
 * and both dates from the AttendanceInfo passed under "serialize_object", and onActivityCreated
 * starts loadDailyRoutineList. That method fetches and parses the entries on a worker thread and
 * posts populateListAdapter to the main thread. populateListAdapter shows the list, or an error
 * text when nothing came back. The report icon then opens the category screen for the same
 * student.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.adapter.Peltavio_Daily_Routine_List_Adapter_For_Teacher;
import com.peltavio.api.ApiCallLegacy;
import com.peltavio.api.JSONParser;
import com.peltavio.bean.AttendanceInfo;
import com.peltavio.bean.DailyRoutine;
import com.peltavio.util.AppUtils;

import java.util.List;

public class DailySheet_Report_ByDateRange extends AppBaseFragment {

    private static final String TAG = DailySheet_Report_ByDateRange.class.getCanonicalName();


    private View rootView;
    private ListView routineList;
    private TextView errorTV, dateRangeTV;
    private ImageView seeReportIV;


    @Nullable
    private List<DailyRoutine> dailyRoutineList;

    @Nullable
    private Peltavio_Daily_Routine_List_Adapter_For_Teacher daily_Routine_List_Adapter;

    @Nullable
    private AttendanceInfo student_Attendance = null;

    private String studentID = "", selectedDate = "", loggedInUserID = "", fromDate = "", toDate = "";


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If the argument object is null, the student ID and dates stay "", and
        // loadDailyRoutineList then makes no request.
        student_Attendance = (AttendanceInfo) getArguments().getSerializable("serialize_object");
        if (student_Attendance != null) {
            studentID = student_Attendance.getUserID();
            fromDate = student_Attendance.getFromDate();
            toDate = student_Attendance.getToDate();
            selectedDate = student_Attendance.getSelectedDate();
        }
        rootView = inflater.inflate(R.layout.peltavio_daily_routine_list, null, false);
        loggedInUserID = MainActivity.getUserId_2();
        initViews();
        return rootView;
    }

    @Override
    protected void initViews() {
        if (rootView != null) {
            routineList = (ListView) rootView.findViewById(R.id.routineList);
            errorTV = (TextView) rootView.findViewById(R.id.errorTV);
            dateRangeTV = (TextView) rootView.findViewById(R.id.dailylRoutineDate);
            // The header shows both dates as received; when they are empty, only the fixed words
            // appear.
            dateRangeTV.setText("Daily Sheet Report From \n" + fromDate + "  to " + toDate);
            seeReportIV = (ImageView) rootView.findViewById(R.id.seeReportIV);
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadDailyRoutineList();
    }

    /**
     * Runs on the main thread after parsing. The report icon gets its click listener only when
     * entries exist, so with no entries this code gives the icon no action.
     */
    @Override
    protected void populateListAdapter() {
        super.populateListAdapter();
        if (rootView != null) {
            if (dailyRoutineList != null && dailyRoutineList.size() > 0) {
                errorTV.setVisibility(View.GONE);
                daily_Routine_List_Adapter = new Peltavio_Daily_Routine_List_Adapter_For_Teacher(mMainActivity, dailyRoutineList);
                routineList.setAdapter(daily_Routine_List_Adapter);

                seeReportIV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty student ID leaves the tap without effect, because the category
                        // screen is keyed by that ID.
                        if(AppUtils.stringNotEmpty(studentID)){
                            mMainActivity.showCategoryScreen(studentID);
                        }
                    }
                });
            } else {
                errorTV.setVisibility(View.VISIBLE);
                errorTV.setText("No Report available");
            }
        }
    }

    /**
     * Makes the request only when the student ID and both dates are non-empty; otherwise it just
     * cancels the loader. A non-empty response is parsed on the worker thread and shown via the
     * main looper. Any exception cancels the loader and shows a failure alert.
     */
    private void loadDailyRoutineList() {
        if (mMainActivity.isNetWorkAvailble()) {
            mMainActivity.showLoader();
            new Thread(new Runnable() {
                @Override
                public void run() {

                    try {

                        if (AppUtils.stringNotEmpty(studentID) && AppUtils.stringNotEmpty(fromDate)
                                && AppUtils.stringNotEmpty(toDate)) {
                            String serverResponse = ApiCallLegacy.getDailyRoutineListWithDateRange(studentID, fromDate,
                                    toDate);

                            if (AppUtils.stringNotEmpty(serverResponse)) {
                                // Written on the worker thread before the post, so
                                // populateListAdapter reads the parsed list on the main thread.
                                dailyRoutineList = JSONParser.parseDailyRoutineList(serverResponse);

                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // On success the loader is closed on the main thread just
                                        // before the list is filled.
                                        mMainActivity.cancelLoader();
                                        populateListAdapter();
                                    }
                                });
                            } else {
                                // An empty response leaves the list unfilled, and
                                // populateListAdapter is not called.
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
        // Posting to the main looper runs onBackPressed on the UI thread whichever thread calls
        // this.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mMainActivity.onBackPressed();
            }
        });
    }
}
