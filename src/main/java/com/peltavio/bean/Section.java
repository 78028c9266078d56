/*
 * Identifies a section by its own id and name plus a separate classSectionID, kept apart from
 * sectionID so the two ids can differ; all are strings stored as given.
 */
package com.peltavio.bean;

import java.io.Serializable;

/**
 * A section of a class.
 */
public class Section implements Serializable {
    private String sectionID;
    private String sectionName;
    /**
     * Null until set; nothing keeps it consistent with sectionID.
     */
    private String classSectionID;

    public String getSectionID() {
        return sectionID;
    }

    public void setSectionID(String sectionID) {
        this.sectionID = sectionID;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getClassSectionID() {
        return classSectionID;
    }

    public void setClassSectionID(String classSectionID) {
        this.classSectionID = classSectionID;
    }
}
