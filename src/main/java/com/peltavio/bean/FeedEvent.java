/*
 * Holds the text of a feed's event, its start and end date and time, a status, an attached file
 * name and path, and an option id, name and selection flag, each reached through plain accessors.
 * Dates and times are kept as separate strings with no parsing or checks, so their format is
 * whatever the caller stores.
 */
package com.peltavio.bean;

import java.io.Serializable;

/**
 * The event part of a feed, or one option of an event (optionID, optionName, isOptionSelected).
 */
public class FeedEvent implements Serializable {
    private String title;
    private String eventContent;
    /**
     * Start and end values are stored as given; nothing here checks that the end comes after the
     * start or that a date and its time belong together.
     */
    private String startDate;
    private String startTime;
    private String endDate;
    private String endTime;
    private String status;
    private String fileName;
    private String filePath;
    private String optionID;
    private String optionName;
    /**
     * Holds false until setIsOptionSelected is called, so a freshly built option counts as
     * unselected.
     */
    private boolean isOptionSelected;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getEventContent() {
        return eventContent;
    }

    public void setEventContent(String eventContent) {
        this.eventContent = eventContent;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setOptionID(String optionID) {
        this.optionID = optionID;
    }

    public void setOptionName(String optionName) {
        this.optionName = optionName;
    }

    public void setIsOptionSelected(boolean isOptionSelected) {
        this.isOptionSelected = isOptionSelected;
    }
}
