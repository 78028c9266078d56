/*
 * Holds a teacher's id and name with a selected flag that starts false and is changed through
 * setSelected, so a list can keep a separate choice per teacher.
 */
package com.peltavio.bean;

import java.io.Serializable;

/**
 * A teacher offered for a diary or a timetable period.
 */
public class Teacher implements Serializable {
    private String teacherID;
    private String teacherName;
    private boolean selected;

    public String getTeacherID() {
        return teacherID;
    }

    public void setTeacherID(String teacherID) {
        this.teacherID = teacherID;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
