/*
 * Renders a list of attendance records as rows showing each student's photo, name and roll number.
 * getView recycles rows through a ViewHolder kept in the view's tag and binds each record by
 * position, falling back to a default avatar when the record has no photo value.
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

public class Peltavio_Daily_Routine_Student_Report_Adapter extends BaseAdapter {

    private MainActivity mActivity;
    private ArrayList<AttendanceInfo> attenDanceList;
    private final LayoutInflater mInflater;

    /**
     * The activity must be a MainActivity, since the cast throws otherwise.
     */
    public Peltavio_Daily_Routine_Student_Report_Adapter(Activity activity, ArrayList<AttendanceInfo> students) {
        mActivity = (MainActivity) activity;
        attenDanceList = students;
        mInflater = LayoutInflater.from(mActivity.getApplicationContext());
    }

    @Override
    public int getCount() {
        // Returns the number of records, so an empty list shows no rows.
        return (attenDanceList.size() < 0 ? 1 : attenDanceList.size());
    }

    @Override
    public Object getItem(int position) {
        return attenDanceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder viewHolder;
        if (view == null) {
            view = mInflater.inflate(R.layout.peltavio_attendence_student_report_row, null, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        AttendanceInfo sAttendance = attenDanceList.get(position);
        if (sAttendance != null) {
            // A non-empty profile value is loaded as given, with the default avatar shown while
            // loading and on error.
            if (AppUtils.stringNotEmpty(sAttendance.getUserProfile())) {
                Picasso.with(mActivity.getBaseContext()).load(sAttendance.getUserProfile()).placeholder(R.drawable.user480).error(R.drawable.user480).into(viewHolder.iAvtar);

            } else {
                Picasso.with(mActivity.getBaseContext()).load(R.drawable.user480).into(viewHolder.iAvtar);
            }

            AppUtils.setTextOnTextView(viewHolder.profileNameTV, sAttendance.getUserName());
            viewHolder.profileNameTV.setTextColor(mActivity.getResources().getColor(R.color.student_name_color));
            // The roll number is prefixed with a label, so 12 shows as "Roll No: 12".
            AppUtils.setTextOnTextView(viewHolder.rollNoTV, "Roll No: " + sAttendance.getRollNumber());
        }
        return view;
    }

    static class ViewHolder {
        ImageView iAvtar;
        TextView profileNameTV;
        TextView rollNoTV;
        TextView takeAttedence;
        TextView timeTV;
        TextView absentReasonTV;

        /**
         * Only the photo, name and roll number views are looked up, matching the three fields
         * getView binds.
         */
        public ViewHolder(@NonNull View view) {
            iAvtar = (ImageView) view.findViewById(R.id.profilePicIV);
            profileNameTV = (TextView) view.findViewById(R.id.profileNameTV);
            rollNoTV = (TextView) view.findViewById(R.id.rollNoTV);
        }
    }
}
