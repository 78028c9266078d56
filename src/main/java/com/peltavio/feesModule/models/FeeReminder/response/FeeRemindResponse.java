package com.peltavio.feesModule.models.FeeReminder.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson maps this wrapper from the JSON keys "IsOk" and "Message".
 */
public class FeeRemindResponse implements Serializable {
    @SerializedName("IsOk")
    @Expose
    private boolean isOk;
    @SerializedName("Message")
    @Expose
    private String message;

    public boolean getIsOk() {
        return isOk;
    }

    public String getMessage() {
        return message;
    }
}
