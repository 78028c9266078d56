/*
 * Expandable list adapter in which each group is a class section with a paid toggle and each child
 * is a student row with paid and remind toggles and a profile picture. Group headers read
 * parentList, while child counts and rows read childList; the toggles change the model objects in
 * place and then call notifyDataSetChanged so every visible row binds again from the new flags.
 * The group toggle passes its paid state down to changeable students who can pay, and each student
 * toggle recomputes the group flag through isAllStudentSelected. getStudentListFromAdapter returns
 * that same edited childList, and row taps go to the OnAdminFeeDetailsRowClicked that the context
 * implements.
 */
package com.peltavio.feesModule;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.peltavio.R;
import com.peltavio.feesModule.listeners.OnAdminFeeDetailsRowClicked;
import com.peltavio.feesModule.models.StudentDueFeeDetails.response.core.Student;
import com.peltavio.feesModule.models.StudentDueFeeDetails.response.core.StudentDueFeeResponseDetails;
import com.peltavio.util.AppUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class AdminFeeDetails extends BaseExpandableListAdapter {

    private List<StudentDueFeeResponseDetails> parentList;
    private List<StudentDueFeeResponseDetails> childList;
    private Context context;
    private OnAdminFeeDetailsRowClicked listener;
    /**
     * When true, child rows hide their remind button; the value is fixed at construction.
     */
    private boolean paidStatus;


    public AdminFeeDetails(List<StudentDueFeeResponseDetails> parentList, Context applicationContext, List<StudentDueFeeResponseDetails> childList, boolean paidStatus) {
        this.parentList = parentList;
        this.context = applicationContext;
        this.childList = childList;
        this.paidStatus = paidStatus;
        // The context passed in must implement OnAdminFeeDetailsRowClicked, otherwise this cast
        // throws ClassCastException while the adapter is being built.
        listener = (OnAdminFeeDetailsRowClicked) applicationContext;
    }

    @Override
    public int getGroupCount() {
        return parentList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null student list counts as zero children, so that group expands to nothing.
        return childList.get(groupPosition).getStudent() != null ? childList.get(groupPosition).getStudent().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the boxed position itself, not a model object.
        return groupPosition;
    }

    @Override
    public Student getChild(int groupPosition, int childPosition) {
        return parentList.get(groupPosition).getStudent().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Each student id must parse as a long, or a NumberFormatException is thrown; because
        // hasStableIds returns false, the list does not keep views tied to these ids.
        return Long.parseLong(childList.get(groupPosition).getStudent().get(childPosition).getId());
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int position, final boolean isExpanded, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.activity_fee_admin_2_parent, null);
            holder = new ViewHolder();
            holder.tvClassSectionName = convertView.findViewById(R.id.tvClassSectionName);
            holder.llHeaderItem = convertView.findViewById(R.id.llHeaderItem);
            holder.tvPaidParent = convertView.findViewById(R.id.tvPaidParent);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null class-section name leaves whatever text the recycled view already shows.
        if (parentList.get(position).getClassSections() != null)
            holder.tvClassSectionName.setText(parentList.get(position).getClassSections());

        // A lone group that is expanded is marked selected, and any collapsed group is unselected;
        // an expanded group among several keeps the state the click listener gave it.
        if (getGroupCount() == 1 && isExpanded) {
            holder.tvClassSectionName.setSelected(true);
        } else if (!isExpanded) {
            holder.tvClassSectionName.setSelected(false);
        }

        if (parentList.get(position).getPaidStatus()) {
            holder.tvPaidParent.setBackgroundResource(R.drawable.rounded_button_green);
        } else {
            holder.tvPaidParent.setBackgroundResource(R.drawable.rounded_button);
        }
        final ViewHolder headerHolder = holder;
        // The listener is replaced on every bind and captures that bind's isExpanded and position,
        // so a tap collapses an open group and expands a closed one.
        holder.llHeaderItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isExpanded) {
                    headerHolder.tvClassSectionName.setSelected(false);
                    ((ExpandableListView) parent).collapseGroup(position);
                } else {
                    headerHolder.tvClassSectionName.setSelected(true);
                    ((ExpandableListView) parent).expandGroup(position);
                }
            }
        });
        holder.tvPaidParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on a group that is not changeable do nothing.
                if (parentList.get(position).isChangeable()) {
                    if (parentList.get(position).getPaidStatus()) {
                        parentList.get(position).setPaidStatus(false);
                    } else {
                        parentList.get(position).setPaidStatus(true);
                    }
                    if (parentList.get(position).getStudent() != null)
                    for (Student student : parentList.get(position).getStudent()) {
                        // Students who are not changeable or cannot pay keep their status; marking
                        // paid also clears remind, while unmarking leaves remind as it was.
                        // Example: in a group of three where one student cannot pay, turning the
                        // group on marks the other two paid and leaves the third alone.
                        if (student.isChangeable() && student.canPayFees()) {
                            if (parentList.get(position).getPaidStatus()) {
                                student.setRemindStatus(false);
                                student.setPaidStatus(true);
                            } else {
                                student.setPaidStatus(false);
                            }
                        }
                    }
                    // Rebinds the headers and rows so the flags changed above show at once.
                    AdminFeeDetails.this.notifyDataSetChanged();
                }
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup viewGroup) {

        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.activity_fee_admin2_child, null);
            holder = new ViewHolder();
            holder.tvRollNo = convertView.findViewById(R.id.tvRollNo);
            holder.tvName = convertView.findViewById(R.id.tvName);
            holder.llRowItem = convertView.findViewById(R.id.llRowItem);
            holder.tvAmount = convertView.findViewById(R.id.tvAmount);
            holder.tvPaidUnpaidStatus = convertView.findViewById(R.id.tvPaidUnpaidStatus);
            holder.tvPaidRoundButton = convertView.findViewById(R.id.tvPaidRoundButton);
            holder.tvRemindRoundButton = convertView.findViewById(R.id.tvRemindRoundButton);
            holder.ivPaidUnpaidRoundDot = convertView.findViewById(R.id.ivPaidUnpaidRoundDot);
            holder.civProfilePic = convertView.findViewById(R.id.civProfilePic);
            // Visibility is set only when the view is inflated; recycled views keep it, which
            // holds because paidStatus never changes.
            if (paidStatus)
                holder.tvRemindRoundButton.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        Student student = null;
        // A null or empty student list leaves student null, so the row is not bound and keeps any
        // recycled content.
        if(childList.get(groupPosition).getStudent() != null && childList.get(groupPosition).getStudent().size()>0) {
            student = childList.get(groupPosition).getStudent().get(childPosition);
        }

        if (student != null) {
            if (student.getName() != null)
                holder.tvName.setText(student.getName());

            if (student.getStudentRollNo() != null)
                holder.tvRollNo.setText(student.getStudentRollNo());

            if (student.getTotalAmount() != null)
                holder.tvAmount.setText(student.getTotalAmount());

            // Bare file names are resolved against the profile photo host
            if (AppUtils.stringNotEmpty(student.getProfilePic())) {
                // Values containing either marker are treated as complete URLs and loaded as
                // given.
                if (!student.getProfilePic().contains("cloudinary") && !student.getProfilePic().contains("institution"))
                    Picasso.with(context).load("https://institution.school-portal.example/profile_photo/" + student.getProfilePic())
                            .placeholder(R.drawable.profile_place_holder)
                            .into(holder.civProfilePic);
                else
                    Picasso.with(context).load(student.getProfilePic())
                            .placeholder(R.drawable.profile_place_holder)
                            .into(holder.civProfilePic);
            } else
                Picasso.with(context).load(R.drawable.profile_place_holder).into(holder.civProfilePic);

            if (student.paidStatus) {
                holder.tvPaidRoundButton.setBackgroundResource(R.drawable.rounded_button_green);
                holder.ivPaidUnpaidRoundDot.setImageResource(R.drawable.ic_green_dot);
                holder.tvPaidUnpaidStatus.setText("Paid");
            } else {
                holder.tvPaidRoundButton.setBackgroundResource(R.drawable.rounded_button);
                holder.ivPaidUnpaidRoundDot.setImageResource(R.drawable.ic_red_dot);
                holder.tvPaidUnpaidStatus.setText("Unpaid");
            }

            if (student.remindStatus) {
                holder.tvRemindRoundButton.setBackgroundResource(R.drawable.rounded_button_red);
            } else {
                holder.tvRemindRoundButton.setBackgroundResource(R.drawable.rounded_button);
            }
            final Student finalStudent = student;
            holder.tvPaidRoundButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marking a student paid clears remind, so this toggle never leaves both flags
                    // set; a student who cannot pay gets a toast with getDescription instead.
                    if (finalStudent.isChangeable()) {
                        if (finalStudent.canPayFees()) {
                            if (finalStudent.getPaidStatus()) {
                                finalStudent.setPaidStatus(false);
                            } else {
                                finalStudent.setRemindStatus(false);
                                finalStudent.setPaidStatus(true);
                            }
                            // The group flag follows every student in the group: with three
                            // students and two paid it is false, and paying the third sets it
                            // true.
                            if (isAllStudentSelected(groupPosition))    //all selected
                                parentList.get(groupPosition).setPaidStatus(true);
                            else
                                parentList.get(groupPosition).setPaidStatus(false);
                            AdminFeeDetails.this.notifyDataSetChanged();
                        } else {
                            Toast.makeText(context, finalStudent.getDescription(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
            holder.tvRemindRoundButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (finalStudent.isChangeable()) {
                        // Turning remind on clears paid, the reverse of the paid toggle; turning
                        // remind off leaves paid unchanged.
                        if (finalStudent.getRemindStatus()) {
                            finalStudent.setRemindStatus(false);
                        } else {
                            finalStudent.setRemindStatus(true);
                            finalStudent.setPaidStatus(false);
                        }
                        if (isAllStudentSelected(groupPosition))    //all selected
                            parentList.get(groupPosition).setPaidStatus(true);
                        else
                            parentList.get(groupPosition).setPaidStatus(false);
                        AdminFeeDetails.this.notifyDataSetChanged();
                    }
                }
            });
            holder.llRowItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener receives only the two positions, so it must look up the student
                    // itself.
                    listener.onRowClicked(groupPosition, childPosition);
                }
            });
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning false keeps the list from treating children as selectable; taps are handled by
        // the llRowItem listener instead.
        return false;
    }

    public List<StudentDueFeeResponseDetails> getStudentListFromAdapter() {
        // Returns the live list that the toggles edit, so a caller reads the current paid and
        // remind flags.
        return childList;
    }

    /**
     * One holder class serves both the group and child layouts, and each layout fills only the
     * fields it looks up.
     */
    static class ViewHolder {
        TextView tvClassSectionName;
        TextView tvName;
        TextView tvRollNo;
        TextView tvPaidParent;
        TextView tvAmount;
        TextView tvPaidUnpaidStatus;
        TextView tvPaidRoundButton;
        TextView tvRemindRoundButton;
        ImageView ivPaidUnpaidRoundDot;
        LinearLayout llRowItem;
        LinearLayout llHeaderItem;
        CircleImageView civProfilePic;
    }

    /**
     * Returns true for an empty list and checks only getPaidStatus, so an unpaid student who
     * cannot pay keeps the group flag false.
     */
    private boolean isAllStudentSelected(int groupPosition) {
        boolean isAllStudentSelected = true;
        for (Student student : childList.get(groupPosition).getStudent()) {
            if (!student.getPaidStatus()) {
                isAllStudentSelected = false;
            }
        }
        return isAllStudentSelected;
    }
}
