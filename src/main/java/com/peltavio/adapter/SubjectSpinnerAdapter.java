/*
 * Shows Subject names in a spinner and uses the same custom row for both the closed view and the
 * drop-down. Each constructor casts the given Activity to MainActivity, so any other Activity
 * fails with a ClassCastException. Each also keeps the layout id and the data list. getView and
 * getDropDownView both delegate to getCustomView. That method inflates or recycles a row, caches
 * its TextView in a SpinnerHolder tag and sets the subject name for the position.
 */
package com.peltavio.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.bean.Subject;

import java.util.List;

public class SubjectSpinnerAdapter extends ArrayAdapter<Subject> {
    MainActivity mActivity;
    int layoutResID;
    List<Subject> spinnerData;

    /**
     * textViewResourceId only reaches the base class; getCustomView ignores it and always looks up
     * screen_search_user_textview.
     */
    public SubjectSpinnerAdapter(@NonNull Activity mContext, int layoutResourceID, int textViewResourceId, @NonNull List<Subject> spinnerDataList) {
        super(mContext, layoutResourceID, textViewResourceId, spinnerDataList);
        mActivity = (MainActivity) mContext;
        layoutResID = layoutResourceID;
        spinnerData = spinnerDataList;
    }

    public SubjectSpinnerAdapter(@NonNull Activity mContext, int layoutResourceID, @NonNull List<Subject> spinnerDataList) {
        super(mContext, layoutResourceID, spinnerDataList);
        mActivity = (MainActivity) mContext;
        layoutResID = layoutResourceID;
        spinnerData = spinnerDataList;
    }

    @Override
    public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
        return getCustomView(position, cnvtView, prnt);
    }

    @NonNull
    @Override
    public View getView(int pos, View cnvtView, ViewGroup prnt) {
        return getCustomView(pos, cnvtView, prnt);
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {
        SpinnerHolder holder;
        View row = convertView;
        if (row == null) {
            LayoutInflater inflater = mActivity.getLayoutInflater();
            row = inflater.inflate(layoutResID, parent, false);
            holder = new SpinnerHolder();
            // The layout given by layoutResourceID must contain screen_search_user_textview.
            // Otherwise name is null and binding fails.
            holder.name = (TextView) row.findViewById(R.id.screen_search_user_textview);
            row.setTag(holder);
        } else {
            // A recycled row already carries the holder set when it was inflated, so the id lookup
            // runs once per row.
            holder = (SpinnerHolder) row.getTag();
        }
        // Indexes spinnerData directly, so position must be below its size, and a null Subject at
        // that index throws on the next line.
        Subject mSubjectObject = spinnerData.get(position);
        holder.name.setText(mSubjectObject.getSubjectName());
        return row;

    }

    private static class SpinnerHolder {
        TextView name;
    }
}
