package com.peltavio.vModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson envelope of a parent's report on a route: the server keys IsOk and Message.
 */
public class ReportRs {
    @SerializedName("Message")
    @Expose
    private String Message;
    @SerializedName("IsOk")
    @Expose
    private boolean IsOk;

    public String getMessage() {
        return Message;
    }

    public boolean getIsOk() {
        return IsOk;
    }
}
