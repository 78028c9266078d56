/*
 * Represents one student with name, class and section names and ids, a list of Parent objects and
 * a selection flag. A student's selection and each Parent's own parentSelected flag are separate
 * values, so choosing a student does not mark its parents and the caller must update each one.
 */
package com.peltavio.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A student listed when a diary is created, with the student's parents.
 */
public class Student implements Serializable {
    private String studentID;
    private String studentName;
    private String className;
    private String sectionName;
    private String classID;
    private String sectionID;
    /**
     * Holds the very list passed to setPeltavio_Parents, so edits to that list or to its Parent
     * objects are seen through getPeltavio_Parents; it is null until set.
     */
    private ArrayList<Parent> peltavio_Parents;
    private boolean studentSelected;

    public String getStudentID() {
        return studentID;
    }

    public void setStudentID(String studentID) {
        this.studentID = studentID;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public void setClassID(String classID) {
        this.classID = classID;
    }

    public void setSectionID(String sectionID) {
        this.sectionID = sectionID;
    }

    public ArrayList<Parent> getPeltavio_Parents() {
        return peltavio_Parents;
    }

    public void setPeltavio_Parents(ArrayList<Parent> peltavio_Parents) {
        this.peltavio_Parents = peltavio_Parents;
    }

    public boolean isStudentSelected() {
        return studentSelected;
    }

    public void setStudentSelected(boolean studentSelected) {
        this.studentSelected = studentSelected;
    }
}
