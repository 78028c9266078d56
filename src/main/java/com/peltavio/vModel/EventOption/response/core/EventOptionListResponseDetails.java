package com.peltavio.vModel.EventOption.response.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One option of an event feed and whether the user chose it. feedId is set when read from the
 * local cache.
 */
public class EventOptionListResponseDetails {
    private int feedId;
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("option")
    @Expose
    private String option;
    @SerializedName("isOptionSelected")
    @Expose
    private boolean isOptionSelected;

    public void setFeedId(int feedId) {
        this.feedId = feedId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public boolean isOptionSelected() {
        return isOptionSelected;
    }

    public void setOptionSelected(boolean isOptionSelected) {
        this.isOptionSelected = isOptionSelected;
    }
}
