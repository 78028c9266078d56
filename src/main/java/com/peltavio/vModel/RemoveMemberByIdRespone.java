package com.peltavio.vModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson envelope of removing a member from a group: the server keys IsOk and Message.
 */
public class RemoveMemberByIdRespone {
    @SerializedName("Message")
    @Expose
    private String Message;
    @SerializedName("IsOk")
    @Expose
    private boolean IsOk;

    public String getMessage() {
        return Message;
    }

    public boolean isOk() {
        return IsOk;
    }
}
