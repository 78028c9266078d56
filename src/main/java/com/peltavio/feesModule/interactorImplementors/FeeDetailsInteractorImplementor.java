/*
 * Requests fee details for one student under a given template, month and academic year, and hands
 * them to a FeeDetailsListener. The request is enqueued, so fetchFeeDetails returns straight away
 * and the listener is called later from the Retrofit callback.
 */
package com.peltavio.feesModule.interactorImplementors;

import com.peltavio.feesModule.interactors.FeeDetailsInteractor;
import com.peltavio.feesModule.listeners.FeeDetailsListener;
import com.peltavio.feesModule.models.FeePaymentDetails.response.wrapper.FeeDetailsResponse;
import com.peltavio.feesModule.server.PayFeesClient;
import com.peltavio.vServer.ErrorHandler;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeeDetailsInteractorImplementor implements FeeDetailsInteractor {

    @Override
    public void fetchFeeDetails(long userId,long schoolId, long templateId, long studentId, int monthId, int academicYearId, final FeeDetailsListener listener) {
        // The ids are long while monthId and academicYearId are int; all are forwarded in the
        // order fetchFeeDetails receives them.
        Call<FeeDetailsResponse> call = PayFeesClient.getInstance().getPayFeesService().fetchFeeDetails(userId,schoolId,templateId,studentId,monthId,academicYearId);
        call.enqueue(new Callback<FeeDetailsResponse>() {
            @Override
            public void onResponse(Call<FeeDetailsResponse> call, Response<FeeDetailsResponse> response) {
                // Any non-2xx status is reported with the same fixed connectivity text, whatever
                // the server sent back.
                if(response.isSuccessful())
                    listener.onFeeDetailsFetchSuccess(response.body());
                else
                    listener.onFeeDetailsFetchError("Please check your network connectivity");
            }

            @Override
            public void onFailure(Call<FeeDetailsResponse> call, Throwable t) {
                listener.onFeeDetailsFetchError(ErrorHandler.getErrorMessage(t));
            }
        });
    }
}
