/*
 * Holds one comment on a feed item, with its text, like state, status, display time, commenter
 * details and the users who liked it. The picture setter turns a bare picture value into a full
 * URL, and the user-type setter derives the name colour.
 */
package com.peltavio.bean;

import android.graphics.Color;

import com.peltavio.util.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class FeedComment implements Serializable {


    private String commentID;
    private String feedID;
    private String comment;
    /**
     * The count and isLiked are independent; setting one never updates the other.
     */
    private int commentLikeCount;
    private boolean isLiked;
    private String commentStatus;
    private String formattedCommentTime;
    private String commentedUserID;
    private String commentedUserProfileName;
    private String commentedUserProfilePic;
    private String commentUserTypeID;
    /**
     * Returned and stored by reference, so callers share the same list.
     */
    private ArrayList<FeedCommentsLikedByUser> feedCommentsLikedByUserList;
    private String message;
    /**
     * An ARGB int set by setCommentUserTypeID; it remains 0 for ids it does not recognise.
     */
    private int profileNameColor;


    public String getCommentID() {
        return commentID;
    }

    public void setCommentID(String commentID) {
        this.commentID = commentID;
    }

    public String getFeedID() {
        return feedID;
    }

    public void setFeedID(String feedID) {
        this.feedID = feedID;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getCommentLikeCount() {
        return commentLikeCount;
    }

    public void setCommentLikeCount(int commentLikeCount) {
        this.commentLikeCount = commentLikeCount;
    }

    public String getCommentStatus() {
        return commentStatus;
    }

    public void setCommentStatus(String commentStatus) {
        this.commentStatus = commentStatus;
    }

    public String getFormattedCommentTime() {
        return formattedCommentTime;
    }

    public void setFormattedCommentTime(String formattedCommentTime) {
        this.formattedCommentTime = formattedCommentTime;
    }

    public String getCommentedUserID() {
        return commentedUserID;
    }

    public void setCommentedUserID(String commentedUserID) {
        this.commentedUserID = commentedUserID;
    }

    public String getCommentedUserProfileName() {
        return commentedUserProfileName;
    }

    public void setCommentedUserProfileName(String commentedUserProfileName) {
        this.commentedUserProfileName = commentedUserProfileName;
    }

    public String getCommentedUserProfilePic() {
        return commentedUserProfilePic;
    }

    public void setCommentedUserProfilePic(String commentedUserProfilePic) {
        // An empty value is stored as "", so callers never receive the input unchanged in that
        // case.
        if (AppUtils.stringNotEmpty(commentedUserProfilePic)) {
            // A value containing neither of the two checked markers is treated as a bare name and
            // prefixed with a fixed profile-photo base URL, so "a.jpg" becomes that base followed
            // by "a.jpg"; values containing either marker are kept as given.
            if (!commentedUserProfilePic.contains("cloudinary") && !commentedUserProfilePic.contains("institution"))
                this.commentedUserProfilePic = "https://institution.example/profile_photo/" + commentedUserProfilePic;
            else this.commentedUserProfilePic = commentedUserProfilePic;
        } else this.commentedUserProfilePic = "";
    }

    public ArrayList<FeedCommentsLikedByUser> getFeedCommentsLikedByUserList() {
        return feedCommentsLikedByUserList;
    }

    public void setFeedCommentsLikedByUserList(ArrayList<FeedCommentsLikedByUser> feedCommentsLikedByUserList) {
        this.feedCommentsLikedByUserList = feedCommentsLikedByUserList;
    }

    public String getCommentUserTypeID() {
        return commentUserTypeID;
    }

    public void setCommentUserTypeID(String commentUserTypeID) {
        this.commentUserTypeID = commentUserTypeID;
        // Uses the same id-to-colour pairs as Feed.setProfileTypeID for "3" to "7"; any other id
        // is stored but leaves the previous colour.
        if ("6".equals(commentUserTypeID))
            setProfileNameColor(Color.parseColor("#D72654"));
        else if("5".equals(commentUserTypeID))
            setProfileNameColor(Color.parseColor("#5DB00D"));
        else if("4".equals(commentUserTypeID))
            setProfileNameColor(Color.parseColor("#A15706"));
        else if("3".equals(commentUserTypeID))
            setProfileNameColor(Color.parseColor("#0085c9"));
        else if("7".equals(commentUserTypeID))
            setProfileNameColor(Color.parseColor("#FF7E16"));
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getProfileNameColor() {
        return profileNameColor;
    }

    public void setProfileNameColor(int profileNameColor) {
        this.profileNameColor = profileNameColor;
    }

    /*
    This method is use to check like on comment .
     */
    public boolean isLiked() {
        return isLiked;
    }

    public void setLiked(boolean liked) {
        isLiked = liked;
    }
}
