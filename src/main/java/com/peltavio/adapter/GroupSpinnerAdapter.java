/*
 * Adapts a list of groups to a spinner, showing each group's name both in the closed view and in
 * the drop-down. Both views come from getCustomView, which inflates the layout given at
 * construction, keeps its name TextView in a holder tag and fills it from the list.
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
import com.peltavio.bean.Group;

import java.util.List;

public class GroupSpinnerAdapter extends ArrayAdapter<Group> {
    MainActivity mActivity;
    int layoutResID;
    List<Group> spinnerData;

    /**
     * Both constructors need a MainActivity and keep the list for getCustomView; the layout must
     * contain a TextView with id screen_search_user_textview.
     */
    public GroupSpinnerAdapter(@NonNull Activity activity, int layoutResourceID, int textViewResourceId, @NonNull List<Group> spinnerDataList) {
        super(activity, layoutResourceID, textViewResourceId, spinnerDataList);
        this.mActivity = (MainActivity) activity;
        this.layoutResID = layoutResourceID;
        this.spinnerData = spinnerDataList;
    }

    public GroupSpinnerAdapter(@NonNull Activity activity, int layoutResourceID, @NonNull List<Group> spinnerDataList) {
        super(activity, layoutResourceID, spinnerDataList);
        this.mActivity = (MainActivity) activity;
        this.layoutResID = layoutResourceID;
        this.spinnerData = spinnerDataList;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Drop-down rows use the same layout and binding as the selected view.
        return getCustomView(position, convertView, parent);
    }

    @Override
    @NonNull
    public View getView(int position, View convertView, ViewGroup parent) {

        return getCustomView(position, convertView, parent);
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {
        SpinnerHolder holder;
        View row = convertView;

        LayoutInflater inflater;


        if (row == null) {
            inflater = mActivity.getLayoutInflater();
            // Inflated against the parent without attaching, so the spinner adds the row itself.
            row = inflater.inflate(layoutResID, parent, false);

            holder = new SpinnerHolder();
            holder.groupName = (TextView) row.findViewById(R.id.screen_search_user_textview);

            row.setTag(holder);

        } else {
            // A reused row already carries its holder, so the lookup runs only on first inflation.
            holder = (SpinnerHolder) row.getTag();
        }
        // A null group at this position throws on the following line.
        Group vc = spinnerData.get(position);

        holder.groupName.setText(vc.getGroupName());

        return row;
    }


    private static class SpinnerHolder {
        TextView groupName;
    }
}
