/*
 * Lists attendance records for a student or parent. Each row shows the date, three status chips
 * (present, late, absent) and an optional reason line. getView reuses or inflates a row, resets
 * the reason line's click state, then sets chip backgrounds and text colours by status. Absent
 * rows let a user of type "6" tap the reason, which calls the OnChangeReason listener. Tapping any
 * row builds an AttendanceReport from the record and asks MainActivity to show the individual
 * report.
 */
package com.peltavio.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltavio.R;
import com.peltavio.activities.AppConstants;
import com.peltavio.activities.MainActivity;
import com.peltavio.bean.AttendanceInfo;
import com.peltavio.bean.AttendanceReport;
import com.peltavio.util.AppUtils;

import java.util.List;

public class AttendanceAdapterForStudentParent extends BaseAdapter {
    private List<AttendanceInfo> attenDanceList;
    private final LayoutInflater mInflater;
    private MainActivity mActivity;
    private OnChangeReason mListener;

    /**
     * The activity must be a MainActivity, or the cast throws ClassCastException. The listener is
     * only called from absent rows when the user type is "6".
     */
    public AttendanceAdapterForStudentParent(Activity activity, List<AttendanceInfo> data, OnChangeReason listener) {
        mActivity = (MainActivity) activity;
        attenDanceList = data;
        mInflater = LayoutInflater.from(mActivity.getApplicationContext());
        mListener = listener;
    }

    @Override
    public int getCount() {
        return attenDanceList.size() < 0 ? 1 : attenDanceList.size();
    }

