/*
 * Sits between the member-list view and the interactor. It shows progress and starts the fetch,
 * then on either callback hides progress and forwards the result. onDestroy clears the view
 * reference, so callbacks from a request still in flight are ignored, though the request itself
 * keeps running.
 */
package com.peltavio.trakkerz.viewmember;

import android.support.annotation.Nullable;

import com.peltavio.vModel.GetMembersByGroupIdModel;

import java.util.List;

public class ViewMemberPresenterImpl implements ViewMemberPresenter,OnViewMemberListFinishedListener {

    @Nullable
    private ViewMemberView viewMemberView;
    private ViewMemberInteractor viewMemberInteractor;

    public ViewMemberPresenterImpl(ViewMemberView viewMemberView) {
        this.viewMemberView = viewMemberView;
        this.viewMemberInteractor = new ViewMemberInteractorImpl();
    }

    @Override
    public void onViewMemberListError(String message) {
        // The view is null once onDestroy has run, so a late error is discarded.
        if (viewMemberView !=null){
            viewMemberView.hideProgress();
            viewMemberView.showViewMemberListError(message);
        }
    }

    @Override
    public void onViewMemberListSuccess(List<GetMembersByGroupIdModel> memberList) {
        if (viewMemberView !=null){
            viewMemberView.hideProgress();
            viewMemberView.showViewMember(memberList);
        }
    }

    @Override
    public void GetMembersByGroupId(String groupId) {
        // No fetch starts without an attached view, so progress is always shown before the request
        // goes out.
        if (viewMemberView !=null){
            viewMemberView.showProgress();
            viewMemberInteractor.GetMembersByGroupId(groupId,this);
        }

    }

    @Override
    public void onDestroy() {
        viewMemberView =null;
    }
}
