/*
 * Screen callbacks the presenter drives: progress on and off, then one success or error message.
 */
package com.peltavio.trakkerz.viewmember.deletemember;

public interface RemoveMemberView {
    void showProgress();

    void hideProgress();

    void showDeleteMemberError(String message);

    void showDeleteMemberSuccess(String message);
}
