/*
 * The constructor feeds OkHttp, with logging off and ApiConstant's millisecond timeouts, into
 * Retrofit with a Gson converter on ApiConstant.PELTAVIO_BASE_URL, and creates the ApiService
 * proxy. getInstance runs it once and afterwards returns the stored object; callers reach the main
 * server through its getApiService.
 */
package com.peltavio.vServer;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds one Retrofit ApiService on the main server's api path, built on first use.
 */
public class PeltavioRestClient {

    private static PeltavioRestClient peltavioRestClient;
    private ApiService apiService;

    private PeltavioRestClient() {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // NONE leaves the interceptor in place but silent.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(httpLoggingInterceptor)
                .connectTimeout(ApiConstant.CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(ApiConstant.READ_TIMEOUT, TimeUnit.MILLISECONDS)
                .build();

        // Retrofit needs this base URL to end in '/', or building fails; endpoint paths in
        // ApiService resolve relative to it.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiConstant.PELTAVIO_BASE_URL)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        apiService = retrofit.create(ApiService.class);
    }

    /**
     * Builds the client on the first call; later calls return the same instance.
     */
    public static PeltavioRestClient getInstance() {
        if (peltavioRestClient == null) {
            peltavioRestClient = new PeltavioRestClient();
        }
        return peltavioRestClient;
    }

    public ApiService getApiService() {
        return apiService;
    }
}
