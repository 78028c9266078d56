/*
 * Shows daily routine entries for a parent: the first listed user's avatar and name, then the
 * entry's time, category, question and answer. Row views are reused through a ViewHolder kept in
 * the tag. Avatars load asynchronously through Picasso, with a default image as placeholder and on
 * error. The delete icon is hidden on every row, so this list offers no deletion.
 */
package com.peltavio.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.bean.DailyRoutine;
import com.peltavio.bean.User;
import com.peltavio.util.AppUtils;

import java.util.List;

public class Peltavio_Daily_Routine_List_Adapter_For_Parent extends BaseAdapter {
    private MainActivity mActivity;
    private List<DailyRoutine> mDailyRoutines;
    private final LayoutInflater mInflater;

    public Peltavio_Daily_Routine_List_Adapter_For_Parent(Activity activity, List<DailyRoutine> dailyRoutines) {
        super();
        mActivity = ((MainActivity) activity);
        mDailyRoutines = dailyRoutines;
        mInflater = LayoutInflater.from(mActivity.getApplicationContext());
    }

    @Override
    public int getCount() {
        return mDailyRoutines.size() < 0 ? 1 : mDailyRoutines.size();
    }

    @Override
    public Object getItem(int position) {
        return mDailyRoutines.get(position);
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
            view = mInflater.inflate(R.layout.peltavio_daily_routine_list_row, null,
                    false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) view.getTag();

        final DailyRoutine dailyRoutine = mDailyRoutines.get(position);
        if (dailyRoutine != null) {
            // Only the first user is shown. An empty user list throws IndexOutOfBoundsException
            // and a null one throws NullPointerException, because this line sits outside the try
            // block.
            final User user = dailyRoutine.getUserList().get(0);
            if (user != null) {
                if (AppUtils.stringNotEmpty(user.getUserProfilePhoto())) {
                    // Bare file names are resolved against the profile photo host
                    if (!user.getUserProfilePhoto().contains("cloudinary") && !user.getUserProfilePhoto().contains("institution")) {
                        Picasso
                                .with(mActivity.getBaseContext())
                                .load("https://photos.example/profile_photo/" + user.getUserProfilePhoto())
                                .placeholder(R.drawable.user480)
                                .error(R.drawable.user480)
                                .into(viewHolder.iAvtar);
                    } else {
                        // Values that contain either marker are loaded as given, as complete URLs.
                        Picasso
                                .with(mActivity.getBaseContext())
                                .load(user.getUserProfilePhoto())
                                .placeholder(R.drawable.user480)
                                .error(R.drawable.user480)
                                .into(viewHolder.iAvtar);
                    }

                } else {
                    // Loading the default image through Picasso, rather than setting the resource
                    // directly, replaces any earlier request for this recycled ImageView, so a
                    // late download can't overwrite it.
                    final Picasso builder = Picasso.with(mActivity.getBaseContext());
                    builder.load(R.drawable.user480).into(viewHolder.iAvtar);
                }
                viewHolder.profileNameTV.setText(user.getUserName());
                viewHolder.profileNameTV.setTextColor(mActivity.getResources().getColor(R.color.student_name_color));
            }
            // These fields are set outside the user check, so they update even when the first user
            // is null.
            viewHolder.timeTV.setText(dailyRoutine.getTime());
            viewHolder.categoryTV.setText("Category: " + dailyRoutine.getDailyRoutineCategory());
            viewHolder.questionTV.setText("Question: " + dailyRoutine.getDailyRoutineQuestion());
            try {
                // For textarea entries, the first option's ID is shown instead of its text. A null
                // question type or null or empty option list falls back to an empty answer.
                if (dailyRoutine.getDailyRoutineQuestionType().equals("textarea"))
                    viewHolder.actionTV.setText("Answer: " + dailyRoutine.getAnswerOptions().get(0).getOptionID());
                else
                    viewHolder.actionTV.setText("Answer: " + dailyRoutine.getAnswerOptions().get(0).getOption());
            } catch (NullPointerException | IndexOutOfBoundsException ne) {
                viewHolder.actionTV.setText("Answer: ");
            }

            // The icon is hidden on every bind, so a recycled row never shows it.
            viewHolder.deleteIV.setVisibility(View.GONE);
        }

        return view;
    }

    static class ViewHolder {
        ImageView iAvtar, deleteIV;
        TextView timeTV, profileNameTV, categoryTV, questionTV, actionTV;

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
}
