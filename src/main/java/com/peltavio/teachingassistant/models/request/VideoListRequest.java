package com.peltavio.teachingassistant.models.request;

/**
 * JSON body asking for the videos of a chapter; tags holds the chapter id.
 */
public class VideoListRequest {
    private String tags;

    public void setTags(String tags) {
        this.tags = tags;
    }
}
