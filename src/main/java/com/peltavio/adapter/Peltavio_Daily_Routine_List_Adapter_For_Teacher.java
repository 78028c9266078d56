/*
 * Renders a teacher's list of daily routine entries, one row per entry, each with the first user's
 * photo and name, the time, the category, the question and a summary of the recorded answer.
 * getView fills a cached ViewHolder per row and only wires the delete icon and the row click when
 * the entry allows deletion. Deleting goes from a confirm dialog to deleteRoutine, which calls the
 * server off the main thread and removes the entry by ID on the main thread. Opening an entry for
 * edit marks its matching options as checked on a worker thread, then hands the entry to
 * MainActivity on the main thread.
 */
package com.peltavio.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.api.ApiCallLegacy;
import com.peltavio.api.JSONParser;
import com.peltavio.bean.DailyRoutine;
import com.peltavio.bean.QuestionAnswerOption;
import com.peltavio.bean.User;
import com.peltavio.util.AppUtils;

import java.util.List;

/**
 * The adapter reads and removes from the list it was given, so the caller's list and this adapter
 * share one backing list.
 */
public class Peltavio_Daily_Routine_List_Adapter_For_Teacher extends BaseAdapter {

    private MainActivity mActivity;
    private List<DailyRoutine> mDailyRoutines;
    private final LayoutInflater mInflater;
    /**
     * Stays empty unless MainActivity supplies an ID; deleteRoutine does nothing while it is
     * empty.
     */
    private String mLoggedInID = "";

    /**
     * The activity must be a MainActivity, since the cast throws otherwise and the dialogs,
     * loaders and edit sheet all go through it.
     */
    public Peltavio_Daily_Routine_List_Adapter_For_Teacher(Activity activity, List<DailyRoutine> dailyRoutines) {
        mActivity = (MainActivity) activity;
        mDailyRoutines = dailyRoutines;
        mInflater = LayoutInflater.from(mActivity.getApplicationContext());
        mLoggedInID = MainActivity.getUserId_2();
    }

    @Override
    public int getCount() {
        // Returns the number of entries, so an empty list shows no rows.
        return (mDailyRoutines.size() < 0 ? 1 : mDailyRoutines.size());
    }

