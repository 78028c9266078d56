package com.peltavio.stub;

/** Posts, comments, likes, events and polls (the feed screens). */
final class FeedRoutes {

    private FeedRoutes() {
    }

    static void register() {
    }

    static void seed() {
    }
}
