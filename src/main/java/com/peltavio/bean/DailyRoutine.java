/*
 * Holds one daily-routine record as plain serializable state. That state covers identifiers and
 * text for a category, question, question type and action, plus a time, a selected date, and
 * student, teacher and user-type IDs. Every accessor reads or writes a single field with no
 * validation or cross-field checks, so any mix of nulls is accepted and callers decide which
 * fields matter. List fields keep the exact list object passed in, so a caller that later changes
 * its list also changes this object.
 */
package com.peltavio.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DailyRoutine implements Serializable {

    /**
     * Fixed version tag for Java serialization. Changing it makes instances serialized earlier
     * fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    private ArrayList<User> userList;
    private String dailyRoutineID;
    private String dailyRoutineCategoryID;
    private String dailyRoutineCategory;
    private String dailyRoutineQuestionID;
    private String dailyRoutineQuestion;
    private String dailyRoutineAction;
    private String time;
    private ArrayList<String> formattedQuestionID;
    private String selectedDate;
    private String studentID;
    private String userTypeID;
    private String teacherID;

    /**
     * Read and written only through getSelectedUserIDList and setSelectedUserIDList. No accessor
     * carries this field's own name, so searches by field name will not find its callers.
     */
    private ArrayList<String> selectedStudentIDList;
    private String dailyRoutineQuestionType;

    /**
     * Defaults to false. Its accessors follow the boolean bean pattern as isDeleteEnable and
     * setDeleteEnable.
     */
    private boolean isDeleteEnable;

    /**
     * Returns the stored list itself, not a copy, so edits made through the result show up in this
     * object. It is null until setAnswerOptions is called.
     */
    public List<QuestionAnswerOption> getAnswerOptions() {
        return answerOptions;
    }

    public void setAnswerOptions(List<QuestionAnswerOption> answerOptions) {
        this.answerOptions = answerOptions;
    }

    /**
     * Kept apart from actualAnswerOptions. Nothing in this class copies, merges or compares one
     * list with the other, so each must be set on its own.
     */
    private List<QuestionAnswerOption> answerOptions;

    public List<QuestionAnswerOption> getActualAnswerOptions() {
        return actualAnswerOptions;
    }

    public void setActualAnswerOptions(List<QuestionAnswerOption> actualAnswerOptions) {
        this.actualAnswerOptions = actualAnswerOptions;
    }

    private List<QuestionAnswerOption> actualAnswerOptions;

    public ArrayList<User> getUserList() {
        return userList;
    }

    public void setUserList(ArrayList<User> userList) {
        this.userList = userList;
    }

    public String getDailyRoutineID() {
        return dailyRoutineID;
    }

    public void setDailyRoutineID(String dailyRoutineID) {
        this.dailyRoutineID = dailyRoutineID;
    }

    public String getDailyRoutineCategoryID() {
        return dailyRoutineCategoryID;
    }

    public void setDailyRoutineCategoryID(String dailyRoutineCategoryID) {
        this.dailyRoutineCategoryID = dailyRoutineCategoryID;
    }

    public String getDailyRoutineCategory() {
        return dailyRoutineCategory;
    }

    public void setDailyRoutineCategory(String dailyRoutineCategory) {
        this.dailyRoutineCategory = dailyRoutineCategory;
    }

    public String getDailyRoutineQuestionID() {
        return dailyRoutineQuestionID;
    }

    public void setDailyRoutineQuestionID(String dailyRoutineQuestionID) {
        this.dailyRoutineQuestionID = dailyRoutineQuestionID;
    }

    public String getDailyRoutineQuestion() {
        return dailyRoutineQuestion;
    }

    public void setDailyRoutineQuestion(String dailyRoutineQuestion) {
        this.dailyRoutineQuestion = dailyRoutineQuestion;
    }

    /**
     * Static accessor for the serialization version constant. It reads no instance state and can
     * be called without an object.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getDailyRoutineAction() {
        return dailyRoutineAction;
    }

    public void setDailyRoutineAction(String dailyRoutineAction) {
        this.dailyRoutineAction = dailyRoutineAction;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public ArrayList<String> getFormattedQuestionID() {
        return formattedQuestionID;
    }

    public void setFormattedQuestionID(ArrayList<String> formattedQuestionID) {
        this.formattedQuestionID = formattedQuestionID;
    }

    public String getSelectedDate() {
        return selectedDate;
    }

    public void setSelectedDate(String selectedDate) {
        this.selectedDate = selectedDate;
    }

    public String getStudentID() {
        return studentID;
    }

    public void setStudentID(String studentID) {
        this.studentID = studentID;
    }

    /**
     * Returns the list object held in selectedStudentIDList, not a copy.
     */
    public ArrayList<String> getSelectedUserIDList() {
        return selectedStudentIDList;
    }

    public void setSelectedUserIDList(ArrayList<String> selectedUserIDList) {
        this.selectedStudentIDList = selectedUserIDList;
    }

    public String getDailyRoutineQuestionType() {
        return dailyRoutineQuestionType;
    }

    public void setDailyRoutineQuestionType(String dailyRoutineQuestionType) {
        this.dailyRoutineQuestionType = dailyRoutineQuestionType;
    }

    public String getTeacherID() {
        return teacherID;
    }

    public void setTeacherID(String teacherID) {
        this.teacherID = teacherID;
    }

    public boolean isDeleteEnable() {
        return isDeleteEnable;
    }

    public void setDeleteEnable(boolean deleteEnable) {
        isDeleteEnable = deleteEnable;
    }

    public String getUserTypeID() {
        return userTypeID;
    }

    public void setUserTypeID(String userTypeID) {
        this.userTypeID = userTypeID;
    }
}
