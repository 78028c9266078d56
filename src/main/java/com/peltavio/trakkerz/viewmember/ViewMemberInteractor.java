/*
 * Contract for fetching a group's members asynchronously and reporting the outcome to a listener.
 */
package com.peltavio.trakkerz.viewmember;

public interface ViewMemberInteractor {
    void GetMembersByGroupId(String GroupId,OnViewMemberListFinishedListener onViewMemberListFinishedListener);

}
