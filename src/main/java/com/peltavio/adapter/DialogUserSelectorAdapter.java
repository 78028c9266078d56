/*
 * Builds recipient picker rows from the shared selection row layout, reusing recycled rows.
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
import com.peltavio.bean.User;

import java.util.List;

/**
 * Rows of the recipient picker: each user's name with a green check that follows isSelected().
 */
public class DialogUserSelectorAdapter extends ArrayAdapter<User> {

    public DialogUserSelectorAdapter(@NonNull Context context, @NonNull List<User> users) {
        super(context, R.layout.custom_dialog_group_selection_row, users);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.custom_dialog_group_selection_row, parent, false);
        // Uses green checkmarks instead of the square boxes of the other pickers; the name and the
        // check are both rewritten on each call so recycled rows stay correct.
        User user = getItem(position);
        ((TextView) row.findViewById(R.id.group_name_tv)).setText(user.getUserName());
        ((ImageView) row.findViewById(R.id.cbGroupSelection)).setImageResource(
                user.isSelected() ? R.drawable.checkmark_green_on : R.drawable.checkmark_green_off);
        return row;
    }
}
