/*
 * Builds class picker rows from one shared row layout. The label and the check image are set on
 * every call, so a recycled row never keeps another class's state.
 */
package com.peltavio.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltavio.R;

import java.util.List;

/**
 * Rows of the class picker: "class section" with a check that follows isSelected().
 */
public class DialogClassSelectorAdapter extends ArrayAdapter<com.peltavio.bean.Class> {

    public DialogClassSelectorAdapter(@NonNull Context context, @NonNull List<com.peltavio.bean.Class> classes) {
        super(context, R.layout.custom_dialog_group_selection_row, classes);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.custom_dialog_group_selection_row, parent, false);
        // The label joins class and section with one space; for example, class "5" and section "B"
        // give "5 B".
        com.peltavio.bean.Class mClass = getItem(position);
        ((TextView) row.findViewById(R.id.group_name_tv)).setText(mClass.getClassName() + " " + mClass.getSectionName());
        ((ImageView) row.findViewById(R.id.cbGroupSelection)).setImageResource(
                mClass.isSelected() ? R.drawable.ic_cb_squre_on : R.drawable.ic_cb_squre_off);
        return row;
    }
}
