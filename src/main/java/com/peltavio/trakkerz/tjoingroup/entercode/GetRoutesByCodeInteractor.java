/*
 * Starts an asynchronous route lookup for a user and group code, and reports the outcome through
 * the listener.
 */
package com.peltavio.trakkerz.tjoingroup.entercode;

public interface GetRoutesByCodeInteractor {

    void getRoutesByCode(String userId,
                         String code,
                         OnGetRoutesByCodeFinishedListener onGetRoutesByCodeFinishedListener);
}
