/*
 * Uploads payments recorded by an admin as a Gson JsonObject, together with user, school and
 * academic year ids, and reports the outcome to an UploadTemplatePaymentsByAdminListener. The
 * caller builds the JSON. This class only forwards it through the shared PayFeesClient service and
 * enqueues the call, so the method returns before the server answers.
 */
package com.peltavio.feesModule.interactorImplementors;

import com.google.gson.JsonObject;
import com.peltavio.feesModule.interactors.UploadTemplatePaymentsByAdminInteractor;
import com.peltavio.feesModule.listeners.UploadTemplatePaymentsByAdminListener;
import com.peltavio.feesModule.models.UploadTemplatePaymentsByAdmin.response.UploadTemplatePaymentsByAdminResponse;
import com.peltavio.feesModule.server.PayFeesClient;
import com.peltavio.vServer.ErrorHandler;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UploadTemplatePaymentsByAdminInteractorImplementor implements UploadTemplatePaymentsByAdminInteractor {

    @Override
    public void uploadTemplatePaymentsByAdmin(JsonObject jsonObject, int userId, int schoolId, int academicYearId, final UploadTemplatePaymentsByAdminListener listener) {

        // The JsonObject is passed first and unchanged; how it is written into the request depends
        // on the service interface and the converter that PayFeesClient configures.
        Call<UploadTemplatePaymentsByAdminResponse> call = PayFeesClient.getInstance().getPayFeesService().uploadTemplatePaymentsByAdmin(jsonObject, userId,
                schoolId, academicYearId);
        call.enqueue(new Callback<UploadTemplatePaymentsByAdminResponse>() {
            @Override
            public void onResponse(Call<UploadTemplatePaymentsByAdminResponse> call, Response<UploadTemplatePaymentsByAdminResponse> response) {
                // The outcome rests on the HTTP status alone; the body's contents are not checked
                // here, so the listener must inspect them.
                if(response.isSuccessful()) {
                    listener.onUploadTemplatePaymentsByAdminSuccess(response.body());
                } else {
                    listener.onUploadTemplatePaymentsByAdminError("An error occured. Please try again later.");
                }
            }

            @Override
            public void onFailure(Call<UploadTemplatePaymentsByAdminResponse> call, Throwable t) {
                // ErrorHandler supplies the text when the request itself fails.
                listener.onUploadTemplatePaymentsByAdminError(ErrorHandler.getErrorMessage(t));
            }
        });
    }
}
