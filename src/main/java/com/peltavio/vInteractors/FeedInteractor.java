/*
 * Contract with one no-argument method that runs a feed operation.
 */
package com.peltavio.vInteractors;

public interface FeedInteractor {
    void executeIllusionFeed();
}
