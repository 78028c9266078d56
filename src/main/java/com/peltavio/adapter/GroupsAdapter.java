/*
 * Binds a list of Group objects to list rows, each showing an A or P badge, the group name and a
 * trip-status icon. getView reuses recycled rows through a ViewHolder kept in the row tag. Each
 * time it binds a row it also writes that row's group name, group id and route id into the default
 * shared preferences. updateAdapter swaps the backing list and tells the attached list to refresh
 * or invalidate.
 */
package com.peltavio.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltavio.R;
import com.peltavio.vModel.Group;

import java.util.List;

public class GroupsAdapter extends BaseAdapter {

    /**
     * May be null, in which case getCount reports 0 and the list asks for no rows.
     */
    @Nullable
    private List<Group> groupList;
    Context context;

    public GroupsAdapter(Context context, List<Group> groupList){
        this.groupList = groupList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return groupList == null ? 0 : groupList.size();
    }

    @Override
    public Group getItem(int position) {
        return groupList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @Nullable
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        ViewHolder holder;
        // With no recycled row available, a row is inflated without a parent and its child views
        // are cached once in a ViewHolder tag.
        if(convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_group, null);
            holder = new ViewHolder();
            holder.tvGroupIcon = (TextView) convertView.findViewById(R.id.tv_group_icon);
            holder.tvGroupName = (TextView) convertView.findViewById(R.id.tv_group_name);
            holder.ivTripStatus = (ImageView) convertView.findViewById(R.id.iv_trip_status);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        Group data = getItem(position);

        // Only an exact "Admin" gets the admin badge and "A". Any other type, such as "admin" or
        // "Parent", gets the parent badge and "P".
        if(data.getPersonType().equals("Admin")) {
            holder.tvGroupIcon.setBackgroundResource(R.drawable.ic_admin);
            holder.tvGroupIcon.setText("A");
        } else {
            holder.tvGroupIcon.setBackgroundResource(R.drawable.ic_parent);
            holder.tvGroupIcon.setText("P");
        }
        holder.tvGroupName.setText(data.getGroupName());
        String TgroupName = data.getGroupName();
        String TgroupId = data.getGroupId();
        String TrouteId = data.getRouteId();

        // Runs on every bind, so the three stored keys hold whichever row was bound most recently.
        // apply() writes them asynchronously.
        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("TGROUP_NAME", TgroupName);
        editor.putString("TGROUP_ID", TgroupId);
        editor.putString("TROUTE_ID", TrouteId);
        editor.apply();

        if (data.getTripStatus()){
            holder.ivTripStatus.setVisibility(View.VISIBLE);
        } else {
            holder.ivTripStatus.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * A null list calls notifyDataSetInvalidated and getCount then returns 0. A non-null list,
     * even an empty one, calls notifyDataSetChanged.
     */
    public void updateAdapter(@Nullable List<Group> groupList){
        this.groupList = groupList;
        if(groupList != null) {
            notifyDataSetChanged();
        }else{
            notifyDataSetInvalidated();
        }
    }

    static class ViewHolder {
        TextView tvGroupIcon, tvGroupName;
        ImageView ivTripStatus;
    }
}
