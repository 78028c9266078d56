/*
 * Abstract observer whose subclasses react to an updated Feed through update.
 */
package com.peltavio.myinterface;

import com.peltavio.bean.Feed;

public abstract class FeedObserver {
    public abstract void update(Feed feed);
}
