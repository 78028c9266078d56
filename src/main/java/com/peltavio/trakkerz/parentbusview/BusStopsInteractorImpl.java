/*
 * Requests a group's bus stops from the REST client's API service and turns the asynchronous
 * Retrofit result into a listener call. An HTTP-successful response whose body reports ok goes to
 * OnBusStopsListSuccess with its stop list. A body that is not ok, a non-2xx status or a failed
 * call goes to OnBusStopsListError with a message.
 */
package com.peltavio.trakkerz.parentbusview;

import android.support.annotation.NonNull;

import com.peltavio.vServer.PeltavioTrakkerzRestClient;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BusStopsInteractorImpl implements BusStopsInteractor {

    @Override
    public void GetBusStops(String groupId, @NonNull final OnBusStopsListListener onBusStopsListListener) {
        final Call<BusStopsResponse> call =
                PeltavioTrakkerzRestClient.getInstance().getApiService().GetBusStops(groupId);


        // enqueue returns at once; on Android, Retrofit runs these callbacks on the main thread,
        // so the listener can update views.
        call.enqueue(new Callback<BusStopsResponse>() {
            @Override
            public void onResponse(@NonNull Call<BusStopsResponse> call, @NonNull Response<BusStopsResponse> response) {

                if (response.isSuccessful()) {
                    BusStopsResponse busStopsResponse = response.body();
                    // A 2xx response can still report a refusal in its body, so isOk separates
                    // that case and the body's own message is passed on.
                    if (busStopsResponse.isOk()) {
                        final List<BusStopsModel> busStopsList = busStopsResponse.getBusStopsList();
                        onBusStopsListListener.OnBusStopsListSuccess(busStopsList);
                    } else {
                        onBusStopsListListener.OnBusStopsListError(busStopsResponse.getMessage());
                    }
                } else {
                    // For a non-2xx status, the HTTP reason phrase becomes the error text.
                    onBusStopsListListener.OnBusStopsListError(response.message());
                }
            }

            @Override
            public void onFailure(Call<BusStopsResponse> call, @NonNull Throwable t) {
                // Reached when there is no usable response at all, such as a network or conversion
                // failure.
                onBusStopsListListener.OnBusStopsListError(t.getLocalizedMessage());
            }
        });
    }
}
