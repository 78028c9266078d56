/*
 * Requests a group's stops with running status from the REST client's API service and turns the
 * asynchronous Retrofit result into a listener call. An HTTP-successful response whose body
 * reports ok goes to OnBusStopsNameSuccess with its stop list. A body that is not ok, a non-2xx
 * status or a failed call goes to OnBusStopsNameError with a message.
 */
package com.peltavio.trakkerz.parentbusview.busstops;

import android.support.annotation.NonNull;

import com.peltavio.trakkerz.parentbusview.BusStopsModel;
import com.peltavio.vServer.PeltavioTrakkerzRestClient;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BusStopsNameInteractorImpl implements BusStopsNameInteractor {

    @Override
    public void GetBusRunningStatus(String groupId, @NonNull final OnBusStopsNameListener onBusStopsNameListener) {
        final Call<BusStopsNameResponse> call =
                PeltavioTrakkerzRestClient.getInstance().getApiService().GetBusRunningStatus(groupId);


        // enqueue returns at once; on Android, Retrofit runs these callbacks on the main thread,
        // so the listener can update views.
        call.enqueue(new Callback<BusStopsNameResponse>() {
            @Override
            public void onResponse(@NonNull Call<BusStopsNameResponse> call, @NonNull Response<BusStopsNameResponse> response) {

                if (response.isSuccessful()) {
                    BusStopsNameResponse busStopsNameResponse = response.body();
                    // A 2xx response can still report failure in its body, and in that case the
                    // body's own message is passed on.
                    if (busStopsNameResponse.isOk()) {
                        final List<BusStopsModel> busStopsList = busStopsNameResponse.getBusStopsNameList();
                        onBusStopsNameListener.OnBusStopsNameSuccess(busStopsList);
                    } else {
                        onBusStopsNameListener.OnBusStopsNameError(busStopsNameResponse.getMessage());
                    }
                } else {
                    // For a non-2xx status, the HTTP reason phrase becomes the message.
                    onBusStopsNameListener.OnBusStopsNameError(response.message());
                }
            }

            @Override
            public void onFailure(Call<BusStopsNameResponse> call, @NonNull Throwable t) {
                // Reached when there is no usable response, such as a network or parse failure.
                onBusStopsNameListener.OnBusStopsNameError(t.getLocalizedMessage());
            }
        });
    }
}
