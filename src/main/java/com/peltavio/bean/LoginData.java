/*
 * Keeps the signed-in account's user id, name, password, user type id, school id, a message and a
 * stay-logged-in flag, each read and written through plain accessors with no checks.
 */
package com.peltavio.bean;

import java.io.Serializable;

/**
 * The logged-in account: ids, credentials and whether the user stays logged in.
 */
public class LoginData implements Serializable {
    /**
     * The ids and the user type are strings, so comparisons need equals rather than ==, and an id
     * used as a number must be parsed by the caller.
     */
    private String userID;
    private String userName;
    private String passWord;
    private String userTypeID;
    private String message;
    private String schoolId;
    /**
     * Holds false until setLoggedInStatus(true) runs, so a newly built object reports the user as
     * not staying logged in.
     */
    private boolean loggedInStatus;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public String getUserTypeID() {
        return userTypeID;
    }

    public void setUserTypeID(String userTypeID) {
        this.userTypeID = userTypeID;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public boolean isLoggedInStatus() {
        return loggedInStatus;
    }

    public void setLoggedInStatus(boolean loggedInStatus) {
        this.loggedInStatus = loggedInStatus;
    }
}