    @Override
    public Object getItem(int i) {
        return attenDanceList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final ViewHolder viewHolder;

        if (view == null) {
            // The holder is kept in the tag, so a recycled row skips the lookups and only has its
            // content rebound.
            view = mInflater.inflate(R.layout.peltavio_attendence_row_for_parent, null, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final AttendanceInfo sAttendance = attenDanceList.get(position);
        if (sAttendance != null) {

            // The date text is prefixed with "Dt." and a space is not added, so "12/03" would show
            // as "Dt.12/03".
            viewHolder.attendanceDateTV.setText("Dt." + sAttendance.getSelectedDate());
            // A recycled row may still carry an absent row's listener. Clearing it and then
            // calling setClickable(false) is needed because a null listener alone does not reset
            // clickability. Only the ABSENT case sets a listener again.
            viewHolder.absentReasonTV.setOnClickListener(null);
            viewHolder.absentReasonTV.setClickable(false);
            switch (sAttendance.getStatus()) {

                // Present: the reason line is hidden, the present chip turns green, and the late
                // and absent chips get the plain background with black text.
                case AppConstants.PRESENT:
                    viewHolder.absentReasonTV.setVisibility(View.GONE);
                    viewHolder.presentTV.setBackgroundResource(R.drawable.rounded_button_green);
                    viewHolder.lateTV.setBackgroundResource(R.drawable.rounded_button);
                    viewHolder.absentTV.setBackgroundResource(R.drawable.rounded_button);
                    viewHolder.absentTV.setTextColor(mActivity.getResources().getColor(R.color.black1));
                    viewHolder.lateTV.setTextColor(mActivity.getResources().getColor(R.color.black1));
                    break;

                // Late: the reason line shows the check-in time only when one is set and is hidden
                // otherwise. The late chip turns orange with white text, and the other two are
                // plain with black text.
                case AppConstants.LATE:
                    if (AppUtils.stringNotEmpty(sAttendance.getCheckinTime())) {
                        viewHolder.absentReasonTV.setVisibility(View.VISIBLE);
                        viewHolder.absentReasonTV.setText("Reached School at " + sAttendance.getCheckinTime());
                        viewHolder.absentReasonTV.setTextColor(mActivity.getResources().getColorStateList(R.color.orange));
                    } else {
                        viewHolder.absentReasonTV.setVisibility(View.GONE);
                    }
                    viewHolder.presentTV.setBackgroundResource(R.drawable.rounded_button);
                    viewHolder.lateTV.setBackgroundResource(R.drawable.rounded_button_orange);
                    viewHolder.lateTV.setTextColor(mActivity.getResources().getColor(R.color.white));
                    viewHolder.absentTV.setBackgroundResource(R.drawable.rounded_button);
                    viewHolder.absentTV.setTextColor(mActivity.getResources().getColor(R.color.black1));
                    viewHolder.presentTV.setTextColor(mActivity.getResources().getColor(R.color.black1));
                    break;

                // Absent: the reason line is always shown, underlined and in blue. Its text is the
                // record's description, or the uns_txt string when that is empty.
                case AppConstants.ABSENT:
                    viewHolder.absentReasonTV.setVisibility(View.VISIBLE);
                    if (AppUtils.stringNotEmpty(sAttendance.getAttdenceDescrpction())) {

                        String text = sAttendance.getAttdenceDescrpction();
                        SpannableString content = new SpannableString(text);
                        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
                        viewHolder.absentReasonTV.setText(content);
                        viewHolder.absentReasonTV.setTextColor(mActivity.getResources().getColorStateList(R.color.blue2));

                    } else {

                        String text = mActivity.getString(R.string.uns_txt);
                        SpannableString content = new SpannableString(text);
                        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
                        viewHolder.absentReasonTV.setText(content);
                        viewHolder.absentReasonTV.setTextColor(mActivity.getResources().getColorStateList(R.color.blue2));
                    }
                    // Only type "6" gets a tappable reason. The literal is compared first, so a
                    // null user type simply does not match.
                    if ("6".equals(mActivity.getUserType())) {
                        viewHolder.absentReasonTV.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mListener.onChangeReason(sAttendance);
                            }
                        });
                    }

                    viewHolder.presentTV.setBackgroundResource(R.drawable.rounded_button);
                    viewHolder.lateTV.setBackgroundResource(R.drawable.rounded_button);
                    viewHolder.presentTV.setTextColor(mActivity.getResources().getColor(R.color.black1));
                    viewHolder.lateTV.setTextColor(mActivity.getResources().getColor(R.color.black1));
                    viewHolder.absentTV.setBackgroundResource(R.drawable.rounded_button_red);
                    viewHolder.absentTV.setTextColor(mActivity.getResources().getColor(R.color.white));
                    break;

                // Any other status resets only the three backgrounds. Text colours and the reason
                // line stay as this row's view last had them.
                default:

                    viewHolder.presentTV.setBackgroundResource(R.drawable.rounded_button);
                    viewHolder.lateTV.setBackgroundResource(R.drawable.rounded_button);
                    viewHolder.absentTV.setBackgroundResource(R.drawable.rounded_button);
                    break;
            }
            // The report copies the student, class and section ids and the record's from and to
            // dates. The subject id is set only when MainActivity.hasAdvancedAttendance is true.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    if (sAttendance != null) {

                        AttendanceReport attendanceReport = new AttendanceReport();
                        attendanceReport.setStudentID(sAttendance.getUserID());
                        attendanceReport.setClass_id(sAttendance.getClassID());
                        attendanceReport.setClass_section_id(sAttendance.getClassSectionID());
                        if (MainActivity.hasAdvancedAttendance) {
                            attendanceReport.setClass_section_subject_id(sAttendance.getClassSectionSubjectId());
                        }
                        attendanceReport.setStartDate(sAttendance.getFromDate());
                        attendanceReport.setEndDate(sAttendance.getToDate());

                        mActivity.showAttedenceIndividualReportFragment(attendanceReport);
                    }
                }
            });

        }
        return view;
    }

    /**
     * Implemented by the screen that owns the list. It receives the absent record whose reason was
     * tapped.
     */
    public interface OnChangeReason {
        void onChangeReason(AttendanceInfo sAttendance);
    }

    static class ViewHolder {
        TextView attendanceDateTV, absentReasonTV, presentTV, lateTV, absentTV, time;

        /**
         * Looks up every view once per inflated row. The time view is found here but is not set by
         * getView.
         */
        public ViewHolder(@NonNull View view) {
            attendanceDateTV = (TextView) view.findViewById(R.id.attendanceDateTV);
            absentReasonTV = (TextView) view.findViewById(R.id.absentReasonTV);
            presentTV = (TextView) view.findViewById(R.id.presentTV);
            lateTV = (TextView) view.findViewById(R.id.lateTV);
            absentTV = (TextView) view.findViewById(R.id.absentTV);
            time = (TextView) view.findViewById(R.id.timeTV);
        }
    }
}
