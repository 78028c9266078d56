/*
 * Wraps a single FeedData under the Gson key FeedData, giving a top-level JSON object whose only
 * key is FeedData.
 */
package com.peltavio.vModel.InternalVideo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InternalVideoUploadRequest {


    @SerializedName("FeedData")
    @Expose
    private FeedData feedData;

    public FeedData getFeedData() {
        return feedData;
    }

    public void setFeedData(FeedData feedData) {
        this.feedData = feedData;
    }

}
