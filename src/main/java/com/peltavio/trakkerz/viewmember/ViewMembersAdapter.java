/*
 * Binds each group member to a list row showing a badge, name, mobile number and action icons.
 * Which icons show in each row depends on the logged-in user's type, the member's type, whether
 * the member is the signed-in person, and the member's trip id. Call and message icons launch the
 * dialer or a messaging app directly. Remove and map clicks are passed by position to a listener
 * the host registers. The member list comes from the constructor or updateAdapter, and a null list
 * shows no rows.
 */
package com.peltavio.trakkerz.viewmember;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.trakkerz.viewmember.deletemember.RemoveMemberPresenter;
import com.peltavio.vModel.GetMembersByGroupIdModel;

import java.util.List;

public class ViewMembersAdapter extends BaseAdapter {

    Context context;
    private Dialog pdProgress;
    private String loggedInUserType;
    @Nullable
    private List<GetMembersByGroupIdModel> memberList;
    private SharedPreferences sharedPreferences;
    private String personId;
    /**
     * Receives remove and map clicks; while it is null those two icons do nothing when tapped.
     */
    CustomButtonListener customListner;
    private RemoveMemberPresenter removeMemberPresenter;

    public interface CustomButtonListener {
        void onButtonClickListner(int position);
        void onButtonClick(int position);
    }

    public void setCustomButtonListner(CustomButtonListener listener) {
        this.customListner = listener;
    }



