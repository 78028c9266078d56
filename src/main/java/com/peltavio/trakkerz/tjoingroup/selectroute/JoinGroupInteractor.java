/*
 * Declares the operation that sends a person's chosen routes to join a group and reports the
 * result to a listener.
 */
package com.peltavio.trakkerz.tjoingroup.selectroute;

import com.peltavio.vModel.Route;

import java.util.List;

public interface JoinGroupInteractor {
    void joinGroup(String personId, List<Route> selectRouteList, OnJoinGroupFinishedListener listener);
}
