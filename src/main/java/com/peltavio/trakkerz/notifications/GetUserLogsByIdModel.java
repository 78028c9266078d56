package com.peltavio.trakkerz.notifications;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One bus notification of a user. Date is "yyyy-MM-ddTHH:mm:ss" text; Type "1" marks a trip
 * start.
 */
public class GetUserLogsByIdModel {
    @SerializedName("LogId")
    @Expose
    private String LogId;
    @SerializedName("Message")
    @Expose
    private String Message;
    @SerializedName("Type")
    @Expose
    private String Type;
    @SerializedName("Date")
    @Expose
    private String Date;

    public String getLogId() {
        return LogId;
    }

    public String getMessage() {
        return Message;
    }

    public String getType() {
        return Type;
    }

    public String getDate() {
        return Date;
    }
}
