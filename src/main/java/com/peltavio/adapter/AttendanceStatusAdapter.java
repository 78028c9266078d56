/*
 * Fills a list of attendance rows, each showing subject, date, class section and period, plus
 * either an "Uploaded" label or an upload button, chosen from the row's upload status string.
 * Tapping the button, when MainActivity reports a network, calls uploadAttendanceInfo. That method
 * reads the locally stored attendance records matching the row's subject id, date and period,
 * packs them as JSON under "json_data" and sends them through ApiHandler. On success it marks
 * those records uploaded in the database, sets the row's status to "1" and swaps the button for
 * the label on the UI thread; on failure it hides the progress indicator and shows an error.
 */
package com.peltavio.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.peltavio.R;
import com.peltavio.activities.Attendance_Status;
import com.peltavio.activities.MainActivity;
import com.peltavio.api.ApiHandler;
import com.peltavio.api.JSONParserV1;
import com.peltavio.bean.AdvanceAttendanceInfo;
import com.peltavio.database.PeltavioDataBaseAdapter;
import com.peltavio.myinterface.CommonStatusListener;
import com.peltavio.util.AppUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AttendanceStatusAdapter extends BaseAdapter {

    private Context context;
    /**
     * Rows indexed by list position; the adapter keeps the caller's list reference and updates row
     * objects in place after a successful upload.
     */
    private List<AdvanceAttendanceInfo> mainList;
    /**
     * Database access used both to read the offline records for an upload and to mark them
     * uploaded afterwards.
     */
    private PeltavioDataBaseAdapter mDbAdapter;

    public AttendanceStatusAdapter(Context context, List<AdvanceAttendanceInfo> list) {
        this.context = context;
        this.mainList = list;
        mDbAdapter = new PeltavioDataBaseAdapter(context);
    }

    @Override
    public int getCount() {
        return mainList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position index itself, not the AdvanceAttendanceInfo stored at that
        // position.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Nullable
    @Override
    public View getView(final int position, @Nullable View view, ViewGroup viewGroup) {
        AttendanceViewHolder attendanceViewHolder;
        // A row is inflated only when no recycled view is passed in; the holder is stored as the
        // view's tag so later binds reuse the looked-up child views.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.activity_attendance_status_adapter, null);
            attendanceViewHolder = new AttendanceViewHolder(view);
            view.setTag(attendanceViewHolder);
        } else {
            attendanceViewHolder = (AttendanceViewHolder)view.getTag();
        }

        attendanceViewHolder.tvSubjectName.setText(mainList.get(position).getSubjectName());
        attendanceViewHolder.tvDate.setText(mainList.get(position).getDate());
        attendanceViewHolder.tvClassSectionName.setText(mainList.get(position).getClassSectionName());
        attendanceViewHolder.tvPeriod.setText(mainList.get(position).getPeriod().getPeriodName());
        // Only the exact string "1" counts as uploaded; null, "0" or any other value shows the
        // upload button instead.
        if(mainList.get(position).getAttendance_upload_status()!=null && mainList.get(position).getAttendance_upload_status().equals("1")) {
            attendanceViewHolder.tvUploadStatus.setVisibility(View.VISIBLE);
            attendanceViewHolder.btUpload.setVisibility(View.GONE);
            attendanceViewHolder.tvUploadStatus.setText("Uploaded");
        } else {
            attendanceViewHolder.tvUploadStatus.setVisibility(View.GONE);
            attendanceViewHolder.btUpload.setVisibility(View.VISIBLE);
            attendanceViewHolder.tvUploadStatus.setText("Not Uploaded");
            // The holder is copied to a final local so the anonymous listener can capture it; the
            // listener is attached again on every bind, so it uses the position of the current
            // bind.
            final AttendanceViewHolder holder = attendanceViewHolder;
            attendanceViewHolder.btUpload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // mAct is a static reference and is checked for null before its network check
                    // is called.
                    if(MainActivity.mAct != null && MainActivity.mAct.isNetWorkAvailble()) {
                        uploadAttendanceInfo(position, holder);
                        notifyDataSetChanged();
                    } else {
                        Toast.makeText(context,"An error occured. Please try again later.",Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
        return view;
    }

    public void uploadAttendanceInfo(final int position,@NonNull final AttendanceViewHolder attendanceViewHolder) {
        final String mUserID;
        final String mTypeID;
        mUserID = MainActivity.getUserId_2();
        mTypeID = MainActivity.mAct.getUserType();
        // The progress indicator is shown before the input checks, so the early return below
        // leaves it visible.
        Attendance_Status.showProgress(true);

        // Uploading needs a non-empty user id and user type and a non-null row; otherwise nothing
        // is sent.
        if (!AppUtils.stringNotEmpty(mUserID) || !AppUtils.stringNotEmpty(mTypeID) || mainList.get(position) == null) {
            return;
        }
        ApiHandler mApiHandler = ApiHandler.getInstance(MainActivity.mAct);
        if (mApiHandler != null) {
            // The row's subject id, date and period id together select which stored attendance
            // records are sent.
            List<AdvanceAttendanceInfo> advanceAttendanceInfos = mDbAdapter.fetchOfflineAttendance(mainList.get(position).getClassSectionSubjectId(),
                    mainList.get(position).getDate(),mainList.get(position).getPeriod().getPeriodId());
            Map<String, String> mPostItems = new HashMap<>();
            // The credits value always comes from the first row of the list, whatever position is
            // being uploaded.
            mPostItems.put("json_data", JSONParserV1.uploadAdvanceAttendanceData(mUserID, mTypeID, advanceAttendanceInfos, mainList.get(0).getCredits()));
            mApiHandler.onUploadAttendanceInfo(mPostItems, new CommonStatusListener() {
                @Override
                public void onSuccess(String status) {
                    MainActivity.mAct.alertShort(context.getString(R.string.attn_uploaded_suc_txt));
                    mDbAdapter.updateAttendanceUploadStatus(mainList.get(position).getClassSectionSubjectId(),
                            mainList.get(position).getDate(),mainList.get(position).getPeriod().getPeriodId());
                    // Setting the status to "1" makes the next bind of this position show the
                    // "Uploaded" label.
                    mainList.get(position).setAttendance_upload_status("1");
                    ((Attendance_Status)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Attendance_Status.showProgress(false);
                            attendanceViewHolder.tvUploadStatus.setText("Uploaded");
                            attendanceViewHolder.tvUploadStatus.setVisibility(View.VISIBLE);
                            attendanceViewHolder.btUpload.setVisibility(View.GONE);
                        }
                    });
                }

                @Override
                public void onFailure(String status) {
                    Attendance_Status.showProgress(false);
                    MainActivity.mAct.alertShort(context.getString(R.string.err_txt));
                }
            }, true);
        }
    }

    /**
     * Caches the six child views of one row layout so getView looks them up once per inflated
     * view.
     */
    private class AttendanceViewHolder {
        TextView tvSubjectName;
        TextView tvUploadStatus;
        TextView tvDate;
        TextView tvClassSectionName;
        TextView tvPeriod;
        Button btUpload;
        public AttendanceViewHolder(@NonNull View view) {
            tvSubjectName = (TextView)view.findViewById(R.id.tvSubjectName);
            tvUploadStatus = (TextView)view.findViewById(R.id.tvUploadStatus);
            tvDate = (TextView)view.findViewById(R.id.tvDate);
            tvClassSectionName = (TextView)view.findViewById(R.id.tvClassSectionName);
            tvPeriod = (TextView)view.findViewById(R.id.tvPeriod);
            btUpload = (Button)view.findViewById(R.id.btUpload);
        }
    }
}