    /**
     * The list is kept by reference. Preferences are obtained once here and read again for each
     * row in getView.
     */
    public ViewMembersAdapter(Context context, List<GetMembersByGroupIdModel> memberList) {
        this.memberList = memberList;
        this.context = context;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }


    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows instead of failing.
        return memberList == null ? 0 : memberList
                .size();
    }

    @Override
    public GetMembersByGroupIdModel getItem(int i) {
        // getView reaches this only for positions below getCount, so the list is non-null there.
        return memberList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids do not follow a member across list updates.
        return i;
    }

    @Nullable
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup viewGroup) {
        ViewHolder holder;
        // Inflation and view lookups happen only for a fresh row; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            convertView = inflater.inflate(R.layout.view_member_list_item, null);
            holder = new ViewHolder();
            holder.tvMemberName = (TextView) convertView.findViewById(R.id.member_name);
            holder.tvMemberNumber = (TextView) convertView.findViewById(R.id.tv_member_number);
            holder.tv_group_icon = (TextView) convertView.findViewById(R.id.tv_group_icon);
            holder.removeMember = (ImageView) convertView.findViewById(R.id.removeMember);
            holder.makeCall = (ImageView) convertView.findViewById(R.id.makeCall);
            holder.sendMesage = (ImageView) convertView.findViewById(R.id.sendMesage);
            holder.openMap = (ImageView) convertView.findViewById(R.id.openMap);
            holder.iv_trip_status = (ImageView) convertView.findViewById(R.id.iv_trip_status);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final GetMembersByGroupIdModel member = getItem(position);
        // The user type and the signed-in person id (PP_PERSON_ID preference) are re-read on every
        // bind, overwriting these fields each time.
        loggedInUserType = MainActivity.mAct.getUserType();
        personId = sharedPreferences.getString("PP_PERSON_ID", null);
        // A recycled row may still carry visibility states from a previous member, so each toggled
        // icon is reset to its default before the type rules below hide some again.
        holder.removeMember.setVisibility(View.VISIBLE);
        holder.makeCall.setVisibility(View.VISIBLE);
        holder.sendMesage.setVisibility(View.VISIBLE);
        holder.iv_trip_status.setVisibility(View.GONE);

        // Only user types "3" and "6" are styled; for any other type only the visibility reset
        // above is applied.
        if(loggedInUserType.equals("3")){
            // For the viewer's own admin entry the remove, call and message icons are hidden,
            // leaving only the map icon.
            if(personId.equals(member.getPersonId()) && member.getType().equals("Admin")){
                holder.tv_group_icon.setBackgroundResource(R.drawable.ic_admin);
                holder.tv_group_icon.setText("A");
                holder.tvMemberName.setText(member.getFirstName() + " " + member.getLastName());
                holder.tvMemberNumber.setText(member.getMobile());
                holder.removeMember.setVisibility(View.GONE);
                holder.makeCall.setVisibility(View.GONE);
                holder.sendMesage.setVisibility(View.GONE);
                // Any trip id other than the string "0" shows the trip-status icon; "0" keeps it
                // hidden.
                if(!member.getTripId().equals("0")){
                    holder.iv_trip_status.setVisibility(View.VISIBLE);
                }else{
                    holder.iv_trip_status.setVisibility(View.GONE);
                }

            }else if(member.getType().equals("Driver")){
                holder.tv_group_icon.setBackgroundResource(R.drawable.ic_driver);
                holder.tv_group_icon.setText("D");
                holder.tvMemberName.setText(member.getFirstName() + " " + member.getLastName());
                holder.tvMemberNumber.setText(member.getMobile());
                if(!member.getTripId().equals("0")){
                    holder.iv_trip_status.setVisibility(View.VISIBLE);
                }else{
                    holder.iv_trip_status.setVisibility(View.GONE);
                }
            }else{
                holder.tv_group_icon.setBackgroundResource(R.drawable.ic_parent);
                holder.tv_group_icon.setText("P");
                holder.tvMemberName.setText(member.getFirstName() + " " + member.getLastName());
                holder.tvMemberNumber.setText(member.getMobile());
            }
        }else if(loggedInUserType.equals("6")){
            // Under type "6" the viewer's own parent entry keeps call and message but loses
            // remove.
            if(personId.equals(member.getPersonId()) && member.getType().equals("Parent")){
                holder.tv_group_icon.setBackgroundResource(R.drawable.ic_parent);
                holder.tv_group_icon.setText("P");
                holder.removeMember.setVisibility(View.GONE);
                holder.tvMemberName.setText(member.getFirstName() + " " + member.getLastName());
                holder.tvMemberNumber.setText(member.getMobile());
            }else if(member.getType().equals("Driver")){
                holder.tv_group_icon.setBackgroundResource(R.drawable.ic_driver);
                holder.tv_group_icon.setText("D");
                holder.removeMember.setVisibility(View.GONE);
                holder.tvMemberName.setText(member.getFirstName() + " " + member.getLastName());
                holder.tvMemberNumber.setText(member.getMobile());
                if(!member.getTripId().equals("0")){
                    holder.iv_trip_status.setVisibility(View.VISIBLE);
                }else{
                    holder.iv_trip_status.setVisibility(View.GONE);
                }
            }else{
                holder.tv_group_icon.setBackgroundResource(R.drawable.ic_admin);
                holder.tv_group_icon.setText("A");
                holder.tvMemberName.setText(member.getFirstName() + " " + member.getLastName());
                holder.tvMemberNumber.setText(member.getMobile());
                holder.removeMember.setVisibility(View.GONE);
                holder.makeCall.setVisibility(View.GONE);
                holder.sendMesage.setVisibility(View.GONE);
                if(!member.getTripId().equals("0")){
                    holder.iv_trip_status.setVisibility(View.VISIBLE);
                }else{
                    holder.iv_trip_status.setVisibility(View.GONE);
                }
            }
        }

        // Listeners are reattached on every bind so a recycled row's icons act on the current
        // position and member, not a previous one.
        holder.removeMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customListner != null) {
                    customListner.onButtonClickListner(position);
                }
            }
        });
        holder.makeCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The person id is read again at click time instead of reusing the value from
                // binding.
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                String personId = sharedPreferences.getString("PP_PERSON_ID", null);
                // Self-dialing is blocked only for the viewer's own Driver or Parent entry; any
                // other type with a matching id still goes to the dialer.
                if (member.getPersonId().equals(personId) && member.getType().equals("Driver")) {
                    Toast.makeText(context, "Oops ! You are calling your self.", Toast.LENGTH_SHORT).show();
                } else if (member.getPersonId().equals(personId) && member.getType().equals("Parent")) {
                    Toast.makeText(context, "Oops ! You are calling your self.", Toast.LENGTH_SHORT).show();
                } else {
                    // With no mobile number the tap does nothing.
                    if (member.getMobile() != null) {
                        Uri number = Uri.parse("tel:" + member.getMobile());
                        // ACTION_DIAL opens the dialer with the number filled in; the user still
                        // places the call.
                        Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
                        context.startActivity(callIntent);
                    }
                }
            }
        });
        holder.sendMesage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                String personId = sharedPreferences.getString("PP_PERSON_ID", null);

                // Uses the same self check as calling, covering Driver and Parent entries only.
                if (member.getPersonId().equals(personId) && member.getType().equals("Driver")) {
                    Toast.makeText(context, "Oops ! You are sending message your self.", Toast.LENGTH_SHORT).show();
                } else if (member.getPersonId().equals(personId) && member.getType().equals("Parent")) {
                    Toast.makeText(context, "Oops ! You are sending message your self.", Toast.LENGTH_SHORT).show();
                } else {
                    if (member.getMobile() != null) {
                        // The sms: URI opens a messaging app addressed to the member's number.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + member.getMobile()));
                        context.startActivity(intent);
                    }
                }
            }
        });
        holder.openMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customListner != null) {
                    customListner.onButtonClick(position);
                }
            }
        });

        return convertView;

    }

    /**
     * Caches a row's child views so rebinding a recycled row skips findViewById.
     */
    static class ViewHolder {
        TextView tvMemberName;
        TextView tvMemberNumber;
        TextView tv_group_icon;
        ImageView removeMember;
        ImageView makeCall;
        ImageView sendMesage;
        ImageView openMap;
        ImageView iv_trip_status;
    }

    @Nullable
    public List<GetMembersByGroupIdModel> getData() {
        return memberList;
    }

    /**
     * Replaces the list by reference. A null list invalidates the data so the list view drops its
     * rows, while a non-null list triggers a normal refresh.
     */
    public void updateAdapter(@Nullable final List<GetMembersByGroupIdModel> list) {
        this.memberList = list;
        if (list != null)
            notifyDataSetChanged();
        else notifyDataSetInvalidated();
    }

}
