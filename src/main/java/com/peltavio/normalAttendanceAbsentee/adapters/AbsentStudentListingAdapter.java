/*
 * Binds each absent-student record to a list row showing a photo, name, class-section and roll
 * number. Picasso loads the photo into the row's circular image view in the background, with a
 * placeholder shown until it arrives.
 */
package com.peltavio.normalAttendanceAbsentee.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.peltavio.R;
import com.peltavio.normalAttendanceAbsentee.models.ResponseObject;
import com.peltavio.util.AppUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class AbsentStudentListingAdapter extends RecyclerView.Adapter<AbsentStudentListingAdapter.MyViewHolder> {

    /**
     * Held by reference, not copied: getItemCount and onBindViewHolder read this list each time
     * they run.
     */
    private List<ResponseObject> studentList;
    private Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvRollNumber, tvClassSection;
        CircleImageView civProfilePic;

        /**
         * Looks up the four child views once per row view, so binding a recycled row does not
         * repeat findViewById.
         */
        public MyViewHolder(View view) {
            super(view);
            civProfilePic = (CircleImageView) view.findViewById(R.id.civProfilePic);
            tvName = (TextView) view.findViewById(R.id.tvName);
            tvClassSection = (TextView) view.findViewById(R.id.tvClassSection);
            tvRollNumber = (TextView) view.findViewById(R.id.tvRollNumber);
        }
    }

    public AbsentStudentListingAdapter(Context context, List<ResponseObject> studentList) {
        this.studentList = studentList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the item layout's params are applied.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.absent_student_list_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ResponseObject student = studentList.get(position);
        if (AppUtils.stringNotEmpty(student.getProfilePhoto())) {
            // A value containing either marker substring is loaded as a full URL as it stands; any
            // other value is treated as a bare file name and appended to the base path.
            if (student.getProfilePhoto().contains("cloudinary") || student.getProfilePhoto().contains("institution")) {
                Picasso.with(context)
                        .load(student.getProfilePhoto())
                        .placeholder(R.drawable.profile_place_holder)
                        .into(holder.civProfilePic);
            } else {
                // Bare file names are served from the profile photo directory
                Picasso.with(context)
                        .load("https://institution.example/profile_photo/" + student.getProfilePhoto())
                        .placeholder(R.drawable.profile_place_holder)
                        .into(holder.civProfilePic);
            }
        } else {
            // Rows are recycled, so a load still pending for the previous student could finish
            // later and overwrite this placeholder; cancelling it first prevents that.
            Picasso.with(context).cancelRequest(holder.civProfilePic);
            holder.civProfilePic.setImageResource(R.drawable.profile_place_holder);
        }
        holder.tvName.setText(student.getStudentName());
        // The labels are joined in code rather than taken from string resources, which is why
        // SetTextI18n is suppressed on this method.
        holder.tvClassSection.setText("Class: "+student.getClassSection());
        holder.tvRollNumber.setText("Roll no: "+student.getRollNumber());

    }

    @Override
    public int getItemCount() {
        return studentList.size();
    }
}
