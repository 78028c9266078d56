/*
 * Plain serializable record tying a favourite id to a profile and a feed, with a favourite flag
 * and a status, all stored unchecked.
 */
package com.peltavio.bean;

import java.io.Serializable;

public class FeedFavorite implements Serializable {
    private String favID;
    private String profileID;
    private String feedID;
    /**
     * Kept as a String with a capitalised field name; its accessors are getIsFav and setIsFav.
     */
    private String IsFav;
    private String status;

    public String getFavID() {
        return favID;
    }

    public void setFavID(String favID) {
        this.favID = favID;
    }

    public String getProfileID() {
        return profileID;
    }

    public void setProfileID(String profileID) {
        this.profileID = profileID;
    }

    public String getFeedID() {
        return feedID;
    }

    public void setFeedID(String feedID) {
        this.feedID = feedID;
    }

    public String getIsFav() {
        return IsFav;
    }

    public void setIsFav(String IsFav) {
        this.IsFav = IsFav;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
