/*
 * Lists students for selection, each row showing the student's name, a smaller italic class and
 * section line, and the name of the student's first parent. A green background marks a selected
 * student or parent, and white marks the rest. An empty list still reports one row, which getView
 * leaves blank. updateList swaps in a new list and posts the change notification to the main
 * looper.
 */
package com.peltavio.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltavio.R;
import com.peltavio.bean.Student;

import java.util.ArrayList;

public class Peltavio_DC_Add_Student_Parent__Adapter extends BaseAdapter {
    /**
     * Supplies the inflater and the colour resources.
     */
    private final Activity mActivity;
    private final LayoutInflater mInflater;
    private ArrayList<Student> mPeltavio_Students;

    public Peltavio_DC_Add_Student_Parent__Adapter(Activity activityCtx, ArrayList<Student> Peltavio_Students) {
        this.mActivity = activityCtx;
        this.mPeltavio_Students = Peltavio_Students;
        mInflater = LayoutInflater.from(mActivity);
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row is enabled, including the blank row shown for an empty list.
        return true;
    }

    @Override
    public int getCount() {
        // A size of 0 reports 1 row and a size of 3 reports 3.
        return mPeltavio_Students.size() == 0 ? 1 : mPeltavio_Students.size();
    }

    @Override
    public Object getItem(int position) {
        // For the blank row of an empty list this would throw IndexOutOfBoundsException, which is
        // why getView checks the size before calling it.
        return mPeltavio_Students.get(position);
    }

    @Override
    public long getItemId(int position) {
        // All rows share id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.peltavio_dc_student_parent_selection_row, null, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // An empty list still reports one row, which has no student behind it
        Student mPeltavio_Student = position < mPeltavio_Students.size() ? (Student) getItem(position) : null;
        if (mPeltavio_Student != null) {

            // Class "5" and section "A" give "(5 A)".
            SpannableString ss2 = new SpannableString("(" + mPeltavio_Student.getClassName() + " " + mPeltavio_Student.getSectionName() + ")");
            // Each span covers the whole bracketed text, making it black1, 80 percent of the base
            // size and italic.
            ss2.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.black1)), 0, ss2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss2.setSpan(new RelativeSizeSpan(0.8f), 0, ss2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss2.setSpan(new StyleSpan(Typeface.ITALIC), 0, ss2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // TextUtils.concat keeps the spans, so the name stays plain on the first line and the
            // styled class line sits below it.
            holder.studentTV.setText(TextUtils.concat(mPeltavio_Student.getStudentName(), "\n", ss2));

            // Both branches set a colour, so a recycled row never keeps a previous student's
            // highlight.
            if (mPeltavio_Student.isStudentSelected()) {
                holder.studentTV.setBackgroundResource(R.color.green1);
            } else {
                holder.studentTV.setBackgroundResource(R.color.white);
            }
            // Only the first parent is shown. With no parents, parentTV is cleared.
            if (mPeltavio_Student.getPeltavio_Parents() != null && mPeltavio_Student.getPeltavio_Parents().size() > 0) {
                // The two branches set the same name and differ only in background.
                if (mPeltavio_Student.getPeltavio_Parents().get(0).isParentSelected()) {
                    holder.parentTV.setText(mPeltavio_Student.getPeltavio_Parents().get(0).getParentName());
                    holder.parentTV.setBackgroundResource(R.color.green1);
                } else {
                    holder.parentTV.setText(mPeltavio_Student.getPeltavio_Parents().get(0).getParentName());
                    holder.parentTV.setBackgroundResource(R.color.white);

                }
            } else {
                holder.parentTV.setText("");
                holder.parentTV.setBackgroundResource(R.color.white);
            }
        } else {
            // The blank row is cleared fully, so leftover text from a recycled view is not shown.
            holder.studentTV.setText("");
            holder.studentTV.setBackgroundResource(R.color.white);
            holder.parentTV.setText("");
            holder.parentTV.setBackgroundResource(R.color.white);
        }
        return convertView;
    }

    public void updateList(ArrayList<Student> vs) {
        // The list reference is replaced, not copied, so later changes to vs show up in this
        // adapter.
        mPeltavio_Students = vs;

        // The notification runs on the UI thread in a later message, whichever thread calls
        // updateList.
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                notifyDataSetChanged();

            }
        });
    }

    /**
     * Holds the student and parent TextViews, looked up once per inflated row.
     */
    static class ViewHolder {
        TextView studentTV;
        TextView parentTV;

        public ViewHolder(@NonNull View view) {
            studentTV = (TextView) view.findViewById(R.id.studentTV);
            parentTV = (TextView) view.findViewById(R.id.parentTV);

        }

    }
}
