/*
 * Shows a questionnaire in which each Question row takes one of three forms, chosen by its option
 * type: single choice ("radio"), multiple choice ("checkbox") or free text ("textarea"). Choice
 * rows hold a nested ListView backed by an inner adapter over that question's options. Taps change
 * the options' checked flags in the shared Question objects and then post a refresh of the outer
 * list, which rebuilds the nested adapters from the new flags. Text rows open a dialog whose
 * submit writes the trimmed text back into the Question. Answers live only in the Question objects
 * the caller passed in.
 */
package com.peltavio.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Selection;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.bean.Question;
import com.peltavio.bean.QuestionAnswerOption;
import com.peltavio.util.AppUtils;

import java.util.ArrayList;

public class Peltavio_DS_QuestionAdapter extends BaseAdapter {
    private MainActivity mActivity;
    private ArrayList<Question> mQuestions;
    private final LayoutInflater mInflater;

    public Peltavio_DS_QuestionAdapter(Activity activity, ArrayList<Question> questions) {
        super();
        mActivity = ((MainActivity) activity);
        mQuestions = questions;
        // Built from the activity, and shared by the outer adapter and both inner option adapters.
        mInflater = LayoutInflater.from(mActivity);
    }

    @Override
    public int getCount() {
        return mQuestions.size() < 0 ? 1 : mQuestions.size();
    }

