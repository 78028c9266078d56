/*
 * Renders one row per student for taking attendance: avatar, name, roll number, three status
 * buttons and a caption that depends on status. getView binds each AttendanceInfo and highlights
 * the Present, Late or Absent button to match getStatus(). For a late student it shows the entry
 * time, and for an absent one an underlined reason. Every tap goes to the single
 * AttendanceInfoListener set through setOnAttendanceInfoListener. The adapter never changes a
 * status itself, so the listener's owner must update the data and refresh the list to see a
 * change. Each position has its own view type, so rows are never shared between students.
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

import com.squareup.picasso.Picasso;
import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.bean.AttendanceInfo;
import com.peltavio.customview.CircularImageView;
import com.peltavio.util.AppUtils;

import java.util.List;

/**
 * @see TakeAttendanceAdapter : Adapter for Marking Attendance.
 */
public class TakeAttendanceAdapter extends BaseAdapter {
    /**
     * Status codes compared with AttendanceInfo.getStatus(); any other value reaches the default
     * branch, where no button is highlighted.
     */
    public static final int PRESENT = 0;
    public static final int LATE = 1;
    public static final int ABSENT = 2;
    private final LayoutInflater mInflater;
    private MainActivity mActivity;
    private List<AttendanceInfo> mAttendanceInfos;
    private AttendanceInfoListener mListener;

    /**
     * The Activity must be a MainActivity or the cast throws. The list reference is stored as
     * given, so later changes to it show up once the list is refreshed.
     */
    public TakeAttendanceAdapter(Activity mActivity, List<AttendanceInfo> mAttendanceInfos) {
        this.mActivity = (MainActivity) mActivity;
        this.mAttendanceInfos = mAttendanceInfos;
        mInflater = LayoutInflater.from(this.mActivity.getApplicationContext());
    }

    @Override
    public int getViewTypeCount() {
        // Each row has its own view type; ListView requires at least one
        return Math.max(1, getCount());
    }

