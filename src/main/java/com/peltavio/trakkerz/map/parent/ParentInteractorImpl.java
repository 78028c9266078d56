/*
 * Runs the parent map's three server requests asynchronously through the shared REST client and
 * turns each reply into listener callbacks. Every method enqueues a Retrofit call and returns at
 * once, and the outcome arrives later in onResponse or onFailure. A non-2xx status reports
 * response.message(), and a transport or conversion failure reports the throwable's localized
 * message. A 2xx body is judged by its isOk flag, and the body's own message is passed on when
 * that flag is false.
 */
package com.peltavio.trakkerz.map.parent;

import android.support.annotation.NonNull;

import com.peltavio.vModel.GetLocationForTripByGroupIdRs;
import com.peltavio.vModel.GetLocationForTripByTripIdRs;
import com.peltavio.vModel.ReportRs;
import com.peltavio.vServer.PeltavioTrakkerzRestClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ParentInteractorImpl implements ParentInteractor {

    @Override
    public void getLocationForTripByGroupId(String groupId, @NonNull final OnGetLocationForTripByGroupIdFinishedListener listener) {
        // The request is only queued here and the listener is called later, so callers get no
        // result when this method returns.
        Call<GetLocationForTripByGroupIdRs> call = PeltavioTrakkerzRestClient.getInstance().getApiService().getLocationForTripByGroupId(groupId);
        call.enqueue(new Callback<GetLocationForTripByGroupIdRs>() {
            @Override
            public void onResponse(Call<GetLocationForTripByGroupIdRs> call, @NonNull Response<GetLocationForTripByGroupIdRs> response) {
                // isSuccessful is true only for HTTP status 200 to 299; other statuses go to the
                // else branch even though the server answered.
                if (response.isSuccessful()) {
                    GetLocationForTripByGroupIdRs getLocationForTripByGroupIdRs = response.body();
                    // If isOk is true but no open trip came back, the error callback is called
                    // with the reply's message.
                    if (getLocationForTripByGroupIdRs.getIsOk()) {
                        if (getLocationForTripByGroupIdRs.getOpenTrip() != null) {
                            listener.onGetLocationForTripByGroupIdSuccess(getLocationForTripByGroupIdRs.getOpenTrip());
                        } else {
                            listener.onGetLocationForTripByGroupIdError(getLocationForTripByGroupIdRs.getMessage());
                        }
                    }
                    else {
                        // A refused reply is split by isTripStarted: false means the trip has not
                        // begun and goes to onTripNotStarted, true goes to the generic error.
                        // Example: isOk false with isTripStarted false calls
                        // onTripNotStarted(message); isOk false with isTripStarted true calls the
                        // error callback with the same message.
                        if(!getLocationForTripByGroupIdRs.getIsTripStarted())
                        {
                            listener.onTripNotStarted(getLocationForTripByGroupIdRs.getMessage());
                        }
                        else {
                            listener.onGetLocationForTripByGroupIdError(getLocationForTripByGroupIdRs.getMessage());
                        }
                    }
                } else {
                    // For a non-2xx status the body is not read, and the HTTP reason phrase
                    // becomes the error text.
                    listener.onGetLocationForTripByGroupIdError(response.message());
                }
            }

            @Override
            public void onFailure(Call<GetLocationForTripByGroupIdRs> call, @NonNull Throwable t) {
                // Reached when no HTTP response was obtained, such as a network error or a body
                // that could not be converted.
                listener.onGetLocationForTripByGroupIdError(t.getLocalizedMessage());
            }
        });
    }

    @Override
    public void getLocationForTripByTripId(String tripId, @NonNull final OnGetLocationForTripByTripIdFinishedListener listener) {
        Call<GetLocationForTripByTripIdRs> call = PeltavioTrakkerzRestClient.getInstance().getApiService().getLocationForTripByTripId(tripId);
        call.enqueue(new Callback<GetLocationForTripByTripIdRs>() {
            @Override
            public void onResponse(Call<GetLocationForTripByTripIdRs> call, @NonNull Response<GetLocationForTripByTripIdRs> response) {
                if (response.isSuccessful()) {
                    GetLocationForTripByTripIdRs getLocationForTripByTripIdRs = response.body();
                    // Unlike the group-id path there is no not-started case here; any isOk false
                    // is reported as an error.
                    if (getLocationForTripByTripIdRs.getIsOk()) {
                        listener.onGetLocationForTripByTripIdSuccess(getLocationForTripByTripIdRs.getOpenTrip());
                    } else {
                        listener.onGetLocationForTripByTripIdError(getLocationForTripByTripIdRs.getMessage());
                    }
                } else {
                    listener.onGetLocationForTripByTripIdError(response.message());
                }
            }

            @Override
            public void onFailure(Call<GetLocationForTripByTripIdRs> call, @NonNull Throwable t) {
                listener.onGetLocationForTripByTripIdError(t.getLocalizedMessage());
            }
        });
    }

    @Override
    public void report(String userId, String routeId, @NonNull final OnReportFinishedListener listener) {
        // Only isOk and the message of the report reply are used; a success passes no data to the
        // listener.
        Call<ReportRs> call = PeltavioTrakkerzRestClient.getInstance().getApiService().report(userId,routeId);
        call.enqueue(new Callback<ReportRs>() {
            @Override
            public void onResponse(Call<ReportRs> call, @NonNull Response<ReportRs> response) {
                if (response.isSuccessful()) {
                    ReportRs reportRs = response.body();
                    if (reportRs.getIsOk()) {
                        listener.onReportSuccess();
                    } else {
                        listener.onReportError(reportRs.getMessage());
                    }
                } else {
                    listener.onReportError(response.message());
                }
            }

            @Override
            public void onFailure(Call<ReportRs> call, @NonNull Throwable t) {
                listener.onReportError(t.getLocalizedMessage());
            }
        });
    }
}
