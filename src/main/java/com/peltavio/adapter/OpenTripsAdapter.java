/*
 * Lists ConsolidatedOpenTrip entries, one row each, showing the driver name beside a checkbox. A
 * null list counts as zero rows. updateAdapter swaps the list in and calls notifyDataSetChanged
 * for a list, or notifyDataSetInvalidated for null.
 */
package com.peltavio.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.peltavio.R;
import com.peltavio.vModel.ConsolidatedOpenTrip;

import java.util.List;

public class OpenTripsAdapter extends BaseAdapter {
    @Nullable
    private List<ConsolidatedOpenTrip> openTripList;
    Context context;
    static class ViewHolder {
        TextView tvGroupName;
        CheckBox selectGroup;
    }
    public OpenTripsAdapter(Context context, List<ConsolidatedOpenTrip> openTripList) {
        this.openTripList = openTripList;
        this.context = context;
    }
    @Override
    public int getCount() {
        // A null list yields zero rows, so getView and getItem are never asked for a position.
        return openTripList == null ? 0 : openTripList.size();
    }
    @Override
    public ConsolidatedOpenTrip getItem(int position) {
        return openTripList.get(position);
    }
    @Override
    public long getItemId(int position) {
        // The position itself serves as the row ID.
        return position;
    }
    @Nullable
    @Override
    public View getView(final int position, @Nullable View view, @NonNull final ViewGroup parent) {
        OpenTripsAdapter.ViewHolder holder;
        // Inflates a new row and caches its two views only when there is no recycled view to
        // reuse.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.filtered_list_item_route, null);
            holder = new OpenTripsAdapter.ViewHolder();
            holder.tvGroupName = (TextView) view.findViewById(R.id.tv_group_name);
            holder.selectGroup = (CheckBox) view.findViewById(R.id.cb_group_select);
            view.setTag(holder);
        } else
            holder = (OpenTripsAdapter.ViewHolder) view.getTag();
        ConsolidatedOpenTrip group = getItem(position);
        // The driver name is shown in the view with the tv_group_name ID.
        holder.tvGroupName.setText(group.getDriverName());
        // A new listener replaces the old one on every bind, so a recycled checkbox does not keep
        // the listener from its previous position.
        holder.selectGroup.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(@NonNull final CompoundButton buttonView, boolean isChecked) {
                if (!buttonView.isChecked()) {
                }
            }
        });
        return view;
    }
    /**
     * Null invalidates the data set; any list, including an empty one, just notifies a change.
     */
    public void updateAdapter(@Nullable List<ConsolidatedOpenTrip> groupList) {
        this.openTripList = groupList;
        if (groupList != null) {
            notifyDataSetChanged();
        }else {
            notifyDataSetInvalidated();
        }
    }
}
