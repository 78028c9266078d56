/*
 * Callbacks the presenter uses to drive the select-route screen's progress, errors and navigation.
 */
package com.peltavio.trakkerz.tjoingroup.selectroute;

public interface SelectRouteView {
    void showProgress();
    void hideProgress();
    void showError(String message);
    void navigateToMyGroups();
}
