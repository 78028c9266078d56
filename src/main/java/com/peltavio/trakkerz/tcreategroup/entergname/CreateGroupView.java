/*
 * Screen callbacks for progress, errors and a successfully created group.
 */
package com.peltavio.trakkerz.tcreategroup.entergname;

public interface CreateGroupView {
    void showProgress();
    void hideProgress();
    void showError(String message);
    void groupCreated();

}
