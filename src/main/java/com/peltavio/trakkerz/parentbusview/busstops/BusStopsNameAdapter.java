/*
 * Adapts BusStopsModel items to rows that show the place on two lines, the time part of the stop's
 * created value, and a tick or blank marker taken from its status. Rows are recycled through a
 * ViewHolder kept in the view's tag. BusStopsActivity swaps in new results with updateAdapter
 * instead of building a new adapter.
 */
package com.peltavio.trakkerz.parentbusview.busstops;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltavio.R;
import com.peltavio.trakkerz.parentbusview.BusStopsModel;

import java.util.Arrays;
import java.util.List;

public class BusStopsNameAdapter extends BaseAdapter {


    Context context;
    /**
     * These scratch fields are shared by all getView calls, so after drawing they hold only the
     * last row's parts.
     */
    String address0,address1,address2,address3, address4, address5;
    @Nullable
    private List<BusStopsModel> busStopsList;

    public BusStopsNameAdapter(Context context, List<BusStopsModel> busStops) {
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
        // The position doubles as the row id, so ids change when the list is replaced.
        return position;
    }

    @Nullable
    @Override
    public View getView(int position, @Nullable View view, @NonNull ViewGroup parent) {

        ViewHolder holder = null;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // The row is inflated without a parent, so the row root's layout params are not
            // applied.
            view = inflater.inflate(R.layout.bus_stops_name_list_items, null);
            holder = new ViewHolder();
            holder.tvBusStopsName = (TextView) view.findViewById(R.id.bus_stops_name);
            holder.tvBusStopsName1 = (TextView) view.findViewById(R.id.bus_stops_name1);
            holder.time = (TextView) view.findViewById(R.id.time);
            holder.tickLayout = (RelativeLayout) view.findViewById(R.id.tick_layout);
            holder.blank_layout = (RelativeLayout) view.findViewById(R.id.blank_layout);

            view.setTag(holder);
        } else holder = (ViewHolder) view.getTag();

        BusStopsModel busStop = getItem(position);
        String placeName = busStop.getPlace();
        // The value is split at each T. For a value shaped "dateTtime", created[1] is the time
        // part; a value with no T yields a single element.
        String created[] = busStop.getCreated().split("T");

        holder.tvBusStopsName.setText(placeName);
        // Both lines are reset before splitting, so a recycled row drops the previous stop's
        // second line and a place with fewer parts still shows in full on line one.
        holder.tvBusStopsName1.setText("");


        /*Split the first six comma-separated parts of the place over two lines */
        try {
            // Spaces around commas are trimmed. "A, B, C, D, E, F" gives the lines "A B C" and "D
            // E F", and parts after the sixth are not shown.
            List<String> items =
                    Arrays.asList(placeName.split("\\s*,\\s*"));
            address0 = items.get(0);
            address1 = items.get(1);
            address2 = items.get(2);
            address3 = items.get(3);
            address4 = items.get(4);
            address5 = items.get(5);
            String firsAdd = address0 + " " + address1+ " " + address2;
            String secondAdd = address3 + " " + address4+ " " + address5;
            holder.tvBusStopsName.setText(firsAdd);
            holder.tvBusStopsName1.setText(secondAdd);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        // A place of fewer than six parts stops the split above, not the time and status below.
        try {
            // When created has no T this throws before the status block, so the row keeps the time
            // and marker visibility its recycled view already had.
            holder.time.setText(created[1]);

            // Only the exact string "1" shows the tick and the time; any other status shows the
            // blank marker and hides the time.
            if (busStop.getStatus().equals("1")){
                holder.time.setVisibility(View.VISIBLE);
                holder.blank_layout.setVisibility(View.GONE);
                holder.tickLayout.setVisibility(View.VISIBLE);
            }else {
                holder.blank_layout.setVisibility(View.VISIBLE);
                holder.time.setVisibility(View.GONE);
                holder.tickLayout.setVisibility(View.GONE);

            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return view;
    }

    @Nullable
    public List<BusStopsModel> getData() {
        return busStopsList;
    }

    public void updateAdapter(@Nullable List<BusStopsModel> busStops) {
        this.busStopsList = busStops;
        // A null list invalidates the adapter instead of notifying a change.
        if (busStops != null) {
            notifyDataSetChanged();
        } else {
            notifyDataSetInvalidated();
        }
    }

    static class ViewHolder {
        TextView tvBusStopsName, tvBusStopsName1,time ;
        RelativeLayout tickLayout, blank_layout;
    }
}
