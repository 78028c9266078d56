/*
 * Binds a list of AttendanceInfo records to ListView rows, each showing an avatar, the student's
 * name, roll number and present, late and absent day counts. getView reuses a recycled row by
 * reading its ViewHolder from the view tag, then fills it from the record at that position.
 * Avatars are loaded with Picasso, and the default avatar doubles as placeholder and error image.
 * The constructor casts its Activity to MainActivity, which then supplies the contexts and
 * resources used for every row.
 */
package com.peltavio.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.bean.AttendanceInfo;
import com.peltavio.util.AppUtils;

import java.util.ArrayList;

public class Peltavio_Attndance_Student_ReportAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private MainActivity mActivity;
    private ArrayList<AttendanceInfo> attenDanceList;

    public Peltavio_Attndance_Student_ReportAdapter(Activity activityCtx, ArrayList<AttendanceInfo> attenDanceList) {
        // The cast throws ClassCastException unless the activity passed in is a MainActivity.
        this.mActivity = (MainActivity) activityCtx;
        this.attenDanceList = attenDanceList;
        // Rows are inflated with the application context rather than the activity itself.
        mInflater = LayoutInflater.from(mActivity.getApplicationContext());
    }

    @Override
    public int getCount() {
        // The count is the list size, so one row is built per record, and an empty list gives an
        // empty ListView.
        return attenDanceList.size() < 0 ? 1 : attenDanceList.size();
    }

    @Override
    public Object getItem(int position) {
        return attenDanceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell records apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when the ListView has none to recycle, and its holder is
        // stored as the tag so reuses skip the findViewById lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.peltavio_attendence_student_report_row1, null, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final AttendanceInfo sAttendance = attenDanceList.get(position);
        // A null record leaves a recycled row showing whatever an earlier position bound into it.
        if (sAttendance != null) {
            if (AppUtils.stringNotEmpty(sAttendance.getUserProfile())) {
                // Full URLs are loaded as they are; bare file names are resolved against the profile photo path
                if (sAttendance.getUserProfile().contains("cloudinary") ||
                        sAttendance.getUserProfile().contains("institution")) {
                    Picasso
                            .with(mActivity.getBaseContext()).load(sAttendance.getUserProfile())
                            .placeholder(R.drawable.user480)
                            .error(R.drawable.user480)
                            .into(holder.iAvtar);
                } else {
                    // A bare value such as "abc.jpg" is appended to the fixed profile photo path
                    // before loading.
                    Picasso
                            .with(mActivity.getBaseContext())
                            .load("https://institution.school.example/profile_photo/" + sAttendance.getUserProfile())
                            .placeholder(R.drawable.user480)
                            .error(R.drawable.user480)
                            .into(holder.iAvtar);
                }
            } else {
                // The default avatar is loaded explicitly so a recycled row does not keep an
                // earlier student's photo.
                Picasso
                        .with(mActivity.getBaseContext()).load(R.drawable.user480).into(holder.iAvtar);
            }
            holder.profileNameTV.setText(sAttendance.getUserName());
            holder.profileNameTV.setTextColor(mActivity.getResources().getColor(R.color.student_name_color));
            holder.rollNoTV.setText("Roll No: " + sAttendance.getRollNumber());
            holder.presentTV.setText("Present : " + sAttendance.getPresentDays());
            // Each label is padded with spaces to eight characters before its colon, so the colons
            // line up in a monospace font.
            holder.lateTV.setText("Late    : " + sAttendance.getLateDays());
            holder.absentTV.setText("Absent  : " + sAttendance.getAbsentDays());

        }

        return convertView;
    }

    /**
     * Only the six views looked up in the constructor are set; timeTV, absentReasonTV and
     * takeAttedence stay null.
     */
    static class ViewHolder {
        ImageView iAvtar;
        TextView profileNameTV;
        TextView timeTV;
        TextView absentReasonTV;
        TextView takeAttedence;
        TextView rollNoTV;
        TextView presentTV;
        TextView lateTV;
        TextView absentTV;

        public ViewHolder(@NonNull View view) {
            iAvtar = (ImageView) view.findViewById(R.id.profilePicIV);
            profileNameTV = (TextView) view.findViewById(R.id.profileNameTV);
            rollNoTV = (TextView) view.findViewById(R.id.rollNoTV);
            presentTV = (TextView) view.findViewById(R.id.presentTV);
            lateTV = (TextView) view.findViewById(R.id.lateTV);
            absentTV = (TextView) view.findViewById(R.id.absentTV);
        }

    }

}
