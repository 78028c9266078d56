/*
 * Gson-mapped record of one due-fee entry. classSections and student come from the JSON keys of
 * the same names, while isChangeable and paidStatus are plain booleans without Gson annotations.
 */
package com.peltavio.feesModule.models.StudentDueFeeDetails.response.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class StudentDueFeeResponseDetails implements Serializable {
    @SerializedName("classSections")
    @Expose
    private String classSections;
    @SerializedName("student")
    @Expose
    private List<Student> student;

    public boolean isChangeable() {
        return isChangeable;
    }

    public void setChangeable(boolean changeable) {
        isChangeable = changeable;
    }

    private boolean isChangeable;

    public boolean getPaidStatus() {
        return paidStatus;
    }

    public void setPaidStatus(boolean paidStatus) {
        this.paidStatus = paidStatus;
    }

    /**
     * Behaves like isChangeable: it is false unless set, and it falls outside an Expose-only Gson
     * mapping.
     */
    private boolean paidStatus;

    public String getClassSections() {
        return classSections;
    }

    public void setClassSections(String classSections) {
        this.classSections = classSections;
    }

    public List<Student> getStudent() {
        return student;
    }

    public void setStudent(List<Student> student) {
        this.student = student;
    }
}
