/*
 * Gson model of the notification-log reply: an IsOk flag, a Message, and the log entries under the
 * JSON key ResponseObject.
 */
package com.peltavio.trakkerz.notifications;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetUserLogsByIdResponse {
    @SerializedName("IsOk")
    @Expose
    private boolean IsOk;
    @SerializedName("Message")
    @Expose
    private String Message;
    /**
     * Stays null when the reply carries no ResponseObject; the interactor turns that into an empty
     * list.
     */
    @SerializedName("ResponseObject")
    @Expose
    private List<GetUserLogsByIdModel> notificationsList;

    public List<GetUserLogsByIdModel> getNotificationsList() {
        return notificationsList;
    }

    public void setNotificationsList(List<GetUserLogsByIdModel> notificationsList) {
        this.notificationsList = notificationsList;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public boolean isOk() {
        return IsOk;
    }

    public void setOk(boolean ok) {
        IsOk = ok;
    }
}
