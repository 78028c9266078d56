/*
 * Gson model holding one FeedFile read from the JSON key FeedFile, with a getter and setter.
 */
package com.peltavio.customview.ResponseFile.model.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Message {

    @Expose
    @SerializedName("FeedFile")
    FeedFile feedFile;

    public FeedFile getFeedFile() {
        return feedFile;
    }

    public void setFeedFile(FeedFile feedFile) {
        this.feedFile = feedFile;
    }
}
