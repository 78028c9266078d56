/*
 * Shows one school year, 1 April 2018 to 31 March 2019, on a MaterialCalendarView, with entries
 * read from the YearlyCalendar.xls asset. onCreate first fills dateEvents and holidays through
 * getCalendarItems, then sets the calendar range, selects today and shows its entry, and registers
 * the activity itself as a day decorator. dateEvents maps month-day text such as "Apr-14" to an
 * "event,reason" string that display splits apart, and holidays marks the days drawn with a dot.
 */
package com.peltavio.activities;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;
import com.peltavio.R;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;

public class SchoolTimingsActivity extends AppCompatActivity implements DayViewDecorator {
    Map<String, String> dateEvents;
    MaterialCalendarView mcv;
    private HashSet<CalendarDay> holidays;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_timings);

        dateEvents = new HashMap<>();
        holidays = new HashSet<>();
        getCalendarItems();
        mcv = (MaterialCalendarView) findViewById(R.id.calendarView);
        // The range matches the year rule in getCalendarItems, which places month-day text in
        // either 2018 or 2019.
        mcv.state().edit().
                setCalendarDisplayMode(CalendarMode.MONTHS)
                .setMinimumDate(CalendarDay.from(2018, Calendar.APRIL, 1))
                .setMaximumDate(CalendarDay.from(2019, Calendar.MARCH, 31))
                .commit();
        Calendar calendar = Calendar.getInstance();
        // display is called directly for today because the selection listener is only attached
        // further down.
        mcv.setDateSelected(calendar.getTime(),true);
        // Uses the same month-day pattern as the sheet, so 14 April formats to "Apr-14"; a missing
        // key gives null, which display shows as blank.
        SimpleDateFormat sdf = new SimpleDateFormat("MMM-dd");
        String currDate = sdf.format(calendar.getTime());
        display(dateEvents.get(currDate));
        mcv.addDecorator(SchoolTimingsActivity.this);
        mcv.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                SimpleDateFormat sdf = new SimpleDateFormat("MMM-dd");
                String d = sdf.format(date.getDate());
                display(dateEvents.get(d));
            }
        });
        TextView tv2 = (TextView) findViewById(R.id.tv2);
        TextView tv1 = (TextView) findViewById(R.id.tv1);
        TextView tvAbout = (TextView)findViewById(R.id.tvAbout);
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Lato-Bold.ttf");

    }

    /**
     * Each row holds the date in column 0, the event in column 2 and the reason in column 3. The j
     * loop visits only columns 0 and 2, and flag makes the first visit store the date and the
     * second store the entry and reset the buffers. Any exception ends the read, keeping the rows
     * already stored.
     */
    public void getCalendarItems() {
        /*loading yearly calendar for the respective year*/
        InputStream inputStream = null;
        Workbook workbook = null;
        try {

            AssetManager assetManager = getAssets();
            inputStream = assetManager.open("YearlyCalendar.xls");

            workbook = Workbook.getWorkbook(inputStream);

            Sheet sheet = workbook.getSheet(0);
            int rows = sheet.getRows();
            int columns = sheet.getColumns();
            Cell cell;
            String date = "";
            String event = "";
            int flag = 0, flag1 = 0;
            for (int i = 0; i < rows; i++) {
                for (int j = 0; j < 4; j = j + 2) {
                    cell = sheet.getCell(j, i);
                    if (flag == 0) {
                        date += cell.getContents();
                        flag++;
                        if(date.equalsIgnoreCase("Dec-31"))
                            flag1++;
                    } else {
                        // Stored as "event,reason": a row of "Apr-14", "", "Holiday", "Annual day"
                        // gives "Apr-14" mapped to "Holiday,Annual day".
                        event += cell.getContents() + "," + sheet.getCell(j + 1, i).getContents();
                        dateEvents.put(date, event);
                        // Only rows with a reason become dotted days; rows with an empty reason
                        // still get a map entry.
                        if(!sheet.getCell(j + 1, i).getContents().equals("")) {
                            SimpleDateFormat sdfYear = new SimpleDateFormat("yyyy-MMM-dd");
                            Date parsedDate;
                            // flag1 turns non-zero at the "Dec-31" row, so "Jan-05" after it
                            // parses as 2019-Jan-05, while "Dec-31" itself and every earlier row
                            // use 2018.
                            if(flag1 == 0 || date.equalsIgnoreCase("Dec-31"))
                                parsedDate = sdfYear.parse("2018-"+date);
                            else
                                parsedDate = sdfYear.parse("2019-"+date);
                            holidays.add(CalendarDay.from(parsedDate));
                        }
                        flag = 0;
                        event = "";
                        date = "";
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            if (workbook != null)
                workbook.close();
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * A null value becomes "", whose split gives one empty part, so both views end up blank. Extra
     * commas shift the text: "A,B,C" shows "A" and "B" and drops "C".
     */
    public void display(String value){
        /*one of the cell which has dates has no data so, avoided the date*/
        if(value == null)
            value = "";
        String[] separated = value.split(",");
        TextView eventView,reasonView;
        eventView = (TextView)findViewById(R.id.tvSchoolCalendarEvent);
        reasonView = (TextView) findViewById(R.id.tvSchoolCalendarEventReason);
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Lato-Bold.ttf");
        /*incase if the separated has less than 2 items, set the values cautiously*/

        if (separated.length > 0) {
            eventView.setTypeface(tf);
            eventView.setText(separated[0]);
        } else {
            eventView.setText("");
        }
        if (separated.length > 1){
            reasonView.setTypeface(tf);
            reasonView.setText(separated[1]);
        }
        else {
            reasonView.setText("");
        }

    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return holidays.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        // Draws a dot of radius 8 in the primary colour under each day for which shouldDecorate
        // returned true.
        view.addSpan(new DotSpan(8, ContextCompat.getColor(SchoolTimingsActivity.this, R.color.colorPrimary)));
    }
}
