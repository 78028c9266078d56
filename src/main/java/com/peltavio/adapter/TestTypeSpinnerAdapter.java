/*
 * Shows TestType names in a spinner and renders the closed selection and the drop-down entries
 * with one shared row layout. Both constructors cast the Activity to MainActivity, which throws
 * for any other Activity, and store the layout id and list. getView and getDropDownView both call
 * getCustomView. That method inflates a row once, keeps its TextView in a SpinnerHolder tag for
 * reuse and writes the name of the TestType at the position.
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
import com.peltavio.bean.TestType;

import java.util.List;

public class TestTypeSpinnerAdapter extends ArrayAdapter<TestType> {
    MainActivity mActivity;
    int layoutResID;
    List<TestType> spinnerData;

    /**
     * textViewResourceId is passed to the base class only; getCustomView always binds
     * screen_search_user_textview.
     */
    public TestTypeSpinnerAdapter(@NonNull Activity mContext, int layoutResourceID, int textViewResourceId, @NonNull List<TestType> spinnerDataList) {
        super(mContext, layoutResourceID, textViewResourceId, spinnerDataList);
        mActivity = (MainActivity) mContext;
        layoutResID = layoutResourceID;
        spinnerData = spinnerDataList;
    }

    public TestTypeSpinnerAdapter(@NonNull Activity mContext, int layoutResourceID, @NonNull List<TestType> spinnerDataList) {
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
            // The supplied layout needs a screen_search_user_textview, or name stays null and
            // binding fails.
            holder.name = (TextView) row.findViewById(R.id.screen_search_user_textview);
            row.setTag(holder);
        } else {
            // A recycled row reuses its tagged holder, so findViewById runs only when a row is
            // first inflated.
            holder = (SpinnerHolder) row.getTag();
        }
        // Reads spinnerData by position with no bounds or null check, so the list must contain a
        // non-null TestType at every shown position.
        TestType mTestType = spinnerData.get(position);
        holder.name.setText(mTestType.getName());
        return row;

    }

    private static class SpinnerHolder {
        TextView name;
    }
}
