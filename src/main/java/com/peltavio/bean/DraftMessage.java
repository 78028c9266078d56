/*
 * Carries one draft message and the display data around it: the logged-in sender, the receiver,
 * subject, body, time and profile-photo details. Most setters store their argument unchanged, but
 * two normalize input. One turns a bare photo name into a full address, and the other trims the
 * time to its first space-separated token. It can also hold a list of other drafts, so one
 * instance may serve as a container for many. The coloured recipient text is transient, so it is
 * left out of serialization and is null on a deserialized copy until set again.
 */
package com.peltavio.bean;

import android.support.annotation.NonNull;
import android.text.SpannableString;

import com.peltavio.util.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Bean class to store draft message objects.
 *
 */
public class DraftMessage implements Serializable{
    /**
     * Fixed version tag for Java serialization. Changing it breaks deserialization of drafts
     * stored earlier.
     */
    private static final long serialVersionUID = 1L;

    public String getLoggedInUserID() {
        return loggedInUserID;
    }

    public void setLoggedInUserID(String loggedInUserID) {
        this.loggedInUserID = loggedInUserID;
    }

    public String getLoggedUserName() {
        return loggedUserName;
    }

    public void setLoggedUserName(String loggedUserName) {
        this.loggedUserName = loggedUserName;
    }

    private String  loggedInUserID;
    private String  loggedUserName;

    public String getLoggedInUserProfilePic() {
        return loggedInUserProfilePic;
    }

    /**
     * Empty input stores an empty string rather than null. A value that contains either of two
     * marker substrings is taken as a complete address and kept as it is. Anything else is treated
     * as a bare file name and appended to a fixed photo base address, so "a.jpg" is stored as that
     * base followed by "a.jpg".
     */
    public void setLoggedInUserProfilePic(String loggedInUserProfilePic) {
        if (AppUtils.stringNotEmpty(loggedInUserProfilePic)) {
            if (loggedInUserProfilePic.contains("cloudinary") || loggedInUserProfilePic.contains("institution")) {
                this.loggedInUserProfilePic = loggedInUserProfilePic;
            } else {
                this.loggedInUserProfilePic = "https://institution.example/profile_photo/" + loggedInUserProfilePic;
            }
        } else {
            this.loggedInUserProfilePic = "";
        }
    }

    private String  loggedInUserProfilePic;
    private String  loggedInUserProfileType;

    public String getLoggedInUserProfileType() {
        return loggedInUserProfileType;
    }

    public void setLoggedInUserProfileType(String loggedInUserProfileType) {
        this.loggedInUserProfileType = loggedInUserProfileType;
    }

    private String draftMessageID;
    private String draftMessageSubject;
    private String draftMessageBody;
    private String drfatMessageTime;
    /**
     * Self-referencing list of drafts. The setter stores the given list without copying it.
     */
    private ArrayList<DraftMessage> draftMessagesList;
    private String messageReceiverID;
    private String messageReceiverName;

    public String getMessageProfilePhoto() {
        return messageProfilePhoto;
    }

    public void setMessageProfilePhoto(String messageProfilePhoto) {
        this.messageProfilePhoto = messageProfilePhoto;
    }

    public String getMessageProfilePhotoType() {
        return messageProfilePhotoType;
    }

    public void setMessageProfilePhotoType(String messageProfilePhotoType) {
        this.messageProfilePhotoType = messageProfilePhotoType;
    }

    private String messageProfilePhoto, messageProfilePhotoType;
    private String profileIndicator;
    /**
     * Plain int that stays 0 until set. This class stores it but does not interpret its value.
     */
    private int profileNameColor;
    /**
     * Marked transient because SpannableString does not implement Serializable. Without it,
     * serializing a draft that holds a value would throw NotSerializableException.
     */
    private transient SpannableString toMembersColor;

    public String getProfileIndicator() {
        return profileIndicator;
    }

    public void setProfileIndicator(String profileIndicator) {
        this.profileIndicator = profileIndicator;
    }

    public int getProfileNameColor() {
        return profileNameColor;
    }

    public void setProfileNameColor(int profileNameColor) {
        this.profileNameColor = profileNameColor;
    }

    public SpannableString getToMembersColor() {
        return toMembersColor;
    }

    public void setToMembersColor(SpannableString toMembersColor) {
        this.toMembersColor = toMembersColor;
    }

    public String getDraftMessageID() {
        return draftMessageID;
    }

    public void setDraftMessageID(String draftMessageID) {
        this.draftMessageID = draftMessageID;
    }

    public String getDraftMessageSubject() {
        return draftMessageSubject;
    }

    public void setDraftMessageSubject(String draftMessageSubject) {
        this.draftMessageSubject = draftMessageSubject;
    }

    public String getDraftMessageBody() {
        return draftMessageBody;
    }

    public void setDraftMessageBody(String draftMessageBody) {
        this.draftMessageBody = draftMessageBody;
    }

    public String getDrfatMessageTime() {
        return drfatMessageTime;
    }

    /**
     * Keeps only the text before the first space, so "12:30 PM" is stored as "12:30". Empty input
     * stores an empty string. If the first token is itself empty, the field keeps its previous
     * value and nothing is overwritten.
     */
    public void setDrfatMessageTime(@NonNull String drfatMessageTime) {
        if (AppUtils.stringNotEmpty(drfatMessageTime)) {
            String[] formatted_time_arr = drfatMessageTime.split(" ");
            if (AppUtils.stringNotEmpty(formatted_time_arr[0])) {
                this.drfatMessageTime = formatted_time_arr[0];
            }
        }else{
            this.drfatMessageTime = "";
        }

    }

    public ArrayList<DraftMessage> getDraftMessagesList() {
        return draftMessagesList;
    }

    /**
     * Stores the caller's list object directly, so later changes to that list are seen through
     * getDraftMessagesList.
     */
    public void setDraftMessagesList(ArrayList<DraftMessage> draftMessagesList) {
        this.draftMessagesList = draftMessagesList;
    }

    public String getMessageReceiverID() {
        return messageReceiverID;
    }

    public void setMessageReceiverID(String messageReceiverID) {
        this.messageReceiverID = messageReceiverID;
    }

    public String getMessageReceiverName() {
        return messageReceiverName;
    }

    public void setMessageReceiverName(String messageReceiverName) {
        this.messageReceiverName = messageReceiverName;
    }
}
