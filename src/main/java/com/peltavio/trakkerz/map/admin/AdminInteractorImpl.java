/*
 * Requests the institution's trip list through the shared REST client and turns the asynchronous
 * Retrofit result into one listener callback. A successful reply either gives the trip list or
 * gives the body's error message. An HTTP error or a transport failure passes a message as the
 * error.
 */
package com.peltavio.trakkerz.map.admin;

import android.support.annotation.NonNull;

import com.peltavio.vModel.GetAllTripsRs;
import com.peltavio.vServer.PeltavioTrakkerzRestClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdminInteractorImpl implements AdminInteractor {
    @Override
    public void getAllTrips(String institutionId, @NonNull final OnGetAllTripsFinishedListener listener) {
        Call<GetAllTripsRs> call = PeltavioTrakkerzRestClient.getInstance().getApiService().getAllTrips(institutionId);
        call.enqueue(new Callback<GetAllTripsRs>() {
            @Override
            public void onResponse(Call<GetAllTripsRs> call, @NonNull Response<GetAllTripsRs> response) {
                if(response.isSuccessful()){
                    GetAllTripsRs getAllTripsRs=response.body();
                    // An HTTP success can still carry a failure flag in the body; in that case the
                    // body's message becomes the error text.
                    if(getAllTripsRs.getIsOk())
                        listener.onGetAllTripsSuccess(getAllTripsRs.getTripList());
                    else
                        listener.onGetAllTripsError(getAllTripsRs.getMessage());
                }else{
                    // error in response
                    listener.onGetAllTripsError(response.message());
                }
            }

            // Retrofit calls this when no response was received, such as a network or conversion
            // failure, so the throwable's localized message is used as the error.
            @Override
            public void onFailure(Call<GetAllTripsRs> call, @NonNull Throwable t) {
                //error in response
                listener.onGetAllTripsError(t.getLocalizedMessage());
            }
        });
    }
}
