/*
 * Builds the rows of the event answer options from the shared selection row layout, reusing
 * recycled rows.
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
import com.peltavio.vModel.EventOption.response.core.EventOptionListResponseDetails;

import java.util.List;

/**
 * Rows of the event answer dialog: each option with a check on the one the user chose.
 */
public class EventOptionAdapter extends ArrayAdapter<EventOptionListResponseDetails> {

    public EventOptionAdapter(@NonNull Context context, @NonNull List<EventOptionListResponseDetails> options) {
        super(context, R.layout.custom_dialog_group_selection_row, options);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.custom_dialog_group_selection_row, parent, false);
        // The option text and the check image are rewritten on every call, so a recycled row shows
        // this option's own isOptionSelected state and never the state of the option it showed
        // before.
        EventOptionListResponseDetails option = getItem(position);
        ((TextView) row.findViewById(R.id.group_name_tv)).setText(option.getOption());
        ((ImageView) row.findViewById(R.id.cbGroupSelection)).setImageResource(
                option.isOptionSelected() ? R.drawable.ic_cb_squre_on : R.drawable.ic_cb_squre_off);
        return row;
    }
}
