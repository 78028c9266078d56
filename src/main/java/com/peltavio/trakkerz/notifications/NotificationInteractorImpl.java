/*
 * Fetches a person's logs for a group through the shared REST client's API service, asynchronously
 * with Retrofit's enqueue. The listener gets one outcome per call. On success that is the log
 * list. On failure it is an error message taken from the reply body, the HTTP status or the thrown
 * error.
 */
package com.peltavio.trakkerz.notifications;

import android.support.annotation.NonNull;

import com.peltavio.vServer.PeltavioTrakkerzRestClient;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationInteractorImpl implements NotificationInteractor {

    @Override
    public void GetUserLogsById(String GroupId, String personId, @NonNull final OnNotificationsListFinishedListener onNotificationsListFinishedListener) {

        final Call<GetUserLogsByIdResponse> call = PeltavioTrakkerzRestClient.getInstance().getApiService().GetUserLogsByGroupId(GroupId, personId);
        call.enqueue(new Callback<GetUserLogsByIdResponse>() {
            @Override
            public void onResponse(Call<GetUserLogsByIdResponse> call, @NonNull Response<GetUserLogsByIdResponse> response) {
                // A non-2xx HTTP reply skips the body and reports the status message from
                // response.message().
                if (response.isSuccessful()) {
                    GetUserLogsByIdResponse getUserLogsByIdResponse = response.body();
                    // IsOk false means the server answered but flagged a failure, and its own
                    // Message becomes the error text.
                    if (getUserLogsByIdResponse.isOk()) {
                        // A response without a ResponseObject is passed on as an empty list.
                        List<GetUserLogsByIdModel> getUserLogsByIdModels = getUserLogsByIdResponse.getNotificationsList();
                        if (getUserLogsByIdModels == null) getUserLogsByIdModels = new ArrayList<>();
                        onNotificationsListFinishedListener.onNotificationsListSuccess(getUserLogsByIdModels);
                    } else {
                        onNotificationsListFinishedListener.onNotificationsListError(getUserLogsByIdResponse.getMessage());

                    }
                } else {
                    onNotificationsListFinishedListener.onNotificationsListError(response.message());
                }
            }

            @Override
            public void onFailure(Call<GetUserLogsByIdResponse> call, @NonNull Throwable t) {
                // Network and parsing failures arrive here, and the throwable's localized message
                // is passed on as is.
                onNotificationsListFinishedListener.onNotificationsListError(t.getLocalizedMessage());
            }
        });
    }
}
