package com.peltavio.trakkerz.viewmember.deletemember;

import android.support.annotation.Nullable;

/**
 * The presenter is also the interactor's listener, so results come back through the null checks
 * below.
 */
public class RemoveMemberPresenterImpl implements RemoveMemberPresenter, OnMemberDeleteFinishedListener{
    private RemoveMemberInteractor removeMemberInteractor;
    @Nullable
    private RemoveMemberView removeMemberView;


    public RemoveMemberPresenterImpl(RemoveMemberView connectScreenView) {
        this.removeMemberView = connectScreenView;
        this.removeMemberInteractor = new RemoveMemberInteractorImpl();
    }

    @Override
    public void onMemberDeleteError(String toString) {
        // The view is null after onDestroy, so late results are dropped.
        if (removeMemberView != null) {
            removeMemberView.hideProgress();
            removeMemberView.showDeleteMemberError(toString);
        }
    }

    @Override
    public void onMemberDeleteSuccess(String removeMemberByIdRespone) {
        if (removeMemberView != null) {
            removeMemberView.hideProgress();
            removeMemberView.showDeleteMemberSuccess(removeMemberByIdRespone);
        }

    }

    @Override
    public void RemoveMemberById(String GroupId, String EncryptedCode,String OwnerId) {
        // Requests after onDestroy are ignored, so progress is never shown without a later result
        // to hide it.
        if (removeMemberView != null) {
            removeMemberView.showProgress();
            removeMemberInteractor.RemoveMemberById(GroupId,EncryptedCode,OwnerId,this);
        }
    }

    @Override
    public void onDestroy() {
        // Only detaches the view; an in-flight request still completes, and its result is
        // discarded.
        removeMemberView = null;
    }
}
