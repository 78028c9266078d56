/*
 * Fetches an institution's drivers through the shared REST client and turns the reply into a
 * success or error call on the listener. A good HTTP reply is checked again through its own status
 * flag before the list is handed on.
 */
package com.peltavio.trakkerz.tcreategroup.entergname.getdriverlist;

import android.support.annotation.NonNull;

import com.peltavio.vServer.PeltavioTrakkerzRestClient;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetDriverListIntractorImpl implements GetDriverListIntractor {

    @Override
    public void GetDriversByInstitutionId(final String InstitutionId, @NonNull final OnGetAllDriverFinishedListener onGetAllDriverFinishedListener) {

        Call<GetDriversByInstitutionIdResponse> call = PeltavioTrakkerzRestClient.getInstance()
                .getApiService().GetDriversByInstitutionId(InstitutionId);
        // enqueue sends the request in the background; on Android, Retrofit delivers onResponse or
        // onFailure on the main thread, so the listener can update views directly.
        call.enqueue(new Callback<GetDriversByInstitutionIdResponse>() {
            @Override
            public void onResponse(Call<GetDriversByInstitutionIdResponse> call, @NonNull Response<GetDriversByInstitutionIdResponse> response) {
                if (response.isSuccessful()) {
                    GetDriversByInstitutionIdResponse getDriversByInstitutionIdResponse = response.body();

                    // An HTTP success can still carry a server-side failure signalled by IsOk
                    // being false; the server's Message is then passed on as the error text.
                    if (getDriversByInstitutionIdResponse.isOk()) {
                        List<GetDriversByInstitutionIdModel> getDriverList = getDriversByInstitutionIdResponse.getGetDriverList();
                        onGetAllDriverFinishedListener.onGetDriversByInstitutionIdSuccess(getDriverList);
                    } else {
                        onGetAllDriverFinishedListener.onGetDriversByInstitutionIdError(getDriversByInstitutionIdResponse.getMessage());
                    }
                } else {
                    // A non-2xx status passes the HTTP reason phrase on as the error text.
                    onGetAllDriverFinishedListener.onGetDriversByInstitutionIdError(response.message());
                }
            }

            @Override
            public void onFailure(Call<GetDriversByInstitutionIdResponse> call, @NonNull Throwable t) {
                // A network or conversion failure lands here; the throwable's localized message
                // may be null and is passed on unchanged.
                onGetAllDriverFinishedListener.onGetDriversByInstitutionIdError(t.getLocalizedMessage());
            }
        });
    }
}
