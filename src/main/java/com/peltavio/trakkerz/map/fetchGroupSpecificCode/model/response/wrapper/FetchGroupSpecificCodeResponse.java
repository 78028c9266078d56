package com.peltavio.trakkerz.map.fetchGroupSpecificCode.model.response.wrapper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.peltavio.trakkerz.map.fetchGroupSpecificCode.model.response.core.FetchGroupSpecificCode;

/**
 * Gson envelope for the group codes call. The fields map to the server keys IsOk, Message and
 * ResponseObject, which holds the parent and driver codes of one group.
 */
public class FetchGroupSpecificCodeResponse {
    @SerializedName("IsOk")
    @Expose
    private boolean IsOk;
    @SerializedName("Message")
    @Expose
    private String Message;
    @SerializedName("ResponseObject")
    @Expose
    private FetchGroupSpecificCode fetchGroupSpecificCode;

    public boolean isOk() {
        return IsOk;
    }

    public String getMessage() {
        return Message;
    }

    public FetchGroupSpecificCode getFetchGroupSpecificCode() {
        return fetchGroupSpecificCode;
    }
}
