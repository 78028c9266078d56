package com.peltavio.vModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Groups a person belongs to; "ResponseObject" is the group list, null when absent.
 */
public class GetGroupListRs {
    @SerializedName("ResponseObject")
    @Expose
    private List<Group> groupList;
    @SerializedName("Message")
    @Expose
    private String Message;
    @SerializedName("IsOk")
    @Expose
    private boolean IsOk;

    public List<Group> getGroupList() {
        return groupList;
    }

    public String getMessage() {
        return Message;
    }

    public boolean isOk() {
        return IsOk;
    }
}
