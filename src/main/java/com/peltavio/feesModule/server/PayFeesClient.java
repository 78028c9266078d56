/*
 * Holds one process-wide Retrofit service for the fees API. The first getInstance call builds an
 * OkHttp client with a logging interceptor and timeouts from ApiConstant, wraps it in Retrofit
 * with a Gson converter, and creates the service. Later calls return the same instance and the
 * same service.
 */
package com.peltavio.feesModule.server;

import com.peltavio.vServer.ApiConstant;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PayFeesClient {
    private static PayFeesClient payFeesClient;
    private PayFeesService payFeesService;

    private PayFeesClient() {

        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // NONE level keeps request and response contents out of the device log.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        // Both timeouts read their ApiConstant values as milliseconds.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(httpLoggingInterceptor)
                .connectTimeout(ApiConstant.CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(ApiConstant.READ_TIMEOUT, TimeUnit.MILLISECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://institution.fees.example/api/")
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        // The generated service proxy is stored here and handed out by getPayFeesService.
        payFeesService = retrofit.create(PayFeesService.class);
    }

    public static PayFeesClient getInstance() {
        if (payFeesClient == null) {
            payFeesClient = new PayFeesClient();
        }
        return payFeesClient;
    }

    public PayFeesService getPayFeesService() {
        return payFeesService;
    }
}
