/*
 * Binds a list of birthday records to recycler rows that show name, roll number, class-section, a
 * round profile picture and the day of the month with an ordinal suffix. The list and context are
 * held from construction. onCreateViewHolder inflates a row and onBindViewHolder fills it for one
 * position, and getItemCount limits positions to the list size. A null or empty text field shows
 * the not-available string resource, and a missing image URL loads the placeholder drawable
 * through Picasso.
 */
package com.peltavio.birthdays;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.peltavio.R;
import com.peltavio.util.AppUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class UpcomingBirthdayAdapter extends RecyclerView.Adapter<UpcomingBirthdayAdapter.MyViewHolder> {


    /**
     * Holds the caller's list by reference, so the adapter reads that same list on each bind and
     * count.
     */
    private List<BirthdayListResponse.BirthdayDetail> birthdayList;
    private Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtUsername, txtRollNumber, txtClassSection, imgBirthDate;
        CircleImageView imgUserProfilePic;

        public MyViewHolder(View view) {
            super(view);
            txtUsername = (TextView) view.findViewById(R.id.txtUsername);
            txtRollNumber = (TextView) view.findViewById(R.id.txtRollNumber);
            txtClassSection = (TextView) view.findViewById(R.id.txtClassSection);
            imgUserProfilePic = (CircleImageView) view.findViewById(R.id.imgUserProfilePic);
            imgBirthDate = (TextView) view.findViewById(R.id.imgBirthDate);
        }
    }


    public UpcomingBirthdayAdapter(List<BirthdayListResponse.BirthdayDetail> birthdayList, Context context) {
        this.birthdayList = birthdayList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.upcoming_birthday_list_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The position must be below getItemCount, or get throws.
        BirthdayListResponse.BirthdayDetail birthdayDetail = birthdayList.get(position);

        // equalsIgnoreCase("") is true only for the empty string, so a name made only of spaces is
        // shown as it is.
        if (birthdayDetail.getUserName() != null && !birthdayDetail.getUserName().equalsIgnoreCase("")) {
            holder.txtUsername.setText(birthdayDetail.getUserName());
        } else {
            holder.txtUsername.setText(R.string.not_available);
        }

        if (birthdayDetail.getClassSection() != null && !birthdayDetail.getClassSection().equalsIgnoreCase("")) {
            holder.txtClassSection.setText(birthdayDetail.getClassSection());
        } else {
            holder.txtClassSection.setText(R.string.not_available);
        }
        if (birthdayDetail.getRollNumber() != null && !birthdayDetail.getRollNumber().equalsIgnoreCase("")) {
            holder.txtRollNumber.setText(birthdayDetail.getRollNumber());
        } else {
            holder.txtRollNumber.setText(R.string.not_available);
        }
        // stringNotEmpty picks between loading the URL and loading the placeholder.
        if (AppUtils.stringNotEmpty(birthdayDetail.getUserProfileImage())) {
            Picasso.with(context).load(birthdayDetail.getUserProfileImage())
                    .placeholder(R.drawable.profile_place_holder)
                    .into(holder.imgUserProfilePic);
        } else {
            // Setting the placeholder here matters because a recycled holder could otherwise keep
            // the previous row's picture.
            Picasso.with(context).load(R.drawable.profile_place_holder)
                    .into(holder.imgUserProfilePic);
        }
        if (birthdayDetail.getBirthday() != null && !birthdayDetail.getBirthday().equalsIgnoreCase("")) {
            // The birthday needs at least three dash-separated parts with a numeric third part.
            // For example, "2005-03-21" gives arr[2] = "21", which is shown as "21st". With fewer
            // parts, the index throws ArrayIndexOutOfBoundsException, and a non-numeric third part
            // throws NumberFormatException.
            String arr[] = birthdayDetail.getBirthday().split("-");

            // The text keeps arr[2] exactly as written, so "05" parses to 5 and is displayed as
            // "05th".
            holder.imgBirthDate.setText(arr[2] + getDayNumberSuffix(Integer.parseInt(arr[2])));
        }
        else
        {
            holder.imgBirthDate.setText("NA");
        }
    }

    @Override
    public int getItemCount() {
        return birthdayList.size();
    }

    /**
     * 11 to 13 are caught first because their last digit would otherwise give "st", "nd" or "rd".
     * For example, 12 gives "th", 22 gives "nd" and 31 gives "st".
     */
    private String getDayNumberSuffix(int day) {
        if (day >= 11 && day <= 13) {
            return "th";
        }
        switch (day % 10) {
            case 1:
                return "st";
            case 2:
                return "nd";
            case 3:
                return "rd";
            default:
                return "th";
        }
    }
}
