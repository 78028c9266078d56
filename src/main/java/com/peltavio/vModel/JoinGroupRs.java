/*
 * Wraps a join-group reply in which ResponseObject is read into an array of JoinGroupModel rather
 * than a list, together with Message and IsOk.
 */
package com.peltavio.vModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class JoinGroupRs {
    @Expose
    @SerializedName("ResponseObject")
    private JoinGroupModel[] joinGroupModel;

    @Expose
    @SerializedName("Message")
    private String Message;

    @Expose
    @SerializedName("IsOk")
    private boolean IsOk;

    /**
     * Returns the array itself, so writes into its slots change this object. It is null when
     * ResponseObject is absent.
     */
    public JoinGroupModel[] getJoinGroupModel() {
        return joinGroupModel;
    }

    public void setJoinGroupModel(JoinGroupModel[] joinGroupModel) {
        this.joinGroupModel = joinGroupModel;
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
