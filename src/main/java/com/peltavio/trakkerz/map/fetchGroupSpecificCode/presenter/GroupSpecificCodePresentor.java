/*
 * Screen-facing contract: request group codes by group id, then detach on teardown.
 */
package com.peltavio.trakkerz.map.fetchGroupSpecificCode.presenter;

public interface GroupSpecificCodePresentor {

    void GetGroupCodesByGroupId(String GroupId);

    void onDestroy();
}
