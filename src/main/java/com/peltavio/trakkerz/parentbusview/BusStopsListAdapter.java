/*
 * Adapts a list of BusStopsModel to ListView rows that each show a stop's place on two lines. Rows
 * are recycled through a ViewHolder kept in the view's tag. The activity swaps in new results with
 * updateAdapter instead of building a new adapter.
 */
package com.peltavio.trakkerz.parentbusview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltavio.R;

import java.util.Arrays;
import java.util.List;

public class BusStopsListAdapter extends BaseAdapter {


    Context context;
    /**
     * These scratch fields are shared by every getView call, so after drawing they hold only the
     * parts of the last row drawn.
     */
    String address0,address1,address2,address3, address4, address5;
    @Nullable
    private List<BusStopsModel> busStopsList;

    public BusStopsListAdapter(Context context, List<BusStopsModel> busStops) {
        busStopsList = busStops;
        this.context = context;
    }

    @Override
    public int getCount() {
        return busStopsList.size();
    }

    @Override
    public BusStopsModel getItem(int position) {
        return busStopsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position, so ids change whenever the list is replaced.
        return position;
    }

    @Nullable
    @Override
    public View getView(int position, @Nullable View view, @NonNull ViewGroup parent) {

        BusStopsListAdapter.ViewHolder holder = null;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // The row is inflated with no parent, so the layout params of the row's root are not
            // applied.
            view = inflater.inflate(R.layout.bus_stops_list_items, null);
            holder = new BusStopsListAdapter.ViewHolder();
            holder.tvBusStopsName = (TextView) view.findViewById(R.id.bus_stops_name);
            holder.tvBusStopsName1 = (TextView) view.findViewById(R.id.bus_stops_name1);
            view.setTag(holder);
        } else holder = (BusStopsListAdapter.ViewHolder) view.getTag();

        BusStopsModel busStop = getItem(position);
        String placeName = busStop.getPlace();

        // Both lines are reset before the split, so a recycled row drops the previous stop's
        // second line and a place that cannot be split still shows in full.
        holder.tvBusStopsName.setText(placeName);
        holder.tvBusStopsName1.setText("");

        /*Split the first six comma-separated parts of the place over two lines */
        try {
            // The regex trims spaces around each comma. For "A, B, C, D, E, F" the lines read "A B
            // C" and "D E F", and any seventh part is not shown. With fewer than six parts, get
            // throws at the first missing index and line one keeps the full place.
            List<String> items =
                    Arrays.asList(placeName.split("\\s*,\\s*"));
            address0 = items.get(0);
            address1 = items.get(1);
            address2 = items.get(2);
            address3 = items.get(3);
            address4 = items.get(4);
            address5 =items.get(5);
            String firsAdd = address0 + " " + address1+ " " + address2;
            String secondAdd = address3 + " " + address4+ " " + address5;
            holder.tvBusStopsName.setText(firsAdd);
            holder.tvBusStopsName1.setText(secondAdd);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return view;
    }

    @Nullable
    public List<BusStopsModel> getData() {
        return busStopsList;
    }

    /**
     * A null list invalidates the adapter instead of notifying a change.
     */
    public void updateAdapter(@Nullable List<BusStopsModel> busStops) {
        this.busStopsList = busStops;
        if (busStops != null) {
            notifyDataSetChanged();
        } else {
            notifyDataSetInvalidated();
        }
    }

    static class ViewHolder {
        TextView tvBusStopsName, tvBusStopsName1;    }
}
