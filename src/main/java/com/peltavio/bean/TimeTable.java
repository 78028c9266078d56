/*
 * Holds one day's name and its list of Period entries, along with ids for day, class, class
 * section, school, timetable, timetable detail, period number, subject, teacher, user and user
 * type. All are plain strings set and read through accessors; which of them a given use fills is
 * up to the caller, and the rest stay null.
 */
package com.peltavio.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One day of a timetable with its periods; also the request of a timetable lookup or a subject
 * change.
 */
public class TimeTable implements Serializable {
    private String day;
    /**
     * Stores the list reference passed to setPeriods, so changes the caller makes later show
     * through getPeriods; null until set.
     */
    private ArrayList<Period> periods;
    /**
     * dayID and day are independent; setting one does not update the other.
     */
    private String dayID;
    private String classID;
    private String classSectionID;
    private String schoolID;
    private String timeTableID;
    private String timeTableDetailsID;
    /**
     * The period number is a string, so numeric order needs parsing: compared as text, "10" sorts
     * before "2".
     */
    private String periodNumber;
    private String subjectID;
    private String teacherID;
    /**
     * userID and userTypeID sit beside the timetable ids in the same object; nothing here checks
     * that they belong to the same school.
     */
    private String userID;
    private String userTypeID;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public ArrayList<Period> getPeriods() {
        return periods;
    }

    public void setPeriods(ArrayList<Period> periods) {
        this.periods = periods;
    }

    public void setDayID(String dayID) {
        this.dayID = dayID;
    }

    public String getClassID() {
        return classID;
    }

    public void setClassID(String classID) {
        this.classID = classID;
    }

    public String getClassSectionID() {
        return classSectionID;
    }

    public void setClassSectionID(String classSectionID) {
        this.classSectionID = classSectionID;
    }

    public String getSchoolID() {
        return schoolID;
    }

    public void setSchoolID(String schoolID) {
        this.schoolID = schoolID;
    }

    public String getTimeTableID() {
        return timeTableID;
    }

    public void setTimeTableID(String timeTableID) {
        this.timeTableID = timeTableID;
    }

    public String getTimeTableDetailsID() {
        return timeTableDetailsID;
    }

    public void setTimeTableDetailsID(String timeTableDetailsID) {
        this.timeTableDetailsID = timeTableDetailsID;
    }

    public String getPeriodNumber() {
        return periodNumber;
    }

    public void setPeriodNumber(String periodNumber) {
        this.periodNumber = periodNumber;
    }

    public String getSubjectID() {
        return subjectID;
    }

    public void setSubjectID(String subjectID) {
        this.subjectID = subjectID;
    }

    public String getTeacherID() {
        return teacherID;
    }

    public void setTeacherID(String teacherID) {
        this.teacherID = teacherID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserTypeID() {
        return userTypeID;
    }

    public void setUserTypeID(String userTypeID) {
        this.userTypeID = userTypeID;
    }
}
