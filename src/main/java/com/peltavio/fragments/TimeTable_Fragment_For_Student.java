/*
 * Loads the logged-in user's weekly time table and shows it as an expandable list with one group
 * per day. initViews reads the user id and type, and only when both are non-empty starts
 * loadTimeTable, which picks the student or parent endpoint by type on a worker thread. A "404" or
 * "500" reply shows an alert and pops the fragment. Any other non-empty reply is parsed into
 * mTimeTables, and populateListAdapter then posts to the main thread to bind the adapter or show
 * the error text. mTimeTables is written on the worker thread and read in that posted runnable.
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
import com.peltavio.activities.MainActivity;
import com.peltavio.adapter.Peltavio_TimeTableAdapter;
import com.peltavio.api.ApiCallLegacy;
import com.peltavio.api.JSONParser;
import com.peltavio.bean.Period;
import com.peltavio.bean.TimeTable;
import com.peltavio.util.AppUtils;

import java.util.ArrayList;

public class TimeTable_Fragment_For_Student extends AppBaseFragment {

    private static final String TAG = "TimeTable_Fragment_For_Student";
    private View view;
    private ExpandableListView timeTableList;

    @Nullable
    private ArrayList<TimeTable> mTimeTables;

    private TextView errorTV;

    private String mLoggedInUserID = "";
    private String mLoggedInType = "";

    private Peltavio_TimeTableAdapter timeTableAdapter;

    @Override
    public void onAttach(Activity activity) {
        AppUtils.debug("TimeTable_Fragment_For_Student onAttach");
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        AppUtils.debug("TimeTable_Fragment_For_Student onDetach");
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        AppUtils.debug("TimeTable_Fragment_For_Student onDestroyView");
        super.onDestroyView();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppUtils.debug("TimeTable_Fragment_For_Student onCreateView");
        view = inflater.inflate(R.layout.peltavio_time_table_screen, container, false);
        initViews();
        return view;
    }

    @Override
    protected void initViews() {
        if (view != null) {
            timeTableList = (ExpandableListView) view.findViewById(R.id.timeTableList);
            errorTV = (TextView) view.findViewById(R.id.errorTV);
            mLoggedInUserID = MainActivity.getUserId_2();
            mLoggedInType = mMainActivity.getUserType();
            // When either value is empty, no load starts: the list stays unbound, errorTV keeps
            // its layout state and no alert is shown.
            if (AppUtils.stringNotEmpty(mLoggedInUserID) && AppUtils.stringNotEmpty(mLoggedInType)) {
                loadTimeTable(mLoggedInUserID);
            }
        }
    }

    /**
     * Builds seven days with day ids "0" to "6". Each day holds five periods with ids "0" to "4",
     * numbered 1 to 5, all with the same timing string and one subject for the whole day. Each if
     * matches exactly one value of i, so every day goes through exactly one branch.
     */
    private void createDummyData() {
        mTimeTables = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            TimeTable timeTable = new TimeTable();
            timeTable.setDayID("" + i);
            if (i == 0) {
                timeTable.setDay("Monday");
                ArrayList<Period> periods = new ArrayList<>();
                for (int j = 0; j < 5; j++) {
                    Period p = new Period();
                    p.setPeriodID("" + j);
                    p.setPeriodNo("" + (j + 1));
                    p.setPeriodTiming("10:00-11");
                    p.setPeriodSubject("English");

                    periods.add(p);
                }
                timeTable.setPeriods(periods);
            }
            if (i == 1) {
                timeTable.setDay("Tuesday");
                ArrayList<Period> periods = new ArrayList<>();
                for (int j = 0; j < 5; j++) {
                    Period p = new Period();
                    p.setPeriodID("" + j);
                    p.setPeriodNo("" + (j + 1));
                    p.setPeriodTiming("10:00-11");
                    p.setPeriodSubject("Geogrphy");

                    periods.add(p);
                }
                timeTable.setPeriods(periods);
            }

            if (i == 2) {
                timeTable.setDay("Wednesday");
                ArrayList<Period> periods = new ArrayList<>();
                for (int j = 0; j < 5; j++) {
                    Period p = new Period();
                    p.setPeriodID("" + j);
                    p.setPeriodNo("" + (j + 1));
                    p.setPeriodTiming("10:00-11");
                    p.setPeriodSubject("Physics");

                    periods.add(p);
                }
                timeTable.setPeriods(periods);
            }

            if (i == 3) {
                timeTable.setDay("Thursday");
                ArrayList<Period> periods = new ArrayList<>();
                for (int j = 0; j < 5; j++) {
                    Period p = new Period();
                    p.setPeriodID("" + j);
                    p.setPeriodNo("" + (j + 1));
                    p.setPeriodTiming("10:00-11");
                    p.setPeriodSubject("Math");

                    periods.add(p);
                }
                timeTable.setPeriods(periods);
            }

            if (i == 4) {

                timeTable.setDay("Friday");
                ArrayList<Period> periods = new ArrayList<>();
                for (int j = 0; j < 5; j++) {
                    Period p = new Period();
                    p.setPeriodID("" + j);
                    p.setPeriodNo("" + (j + 1));
                    p.setPeriodTiming("10:00-11");
                    p.setPeriodSubject("Biology");

                    periods.add(p);
                }
                timeTable.setPeriods(periods);
            }

            if (i == 5) {
                timeTable.setDay("Saterday");
                ArrayList<Period> periods = new ArrayList<>();
                for (int j = 0; j < 5; j++) {
                    Period p = new Period();
                    p.setPeriodID("" + j);
                    p.setPeriodNo("" + (j + 1));
                    p.setPeriodTiming("10:00-11");
                    p.setPeriodSubject("Social Science");

                    periods.add(p);
                }
                timeTable.setPeriods(periods);
            }

            if (i == 6) {
                timeTable.setDay("Sunday");
                ArrayList<Period> periods = new ArrayList<>();
                for (int j = 0; j < 5; j++) {
                    Period p = new Period();
                    p.setPeriodID("" + j);
                    p.setPeriodNo("" + (j + 1));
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

        /*
         * Check the size of the time table list and populate
         * according to that
         * */
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // This runs on the UI thread.
                AppUtils.debug("I am the UI thread");
                if (null != mTimeTables && mTimeTables.size() > 0) {
                    errorTV.setVisibility(View.GONE);
                    timeTableAdapter = new Peltavio_TimeTableAdapter(mMainActivity, mTimeTables, "");
                    timeTableList.setAdapter(timeTableAdapter);
                    timeTableList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                        // Remembers the last expanded group so that expanding a different one
                        // collapses it, keeping one day open at a time. For example, expanding
                        // group 2 and then group 4 collapses 2 and stores 4. The value starts at
                        // -1, and every repopulation installs a new listener that starts over from
                        // -1.
                        int previousGroup = -1;

                        @Override
                        public void onGroupExpand(int groupPosition) {
                            // Re-expanding the stored group skips the collapse.
                            if (groupPosition != previousGroup)
                                timeTableList.collapseGroup(previousGroup);
                            previousGroup = groupPosition;
                        }
                    });
                } else {
                    errorTV.setVisibility(View.VISIBLE);
                    errorTV.setText("No time table data");
                }
            }
        });

    }

    private void loadTimeTable(final String user_id) {
        if (mMainActivity.isNetWorkAvailble()) {

            // The loader is shown on the calling thread before the worker starts, and every path
            // below, including the catch, cancels it.
            mMainActivity.showLoader();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {

                        String serverResponse = "";

                        // Type "5" uses the student endpoint and "6" the parent endpoint. Any
                        // other type leaves the reply empty and ends in the "data not found"
                        // alert.
                        if (mLoggedInType.equals("5")) {
                            serverResponse = ApiCallLegacy.getTimeTableForStudent(user_id);
                        } else if (mLoggedInType.equals("6")) {
                            serverResponse = ApiCallLegacy.getTimeTableForParent(user_id);
                        }

                        if (AppUtils.stringNotEmpty(serverResponse)) {
                            mMainActivity.cancelLoader();
                            // A reply that is exactly "404" or "500" is not parsed; after the
                            // alert the fragment is removed.
                            if ("404".equals(serverResponse)) {
                                AppUtils.debug("SERVER_ERROR_404");
                                mMainActivity.alertShort("data not found");
                                removeCurrentFragment();
                            } else if ("500".equals(serverResponse)) {
                                AppUtils.debug("SERVER_ERROR_500");
                                mMainActivity.alertShort("data not found");
                                removeCurrentFragment();
                            } else {
                                // The parsed list replaces mTimeTables before the UI runnable is
                                // posted, so the posted code reads the new list.
                                mTimeTables = JSONParser.parseTimeTable(serverResponse);
                                AppUtils.debug("" + mTimeTables.size());
                                populateListAdapter();
                            }
                        } else {
                            mMainActivity.cancelLoader();
                            mMainActivity.alertShort("data not found");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        mMainActivity.alertShort("network error");
                        mMainActivity.cancelLoader();
                    }

                }

            }).start();
        } else {
            mMainActivity.alertNoInternet();
        }
    }

    @Override
    protected void removeCurrentFragment() {
        // Called from the worker thread, so the back press is posted to the UI thread; it leaves
        // this screen the way a back press would.
        mMainActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mMainActivity.onBackPressed();
            }
        });
    }
}
