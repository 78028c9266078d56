/*
 * Asks the fees service for the due list of one school, academic year and user, and hands the
 * result to an AdminDueListListener. fetchAdminDueList builds the call through the shared
 * PayFeesClient instance and enqueues it, so it returns before any answer arrives; the Retrofit
 * callback then calls exactly one of the listener's two methods.
 */
package com.peltavio.feesModule.interactorImplementors;

import com.peltavio.feesModule.interactors.AdminDueListInteractor;
import com.peltavio.feesModule.listeners.AdminDueListListener;
import com.peltavio.feesModule.models.DueFeesDetails.response.wrapper.AdminDueListResponse;
import com.peltavio.feesModule.server.PayFeesClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdminDueListInteractorImplementor implements AdminDueListInteractor {

    @Override
    public void fetchAdminDueList(int schoolId, int academicYearId,int userId, int userTypeId, final AdminDueListListener listener) {
        Call<AdminDueListResponse> call = PayFeesClient.getInstance().getPayFeesService().fetchDueTemplates(schoolId, academicYearId,userId, userTypeId);
        call.enqueue(new Callback<AdminDueListResponse>() {
            @Override
            public void onResponse(Call<AdminDueListResponse> call, Response<AdminDueListResponse> response) {
                // Any 2xx status counts as success and the body is passed on as is; any other
                // status, and the transport failure below, give the listener the same fixed text,
                // so it cannot tell the two apart.
                if(response.isSuccessful())
                    listener.onAdminDueListFetchSuccess(response.body());
                else
                    listener.onAdminDueListFetchError("Please check your network connectivity");
            }

            @Override
            public void onFailure(Call<AdminDueListResponse> call, Throwable t) {
                listener.onAdminDueListFetchError("Please check your network connectivity");
            }
        });

    }
}
