/*
 * Fetches a group's codes through an asynchronous Retrofit call. On an ok response, the payload is
 * stored in ObjectMoverHelper before onSuccess is called, because the success callback carries no
 * data and the receiver reads it by key. An HTTP error, a body that is not ok, or a network
 * failure goes to onError with a message.
 */
package com.peltavio.trakkerz.map.fetchGroupSpecificCode.interactorImplementor;

import android.support.annotation.NonNull;

import com.peltavio.handlers.ObjectMoverHelper;
import com.peltavio.trakkerz.map.fetchGroupSpecificCode.interactor.GroupSpecificCodeIntractor;
import com.peltavio.trakkerz.map.fetchGroupSpecificCode.listeners.OnGroupSpecificCodeIntractorListner;
import com.peltavio.trakkerz.map.fetchGroupSpecificCode.model.response.wrapper.FetchGroupSpecificCodeResponse;
import com.peltavio.vServer.ErrorHandler;
import com.peltavio.vServer.PeltavioTrakkerzRestClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GroupSpecificCodeIntractorImplementor implements GroupSpecificCodeIntractor {
    @Override
    public void GetGroupCodesByGroupId(String GroupId, @NonNull final OnGroupSpecificCodeIntractorListner listner) {
        Call<FetchGroupSpecificCodeResponse> call = PeltavioTrakkerzRestClient.getInstance().getApiService().GetGroupCodesByGroupId(GroupId);
        call.enqueue(new Callback<FetchGroupSpecificCodeResponse>() {
            @Override
            public void onResponse(Call<FetchGroupSpecificCodeResponse> call, @NonNull Response<FetchGroupSpecificCodeResponse> response) {
                if (response.isSuccessful()) {
                    FetchGroupSpecificCodeResponse groupCodesRs = response.body();
                    if (groupCodesRs.isOk()) {
                        // Storing must come before onSuccess, because the listener's chain reads
                        // this key at once.
                        ObjectMoverHelper.addObjectForKey(groupCodesRs.getFetchGroupSpecificCode(), "FETCH_GROUP_SPECIFIC_CODE");
                        listner.onSuccess();
                    } else {
                        listner.onError(groupCodesRs.getMessage());
                    }
                } else {
                    // For an unsuccessful HTTP status, the HTTP reason phrase is used as the error
                    // text.
                    listner.onError(response.message());
                }
            }

            @Override
            public void onFailure(Call<FetchGroupSpecificCodeResponse> call, Throwable t) {
                // Transport failures such as no connection or a timeout arrive here, and
                // ErrorHandler turns the Throwable into display text.
                listner.onError(ErrorHandler.getErrorMessage(t));
            }
        });
    }
}
