/*
 * Fetches the consolidated trip list for one institution with an asynchronous Retrofit call and
 * reports one result to the supplied listener: the trip list on success, or an error message on
 * each failure path.
 */
package com.peltavio.trakkerz.map.admin.adminconsolidated;

import android.support.annotation.NonNull;

import com.peltavio.vModel.GetAllConsolidatedResponse;
import com.peltavio.vServer.PeltavioTrakkerzRestClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdminConsolidatedInteractorImpl implements AdminConsolidatedInteractor {

    @Override
    public void getAllConsolidatedTrips(String institutionId, @NonNull final OnGetAllTripsConsolidatedFinishedListener listener) {

        // The call is only built here and does not run until enqueue; the institution id goes into
        // the request unchanged as a string.
        Call<GetAllConsolidatedResponse> call = PeltavioTrakkerzRestClient.getInstance().getApiService().getAllConsolodatedTrips(institutionId);

        call.enqueue(new Callback<GetAllConsolidatedResponse>() {
            @Override
            public void onResponse(Call<GetAllConsolidatedResponse> call, @NonNull Response<GetAllConsolidatedResponse> response) {
                // Success here means an HTTP 2xx status, after which the body's own isOk flag is
                // checked, so a 2xx reply can still be reported as an error carrying the server's
                // message.
                if (response.isSuccessful()) {

                    GetAllConsolidatedResponse consolidatedResponse = response.body();
                    if (consolidatedResponse.isOk()) {
                        listener.onGetAllTripsConsolidatedSuccess(consolidatedResponse.getTripList());
                    } else {
                        listener.onGetAllTripsConsolidatedError(consolidatedResponse.getMessage());
                    }
                } else {
                    listener.onGetAllTripsConsolidatedError(response.message());
                }
            }

            @Override
            public void onFailure(Call<GetAllConsolidatedResponse> call, @NonNull Throwable t) {
                // Reached when no HTTP response is obtained, such as a network or parsing failure;
                // the throwable's localized message becomes the error text.
                listener.onGetAllTripsConsolidatedError(t.getLocalizedMessage());
            }
        });
    }

}
