package com.peltavio.teachingassistant.models.request;

/**
 * JSON body asking for the boards, classes, subjects and chapters; tagId 0 asks for all.
 */
public class SelectionRequest {
    private int tagId;
    private String device;

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public void setDevice(String device) {
        this.device = device;
    }
}
