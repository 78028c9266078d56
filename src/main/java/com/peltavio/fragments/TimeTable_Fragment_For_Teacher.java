/*
 * Shows a teacher's timetable for one class section as an expandable list of days, each holding
 * its periods. onCreateView takes the AttendanceInfo passed in the arguments, inflates the layout
 * and finds the list and error views. onActivityCreated builds a TimeTable request from that
 * info's class, section and school IDs and hands it to loadTimeTable. loadTimeTable fetches the
 * timetable on a worker thread and then either leaves the screen on an error reply or parses the
 * reply into mTimeTables. populateListAdapter then binds the list, or shows "No Data", on the main
 * thread.
 */
package com.peltavio.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.peltavio.R;
import com.peltavio.adapter.Peltavio_TimeTableAdapter;
import com.peltavio.api.ApiCallLegacy;
import com.peltavio.api.JSONParser;
import com.peltavio.bean.AttendanceInfo;
import com.peltavio.bean.Period;
import com.peltavio.bean.TimeTable;
import com.peltavio.util.AppUtils;

import java.util.ArrayList;

public class TimeTable_Fragment_For_Teacher extends AppBaseFragment {

    private final static String TAG = TimeTable_Fragment_For_Teacher.class.getSimpleName();
    private View mRootView;

    /**
     * Stays null until a non-error server reply is parsed; populateListAdapter treats both null
     * and empty as no data.
     */
    @Nullable
    private ArrayList<TimeTable> mTimeTables;
    private ExpandableListView mTimeTableELV;
    private TextView mErrorTV;
    private Peltavio_TimeTableAdapter mTimeTableAdapter;

    /**
     * Supplies the IDs for the request and the section ID for the adapter; it is saved under the
     * key "data" so it survives recreation.
     */
    @Nullable
    private AttendanceInfo mStudentAttendance;

    @Override
    public void onAttach(Activity activity) {
        AppUtils.debug("TimeTable_Fragment_For_Teacher onAttach");
        super.onAttach(activity);
    }


    @Override
    public void onDetach() {

        AppUtils.debug("TimeTable_Fragment_For_Teacher onDetach");
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        AppUtils.debug("TimeTable_Fragment_For_Teacher onDestroyView");

        super.onDestroyView();
    }


    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        AppUtils.debug("TimeTable_Fragment_For_Teacher onCreateView");

