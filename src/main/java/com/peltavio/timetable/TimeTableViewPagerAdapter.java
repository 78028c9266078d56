/*
 * Pages through a list of days, one page per DayDetail, each showing the day name above a vertical
 * list of that day's subjects. instantiateItem inflates the page, adds it to the container itself
 * and returns the view as the page key. Because of that, isViewFromObject is an identity check and
 * destroyItem removes that same view. The page count follows the size of the list passed in.
 */
package com.peltavio.timetable;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltavio.R;

import java.util.List;

public class TimeTableViewPagerAdapter extends PagerAdapter {
    private Context context;
    /**
     * The page count is read from this list on every call.
     */
    private List<TimeTableWeekDeatail.DayDetail> dayDetailList;
    LayoutInflater mLayoutInflater;
    /**
     * Replaced on each instantiateItem, so it holds the adapter of the most recently built page,
     * not necessarily the visible one.
     */
    private SubjectsAdapter subjectsAdapter;

    public TimeTableViewPagerAdapter(Context context, List<TimeTableWeekDeatail.DayDetail> dayDetailList) {
        this.context = context;
        this.dayDetailList = dayDetailList;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return dayDetailList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // The key is the page view itself, so this cast expects the root of single_day_periods to
        // be a RelativeLayout; any other root type throws ClassCastException.
        return view == ((RelativeLayout) o);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated without attaching to the container, because the view is added explicitly just
        // before it is returned.
        View itemView = mLayoutInflater.inflate(R.layout.single_day_periods, container, false);

        TextView tvDayOfWeek = (TextView) itemView.findViewById(R.id.tvDayOfWeek);
        RecyclerView rvSubject = (RecyclerView) itemView.findViewById(R.id.rvSubject);
        rvSubject.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        rvSubject.setItemAnimator(new DefaultItemAnimator());

        tvDayOfWeek.setText(dayDetailList.get(position).getDayOfTheWeek());
        // Each page gets its own SubjectsAdapter over that day's subject list.
        subjectsAdapter = new SubjectsAdapter(context, dayDetailList.get(position).getSubjectList());
        rvSubject.setAdapter(subjectsAdapter);
        container.addView(itemView);
        return itemView;
    }
    

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem added and returned as the key.
        container.removeView((RelativeLayout) object);
    }
}
