/*
 * Shows one attendance request (a subject, a date, its classes and periods) as an expandable list
 * of students with one status per period. Teachers mark students present, late or absent one at a
 * time or all at once, then save and upload. onActivityCreated either reuses the retained student
 * list or calls loadAttendanceData, which picks a source: saved offline rows, the server's copy,
 * or a fresh roster from the local database. setUpPeriodList and populateListAdapter then build
 * the per-period map and the list. Each student's status list holds one letter per period ("P",
 * "L", "A", "U" or empty), and the bulk buttons, adapter callbacks and save checks all read or
 * rewrite those lists.
 */
package com.peltavio.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.peltavio.R;
import com.peltavio.activities.AppBaseActivity;
import com.peltavio.activities.AppConstants;
import com.peltavio.activities.FragmentTags;
import com.peltavio.activities.MainActivity;
import com.peltavio.adapter.Absent_DialogListAdapter1;
import com.peltavio.adapter.AttendenceExpandableListAdapter;
import com.peltavio.api.ApiHandler;
import com.peltavio.api.JSONParserV1;
import com.peltavio.bean.AbsentReason;
import com.peltavio.bean.AdvanceAttendanceInfo;
import com.peltavio.bean.AttendanceInfo;
import com.peltavio.customview.OnTimeSetOnView;
import com.peltavio.database.PeltavioDataBaseAdapter;
import com.peltavio.myinterface.CommonStatusListener;
import com.peltavio.myinterface.CustomDilaogListener;
import com.peltavio.myinterface.HasAttendance;
import com.peltavio.myinterface.OnAbsentReasonListener;
import com.peltavio.myinterface.OnStudentAdvancedAttendanceLoadListener;
import com.peltavio.receivers.ConnectionChangeReceiver;
import com.peltavio.util.AppUtils;
import com.peltavio.vModel.Period;
import com.peltavio.vServer.PeltavioRestClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TakeAdvanceAttendance extends AppBaseFragment {
    /**
     * Log tag, used here only when unregistering the connection receiver throws.
     */
    private static final String TAG = "TakeAttendance";
    //sort by
    private static int sortBy = OnSortClickListener.SORT_BY_NAME;
    /**
     * Created anew on each populateListAdapter run and stays null until the first student list is
     * shown, which is why every notify call checks it first.
     */
    AttendenceExpandableListAdapter attendenceExpandableListAdapter;
    /**
     * Bundle key under which onSaveInstanceState stores mAttendanceInfo and onActivityCreated
     * reads it back.
     */
    private final String ATTENDANCE_INFO = "ATTENDANCE_INFO";
    private TextView mErrorTV, mPresentAll, mLateAll, mAbsentAll;
    private View mRootView;
    private ExpandableListView attendenceELV;
    private ImageView mSort;
    //reciver
    private ConnectionChangeReceiver mConnectionChangeReciver;
    /**
     * Staggered fade-and-slide entry animation, built in onCreateView and replayed by both sort
     * methods through startLayoutAnimation.
     */
    private LayoutAnimationController controller;
    // attendence type constants
    public static final String PRESENT = "present";
    public static final String LATE = "late";
    public static final String ABSENT = "absent";
    /**
     * The request being edited. It is read from the "advanceAttendance" argument, replaced by the
     * saved copy after a restore, and supplies the subject id, date, class list, period list and
     * credits to every load and upload.
     */
    @Nullable
    private AdvanceAttendanceInfo mAttendanceInfo = null;
    /**
     * Maps a student's user id to that student's per-period entries, one clone per period, built
     * by setUpPeriodList and handed to the adapter alongside mAttendanceList.
     */
    private HashMap<String, List<AdvanceAttendanceInfo>> periodAttendencelist;
    /*mDbAdapter helps to insert offline attendance data into database*/
    private PeltavioDataBaseAdapter mDbAdapter;
    private SharedPreferences mpref;
    private Button uploadButton;
    // to check current state of user
    private boolean isAllPresent = false, isAllLate = false, isAllAbsent = false;
    /*list to hold student attendance information*/
    private List<AdvanceAttendanceInfo> mAttendanceList;

    /**
     * Saves the marks locally and, when a network is available, uploads them; its label changes
     * with the advanced-attendance mode but the click handling does not.
     */
    private Button mSaveBT;

    /**
     * Absent reasons cached after the first successful load, so later reason dialogs skip the
     * network call.
     */
    private List<AbsentReason> mData;

    /**
     * Replaced by the first student's default check-in time whenever a non-empty list comes from
     * the server.
     */
    private String defaultCheckInTime = "10:00:00";

    public TakeAdvanceAttendance() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.debug("TakeAttendance onCreate");
        // Keeps this instance, and so mAttendanceList, periodAttendencelist and the isAll flags,
        // across configuration changes; onActivityCreated relies on that to show the retained list
        // without reloading.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        AppUtils.debug("TakeAttendance onCreateView");
        // getArguments() must be non-null and hold an AdvanceAttendanceInfo under
        // "advanceAttendance"; this runs on every view creation, so a saved copy restored later in
        // onActivityCreated takes precedence.
        mAttendanceInfo = (AdvanceAttendanceInfo) getArguments().getSerializable("advanceAttendance");
        mRootView = inflater.inflate(R.layout.fragment_take_advance_attendance, container, false);
        AnimationSet set = new AnimationSet(true);

        Animation animationAlpha = new AlphaAnimation(0.0f, 1.0f);
        Animation animationTranslate = new TranslateAnimation(0, 0, 500, 0);

        animationAlpha.setDuration(300);
        animationTranslate.setDuration(300);

        set.addAnimation(animationAlpha);
        set.addAnimation(animationTranslate);
        // The alpha (0 to 1) and slide (500 px up to 0) both last 300 ms, and a delay of 0.5
        // staggers each row by half that duration, 150 ms after the previous one.
        controller = new LayoutAnimationController(set, 0.5f);
        // Only created when absent, so a retained instance keeps the period map it already built.
        if (periodAttendencelist == null)
            periodAttendencelist = new HashMap<>();

        initViews();
        return mRootView;
    }


    /**
     * Requires mAttendanceInfo and mAttendanceList to be set. For each student it builds one clone
     * per requested period, sets that period on the clone, and stores the clones under the
     * student's user id. With 2 students and 3 periods the map ends up with 2 keys, each holding 3
     * entries. A student with an empty status list gets ["U", "U", "U"]; students loaded with
     * statuses keep them.
     */
    private void setUpPeriodList() {
        List<Period> periodList = mAttendanceInfo.getPeriodList();

        for (int i = 0; i < mAttendanceList.size(); i++) {
            List<AdvanceAttendanceInfo> attendanceInfoList = new ArrayList<>();
            List<String> attendanceStatus = new ArrayList<>();
            for (int j = 0; j < periodList.size(); j++) {
                // If clone() throws, this fresh empty object is kept instead, so the map still
                // gets one entry per period.
                AdvanceAttendanceInfo a = new AdvanceAttendanceInfo();
                try {
                    a = (AdvanceAttendanceInfo) mAttendanceList.get(i).clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
                // One "U" (not taken) is queued per period; the list is only used when the student
                // has no statuses yet.
                attendanceStatus.add("U");
                attendanceInfoList.add(a);
                attendanceInfoList.get(j).setPeriod(periodList.get(j));
            }
            // Statuses already loaded from the database or server are not overwritten, so saved
            // marks survive this setup.
            if (mAttendanceList.get(i).getAttedenceStatus().size() == 0) {
                mAttendanceList.get(i).setAttedenceStatus(attendanceStatus);
            }
            mAttendanceList.get(i).setPeriodList(periodList);
            // A later student with the same user id replaces the earlier entry in the map.
            periodAttendencelist.put(mAttendanceList.get(i).getUserId(), attendanceInfoList);

        }

    }

    /**
     * initialize the UI component
     */
    @Override
    protected void initViews() {
        if (mRootView != null) {
            // Looks up the list, the three bulk buttons, the error text, both action buttons and
            // the sort icon, and wires their clicks. Nothing is done if the root view was not
            // inflated.
            attendenceELV = (ExpandableListView)mRootView. findViewById(R.id.advanceAttendanceUserList);
            attendenceELV.setLayoutAnimation(controller);
            attendenceELV.setVisibility(View.VISIBLE);
            attendenceELV.setEmptyView(mErrorTV);
            mPresentAll = (TextView)mRootView. findViewById(R.id.presentAll);
            mLateAll = (TextView)mRootView. findViewById(R.id.lateAll);
            mAbsentAll = (TextView) mRootView.findViewById(R.id.absentAll);
            // The three bulk buttons pass the current mAttendanceList, so they act on whatever
            // list was last loaded.
            mPresentAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presentAllHandle(mAttendanceList);
                }
            });

            mLateAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lateAllHandle(mAttendanceList);
                }
            });

            mAbsentAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    absentAllHandle(mAttendanceList);
                }
            });
            mErrorTV = (TextView)mRootView. findViewById(R.id.errorTV);
            uploadButton = (Button)mRootView. findViewById(R.id.uploadButton);
            mSaveBT = (Button) mRootView.findViewById(R.id.saveButton);
            // Only the label depends on the advanced-attendance mode; the click handler below is
            // the same in both modes.
            if (MainActivity.hasAdvancedAttendance) {
                mSaveBT.setText("Submit");
            } else {
                mSaveBT.setText("Save");
            }
            mSaveBT.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Three outcomes: every period of every student marked saves and sends at
                    // once; nothing marked at all shows a toast; a partial set asks for
                    // confirmation and saves only if the user continues. For example, statuses
                    // ["P","U"] for one student and ["A","A"] for another reach the confirmation.
                    if (areAllSelected()) {
                        // Marks are written to the local database before any upload attempt, so
                        // they are kept even if the upload fails or no network is available.
                        mDbAdapter.insertOfflineAttendance(mAttendanceList);
                        if (MainActivity.mAct.isNetWorkAvailble()) {
                            uploadAttendanceInfo();
                        } else {
                            // Offline, the activity's own connection listener is started and the
                            // screen returns to the attendance section with the marks stored
                            // locally.
                            MainActivity.mAct.initConnectionListener();
                            mMainActivity.selectFragmentScreen(FragmentTags.PELTAVIO_ATTENDANCE_SECTION);
                        }
                    } else if (noneSelected()) {
                        Toast.makeText(mMainActivity, "Please take attendance before uploading", Toast.LENGTH_SHORT).show();
                    } else {
                        // Continuing runs the same save-then-upload-or-defer steps as the fully
                        // marked case.
                        mMainActivity.alertDialog("Warning!", "Attendance of some students has not been taken.\nDo you want to continue?", "Continue", "No", new CustomDilaogListener() {
                            @Override
                            public void onClickOk() {
                                mDbAdapter.insertOfflineAttendance(mAttendanceList);
                                if (MainActivity.mAct.isNetWorkAvailble()) {
                                    uploadAttendanceInfo();
                                } else {
                                    MainActivity.mAct.initConnectionListener();
                                    mMainActivity.selectFragmentScreen(FragmentTags.PELTAVIO_ATTENDANCE_SECTION);
                                }
                            }

                            @Override
                            public void onClickCancel() {

                            }
                        });
                    }
                }
            });
            uploadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unlike the save button, this always tries the upload after saving and leaves
                    // the network handling to uploadAttendanceInfo and the API handler.
                    if (areAllSelected()) {
                        mDbAdapter.insertOfflineAttendance(mAttendanceList);
                        uploadAttendanceInfo();
                    } else if (noneSelected()) {
                        Toast.makeText(mMainActivity, "Please take attendance before uploading", Toast.LENGTH_SHORT).show();
                    } else {
                        mMainActivity.alertDialog("Warning!", "Attendance of some students has not been taken.\nDo you want to continue?", "Continue", "No", new CustomDilaogListener() {
                            @Override
                            public void onClickOk() {
                                mDbAdapter.insertOfflineAttendance(mAttendanceList);
                                uploadAttendanceInfo();
                            }

                            @Override
                            public void onClickCancel() {

                            }
                        });
                    }
                }
            });
            mSort = (ImageView)mRootView. findViewById(R.id.sort);
            // Each tap alternates between name order and roll-number order; the first tap sorts by
            // name.
            mSort.setOnClickListener(new OnSortClickListener());
        }
    }


    /**
     * Builds a receiver whose connected callback uploads the saved attendance 2000 ms after the
     * network returns; disconnection is ignored. The receiver is only created here, and
     * uploadAttendanceInfo unregisters it after a successful upload.
     */
    private void initConnectionListener() {
        mConnectionChangeReciver = new ConnectionChangeReceiver(new ConnectionChangeReceiver.ConnectionChangeListener() {

            @Override
            public void onNetworkDisconnected() {
                //Nothing to do
            }

            @Override
            public void onNetworkConnected() {

                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        uploadAttendanceInfo();
                    }
                };

                // The upload is queued on the Handler of the thread that receives the callback.
                new Handler().postDelayed(r, 2000);
            }
        });

    }

    /**
     * Only "NULL", "U" and an empty status count as not taken, compared case-insensitively. An
     * empty list of students returns true.
     */
    private boolean areAllSelected() {
        // No list loaded yet counts as incomplete, so the save and upload buttons never send in
        // that state.
        if (mAttendanceList == null)
            return false;
        for (AdvanceAttendanceInfo info : mAttendanceList) {
            for (int i = 0; i < info.getAttedenceStatus().size(); i++) {
                if (info.getAttedenceStatus().get(i).equalsIgnoreCase("NULL") || info.getAttedenceStatus().get(i).equalsIgnoreCase("U") || info.getAttedenceStatus().get(i).isEmpty())
                    return false;
            }
        }
        return true;
    }

    /**
     * True when no period of any student is "P", "L" or "A" (case-insensitive); a null list also
     * counts as nothing selected. Entries such as "U" or "" do not count as marked.
     */
    private boolean noneSelected() {
        if (mAttendanceList == null)
            return true;
        for (AdvanceAttendanceInfo info : mAttendanceList) {
            for (int i = 0; i < info.getAttedenceStatus().size(); i++) {
                if (info.getAttedenceStatus().get(i).equalsIgnoreCase("P") || info.getAttedenceStatus().get(i).equalsIgnoreCase("L") || info.getAttedenceStatus().get(i).equalsIgnoreCase("A"))
                    return false;
            }
        }
        return true;
    }


    /**
     * Toggles all present. When the flag is already set, every status is cleared to "", the int
     * status to -1 and the attendance text to "", and all three buttons return to their plain
     * style. Otherwise every period of every student becomes "P", the present button turns green
     * with white text and the other two flags are cleared. Each student's status list keeps its
     * length.
     */
    private void presentAllHandle(@NonNull final List<AdvanceAttendanceInfo> mInfo) {

        if (isAllPresent) {
            for (AdvanceAttendanceInfo info : mInfo) {
                List<String> status = new ArrayList<>();
                for (int i = 0; i < info.getAttedenceStatus().size(); i++) {
                    status.add("");
                }
                info.setAttedenceStatus(status);
                info.setStatus(-1);
                info.setAttendance("");
            }
            isAllPresent = false;
            mPresentAll.setBackgroundResource(R.drawable.rounded_button);
            isAllLate = false;
            mLateAll.setBackgroundResource(R.drawable.rounded_button);

            isAllAbsent = false;
            mAbsentAll.setBackgroundResource(R.drawable.rounded_button);

            mPresentAll.setTextColor(getResources().getColor(R.color.black));
        } else {

            // An empty list leaves the flags and button styles unchanged, so the button cannot
            // switch on with no students.
            if (mInfo != null && mInfo.size() > 0) {

                for (AdvanceAttendanceInfo info : mInfo) {
                    List<String> status = new ArrayList<>();
                    for (int i = 0; i < info.getAttedenceStatus().size(); i++) {
                        status.add("P");
                    }
                    info.setAttedenceStatus(status);
                    info.setStatus(AppConstants.PRESENT);
                    info.setAttendance(PRESENT);
                }
                isAllPresent = true;
                mPresentAll.setBackgroundResource(R.drawable.rounded_button_green);

                isAllLate = false;
                mLateAll.setBackgroundResource(R.drawable.rounded_button);

                isAllAbsent = false;
                mAbsentAll.setBackgroundResource(R.drawable.rounded_button);

                mPresentAll.setTextColor(getResources().getColor(R.color.white));
            }

        }
        // The adapter is notified in both branches so the rows redraw with the new letters.
        if (attendenceExpandableListAdapter != null)
            attendenceExpandableListAdapter.notifyDataSetChanged();
    }


    /**
     * Same toggle as presentAllHandle but with "L", AppConstants.LATE and the orange style.
     * Clearing resets all three flags and every status to "", and setting clears the present and
     * absent flags.
     */
    private void lateAllHandle(@NonNull final List<AdvanceAttendanceInfo> mInfo) {

        if (isAllLate) {
            for (AdvanceAttendanceInfo info : mInfo) {
                List<String> status = new ArrayList<>();
                for (int i = 0; i < info.getAttedenceStatus().size(); i++) {
                    status.add("");
                }
                info.setAttedenceStatus(status);
                info.setStatus(-1);
                info.setAttendance("");
            }

            isAllPresent = false;
            mPresentAll.setBackgroundResource(R.drawable.rounded_button);


            isAllLate = false;
            mLateAll.setBackgroundResource(R.drawable.rounded_button);

            isAllAbsent = false;
            mAbsentAll.setBackgroundResource(R.drawable.rounded_button);

            mLateAll.setTextColor(getResources().getColor(R.color.black));

        } else {
            if (mInfo != null && mInfo.size() > 0) {

                for (AdvanceAttendanceInfo info : mInfo) {
                    List<String> status = new ArrayList<>();
                    for (int i = 0; i < info.getAttedenceStatus().size(); i++) {
                        status.add("L");
                    }
                    info.setAttedenceStatus(status);
                    info.setStatus(AppConstants.LATE);
                    info.setAttendance(LATE);
                }
                isAllLate = true;
                mLateAll.setBackgroundResource(R.drawable.rounded_button_orange);

                isAllPresent = false;
                mPresentAll.setBackgroundResource(R.drawable.rounded_button);

                isAllAbsent = false;
                mAbsentAll.setBackgroundResource(R.drawable.rounded_button);


                mLateAll.setTextColor(getResources().getColor(R.color.white));
            }
        }
        if (attendenceExpandableListAdapter != null)
            attendenceExpandableListAdapter.notifyDataSetChanged();
    }


    /**
     * Same toggle as presentAllHandle but with "A", AppConstants.ABSENT and the red style;
     * clearing empties every period status and sets the int status to -1.
     */
    private void absentAllHandle(@NonNull final List<AdvanceAttendanceInfo> mInfo) {

        if (isAllAbsent) {
            for (AdvanceAttendanceInfo info : mInfo) {
                List<String> status = new ArrayList<>();
                for (int i = 0; i < info.getAttedenceStatus().size(); i++) {
                    status.add("");
                }
                info.setAttedenceStatus(status);
                info.setStatus(-1);
                info.setAttendance("");

            }
            isAllPresent = false;
            mPresentAll.setBackgroundResource(R.drawable.rounded_button);
            isAllLate = false;
            mLateAll.setBackgroundResource(R.drawable.rounded_button);

            isAllAbsent = false;
            mAbsentAll.setBackgroundResource(R.drawable.rounded_button);

            mAbsentAll.setTextColor(getResources().getColor(R.color.black));
        } else {

            if (mInfo != null && mInfo.size() > 0) {
                for (AdvanceAttendanceInfo info : mInfo) {
                    List<String> status = new ArrayList<>();
                    for (int i = 0; i < info.getAttedenceStatus().size(); i++) {
                        status.add("A");
                    }
                    info.setAttedenceStatus(status);
                    info.setStatus(AppConstants.ABSENT);
                    info.setAttendance(ABSENT);
                }
                isAllAbsent = true;
                mAbsentAll.setBackgroundResource(R.drawable.rounded_button_red);

                isAllLate = false;
                mLateAll.setBackgroundResource(R.drawable.rounded_button);

                isAllPresent = false;
                mPresentAll.setBackgroundResource(R.drawable.rounded_button);


                mAbsentAll.setTextColor(getResources().getColor(R.color.white));
            }
        }
        if (attendenceExpandableListAdapter != null)
            attendenceExpandableListAdapter.notifyDataSetChanged();
    }

    /**
     * Overwrites each existing entry in place with the same status, so the list keeps its length
     * and no period is added or removed.
     */
    void setIndividualStatus(@NonNull AttendanceInfo mInfo, int position, String attendanceStatus) {
        List<String> status = mInfo.getAttedenceStatus();
        for (int i = 0; i < status.size(); i++) {
            status.set(i, attendanceStatus);
        }
    }

    /**
     * Recomputes the three isAll flags from the students' current statuses and restyles the bulk
     * buttons to match. The work is queued on the Handler of the calling thread, so it runs after
     * the current click or callback finishes.
     */
    void updateAllPresentOption(@NonNull final List<AdvanceAttendanceInfo> mInfo) {

        Runnable r = new Runnable() {
            @Override
            public void run() {
                // Counts students from 1 so the first student can set a flag without it already
                // being true.
                int i = 1;
                for (AdvanceAttendanceInfo info : mInfo) {


                    // The first student sets the flag that matches its uniform status, and each
                    // later student keeps a flag only if it shares it; once all flags are cleared
                    // they stay cleared. Example: present, present, late ends with every flag
                    // false. An empty list leaves the flags as they were.
                    if (info.isAllPresent() && (isAllPresent || i == 1)) {
                        isAllPresent = true;
                        isAllLate = false;
                        isAllAbsent = false;
                    } else if (info.isAllLate() && (isAllLate || i == 1)) {
                        isAllLate = true;
                        isAllAbsent = false;
                        isAllPresent = false;
                    } else if (info.isAllAbsent() && (isAllAbsent || i == 1)) {
                        isAllAbsent = true;
                        isAllPresent = false;
                        isAllLate = false;
                    } else {
                        isAllPresent = false;
                        isAllLate = false;
                        isAllAbsent = false;
                    }
                    i++;
                }

                if (!isAllPresent) {
                    mPresentAll.setTextColor(getResources().getColor(R.color.black));
                    mPresentAll.setBackgroundResource(R.drawable.rounded_button);
                }
                if (!isAllLate) {
                    mLateAll.setTextColor(getResources().getColor(R.color.black));
                    mLateAll.setBackgroundResource(R.drawable.rounded_button);
                }
                if (!isAllAbsent) {
                    mAbsentAll.setTextColor(getResources().getColor(R.color.black));
                }
                // The absent background is reset every time and restored to red below if the
                // absent flag is still set.
                mAbsentAll.setBackgroundResource(R.drawable.rounded_button);


                if (isAllPresent) {
                    mPresentAll.setTextColor(getResources().getColor(R.color.white));
                    mPresentAll.setBackgroundResource(R.drawable.rounded_button_green);

                    mLateAll.setBackgroundResource(R.drawable.rounded_button);
                    mAbsentAll.setBackgroundResource(R.drawable.rounded_button);
                }
                if (isAllLate) {
                    mLateAll.setTextColor(getResources().getColor(R.color.white));
                    mLateAll.setBackgroundResource(R.drawable.rounded_button_orange);

                    mAbsentAll.setBackgroundResource(R.drawable.rounded_button);
                    mPresentAll.setBackgroundResource(R.drawable.rounded_button);
                }
                if (isAllAbsent) {
                    mAbsentAll.setTextColor(getResources().getColor(R.color.white));
                    mAbsentAll.setBackgroundResource(R.drawable.rounded_button_red);

                    mPresentAll.setBackgroundResource(R.drawable.rounded_button);
                    mLateAll.setBackgroundResource(R.drawable.rounded_button);
                }
            }
        };

        // new Handler() binds to the current thread's looper, so this must be called from a thread
        // that has one, such as the UI thread.
        new Handler().post(r);

    }

    /**
     * Only the request info is saved, under ATTENDANCE_INFO.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Only the request info is saved. The retained instance keeps the student list with its
        // marks across a configuration change; after a process restart the list is rebuilt from
        // the database or the server.
        outState.putSerializable(ATTENDANCE_INFO, mAttendanceInfo);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The order matters. A retained list is shown again without reloading. Failing that, the
        // request triggers a full load. With neither, populateListAdapter shows "No Students".
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            mAttendanceInfo = (AdvanceAttendanceInfo) savedInstanceState
                    .getSerializable(ATTENDANCE_INFO);
        }
        if (mAttendanceList != null) {
            populateListAdapter();
        } else if (mAttendanceInfo != null) {
            loadAttendanceData(mAttendanceInfo);
        } else {
            populateListAdapter();
        }
    }

    /**
     * Posts to the main looper and rebuilds the adapter from mAttendanceList and the period map.
     * It sorts by roll number, attaches the adapter, syncs the bulk buttons and registers both
     * listener sets. A null or empty list hides the list and shows "No Students" instead.
     */
    @Override
    protected void populateListAdapter() {
        Runnable r = new Runnable() {

            @Override
            public void run() {
                if (mAttendanceList != null && mAttendanceList.size() > 0) {
                    mErrorTV.setVisibility(View.GONE);
                    attendenceELV.setVisibility(View.VISIBLE);
                    attendenceExpandableListAdapter = new AttendenceExpandableListAdapter(mMainActivity, mAttendanceList, periodAttendencelist);
                    // Sorting happens after the adapter exists, because the sort notifies it, and
                    // before it is attached, so the first display is already in roll order.
                    sortStudentsByRollNumber();
                    attendenceELV.setAdapter(attendenceExpandableListAdapter);

                    updateAllPresentOption(mAttendanceList);
                    attendenceExpandableListAdapter
                            .setOnAttendanceInfoListener(new AttendenceExpandableListAdapter.AttendanceInfoListener() {

                                // Row-level choices set every period of that student to one
                                // letter, redraw and resync the bulk buttons. Profile, reason and
                                // time events do nothing at this level.
                                @Override
                                public void onPresent(@NonNull AdvanceAttendanceInfo mInfo) {
                                    mInfo.setAllAttedenceStatus("P");
                                    if (attendenceExpandableListAdapter != null)
                                        attendenceExpandableListAdapter.notifyDataSetChanged();
                                    updateAllPresentOption(mAttendanceList);
                                }

                                @Override
                                public void onAbsent(@NonNull AdvanceAttendanceInfo mInfo) {
                                    mInfo.setAllAttedenceStatus("A");
                                    if (attendenceExpandableListAdapter != null)
                                        attendenceExpandableListAdapter.notifyDataSetChanged();
                                    updateAllPresentOption(mAttendanceList);
                                }

                                @Override
                                public void onLate(@NonNull AdvanceAttendanceInfo mInfo) {
                                    mInfo.setAllAttedenceStatus("L");
                                    if (attendenceExpandableListAdapter != null)
                                        attendenceExpandableListAdapter.notifyDataSetChanged();
                                    updateAllPresentOption(mAttendanceList);
                                }

                                @Override
                                public void onProfileView(AdvanceAttendanceInfo mInfo) {
                                }

                                @Override
                                public void onReasonChange(AdvanceAttendanceInfo mInfo) {

                                }

                                @Override
                                public void onEntryTimeChange(AdvanceAttendanceInfo mInfo) {

                                }
                            });
                    // Period-level changes are applied inside the adapter; here they only trigger
                    // a recount of the bulk buttons. Profile taps are ignored.
                    attendenceExpandableListAdapter.setOnPeriodAttendanceInfoListener(new AttendenceExpandableListAdapter.PeriodAttendanceInfoListener() {
                        @Override
                        public void onPresent(AdvanceAttendanceInfo mInfo) {
                            updateAllPresentOption(mAttendanceList);
                        }

                        @Override
                        public void onAbsent(AdvanceAttendanceInfo mInfo) {
                            updateAllPresentOption(mAttendanceList);
                        }

                        @Override
                        public void onLate(AdvanceAttendanceInfo mInfo) {
                            updateAllPresentOption(mAttendanceList);
                        }

                        @Override
                        public void onProfileView(AdvanceAttendanceInfo mInfo) {
                        }

                        @Override
                        public void onReasonChange(AdvanceAttendanceInfo mInfo) {
                            updateAllPresentOption(mAttendanceList);
                        }

                        @Override
                        public void onEntryTimeChange(AdvanceAttendanceInfo mInfo) {
                            updateAllPresentOption(mAttendanceList);
                        }
                    });
                } else {
                    // With no students the list view is hidden and the error text replaces it.
                    attendenceELV.setVisibility(View.GONE);
                    mErrorTV.setVisibility(View.VISIBLE);
                    mErrorTV.setText("No Students");
                }

            }
        };
        // Requires the fragment to be attached, since getActivity() supplies the main looper; the
        // callers include network callbacks.
        new Handler(getActivity().getMainLooper()).post(r);
    }


    /**
     * Picks where the list comes from. Online, the server is asked whether attendance already
     * exists, and the answer is combined with the local flag: both existing lets the user choose
     * Web or App, local only reads the database, server only fetches from the web, and neither
     * builds a fresh roster. Offline, local rows win, otherwise a fresh roster.
     */
    void loadAttendanceData(@NonNull final AdvanceAttendanceInfo attendance) {
        // The database adapter is only created here, and the fetch, save and upload paths use it
        // afterwards, so this must run before them.
        mDbAdapter = new PeltavioDataBaseAdapter(getContext());
        final boolean hasAttendance = mDbAdapter.countOfflineAttedanceRows(attendance);
        AppUtils.error("Count");
        ApiHandler mApiHandler = ApiHandler.getInstance(mMainActivity);
        if (MainActivity.mAct.isNetWorkAvailble()) {
            if (mApiHandler != null) {
                Map<String, String> mPostItems = new HashMap<>();
                // The check request is built from mAttendanceInfo; onActivityCreated passes that
                // same object as the parameter.
                mPostItems.put("jsonData",
                        parseCheckAttendancePostInfo(mAttendanceInfo));
                // check with server
                mApiHandler.onHasAttendanceApi(mPostItems, new HasAttendance() {

                    @Override
                    public void onSuccess(boolean hasAttendanceForpresentDate) {
                        // The dialog's positive button ("Web") loads the server copy; the negative
                        // button ("App") keeps the locally saved marks.
                        if (hasAttendance && hasAttendanceForpresentDate) {
                            MainActivity.mAct.alertDialog("Warning!", "Attendance has been taken from App as well as Web.Do you want to go with Web?", "Web", "App", new CustomDilaogListener() {
                                @Override
                                public void onClickOk() {
                                    fetchAttendanceDataFromWeb(attendance);
                                }

                                @Override
                                public void onClickCancel() {
                                    fetchAttendanceDatafromDB();
                                }
                            });

                        } else if (hasAttendance) {
                            fetchAttendanceDatafromDB();
                        } else if (hasAttendanceForpresentDate) {
                            fetchAttendanceDataFromWeb(attendance);
                        } else {
                            fetchFreshAttendanceDataFromDB(attendance);
                        }
                    }

                    @Override
                    public void onFailure() {

                    }
                }, true, mAttendanceInfo.getSubjectId(), mAttendanceInfo.getDate());
            }
        } else {
            // check in local db
            if (hasAttendance) {
                fetchAttendanceDatafromDB();
            } else {
                fetchFreshAttendanceDataFromDB(attendance);
            }
        }
    }

    /**
     * Rebuilds the list from locally saved rows for each class of the request. It then pads any
     * periods missing from the saved rows, adds the last 7 days of attendance, builds the period
     * map and shows the list. An empty or absent class list leaves mAttendanceList empty and shows
     * nothing new.
     */
    public void fetchAttendanceDatafromDB() {
        mAttendanceList = new ArrayList<>();
        if (mAttendanceInfo != null) {
            List<com.peltavio.bean.Class> classList;
            if (mAttendanceInfo.getClassList() != null)
                classList = mAttendanceInfo.getClassList();
            else
                classList = new ArrayList<>();
            if (classList.size() == 0) {

            } else {
                int i;
                for (i = 0; i < classList.size(); i++) {
                    // Saved rows are looked up by class-section-subject id in advanced mode and by
                    // class-section id otherwise.
                    if (MainActivity.hasAdvancedAttendance) {
                        mAttendanceList.addAll(mDbAdapter.displayOfflineAttendance(mAttendanceInfo, classList.get(i).getClassSectionSubjectId()));
                    } else {
                        mAttendanceList.addAll(mDbAdapter.displayOfflineAttendance(mAttendanceInfo, classList.get(i).getClassSectionId()));
                    }
                }
                // The first student's period list stands for all. Each requested period whose id
                // is not found (case-insensitive) is inserted at its request index for every
                // student, with "U" at the same index and the request's subject id. Example:
                // requested [P1, P2, P3] and saved [P1, P3] gives an insert at index 1, so periods
                // become [P1, P2, P3] and statuses [x, "U", y].
                if (mAttendanceList.size() > 0 && mAttendanceInfo.getPeriodList().size() > mAttendanceList.get(0).getPeriodList().size()) {
                    //adding needed period to mAttendanceList
                    List<Period> neededPeriod = mAttendanceInfo.getPeriodList();
                    List<Period> actualPeriod = mAttendanceList.get(0).getPeriodList();
                    for (i = 0; i < neededPeriod.size(); i++) {
                        boolean flag = false;
                        String id = neededPeriod.get(i).getPeriodId();
                        for (int j = 0; j < actualPeriod.size(); j++) {
                            if (actualPeriod.get(j).getPeriodId().equalsIgnoreCase(id)) {
                                flag = true;
                                break;
                            }
                        }
                        if (!flag) {
                            for (int k = 0; k < mAttendanceList.size(); k++) {
                                mAttendanceList.get(k).getPeriodList().add(i, neededPeriod.get(i));
                                mAttendanceList.get(k).getAttedenceStatus().add(i, "U");
                                mAttendanceList.get(k).setSubjectId(mAttendanceInfo.getSubjectId());
                            }
                        }
                    }
                }
                // Adds recent history to the loaded students before the period map is built from
                // them.
                mDbAdapter.fetchLast7DaysAttendance(mAttendanceList, mAttendanceInfo.getDate());
                setUpPeriodList();
                populateListAdapter();
            }
        }
    }


    /**
     * Builds a new roster from the local database for every class of the request. It then loads
     * recent history and sets up the per-period map. An empty result shows the blocking error
     * dialog instead of the list.
     */
    public void fetchFreshAttendanceDataFromDB(@NonNull AdvanceAttendanceInfo attendance) {
        List<com.peltavio.bean.Class> classes = attendance.getClassList();
        mAttendanceList = new ArrayList<>();
        for (int i = 0; i < classes.size(); i++) {
            mAttendanceList.addAll(mDbAdapter.fetchStudentDetailsOfflineAttendance(classes.get(i).getClassSectionSubjectId(), classes.get(i).getClassID(), classes.get(i).getClassSectionId(), attendance.getDate(), attendance.getSubjectId()));
        }
        mDbAdapter.fetchLast7DaysAttendance(mAttendanceList, mAttendanceInfo.getDate());
        setUpPeriodList();
        if (mAttendanceList.size() > 0) {
            populateListAdapter();
        } else {
            showAttendanceErrorDialog();
        }

    }

    /**
     * Not cancelable, so the only way out is OK, which pops this fragment off the back stack at
     * once. It is posted to the UI thread because callers include network callbacks.
     */
    private void showAttendanceErrorDialog() {
        mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setCancelable(false);
                builder.setTitle("Alert!").setMessage("No students found! Press OK to go back.")
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                getFragmentManager().popBackStackImmediate();
                            }
                        }).setIcon(android.R.drawable.ic_dialog_alert).show();
            }
        });
    }

    /**
     * Loads the student list from the server using the request JSON. A non-empty result replaces
     * mAttendanceList and rebuilds the period map. An empty result keeps the previous list, which
     * populateListAdapter then shows or reports as "No Students". A load failure shows the
     * blocking error dialog.
     */
    public void fetchAttendanceDataFromWeb(@NonNull AdvanceAttendanceInfo attendance) {
        ApiHandler mApiHandler = ApiHandler.getInstance(mMainActivity);
        if (mApiHandler != null) {
            Map<String, String> mPostItems = new HashMap<>();
            mPostItems.put("json", parseAttendencepostinfo(attendance));
            mApiHandler.onLoadAdvanceStudentList(mPostItems,
                    new OnStudentAdvancedAttendanceLoadListener() {

                        @Override
                        public void onStudentList(
                                @NonNull List<AdvanceAttendanceInfo> mData) {

                            if (mData != null && mData.size() != 0) {
                                // The first student's value becomes the screen's default check-in
                                // time.
                                defaultCheckInTime = mData.get(0).getDefaultCheckInTime();
                                mAttendanceList = mData;
                                setUpPeriodList();
                            }
                            populateListAdapter();
                        }

                        @Override
                        public void onStudentsListLoadFailure() {
                            showAttendanceErrorDialog();
                        }
                    }, true, mAttendanceInfo.getSubjectId(), mAttendanceInfo.getDate());
        }
    }

    /**
     * Builds the student-list request: class and section ids, an array of class-section-subject
     * ids, the date, the school id, the advanced flag and the period ids. With periods enabled the
     * ids come from the request's own id list, otherwise from each class. If a JSONException is
     * thrown the fields put so far are still returned.
     */
    String parseAttendencepostinfo(@NonNull AdvanceAttendanceInfo attendanceInfo) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("class_id", attendanceInfo.getClassId());
            jsonObject.put("class_section_id", attendanceInfo.getClassSectionId());

            List<com.peltavio.bean.Class> classes = attendanceInfo.getClassList();
            JSONArray cl = new JSONArray();
            if (MainActivity.hasPeriods) {
                for (String c : attendanceInfo.getClassSectionSubjectIdList()) {
                    cl.put(c);
                }
            } else {
                for (com.peltavio.bean.Class c : classes) {
                    cl.put(c.getClassSectionSubjectId());
                }
            }
            jsonObject.put("class_section_subject_id", cl);
            jsonObject.put("date", attendanceInfo.getDate());
            jsonObject.put("school_id", mMainActivity.getSchoolID());
            jsonObject.put("isAdvanced", MainActivity.hasAdvancedAttendance);
            JSONArray periodArray = new JSONArray();
            for (Period p : attendanceInfo.getPeriodList()) {
                periodArray.put(p.getPeriodId());
            }
            jsonObject.put("periods", periodArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("ATTENDANCE_DEBUG", jsonObject.toString());
        return jsonObject.toString();
    }

    /**
     * Builds one entry per class and period pair, so 2 classes and 3 periods give 6 objects, each
     * with the class-section-subject id, the period id and the date. Returns null if any put
     * fails.
     */
    @Nullable
    String parseCheckAttendancePostInfo(@NonNull AdvanceAttendanceInfo mAttendanceInfo) {
        JSONArray jsonArray = new JSONArray();
        List<com.peltavio.bean.Class> classList = mAttendanceInfo.getClassList();
        List<Period> periodList = mAttendanceInfo.getPeriodList();
        try {
            for (int i = 0; i < classList.size(); i++) {
                String classSectionSubjectId = classList.get(i).getClassSectionSubjectId();
                for (int j = 0; j < periodList.size(); j++) {
                    JSONObject jsonObject = new JSONObject();
                    if (MainActivity.hasAdvancedAttendance) {
                        jsonObject.put("classSectionSubjectId", classSectionSubjectId);
                    } else {
                        // Outside advanced mode the subject is not part of the check and "-1" is
                        // sent in its place.
                        jsonObject.put("classSectionSubjectId", "-1");
                    }
                    jsonObject.put("periodId", periodList.get(j).getPeriodId());
                    jsonObject.put("attendanceDate", mAttendanceInfo.getDate());
                    jsonArray.put(jsonObject);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        AppUtils.error(jsonArray.toString());
        return jsonArray.toString();
    }

    /**
     * On a chosen time the student is marked late with that check-in time, the rows redraw and the
     * bulk buttons are recounted.
     */
    private void showLateTimeDialog(@NonNull final AttendanceInfo mAttendanceInfo) {
        final OnTimeSetOnView onTimeSetOnView = new OnTimeSetOnView(null,
                mMainActivity);
        onTimeSetOnView.setTimeSetListener(new OnTimeSetOnView.onTimeSetListener() {

            @Override
            public void onTimeSet(String time) {

                mAttendanceInfo.setStatus(AppConstants.LATE);
                mAttendanceInfo.setCheckinTime(time);
                mAttendanceInfo.setAttendance(LATE);
                if (attendenceExpandableListAdapter != null)
                    attendenceExpandableListAdapter.notifyDataSetChanged();
                updateAllPresentOption(mAttendanceList);
            }
        });
    }

    /**
     * Reuses cached reasons when any exist. Otherwise it loads them for the current user, caches
     * them in mData, and opens the dialog on the main looper because the result arrives in a
     * network callback.
     */
    void loadAbsentReason(@NonNull final AttendanceInfo mInfo) {

        if (mData != null && mData.size() > 0) {
            showReasonDialog(mInfo, mData);
        } else {
            ApiHandler mApiHandler = ApiHandler.getInstance(mMainActivity);
            if (mApiHandler != null) {
                Map<String, String> mPostItems = new HashMap<>();
                mPostItems.put("user_id", MainActivity.getUserId_2());
                mApiHandler.onLoadAbsentList(mPostItems, new OnAbsentReasonListener() {

                    @Override
                    public void onLoadReasonsData(List<AbsentReason> data) {
                        mData = data;
                        Runnable r = new Runnable() {
                            @Override
                            public void run() {
                                showReasonDialog(mInfo, mData);
                            }
                        };
                        new Handler(getActivity().getMainLooper()).post(r);
                    }
                }, true);
            }
        }
    }

    /**
     * Shows the reasons in a full-width, untitled dialog. Tapping one closes it and marks the
     * student absent with that reason's id and text, then refreshes the rows and recounts the bulk
     * buttons.
     */
    private void showReasonDialog(@NonNull final AttendanceInfo mInfo, @NonNull final List<AbsentReason> mData) {
        final Dialog dialog = new Dialog(mMainActivity);
        // Android requires the window feature to be requested before content is set, so this must
        // stay ahead of setContentView.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.take_attdence_dialog);
        dialog.setCancelable(true);

        ListView listView = (ListView)dialog. findViewById(R.id.absentResonList);
        listView.setAdapter(new Absent_DialogListAdapter1(mMainActivity, mData));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                dialog.dismiss();
                mInfo.setAbsentReasonID(mData.get(position).getID());
                mInfo.setStatus(AppConstants.ABSENT);
                mInfo.setAttdenceDescrpction(mData.get(position)
                        .getAbsentReason());
                mInfo.setAttendance(ABSENT);
                if (attendenceExpandableListAdapter != null)
                    attendenceExpandableListAdapter.notifyDataSetChanged();
                updateAllPresentOption(mAttendanceList);
            }
        });
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        if (!dialog.isShowing())
            dialog.show();
    }

    /**
     * Sends every attendance row stored offline, not just the rows on this screen, together with
     * the request's credits. It returns without doing anything if the user id or type is empty or
     * no students are loaded. On success it confirms, returns to the attendance section, triggers
     * the follow-up service call and updates the upload status. On failure only an error toast
     * appears and the rows stay stored.
     */
    private void uploadAttendanceInfo() {
        String mUserID = MainActivity.getUserId_2();
        String mTypeID = mMainActivity.getUserType();
        if (!AppUtils.stringNotEmpty(mUserID) || !AppUtils.stringNotEmpty(mTypeID) || mAttendanceList == null || mAttendanceList.size() <= 0)
            return;

        ApiHandler mApiHandler = ApiHandler.getInstance((AppBaseActivity) getActivity());
        if (mApiHandler != null) {
            // Reading from the database picks up rows saved earlier that were never sent, along
            // with the ones just saved by the buttons.
            List<AdvanceAttendanceInfo> advanceAttendanceInfos = mDbAdapter.fetchOfflineAttendance();
            Map<String, String> mPostItems = new HashMap<>();
            mPostItems.put("json_data", JSONParserV1.uploadAdvanceAttendanceData(mUserID, mTypeID, advanceAttendanceInfos, mAttendanceInfo.getCredits()));
            mApiHandler.onUploadAttendanceInfo(mPostItems, new CommonStatusListener() {

                @Override
                public void onSuccess(String status) {
                    mMainActivity.alertShort(mMainActivity.getResources().getString(R.string.attn_uploaded_suc_txt));
                    mMainActivity.selectFragmentScreen(FragmentTags.PELTAVIO_ATTENDANCE_SECTION);
                    mMainActivity.callFromNotif = true;

                    // Started after the success message and navigation; its result is not waited
                    // for.
                    callIllusionAttendanceService();
                    mDbAdapter.updateAttendanceUploadStatus();
                    try {
                        // Clearing the listener first stops a late connection event from uploading
                        // again. unregisterReceiver throws IllegalArgumentException for a receiver
                        // that was never registered, which is caught and logged.
                        if (mConnectionChangeReciver != null) {
                            mConnectionChangeReciver.setOnConnectionChangeListener(null);
                            mMainActivity.unregisterReceiver(mConnectionChangeReciver);
                        }
                    } catch (IllegalArgumentException e) {
                        Log.e(TAG, e.toString());
                    }
                }

                @Override
                public void onFailure(String status) {
                    mMainActivity.alertShort(getString(R.string.err_txt));
                }
            }, true);
        }
    }

    /**
     * Enqueues an asynchronous call with no arguments. A successful body is read and discarded,
     * and every failure, thrown or reported, is swallowed.
     */
    private void callIllusionAttendanceService() {
        try {
            Call<ResponseBody> feedSaveResponse = PeltavioRestClient.getInstance().getApiService().executeIllusionAttendance();
            feedSaveResponse.enqueue(new Callback<ResponseBody>() {
                public void onResponse(Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                    try {
                        if (response.isSuccessful()) {
                            response.body().string();
                            if (response.isSuccessful()) {
                            }
                        }
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sorts ascending by numeric roll number, then replays the entry animation and refreshes the
     * list. It requires the adapter to exist, which holds when populateListAdapter calls it.
     */
    private void sortStudentsByRollNumber() {
        if (mAttendanceList != null && mAttendanceList.size() > 0) {
            Comparator<AdvanceAttendanceInfo> rollNumberComparator = new Comparator<AdvanceAttendanceInfo>() {

                @Override
                public int compare(@NonNull AdvanceAttendanceInfo t1, @NonNull AdvanceAttendanceInfo t2) {
                    // The names are crossed: rollStr1 holds t2's roll and rollStr2 holds t1's, so
                    // the result below is t1 minus t2. Example: "A-07" against "12" gives 7 - 12 =
                    // -5, placing "A-07" first. An empty or null roll counts as "0".
                    String rollStr1 = t2.getRollNumber(), rollStr2 = t1.getRollNumber();
                    if (!AppUtils.stringNotEmpty(rollStr1))
                        rollStr1 = "0";
                    if (!AppUtils.stringNotEmpty(rollStr2))
                        rollStr2 = "0";
                    // A roll number made only of letters is read as 0. Any other value has every
                    // non-digit removed, so "A-07" becomes "07" and is read as 7. A value that
                    // ends up empty becomes "0".
                    String pattern = "[a-zA-Z]+";
                    String regex = "[^0-9]";
                    if (!rollStr1.matches(pattern)) {
                        rollStr1 = rollStr1.replaceAll(regex, "");
                        if (rollStr1.isEmpty())
                            rollStr1 = "0";
                    }
                    if (!rollStr2.matches(pattern)) {
                        rollStr2 = rollStr2.replaceAll(regex, "");
                        if (rollStr2.isEmpty())
                            rollStr2 = "0";
                    }
                    double dRoll1 = rollStr1.matches(pattern) ? 0 : Double.parseDouble(rollStr1);
                    double dRoll2 = rollStr2.matches(pattern) ? 0 : Double.parseDouble(rollStr2);
                    // A digit string too large for an int, such as "12345678901", is pulled just
                    // below Integer.MAX_VALUE so the cast stays near the top of the range.
                    if(dRoll1 > Integer.MAX_VALUE)
                        dRoll1 = Integer.MAX_VALUE - Math.random();
                    int roll1 = (int) dRoll1;
                    if(dRoll2 > Integer.MAX_VALUE)
                        dRoll2 = Integer.MAX_VALUE - Math.random();
                    return (int) dRoll2 - roll1;
                }
            };

            // Sorting reorders the shared list in place, which is the same list the adapter
            // displays.
            Collections.sort(mAttendanceList, rollNumberComparator);
            attendenceELV.startLayoutAnimation();
            attendenceExpandableListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Case-insensitive A to Z order by student name. A list that is present but empty is still
     * sorted and the adapter, once created, is notified.
     */
    private void sortStudentsByName() {
        if (mAttendanceList != null) {
            Comparator<AdvanceAttendanceInfo> nameComparator = new Comparator<AdvanceAttendanceInfo>() {
                @Override
                public int compare(@NonNull AdvanceAttendanceInfo advanceAttendanceInfo, @NonNull AdvanceAttendanceInfo t1) {
                    String name1 = advanceAttendanceInfo.getStudentName();
                    String name2 = t1.getStudentName();
                    return name1.compareToIgnoreCase(name2);
                }
            };
            Collections.sort(mAttendanceList , nameComparator);
            attendenceELV.startLayoutAnimation();
            if (attendenceExpandableListAdapter != null)
                attendenceExpandableListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads and flips the static sortBy, which starts at name order and is shared by every
     * instance of this fragment, so the next order carries over when the screen is reopened.
     */
    private class OnSortClickListener implements View.OnClickListener {
        private static final int SORT_BY_NAME = 0;
        private static final int SORT_BY_ROLL_NUMBER = 1;


        @Override
        public void onClick(View v) {
            switch (sortBy) {
                case SORT_BY_NAME:
                    sortStudentsByName();
                    break;
                case SORT_BY_ROLL_NUMBER:
                    sortStudentsByRollNumber();
                    break;
            }
            // Flips between 0 (name) and 1 (roll number) after each sort.
            sortBy = 1 - sortBy;
        }
    }
}
