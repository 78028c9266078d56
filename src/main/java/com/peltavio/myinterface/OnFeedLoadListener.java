/*
 * Delivers Feed lists separately for an initial load, a refresh and a load-more, plus a failure
 * string.
 */
package com.peltavio.myinterface;

import com.peltavio.bean.Feed;

import java.util.ArrayList;

public interface OnFeedLoadListener {
    void onLoadFeed(ArrayList<Feed> feeds);
    void onFeedRefresh(ArrayList<Feed> feeds);
    void onFeedLoadMore(ArrayList<Feed> feeds);
    void onFailure(String error);

}
