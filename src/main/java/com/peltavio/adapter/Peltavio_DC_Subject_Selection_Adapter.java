/*
 * Shows subjects as a list with a check image drawn beside each name, toggles a subject's selected
 * state on tap, and keeps the fragment's static select-all checkbox in step. Selection is stored
 * on each Subject object, and every change ends with notifyDataSetChanged to redraw. The flag
 * field lets the checkbox listener tell a user toggle, which rewrites every subject, from a change
 * the adapter makes itself, which only records the new state.
 */
package com.peltavio.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.bean.Subject;
import com.peltavio.fragments.DiaryCreate_Subject_Search;

import java.util.ArrayList;

public class Peltavio_DC_Subject_Selection_Adapter extends BaseAdapter {

    private MainActivity mActivity;
    private ArrayList<Subject> mSubjectList;
    /**
     * Result of the last all-selected scan; it is written only after a subject is ticked.
     */
    private boolean isAllSubjectSelected = false;
    private final LayoutInflater mInflater;
    // true: the select-all box may select every subject; false: it may clear every subject
    private boolean flag = true;
    private DiaryCreate_Subject_Search diaryCreate_subject_search;

    public Peltavio_DC_Subject_Selection_Adapter(Activity activity, ArrayList<Subject> subjects) {
        // The activity must be a MainActivity, or this cast throws ClassCastException.
        mActivity = (MainActivity) activity;
        mSubjectList = subjects;
        mInflater = LayoutInflater.from(mActivity.getApplicationContext());
        diaryCreate_subject_search = new DiaryCreate_Subject_Search();
    }

    @Override
    public int getCount() {
        return (mSubjectList.size() < 0) ? 1 : mSubjectList.size();
    }

    @Override
    public Object getItem(int position) {
        return mSubjectList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = convertView;
        ViewHolder viewHolder = null;
        if (view == null) {
            view = mInflater.inflate(R.layout.peltavio_dc_subject_selection_row, null, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        final Subject subject = (Subject) getItem(position);

        if (subject != null) {

            if (subject.isSubjectSelected()) {
                viewHolder.subjectTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checkmark_green_on, 0, 0, 0);
            } else {
                viewHolder.subjectTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checkmark_green_off, 0, 0, 0);
            }
            viewHolder.subjectTV.setText(subject.getSubjectName());

            // Taps are handled on the whole row view. Ticking a subject scans the list and stops
            // at the first unticked one, so isAllSubjectSelected ends true only when every subject
            // is ticked; in that case select-all is checked with flag set false first, so its
            // listener does not rerun the tick-all loop.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!mSubjectList.get(position).isSubjectSelected()) {
                        mSubjectList.get(position).setSubjectSelected(true);

                        for (int i = 0; i < mSubjectList.size(); i++) {
                            if (mSubjectList.get(i).isSubjectSelected()) {
                                isAllSubjectSelected = true;
                            } else {
                                isAllSubjectSelected = false;
                                break;
                            }
                        }

                        if (isAllSubjectSelected && isAllSubjectSelected == true) {
                            flag = false;
                            DiaryCreate_Subject_Search.cbSelectAllSubject.setChecked(true);
                        }
                    } else {
                        // Unticking a subject sets flag true before clearing the select-all box,
                        // so the listener skips its clear-all loop and only this subject is
                        // cleared.
                        flag = true;
                        DiaryCreate_Subject_Search.cbSelectAllSubject.setChecked(false);
                        mSubjectList.get(position).setSubjectSelected(false);
                    }
                    notifyDataSetChanged();
                }
            });
        }
        // Reattached on every getView call, replacing the previous listener. A check ticks every
        // subject only when flag is true, and an uncheck clears every subject only when flag is
        // false; flag then mirrors the box state.
        DiaryCreate_Subject_Search.cbSelectAllSubject.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if (b) {

                    if (flag == true) {
                        for (int i = 0; i < mSubjectList.size(); i++) {
                            mSubjectList.get(i).setSubjectSelected(true);
                        }
                    }
                    flag = false;

                } else {

                    if (flag != true) {
                        for (int i = 0; i < mSubjectList.size(); i++) {
                            mSubjectList.get(i).setSubjectSelected(false);
                        }
                    }
                    flag = true;
                }
                notifyDataSetChanged();
            }
        });

        return view;
    }

    /**
     * Caches the row's single text view, found once when the row is inflated.
     */
    static class ViewHolder {
        TextView subjectTV;

        public ViewHolder(@NonNull View view) {
            subjectTV = (TextView) view.findViewById(R.id.subjectTV);
        }
    }
}
