/*
 * Serves an ExpandableListView from a list of header strings and a map from each header string to
 * its child strings. Group calls go by position in the header list, and child calls first look
 * that header up in the map. Rows are plain framework text layouts, reused when the list passes
 * back a view.
 */
package com.peltavio.teachingassistant.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/**
 * Two-level list of text: each header (a subject) opens onto its child rows (its chapters), which
 * the map holds under the header text.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {
    protected final Context mContext;
    private final List<String> mHeaders;
    /**
     * Keyed by header text, so two equal headers share one child list.
     */
    private final HashMap<String, List<String>> mChildren;

    public ExpandableListAdapter(Context context, List<String> headers, HashMap<String, List<String>> children) {
        mContext = context;
        mHeaders = headers;
        mChildren = children;
    }

    @Override
    public int getGroupCount() {
        return mHeaders.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<String> children = mChildren.get(mHeaders.get(groupPosition));
        // A header with no map entry becomes a group with no children instead of a failure.
        return children == null ? 0 : children.size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return mHeaders.get(groupPosition);
    }

    @Override
    public String getChild(int groupPosition, int childPosition) {
        // No null check: the list asks only for positions below getChildrenCount, which is 0 for a
        // header missing from the map.
        return mChildren.get(mHeaders.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in each group; with hasStableIds false the list does not rely on
        // them.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView header = (TextView) (convertView != null ? convertView : LayoutInflater.from(mContext)
                .inflate(android.R.layout.simple_expandable_list_item_1, parent, false));
        header.setText(getGroup(groupPosition));
        return header;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TextView row = (TextView) (convertView != null ? convertView : LayoutInflater.from(mContext)
                .inflate(android.R.layout.simple_list_item_1, parent, false));
        row.setText(getChild(groupPosition, childPosition));
        return row;
    }
}
