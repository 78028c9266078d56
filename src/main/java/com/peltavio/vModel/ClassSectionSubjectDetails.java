/*
 * Carries one class, section and subject row as Gson parses it from the server, each field mapped
 * to the JSON key of the same name. Being Serializable, it can be written out whole with Java
 * serialization.
 */
package com.peltavio.vModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One subject a teacher takes in a class section, kept for offline attendance.
 */
public class ClassSectionSubjectDetails implements Serializable {
    /**
     * The ids are kept as strings as received; nothing here checks them, so any may be null when
     * its key is missing from the JSON.
     */
    @SerializedName("classId")
    @Expose
    private String classId;
    @SerializedName("className")
    @Expose
    private String className;
    /**
     * classSectionId has a getter but no setter, so it is only filled by Gson or by
     * deserialization.
     */
    @SerializedName("classSectionId")
    @Expose
    private String classSectionId;
    @SerializedName("sectionName")
    @Expose
    private String sectionName;
    @SerializedName("classSectionSubjectId")
    @Expose
    private String classSectionSubjectId;
    @SerializedName("subjectId")
    @Expose
    private String subjectId;
    @SerializedName("subjectName")
    @Expose
    private String subjectName;
    /**
     * Credits are kept as the server's text, not as a number, and, like classSectionId, can only
     * be read here, never set.
     */
    @SerializedName("subjectCredits")
    @Expose
    private String subjectCredits;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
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

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getClassSectionSubjectId() {
        return classSectionSubjectId;
    }

    public void setClassSectionSubjectId(String classSectionSubjectId) {
        this.classSectionSubjectId = classSectionSubjectId;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getSubjectCredits() {
        return subjectCredits;
    }
}
