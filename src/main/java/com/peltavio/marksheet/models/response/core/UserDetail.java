/*
 * Holds the user's identity shown with a mark sheet, mapped by Gson from UserName, ProfilePhoto,
 * UserRollNo, UserClass and UserSection. All values are strings with plain accessors. Unlike
 * MarkSheetDetail and MarksDetail, it does not implement Serializable.
 */
package com.peltavio.marksheet.models.response.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserDetail {

    @SerializedName("UserName")
    @Expose
    private String userName;

    /**
     * ProfilePhoto is kept as the raw JSON string; nothing is loaded or checked here.
     */
    @SerializedName("ProfilePhoto")
    @Expose
    private String profilePhoto;

    /**
     * The roll number is a string, so leading zeros or letters are kept as sent.
     */
    @SerializedName("UserRollNo")
    @Expose
    private String userRollNo;

    @SerializedName("UserClass")
    @Expose
    private String userClass;



    @SerializedName("UserSection")
    @Expose
    private String userSection;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public String getUserRollNo() {
        return userRollNo;
    }

    public void setUserRollNo(String userRollNo) {
        this.userRollNo = userRollNo;
    }

    public String getUserClass() {
        return userClass;
    }

    public void setUserClass(String userClass) {
        this.userClass = userClass;
    }

    public String getUserSection() {
        return userSection;
    }

    public void setUserSection(String userSection) {
        this.userSection = userSection;
    }
}
