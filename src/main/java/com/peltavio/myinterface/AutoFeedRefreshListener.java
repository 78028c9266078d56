/*
 * Callbacks that ask for a feed refresh, with a separate call for all feeds.
 */
package com.peltavio.myinterface;

public interface AutoFeedRefreshListener {
    void onRefresh();
    void onRefreshAllFeed();

}
