/*
 * Wraps a reply whose ResponseObject is a list of GetMembersByGroupIdModel, bound to the
 * memberList field, together with Message and IsOk.
 */
package com.peltavio.vModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetMembersByGroupIdResponse {
    @Expose
    @SerializedName("ResponseObject")
    private List<GetMembersByGroupIdModel> memberList;
    @Expose
    @SerializedName("Message")
    private String Message;
    @Expose
    @SerializedName("IsOk")
    private boolean IsOk;

    /**
     * Returns the parsed list itself. It is null when ResponseObject is absent and empty when the
     * payload sends an empty array.
     */
    public List<GetMembersByGroupIdModel> getMemberList() {
        return memberList;
    }

    public void setMemberList(List<GetMembersByGroupIdModel> memberList) {
        this.memberList = memberList;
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
