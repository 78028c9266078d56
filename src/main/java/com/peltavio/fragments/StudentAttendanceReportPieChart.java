/*
 * Shows one student's attendance for a date range as day counts and a pie chart of present, late
 * and absent percentages. The fragment receives a serialized AttendanceReport as its argument,
 * copies its start and end dates into two pickers and fetches a report at once. Pressing the
 * filter button validates the picked range, writes it back into that same report object and
 * fetches again. Each fetch runs on a worker thread and parses the JSON reply. It then hands the
 * response object to populateViews on the UI thread, which fills the counts and rebuilds the
 * chart.
 */
package com.peltavio.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.peltavio.R;
import com.peltavio.api.ApiCallLegacy;
import com.peltavio.bean.AttendanceReport;
import com.peltavio.customview.OnDateSetOnView;
import com.peltavio.util.AppUtils;
import com.peltavio.vModel.AttendanceReport.IndividualAttendanceReport;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import lecho.lib.hellocharts.model.ArcValue;
import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.view.PieChartView;

public class StudentAttendanceReportPieChart extends AppBaseFragment {
    private static final String TAG = "StudentAttendanceReportPieChart";

    private View rootView;

    private TextView selectFromDate, selectToDate;
    private Button filterBtn;

    private TextView totalDaysTV, absentDaysTV, presentDaysTV, lateDaysTV;
    private LinearLayout percentageInfo;
    private TextView percentInfoTV;

    private PieChartView chart;
    private PieChartData data;


    /**
     * Fixed chart options read by populatePieChart; nothing in the fragment changes them, so
     * labels sit inside the arcs, there is no center circle and no center text is set.
     */
    private boolean hasLabels = true;
    private boolean hasLabelsOutside = false;
    private boolean hasCenterCircle = false;
    private boolean hasCenterText1 = false;
    private boolean hasCenterText2 = false;
    private boolean hasLabelForSelected = false;

    @Nullable
    private AttendanceReport attenDanceReport = null;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppUtils.debug("StudentAttendanceReportPieChart onCreateView()");

