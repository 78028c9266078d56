/*
 * Callback pair through which a member-list request reports either the fetched members or an error
 * message.
 */
package com.peltavio.trakkerz.viewmember;

import com.peltavio.vModel.GetMembersByGroupIdModel;

import java.util.List;

public interface OnViewMemberListFinishedListener {
    void onViewMemberListSuccess(List<GetMembersByGroupIdModel> memberList);
    void onViewMemberListError(String message);

}
