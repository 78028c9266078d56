/*
 * Feeds an ExpandableListView from a list of header strings and a map from each header to its
 * option strings. A group position indexes mHeader, and child lookups go through the header at
 * that position into mHeaderWithItem. Every header therefore needs an entry in the map, or
 * getChild and getChildrenCount throw a NullPointerException. A group row shows the header text
 * and an up or down arrow that follows the expansion state, and each child row shows one option.
 */
package com.peltavio.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltavio.R;
import com.peltavio.util.AppUtils;

import java.util.List;
import java.util.Map;

public class Take_Attedence_DialogExpandableListAdapter
        extends BaseExpandableListAdapter {

    private Activity context;
    private Map<String, List<String>> mHeaderWithItem;
    private List<String> mHeader;

    public Take_Attedence_DialogExpandableListAdapter(Activity context, List<String> header,
                                                      Map<String, List<String>> headerWithItem) {
        this.context = context;
        this.mHeaderWithItem = headerWithItem;
        this.mHeader = header;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Example: with header ["Late", "Absent"] and a map holding "Absent" -> ["Sick", "Leave"],
        // getChild(1, 0) returns "Sick".
        return mHeaderWithItem.get(mHeader.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, so the stable ids that hasStableIds reports only hold while the
        // header list and option lists keep their order.
        return childPosition;
    }

    @Nullable
    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, @Nullable View convertView, ViewGroup parent) {
        String option = (String) getChild(groupPosition, childPosition);
        LayoutInflater inflater = context.getLayoutInflater();

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.take_attdence_item, null);
        }

        TextView item = (TextView) convertView.findViewById(R.id.optionTV);
        // A null or empty option leaves whatever text a recycled row already showed.
        if (AppUtils.stringNotEmpty(option)) {
            item.setText(option);
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mHeaderWithItem.get(mHeader.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return mHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @SuppressLint("NewApi")
    @Nullable
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, @Nullable View convertView, ViewGroup parent) {
        String header = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.take_attdence_header, null);
        }

        // Both views are looked up on every call, since group rows carry no holder tag.
        TextView item = (TextView) convertView.findViewById(R.id.attdenceDialogHeaderTV);
        ImageView arrow_icon = (ImageView) convertView.findViewById(R.id.arrow_icon);
        if (AppUtils.stringNotEmpty(header)) {
            item.setText(header);
        }
        // The arrow is set on every bind because a recycled header row may come from a group in
        // the other state.
        if (isExpanded) {
            arrow_icon.setBackground(context.getResources().getDrawable(R.drawable.ic_facebook_arrow_up));
        } else {
            arrow_icon.setBackground(context.getResources().getDrawable(R.drawable.ic_facebook_arrow_down));
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Options are selectable, so a tap on one reaches the list's child click handling.
        return true;
    }
}
