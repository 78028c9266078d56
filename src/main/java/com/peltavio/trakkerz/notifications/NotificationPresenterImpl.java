/*
 * Connects a notification view to the log interactor. A request shows progress and starts the
 * fetch, and either callback hides progress before passing the list or the error to the view. Once
 * onDestroy clears the view, requests are ignored and results are dropped.
 */
package com.peltavio.trakkerz.notifications;

import android.support.annotation.Nullable;

import java.util.List;

public class NotificationPresenterImpl implements NotificationPresenter, OnNotificationsListFinishedListener{

    /**
     * Null after onDestroy; every method checks it before touching the screen.
     */
    @Nullable
    private NotificationView notificationView;
    private NotificationInteractor notificationInteractor;

    public NotificationPresenterImpl(NotificationView notificationView){
        this.notificationView = notificationView;
        this.notificationInteractor = new NotificationInteractorImpl();
    }
    @Override
    public void GetUserLogsById(String GroupId, String personId) {
        if(notificationView != null){
            notificationView.showProgress();
            notificationInteractor.GetUserLogsById(GroupId, personId, this);
        }
    }

    @Override
    public void onDestroy() {
        notificationView = null;
    }

    @Override
    public void onNotificationsListError(String message) {
        if(notificationView != null){
            notificationView.hideProgress();
            notificationView.showNotificationListError(message);
        }
    }

    @Override
    public void onNotificationsListSuccess(List<GetUserLogsByIdModel> notificationList) {
        if(notificationView != null){
            notificationView.hideProgress();
            notificationView.showNotification(notificationList);
        }
    }


}
