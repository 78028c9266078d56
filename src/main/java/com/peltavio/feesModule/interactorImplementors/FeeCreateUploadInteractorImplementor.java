/*
 * Sends a new fee entry to the fees service and reports the outcome to a FeeCreateUploadListener;
 * the entry is a description, amount and date for one class section. fetchFeeCreateUploadStatus
 * only builds and enqueues the request. The result arrives later in the Retrofit callback, which
 * calls either the listener's success method or its error method.
 */
package com.peltavio.feesModule.interactorImplementors;

import com.peltavio.feesModule.interactors.FeeCreateUploadInteractor;
import com.peltavio.feesModule.listeners.FeeCreateUploadListener;
import com.peltavio.feesModule.models.FeeCreateUpload.response.wrapper.FeeCreateUploadResponse;
import com.peltavio.feesModule.server.PayFeesClient;
import com.peltavio.vServer.ErrorHandler;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeeCreateUploadInteractorImplementor implements FeeCreateUploadInteractor {
    @Override
    public void fetchFeeCreateUploadStatus(int userId, int schoolId, int currentAcademicYearId, String feeDescription,
                                           int classId, int classSectionId, int amount, String date,
                                           final FeeCreateUploadListener feeCreateUploadListener) {
        // The eight values go to getFeeCreateUploadStatus in the order they are received, starting
        // with userId; amount is an int, so no fractional part can be sent.
        Call<FeeCreateUploadResponse> call = PayFeesClient.getInstance().getPayFeesService().getFeeCreateUploadStatus(userId,
                schoolId, currentAcademicYearId, feeDescription, classId, classSectionId, amount, date);
        call.enqueue(new Callback<FeeCreateUploadResponse>() {
            @Override
            public void onResponse(Call<FeeCreateUploadResponse> call, Response<FeeCreateUploadResponse> response) {
                // Success is decided by the HTTP status alone; the body is handed over without
                // looking inside it.
                if(response.isSuccessful()) {
                    feeCreateUploadListener.onFeeCreateUploadSuccess(response.body());
                } else {
                    feeCreateUploadListener.onFeeCreateUploadError("Error while uploading Fees details");
                }
            }

            @Override
            public void onFailure(Call<FeeCreateUploadResponse> call, Throwable t) {
                // ErrorHandler turns the exception into the message the listener receives.
                feeCreateUploadListener.onFeeCreateUploadError(ErrorHandler.getErrorMessage(t));
            }
        });
    }
}
