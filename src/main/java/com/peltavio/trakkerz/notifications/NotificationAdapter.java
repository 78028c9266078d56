/*
 * Feeds a ListView with notification log rows, one per list entry, and reuses row views through a
 * ViewHolder kept in each view's tag. Each row shows the message, the date with its T separator
 * replaced by a space, and a background chosen by log type. A row tap reports its position to the
 * registered listener. updateAdapter swaps the backing list and refreshes the list view.
 */
package com.peltavio.trakkerz.notifications;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltavio.R;

import java.util.List;

public class NotificationAdapter extends BaseAdapter {
    /**
     * Can be replaced with null through updateAdapter, which then invalidates the list view.
     */
    @Nullable
    private List<GetUserLogsByIdModel> logList;
    Context context;
    CustomButtonListener customListner;

    public void setCustomButtonListner(CustomButtonListener listener) {
        this.customListner = listener;
    }

    public interface CustomButtonListener {
        public void onButtonClickListner(int position);
    }

    public NotificationAdapter(Context context, List<GetUserLogsByIdModel> logList) {
        super();
        this.logList = logList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return logList.size();
    }

    @Override
    public GetUserLogsByIdModel getItem(int position) {
        return logList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids do not stay stable when the list changes.
        return position;
    }

    @Nullable
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        NotificationAdapter.ViewHolder holder;
        // A recycled row already holds its ViewHolder in its tag, so the findViewById lookups run
        // once per inflated row.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_notification_list_item, null);
            holder = new NotificationAdapter.ViewHolder();
            holder.tvMessage = (TextView) convertView.findViewById(R.id.tv_notification_message);
            holder.dateTime = (TextView) convertView.findViewById(R.id.dateTime);
            convertView.setTag(holder);
        } else {
            holder = (NotificationAdapter.ViewHolder) convertView.getTag();
        }
        GetUserLogsByIdModel log = getItem(position);
        holder.tvMessage.setText(log.getMessage());

        // Only the first two T-separated pieces are used: a value like dayTclock becomes "day
        // clock", and any text after a second T is dropped.
        String [] parts = log.getDate().split("T");
        String date = parts[0];
        String time = parts[1];

        holder.dateTime.setText(date+" "+time);
        // Type "1" rows get white; every other type value gets the pale highlight colour.
        if (log.getType().equals("1")) {
            convertView.setBackgroundColor(Color.WHITE);
        } else {
            convertView.setBackgroundColor(Color.parseColor("#fcf8e3"));
        }
        // A tap on the row hands its position to the listener, which offers to delete the log.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; taps that come before setCustomButtonListner is called
                // are ignored.
                if (customListner != null) {
                    customListner.onButtonClickListner(position);
                }
            }
        });
        return convertView;
    }

    public void updateAdapter(@Nullable List<GetUserLogsByIdModel> logList) {
        this.logList = logList;
        if (logList != null) notifyDataSetChanged();
        else notifyDataSetInvalidated();
    }


    static class ViewHolder {
        TextView tvMessage;
        TextView dateTime;
    }
}
