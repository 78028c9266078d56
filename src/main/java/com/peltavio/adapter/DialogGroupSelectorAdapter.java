package com.peltavio.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltavio.R;
import com.peltavio.bean.Group;

import java.util.List;

/**
 * Rows of the diary picker: each diary's name with a check that follows isSelected(). The list is
 * held by reference, so the caller toggles a diary and calls notifyDataSetChanged.
 */
public class DialogGroupSelectorAdapter extends BaseAdapter {
    private final Context mContext;
    @NonNull
    private List<Group> mGroups;

    public DialogGroupSelectorAdapter(Context context, @NonNull List<Group> groups) {
        mContext = context;
        mGroups = groups;
    }

    /** Shows another list, such as the one reloaded after a profile refresh. */
    public void refreshAdapter(@NonNull List<Group> groups) {
        mGroups = groups;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mGroups.size();
    }

    @Override
    public Group getItem(int position) {
        return mGroups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.custom_dialog_group_selection_row, parent, false);
        Group group = mGroups.get(position);
        ((TextView) row.findViewById(R.id.group_name_tv)).setText(group.getGroupName());
        ((ImageView) row.findViewById(R.id.cbGroupSelection)).setImageResource(
                group.isSelected() ? R.drawable.ic_cb_squre_on : R.drawable.ic_cb_squre_off);
        return row;
    }
}
