/*
 * Drives a two-level attendance list in which each group row is one student from attendanceList
 * and its children are that student's period entries, found in periodAttendencelist under the
 * student's user id. getGroupView binds the photo, name, class, roll number, a seven-slot register
 * strip coloured from the student's register codes, and present, late and absent buttons coloured
 * from the overall status. Taps on a group row go to the AttendanceInfoListener. getChildView
 * binds a period row whose colour comes from the group's status list at the child's index. A tap
 * on a child row first writes the new code into that list, then calls the
 * PeriodAttendanceInfoListener and refreshes. Both listeners are optional, and taps do nothing
 * while they are unset.
 */
package com.peltavio.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.bean.AdvanceAttendanceInfo;
import com.peltavio.customview.CircularImageView;
import com.peltavio.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The constructor keeps the caller's list and map by reference. Edits made to them, including
 * those written by the period buttons, show up on the next refresh.
 */
public class AttendenceExpandableListAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<AdvanceAttendanceInfo> attendanceList = new ArrayList<>();
    /**
     * Keyed by user id. getChildrenCount and getChild need a list here for every student in
     * attendanceList.
     */
    private HashMap<String, List<AdvanceAttendanceInfo>> periodAttendencelist;
    /**
     * Receives taps from group rows. It may stay null, and those taps then do nothing.
     */
    private AttendanceInfoListener mAttendenceListener;
    /**
     * Receives taps from child rows. While it is null, child taps neither call back nor change the
     * stored status.
     */
    private PeriodAttendanceInfoListener mPeriodAttendenceListener;

    public AttendenceExpandableListAdapter(Context context, List<AdvanceAttendanceInfo> attendanceInfoList, HashMap<String, List<AdvanceAttendanceInfo>> periodAttendencelist) {
        this.context = context;
        this.attendanceList = attendanceInfoList;
        this.periodAttendencelist = periodAttendencelist;
    }

    public void setOnAttendanceInfoListener(AttendanceInfoListener listener) {
        this.mAttendenceListener = listener;
    }

    public void setOnPeriodAttendanceInfoListener(PeriodAttendanceInfoListener listener) {
        this.mPeriodAttendenceListener = listener;
    }

    @Override
    public int getGroupCount() {
        return this.attendanceList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The child count is the size of the list stored under the group's user id, so a student
        // with an empty list shows no children when expanded.
        return this.periodAttendencelist.get(attendanceList.get(groupPosition).getUserId()).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.attendanceList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        return this.periodAttendencelist.get(attendanceList.get(groupPosition).getUserId()).get(childPosititon);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds returns false. An id names a slot
        // rather than a student, so it changes meaning when the list is reordered.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Nullable
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, @Nullable View convertView, ViewGroup parent) {
        AttendanceViewHolder viewHolder = null;
        // A new row is inflated only when none is given to reuse. The register strip and the late
        // markers below are bound on every call, for new and recycled rows alike.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The row is inflated without a parent, so layout params on the row's root element are
            // not applied at inflation.
            convertView = inflater.inflate(R.layout.peltavio_attendence_row1, null);
            viewHolder = new AttendanceViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AttendanceViewHolder) convertView.getTag();
        }
        {
            // Slots go back to their inflated backgrounds before this student's register is applied
            for (int i = 0; i < viewHolder.registerBackgrounds.length; i++) {
                Drawable.ConstantState bg = viewHolder.registerBackgrounds[i];
                viewHolder.attendanceRegister.getChildAt(i).setBackground(bg != null ? bg.newDrawable() : null);
            }

            List<String> atReg = attendanceList.get(groupPosition).getAttendanceRegister();
            int late = 0;
            // Register entries fill the row from its last slot backwards
            for (int i = 0; i < atReg.size(); i++) {

                // getChildAt returns null for an index outside the strip, so entries past the
                // seventh (6-i below zero) are skipped. Example: the register [P, A, L] colours
                // slot 6 green, slot 5 red and slot 4 orange, and slots 0 to 3 keep their inflated
                // backgrounds.
                if (viewHolder.attendanceRegister.getChildAt(6-i)!= null) {

                    // Codes compare case-insensitively. Any code other than P, L or A leaves the
                    // slot as it was reset above.
                    if (atReg.get(i).equalsIgnoreCase("P")) {
                        viewHolder.attendanceRegister.getChildAt(6-i).setBackgroundResource(R.drawable.rounded_button_green);
                    }else if (atReg.get(i).equalsIgnoreCase("L")) {
                            late++;
                        viewHolder.attendanceRegister.getChildAt(6-i).setBackgroundResource(R.drawable.rounded_button_orange);
                    } else if (atReg.get(i).equalsIgnoreCase("A")) {
                        viewHolder.attendanceRegister.getChildAt(6-i).setBackgroundResource(R.drawable.rounded_button_red);
                    }
                }
            }
            // With no late entries both markers are hidden, with one only tvLate1 shows, and with
            // two or more both show. Example: [L, P, L] gives late = 2, so both markers show.
            if(late == 1) {
                viewHolder.tvLate1.setVisibility(View.VISIBLE);
                viewHolder.tvLate2.setVisibility(View.GONE);
            } else if(late > 1){
                viewHolder.tvLate1.setVisibility(View.VISIBLE);
                viewHolder.tvLate2.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvLate1.setVisibility(View.GONE);
                viewHolder.tvLate2.setVisibility(View.GONE);
            }

        }
        // This is the same object held in attendanceList at this position, so the listeners
        // receive the list's own entry.
        final AdvanceAttendanceInfo attendanceInfo = (AdvanceAttendanceInfo) getGroup(groupPosition);
        if (attendanceInfo != null) {
            // A non-empty profile value containing neither marker substring is treated as a bare
            // file name and joined to a fixed photo base address. A value containing either one is
            // loaded as a full address. The placeholder shows while loading and on error, and
            // alone when the value is empty.
            if(AppUtils.stringNotEmpty(attendanceInfo.getUserProfile())) {
                if(!attendanceInfo.getUserProfile().contains("cloudinary") && !attendanceInfo.getUserProfile().contains("institution")) {
                    Picasso.with(context).load("https://institution.school.example/profile_photo/" + attendanceInfo.getUserProfile())
                            .placeholder(com.peltavio.R.drawable.profile_place_holder)
                            .error(com.peltavio.R.drawable.profile_place_holder).into(viewHolder.iAvtar);
                } else {
                    Picasso.with(context).load(attendanceInfo.getUserProfile())
                            .placeholder(com.peltavio.R.drawable.profile_place_holder)
                            .error(com.peltavio.R.drawable.profile_place_holder).into(viewHolder.iAvtar);
                }
            } else {
                Picasso.with(context).load(com.peltavio.R.drawable.profile_place_holder).into(viewHolder.iAvtar);
            }

            viewHolder.iAvtar.setBorderWidth(2);
            viewHolder.profileNameTV.setText(attendanceInfo.getStudentName());
            viewHolder.profileNameTV.setTextColor(context.getResources().getColor(R.color.student_name_color));
            viewHolder.classSecTV.setText(attendanceInfo.getClassSectionName());
            viewHolder.rollNoTV.setText(attendanceInfo.getRollNumber());

            // A new listener is set on every bind so that a recycled row reports the student it
            // now shows, captured in the final attendanceInfo.
            viewHolder.iAvtar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAttendenceListener != null) {
                        mAttendenceListener.onProfileView(attendanceInfo);
                    }
                }
            });

            // The overall status picks which one of the three buttons is filled (green, orange or
            // red, with white text), and the other two get the plain style and dark text. Any
            // other code takes the default branch, which resets all three and so clears colours
            // left on a recycled row.
            switch (attendanceInfo.getAllStatus()) {
                case "P":
                    viewHolder.presentTV.setBackgroundResource(R.drawable.rounded_button_green);
                    viewHolder.presentTV.setTextColor(context.getResources().getColor(R.color.white));
                    viewHolder.lateTV.setBackgroundResource(R.drawable.rounded_button);
                    viewHolder.absentTV.setBackgroundResource(R.drawable.rounded_button);
                    viewHolder.absentTV.setTextColor(context.getResources().getColor(R.color.black1));
                    viewHolder.lateTV.setTextColor(context.getResources().getColor(R.color.black1));
                    break;
                case "L":
                    viewHolder.presentTV.setBackgroundResource(R.drawable.rounded_button);
                    viewHolder.absentTV.setBackgroundResource(R.drawable.rounded_button);
                    viewHolder.absentTV.setTextColor(context.getResources().getColor(R.color.black1));
                    viewHolder.presentTV.setTextColor(context.getResources().getColor(R.color.black1));
                    viewHolder.lateTV.setBackgroundResource(R.drawable.rounded_button_orange);
                    viewHolder.lateTV.setTextColor(context.getResources().getColor(R.color.white));
                    break;
                case "A":
                    viewHolder.presentTV.setBackgroundResource(R.drawable.rounded_button);
                    viewHolder.lateTV.setBackgroundResource(R.drawable.rounded_button);
                    viewHolder.presentTV.setTextColor(context.getResources().getColor(R.color.black1));
                    viewHolder.lateTV.setTextColor(context.getResources().getColor(R.color.black1));
                    viewHolder.absentTV.setBackgroundResource(R.drawable.rounded_button_red);
                    viewHolder.absentTV.setTextColor(context.getResources().getColor(R.color.white));
                    break;
                default:
                    viewHolder.presentTV.setBackgroundResource(R.drawable.rounded_button);
                    viewHolder.lateTV.setBackgroundResource(R.drawable.rounded_button);
                    viewHolder.absentTV.setBackgroundResource(R.drawable.rounded_button);
                    viewHolder.lateTV.setTextColor(context.getResources().getColor(R.color.black1));
                    viewHolder.absentTV.setTextColor(context.getResources().getColor(R.color.black1));
                    viewHolder.presentTV.setTextColor(context.getResources().getColor(R.color.black1));
                    break;
            }

            // The listener field is read at tap time, so a listener set after the row was bound
            // still receives the tap.
            viewHolder.presentTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAttendenceListener != null) {
                        mAttendenceListener.onPresent(attendanceInfo);
                    }
                }
            });

            viewHolder.lateTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAttendenceListener != null) {
                        mAttendenceListener.onLate(attendanceInfo);
                    }
                }
            });

            viewHolder.absentTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAttendenceListener != null) {
                        mAttendenceListener.onAbsent(attendanceInfo);
                    }
                }
            });
        }
        return convertView;
    }

    @Nullable
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, @Nullable View convertView, ViewGroup parent) {
        PeriodAttendanceViewHolder viewHolder = null;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Child rows reuse the group row layout. PeriodAttendanceViewHolder hides its avatar,
            // absent-reason text and register strip.
            convertView = inflater.inflate(R.layout.peltavio_attendence_row1, null);
            viewHolder = new PeriodAttendanceViewHolder(convertView);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (PeriodAttendanceViewHolder) convertView.getTag();
        }
        final AdvanceAttendanceInfo attendanceInfo = (AdvanceAttendanceInfo) getChild(groupPosition, childPosition);
        if (attendanceInfo != null) {
            // Unlike group rows, a non-empty profile value is loaded exactly as given, with no
            // base-address rule.
            if(AppUtils.stringNotEmpty(attendanceInfo.getUserProfile())) {
                Picasso.with(context).load(attendanceInfo.getUserProfile())
                        .placeholder(com.peltavio.R.drawable.profile_place_holder)
                        .error(com.peltavio.R.drawable.profile_place_holder).into(viewHolder.iAvtar);
            } else {
                Picasso.with(context).load(com.peltavio.R.drawable.profile_place_holder).into(viewHolder.iAvtar);
            }

            // The period name takes the place of the student name in the name field, so getPeriod
            // must not return null.
            viewHolder.profileNameTV.setText(attendanceInfo.getPeriod().getPeriodName());
            viewHolder.profileNameTV.setTextColor(context.getResources().getColor(R.color.student_name_color));

            // The status comes from the group's status list at the child's index, not from the
            // child object. That list therefore needs one entry per period child, in the same
            // order. Example: the statuses [P, A] fill the first period's present button and the
            // second period's absent button.
            String status = attendanceList.get(groupPosition).getAttedenceStatus().get(childPosition);
            // Same colouring rule as the group buttons, including the reset in the default branch.
            switch (status) {
                case "P":
                    viewHolder.presentTV.setBackgroundResource(R.drawable.rounded_button_green);
                    viewHolder.presentTV.setTextColor(context.getResources().getColor(R.color.white));
                    viewHolder.lateTV.setBackgroundResource(R.drawable.rounded_button);
                    viewHolder.absentTV.setBackgroundResource(R.drawable.rounded_button);
                    viewHolder.absentTV.setTextColor(context.getResources().getColor(R.color.black1));
                    viewHolder.lateTV.setTextColor(context.getResources().getColor(R.color.black1));
                    break;
                case "L":
                    viewHolder.presentTV.setBackgroundResource(R.drawable.rounded_button);
                    viewHolder.absentTV.setBackgroundResource(R.drawable.rounded_button);
                    viewHolder.absentTV.setTextColor(context.getResources().getColor(R.color.black1));
                    viewHolder.presentTV.setTextColor(context.getResources().getColor(R.color.black1));
                    viewHolder.lateTV.setBackgroundResource(R.drawable.rounded_button_orange);
                    viewHolder.lateTV.setTextColor(context.getResources().getColor(R.color.white));
                    break;
                case "A":
                    viewHolder.presentTV.setBackgroundResource(R.drawable.rounded_button);
                    viewHolder.lateTV.setBackgroundResource(R.drawable.rounded_button);
                    viewHolder.presentTV.setTextColor(context.getResources().getColor(R.color.black1));
                    viewHolder.lateTV.setTextColor(context.getResources().getColor(R.color.black1));
                    viewHolder.absentTV.setBackgroundResource(R.drawable.rounded_button_red);
                    viewHolder.absentTV.setTextColor(context.getResources().getColor(R.color.white));
                    break;
                default:
                    viewHolder.presentTV.setBackgroundResource(R.drawable.rounded_button);
                    viewHolder.lateTV.setBackgroundResource(R.drawable.rounded_button);
                    viewHolder.absentTV.setBackgroundResource(R.drawable.rounded_button);
                    viewHolder.lateTV.setTextColor(context.getResources().getColor(R.color.black1));
                    viewHolder.absentTV.setTextColor(context.getResources().getColor(R.color.black1));
                    viewHolder.presentTV.setTextColor(context.getResources().getColor(R.color.black1));
                    break;
            }

            // The new code is written before the callback and the refresh, so the listener sees
            // the updated list and the rebind colours the row from it. Example: tapping late on
            // child 1 of group 0 sets entry 1 of that group's status list to L, and the redraw
            // shows the orange button.
            viewHolder.presentTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPeriodAttendenceListener != null) {
                        attendanceList.get(groupPosition).getAttedenceStatus().set(childPosition, "P");
                        mPeriodAttendenceListener.onPresent(attendanceInfo);
                        notifyDataSetChanged();
                    }
                }
            });

            viewHolder.lateTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPeriodAttendenceListener != null) {
                        attendanceList.get(groupPosition).getAttedenceStatus().set(childPosition, "L");
                        mPeriodAttendenceListener.onLate(attendanceInfo);
                        notifyDataSetChanged();
                    }
                }
            });

            // Same order as the present handler, storing A.
            viewHolder.absentTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPeriodAttendenceListener != null) {
                        attendanceList.get(groupPosition).getAttedenceStatus().set(childPosition, "A");
                        mPeriodAttendenceListener.onAbsent(attendanceInfo);
                        notifyDataSetChanged();
                    }
                }
            });
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the list deliver taps on a child row as child clicks.
        return true;
    }

    /**
     * Looks up a group row's views once at inflation and stores them in the row's tag. It also
     * records each register slot's original background so that getGroupView can restore it on
     * every bind.
     */
    static class AttendanceViewHolder {
        CircularImageView iAvtar;
        TextView profileNameTV;
        TextView rollNoTV;
        TextView classSecTV;
        TextView timeTV;
        TextView presentTV;
        TextView lateTV;
        TextView absentTV;
        TextView takeAttedence;
        LinearLayout attendanceRegister;
        String lateTime;
        String attendanceReason;
        TextView tvLate1, tvLate2, one, two, three, four, five, six, seven;
        Drawable.ConstantState[] registerBackgrounds;

        public AttendanceViewHolder(@NonNull View view) {
            iAvtar = view.findViewById(R.id.profile_avtar);
            profileNameTV = view.findViewById(R.id.profileNameTV);
            rollNoTV = view.findViewById(R.id.rollNoTV);
            classSecTV = view.findViewById(R.id.classSectionTV);
            timeTV = view.findViewById(R.id.timeTV);
            presentTV = view.findViewById(R.id.presentTV);
            lateTV = view.findViewById(R.id.lateTV);
            absentTV = view.findViewById(R.id.absentTV);
            attendanceRegister = view.findViewById(R.id.attendanceTab);
            // Backgrounds are kept as ConstantState so each bind can make fresh copies. A slot
            // without a background stores null, and the reset in getGroupView then clears its
            // background.
            registerBackgrounds = new Drawable.ConstantState[attendanceRegister.getChildCount()];
            for (int i = 0; i < registerBackgrounds.length; i++) {
                Drawable bg = attendanceRegister.getChildAt(i).getBackground();
                registerBackgrounds[i] = bg != null ? bg.getConstantState() : null;
            }
            tvLate1 = view.findViewById(R.id.tvLate1);
            tvLate2 = view.findViewById(R.id.tvLate2);
            // The strip's visibility is fixed when the row is inflated, from the static flag's
            // value at that moment. A recycled row keeps that setting even if the flag changes
            // later.
            if (MainActivity.hasAdvancedAttendance) {
                attendanceRegister.setVisibility(View.VISIBLE);
            } else {
                attendanceRegister.setVisibility(View.GONE);
            }
            one = view.findViewById(R.id.oneTV);
            two = view.findViewById(R.id.twoTV);
            three = view.findViewById(R.id.threeTV);
            four = view.findViewById(R.id.fourTV);
            five = view.findViewById(R.id.fiveTV);
            six = view.findViewById(R.id.sixTV);
            seven = view.findViewById(R.id.sevenTV);
            lateTime = "Entry Time";
            attendanceReason = "Reason";
        }
    }

    /**
     * Holder for child rows, using the same layout. The avatar, absent-reason text and register
     * strip are hidden once at inflation, and getChildView binds only the name and the three
     * status buttons.
     */
    static class PeriodAttendanceViewHolder {
        CircularImageView iAvtar;
        TextView profileNameTV;
        TextView rollNoTV;
        TextView classSecTV;
        TextView timeTV;
        TextView presentTV;
        TextView lateTV;
        TextView absentTV;
        TextView takeAttedence;
        LinearLayout attendanceRegister;
        String lateTime;
        String attendanceReason;
        TextView absentReasonTV;

        public PeriodAttendanceViewHolder(@NonNull View view) {
            iAvtar = view.findViewById(R.id.profile_avtar);
            iAvtar.setVisibility(View.GONE);
            profileNameTV = view.findViewById(R.id.profileNameTV);
            rollNoTV = view.findViewById(R.id.rollNoTV);
            absentReasonTV = view.findViewById(R.id.absentReasonTV);
            absentReasonTV.setVisibility(View.GONE);
            classSecTV = view.findViewById(R.id.classSectionTV);
            timeTV = view.findViewById(R.id.timeTV);
            presentTV = view.findViewById(R.id.presentTV);
            lateTV = view.findViewById(R.id.lateTV);
            absentTV = view.findViewById(R.id.absentTV);
            attendanceRegister = view.findViewById(R.id.attendanceTab);
            attendanceRegister.setVisibility(View.GONE);
            lateTime = "Entry Time";
            attendanceReason = "Reason";

        }
    }

    /**
     * Group-row callbacks. The present, late and absent buttons call onPresent, onLate and
     * onAbsent, and a tap on the avatar calls onProfileView, each with the row's student entry.
     */
    public interface AttendanceInfoListener {

        void onPresent(AdvanceAttendanceInfo advanceAttendanceInfo);

        void onProfileView(AdvanceAttendanceInfo advanceAttendanceInfo);

        void onLate(AdvanceAttendanceInfo advanceAttendanceInfo);

        void onAbsent(AdvanceAttendanceInfo advanceAttendanceInfo);

        void onReasonChange(AdvanceAttendanceInfo advanceAttendanceInfo);

        void onEntryTimeChange(AdvanceAttendanceInfo advanceAttendanceInfo);
    }

    /**
     * Child-row callbacks. The three status buttons call onPresent, onLate and onAbsent with the
     * period entry, after the adapter has already stored the new code in the group's status list.
     */
    public interface PeriodAttendanceInfoListener {

        void onPresent(AdvanceAttendanceInfo advanceAttendanceInfo);

        void onProfileView(AdvanceAttendanceInfo advanceAttendanceInfo);

        void onLate(AdvanceAttendanceInfo advanceAttendanceInfo);

        void onAbsent(AdvanceAttendanceInfo advanceAttendanceInfo);

        void onReasonChange(AdvanceAttendanceInfo advanceAttendanceInfo);

        void onEntryTimeChange(AdvanceAttendanceInfo advanceAttendanceInfo);
    }

}
