/*
 * Fetches the paid list of one school, academic year and user from the fees service and reports it
 * to an AdminPaidListListener. The call is enqueued, so fetchAdminPaidList returns at once and the
 * listener hears back later through its success or its error method.
 */
package com.peltavio.feesModule.interactorImplementors;

import com.peltavio.feesModule.interactors.AdminPaidListInteractor;
import com.peltavio.feesModule.listeners.AdminPaidListListener;
import com.peltavio.feesModule.models.PaidFeeDetails.response.wrapper.AdminPaidListResponse;
import com.peltavio.feesModule.server.PayFeesClient;
import com.peltavio.vServer.ErrorHandler;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdminPaidListInteractorImplementor implements AdminPaidListInteractor {

    @Override
    public void fetchAdminPaidList(int schoolId, int academicYearId,int userId, int userTypeId, final AdminPaidListListener listener) {
        Call<AdminPaidListResponse> call = PayFeesClient.getInstance().getPayFeesService().fetchPaidTemplates(schoolId, academicYearId,userId, userTypeId);
        call.enqueue(new Callback<AdminPaidListResponse>() {
            @Override
            public void onResponse(Call<AdminPaidListResponse> call, Response<AdminPaidListResponse> response) {
                // A 2xx reply forwards the body unchanged; a non-2xx reply gets a fixed text.
                if(response.isSuccessful())
                    listener.onAdminPaidListFetchSuccess(response.body());
                else
                    listener.onAdminPaidListFetchError("Please check your network connectivity");
            }

            @Override
            public void onFailure(Call<AdminPaidListResponse> call, Throwable t) {
                // Network and parsing failures get their message from ErrorHandler, based on the
                // throwable.
                listener.onAdminPaidListFetchError(ErrorHandler.getErrorMessage(t));
            }
        });
    }
}
