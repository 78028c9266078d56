/*
 * Sends trip start, trip end and trip location updates to the REST API through Retrofit, and turns
 * each reply into a success or error callback on the given listener. Every call is enqueued, so
 * the method returns at once and the listener fires later from Retrofit's callback. A reply counts
 * as success only when the HTTP status is successful and the body's isOk flag is true. Otherwise
 * the error callback gets the server's message, the HTTP reason phrase, or the throwable's
 * localized message. Starting a trip also stores the returned open trip, and ending one clears the
 * stored open-trip JSON.
 */
package com.peltavio.trakkerz.map.driver;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;

import com.peltavio.App;
import com.peltavio.handlers.ObjectMoverHelper;
import com.peltavio.handlers.PreferenceHandler;
import com.peltavio.util.Utils;
import com.peltavio.vModel.EndTripRs;
import com.peltavio.vModel.OpenTrip;
import com.peltavio.vModel.StartTripRs;
import com.peltavio.vModel.UpdateLocationForTripRs;
import com.peltavio.vServer.PeltavioTrakkerzRestClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DriverInteractorImpl implements DriverInteractor {
    @Override
    public void startTrip(String sourceId, final String destinationId,
                          final String startedBy, final String groupId, final String institutionId,
                          final String routeId, final String agent, @NonNull final OnStartTripFinishedListener onStartTripFinishedListener) {
        // Creating the Call sends nothing; the request goes out only when enqueue is called below.
        Call<StartTripRs> startTripCall = PeltavioTrakkerzRestClient.getInstance()
                .getApiService().startTrip(sourceId, destinationId, startedBy, groupId, institutionId, routeId, agent);
        startTripCall.enqueue(new Callback<StartTripRs>() {
            @Override
            public void onResponse(Call<StartTripRs> call, @NonNull Response<StartTripRs> response) {
                if (response.isSuccessful()) {
                    StartTripRs startTripRs = response.body();
                    if (startTripRs.getIsOk()) {
                        // The open trip is kept three ways: as an in-memory object under
                        // START_TRIP_RESPONSE, its trip id in the default preferences under
                        // VSM_TRIP_ID, and its JSON through PreferenceHandler. Success is reported
                        // only after all three are written.
                        ObjectMoverHelper.addObjectForKey(startTripRs.getOpenTrip(), "START_TRIP_RESPONSE");
                        String openTripJson = Utils.getJsonFromObject(startTripRs.getOpenTrip());

                        OpenTrip openTrip = startTripRs.getOpenTrip();
                        String TtripId = openTrip.getTripId();

                        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.getAppContext());
                        SharedPreferences.Editor sharedPreferencesEditor = preferences.edit();
                        sharedPreferencesEditor.putString("VSM_TRIP_ID", TtripId);
                        // apply() writes to disk in the background, but reads in this process see
                        // the new value at once, so code run from the success callback already
                        // finds the trip id.
                        sharedPreferencesEditor.apply();
                        PreferenceHandler.getInstance().setUserOpenTrip(openTripJson);
                        onStartTripFinishedListener.onStartTripSuccess();
                    } else {
                        onStartTripFinishedListener.onStartTripError(startTripRs.getMessage());
                    }

                } else {
                    // For a non-2xx status, response.message() is the HTTP reason phrase, for
                    // example "Not Found" for a 404.
                    onStartTripFinishedListener.onStartTripError(response.message());
                }
            }

            @Override
            public void onFailure(Call<StartTripRs> call, @NonNull Throwable t) {
                // Network and conversion failures arrive here; getLocalizedMessage() can be null,
                // and that null is passed on as is.
                onStartTripFinishedListener.onStartTripError(t.getLocalizedMessage());
            }
        });
    }

    @Override
    public void endTrip(final String tripId, final String endedBy,
                        @NonNull final OnEndTripFinishedListener onEndTripFinishedListener) {
        Call<EndTripRs> endTripCall = PeltavioTrakkerzRestClient.getInstance()
                .getApiService().endTrip(tripId, endedBy);
        endTripCall.enqueue(new Callback<EndTripRs>() {
            @Override
            public void onResponse(Call<EndTripRs> call, @NonNull Response<EndTripRs> response) {
                if (response.isSuccessful()) {
                    EndTripRs endTripRs = response.body();
                    if (endTripRs.getIsOk()) {
                        // Only the open-trip JSON is cleared; the VSM_TRIP_ID preference and the
                        // START_TRIP_RESPONSE object written by startTrip stay as they were.
                        PreferenceHandler.getInstance().setUserOpenTrip(null);
                        onEndTripFinishedListener.onEndTripSuccess();
                    } else {
                         onEndTripFinishedListener.onEndTripError(endTripRs.getMessage());
                    }

                } else {
                    onEndTripFinishedListener.onEndTripError(response.message());
                }
            }

            @Override
            public void onFailure(Call<EndTripRs> call, @NonNull Throwable t) {
                onEndTripFinishedListener.onEndTripError(t.getLocalizedMessage());
            }
        });
    }

    @Override
    public void updateLocationForTrip(final String tripId, double latitude,
                                      double longitude,@NonNull final OnUpdateLocationForTripFinishedListener onUpdateLocationForTripFinishedListener) {
        // Location updates change no stored state; the outcome is only forwarded to the listener.
        Call<UpdateLocationForTripRs> uodateLocationCall = PeltavioTrakkerzRestClient.getInstance()
                .getApiService().updateLocationForTrip(tripId, latitude, longitude);
        uodateLocationCall.enqueue(new Callback<UpdateLocationForTripRs>() {
            @Override
            public void onResponse(Call<UpdateLocationForTripRs> call, @NonNull Response<UpdateLocationForTripRs> response) {
                if (response.isSuccessful()) {
                    UpdateLocationForTripRs updateLocationForTripRs = response.body();
                    if (updateLocationForTripRs.getIsOk()) {
                        onUpdateLocationForTripFinishedListener.onUpdateLocationForTripSuccess();
                    } else {
                         onUpdateLocationForTripFinishedListener.onUpdateLocationForTripError(updateLocationForTripRs.getMessage());
                    }

                } else {
                    onUpdateLocationForTripFinishedListener.onUpdateLocationForTripError(response.message());
                }
            }

            @Override
            public void onFailure(Call<UpdateLocationForTripRs> call, @NonNull Throwable t) {
                onUpdateLocationForTripFinishedListener.onUpdateLocationForTripError(t.getLocalizedMessage());
            }
        });
    }




}
