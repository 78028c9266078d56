/*
 * Plain mutable holder for four strings: a user id, a feed type, the feed content and a video
 * link. Each has a getter and setter pair, with no checks and no default values.
 */
package com.peltavio.vModel.InternalVideo;

public class Feed {

    /**
     * Every field stays null until its setter runs.
     */
    private String  user_id ;
    private String   feed_type     ;
    private String   feed   ;
    private String   feed_video_link;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getFeed_type() {
        return feed_type;
    }

    public void setFeed_type(String feed_type) {
        this.feed_type = feed_type;
    }

    public String getFeed() {
        return feed;
    }

    public void setFeed(String feed) {
        this.feed = feed;
    }

    public String getFeed_video_link() {
        return feed_video_link;
    }

    public void setFeed_video_link(String feed_video_link) {
        this.feed_video_link = feed_video_link;
    }

}
