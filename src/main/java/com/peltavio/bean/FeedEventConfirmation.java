/*
 * Plain serializable record of one user's attendance answer for an event feed, tying a feed id and
 * user id to the chosen option and its id, a status, and a status count. Every value is a String,
 * and no setter checks or transforms its input.
 */
package com.peltavio.bean;

import java.io.Serializable;

public class FeedEventConfirmation implements Serializable {
    private String eventAttendingStatus;
    private String feedID;
    private String userID;
    private String eventAttendingOption;
    /**
     * Held as a String, so any numeric use needs parsing by the caller.
     */
    private String eventAttendingStatusCount;
    /**
     * Stored apart from eventAttendingOption; nothing here keeps the option text and its id
     * consistent.
     */
    private String eventAttendingOptionID;

    public String getEventAttendingStatus() {
        return eventAttendingStatus;
    }

    public void setEventAttendingStatus(String eventAttendingStatus) {
        this.eventAttendingStatus = eventAttendingStatus;
    }

    public String getFeedID() {
        return feedID;
    }

    public void setFeedID(String feedID) {
        this.feedID = feedID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getEventAttendingOption() {
        return eventAttendingOption;
    }

    public void setEventAttendingOption(String eventAttendingOption) {
        this.eventAttendingOption = eventAttendingOption;
    }

    public String getEventAttendingStatusCount() {
        return eventAttendingStatusCount;
    }

    public void setEventAttendingStatusCount(String eventAttendingStatusCount) {
        this.eventAttendingStatusCount = eventAttendingStatusCount;
    }

    public String getEventAttendingOptionID() {
        return eventAttendingOptionID;
    }

    public void setEventAttendingOptionID(String eventAttendingOptionID) {
        this.eventAttendingOptionID = eventAttendingOptionID;
    }
}
