/*
 * Holds one fixed cell of the timetable grid: the constructor sets all seven fields and only
 * getters follow, so a cell cannot change after it is built.
 */
package com.peltavio.timetable;

/**
 * A cell of the timetable grid; viewType 0 is a header, 1 a period label and 2 a subject.
 */
public class TimeTableModel {
    private String txtDays;
    private String txtPeriod;
    private String txtDuration;
    private String txtSubject;
    private String txtTeacher;
    private String txtSubjectCode;
    /**
     * Values other than 0, 1 and 2 are not checked here.
     */
    private int viewType;

    /**
     * Arguments are stored in the order the fields are declared, with no checks, so null texts are
     * kept as given.
     */
    public TimeTableModel(String txtDays, String txtPeriod, String txtDuration, String txtSubject,
                          String txtTeacher, String txtSubjectCode, int viewType) {
        this.txtDays = txtDays;
        this.txtPeriod = txtPeriod;
        this.txtDuration = txtDuration;
        this.txtSubject = txtSubject;
        this.txtTeacher = txtTeacher;
        this.txtSubjectCode = txtSubjectCode;
        this.viewType = viewType;
    }

    public String getTxtDays() {
        return txtDays;
    }

    public String getTxtPeriod() {
        return txtPeriod;
    }

    public String getTxtDuration() {
        return txtDuration;
    }

    public String getTxtSubject() {
        return txtSubject;
    }

    public String getTxtTeacher() {
        return txtTeacher;
    }

    public int getViewType() {
        return viewType;
    }
}
