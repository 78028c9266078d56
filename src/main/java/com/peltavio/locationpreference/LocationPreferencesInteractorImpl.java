/*
 * Sends location preferences to the server with a Retrofit call and maps each outcome onto the
 * listener, which is called exactly once per request.
 */
package com.peltavio.locationpreference;

import android.support.annotation.NonNull;

import com.peltavio.vModel.SavePreferencesRs;
import com.peltavio.vServer.PeltavioTrakkerzRestClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LocationPreferencesInteractorImpl implements LocationPreferencesInteractor {

    @Override
    public void saveLocationPreferences(String PersonId, String groupId,
                                        int proximityDistance, double latitude, double longitude, String BusStopId,
                                        @NonNull final OnSaveLocationPreferencesFinishedListener listener) {
        Call<SavePreferencesRs> call = PeltavioTrakkerzRestClient.getInstance()
                .getApiService().saveLocationPreferences(PersonId, groupId,
                        proximityDistance, latitude, longitude, BusStopId);

        // enqueue runs the request in the background and delivers the callbacks later; on Android,
        // Retrofit posts them on the main thread by default.
        call.enqueue(new Callback<SavePreferencesRs>() {
            @Override
            public void onResponse(Call<SavePreferencesRs> call, @NonNull Response<SavePreferencesRs> response) {
                // A 2xx status still needs the body's ok flag; a negative flag forwards the
                // server's own message.
                if (response.isSuccessful()) {
                    SavePreferencesRs savePreferencesRs = response.body();
                    if (savePreferencesRs.getIsOk()) {
                        listener.onSuccess();
                    } else {
                        listener.onError(savePreferencesRs.getMessage());
                    }
                } else {
                    // Non-2xx statuses report the HTTP status message.
                    listener.onError(response.message());
                }
            }

            @Override
            public void onFailure(Call<SavePreferencesRs> call, @NonNull Throwable t) {
                // Network or conversion failures report the exception's localized message, which
                // may be null.
                listener.onError(t.getLocalizedMessage());
            }
        });
    }
}
