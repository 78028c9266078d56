/*
 * Gson model of the file-fetch reply, mapping the JSON keys message, isOk and responseObject onto
 * plain fields with getters and setters.
 */
package com.peltavio.customview.ResponseFile.model.Wrapper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.peltavio.customview.ResponseFile.model.core.FeedFile;

public class ResponseFile {
    @Expose
    @SerializedName("message")
    String messages;
    /**
     * Held as a String, not a boolean, so callers compare it as text.
     */
    @Expose
    @SerializedName("isOk")
    String isOk;
    @Expose
    @SerializedName("responseObject")
    FeedFile file;


    public String getMessages() {
        return messages;
    }

    public void setMessages(String messages) {
        this.messages = messages;
    }

    public String getIsOk() {
        return isOk;
    }

    public void setIsOk(String isOk) {
        this.isOk = isOk;
    }

    public FeedFile getFile() {
        return file;
    }

    public void setFile(FeedFile file) {
        this.file = file;
    }
}
