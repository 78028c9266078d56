/*
 * Mutable model for one absentee row. Roll number, period, photo, student name and
 * class-section-subject id come from case-sensitive JSON keys such as Period and
 * ClassSectionSubjectId, while studentId and periodList have no annotation. A field can be renamed
 * freely, but its @SerializedName value must keep matching the server's key.
 */
package com.peltavio.vModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AbsenteeCore {

    @SerializedName("classRollNo")
    @Expose
    private String classRollNo;
    @SerializedName("Period")
    @Expose
    private String period;
    /**
     * Starts as an empty string, so it is non-null when the JSON omits profilePhoto.
     */
    @SerializedName("profilePhoto")
    @Expose
    private String profilePicture = "";
    @SerializedName("studentName")
    @Expose
    private String profileName;
    @SerializedName("ClassSectionSubjectId")
    @Expose
    private String classSectionSubject;
    /**
     * Unannotated, so whether Gson fills it depends on its configuration; otherwise it stays 0
     * until setStudentId is called.
     */
    private long studentId;
    private List<String> periodList = new ArrayList<>();

    public String getClassRollNo() {
        return classRollNo;
    }

    public void setClassRollNo(String classRollNo) {
        this.classRollNo = classRollNo;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }

    public String getProfileName() {
        return profileName;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    public String getClassSectionSubject() {
        return classSectionSubject;
    }

    public void setClassSectionSubject(String classSectionSubject) {
        this.classSectionSubject = classSectionSubject;
    }

    /**
     * Returns the live list, so edits made by the caller change this object's state.
     */
    public List<String> getPeriodList() {
        return periodList;
    }

    public void setPeriodList(List<String> periodList) {
        this.periodList = periodList;
    }

    public long getStudentId() {
        return studentId;
    }

    public void setStudentId(long studentId) {
        this.studentId = studentId;
    }

}
