/*
 * Links a RemoveMemberView to the interactor and acts as the interactor's listener. A request
 * shows progress and starts the removal, and each result hides progress before showing its
 * message. Every step first checks the nullable view.
 */
package com.peltavio.trakkerz.viewmember.deletemember;

import android.support.annotation.Nullable;

public class RemoveMemberPresenterImpl implements RemoveMemberPresenter, OnMemberDeleteFinishedListener{
    private RemoveMemberInteractor removeMemberInteractor;
    @Nullable
    private RemoveMemberView removeMemberView;


    public RemoveMemberPresenterImpl(RemoveMemberView removeMemberView) {
        this.removeMemberView = removeMemberView;
        this.removeMemberInteractor = new RemoveMemberInteractorImpl();
    }

    @Override
    public void onMemberDeleteError(String message) {
        if (removeMemberView != null) {
            removeMemberView.hideProgress();
            removeMemberView.showDeleteMemberError(message);
        }
    }

    @Override
    public void onMemberDeleteSuccess(String message) {
        if (removeMemberView != null) {
            removeMemberView.hideProgress();
            removeMemberView.showDeleteMemberSuccess(message);
        }

    }

    @Override
    public void RemoveMemberById(String GroupId, String PersonId,String deleteId) {
        if (removeMemberView != null) {
            removeMemberView.showProgress();
            removeMemberInteractor.RemoveMemberById(GroupId,PersonId,deleteId,this);
        }
    }

    @Override
    public void onDestroy() {
        // After this, new requests send nothing, and the result of a call still pending is
        // dropped, because the interactor still reports to this presenter.
        removeMemberView = null;
    }
}
