/*
 * Shows the logged-in parent's daily routine entries for one date in a list. The date arrives in
 * the arguments as month/day/year text. Once the activity exists, it is converted to
 * year-month-day, put in the date field and loaded; after that, the filter button reloads using
 * whatever the field holds. Each load runs the request and parsing on a worker thread, stores the
 * result in mDailyRotines, and posts populateListAdapter to the main thread, which shows either
 * the list or an empty message. A 404 or 500 answer closes the fragment.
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
import android.widget.Button;
import android.widget.TextView;

import com.custom.android.widget.LoadMoreListView;
import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.adapter.Peltavio_Daily_Routine_List_Adapter_For_Parent;
import com.peltavio.api.ApiCallLegacy;
import com.peltavio.api.JSONParser;
import com.peltavio.bean.DailyRoutine;
import com.peltavio.customview.OnDateSetOnView;
import com.peltavio.util.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DailySheet_Report_Parent extends AppBaseFragment {
    private View mRootView;

    private LoadMoreListView mDailyRoutineLV;
    private TextView mEerrorTV;

    @Nullable
    private List<DailyRoutine> mDailyRotines;
    @Nullable
    private Peltavio_Daily_Routine_List_Adapter_For_Parent mDailRoutine_List_Adapter_For_Parent;

    private String mLoggedInUserID = "";
    @Nullable
    private String mSelectedDate = "";

    private TextView mSelectDate;
    private Button mFilterBtn;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.peltavio_daily_routine_view_by_parent, container, false);
        // Requires arguments holding a date string under this key; onActivityCreated is the only
        // other place that reads mSelectedDate.
        mSelectedDate = getArguments().getString("serialize_object");
        mLoggedInUserID = MainActivity.getUserId_2();
        initViews();
        return mRootView;
    }

    @Override
    protected void initViews() {
        if (mRootView != null) {
            mDailyRoutineLV = (LoadMoreListView) mRootView.findViewById(R.id.dailyRoutineList);
            mEerrorTV = (TextView) mRootView.findViewById(R.id.errorTV);

            mSelectDate = (TextView)mRootView.findViewById(R.id.selectDate);
            OnDateSetOnView mOnDateSetOnView = new OnDateSetOnView(mMainActivity,mSelectDate);
            mFilterBtn = (Button)mRootView.findViewById(R.id.filterBtn);
            mFilterBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a user ID the tap only logs, and with an empty date field it alerts.
                    // Otherwise the list is hidden until populateListAdapter decides what to show,
                    // and the field's text is sent as it stands, without the conversion done in
                    // onActivityCreated.
                    if (!AppUtils.stringNotEmpty(mLoggedInUserID)) {
                        System.out.println("No logged in parent id");
                    } else if (!AppUtils.stringNotEmpty(mSelectDate.getText().toString().trim())){
                        mMainActivity.alertShort("select  date");
                    }else if (AppUtils.stringNotEmpty(mLoggedInUserID)) {
                        mDailyRoutineLV.setVisibility(View.GONE);
                        loadDailyRioutineFromApi(mLoggedInUserID,mSelectDate.getText().toString().trim());
                    }
                }
            });
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The argument is parsed as MM/dd/yyyy and rewritten as yyyy-MM-dd in the default locale,
        // so month/day/year text becomes year-month-day. If parsing fails, date stays empty, so
        // neither the field nor the list is touched and the list stays hidden.
        if(AppUtils.stringNotEmpty(mLoggedInUserID) && AppUtils.stringNotEmpty(mSelectedDate)){
            String date = "";
            mDailyRoutineLV.setVisibility(View.GONE);
            SimpleDateFormat formatterOne = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
            try {
                Date d = formatterOne.parse(mSelectedDate);
                SimpleDateFormat formatterTwo = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                date = formatterTwo.format(d);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if(AppUtils.stringNotEmpty(date)) {
                mSelectDate.setText(date);
                loadDailyRioutineFromApi(mLoggedInUserID, date);
            }
        }
    }
    @Override
    protected void populateListAdapter() {
        // A new adapter is built on every call instead of updating the old one; a null or empty
        // list, including the one left by an empty response, shows the empty message.
        if (mRootView != null) {
            if (mDailyRotines != null && mDailyRotines.size() > 0) {
                mEerrorTV.setVisibility(View.GONE);
                mDailyRoutineLV.setVisibility(View.VISIBLE);
                mDailRoutine_List_Adapter_For_Parent = null;
                mDailRoutine_List_Adapter_For_Parent = new Peltavio_Daily_Routine_List_Adapter_For_Parent(mMainActivity, mDailyRotines);
                mDailyRoutineLV.setAdapter(mDailRoutine_List_Adapter_For_Parent);
            } else {
                mDailyRoutineLV.setVisibility(View.GONE);
                mEerrorTV.setVisibility(View.VISIBLE);
                mEerrorTV.setText("No Daily Sheet Assigned");
            }
        }
    }
    /*----------------------------------------------
                    APi Calling
     ---------------------------------------------- */
    private void loadDailyRioutineFromApi(final String user_id, final String selected_date) {
        if (mMainActivity.isNetWorkAvailble()) {
            mMainActivity.showLoader();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Runs on the worker thread, and the loader comes down before the response
                        // is examined.
                        final String serverResponse = ApiCallLegacy.getDailyRoutineListForParent(user_id,selected_date);
                        // The loader is cancelled for every response and for an exception.
                        mMainActivity.cancelLoader();
                        if (AppUtils.stringNotEmpty(serverResponse)) {
                            if ("404".equals(serverResponse)) {
                                System.out.println("SERVER_ERROR_404");
                                mMainActivity.alertShort("Unable to find user");
                                // removeCurrentFragment posts the back press to the main looper,
                                // which is what lets this worker thread call it.
                                removeCurrentFragment();
                            } else if ("500".equals(serverResponse)) {
                                System.out.println("SERVER_ERROR_500");
                                mMainActivity.alertShort("Unable to find user");
                                removeCurrentFragment();
                            } else {
                                // parse daily routines here--
                                mDailyRotines = JSONParser.parseDailyRoutineList(serverResponse);
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        populateListAdapter();
                                    }
                                });
                            }
                        } else {
                            // Clearing the list makes populateListAdapter show the empty message
                            // instead of rows from an earlier date.
                            mDailyRotines = null;
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    populateListAdapter();
                                }
                            });
                        }
                    } catch (Exception e) {
                        // Any exception, including one from parsing, alerts and cancels the
                        // loader, but leaves the list hidden and the earlier data in
                        // mDailyRotines.
                        e.printStackTrace();
                        mMainActivity.alertShort("Unable to find user");
                        mMainActivity.cancelLoader();
                    }
                }
            }).start();
        } else {
            // When offline, the alert shows and the list stays hidden, since both callers hide it
            // before calling.
            mMainActivity.alertNoInternet();
        }
    }
    @Override
    protected void removeCurrentFragment() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mMainActivity.onBackPressed();
            }
        });
    }
}