    @Override
    public Object getItem(int position) {
        return mQuestions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final ViewHolder viewHolder;
        if (view == null) {
            view = mInflater.inflate(R.layout.peltavio_daily_routine_question_row1, null, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) view.getTag();

        final Question question = mQuestions.get(position);
        if (question != null) {
            // Matching is exact and case-sensitive, and a null option type throws
            // NullPointerException here.
            if (question.getQuestionOptionType().equals("radio")) {
                // Each branch sets the visibility of all four views because a recycled row may
                // still carry the layout of another question type.
                viewHolder.descQuestionTV.setVisibility(View.GONE);
                viewHolder.writeAnsTV.setVisibility(View.GONE);
                viewHolder.questionTV.setVisibility(View.VISIBLE);
                viewHolder.optionGrid.setVisibility(View.VISIBLE);
                viewHolder.questionTV.setText(question.getQuestionName());
                final ArrayList<QuestionAnswerOption> answerOptions = question.getAnswerOptions();
                answerOptions.size();

                // A new option adapter is built on every bind from the current checked flags, so
                // refreshAdapter followed by getView is what redraws a changed selection.
                viewHolder.optionGrid.setAdapter(new OptionRadioButtonAdapter(position, answerOptions));
                // Called after setAdapter so the helper works on the new option rows.
                AppUtils.setListViewHeightBasedOnChildren(viewHolder.optionGrid);
                viewHolder.optionGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position_of_greed, long id) {
                        // Only options whose ID equals the tapped option's ID stay checked; with
                        // IDs 7, 8 and 9, tapping index 1 leaves only 8 checked. Options sharing a
                        // duplicate ID are all checked together, and every option's ID must be
                        // non-null for the equals call below.
                        final String optionID = mQuestions.get(position).getAnswerOptions().get(position_of_greed).getOptionID();
                        for (QuestionAnswerOption questionAnswerOption : mQuestions.get(position).getAnswerOptions()) {
                            if (questionAnswerOption.getOptionID().equals(optionID)) {
                                questionAnswerOption.setChecked(true);
                            } else {
                                questionAnswerOption.setChecked(false);
                            }
                        }
                        refreshAdapter();
                    }
                });
            } else if (question.getQuestionOptionType().equals("checkbox")) {
                viewHolder.descQuestionTV.setVisibility(View.GONE);
                viewHolder.writeAnsTV.setVisibility(View.GONE);
                viewHolder.optionGrid.setVisibility(View.VISIBLE);
                viewHolder.questionTV.setVisibility(View.VISIBLE);
                viewHolder.questionTV.setText(question.getQuestionName());
                final ArrayList<QuestionAnswerOption> answerOptions = question.getAnswerOptions();
                answerOptions.size();
                viewHolder.optionGrid.setAdapter(new OptionCheckBoxAdapter(position, answerOptions));
                AppUtils.setListViewHeightBasedOnChildren(viewHolder.optionGrid);
                viewHolder.optionGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position_of_greed, long id) {
                        // Only the tapped option flips, and the others are left as they are, so
                        // any number of options can be checked.
                        if (mQuestions.get(position).getAnswerOptions().get(position_of_greed).isChecked()) {
                            mQuestions.get(position).getAnswerOptions().get(position_of_greed).setChecked(false);
                        } else {
                            mQuestions.get(position).getAnswerOptions().get(position_of_greed).setChecked(true);
                        }
                        refreshAdapter();
                    }
                });
            } else if (question.getQuestionOptionType().equals("textarea")) {
                viewHolder.questionTV.setVisibility(View.GONE);
                viewHolder.optionGrid.setVisibility(View.GONE);
                viewHolder.descQuestionTV.setVisibility(View.VISIBLE);
                viewHolder.writeAnsTV.setVisibility(View.VISIBLE);
                // With an answer, the line shows it after an "Answer :" prefix. Without one, the
                // text is cleared and the hint is set.
                if (AppUtils.stringNotEmpty(question.getAnswer())) {
                    viewHolder.descQuestionTV.setText(question.getQuestionName());
                    viewHolder.writeAnsTV.setText("Answer :" + question.getAnswer());
                } else {
                    viewHolder.descQuestionTV.setText(question.getQuestionName());
                    viewHolder.writeAnsTV.setText("");
                    viewHolder.writeAnsTV.setHint("Your answer");
                }

                // The question is looked up again at click time, so the dialog edits whatever sits
                // at this position when the row is tapped.
                viewHolder.writeAnsTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Question question = mQuestions.get(position);
                        showDialogToAnswer(question);
                    }
                });
            }

        }
        return view;
    }

    /**
     * Posts to the main thread's queue instead of notifying directly, so the outer list rebuilds
     * after the current click handler has returned, and callers on any thread can use it.
     */
    private void refreshAdapter() {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Draws each option of a single-choice question with a check mark that is on or off. It reads
     * the same option list the Question holds, so flags set by the outer click listener show up on
     * the next rebuild.
     */
    class OptionRadioButtonAdapter extends BaseAdapter {

        final ArrayList<QuestionAnswerOption> mOptions;

        public OptionRadioButtonAdapter(int position, ArrayList<QuestionAnswerOption> options) {
            mPosition = position;
            this.mOptions = options;
        }

        private int mPosition;

        @Override
        public int getCount() {
            return mOptions.size();
        }

        @Override
        public Object getItem(int position) {
            return mOptions.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            final CheckBoxViewHolder viewHolder;
            if (view == null) {
                view = mInflater.inflate(R.layout.question_row, null,
                        false);
                viewHolder = new CheckBoxViewHolder(view);
                view.setTag(viewHolder);
            } else
                viewHolder = (CheckBoxViewHolder) view.getTag();

            final QuestionAnswerOption option = mOptions.get(position);
            if (option != null) {
                viewHolder.cbQuestionOption.setText(option.getOption());
                // The drawable is set in both branches because a recycled row must not keep the
                // previous option's state.
                if (option.isChecked()) {
                    viewHolder.cbQuestionOption.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checkmark_green_on, 0, 0, 0);
                } else {
                    viewHolder.cbQuestionOption.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checkmark_green_off, 0, 0, 0);
                }
            }
            return view;
        }
    }

    /**
     * Works like the single-choice adapter and differs only in the square box drawables it uses
     * for on and off.
     */
    class OptionCheckBoxAdapter extends BaseAdapter {

        final ArrayList<QuestionAnswerOption> mOptions;

        public OptionCheckBoxAdapter(int position, ArrayList<QuestionAnswerOption> options) {
            mPosition = position;
            this.mOptions = options;
        }

        private int mPosition;

        @Override
        public int getCount() {
            return mOptions.size();
        }

        @Override
        public Object getItem(int position) {
            return mOptions.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            final CheckBoxViewHolder viewHolder;
            if (view == null) {
                view = mInflater.inflate(R.layout.question_row, null,
                        false);
                viewHolder = new CheckBoxViewHolder(view);
                view.setTag(viewHolder);
            } else
                viewHolder = (CheckBoxViewHolder) view.getTag();

            final QuestionAnswerOption option = mOptions.get(position);
            if (option != null) {
                viewHolder.cbQuestionOption.setText(option.getOption());
                if (option.isChecked()) {
                    viewHolder.cbQuestionOption.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_cb_squre_on, 0, 0, 0);
                } else {
                    viewHolder.cbQuestionOption.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_cb_squre_off, 0, 0, 0);
                }
            }
            return view;
        }
    }

    /**
     * Caches the row's question title, option list, free-text question and answer views.
     */
    static class ViewHolder {
        ListView optionGrid;
        TextView cbQuestionOption, noTV, writeAnsTV, descQuestionTV, questionTV, yesTV;

        public ViewHolder(@NonNull View view) {
            questionTV = (TextView) view.findViewById(R.id.questionTV);
            optionGrid = (ListView) view.findViewById(R.id.optionGrid);
            descQuestionTV = (TextView) view.findViewById(R.id.descQuestionTV);
            writeAnsTV = (TextView) view.findViewById(R.id.writeAnsTV);
        }
    }

    static class CheckBoxViewHolder {
        TextView cbQuestionOption;

        public CheckBoxViewHolder(@NonNull View view) {
            cbQuestionOption = (TextView) view.findViewById(R.id.cbQuestionOption);
        }
    }


    /**
     * Toggles a question's answer between "yes" and "no". Any other value, including null, becomes
     * "yes". It calls notifyDataSetChanged directly, so it must run on the main thread.
     */
    class OnAnswerSelection implements View.OnClickListener {

        final int mPosition;

        public OnAnswerSelection(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View v) {
            final Question question = mQuestions.get(mPosition);
            if (question != null) {
                if ("yes".equals(question.getAnswer())) {
                    question.setAnswer("no");
                } else {
                    question.setAnswer("yes");
                }
            }
            notifyDataSetChanged();
        }
    }

    private void showDialogToAnswer(@NonNull final Question question) {
        final Dialog dialog = new Dialog(mActivity);
        // Android requires window features to be requested before setContentView, so this line
        // must stay above it.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.peltavio_ds_add_edit_text);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setCancelable(true);
        dialog.show();
        final TextView qTV = (TextView) dialog.findViewById(R.id.qTV);
        qTV.setText(question.getQuestionName() + "?");
        final EditText descET = (EditText) dialog.findViewById(R.id.descET);
        // An existing answer is prefilled, and the cursor is placed at its end; the answer's
        // length matches the text just set.
        if (AppUtils.stringNotEmpty(question.getAnswer())) {
            descET.setText(question.getAnswer());
            final Editable etext = descET.getText();
            Selection.setSelection(etext, question.getAnswer().length());
        }
        final Button submitButton = (Button) dialog.findViewById(R.id.submitButton);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The submitted text is trimmed. It is written into the same Question object that
                // the list holds, so the posted refresh shows it in the row.
                dialog.cancel();
                final String desc = descET.getText().toString().trim();
                question.setAnswer(desc);
                refreshAdapter();
            }
        });
        final Button cancelButton = (Button) dialog.findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel, like back or a tap outside the cancelable dialog, leaves the answer
                // unchanged.
                dialog.cancel();
            }
        });
    }
}
