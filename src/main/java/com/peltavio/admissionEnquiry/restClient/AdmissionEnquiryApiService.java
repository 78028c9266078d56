/*
 * Retrofit interface for the admission enquiry endpoints. Each method posts its request object as
 * the JSON body and returns an unexecuted Call, which the caller must execute or enqueue before
 * any request is sent.
 */
package com.peltavio.admissionEnquiry.restClient;

import android.support.annotation.NonNull;

import com.peltavio.admissionEnquiry.models.request.wrapper.SubmitUserDetailsRequest;
import com.peltavio.admissionEnquiry.models.request.wrapper.ValidateCodeRequest;
import com.peltavio.admissionEnquiry.models.response.wrapper.FormSubmittedResponse;
import com.peltavio.admissionEnquiry.models.response.wrapper.ValidateCodeResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AdmissionEnquiryApiService {
    @NonNull
    @POST("Enquiry/validateCodes")
    Call<ValidateCodeResponse> validateCode(@Body ValidateCodeRequest validateCodeRequest);

    /**
     * Both paths are relative, so Retrofit resolves them against the base URL given in
     * AdmissionEnquiryRestClient.
     */
    @NonNull
    @POST("Enquiry/saveEnquiryFormRequest")
    Call<FormSubmittedResponse> submitUserFormData(@Body SubmitUserDetailsRequest submitUserDetailsRequest);
}
