/*
 * Presenter contract: delete a person's logs within a group, and detach the view on destroy.
 */
package com.peltavio.trakkerz.viewmember.deletenotificationall;

public interface DeleteLogPresenter {
    void DeleteLogsByPersonId(String GroupId, String PersonId);
    void onDestroy();
}
