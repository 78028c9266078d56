/*
 * Sends an asynchronous request for the user list of one user id, converting the int to a string
 * for the API. The callbacks do not pass the body anywhere: a success prints a line to standard
 * output, and onFailure does nothing.
 */
package com.peltavio.vInteractorImplementor;

import android.support.annotation.NonNull;

import com.peltavio.vInteractors.GetAllUserListInteractor;
import com.peltavio.vModel.UserListResponse;
import com.peltavio.vServer.PeltavioRestClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetAllUserListInteractorImplementor implements GetAllUserListInteractor {
    @Override
    public void loadAllUserList(int userId) {
        // The try covers only building and queuing the call; code in the callbacks runs later and
        // is outside this catch.
        try {
            // Concatenating with an empty string turns, say, 42 into "42".
            Call<UserListResponse> listUsersCall = PeltavioRestClient.getInstance().getApiService().getAllUsers(userId + "");
            listUsersCall.enqueue(new Callback<UserListResponse>() {
                @Override
                public void onResponse(Call<UserListResponse> call, @NonNull Response<UserListResponse> response) {
                    if (response.isSuccessful()) {
                        System.out.println("asdf");
                    }
                }

                @Override
                public void onFailure(Call<UserListResponse> call, Throwable t) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
