/*
 * Fetches the vehicle list for one institution through the shared Retrofit API service. The
 * asynchronous result goes to OnGetAllBusFinishedListener as exactly one success or error call per
 * request.
 */
package com.peltavio.trakkerz.tcreategroup.entergname;

import android.support.annotation.NonNull;

import com.peltavio.vModel.VehiclesByInstitutionIdResponse;
import com.peltavio.vServer.PeltavioTrakkerzRestClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetBusListIntractorImpl implements GetBusListIntractor{


    @Override
    public void getAllBusList(String institutionId, final @NonNull OnGetAllBusFinishedListener onGetAllBusListener) {
        Call<VehiclesByInstitutionIdResponse> call = PeltavioTrakkerzRestClient.getInstance().getApiService().GetVehiclesByInstitutionId(institutionId);
        call.enqueue(new Callback<VehiclesByInstitutionIdResponse>() {

            @Override
            public void onResponse(Call<VehiclesByInstitutionIdResponse> call, @NonNull Response<VehiclesByInstitutionIdResponse> response) {

                // Success needs both a 2xx status and the body's isOk flag, and then the body's
                // bus list is passed on. A 2xx reply without isOk reports the body's message, and
                // any other status reports the HTTP reason text.
                if(response.isSuccessful()) {
                    VehiclesByInstitutionIdResponse vehiclesByInstitutionIdResponse = response.body();
                    if(vehiclesByInstitutionIdResponse.isOk()) {

                        onGetAllBusListener.onGetAllBusSuccess(vehiclesByInstitutionIdResponse.getGetBusList());
                    } else {
                        onGetAllBusListener.onGetAllBusError(vehiclesByInstitutionIdResponse.getMessage());
                    }
                } else {
                    onGetAllBusListener.onGetAllBusError(response.message());

                }
            }

            @Override
            public void onFailure(Call<VehiclesByInstitutionIdResponse> call, @NonNull Throwable t) {
                // Transport failure; getLocalizedMessage may be null, which the fragment's
                // showError replaces with fallback text.
                onGetAllBusListener.onGetAllBusError(t.getLocalizedMessage());
            }
        });

    }
}
