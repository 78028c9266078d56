/*
 * Holds one student's attendance row: roll number, name, class-section and subject ids and names,
 * a profile photo, and two string lists for the attendance register and its dates. Instead of
 * returning the lists, the register getters turn each one into a single pipe-joined string. The
 * photo setter builds a full address from a bare file name. Gson fills fields by reflection
 * without calling setters, so photo values parsed from JSON keep the bare name; only values passed
 * through setUserProfile get the address prefix.
 */
package com.peltavio.vModel;

import android.support.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.peltavio.util.AppUtils;

import java.io.Serializable;
import java.util.List;

public class StudentDetails implements Serializable {

    @SerializedName("studentRollNo")
    @Expose
    private String rollNumber;

    @SerializedName("studentName")
    @Expose
    private String studentName;

    @SerializedName("studentId")
    @Expose
    private String studentId;

    @SerializedName("classSectionSubjectId")
    @Expose
    private String classSectionSubjectId;

    @SerializedName("classSectionId")
    @Expose
    private String classSectionId;

    @SerializedName("classSectionName")
    @Expose
    private String classSectionName;

    @SerializedName("subjectName")
    @Expose
    private String subjectName;

    /**
     * These are kept as lists when parsed but are exposed only as joined strings through the
     * getters below.
     */
    @SerializedName("attendanceRegister")
    @Expose
    private List<String> attendanceRegister;

    @SerializedName("attendanceRegisterDates")
    @Expose
    private List<String> attendanceRegisterDates;

    @SerializedName("studentProfilePhoto")
    @Expose
    private String userProfile;

    /**
     * Joins the entries with | by appending each entry plus | and then dropping the last
     * character. For example, [P, A, P] builds P|A|P| and returns P|A|P, and an empty list returns
     * an empty string. A list holding one empty entry builds | and also returns an empty string,
     * so that case looks the same as an empty list. The list must be set before this call, since
     * the loop reads it directly.
     */
    @NonNull
    public String getAttendanceRegister() {
        String register = "";
        for (String s : attendanceRegister) {
            register = register + s + "|";
        }
        // The empty check guards substring, which would be called with an end index of -1 on an
        // empty string and throw.
        return register.equalsIgnoreCase("") ? "" : register.substring(0, register.length() - 1);
    }

    public void setAttendanceRegister(List<String> attendanceRegister) {
        this.attendanceRegister = attendanceRegister;
    }

    /**
     * Applies the same joining as getAttendanceRegister to the dates list, so [d1, d2] gives
     * d1|d2.
     */
    @NonNull
    public String getAttendanceRegisterDates() {
        String registerDates = "";
        for (String s : attendanceRegisterDates) {
            registerDates = registerDates + s + "|";
        }
        // Without the empty check, substring(0, -1) would throw StringIndexOutOfBoundsException
        // when the dates list is empty.
        return registerDates.equalsIgnoreCase("") ? "" : registerDates.substring(0, registerDates.length() - 1);
    }

    public void setAttendanceRegisterDates(List<String> attendanceRegisterDates) {
        this.attendanceRegisterDates = attendanceRegisterDates;
    }

    public String getClassSectionId() {
        return classSectionId;
    }

    public String getRollNumber() {
        return rollNumber;
    }

    public void setRollNumber(String rollNumber) {
        this.rollNumber = rollNumber;
    }

    public void setClassSectionId(String classSectionId) {
        this.classSectionId = classSectionId;
    }

    public String getUserProfile() {
        return userProfile;
    }

    /**
     * When AppUtils.stringNotEmpty accepts the name, it is appended to a fixed media base address
     * to form a full photo address. Otherwise the field is set to an empty string, so
     * getUserProfile returns empty rather than a bare prefix.
     */
    public void setUserProfile(String userProfile) {
        if(AppUtils.stringNotEmpty(userProfile))
            this.userProfile = "https://media.school-portal.example/profile_photo/" +userProfile;
        else
            this.userProfile = "";
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getClassSectionSubjectId() {
        return classSectionSubjectId;
    }

    public void setClassSectionSubjectId(String classSectionSubjectId) {
        this.classSectionSubjectId = classSectionSubjectId;
    }

    public String getClassSectionName() {
        return classSectionName;
    }

    public void setClassSectionName(String classSectionName) {
        this.classSectionName = classSectionName;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }
}
