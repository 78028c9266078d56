/*
 * Presenter contract: look up routes for a user and code, and detach the view.
 */
package com.peltavio.trakkerz.tjoingroup.entercode;

public interface GetRoutesByCodePresenter {

    void getRoutesByCode(String userId, String code);
    void onDestroy();
}
