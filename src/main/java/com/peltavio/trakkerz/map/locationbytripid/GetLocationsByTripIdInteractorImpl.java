/*
 * Fetches one trip's location from the REST API asynchronously and sends the outcome to a
 * listener. The request is queued through Retrofit. Its callbacks choose between success and error
 * from three things: the HTTP status, the ok flag in the response body, and transport failure.
 */
package com.peltavio.trakkerz.map.locationbytripid;

import android.support.annotation.NonNull;

import com.peltavio.vServer.ErrorHandler;
import com.peltavio.vServer.PeltavioTrakkerzRestClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetLocationsByTripIdInteractorImpl implements GetLocationsByTripIdInteractor {
    @Override
    public void GetLocationByTripId(String tripId, @NonNull final OnGetLocationByTripIdFinishedListener listener) {
        // A new Call is built from the shared REST client on every invocation, so each call sends
        // its own request.
        Call<GetLocationsByTripIdRs> call = PeltavioTrakkerzRestClient.getInstance().getApiService().GetLocationByTripId(tripId);

        call.enqueue(new Callback<GetLocationsByTripIdRs>() {

            @Override
            public void onResponse(Call<GetLocationsByTripIdRs> call,
                                   @NonNull Response<GetLocationsByTripIdRs> response) {
                // There are three outcomes. An HTTP success whose body is ok and carries a model
                // reports success. A body that is not ok reports the server's message. A non-2xx
                // status reports the HTTP status message.
                if (response.isSuccessful()) {
                    GetLocationsByTripIdRs getLocationsByTripIdRs = response.body();
                    if (getLocationsByTripIdRs.isOk()) {
                        // If the body is ok but carries no model, neither listener method is
                        // called.
                        if (getLocationsByTripIdRs.getGetLocationByTripIdModel() != null) {
                            listener.OnGetLocationByTripIdSuccess(getLocationsByTripIdRs.getGetLocationByTripIdModel());
                        }
                    } else {
                        listener.OnGetLocationByTripIdError(getLocationsByTripIdRs.getMessage());
                    }

                } else {
                    listener.OnGetLocationByTripIdError(response.message());
                }
            }

            @Override
            public void onFailure(Call<GetLocationsByTripIdRs> call, Throwable t) {
                // Network and conversion failures are turned into text by ErrorHandler before they
                // reach the listener, so every error path ends with a String message.
                listener.OnGetLocationByTripIdError(ErrorHandler.getErrorMessage(t));
            }
        });

    }
}
