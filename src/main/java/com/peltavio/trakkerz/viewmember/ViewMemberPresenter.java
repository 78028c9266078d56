/*
 * Presenter contract: start a member fetch for a group, and detach on teardown.
 */
package com.peltavio.trakkerz.viewmember;

public interface ViewMemberPresenter {

    void onDestroy();
    void GetMembersByGroupId(String groupId);
}
