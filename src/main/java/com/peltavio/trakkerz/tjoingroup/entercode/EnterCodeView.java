/*
 * Callbacks the join-by-code presenter uses to show progress, an error message, or the routes
 * found.
 */
package com.peltavio.trakkerz.tjoingroup.entercode;

import com.peltavio.vModel.Route;

import java.util.List;

public interface EnterCodeView {

    void showProgress();
    void hideProgress();
    void showError(String message);
    void showRoutes(List<Route> routeList);

}
