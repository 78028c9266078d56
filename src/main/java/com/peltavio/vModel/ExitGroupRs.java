package com.peltavio.vModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson envelope of leaving a group: the server keys IsOk and Message.
 */
public class ExitGroupRs {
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
