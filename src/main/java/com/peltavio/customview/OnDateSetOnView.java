/*
 * Turns a view into a date field. Constructing it sets a click on the view that opens a
 * DatePickerDialog, and the picked date is written back into the view as day-month-year. It also
 * re-attaches itself as the listener of any picker the fragment manager already holds under the
 * "datepicker" tag, so a picker restored there reports to this instance. The activity passed in
 * must be an AppBaseActivity.
 */
package com.peltavio.customview;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.peltavio.activities.AppBaseActivity;
import com.peltavio.util.AppUtils;

import java.util.Calendar;

public class OnDateSetOnView  implements DatePickerDialog.OnDateSetListener {


    public static final String DATEPICKER_TAG = "datepicker";
    public static final String TIMEPICKER_TAG = "timepicker";
    @NonNull
    final AppBaseActivity mActivity;
    private final View mView;

    private String dateFormat;
    private String startYear;
    private String endYear;
    private String mLable;

    public OnDateSetOnView(Activity activity, View view) {
        // The cast throws a ClassCastException unless the activity is an AppBaseActivity.
        this.mActivity = (AppBaseActivity) activity;
        this.mView = view;
        // The click wiring is done at construction, so the view opens the picker as soon as this
        // object exists.
        showDialog();
    }


    public void setStartYear(String startYear) {
        this.startYear = startYear;
    }

    public void setEndYear(String endYear) {
        this.endYear = endYear;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    public void setLable (String lable) {
        this.mLable = lable;
    }

    /**
     * show dialog and tracking is user clicks on the screen or not
     */
    public void showDialog() {

        final Calendar calendar = Calendar.getInstance();

        // The picker's starting date is read once here, when showDialog runs, not again on each
        // click.
        final DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(this,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                false);

        // A picker already registered under DATEPICKER_TAG is pointed at this listener, so its
        // result goes to the current view.
        DatePickerDialog dpd = (DatePickerDialog) mActivity.getSupportFragmentManager().findFragmentByTag(DATEPICKER_TAG);
        if (dpd != null) {
            dpd.setOnDateSetListener(this);
        }

        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                datePickerDialog.setVibrate(false);
                datePickerDialog.setYearRange(1903, 2036);
                datePickerDialog.setCloseOnSingleTapDay(true);
                // The isAdded check stops a second tap from showing the same fragment again while
                // it is already added; adding an added fragment would throw IllegalStateException.
                if (!datePickerDialog.isAdded()) {
                    datePickerDialog.show(mActivity.getSupportFragmentManager(), DATEPICKER_TAG);
                }
            }
        });
    }

    /**
     *
     * @param datePickerDialog
     * @param year  - the year that was set
     * @param month - the month that was set (0-11) for compatibility
     *              with {@link java.util.Calendar}.
     * @param day   - the day of the month that was set
     */
    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {

        // The picker's month is 0 to 11. For example, March arrives as 2 and is shown as 3, so day
        // 5, month 2 and year 2024 give the day, 3 and 2024, each passed through appenZero and
        // joined by dashes.
        int cMonth = month + 1;

        if (mView instanceof TextView) {
            ((TextView) mView).setText(AppUtils.appenZero(day)
                    + "-" + AppUtils.appenZero(cMonth) + "-" + year);

        } else if (mView instanceof Button) {
            ((TextView) mView).setText(AppUtils.appenZero(day)
                    + "-" + AppUtils.appenZero(cMonth) + "-" + year);

        } else if (mView instanceof EditText) {
            ((TextView) mView).setText(AppUtils.appenZero(day)
                    + "-" + AppUtils.appenZero(cMonth) + "-" + year);

        }
    }


}
