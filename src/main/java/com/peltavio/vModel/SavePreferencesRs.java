package com.peltavio.vModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson envelope of saving a person's location preferences: the server keys IsOk and Message.
 */
public class SavePreferencesRs {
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
