/*
 * Links a DeleteNotificationView to the interactor and serves as the interactor's listener.
 * DeleteLogById shows progress and starts the request, and each result hides progress before
 * showing its message. Each method first checks the nullable view, which is the only state the
 * callbacks share.
 */
package com.peltavio.trakkerz.viewmember.deletenotification;

import android.support.annotation.Nullable;

public class DeleteNotificationPresenterImpl implements DeleteNotificationPresenter, OnDeleteNotificationFinishedListener{
    private DeleteNotificationInteractor deleteNotificationInteractor;
    @Nullable
    private DeleteNotificationView deleteNotificationView;


    public DeleteNotificationPresenterImpl(DeleteNotificationView deleteNotificationView) {
        this.deleteNotificationView = deleteNotificationView;
        this.deleteNotificationInteractor = new DeleteNotificationInteractorImpl();
    }

    @Override
    public void onDeleteLogsByLogIdError(String message) {
        if (deleteNotificationView != null) {
            deleteNotificationView.hideProgress();
            deleteNotificationView.showDeleteLogsByLogIdError(message);
        }
    }

    @Override
    public void onDeleteLogsByLogIdSuccess(String message) {
        if (deleteNotificationView != null) {
            deleteNotificationView.hideProgress();
            deleteNotificationView.showDeleteLogsByLogIdSuccess(message);
        }

    }

    @Override
    public void DeleteLogById(String LogId) {
        if (deleteNotificationView != null) {
            deleteNotificationView.showProgress();
            deleteNotificationInteractor.DeleteLogById(LogId, this);
        }
    }

    @Override
    public void onDestroy() {
        // From here on, requests are not sent, and a late result from a pending call is ignored,
        // since the interactor still holds this presenter.
        deleteNotificationView = null;
    }
}
