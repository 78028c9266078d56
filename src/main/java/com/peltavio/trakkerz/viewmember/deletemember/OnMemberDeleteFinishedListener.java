/*
 * Callback pair through which a member removal reports its outcome as a message.
 */
package com.peltavio.trakkerz.viewmember.deletemember;

public interface OnMemberDeleteFinishedListener {

    void onMemberDeleteSuccess(String message);

    void onMemberDeleteError(String message);
}
