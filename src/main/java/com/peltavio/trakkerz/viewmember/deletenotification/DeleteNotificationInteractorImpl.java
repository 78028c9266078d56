/*
 * Sends the single-log delete request asynchronously through the shared REST client and turns its
 * outcome into one listener call. An ok body passes the server's message on as success. A body
 * that is not ok, a non-2xx status or a transport failure is reported as an error.
 */
package com.peltavio.trakkerz.viewmember.deletenotification;

import android.support.annotation.NonNull;

import com.peltavio.vServer.PeltavioTrakkerzRestClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeleteNotificationInteractorImpl implements DeleteNotificationInteractor{

    @Override
    public void DeleteLogById(String LogId, @NonNull final OnDeleteNotificationFinishedListener listener) {
        Call<DeleteNotificationRs> call = PeltavioTrakkerzRestClient.getInstance().getApiService().DeleteLogById(LogId);
        // enqueue returns immediately, so the outcome arrives only through the listener.
        call.enqueue(new Callback<DeleteNotificationRs>() {
            @Override
            public void onResponse(Call<DeleteNotificationRs> call, @NonNull Response<DeleteNotificationRs> response) {
                if (response.isSuccessful()) {
                    DeleteNotificationRs notificationRs = response.body();
                    if (notificationRs.isOk()) {
                        listener.onDeleteLogsByLogIdSuccess(notificationRs.getMessage());
                    } else {
                        // A body that is not ok gets a fixed message instead of the server's text.
                        listener.onDeleteLogsByLogIdError("Oops! Something went wrong");
                    }
                } else {
                    listener.onDeleteLogsByLogIdError(response.message());
                }
            }

            @Override
            public void onFailure(Call<DeleteNotificationRs> call, @NonNull Throwable t) {
                listener.onDeleteLogsByLogIdError(t.getLocalizedMessage());
            }
        });
    }
}
