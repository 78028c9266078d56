/*
 * Adapts a flat list of TimeTableModel cells for a BaseAdapter grid; each cell is a header, period
 * or subject box, chosen by its view type. getView reuses recycled rows through a ViewHolder
 * stored in the row's tag. It shows the one box that matches the type and writes every text field
 * on each call, whatever the type.
 */
package com.peltavio.timetable;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltavio.R;

import java.util.List;

public class TimeTableAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Read by position on every getView call; its size is the cell count.
     */
    private List<TimeTableModel> timeTableList;

    public TimeTableAdapter(Activity activity, List<TimeTableModel> timeTableList) {
        this.activity = activity;
        this.timeTableList = timeTableList;
    }

    @Override
    public int getCount() {
        return timeTableList.size();
    }

    @Override
    public Object getItem(int position) {
        // getView reads timeTableList directly and does not go through this method or getItemId.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder grid;
        View rowView;
        LayoutInflater inflator = activity.getLayoutInflater();
        // With no recycled row, the layout is inflated and its views looked up once, then stored
        // as the row's tag.
        if (convertView == null) {
            grid = new ViewHolder();

            rowView = inflator.inflate(R.layout.gridview_list_item, null);

            grid.txtDays = (TextView) rowView.findViewById(R.id.txtDays);

            grid.txtPeriod = (TextView) rowView.findViewById(R.id.txtPeriod);

            grid.txtDuration = (TextView) rowView.findViewById(R.id.txtDuration);
            grid.txtSubject = (TextView) rowView.findViewById(R.id.txtSubject);
            grid.txtTeacher = (TextView) rowView.findViewById(R.id.txtTeacher);
            grid.txtSubjectCode = (TextView) rowView.findViewById(R.id.txtSubjectCode);

            grid.periodView = (RelativeLayout) rowView.findViewById(R.id.periodView);
            grid.subjectView = (RelativeLayout) rowView.findViewById(R.id.subjectView);
            grid.headerView = (RelativeLayout) rowView.findViewById(R.id.headerView);


            rowView.setTag(grid);
        } else {
            rowView = convertView;
            // A recycled row carries its holder in the tag, so no findViewById runs on reuse.
            grid = (ViewHolder) rowView.getTag();
        }

        // INVISIBLE hides a box but keeps its space; a type other than 0, 1 or 2 leaves the
        // visibility from the row's previous use.
        if (timeTableList.get(position).getViewType() == 0) {
            grid.headerView.setVisibility(View.VISIBLE);
            grid.periodView.setVisibility(View.INVISIBLE);
            grid.subjectView.setVisibility(View.INVISIBLE);
        } else if (timeTableList.get(position).getViewType() == 1) {
            grid.headerView.setVisibility(View.INVISIBLE);
            grid.periodView.setVisibility(View.VISIBLE);
            grid.subjectView.setVisibility(View.INVISIBLE);
        } else if (timeTableList.get(position).getViewType() == 2) {
            grid.headerView.setVisibility(View.INVISIBLE);
            grid.periodView.setVisibility(View.INVISIBLE);
            grid.subjectView.setVisibility(View.VISIBLE);
        }

        // Every field is set whatever the type, so hidden boxes still hold this cell's values.
        grid.txtDays.setText(timeTableList.get(position).getTxtDays());
        grid.txtPeriod.setText(timeTableList.get(position).getTxtPeriod());
        grid.txtDuration.setText(timeTableList.get(position).getTxtDuration());
        grid.txtSubject.setText(timeTableList.get(position).getTxtSubject());
        // A cell whose teacher is null shows the text Break.
        grid.txtTeacher.setText(timeTableList.get(position).getTxtTeacher() != null ? timeTableList.get(position).getTxtTeacher() : "Break");
        grid.txtSubjectCode.setText(timeTableList.get(position).getTxtDuration());
        return rowView;
    }

    /**
     * Holds the views of one inflated cell, found once and kept in the row's tag.
     */
    public static class ViewHolder {
        public TextView txtDays;
        public TextView txtDuration;
        public TextView txtPeriod;
        public TextView txtSubject;
        public TextView txtSubjectCode;
        public TextView txtTeacher;

        public RelativeLayout periodView;
        public RelativeLayout subjectView;
        public RelativeLayout headerView;

    }
}
