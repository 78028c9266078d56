/*
 * Asks the server whether this build must be updated, sending the app's version code and a fixed
 * app-name string. The answer goes to an OnUpdateAppRequiredFinishedListener. The response must
 * pass three checks in order before success is reported.
 */
package com.peltavio.vInteractorImplementor;

import android.support.annotation.NonNull;

import com.peltavio.BuildConfig;
import com.peltavio.vInteractors.UpdateRequiredInteractor;
import com.peltavio.vListener.OnUpdateAppRequiredFinishedListener;
import com.peltavio.vModel.UpdateAppResponse;
import com.peltavio.vServer.PeltavioRestClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateRequiredInteractorImplementor implements UpdateRequiredInteractor {
    @Override
    public void updateAppRequired(@NonNull final OnUpdateAppRequiredFinishedListener listener) {
        Call<UpdateAppResponse> call = PeltavioRestClient.getInstance().getApiService().updateAppRequired(BuildConfig.VERSION_CODE, "vawsumlite");
        call.enqueue(new Callback<UpdateAppResponse>() {
            @Override
            public void onResponse(Call<UpdateAppResponse> call, @NonNull Response<UpdateAppResponse> response) {
                // Short-circuit order matters: the status is checked first, then the body is
                // null-checked before isOk is read, so a missing body gives the error callback
                // instead of a NullPointerException.
                if (!response.isSuccessful() || response.body() == null || !response.body().isOk()) {
                    listener.updateAppRequiredError();
                    return;
                }
                listener.updateAppRequiredSuccess(response.body());
            }

            // On a transport failure the listener gets the error callback.
            @Override
            public void onFailure(Call<UpdateAppResponse> call, Throwable t) {
                listener.updateAppRequiredError();
            }
        });
    }
}