        // Reads the argument key "attendence", spelled as here; onSaveInstanceState stores under a
        // different key.
        mStudentAttendance = (AttendanceInfo) getArguments().getSerializable("attendence");
        mRootView = inflater.inflate(R.layout.peltavio_time_table_screen, container, false);
        initViews();
        return mRootView;
    }

    @Override
    protected void initViews() {
        // initViews only finds child views once the layout is inflated, which onCreateView does
        // just before calling it.
        if (mRootView != null) {
            mTimeTableELV = (ExpandableListView) mRootView.findViewById(R.id.timeTableList);
            mErrorTV = (TextView) mRootView.findViewById(R.id.errorTV);
        }
    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {

        // The value is stored under "data", the key that onActivityCreated reads back after
        // recreation.
        if (mStudentAttendance != null)
            outState.putSerializable("data", mStudentAttendance);

        super.onSaveInstanceState(outState);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A restored value replaces the one read from the arguments; with no saved state, the
        // argument value from onCreateView is kept.
        if (savedInstanceState != null) {
            mStudentAttendance = (AttendanceInfo) savedInstanceState.getSerializable("data");
        }
        // Only the class, class section and school IDs go into the request object; day and period
        // fields stay unset.
        TimeTable mTimeTable = new TimeTable();
        mTimeTable.setClassID(mStudentAttendance.getClassID());
        mTimeTable.setClassSectionID(mStudentAttendance.getClassSectionID());
        mTimeTable.setSchoolID(mStudentAttendance.getSchoolID());
        loadTimeTable(mTimeTable);
    }

    /**
     * Builds seven days with dayID "0" to "6" and five periods per day, with IDs "0" to "4" and
     * numbers "1" to "5". Every period shares one timing, and each day has a single subject, so i
     * = 2 gives Wednesday with five Physics periods.
     */
    private void createDummyData() {
        mTimeTables = new ArrayList<TimeTable>();
        for (int i = 0; i < 7; i++) {
            TimeTable timeTable = new TimeTable();
            timeTable.setDayID(i + "");
            if (i == 0) {
                timeTable.setDay("Monday");
                ArrayList<Period> periods = new ArrayList<Period>();
                for (int j = 0; j < 5; j++) {
                    Period p = new Period();
                    p.setPeriodID(j + "");
                    p.setPeriodNo((j + 1) + "");
                    p.setPeriodTiming("10:00-11");
                    p.setPeriodSubject("English");

                    periods.add(p);
                }
                timeTable.setPeriods(periods);
            }
            if (i == 1) {
                timeTable.setDay("Tuesday");
                ArrayList<Period> periods = new ArrayList<Period>();
                for (int j = 0; j < 5; j++) {
                    Period p = new Period();
                    p.setPeriodID(j + "");
                    p.setPeriodNo((j + 1) + "");
                    p.setPeriodTiming("10:00-11");
                    p.setPeriodSubject("Geogrphy");

                    periods.add(p);
                }
                timeTable.setPeriods(periods);
            }
            if (i == 2) {
                timeTable.setDay("Wednesday");
                ArrayList<Period> periods = new ArrayList<Period>();
                for (int j = 0; j < 5; j++) {
                    Period p = new Period();
                    p.setPeriodID(j + "");
                    p.setPeriodNo((j + 1) + "");
                    p.setPeriodTiming("10:00-11");
                    p.setPeriodSubject("Physics");

                    periods.add(p);
                }
                timeTable.setPeriods(periods);
            }
            if (i == 3) {
                timeTable.setDay("Thursday");
                ArrayList<Period> periods = new ArrayList<Period>();
                for (int j = 0; j < 5; j++) {
                    Period p = new Period();
                    p.setPeriodID(j + "");
                    p.setPeriodNo((j + 1) + "");
                    p.setPeriodTiming("10:00-11");
                    p.setPeriodSubject("Math");

                    periods.add(p);
                }
                timeTable.setPeriods(periods);
            }
            if (i == 4) {
                timeTable.setDay("Friday");
                ArrayList<Period> periods = new ArrayList<Period>();
                for (int j = 0; j < 5; j++) {
                    Period p = new Period();
                    p.setPeriodID(j + "");
                    p.setPeriodNo((j + 1) + "");
                    p.setPeriodTiming("10:00-11");
                    p.setPeriodSubject("Biology");

                    periods.add(p);
                }
                timeTable.setPeriods(periods);
            }
            if (i == 5) {
                timeTable.setDay("Saterday");
                ArrayList<Period> periods = new ArrayList<Period>();
                for (int j = 0; j < 5; j++) {
                    Period p = new Period();
                    p.setPeriodID(j + "");
                    p.setPeriodNo((j + 1) + "");
                    p.setPeriodTiming("10:00-11");
                    p.setPeriodSubject("Social Science");

                    periods.add(p);
                }
                timeTable.setPeriods(periods);
            }
            if (i == 6) {
                timeTable.setDay("Sunday");
                ArrayList<Period> periods = new ArrayList<Period>();
                for (int j = 0; j < 5; j++) {
                    Period p = new Period();
                    p.setPeriodID(j + "");
                    p.setPeriodNo((j + 1) + "");
                    p.setPeriodTiming("10:00-11");
                    p.setPeriodSubject("Cosomology");

                    periods.add(p);
                }
                timeTable.setPeriods(periods);
            }
            mTimeTables.add(timeTable);
        }
    }

    @Override
    protected void populateListAdapter() {
        // Posted to the main looper because loadTimeTable calls this from its worker thread, and
        // view changes must run on the UI thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {

                if (mTimeTables != null && mTimeTables.size() > 0) {
                    mErrorTV.setVisibility(View.GONE);
                    // A new adapter is created on each call, so a second load replaces the list
                    // contents rather than adding to them.
                    mTimeTableAdapter = new Peltavio_TimeTableAdapter(mMainActivity, mTimeTables, mStudentAttendance.getClassSectionID());
                    mTimeTableELV.setAdapter(mTimeTableAdapter);
                    // Keep only one day expanded at a time
                    mTimeTableELV.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                        // Holds the last expanded group and starts at -1, before any group has
                        // been expanded.
                        int previousGroup = -1;

                        @Override
                        public void onGroupExpand(int groupPosition) {

                            // Expanding group 3 while group 1 is open collapses group 1; expanding
                            // the same group again skips the collapse.
                            if (groupPosition != previousGroup) {
                                mTimeTableELV.collapseGroup(previousGroup);
                            }
                            previousGroup = groupPosition;
                        }
                    });


                } else {
                    // Reached when the reply was empty or parsed to an empty list, so the user
                    // sees "No Data" instead of a blank list.
                    mErrorTV.setVisibility(View.VISIBLE);
                    mErrorTV.setText("No Data");
                }
            }
        });
    }

    private void loadTimeTable(@NonNull final TimeTable timeTable) {
        // When offline, no loader is shown and no thread starts; only the no-internet alert
        // appears.
        if (mMainActivity.isNetWorkAvailble()) {
            mMainActivity.showLoader();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // This call blocks until the server answers, which is why it runs off the
                        // UI thread.
                        String serverResponse = ApiCallLegacy.getTimeTableForTeacher(timeTable);
                        if (AppUtils.stringNotEmpty(serverResponse)) {
                            // The reply bodies "404" and "500" are taken as error codes. Both show
                            // the same alert and pop this fragment.
                            if ("404".equals(serverResponse)) {
                                AppUtils.debug("SERVER_ERROR_404");
                                mMainActivity.cancelLoader();
                                mMainActivity.alertShort("Unable to find user");
                                removeCurrentFragment();
                            } else if ("500".equals(serverResponse)) {
                                mMainActivity.cancelLoader();
                                AppUtils.debug("SERVER_ERROR_500");
                                mMainActivity.alertShort("Unable to find user");
                                removeCurrentFragment();

                            } else {
                                mMainActivity.cancelLoader();
                                // mTimeTables is written here on the worker thread and read later
                                // by the runnable that populateListAdapter posts.
                                mTimeTables = JSONParser.parseTimeTable(serverResponse);
                                AppUtils.debug(mTimeTables.size() + "");
                                populateListAdapter();
                            }
                        } else {
                            // An empty reply leaves mTimeTables as it was, so on a first load it
                            // is still null and the error text is shown.
                            mMainActivity.cancelLoader();
                            populateListAdapter();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        mMainActivity.alertShort("Unable to find user");
                        mMainActivity.cancelLoader();
                    }
                }
            }).start();
        } else {
            mMainActivity.alertShort(mMainActivity.getString(R.string.no_internet));
        }
    }

    @Override
    protected void removeCurrentFragment() {
        // onBackPressed is sent to the UI thread because the error branches in loadTimeTable call
        // this from the worker thread.
        mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mMainActivity.onBackPressed();
            }
        });
    }
}