    /**
     * Using the position as the type means a recycled view only returns to the same position. That
     * keeps the holder's lateTime and attendanceReason tied to one student. With 5 students the
     * types are 0 to 4 and getViewTypeCount returns 5.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown rather than failing.
        return this.mAttendanceInfos == null ? 0 : this.mAttendanceInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return mAttendanceInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Only one listener is kept, and a later call replaces it. While it is null, every tap handler
     * below does nothing.
     */
    public void setOnAttendanceInfoListener(AttendanceInfoListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.peltavio_attendence_row1, null, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final AttendanceInfo attendanceInfo = (AttendanceInfo) getItem(position);
        if (attendanceInfo != null) {
            // With a profile URL, Picasso shows the placeholder while loading and on error.
            // Without one, the placeholder is still loaded through Picasso, which replaces any
            // earlier request on this image view.
            if (AppUtils.stringNotEmpty(attendanceInfo.getUserProfile())) {
                Picasso.with(mActivity.getBaseContext())
                        .load(attendanceInfo.getUserProfile())
                        .placeholder(R.drawable.profile_place_holder)
                        .error(R.drawable.profile_place_holder)
                        .into(viewHolder.iAvtar);
            } else {
                Picasso.with(mActivity.getBaseContext())
                        .load(R.drawable.profile_place_holder)
                        .into(viewHolder.iAvtar);
            }
            viewHolder.iAvtar.setBorderWidth(2);
            viewHolder.profileNameTV.setText(attendanceInfo.getUserName());
            viewHolder.profileNameTV.setTextColor(mActivity.getResources().getColor(R.color.student_name_color));
            AppUtils.setTextOnTextView(viewHolder.rollNoTV, attendanceInfo.getRollNumber());

            // Tapping the name or the avatar raises the same profile callback.
            viewHolder.profileNameTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onProfileView(attendanceInfo);
                    }

                }
            });

            viewHolder.iAvtar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onProfileView(attendanceInfo);
                    }
                }
            });

            // Each branch sets the background and text colour of all three buttons, because a row
            // is rebound after every status change and must not keep the previous highlight.
            switch (attendanceInfo.getStatus()) {

                case PRESENT:
                    // GONE removes the caption and its space for a present student.
                    viewHolder.absentReasonTV.setVisibility(View.GONE);

                    viewHolder.presentTV.setBackgroundResource(R.drawable.rounded_button_green);
                    viewHolder.presentTV.setTextColor(mActivity.getResources().getColor(R.color.white));
                    viewHolder.lateTV.setBackgroundResource(R.drawable.rounded_button);
                    viewHolder.absentTV.setBackgroundResource(R.drawable.rounded_button);
                    viewHolder.absentTV.setTextColor(mActivity.getResources().getColor(R.color.black1));
                    viewHolder.lateTV.setTextColor(mActivity.getResources().getColor(R.color.black1));
                    break;
                case LATE:
                    // The caption appears only when a check-in time exists. The literal "Entry
                    // Time" acts as a prompt: the row then shows the holder's lateTime, which
                    // starts as "Entry Time" and afterwards holds the last real time bound to this
                    // row. Example: binding "09:10" stores it, and a later bind with "Entry Time"
                    // still shows "09:10".
                    if (AppUtils.stringNotEmpty(attendanceInfo.getCheckinTime())) {
                        viewHolder.absentReasonTV.setVisibility(View.VISIBLE);
                        if (attendanceInfo.getCheckinTime().equalsIgnoreCase("Entry Time")) {
                            viewHolder.absentReasonTV.setText(viewHolder.lateTime);
                        } else {
                            viewHolder.absentReasonTV.setText(attendanceInfo.getCheckinTime());
                            viewHolder.lateTime = attendanceInfo.getCheckinTime();
                        }
                        AppUtils.error("Checkin Time (Adapter):-" + attendanceInfo.getCheckinTime());
                        viewHolder.absentReasonTV.setTextColor(mActivity.getResources().getColor(R.color.orange));
                        // Tapping the shown time asks the listener to change it.
                        viewHolder.absentReasonTV.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mListener != null) {
                                    mListener.onEntryTimeChange(attendanceInfo);
                                }
                            }
                        });

                    } else {
                        // INVISIBLE hides the caption but keeps its space in the row.
                        viewHolder.absentReasonTV.setVisibility(View.INVISIBLE);
                    }
                    viewHolder.presentTV.setBackgroundResource(R.drawable.rounded_button);
                    viewHolder.absentTV.setBackgroundResource(R.drawable.rounded_button);
                    viewHolder.absentTV.setTextColor(mActivity.getResources().getColor(R.color.black1));
                    viewHolder.presentTV.setTextColor(mActivity.getResources().getColor(R.color.black1));
                    viewHolder.lateTV.setBackgroundResource(R.drawable.rounded_button_orange);
                    viewHolder.lateTV.setTextColor(mActivity.getResources().getColor(R.color.white));
                    break;
                case ABSENT:
                    // An absent student always shows the caption, either a reason or a prompt to
                    // enter one.
                    viewHolder.absentReasonTV.setVisibility(View.VISIBLE);

                    if (AppUtils.stringNotEmpty(attendanceInfo.getAttdenceDescrpction())) {
                        SpannableString content = new SpannableString(attendanceInfo.getAttdenceDescrpction());
                        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
                        // The literal "Reason" is treated as a prompt and replaced by the holder's
                        // attendanceReason, the last real reason shown in this row. Any other text
                        // is shown and remembered there. The underline is applied again because
                        // the replacement is a new string.
                        if (content.toString().equalsIgnoreCase("Reason")) {
                            content = new SpannableString(viewHolder.attendanceReason);
                            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
                            viewHolder.absentReasonTV.setText(content);
                        } else {
                            viewHolder.absentReasonTV.setText(content);
                            viewHolder.attendanceReason = content.toString();
                        }

                        viewHolder.absentReasonTV.setTextColor(mActivity.getResources().getColorStateList(R.color.blue2));
                        viewHolder.absentReasonTV.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mListener != null) {
                                    mListener.onReasonChange(attendanceInfo);
                                }
                            }
                        });
                    } else {
                        // With no description, the localized reason_txt prompt is shown underlined
                        // and stays tappable so a reason can be entered.
                        SpannableString content = new SpannableString(mActivity.getString(R.string.reason_txt));
                        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
                        viewHolder.absentReasonTV.setText(content);
                        viewHolder.absentReasonTV.setTextColor(mActivity.getResources().getColorStateList(R.color.blue2));
                        viewHolder.absentReasonTV.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mListener != null) {
                                    mListener.onReasonChange(attendanceInfo);
                                }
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
                default:
                    // Unknown status: the caption is hidden but keeps its space, and all three
                    // buttons show the unselected style.
                    viewHolder.absentReasonTV.setVisibility(View.INVISIBLE);
                    viewHolder.presentTV.setBackgroundResource(R.drawable.rounded_button);
                    viewHolder.lateTV.setBackgroundResource(R.drawable.rounded_button);
                    viewHolder.absentTV.setBackgroundResource(R.drawable.rounded_button);
                    viewHolder.lateTV.setTextColor(mActivity.getResources().getColor(R.color.black1));
                    viewHolder.absentTV.setTextColor(mActivity.getResources().getColor(R.color.black1));
                    viewHolder.presentTV.setTextColor(mActivity.getResources().getColor(R.color.black1));
                    break;
            }
            // The status buttons are rewired on every bind so each callback captures this
            // position's AttendanceInfo.
            viewHolder.presentTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onPresent(attendanceInfo);
                    }
                }
            });
            viewHolder.lateTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onLate(attendanceInfo);
                    }
                }
            });
            viewHolder.absentTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onAbsent(attendanceInfo);
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Callbacks for each tappable part of a row. Each receives the AttendanceInfo captured when
     * the row was last bound.
     */
    public interface AttendanceInfoListener {
        void onPresent(AttendanceInfo attendanceInfo);

        void onLate(AttendanceInfo attendanceInfo);

        void onAbsent(AttendanceInfo attendanceInfo);

        void onProfileView(AttendanceInfo attendanceInfo);

        void onReasonChange(AttendanceInfo attendanceInfo);

        void onEntryTimeChange(AttendanceInfo attendanceInfo);

    }

    /**
     * Views are looked up once per inflated row. attendanceReason and lateTime are per-row memory
     * that start as "Reason" and "Entry Time", the same literals getView treats as prompts.
     */
    static class ViewHolder {
        CircularImageView iAvtar;
        TextView profileNameTV;
        TextView rollNoTV;
        TextView absentReasonTV;
        TextView timeTV;
        TextView presentTV;
        TextView lateTV;
        TextView takeAttedence;
        TextView absentTV;
        String attendanceReason;
        String lateTime;

        public ViewHolder(@NonNull View view) {
            iAvtar = (CircularImageView) view.findViewById(R.id.profile_avtar);
            profileNameTV = (TextView) view.findViewById(R.id.profileNameTV);
            rollNoTV = (TextView) view.findViewById(R.id.rollNoTV);
            absentReasonTV = (TextView) view.findViewById(R.id.absentReasonTV);
            timeTV = (TextView) view.findViewById(R.id.timeTV);
            presentTV = (TextView) view.findViewById(R.id.presentTV);
            lateTV = (TextView) view.findViewById(R.id.lateTV);
            absentTV = (TextView) view.findViewById(R.id.absentTV);
            attendanceReason = "Reason";
            lateTime = "Entry Time";
        }
    }

}
