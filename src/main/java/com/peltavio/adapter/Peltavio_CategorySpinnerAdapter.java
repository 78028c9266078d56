/*
 * Feeds Category objects into a Spinner, and uses one layout and one binding for both the closed
 * view and the drop-down rows. Both getView and getDropDownView delegate to getCustomView, which
 * inflates or recycles a row, caches its TextView in a holder tag and writes the category text.
 * Either constructor needs a MainActivity, because the row inflater comes from it.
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
import com.peltavio.bean.Category;

import java.util.List;

public class Peltavio_CategorySpinnerAdapter extends ArrayAdapter<Category> {

    /**
     * The layout inflated for every row, closed or dropped down.
     */
    int layoutResID;
    MainActivity mActivity;
    List<Category> spinnerData;

    public Peltavio_CategorySpinnerAdapter(@NonNull Activity activity, int resLayout_DropDown,
                                         int resLayout_viewItem, @NonNull List<Category> objects) {
        super(activity, resLayout_DropDown, resLayout_viewItem, objects);
        this.mActivity = (MainActivity) activity;
        // The superclass treats the second int as a TextView id within the layout, but
        // getCustomView ignores it and looks up screen_search_user_textview instead.
        this.layoutResID = resLayout_DropDown;
        // spinnerData is the same list handed to the superclass, and getCustomView indexes into it
        // by position.
        this.spinnerData = objects;
    }

    public Peltavio_CategorySpinnerAdapter(@NonNull Activity activity, int layoutResourceID,
                                         @NonNull List<Category> spinnerDataList) {
        super(activity, layoutResourceID, spinnerDataList);
        this.mActivity = (MainActivity) activity;
        this.layoutResID = layoutResourceID;
        this.spinnerData = spinnerDataList;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Drop-down rows and the selected view share one binding, so both show the same text.
        return getCustomView(position, convertView, parent);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        SpinnerHolder holder;
        if (row == null) {
            // The inflater comes from the activity, so rows get the activity's theme.
            LayoutInflater inflater = mActivity.getLayoutInflater();
            // The layout must contain screen_search_user_textview. Without it holder.name is
            // null and setText throws.
            row = inflater.inflate(layoutResID, parent, false);
            holder = new SpinnerHolder();
            holder.name = (TextView) row.findViewById(R.id.screen_search_user_textview);
            row.setTag(holder);
        } else {
            holder = (SpinnerHolder) row.getTag();
        }
        // The position comes from the superclass count over the same list, so it stays within
        // spinnerData.
        Category c = spinnerData.get(position);
        holder.name.setText(c.getCategory());
        return row;
    }

    /**
     * Caches the row's TextView so recycled rows skip the lookup.
     */
    private static class SpinnerHolder {
        TextView name;
    }
}
