/*
 * Presenter contract: start a join request for chosen routes, and release the view when it is
 * destroyed.
 */
package com.peltavio.trakkerz.tjoingroup.selectroute;

import com.peltavio.vModel.Route;

import java.util.List;

public interface JoinGroupPresenter {
    void joinGroup(String personId, List<Route> selectRouteList);
    void onDestroy();
}
