/*
 * Sends the request to delete the logs of one person in a group asynchronously through the shared
 * REST client and maps its outcome onto the listener's GroupId-named callbacks. An ok body
 * forwards the server's message as success. A non-2xx status or a transport failure is reported as
 * an error.
 */
package com.peltavio.trakkerz.viewmember.deletenotificationall;

import android.support.annotation.NonNull;

import com.peltavio.vServer.PeltavioTrakkerzRestClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeleteLogInteractorImpl implements DeleteLogInteractor{

    @Override
    public void DeleteLogsByPersonId(String GroupId, String PersonId, @NonNull final OnDeleteLogFinishedListener listener) {
        Call<DeleteLogRs> call = PeltavioTrakkerzRestClient.getInstance().getApiService().DeleteLogsByPersonId(GroupId,PersonId);
        // The call runs in the background, and this method returns before any listener callback
        // fires.
        call.enqueue(new Callback<DeleteLogRs>() {
            @Override
            public void onResponse(Call<DeleteLogRs> call, @NonNull Response<DeleteLogRs> response) {
                if (response.isSuccessful()) {
                    DeleteLogRs deleteLogRs = response.body();
                    if (deleteLogRs.isOk()) {
                        listener.onDeleteLogsByGroupIdSuccess(deleteLogRs.getMessage());
                    } else {
                        // Here a body that is not ok is reported with a fixed no-notifications
                        // text, not the generic error text used by the other delete flows.
                        listener.onDeleteLogsByGroupIdError("No notifications to delete");
                    }
                } else {
                    listener.onDeleteLogsByGroupIdError(response.message());
                }
            }

            @Override
            public void onFailure(Call<DeleteLogRs> call, @NonNull Throwable t) {
                listener.onDeleteLogsByGroupIdError(t.getLocalizedMessage());
            }
        });
    }
}
