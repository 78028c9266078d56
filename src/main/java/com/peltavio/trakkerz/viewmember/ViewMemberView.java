/*
 * Screen-side operations the presenter drives: toggling a progress indicator and showing either
 * the member list or an error.
 */
package com.peltavio.trakkerz.viewmember;

import com.peltavio.vModel.GetMembersByGroupIdModel;

import java.util.List;

public interface ViewMemberView {
    void showProgress();
    void hideProgress();

    void showViewMemberListError(String message);

    void showViewMember(List<GetMembersByGroupIdModel> members);


}
