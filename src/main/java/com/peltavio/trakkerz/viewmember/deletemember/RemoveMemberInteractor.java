/*
 * Contract for starting a member removal that reports back through the given listener.
 */
package com.peltavio.trakkerz.viewmember.deletemember;

public interface RemoveMemberInteractor {
    void RemoveMemberById(String GroupId, String PersonId,String deleteId,OnMemberDeleteFinishedListener listener);
}
