/*
 * Holds one test's result on a mark sheet, filled by Gson from JSON keys such as TestName,
 * Percentage and Grade, with per-subject rows kept as a MarksDetail list. Every field has a plain
 * getter and setter. The class is Serializable, and MarksDetail implements Serializable too.
 */
package com.peltavio.marksheet.models.response.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MarkSheetDetail implements Serializable {
    @SerializedName("TestName")
    @Expose
    private String testName;

    /**
     * Percentage and total marks are floats, so a missing key leaves them at 0.0, never null.
     */
    @SerializedName("Percentage")
    @Expose
    private float percentage;

    @SerializedName("TotalMarks")
    @Expose
    private float totalMarks;

    /**
     * Each entry describes one subject; the list stays null when the JSON omits MarksDetails.
     */
    @SerializedName("MarksDetails")
    @Expose
    private List<MarksDetail> marksDetails;

    @SerializedName("Grade")
    @Expose
    private String grade;

    @SerializedName("Remarks")
    @Expose
    private String remarks;

    /**
     * Attendance and Rank are kept as raw strings; no numeric parsing happens here.
     */
    @SerializedName("Attendance")
    @Expose
    private String attendance;

    @SerializedName("Rank")
    @Expose
    private String rank;

    private String fullMarks;


    public String getTestName() {
        return testName;
    }

    public void setTestName(String testName) {
        this.testName = testName;
    }

    public float getPercentage() {
        return percentage;
    }

    public void setPercentage(float percentage) {
        this.percentage = percentage;
    }

    public float getTotalMarks() {
        return totalMarks;
    }

    public void setTotalMarks(float totalMarks) {
        this.totalMarks = totalMarks;
    }

    public List<MarksDetail> getMarksDetails() {
        return marksDetails;
    }

    public void setMarksDetails(List<MarksDetail> marksDetails) {
        this.marksDetails = marksDetails;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getAttendance() {
        return attendance;
    }

    public void setAttendance(String attendance) {
        this.attendance = attendance;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getFullMarks() {
        return fullMarks;
    }

    public void setFullMarks(String fullMarks) {
        this.fullMarks = fullMarks;
    }
}
