/*
 * Links a DeleteLogView to the interactor and listens for its result. A request shows progress and
 * starts the delete, and each result hides progress, then shows its message. All steps skip work
 * when the view is null.
 */
package com.peltavio.trakkerz.viewmember.deletenotificationall;

import android.support.annotation.Nullable;

public class DeleteLogPresenterImpl implements DeleteLogPresenter,OnDeleteLogFinishedListener{
    private DeleteLogInteractor deleteLogInteractor;
    @Nullable
    private DeleteLogView deleteLogView;


    public DeleteLogPresenterImpl(DeleteLogView deleteLogView) {
        this.deleteLogView = deleteLogView;
        this.deleteLogInteractor = new DeleteLogInteractorImpl();
    }

    @Override
    public void onDeleteLogsByGroupIdError(String message) {
        if (deleteLogView != null) {
            deleteLogView.hideProgress();
            deleteLogView.showDeleteLogsByGroupIdError(message);
        }
    }

    @Override
    public void onDeleteLogsByGroupIdSuccess(String message) {
        if (deleteLogView != null) {
            deleteLogView.hideProgress();
            deleteLogView.showDeleteLogsByGroupIdSuccess(message);
        }
    }

    @Override
    public void DeleteLogsByPersonId(String GroupId, String PersonId) {
        if (deleteLogView != null) {
            deleteLogView.showProgress();
            deleteLogInteractor.DeleteLogsByPersonId(GroupId, PersonId, this);
        }
    }

    @Override
    public void onDestroy() {
        // Afterwards, requests send nothing, and a callback from a call still in flight becomes a
        // no-op.
        deleteLogView = null;
    }
}
