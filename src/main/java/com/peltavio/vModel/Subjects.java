/*
 * Gson fills the three strings by reflection from the keys named on each field, and the setters
 * let code overwrite them afterwards. No value is checked or converted, so a missing key simply
 * leaves its field null.
 */
package com.peltavio.vModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A subject of a class section, as "abin/GetAttendanceSubjects" lists it.
 */
public class Subjects {
    @SerializedName("subjectId")
    @Expose
    private String subjectId;
    @SerializedName("subjectName")
    @Expose
    private String subjectName;
    /**
     * Read and written separately from subjectId; setting one never changes the other.
     */
    @SerializedName("classSectionSubjectId")
    @Expose
    private String classSectionSubjectId;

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

    public String getClassSectionSubjectId() {
        return classSectionSubjectId;
    }

    public void setClassSectionSubjectId(String classSectionSubjectId) {
        this.classSectionSubjectId = classSectionSubjectId;
    }
}
