/*
 * Fills each report row with one Question: its name, answer date and time, and its answer text.
 * Rows are reused through a ViewHolder kept in the view's tag, so views are looked up only when a
 * row is first inflated. The adapter holds the list it was given rather than a copy, so later
 * changes to that list are seen on the next getCount or getView call.
 */
package com.peltavio.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.bean.Question;
import com.peltavio.bean.QuestionAnswerOption;
import com.peltavio.util.AppUtils;

import java.util.ArrayList;

public class Peltavio_DS_QA_Adapter extends BaseAdapter {
    @NonNull
    private final MainActivity mActivity;
    private ArrayList<Question> mQuestions;
    private final LayoutInflater mInflater;

    public Peltavio_DS_QA_Adapter(Activity activity, ArrayList<Question> questions) {
        super();
        // The cast means any Activity other than MainActivity throws ClassCastException when the
        // adapter is built.
        mActivity = ((MainActivity) activity);
        mQuestions = questions;
        mInflater = LayoutInflater.from(mActivity.getApplicationContext());
    }

    @Override
    public int getCount() {
        return mQuestions.size();
    }

    @Override
    public Object getItem(int position) {
        return mQuestions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0, so rows are told apart by position only.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final ViewHolder viewHolder;
        if (view == null) {
            view = mInflater.inflate(R.layout.peltavio_ds_report_main_row, null,
                    false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) view.getTag();

        final Question question = mQuestions.get(position);
        if (question != null) {
            viewHolder.questionTV.setText(question.getQuestionName());
            viewHolder.dateTV.setText(question.getAnswerDate());
            viewHolder.timeTV.setText(question.getAnswerTime());
            // Reset to visible on every bind because a recycled row may have been hidden by an
            // earlier question with no options.
            viewHolder.answerTV.setVisibility(View.VISIBLE);
            ArrayList<QuestionAnswerOption> answerOptions = mQuestions.get(position).getAnswerOptions();
            // With exactly one option, its text is shown as it is, even when empty.
            if (answerOptions != null && answerOptions.size() == 1) {
                viewHolder.answerTV.setText(answerOptions.get(0).getOption());
            } else if (answerOptions != null && answerOptions.size() > 1) {
                // The counter counts only the options actually appended, so the " , " separator
                // goes only between real entries; options "A", "" and "B" give "A , B".
                int counter = 0;
                final StringBuilder stringBuilder = new StringBuilder();
                for (QuestionAnswerOption questionAnswerOption : answerOptions) {
                    if (AppUtils.stringNotEmpty(questionAnswerOption.getOption())) {
                        if (counter > 0)
                            stringBuilder.append(" , ");
                        stringBuilder.append(questionAnswerOption.getOption());
                        counter = counter + 1;
                    } else {
                        stringBuilder.append("");
                    }
                }
                viewHolder.answerTV.setText(stringBuilder.toString());
            } else {
                // A null or empty option list hides the answer line.
                viewHolder.answerTV.setVisibility(View.GONE);
            }
        }
        return view;
    }


    static class ViewHolder {
        TextView questionTV, dateTV, timeTV, answerTV;

        public ViewHolder(@NonNull View view) {
            questionTV = (TextView) view.findViewById(R.id.questionTV);
            dateTV = (TextView) view.findViewById(R.id.dateTV);
            timeTV = (TextView) view.findViewById(R.id.timeTV);
            answerTV = (TextView) view.findViewById(R.id.answerTV);
        }
    }
}
