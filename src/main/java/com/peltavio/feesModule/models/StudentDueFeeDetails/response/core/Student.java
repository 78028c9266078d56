/*
 * Represents one student in a fee template's class section as Gson reads it, with the student's
 * profile, amount and whether fees can be paid. paidStatus and remindStatus come from the reply,
 * but they are public and have setters, so screen code can flip them as the user marks students.
 * isChangeable is not tied to any JSON key, and a new object holds false.
 */
package com.peltavio.feesModule.models.StudentDueFeeDetails.response.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One student under a class section of a fee template. The adapter toggles paidStatus and
 * remindStatus in place and reads the two fields directly.
 */
public class Student implements Serializable {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("studentRollNo")
    @Expose
    private String studentRollNo;
    @SerializedName("profilePic")
    @Expose
    private String profilePic;
    @SerializedName("totalAmount")
    @Expose
    private String totalAmount;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("canPayFees")
    @Expose
    private boolean canPayFees;
    /**
     * Public and also wrapped by a getter and setter, so direct access and the methods change the
     * same value.
     */
    @SerializedName("paidStatus")
    @Expose
    public boolean paidStatus;
    @SerializedName("remindStatus")
    @Expose
    public boolean remindStatus;

    /**
     * Carries no Gson annotations, unlike the other fields; within this class only setChangeable
     * sets it.
     */
    private boolean isChangeable;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStudentRollNo() {
        return studentRollNo;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getDescription() {
        return description;
    }

    public boolean canPayFees() {
        return canPayFees;
    }

    public boolean getPaidStatus() {
        return paidStatus;
    }

    public void setPaidStatus(boolean paidStatus) {
        this.paidStatus = paidStatus;
    }

    public boolean getRemindStatus() {
        return remindStatus;
    }

    public void setRemindStatus(boolean remindStatus) {
        this.remindStatus = remindStatus;
    }

    public boolean isChangeable() {
        return isChangeable;
    }

    public void setChangeable(boolean changeable) {
        isChangeable = changeable;
    }
}
