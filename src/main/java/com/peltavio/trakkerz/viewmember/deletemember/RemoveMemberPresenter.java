/*
 * Presenter contract: start a member removal, and detach the view on destroy.
 */
package com.peltavio.trakkerz.viewmember.deletemember;

public interface RemoveMemberPresenter {
    void RemoveMemberById(String GroupId, String PersonId, String deleteId);
    void onDestroy();
}
