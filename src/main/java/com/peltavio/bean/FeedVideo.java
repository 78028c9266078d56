/*
 * Holds a feed video's URL, a key and a status as plain strings, each null until its setter runs;
 * nothing checks the URL's form.
 */
package com.peltavio.bean;

import java.io.Serializable;

/**
 * A video link of a feed.
 */
public class FeedVideo implements Serializable {
    private String videoUrl;
    private String videoKey;
    private String videoStatus;

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setVideoKey(String videoKey) {
        this.videoKey = videoKey;
    }

    public void setVideoStatus(String videoStatus) {
        this.videoStatus = videoStatus;
    }
}
