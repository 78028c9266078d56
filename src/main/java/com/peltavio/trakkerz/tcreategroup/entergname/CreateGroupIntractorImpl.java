/*
 * Sends the create-group request through the shared Retrofit API service. Its asynchronous result
 * becomes exactly one onSuccess or onError call on the given listener.
 */
package com.peltavio.trakkerz.tcreategroup.entergname;

import android.support.annotation.NonNull;

import com.peltavio.vModel.CreateGroupRs;
import com.peltavio.vServer.PeltavioTrakkerzRestClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateGroupIntractorImpl  implements  CreateGroupIntractor {


    @Override
    public void createGroup(int InstitutionId,String RouteNumber,String RouteName,String PersonType,String PersonId,String vehicleId,int groupType,String organizationName,final @NonNull OnCreateGroupListner listner) {
        // InstitutionId is sent as its decimal string, so 42 becomes "42"; the other arguments
        // pass through unchanged.
        Call<CreateGroupRs> call = PeltavioTrakkerzRestClient.getInstance().getApiService().CreateRouteForSpecificGroup(String.valueOf(InstitutionId),RouteNumber,RouteName,PersonType,PersonId,vehicleId,groupType,organizationName);
        call.enqueue(new Callback<CreateGroupRs>() {

            @Override
            public void onResponse(Call<CreateGroupRs> call, @NonNull Response<CreateGroupRs> response) {

                // A 2xx reply still needs the body's own isOk flag, and if that flag is false the
                // body's message is reported; a non-2xx reply reports the HTTP reason text from
                // response.message().
                if(response.isSuccessful()) {
                    CreateGroupRs createGroupRs = response.body();
                    if(createGroupRs.isOk()) {

                        listner.onSuccess();

                    } else {
                        listner.onError(createGroupRs.getMessage());
                    }
                } else {
                    listner.onError(response.message());

                }
            }

            @Override
            public void onFailure(Call<CreateGroupRs> call, @NonNull Throwable t) {
                // Network or conversion failure; the localized message can be null, which the
                // fragment's showError replaces with its fallback text.
                listner.onError(t.getLocalizedMessage());
            }
        });

    }
}
