/*
 * Shows a parent the attendance records for a chosen date range and lets them set an absence
 * reason on a record. The filter button checks for a user id and two dates, and validDates
 * compares the dates with today and with each other. loadStudentList then fetches and parses the
 * report on a background thread. populateListAdapter posts to the main looper to fill the list or
 * show No Data, and restoreList brings back a hidden list when a request gives nothing usable. A
 * row's change-reason callback loads the absence reasons once, caches them in mData and shows them
 * in a dialog. The choice made there updates the row and is sent to the server.
 */
package com.peltavio.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.custom.android.widget.LoadMoreListView;
import com.peltavio.R;
import com.peltavio.activities.AppConstants;
import com.peltavio.activities.MainActivity;
import com.peltavio.adapter.Absent_DialogListAdapter1;
import com.peltavio.adapter.AttendanceAdapterForStudentParent;
import com.peltavio.api.ApiCallLegacy;
import com.peltavio.api.ApiHandler;
import com.peltavio.api.JSONParser;
import com.peltavio.bean.AbsentReason;
import com.peltavio.bean.AttendanceInfo;
import com.peltavio.customview.OnDateSetOnView;
import com.peltavio.myinterface.CommonStatusListener;
import com.peltavio.myinterface.OnAbsentReasonListener;
import com.peltavio.util.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AttendanceForStudentParent extends AppBaseFragment{


    /** local constants **/
    private static final String TAG = AttendanceForStudentParent.class.getSimpleName();
    /**
     * Stored as the row's attendance value when a reason is picked, alongside the
     * AppConstants.ABSENT status.
     */
    public static final String ABSENT = "absent";
    /**
     * local variables
     **/
    LoadMoreListView attendenceUserList;
    /**
     * Each parsed response replaces this list as a whole on the worker thread, and the runnable
     * posted to the main thread reads it.
     */
    @Nullable
    private List<AttendanceInfo> mAttenData;
    @Nullable
    private AttendanceAdapterForStudentParent mAdapter;
    private View view;


    private TextView selectFromDate;
    private TextView selectToDate;
    private Button filterBtn;
    private TextView errorTV;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.attendance_screen_by_parent, container, false);
        initViews();
        return view;
    }

    @Override
    protected void initViews() {

        if (view != null) {

            attendenceUserList = (LoadMoreListView) view.findViewById(R.id.attendenceUserList);
            errorTV = (TextView) view.findViewById(R.id.errorTV);

            selectFromDate = (TextView) view.findViewById(R.id.selectFromDate);
            selectToDate = (TextView) view.findViewById(R.id.selectToDate);
            // The two OnDateSetOnView objects are not kept; they are built only for their effect
            // on the date views.
            new OnDateSetOnView(mMainActivity, selectFromDate);
            new OnDateSetOnView(mMainActivity, selectToDate);


            filterBtn = (Button)view.findViewById(R.id.filterBtn);

            filterBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A new AttendanceInfo is built on each tap to carry the request parameters.
                    AttendanceInfo attendance = new AttendanceInfo();

                    // With no user id from MainActivity, only a debug log is written and nothing
                    // is shown to the user.
                    if (!AppUtils.stringNotEmpty(MainActivity.getUserId_2())) {
                        AppUtils.debug("No logged in parent id");
                    } else {

                        if (!AppUtils.stringNotEmpty(selectFromDate.getText().toString().trim())) {
                            mMainActivity.alertShort("select From date");
                        } else if (!AppUtils.stringNotEmpty(selectToDate.getText().toString().trim())) {
                            mMainActivity.alertShort("select To date");
                        } else {
                            try {
                                // Text that does not match dd-MM-yyyy makes validDates throw
                                // ParseException. The catch only prints it, so no request is sent
                                // and the list is not hidden.
                                if (validDates(selectFromDate.getText().toString(), selectToDate.getText().toString())) {

                                    // The list stays hidden while the request runs.
                                    // populateListAdapter then shows either the list or errorTV;
                                    // a failed request shows the earlier list again.
                                    attendenceUserList.setVisibility(View.GONE);
                                    attendance.setParentID(MainActivity.getUserId_2());

                                    // The parent type is copied only when the user type is exactly
                                    // "6" or "5". For any other type it is left unset on the
                                    // request.
                                    if("6".equals(mMainActivity.getUserType())){
                                        attendance.setParentTypeID("6");
                                    }
                                    else if("5".equals(mMainActivity.getUserType())){
                                        attendance.setParentTypeID("5");
                                    }
                                    attendance.setFromDate(selectFromDate.getText().toString().trim());
                                    attendance.setToDate(selectToDate.getText().toString().trim());
                                    loadStudentList(attendance);
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }
            });

        }


    }

    /**
     * Today's date is rebuilt from Calendar fields and parsed with the same pattern, so it carries
     * no time of day and compares by day alone. Calendar months start at zero, hence the +1.
     * Single-digit parts such as day 5 and month 3 give 5-3- and still parse under dd-MM-yyyy.
     */
    private boolean validDates(String fromDate, String toDate) throws ParseException {
        boolean valid = false;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
        Calendar calendar = Calendar.getInstance();
        String dateString = calendar.get(Calendar.DAY_OF_MONTH) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.YEAR);
        Date currentDate = simpleDateFormat.parse(dateString);
        // A check fails only when compareDates returns exactly 1, which the messages treat as the
        // first date being later. The checks run in order: From against today, To against today,
        // then From against To. Only the first failure is shown as a toast.
        if (AppUtils.compareDates(simpleDateFormat.parse(fromDate), currentDate) == 1) {

            Toast.makeText(getContext(), "From date can not be greater than current date", Toast.LENGTH_SHORT).show();
        } else if (AppUtils.compareDates(simpleDateFormat.parse(toDate), currentDate) == 1) {

            Toast.makeText(getContext(), "To date can not be greater than current date", Toast.LENGTH_SHORT).show();
        } else if (AppUtils.compareDates(simpleDateFormat.parse(fromDate), simpleDateFormat.parse(toDate)) == 1) {

            Toast.makeText(getContext(), "From date can not be greater than To date", Toast.LENGTH_SHORT).show();
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * Posted to the main looper because loadStudentList calls this from its worker thread and
     * views may only be changed on the UI thread.
     */
    @Override
    protected void populateListAdapter() {

        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                if (mAttenData != null && mAttenData.size() > 0) {

                    errorTV.setVisibility(View.GONE);
                    attendenceUserList.setVisibility(View.VISIBLE);
                    mAdapter = null;
                    // Each row gets the From and To text as it stands when the runnable runs.
                    for (AttendanceInfo sa : mAttenData) {
                        sa.setFromDate(selectFromDate.getText().toString().trim());
                        sa.setToDate(selectToDate.getText().toString().trim());
                    }

                    // The adapter is rebuilt for every result, and its change-reason callback
                    // calls loadAbsentReason for that row.
                    mAdapter = new AttendanceAdapterForStudentParent(mMainActivity, mAttenData, new AttendanceAdapterForStudentParent.OnChangeReason() {
                        @Override
                        public void onChangeReason(@NonNull AttendanceInfo aInfo) {
                            loadAbsentReason(aInfo);
                        }
                    });
                    attendenceUserList.setAdapter(mAdapter);

                    mMainActivity.alertShort("Tap to see report");
                } else {
                    // A null or empty parse result hides the list and shows No Data.
                    attendenceUserList.setVisibility(View.GONE);
                    errorTV.setVisibility(View.VISIBLE);
                    errorTV.setText("No Data");
                }

            }
        };

        Handler mHandler = new Handler(mMainActivity.getMainLooper());
        mHandler.post(runnable);

    }

    /**
     * The loader is shown before the network check. When offline, no thread starts: the list is
     * restored, the loader is cancelled and a no-internet alert is shown.
     */
    private void loadStudentList(@NonNull final AttendanceInfo attendance) {
        mMainActivity.showLoader();
        if (mMainActivity.isNetWorkAvailble()) {
            new Thread(new Runnable() {
                @Override
                public void run() {

                    try {
                        String serverResponse = ApiCallLegacy.getAttendenceReportByParent(attendance);

                        // An empty response shows the earlier list again. A body of exactly "404"
                        // or "500" is treated as an error, not parsed.
                        if (AppUtils.stringNotEmpty(serverResponse)) {

                            if ("404".equals(serverResponse)) {
                                restoreList();
                                mMainActivity.alertShort(getString(R.string.err_txt));
                            } else if ("500".equals(serverResponse)) {
                                restoreList();
                                mMainActivity.alertShort(getString(R.string.err_txt));
                            } else {

                                // mAttenData is assigned on this worker thread before
                                // populateListAdapter posts the UI work that reads it.
                                mAttenData = JSONParser.parseAttdenceStausOfStudentsForParent(serverResponse);
                                populateListAdapter();
                            }
                        } else {
                            restoreList();
                        }
                    } catch (Exception e) {
                        // Any exception from the call or the parse restores the list and shows the
                        // generic error.
                        restoreList();
                        mMainActivity.cancelLoader();
                        mMainActivity.alertShort(getString(R.string.err_txt));
                    }
                    // Runs after the success, error and empty-response branches alike, and after
                    // the catch too, so the loader is cancelled when the worker finishes.
                    mMainActivity.cancelLoader();
                }
            }).start();
        } else {
            restoreList();
            mMainActivity.cancelLoader();
            mMainActivity.alertNoInternet();
        }
    }

    private void restoreList() {
        new Handler(mMainActivity.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // An earlier "No Data" stays as it was; only a shown list comes back.
                if (errorTV.getVisibility() != View.VISIBLE) {
                    attendenceUserList.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * Holds the absence reasons after the first non-empty load, so later taps reuse them without a
     * request. While it is null or empty, each tap asks the server again.
     */
    private List<AbsentReason> mData;

    void loadAbsentReason(@NonNull final AttendanceInfo mInfo) {
        if (mData != null && mData.size() > 0) {
            showReasonDialog(mInfo, mData);
        } else {
            // When getInstance returns null, the tap does nothing.
            final ApiHandler mApiHandler = ApiHandler.getInstance(mMainActivity);
            if (mApiHandler != null) {
                final Map<String, String> mPostItems = new HashMap<>();
                // Only the user id is sent to fetch the reason list.
                mPostItems.put("user_id", MainActivity.getUserId_2());
                mApiHandler.onLoadAbsentList(mPostItems, new OnAbsentReasonListener() {

                    @Override
                    public void onLoadReasonsData(List<AbsentReason> data) {
                        mData = data;
                        // The dialog is posted to the main looper so it is built on the UI thread,
                        // whichever thread delivers the data.
                        Runnable mrunnable = new Runnable() {
                            @Override
                            public void run() {
                                showReasonDialog(mInfo, mData);
                            }
                        };
                        Handler mHandler = new Handler(getActivity().getMainLooper());
                        mHandler.post(mrunnable);
                    }
                }, true);
            }
        }
    }

    private void showReasonDialog(@NonNull final AttendanceInfo mInfo, @NonNull final List<AbsentReason> mData) {
        final Dialog dialog = new Dialog(mMainActivity);
        // The no-title feature is requested before setContentView, because Android requires window
        // features to be set before content is added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.take_attdence_dialog);
        dialog.setCancelable(true);
        ListView listView = (ListView) dialog.findViewById(R.id.absentResonList);
        listView.setAdapter(new Absent_DialogListAdapter1(mMainActivity, mData));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                dialog.dismiss();
                // position indexes the same list that was given to the adapter, so the chosen
                // reason's id and text are copied onto the row.
                mInfo.setAbsentReasonID(mData.get(position).getID());
                mInfo.setStatus(AppConstants.ABSENT);
                mInfo.setAttdenceDescrpction(mData.get(position).getAbsentReason());
                mInfo.setAttendance(ABSENT);
                // The row is changed and the list refreshed before the server update. If that
                // update fails, only an alert is shown and the row keeps the new reason.
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                updateReason(MainActivity.getUserId_2(), mInfo.getAttnID(), mInfo.getAbsentReasonID());
            }
        });
        // Set after the content, so the dialog spans the screen width and wraps its content
        // height.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Sends the user id, the record's attendance id and the reason id. Success is only written to
     * the log through AppUtils.error.
     */
    private void updateReason(String mUserID, String mAttnID, String mReasonID) {
        final ApiHandler mApiHandler = ApiHandler.getInstance(mMainActivity);
        final Map<String, String> mPostItems = new HashMap<>();
        mPostItems.put("user_id", mUserID);
        mPostItems.put("user_attendance_id", mAttnID);
        mPostItems.put("reason", mReasonID);
        mApiHandler.onUpdateReason(mPostItems, new CommonStatusListener() {

            @Override
            public void onSuccess(String status) {

                AppUtils.error("Successfully Updated Data");
            }

            @Override
            public void onFailure(String status) {
                mMainActivity.alertShort(getString(R.string.err_txt));
            }
        });
    }


}
