/*
 * Lazily built singleton that joins an OkHttp client to a Retrofit instance with a Gson converter
 * and exposes the AdmissionEnquiryApiService proxy that Retrofit generates. The OkHttp client
 * carries a logging interceptor and the timeouts from ApiConstant. Callers go through
 * getInstance() and then getApiService(); the proxy is built once, in the private constructor.
 */
package com.peltavio.admissionEnquiry.restClient;

import com.peltavio.vServer.ApiConstant;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AdmissionEnquiryRestClient {
    private static AdmissionEnquiryRestClient admissionEnquiryRestClient;
    private AdmissionEnquiryApiService admissionEnquiryApiService;

    private AdmissionEnquiryRestClient() {

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // NONE level keeps request and response contents out of the device log.
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        OkHttpClient okClient = new OkHttpClient.Builder().addInterceptor(logging)
                .connectTimeout(ApiConstant.CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS).readTimeout(ApiConstant.READ_TIMEOUT, TimeUnit.MILLISECONDS).build();
        Retrofit retrofit = new Retrofit.
                Builder()
                .baseUrl("https://api.example")
				.client(okClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        // retrofit.create builds an implementation of every annotated interface method; this
        // single proxy is handed to all callers of getApiService.
        admissionEnquiryApiService = retrofit.create(AdmissionEnquiryApiService.class);
    }

    public static AdmissionEnquiryRestClient getInstance() {
        if (admissionEnquiryRestClient == null) {
            admissionEnquiryRestClient = new AdmissionEnquiryRestClient();
        }
        return admissionEnquiryRestClient;
    }

    public AdmissionEnquiryApiService getApiService() {
        return admissionEnquiryApiService;
    }
}
