/*
 * Groups a Feed, a FeedCheck and a list of group strings. Gson maps them through SerializedName to
 * the JSON keys Feed, FeedCheck and FeedGroup. Expose marks each field for Gson builders that only
 * include exposed fields.
 */
package com.peltavio.vModel.InternalVideo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FeedData {

    @SerializedName("Feed")
    @Expose
    private Feed                feed;

    @SerializedName("FeedCheck")
    @Expose
    private FeedCheck           feedCheck;

    @SerializedName("FeedGroup")
    @Expose
    private List<String> feedGroup;

    public Feed getFeed() {
        return feed;
    }

    public void setFeed(Feed feed) {
        this.feed = feed;
    }

    public FeedCheck getFeedCheck() {
        return feedCheck;
    }

    public void setFeedCheck(FeedCheck feedCheck) {
        this.feedCheck = feedCheck;
    }

    public List<String> getFeedGroup() {
        return feedGroup;
    }

    public void setFeedGroup(List<String> feedGroup) {
        this.feedGroup = feedGroup;
    }
}
