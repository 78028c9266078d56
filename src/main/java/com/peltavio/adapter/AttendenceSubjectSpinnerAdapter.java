/*
 * Shows subject names both in the closed spinner and in its drop-down list, using the caller's
 * layout for both. A recycled row is reused when one is given, and its text is rewritten on every
 * call.
 */
package com.peltavio.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.peltavio.R;
import com.peltavio.vModel.Subjects;

import java.util.List;

/**
 * Spinner adapter for the attendance filters' subjects. The closed view and the drop-down rows
 * share the given layout, which must hold screen_search_user_textview.
 */
public class AttendenceSubjectSpinnerAdapter extends ArrayAdapter<Subjects> {
    /**
     * Kept because getView inflates this layout itself instead of relying on ArrayAdapter's own
     * row creation.
     */
    private final int mLayoutResID;

    public AttendenceSubjectSpinnerAdapter(@NonNull Context context, int layoutResourceID, @NonNull List<Subjects> subjects) {
        super(context, layoutResourceID, subjects);
        mLayoutResID = layoutResourceID;
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        // Delegating to getView gives drop-down rows the same layout and text as the closed view.
        return getView(position, convertView, parent);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(mLayoutResID, parent, false);
        ((TextView) row.findViewById(R.id.screen_search_user_textview)).setText(getItem(position).getSubjectName());
        return row;
    }
}
