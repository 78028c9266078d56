/*
 * Reports that a feed changed, with its id and new Feed, or was deleted by id.
 */
package com.peltavio.myinterface;

import com.peltavio.bean.Feed;

public interface  OnPeltavioFeedChangeListener {
    void onFeedChange(String feedId,Feed feed);
    void onFeedDelete(String feedId);
}
