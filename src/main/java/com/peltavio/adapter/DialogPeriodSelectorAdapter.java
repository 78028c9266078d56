/*
 * Builds period picker rows from the shared selection row layout, reusing recycled rows.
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
import com.peltavio.vModel.Period;

import java.util.List;

/**
 * Rows of the period picker: each period's name with a check that follows getSelected().
 */
public class DialogPeriodSelectorAdapter extends ArrayAdapter<Period> {

    public DialogPeriodSelectorAdapter(@NonNull Context context, @NonNull List<Period> periods) {
        super(context, R.layout.custom_dialog_group_selection_row, periods);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.custom_dialog_group_selection_row, parent, false);
        // The name and the check image are both rewritten on every call, so a recycled row shows
        // this period's state and never a previous one.
        Period period = getItem(position);
        ((TextView) row.findViewById(R.id.group_name_tv)).setText(period.getPeriodName());
        ((ImageView) row.findViewById(R.id.cbGroupSelection)).setImageResource(
                period.getSelected() ? R.drawable.ic_cb_squre_on : R.drawable.ic_cb_squre_off);
        return row;
    }
}
