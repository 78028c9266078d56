package com.peltavio.timetable;

/**
 * Request body for the week timetable of a class section.
 */
public class TimetableInputClass {
    private String classSectionId;
    private int noOfDays;
    private String schoolId;
    private String userId;

    public TimetableInputClass(String classSectionId, int noOfDays, String schoolId, String userId) {
        this.classSectionId = classSectionId;
        this.noOfDays = noOfDays;
        this.schoolId = schoolId;
        this.userId = userId;
    }
}
