package com.peltavio.trakkerz.viewmember.deletenotification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson envelope of a log deletion. The fields map to the server keys IsOk and Message.
 */
public class DeleteNotificationRs {
    @SerializedName("IsOk")
    @Expose
    private boolean IsOk;
    @SerializedName("Message")
    @Expose
    private String Message;

    public boolean isOk() {
        return IsOk;
    }

    public String getMessage() {
        return Message;
    }
}
