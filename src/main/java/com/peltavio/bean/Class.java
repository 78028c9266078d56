/*
 * Mutable, serializable record of a class with its ids, name, credits, school, section name, a
 * list of sections and a selection flag, each read and written through accessors that do no
 * checks.
 */
package com.peltavio.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A class of the school, or one class section of it when read from the offline attendance tables.
 */
public class Class implements Serializable {
    /**
     * Every String field starts null and each setter accepts null, so readers must check before
     * use.
     */
    private String classID;
    private String className;
    private String classSectionId;
    private String classSectionSubjectId;
    private String credits;
    private String schoolID;
    private String sectionName;
    /**
     * Serialization writes this list and every Section in it, so each element must itself be
     * serializable or writing the object throws.
     */
    private ArrayList<Section> peltavioSections;
    /**
     * Starts false, and nothing here resets it, so a reused instance keeps its last selection.
     */
    private boolean selected;

    public String getClassID() {
        return classID;
    }

    public void setClassID(String classID) {
        this.classID = classID;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassSectionId() {
        return classSectionId;
    }

    public void setClassSectionId(String classSectionId) {
        this.classSectionId = classSectionId;
    }

    public String getClassSectionSubjectId() {
        return classSectionSubjectId;
    }

    public void setClassSectionSubjectId(String classSectionSubjectId) {
        this.classSectionSubjectId = classSectionSubjectId;
    }

    public String getCredits() {
        return credits;
    }

    public void setCredits(String credits) {
        this.credits = credits;
    }

    public String getSchoolID() {
        return schoolID;
    }

    public void setSchoolID(String schoolID) {
        this.schoolID = schoolID;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public ArrayList<Section> getPeltavioSections() {
        return peltavioSections;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through
     * getPeltavioSections.
     */
    public void setPeltavioSections(ArrayList<Section> peltavioSections) {
        this.peltavioSections = peltavioSections;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
