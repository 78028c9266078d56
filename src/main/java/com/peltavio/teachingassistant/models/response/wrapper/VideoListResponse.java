package com.peltavio.teachingassistant.models.response.wrapper;

import com.peltavio.teachingassistant.models.response.core.CuratedVideo;

import java.util.ArrayList;

/**
 * Answer with the videos of a chapter; an ArrayList so it can be put in an Intent as it is.
 */
public class VideoListResponse {
    private boolean isOk;
    private ArrayList<CuratedVideo> responseObject;

    public boolean isOk() {
        return isOk;
    }

    public ArrayList<CuratedVideo> getResponseObject() {
        return responseObject;
    }
}
