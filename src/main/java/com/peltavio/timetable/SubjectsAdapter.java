/*
 * Shows a list of SubjectDetail rows, each with a subject name and a teacher name, inflated from
 * timetable_subject_item and bound through the holder's cached text views.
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

public class SubjectsAdapter extends RecyclerView.Adapter<SubjectsAdapter.MyViewHolder> {

    private Context context;

    private List<SubjectDetail> subjectList;

    /**
     * The list reference is stored as given and must not be null, since getItemCount reads its
     * size.
     */
    public SubjectsAdapter(Context context, List<SubjectDetail> subjectList) {
        this.context = context;
        this.subjectList = subjectList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated with the parent for its layout params but not attached, because RecyclerView
        // attaches the row itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.timetable_subject_item, viewGroup, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int position) {
        // A null name clears the text view, so a recycled holder does not keep the text from
        // whichever row used it before.
        if (subjectList.get(position).getSubjectName() != null) {
            myViewHolder.tvSubjectName.setText(subjectList.get(position).getSubjectName());
        } else {
            myViewHolder.tvSubjectName.setText("");
        }
        // The teacher name follows the same rule, so a row with no teacher shows an empty field
        // rather than any placeholder text.
        if (subjectList.get(position).getTeacherName() != null) {
            myViewHolder.tvTeacherName.setText(subjectList.get(position).getTeacherName());
        } else {
            myViewHolder.tvTeacherName.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return subjectList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tvSubjectName, tvTeacherName;

        /**
         * Looks up both text views once per holder, so onBindViewHolder only sets text.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            tvSubjectName = (TextView) itemView.findViewById(R.id.tvSubjectName);
            tvTeacherName = (TextView) itemView.findViewById(R.id.tvTeacherName);
        }
    }
}