    @Override
    public Object getItem(int position) {
        return mDailyRoutines.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports ID 0; rows are told apart by position, which is what the listeners
        // carry.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder viewHolder;
        // Inflates and tags a new row only when there is no recycled view; a recycled row reuses
        // the holder stored in its tag.
        if (view == null) {
            view = mInflater.inflate(R.layout.peltavio_daily_routine_list_row, null, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        DailyRoutine dailyRoutine = mDailyRoutines.get(position);
        if (dailyRoutine != null) {
            // Takes the first user of the entry, so each entry must carry a non-empty user list or
            // get(0) throws.
            User user = dailyRoutine.getUserList().get(0);
            if (user != null) {
                if (AppUtils.stringNotEmpty((user.getUserProfilePhoto()))) {
                    // A value that already contains either host marker is loaded as a full URL;
                    // any other value is treated as a bare file name.
                    if (user.getUserProfilePhoto().contains("cloudinary") || user.getUserProfilePhoto().contains("institution")) {
                        Picasso.with(mActivity.getBaseContext()).load(user.getUserProfilePhoto()).placeholder(R.drawable.user480).error(R.drawable.user480).into(viewHolder.iAvtar);
                    } else {
                        // Bare file names are resolved against the profile photo folder
                        Picasso.with(mActivity.getBaseContext()).load("https://institution.school.example/profile_photo/" + user.getUserProfilePhoto()).placeholder(R.drawable.user480).error(R.drawable.user480).into(viewHolder.iAvtar);
                    }
                } else {
                    Picasso.with(mActivity.getBaseContext()).load(R.drawable.user480).into(viewHolder.iAvtar);
                }

                viewHolder.profileNameTV.setText(user.getUserName());
                viewHolder.profileNameTV.setTextColor(mActivity.getResources().getColor(R.color.student_name_color));
            }
            // Deletable entries show only the time, while the rest also show the selected date
            // before it, for example "2024-01-05 08:30" built from date and time.
            if (dailyRoutine.isDeleteEnable()) {
                viewHolder.timeTV.setText(dailyRoutine.getTime());
            } else {
                viewHolder.timeTV.setText(dailyRoutine.getSelectedDate() + " " + dailyRoutine.getTime());

            }
            viewHolder.categoryTV.setText("Cat  : " + dailyRoutine.getDailyRoutineCategory());
            viewHolder.questionTV.setText("Ques : " + dailyRoutine.getDailyRoutineQuestion());

            // The position stored here is what mOnDailySheetEditClickListener reads back from the
            // view's tag.
            viewHolder.actionTV.setTag(position);

            // Hides the answer first so a recycled row never keeps a previous entry's answer when
            // this entry has none to show.
            viewHolder.actionTV.setVisibility(View.GONE);
            // Joins every checked option with " , ", so checked "Milk" and "Juice" give "Answer:
            // Milk , Juice"; if none are checked the line stays hidden.
            if (dailyRoutine.getDailyRoutineQuestionType().equals("checkbox")) {
                List<QuestionAnswerOption> options = dailyRoutine.getAnswerOptions();
                if (options != null && options.size() > 0) {
                    int i = 0;
                    int size = options.size();
                    StringBuilder sb = new StringBuilder();

                    for (QuestionAnswerOption qao : options) {
                        if (qao.isChecked()) {
                            if (sb.length() > 0) {
                                sb.append(" , ");
                            }
                            sb.append(qao.getOption());
                        }
                        i++;
                    }


                    if (AppUtils.stringNotEmpty(sb.toString())) {
                        viewHolder.actionTV.setVisibility(View.VISIBLE);
                        viewHolder.actionTV.setText("Answer: " + sb.toString());
                        viewHolder.actionTV.setTextColor(mActivity.getResources().getColor(R.color.orange));

                    } else {
                        viewHolder.actionTV.setVisibility(View.GONE);
                    }
                }
            } else if (dailyRoutine.getDailyRoutineQuestionType().equals("radio")) {
                List<QuestionAnswerOption> options = dailyRoutine.getAnswerOptions();
                StringBuilder sb = new StringBuilder();
                if (options != null && options.size() > 0) {
                    for (QuestionAnswerOption qao : options) {
                        if (qao.isChecked()) {
                            sb.append(qao.getOption());
                        }
                    }


                    if (AppUtils.stringNotEmpty(sb.toString())) {
                        viewHolder.actionTV.setVisibility(View.VISIBLE);
                        viewHolder.actionTV.setText("Answer : " + sb.toString());
                        viewHolder.actionTV.setTextColor(mActivity.getResources().getColor(R.color.orange));
                    } else {
                        viewHolder.actionTV.setVisibility(View.GONE);
                    }
                }
            } else if (dailyRoutine.getDailyRoutineQuestionType().equals("textarea")) {
                List<QuestionAnswerOption> options = dailyRoutine.getAnswerOptions();
                // Any count other than exactly one option hides the line; an empty option ID
                // leaves it hidden by the earlier reset.
                if (options != null && options.size() == 1) {
                    // A text answer is stored in the option ID of its single option
                    if (AppUtils.stringNotEmpty(options.get(0).getOptionID())) {
                        viewHolder.actionTV.setVisibility(View.VISIBLE);
                        viewHolder.actionTV.setText("Answer : " + options.get(0).getOptionID());
                        viewHolder.actionTV.setTextColor(mActivity.getResources().getColor(R.color.orange));
                    }
                } else {
                    viewHolder.actionTV.setVisibility(View.GONE);
                }
            }
            // The row click and the delete icon are only wired for deletable entries; otherwise
            // both are cleared so a recycled row does not keep the previous entry's handlers.
            if (dailyRoutine.isDeleteEnable()) {
                viewHolder.deleteIV.setVisibility(View.VISIBLE);
                viewHolder.deleteIV.setOnClickListener(new OnRoutineDeleteListener(position));

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final DailyRoutine mDailyRoutine = mDailyRoutines.get(position);
                        // The matching runs on a worker thread, and the UI work is posted back to
                        // the main looper afterwards.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {

                                // Mark the selectable options that match the given answers as checked
                                List<QuestionAnswerOption> mOptions = mDailyRoutine.getAnswerOptions();
                                List<QuestionAnswerOption> mOptions2 = mDailyRoutine.getActualAnswerOptions();
                                // Compares each actual option with each given answer on both
                                // question ID and option ID. With an answer (Q1, O2) and actual
                                // options O1, O2 and O3 of Q1, only O2 is set checked. Nothing is
                                // ever unchecked here.
                                for (QuestionAnswerOption op1 : mOptions2) {
                                    for (QuestionAnswerOption op2 : mOptions) {
                                        if (op1.getQuestionID().equals(op2.getQuestionID()) && op1.getOptionID().equals(op2.getOptionID())) {
                                            op1.setChecked(true);
                                        }
                                    }
                                }

                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Refreshes the list before opening the edit sheet with
                                        // the same entry object whose options were just marked.
                                        notifyDataSetChanged();
                                        mActivity.show_EditDailySheet(mDailyRoutine);
                                    }
                                });

                            }
                        }).start();
                    }
                });
            } else {
                viewHolder.deleteIV.setVisibility(View.GONE);
                view.setOnClickListener(null);
                view.setClickable(false);
            }
        }
        return view;
    }

    /**
     * Does the same option matching as the row click, but takes the position from the clicked
     * view's tag and does not refresh the list before opening the edit sheet.
     */
    final View.OnClickListener mOnDailySheetEditClickListener = new View.OnClickListener() {
        @Override
        public void onClick(@NonNull View v) {
            int position = (int) v.getTag();
            if (position <= mDailyRoutines.size()) {
                final DailyRoutine mDailyRoutine = mDailyRoutines.get(position);
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        List<QuestionAnswerOption> mOptions = mDailyRoutine.getAnswerOptions();
                        List<QuestionAnswerOption> mOptions2 = mDailyRoutine.getActualAnswerOptions();
                        for (QuestionAnswerOption op1 : mOptions2) {
                            for (QuestionAnswerOption op2 : mOptions) {
                                if (op1.getQuestionID().equals(op2.getQuestionID()) && op1.getOptionID().equals(op2.getOptionID())) {
                                    op1.setChecked(true);
                                }
                            }
                        }

                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                mActivity.show_EditDailySheet(mDailyRoutine);
                            }
                        });

                    }
                }).start();
            }
        }
    };

    /**
     * Caches the row's child views once per inflated row so getView avoids repeated findViewById
     * calls on recycled rows.
     */
    static class ViewHolder {
        ImageView iAvtar;
        TextView profileNameTV;
        TextView categoryTV;
        TextView questionTV;
        TextView timeTV;
        ImageView deleteIV;
        TextView actionTV;

        public ViewHolder(@NonNull View view) {
            iAvtar = (ImageView) view.findViewById(R.id.profile_avtar);
            deleteIV = (ImageView) view.findViewById(R.id.deleteIV);
            profileNameTV = (TextView) view.findViewById(R.id.profileNameTV);
            categoryTV = (TextView) view.findViewById(R.id.categoryTV);
            questionTV = (TextView) view.findViewById(R.id.questionTV);
            timeTV = (TextView) view.findViewById(R.id.timeTV);
            actionTV = (TextView) view.findViewById(R.id.actionTV);
        }
    }

    /**
     * Checks the network on the calling thread and shows the no-internet alert without starting a
     * thread when it is unavailable.
     */
    private void deleteRoutine(final String daily_routine_id) {
        if (mActivity.isNetWorkAvailble()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {

                        // Without a logged-in ID the thread ends silently, with no loader and no
                        // alert.
                        if (AppUtils.stringNotEmpty(mLoggedInID)) {
                            mActivity.showLoaderWithText("Deleting...");
                            String serverResponse = ApiCallLegacy.deleteRoutine(daily_routine_id, mLoggedInID);
                            if (AppUtils.stringNotEmpty(serverResponse)) {
                                // The API call returns the text "404" or "500" for those server
                                // errors, and both are reported as a failed delete.
                                if ("404".equals(serverResponse)) {
                                    mActivity.cancelLoaderWithText();
                                    mActivity.alertShort("unable to delete");
                                } else if ("500".equals(serverResponse)) {
                                    mActivity.cancelLoaderWithText();
                                    mActivity.alertShort("unable to delete");
                                } else {
                                    mActivity.cancelLoaderWithText();
                                    // A successful response body is parsed for its status field,
                                    // which picks one of the three branches below.
                                    String status = JSONParser.parseAttedanceSuccessStatus(serverResponse);
                                    // Status "1" removes the entry with this ID on the main
                                    // thread, then refreshes. Status "-101" means the
                                    // user lacks delete permission.
                                    if ("1".equals(status)) {
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Matches by ID rather than by the clicked position,
                                                // so the entry removed is the one whose ID was sent
                                                // even if the list changed meanwhile; it removes at
                                                // most one entry.
                                                for (int j = 0; j < mDailyRoutines.size(); j++) {
                                                    DailyRoutine routine = mDailyRoutines.get(j);
                                                    if (routine != null && daily_routine_id.equals(routine.getDailyRoutineID())) {
                                                        mDailyRoutines.remove(j);
                                                        notifyDataSetChanged();
                                                        break;
                                                    }
                                                }
                                            }
                                        });
                                    } else if ("-101".equals(status)) {
                                        mActivity.alertShort("You don't have the permission to delete daily sheet entries");
                                    } else {
                                        mActivity.alertShort("unable to delete");
                                    }
                                }
                            } else {
                                mActivity.cancelLoaderWithText();
                                mActivity.alertShort("unable to delete");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mActivity.cancelLoaderWithText();
                        mActivity.alertShort("unable to delete");
                    }

                }
            }).start();
        } else {
            mActivity.alertShort(mActivity.getString(R.string.no_internet));
        }
    }

    /**
     * Holds the position of the row it was created for and reads the entry at that position only
     * when the user confirms.
     */
    class OnRoutineDeleteListener implements View.OnClickListener {
        int mPosition;

        public OnRoutineDeleteListener(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View v) {

            final Dialog dialog = new Dialog(mActivity);
            // The title feature must be requested before setContentView, or the dialog window
            // rejects the request.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.alert_dialog_layout);
            dialog.setCancelable(true);
            TextView messageTV = (TextView) dialog.findViewById(R.id.messageTV);
            messageTV.setText(mActivity.getString(R.string.delete_routine));
            TextView cancelBtn = (TextView) dialog.findViewById(R.id.cancelBtn);
            cancelBtn.setText(mActivity.getString(R.string.cancel));
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            TextView confirmButton = (TextView) dialog.findViewById(R.id.confirmButton);
            confirmButton.setText(mActivity.getString(R.string.delete));
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    DailyRoutine dailyRoutine = mDailyRoutines.get(mPosition);
                    // Deletion needs a non-null entry with a user list and a non-empty routine ID;
                    // otherwise confirming just closes the dialog.
                    if (dailyRoutine != null && dailyRoutine.getUserList() != null) {
                        String daily_routine_id = dailyRoutine.getDailyRoutineID();
                        if (AppUtils.stringNotEmpty(daily_routine_id)) {
                            deleteRoutine(daily_routine_id);
                        }
                    }
                }
            });

            dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            dialog.show();
        }
    }
}
