/*
 * Sends an asynchronous alumni request for the given school id and maps each of its three endings
 * to a listener call. An ok body passes its list on; a non-ok body or an HTTP error sends a fixed
 * message; a transport failure sends the throwable's message. On Android, Retrofit runs these
 * callbacks on the main thread, so the listener can update views directly.
 */
package com.peltavio.alumni;

import android.support.annotation.NonNull;

import com.peltavio.vServer.PeltavioRestClient;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches alumni through PeltavioRestClient and reports exactly one outcome per call to the
 * listener.
 */
public class ViewAlumniInteractorImpl implements ViewAlumniInteractor {

    public ViewAlumniInteractorImpl() {
    }

    @Override
    public void appViewAlumnin(String schooolId, @NonNull final OnAppViewAlumninListListener
            onAppViewAlumninListListener) {

        Call<GetAlumniResponse> call = PeltavioRestClient.getInstance().getApiService().appViewAlumni(schooolId);

        call.enqueue(new Callback<GetAlumniResponse>() {
            @Override
            public void onResponse(Call<GetAlumniResponse> call, @NonNull Response<GetAlumniResponse> response) {
                List<AlumniModel> alumni;
                // isSuccessful covers only 2xx codes; any other status reports the same generic
                // message as a non-ok body, and the server's error body is never read.
                if (response.isSuccessful()) {
                    GetAlumniResponse alumniResponse = response.body();
                    if (alumniResponse.isOk()) {
                        // The list may be null if responseObject was missing; it is passed on
                        // unchanged, and AlumniFragment shows its empty message for null.
                        alumni = alumniResponse.getGettAlumni();
                        onAppViewAlumninListListener.appViewAlumninSuccess(alumni);
                    } else {
                        onAppViewAlumninListListener.appViewAlumninListError("Oops! Something wrong");
                    }
                }else {
                    onAppViewAlumninListListener.appViewAlumninListError("Oops! Something wrong");
                }
            }

            @Override
            public void onFailure(Call<GetAlumniResponse> call, @NonNull Throwable t) {
                // Network errors, timeouts and Gson conversion failures all land here;
                // getLocalizedMessage can return null, and that null goes to the listener as the
                // message.
                onAppViewAlumninListListener.appViewAlumninListError(t.getLocalizedMessage());
            }
        });
    }
}
