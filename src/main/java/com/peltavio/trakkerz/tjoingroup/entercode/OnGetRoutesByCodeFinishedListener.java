/*
 * Results of the route lookup: an error message, which may be empty, or a non-empty route list.
 */
package com.peltavio.trakkerz.tjoingroup.entercode;

import com.peltavio.vModel.Route;

import java.util.List;

public interface OnGetRoutesByCodeFinishedListener {

    void onError(String message);
    void onSuccess(List<Route> routeList);
}
