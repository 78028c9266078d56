package com.peltavio.timetable;

/**
 * A period row of the week timetable: its name and time interval.
 */
public class PeriodHeader {
    private String periodName;
    private String timePeriod;

    public String getPeriodName() {
        return periodName;
    }

    public String getTimePeriod() {
        return timePeriod;
    }
}
