package com.peltavio.teachingassistant.models.response.core;

import java.io.Serializable;

/**
 * One video of a chapter; videoUrl is a YouTube link. Serializable so the list can go in an Intent.
 */
public class CuratedVideo implements Serializable {
    private String videoName;
    private String videoUrl;
    private String description;

    public String getVideoName() {
        return videoName;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getDescription() {
        return description;
    }
}
