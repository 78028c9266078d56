/*
 * Lists absence reasons as plain one-line text rows, using the platform's built-in list item
 * layout.
 */
package com.peltavio.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.peltavio.bean.AbsentReason;

import java.util.List;

/**
 * Rows of the absence-reason dialog: one reason text per row.
 */
public class Absent_DialogListAdapter1 extends ArrayAdapter<AbsentReason> {

    public Absent_DialogListAdapter1(@NonNull Context context, @NonNull List<AbsentReason> reasons) {
        super(context, android.R.layout.simple_list_item_1, reasons);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // simple_list_item_1 is a lone TextView, so the cast holds; the text that ArrayAdapter set
        // from toString is then replaced by the reason.
        TextView row = (TextView) super.getView(position, convertView, parent);
        row.setText(getItem(position).getAbsentReason());
        return row;
    }
}
