/*
 * Holds one subject's result within a test, read by Gson from the keys SubjectName, MarksObtained,
 * FullMarks, GradeObtained, FullGrades and IsPublished. It is Serializable and has a getter and
 * setter for each field.
 */
package com.peltavio.marksheet.models.response.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MarksDetail implements Serializable {
    @SerializedName("SubjectName")
    @Expose
    private String subjectName;

    /**
     * Marks are floats so fractional scores are kept; a missing key leaves 0.0.
     */
    @SerializedName("MarksObtained")
    @Expose
    private float marksObtained;

    @SerializedName("FullMarks")
    @Expose
    private float fullMarks;

    @SerializedName("GradeObtained")
    @Expose
    private String gradeObtained;

    /**
     * The JSON key FullGrades fills highestGrade, so renaming either side breaks the mapping.
     */
    @SerializedName("FullGrades")
    @Expose
    private String highestGrade;

    /**
     * IsPublished is stored as a string, not a boolean, so whatever text the JSON holds is kept
     * unchanged.
     */
    @SerializedName("IsPublished")
    @Expose
    private String  isPublished;

    public void setMarksObtained(float marksObtained) {
        this.marksObtained = marksObtained;
    }

    public void setFullMarks(float fullMarks) {
        this.fullMarks = fullMarks;
    }

    public String getGradeObtained() {
        return gradeObtained;
    }

    public void setGradeObtained(String gradeObtained) {
        this.gradeObtained = gradeObtained;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public float getMarksObtained() {
        return marksObtained;
    }

    public float getFullMarks() {
        return fullMarks;
    }

    public String getHighestGrade() {
        return highestGrade;
    }

    public void setHighestGrade(String highestGrade) {
        this.highestGrade = highestGrade;
    }

    public String getIsPublished() {
        return isPublished;
    }

    public void setIsPublished(String isPublished) {
        this.isPublished = isPublished;
    }
}