        rootView = inflater.inflate(R.layout.peltavio_attendance_report, container, false);
        // The argument must be stored under "serialize_object". Without it, nothing is looked up
        // or loaded, and the inflated layout is returned as it is.
        attenDanceReport = (AttendanceReport) getArguments().getSerializable("serialize_object");
        if (attenDanceReport != null) {
            initViews();
            loadReport(attenDanceReport);
        }
        return rootView;
    }

    @Override
    protected void initViews() {
        if (rootView != null) {
            selectFromDate = (TextView) rootView.findViewById(R.id.selectFromDate);
            selectFromDate.setText(attenDanceReport.getStartDate());
            selectToDate = (TextView) rootView.findViewById(R.id.selectToDate);
            selectToDate.setText(attenDanceReport.getEndDate());

            totalDaysTV = (TextView) rootView.findViewById(R.id.totalDaysTV);
            absentDaysTV = (TextView) rootView.findViewById(R.id.absentDaysTV);
            presentDaysTV = (TextView) rootView.findViewById(R.id.presentDaysTV);
            lateDaysTV = (TextView) rootView.findViewById(R.id.lateDaysTV);

            percentageInfo = (LinearLayout) rootView.findViewById(R.id.percentageInfo);
            percentInfoTV = (TextView) rootView.findViewById(R.id.percentInfoTV);
            chart = (PieChartView) rootView.findViewById(R.id.chart);

            new OnDateSetOnView(mMainActivity, selectFromDate);
            new OnDateSetOnView(mMainActivity, selectToDate);
            filterBtn = (Button) rootView.findViewById(R.id.filterBtn);
            filterBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks run in a fixed order and stop at the first failure: future dates
                    // first, then an equal range, then compareDate. A false result from
                    // compareDate shows the "smaller than" alert.
                    String fromDate = selectFromDate.getText().toString().trim();
                    String toDate = selectToDate.getText().toString().trim();

                    if (AppUtils.isGreaterThanCurrentDate(fromDate)) {
                        mMainActivity.alertShort("From date can't be greater than current date");
                    } else if (AppUtils.isGreaterThanCurrentDate(toDate)) {
                        mMainActivity.alertShort("To date can't be greater than current date");
                    } else if (fromDate.equals(toDate)) {
                        mMainActivity.alertShort("From date , to date can't be same");
                    } else if (AppUtils.compareDate(fromDate, toDate)) {
                        // The old chart and percentage box stay hidden until the new reply is
                        // drawn; if the fetch fails they remain hidden.
                        percentageInfo.setVisibility(View.GONE);
                        chart.setVisibility(View.GONE);
                        // The picker text is written back so that each new fetch starts from the
                        // displayed form.
                        attenDanceReport.setStartDate(fromDate);
                        attenDanceReport.setEndDate(toDate);
                        loadReport(attenDanceReport);

                    } else {
                        mMainActivity.alertShort("From date should be smaller than to date");
                    }

                }
            });
        }
    }


    protected void populateViews(IndividualAttendanceReport.ResponseObject attendanceReport) {
        // A null response object leaves the counts as they were and does not redraw the chart.
        if (attendanceReport != null) {
            totalDaysTV.setText("Total Days:" + attendanceReport.getTotalDays());
            presentDaysTV.setText("Present Days:" + attendanceReport.getPresentDays());
            lateDaysTV.setText("Late Days:" + attendanceReport.getLateDays());
            absentDaysTV.setText("Absent Days:" + attendanceReport.getAbsentDays());

            populatePieChart(attendanceReport);
        }
    }

    private void populatePieChart(IndividualAttendanceReport.ResponseObject attendanceReport) {

        // Only positive percentages get an arc, added in the order present, late, absent with
        // green, orange and red. For example, 80, 0 and 20 give two arcs, green then red, and the
        // zero category gets no slice or label; if all three are zero the list is empty.
        List<ArcValue> values = new ArrayList<ArcValue>();

        if (attendanceReport.getPresentPercentage() > 0) {
            ArcValue present = new ArcValue(attendanceReport.getPresentPercentage(), mMainActivity.getResources().getColor(R.color.materialGreen));
            values.add(present);
        }


        if (attendanceReport.getLatePercentage() > 0) {
            ArcValue late = new ArcValue(attendanceReport.getLatePercentage(), mMainActivity.getResources().getColor(R.color.orange));
            values.add(late);
        }


        if (attendanceReport.getAbsentPercentage() > 0) {
            ArcValue absent = new ArcValue(attendanceReport.getAbsentPercentage(), mMainActivity.getResources().getColor(R.color.red));
            values.add(absent);
        }


        data = new PieChartData(values);
        data.setHasLabels(hasLabels);
        data.setHasLabelsOnlyForSelected(hasLabelForSelected);
        data.setHasLabelsOutside(hasLabelsOutside);
        data.setHasCenterCircle(hasCenterCircle);

        if (hasCenterText1) {
            data.setCenterText1("");
        }

        if (hasCenterText2) {
            data.setCenterText2("");
        }


        chart.setVisibility(View.VISIBLE);
        percentageInfo.setVisibility(View.VISIBLE);
        // The hint reads the pickers rather than the report. It still names the range just
        // requested, because the report's dates were copied into the pickers on creation and the
        // filter button writes the picker text into the report.
        percentInfoTV.setHint("Attendance Percentage for " + selectFromDate.getText().toString().trim() + " to " + selectToDate.getText().toString().trim());
        chart.setPieChartData(data);
    }


    /**
     * Expects start and end dates in dd-MM-yyyy. The request is sent from a copy whose dates are
     * set to yyyy-MM-dd, so the passed object keeps its dates. A date that does not parse throws
     * and ends the fetch with an alert and no view update.
     */
    private void loadReport(@NonNull final AttendanceReport attendanceReport) {
        if (mMainActivity.isNetWorkAvailble()) {
            // Round-tripping through Gson builds a separate object on the calling thread before
            // the worker starts. The reformatted dates written below therefore never reach
            // attenDanceReport, and a later filter press cannot change a request already in
            // flight.
            final AttendanceReport request = new Gson().fromJson(new Gson().toJson(attendanceReport), AttendanceReport.class);
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {

                        mMainActivity.showLoader();

                        // This parser uses the default locale and is lenient, so an out-of-range
                        // day or month rolls over instead of failing; text not in dd-MM-yyyy shape
                        // throws and is caught below.
                        DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");

                        String startDt = request.getStartDate();
                        String endDt = (request.getEndDate());
                        Date startDate = dateFormat.parse(startDt);
                        Date endDate = dateFormat.parse(endDt);


                        // Locale.US keeps the formatted digits ASCII whatever the device language
                        // is.
                        DateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

                        request.setStartDate(dateFormat1.format(startDate));
                        request.setEndDate(dateFormat1.format(endDate));


                        String serverReponse = ApiCallLegacy.getAttendanceReport(request);
                        // An empty reply shows an alert and leaves the views unchanged;
                        // cancelLoader below still runs.
                        if (AppUtils.stringNotEmpty(serverReponse)) {
                            Gson gson = new Gson();
                            final IndividualAttendanceReport attendanceReport1 = gson.fromJson(serverReponse, IndividualAttendanceReport.class);
                            mMainActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    populateViews(attendanceReport1.getResponseObject());
                                }
                            });

                        } else {
                            mMainActivity.alertShort("Unable to load attendance report");
                        }


                        mMainActivity.cancelLoader();
                    } catch (Exception e) {
                        mMainActivity.cancelLoader();
                        e.printStackTrace();
                        mMainActivity.alertShort("Unable to load attendance report");
                    }
                }
            }).start();
        } else {
            mMainActivity.alertShort(mMainActivity.getString(R.string.no_internet));
        }
    }


}
