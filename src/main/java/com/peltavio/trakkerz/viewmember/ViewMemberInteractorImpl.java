/*
 * Fetches a group's members through the shared REST client and maps the asynchronous Retrofit
 * result onto exactly one listener call. A response with HTTP success whose body reports ok yields
 * the member list. Any other completed response yields an error message, and a transport failure
 * yields the throwable's message.
 */
package com.peltavio.trakkerz.viewmember;

import android.support.annotation.NonNull;

import com.peltavio.vModel.GetMembersByGroupIdModel;
import com.peltavio.vModel.GetMembersByGroupIdResponse;
import com.peltavio.vServer.PeltavioTrakkerzRestClient;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ViewMemberInteractorImpl implements ViewMemberInteractor {


    @Override
    public void GetMembersByGroupId(String GroupId,@NonNull final OnViewMemberListFinishedListener onViewMemberListFinishedListener) {
        // The call is only enqueued, so this method returns before any listener method runs.
        Call<GetMembersByGroupIdResponse> call= PeltavioTrakkerzRestClient.getInstance().getApiService().GetMembersByGroupId(GroupId);
        call.enqueue(new Callback<GetMembersByGroupIdResponse>() {
            @Override
            public void onResponse(Call<GetMembersByGroupIdResponse> call, @NonNull Response<GetMembersByGroupIdResponse> response) {
                if (response.isSuccessful()){
                    GetMembersByGroupIdResponse getMembersByGroupIdResponse=response.body();
                    // HTTP success can still carry an application-level failure; isOk tells them
                    // apart, and on failure the server's own message is forwarded.
                    if (getMembersByGroupIdResponse.isOk()){
                        List<GetMembersByGroupIdModel> byGroupIdModels =getMembersByGroupIdResponse.getMemberList();
                        onViewMemberListFinishedListener.onViewMemberListSuccess(byGroupIdModels);
                    }else {
                        onViewMemberListFinishedListener.onViewMemberListError(getMembersByGroupIdResponse.getMessage());
                    }
                }else {
                    // A non-2xx status reports the HTTP status message instead of a body message.
                    onViewMemberListFinishedListener.onViewMemberListError(response.message());
                }
            }

            @Override
            public void onFailure(Call<GetMembersByGroupIdResponse> call, @NonNull Throwable t) {

                // Network or conversion failures land here; getLocalizedMessage may return null.
                onViewMemberListFinishedListener.onViewMemberListError(t.getLocalizedMessage());
            }
        });


    }
}
