package com.peltavio.trakkerz.notifications.notificationWithHeader;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltavio.R;

import java.util.HashMap;
import java.util.List;

/**
 * Bus tracking logs grouped under their day. A row is "message|date  time". The logs come newest
 * first, and every row up to the given group and child position is new since the last visit, so
 * it gets the highlight colour; -1 marks none.
 */
public class ExpandableListAdapter extends com.peltavio.teachingassistant.adapters.ExpandableListAdapter {
    private final int mLastNewGroup;
    private final int mLastNewChild;

    public ExpandableListAdapter(Context context, List<String> headers, HashMap<String, List<String>> children,
                                 int lastNewGroup, int lastNewChild) {
        super(context, headers, children);
        mLastNewGroup = lastNewGroup;
        mLastNewChild = lastNewChild;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.view_notification_list_item, parent, false);
        String[] parts = getChild(groupPosition, childPosition).split("\\|", 2);
        ((TextView) row.findViewById(R.id.tv_notification_message)).setText(parts[0]);
        ((TextView) row.findViewById(R.id.dateTime)).setText(parts.length > 1 ? parts[1] : "");
        boolean isNew = groupPosition < mLastNewGroup
                || (groupPosition == mLastNewGroup && childPosition <= mLastNewChild);
        row.setBackgroundColor(isNew ? Color.parseColor("#fcf8e3") : Color.WHITE);
        return row;
    }
}
