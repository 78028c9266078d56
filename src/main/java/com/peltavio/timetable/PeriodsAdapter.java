/*
 * Fills the timetable's vertical period list with one period_item row per PeriodHeader, showing
 * its name and its time span.
 */
package com.peltavio.timetable;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltavio.R;

import java.util.List;

public class PeriodsAdapter extends RecyclerView.Adapter<PeriodsAdapter.MyViewHolder> {

    private Context context;

    private List<PeriodHeader> periodList;

    /**
     * The list reference is stored as given, not copied, and must not be null, since getItemCount
     * reads its size.
     */
    public PeriodsAdapter(Context context, List<PeriodHeader> periodList) {
        this.context = context;
        this.periodList = periodList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.period_item, viewGroup, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int position) {
        // Values go straight to setText, using the text views that MyViewHolder looked up once, so
        // no lookup happens on each bind.
        myViewHolder.tvPeriod.setText(periodList.get(position).getPeriodName());
        myViewHolder.tvTimeInterval.setText(periodList.get(position).getTimePeriod());
    }

    @Override
    public int getItemCount() {
        return periodList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tvPeriod, tvTimeInterval;

        /**
         * Finds both text views once, when RecyclerView creates the holder, so rebinding while
         * scrolling reuses them.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            tvPeriod = (TextView) itemView.findViewById(R.id.tvPeriod);
            tvTimeInterval = (TextView) itemView.findViewById(R.id.tvTimeInterval);
        }
    }
}
