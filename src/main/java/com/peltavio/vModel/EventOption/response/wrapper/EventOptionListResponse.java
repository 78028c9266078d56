/*
 * Holds what Gson parses from the server's reply: isOk from the key isOk and the list of options
 * from responseObject.
 */
package com.peltavio.vModel.EventOption.response.wrapper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.peltavio.vModel.EventOption.response.core.EventOptionListResponseDetails;

import java.util.List;

/**
 * Gson envelope of "GetSelectedOptionForFeedEvent": the options of an event feed.
 */
public class EventOptionListResponse {
    @SerializedName("isOk")
    @Expose
    private boolean isOk;
    /**
     * Null when responseObject is missing; an empty JSON array gives an empty list.
     */
    @SerializedName("responseObject")
    @Expose
    private List<EventOptionListResponseDetails> eventOptionListResponseDetails;

    public boolean getIsOk() {
        return isOk;
    }

    public List<EventOptionListResponseDetails> getEventOptionListResponseDetails() {
        return eventOptionListResponseDetails;
    }
}
