/*
 * Lets a view act as a time field or, when the view is null, shows a time picker at once.
 * Construction builds a TimePickerDialog at the current hour and minute and re-points any picker
 * that MainActivity's fragment manager holds under "timepicker". It then either attaches a click
 * that shows the picker or, with no view, shows it immediately. When a time is picked, the view's
 * text is set through AppUtils.hourInformat, and an "H:MM:00" string is stored and passed to the
 * optional onTimeSetListener.
 */
package com.peltavio.customview;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;
import com.peltavio.activities.MainActivity;
import com.peltavio.util.AppUtils;

import java.util.Calendar;

public class OnTimeSetOnView implements
        TimePickerDialog.OnTimeSetListener {

    public static final String TIMEPICKER_TAG = "timepicker";

    final MainActivity mActivity;
    final View mView;
    /**
     * Static, so it is shared by every instance: getTime returns the last time picked through any
     * instance, and null before the first pick.
     */
    private static String time;
    private onTimeSetListener mOnTimeSetListener;

    /**
     * constructor for OnTimeSetOnView
     *
     * @param view
     * @param activity
     */

    public OnTimeSetOnView(View view, MainActivity activity) {

        this.mView = view;
        this.mActivity = activity;
        setUpDialog();
    }

    private void setUpDialog() {

        final Calendar calendar = Calendar.getInstance();
        final TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(this, calendar
                .get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false, false);

        TimePickerDialog.newInstance(OnTimeSetOnView.this,
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false, false);

        // A picker already registered under TIMEPICKER_TAG is re-pointed at this instance, so a
        // picked time updates the current view.
        TimePickerDialog tpd = (TimePickerDialog) mActivity.getSupportFragmentManager()
                .findFragmentByTag(TIMEPICKER_TAG);
        if (tpd != null) {
            tpd.setOnTimeSetListener(this);
        }

        if (mView != null) {
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap while the picker is already added is ignored.
                    if (timePickerDialog.isAdded()) {
                        return;
                    }
                    timePickerDialog.setVibrate(false);

                    timePickerDialog.setCloseOnSingleTapMinute(false);
                    timePickerDialog.show(mActivity.getSupportFragmentManager(), TIMEPICKER_TAG);
                    // Runs the show transaction at once, so that isAdded is already true if a
                    // quick second tap arrives.
                    mActivity.getSupportFragmentManager().executePendingTransactions();

                }
            });
        } else {

            // With no view there is nothing to click, so the picker is shown straight away and
            // only the listener receives the result.
            timePickerDialog.setVibrate(false);
            timePickerDialog.setCloseOnSingleTapMinute(false);
            if (!timePickerDialog.isVisible()) {
                timePickerDialog.show(mActivity.getSupportFragmentManager(), TIMEPICKER_TAG);
            }
        }

    }

    /**
     * @param view        The view associated with this listener.
     * @param hourOfDay   The hour that was set.
     * @param minute      The minute that was set.
     *
     */
    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {

        if (mView != null) {

            if (mView instanceof TextView) {
                ((TextView) mView).setText(AppUtils.hourInformat(hourOfDay, minute));
            } else if (mView instanceof Button) {
                ((Button) mView).setText(AppUtils.hourInformat(hourOfDay, minute));
            } else if (mView instanceof EditText) {
                ((EditText) mView).setText(AppUtils.hourInformat(hourOfDay, minute));
            }
        }
        // Only the minute is zero-padded, not the hour. For example, 9:05 gives "9:05:00" and
        // 14:30 gives "14:30:00".
        if (minute < 10) {
            time = hourOfDay + ":0" + minute + ":00";
        } else {

            time = hourOfDay + ":" + minute + ":00";
        }
        // The listener is optional. Only picks made after setTimeSetListener has been called are
        // reported to it.
        if (time != null && mOnTimeSetListener != null) {
            mOnTimeSetListener.onTimeSet(time);
        }

    }

    public String getTime() {
        return time;
    }

    public void setTimeSetListener(onTimeSetListener mOnTimeSetListener) {
        this.mOnTimeSetListener = mOnTimeSetListener;
    }

    /**
     * Receives the same "H:MM:00" string that getTime returns.
     */
    public interface onTimeSetListener {
        void onTimeSet(String time);
    }

}
