/*
 * Lists the attendance records saved offline in the local database and uploads them in one
 * request. onCreate calls initViews first, which creates the database adapter, the empty list and
 * the progress dialog. onCreate then fills the list, adds subject and class-section names to each
 * record from a second lookup, reverses it and hands it to the adapter. The upload button checks
 * the network, shows the dialog and calls uploadAttendanceInfo, whose every exit path hides the
 * dialog again. The dialog is a static field shared with showProgress and released in onDestroy.
 */
package com.peltavio.activities;

import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.peltavio.R;
import com.peltavio.adapter.AttendanceStatusAdapter;
import com.peltavio.api.ApiHandler;
import com.peltavio.api.JSONParserV1;
import com.peltavio.bean.AdvanceAttendanceInfo;
import com.peltavio.database.PeltavioDataBaseAdapter;
import com.peltavio.myinterface.CommonStatusListener;
import com.peltavio.util.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Attendance_Status extends AppCompatActivity {
    @Nullable
    ActionBar mActionBar;
    private ListView lvMainList;
    private List<AdvanceAttendanceInfo> attendanceStatusList;
    private Button btnUpload;
    private PeltavioDataBaseAdapter mDbAdapter;
    private AttendanceStatusAdapter attendanceStatusAdapter;
    /**
     * Static so that the static showProgress can reach it; onDestroy clears it only when this
     * instance owns it, so destroying an older screen never hides the dialog of a newer one.
     */
    private static ProgressDialog mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance__status);
        initViews();
        // initViews has just set the adapter, so this appends the offline rows to the new empty
        // list.
        if (mDbAdapter != null) {
            attendanceStatusList.addAll(mDbAdapter.fetchOfflineAttendanceOrderBySubjectId());
        }
        // With no rows the list view gets no adapter; the upload button still works but finds the
        // list empty.
        if (attendanceStatusList.size() <= 0) {
            Toast.makeText(this, "No attendance has been taken for the day.", Toast.LENGTH_SHORT).show();
        } else {
            for (int i = 0; i < attendanceStatusList.size(); i++) {

                List<AdvanceAttendanceInfo> classSectionSubjectDetails = new ArrayList<>();
                // Only the first match of the lookup is used; a record with no match keeps the
                // names and subject id it was loaded with.
                classSectionSubjectDetails.addAll(getClassSectionSubjectDetails(attendanceStatusList.get(i).getClassSectionSubjectId()));
                if (classSectionSubjectDetails.size() > 0) {
                    attendanceStatusList.get(i).setSubjectName(classSectionSubjectDetails.get(0).getSubjectName());
                    attendanceStatusList.get(i).setClassSectionName(classSectionSubjectDetails.get(0).getClassSectionName());
                    attendanceStatusList.get(i).setSubjectId(classSectionSubjectDetails.get(0).getSubjectId());
                }
            }
            // Reversal happens after the names are filled in, and the adapter shares this same
            // list, so index 0 is the last row fetched; uploadAttendanceInfo reads its credits
            // from that row.
            Collections.reverse(attendanceStatusList);
            attendanceStatusAdapter = new AttendanceStatusAdapter(this, attendanceStatusList);
            lvMainList.setAdapter(attendanceStatusAdapter);
        }
    }

    @NonNull
    private List<AdvanceAttendanceInfo> getClassSectionSubjectDetails(String classSectionSubjectId) {
        List<AdvanceAttendanceInfo> classSectionSubjectDetails = new ArrayList<>(mDbAdapter.getSubjectNameByClassSectionSubjectId(classSectionSubjectId));
        return classSectionSubjectDetails;
    }

    private void initViews() {
        // The action bar is styled only on the first call, while the field is still null.
        if (mActionBar == null) {
            mActionBar = getSupportActionBar();
            mActionBar.setDisplayShowTitleEnabled(true);
            mActionBar.setDisplayHomeAsUpEnabled(true);
            Drawable drawable = getResources().getDrawable(R.drawable.ab_solid_example);
            mActionBar.setBackgroundDrawable(drawable);
        }
        mDbAdapter = new PeltavioDataBaseAdapter(this);
        lvMainList = (ListView) findViewById(R.id.lvMainList);
        attendanceStatusList = new ArrayList<>();
        btnUpload = (Button) findViewById(R.id.btnUpload);
        btnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.mAct.isNetWorkAvailble()) {
                    // The dialog is shown before the call because uploadAttendanceInfo dismisses
                    // it on each of its exit paths, including the early returns.
                    showProgress(true);
                    uploadAttendanceInfo();
                } else {
                    Toast.makeText(Attendance_Status.this, "Network not available", Toast.LENGTH_SHORT).show();
                }

            }
        });
        // Until this line runs, showProgress does nothing, since it returns when the dialog is
        // null.
        mProgressBar = new ProgressDialog(this);
        mProgressBar.setOwnerActivity(this);
        // The dialog cannot be cancelled, so every exit path in uploadAttendanceInfo must dismiss
        // it.
        mProgressBar.setCancelable(false);
        mProgressBar.setMessage("Uploading Attendance...");
    }

    public void uploadAttendanceInfo() {
        String mUserID = MainActivity.getUserId_2();
        String mTypeID = MainActivity.mAct.getUserType();
        // Requires a non-empty user id and type and at least one displayed record, because credits
        // are read from the first one below; otherwise it only hides the dialog.
        if (!AppUtils.stringNotEmpty(mUserID) || !AppUtils.stringNotEmpty(mTypeID) || (attendanceStatusList==null) || !(attendanceStatusList.size()>0)) {
            showProgress(false);
            return;
        }
        ApiHandler mApiHandler = ApiHandler.getInstance(MainActivity.mAct);
        if (mApiHandler == null) {
            showProgress(false);
            return;
        } else {

            // The payload comes from a fresh query of offline rows, not from the displayed list;
            // an empty result is reported as already uploaded.
            List<AdvanceAttendanceInfo> advanceAttendanceInfos = mDbAdapter.fetchOfflineAttendance();
            if (advanceAttendanceInfos.size() == 0) {
                showProgress(false);
                Toast.makeText(this, "Attendance already uploaded", Toast.LENGTH_SHORT).show();
            } else {
                Map<String, String> mPostItems = new HashMap<String, String>();
                // The whole upload travels as one form field, json_data, holding the text built
                // from the user id, type, rows and credits.
                mPostItems.put("json_data", JSONParserV1.uploadAdvanceAttendanceData
                        (mUserID, mTypeID, advanceAttendanceInfos, attendanceStatusList.get(0).getCredits()));
                // The callbacks use this local copy because onDestroy may set the static field to
                // null before the response arrives.
                final ProgressDialog progress = mProgressBar;
                mApiHandler.onUploadAttendanceInfo(mPostItems, new CommonStatusListener() {
                    @Override
                    public void onSuccess(String mResData) {
                        MainActivity.mAct.alertShort(getString(R.string.attn_uploaded_suc_txt));
                        // The stored rows are marked uploaded before the screen closes.
                        mDbAdapter.updateAttendanceUploadStatus();
                        progress.dismiss();
                        finish();
                    }

                    @Override
                    public void onFailure(String mResData) {
                        // On failure the screen stays open with its rows unchanged, so the button
                        // can be pressed again.
                        progress.dismiss();
                        MainActivity.mAct.alertShort(getString(R.string.err_txt));
                    }
                }, true);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Only the dialog this instance created is dismissed and released.
        if (mProgressBar != null && mProgressBar.getOwnerActivity() == this) {
            mProgressBar.dismiss();
            mProgressBar = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            // The home case has no break, so after finish the call still reaches the superclass
            // for the return value.
            case android.R.id.home:
                finish();

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Does nothing while no dialog exists, such as before initViews or after the owning screen's
     * onDestroy.
     */
    public static void showProgress(boolean show) {
        if (mProgressBar == null) {
            return;
        }
        if (show) {
            mProgressBar.show();
        } else {
            mProgressBar.dismiss();
        }
    }
}
