/*
 * getInstance creates the client once, keeps it in a static field and returns that same object
 * afterwards. Its constructor builds a separate OkHttp client, with logging off and ApiConstant's
 * millisecond timeouts, then a Retrofit on ApiConstant.PELTAVIO_TAKKERZ_BASE_URL with a Gson
 * converter, and creates the ApiService proxy that getApiService returns.
 */
package com.peltavio.vServer;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds one Retrofit ApiService on the bus tracking (Trakkerz) server, built on first use.
 */
public class PeltavioTrakkerzRestClient {

    private static PeltavioTrakkerzRestClient peltavioTrakkerzRestClient;
    private ApiService apiService;

    private PeltavioTrakkerzRestClient() {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(httpLoggingInterceptor)
                .connectTimeout(ApiConstant.CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(ApiConstant.READ_TIMEOUT, TimeUnit.MILLISECONDS)
                .build();

        // This client uses the same ApiService interface as the other clients, so which server a
        // call reaches depends only on which client's service the call is made through.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiConstant.PELTAVIO_TAKKERZ_BASE_URL)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        apiService = retrofit.create(ApiService.class);
    }

    /**
     * Builds the client on the first call; later calls return the same instance.
     */
    public static PeltavioTrakkerzRestClient getInstance() {
        if (peltavioTrakkerzRestClient == null) {
            peltavioTrakkerzRestClient = new PeltavioTrakkerzRestClient();
        }
        return peltavioTrakkerzRestClient;
    }

    public ApiService getApiService() {
        return apiService;
    }
}
