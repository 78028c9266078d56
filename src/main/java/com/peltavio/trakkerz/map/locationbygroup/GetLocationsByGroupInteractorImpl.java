/*
 * Fetches a trip's group locations through the shared Retrofit API service and turns each outcome
 * into exactly one listener call. The request is enqueued, so the method returns at once and the
 * listener fires later from Retrofit's callback. Three outcomes map onto two callbacks: a 2xx
 * reply whose body reports ok yields the location list; a 2xx reply with ok false, or a non-2xx
 * reply, yields an error message; and a transport failure yields ErrorHandler's message for the
 * throwable.
 */
package com.peltavio.trakkerz.map.locationbygroup;

import android.support.annotation.NonNull;

import com.peltavio.vServer.ErrorHandler;
import com.peltavio.vServer.PeltavioTrakkerzRestClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetLocationsByGroupInteractorImpl implements GetLocationsByGroupInteractor {


    @Override
    public void getLocationForTripByGroupId(String GroupId, String TripId, @NonNull final OnGetLocationByGroupIdFinishedListener onGetLocationByGroupIdFinishedListener) {

        Call<GetLocationsByGroupIdRs> call = PeltavioTrakkerzRestClient.getInstance().getApiService().GetLocationsByGroupId(GroupId,TripId);
        call.enqueue(new Callback<GetLocationsByGroupIdRs>() {
            @Override
            public void onResponse(Call<GetLocationsByGroupIdRs> call, @NonNull Response<GetLocationsByGroupIdRs> response) {
                if (response.isSuccessful()) {
                    GetLocationsByGroupIdRs getLocationsByGroupIdRs = response.body();
                    if (getLocationsByGroupIdRs.isOk()) {
                        onGetLocationByGroupIdFinishedListener.OnGetLocationByGroupIdSuccess(getLocationsByGroupIdRs.getGetLocationsByGroupId());
                    } else {
                        onGetLocationByGroupIdFinishedListener.OnGetLocationByGroupIdError(getLocationsByGroupIdRs.getMessage());
                    }
                } else {
                    // HTTP-level failure: the status reason phrase becomes the message, since no
                    // parsed body is read on this path.
                    onGetLocationByGroupIdFinishedListener.OnGetLocationByGroupIdError(response.message());
                }
            }

            @Override
            public void onFailure(Call<GetLocationsByGroupIdRs> call, Throwable t) {
                onGetLocationByGroupIdFinishedListener.OnGetLocationByGroupIdError(ErrorHandler.getErrorMessage(t));
            }
        });
    }
}
