/*
 * Describes a group with its ID, name, description, image, creator flag and selection state, plus
 * lists of parent and student IDs. Only setGroupID changes its input, by trimming it. All other
 * setters store values unchanged, and the lists are kept by reference.
 */
package com.peltavio.bean;

import android.support.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;

public class Group implements Serializable {

    private String groupID;

    private String groupName;

    private String loggedInUserID;

    private String groupDescripction;

    private String groupImage;

    private String groupCreatedByLoggedInUser;

    /**
     * Kept separately from loggedInUserID, and as an int it defaults to 0 when never set.
     */
    private int UserId;

    /**
     * Mutable selection flag with no link to any other field; it defaults to false.
     */
    private boolean isSelected;
    private int classSectionSubjectId;
    private ArrayList<String> parentIDs;
    private ArrayList<String> studentIDs;

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public String getGroupID() {
        return groupID;
    }

    /**
     * Surrounding whitespace is removed, so " 12 " is stored as "12". A null argument throws
     * NullPointerException at trim().
     */
    public void setGroupID(@NonNull String groupID) {
        this.groupID = groupID.trim();
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getLoggedInUserID() {
        return loggedInUserID;
    }

    public void setLoggedInUserID(String loggedInUserID) {
        this.loggedInUserID = loggedInUserID;
    }

    public String getGroupDescripction() {
        return groupDescripction;
    }

    public void setGroupDescripction(String groupDescripction) {
        this.groupDescripction = groupDescripction;
    }

    public String getGroupImage() {
        return groupImage;
    }

    public void setGroupImage(String groupImage) {
        this.groupImage = groupImage;
    }

    public String getGroupCreatedByLoggedInUser() {
        return groupCreatedByLoggedInUser;
    }

    public void setGroupCreatedByLoggedInUser(String groupCreatedByLoggedInUser) {
        this.groupCreatedByLoggedInUser = groupCreatedByLoggedInUser;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public ArrayList<String> getParentIDs() {
        return parentIDs;
    }

    /**
     * The caller's list is kept without copying, so changes made through either reference are
     * shared.
     */
    public void setParentIDs(ArrayList<String> parentIDs) {
        this.parentIDs = parentIDs;
    }

    public ArrayList<String> getStudentIDs() {
        return studentIDs;
    }

    public void setStudentIDs(ArrayList<String> studentIDs) {
        this.studentIDs = studentIDs;
    }

    /**
     * Declared among the methods but behaves like any other int field and defaults to 0.
     */
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getClassSectionSubjectId() {
        return classSectionSubjectId;
    }

    public void setClassSectionSubjectId(int classSectionSubjectId) {
        this.classSectionSubjectId = classSectionSubjectId;
    }
}
