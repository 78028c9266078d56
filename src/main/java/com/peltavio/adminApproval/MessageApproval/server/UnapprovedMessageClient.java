/*
 * Holds one lazily created Retrofit implementation of the unapproved-message service and hands it
 * out to callers. The private constructor builds an OkHttp client with a logging interceptor and
 * the connect and read timeouts from ApiConstant, then a Retrofit instance with the base URL and a
 * Gson converter. getInstance creates that client on its first call and returns the same instance
 * afterwards.
 */
package com.peltavio.adminApproval.MessageApproval.server;

import com.peltavio.vServer.ApiConstant;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class UnapprovedMessageClient {

    /**
     * Shared static instance, null until the first getInstance call.
     */
    private static UnapprovedMessageClient unapprovedMessageClient;
    private UnApprovedMessageService unApprovedMessageService;

    private UnapprovedMessageClient() {

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // NONE level keeps request and response contents out of the device log.
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);

        // The 3000 millisecond limit applies to both connecting and reading.
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(logging).connectTimeout(ApiConstant.CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(ApiConstant.READ_TIMEOUT, TimeUnit.MILLISECONDS).build();

        // The Gson converter maps JSON response bodies onto the response model classes declared in
        // the service interface.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://institution.school.example/api/")
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // Retrofit creates one proxy implementing the service interface; it is reused for every
        // request made through this client.
        unApprovedMessageService = retrofit.create(UnApprovedMessageService.class);

    }

    public static UnapprovedMessageClient getInstance() {

        // Only the first call builds the client, so every caller shares one OkHttpClient and its
        // connection pool.
        if (unapprovedMessageClient == null) {
            unapprovedMessageClient = new UnapprovedMessageClient();
        }
        return unapprovedMessageClient;
    }

    public UnApprovedMessageService getUnApprovedMessageService() {
        return unApprovedMessageService;
    }
}
