/*
 * Uploads template payments to the fees service and reports the result to an
 * UploadTemplatePaymentsListener; the template ids, amounts, due dates and month ids are each
 * given as a string. uploadTemplatePayments enqueues the request through PayFeesClient and
 * returns. The callback later calls exactly one listener method.
 */
package com.peltavio.feesModule.interactorImplementors;

import com.peltavio.feesModule.interactors.UploadTemplatePaymentsInteractor;
import com.peltavio.feesModule.listeners.UploadTemplatePaymentsListener;
import com.peltavio.feesModule.models.UploadTemplatePayments.response.UploadTemplatePaymentsResponse;
import com.peltavio.feesModule.server.PayFeesClient;
import com.peltavio.vServer.ErrorHandler;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UploadTemplatePaymentsInteractorImplementor implements UploadTemplatePaymentsInteractor {

    @Override
    public void uploadTemplatePayments(long schoolId, String templateIds, String amounts, String dueDates, String monthIds, long userId, final UploadTemplatePaymentsListener listener) {

        // The four strings are forwarded unchanged, between schoolId and userId; any splitting or
        // pairing of their entries happens outside this class.
        Call<UploadTemplatePaymentsResponse> call = PayFeesClient.getInstance().getPayFeesService().uploadTemplatePayments(schoolId, templateIds,amounts, dueDates, monthIds, userId);
        call.enqueue(new Callback<UploadTemplatePaymentsResponse>() {
            @Override
            public void onResponse(Call<UploadTemplatePaymentsResponse> call, Response<UploadTemplatePaymentsResponse> response) {
                // A 2xx status forwards the body; any other status yields a fixed retry text, and
                // transport failures below use ErrorHandler.
                if(response.isSuccessful()) {
                    listener.onUploadTemplatePaymentsSuccess(response.body());
                } else {
                    listener.onUploadTemplatePaymentsError("An error occured. Please try again later.");
                }
            }

            @Override
            public void onFailure(Call<UploadTemplatePaymentsResponse> call, Throwable t) {
                listener.onUploadTemplatePaymentsError(ErrorHandler.getErrorMessage(t));
            }
        });
    }
}
