/*
 * Sends the member-removal request, carrying group, person and delete ids, asynchronously through
 * the shared REST client, and turns its outcome into one listener call. A successful HTTP reply
 * whose body is ok passes the server's message on as success. A body that is not ok, a non-2xx
 * status or a transport failure is reported as an error.
 */
package com.peltavio.trakkerz.viewmember.deletemember;

import android.support.annotation.NonNull;

import com.peltavio.vModel.RemoveMemberByIdRespone;
import com.peltavio.vServer.PeltavioTrakkerzRestClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RemoveMemberInteractorImpl implements RemoveMemberInteractor{

    @Override
    public void RemoveMemberById(String GroupId, String PersonId, String deleteId, @NonNull final OnMemberDeleteFinishedListener listener) {
        Call<RemoveMemberByIdRespone> call = PeltavioTrakkerzRestClient.getInstance().getApiService().RemoveMemberById(GroupId, PersonId, deleteId);
        // enqueue returns at once, so the result reaches the caller only later, through the
        // listener, never as a return value.
        call.enqueue(new Callback<RemoveMemberByIdRespone>() {
            @Override
            public void onResponse(Call<RemoveMemberByIdRespone> call, @NonNull Response<RemoveMemberByIdRespone> response) {
                if (response.isSuccessful()) {
                    RemoveMemberByIdRespone removeMemberByIdRespone = response.body();
                    if (removeMemberByIdRespone.isOk()) {
                        listener.onMemberDeleteSuccess(removeMemberByIdRespone.getMessage());
                    } else {
                        // A fixed text replaces the server's message when the body says not ok.
                        listener.onMemberDeleteError("Oops! Something went wrong");
                    }
                } else {
                    listener.onMemberDeleteError(response.message());
                }
            }

            @Override
            public void onFailure(Call<RemoveMemberByIdRespone> call, @NonNull Throwable t) {
                listener.onMemberDeleteError(t.getLocalizedMessage());
            }
        });
    }
}
