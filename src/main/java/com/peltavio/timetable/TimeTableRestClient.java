/*
 * Lazily creates and then reuses one Retrofit service for the timetable calls. The private
 * constructor builds an OkHttp client with the shared connect and read timeouts, attaches it and a
 * Gson converter to Retrofit, and creates the ApiService proxy that getApiService returns.
 */
package com.peltavio.timetable;

import com.peltavio.vServer.ApiConstant;
import com.peltavio.vServer.ApiService;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds one Retrofit ApiService on the main server root, where the TimeTables calls live, built on
 * first use.
 */
public class TimeTableRestClient {

    /**
     * Null until the first getInstance call, then shared by every caller for the life of the
     * process.
     */
    private static TimeTableRestClient timeTableRestClient;
    private ApiService apiService;

    private TimeTableRestClient() {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        // Both timeouts are read in milliseconds, so the ApiConstant values are taken in that
        // unit.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(httpLoggingInterceptor)
                .connectTimeout(ApiConstant.CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(ApiConstant.READ_TIMEOUT, TimeUnit.MILLISECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiConstant.PELTAVIO_TEST_URL)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        apiService = retrofit.create(ApiService.class);
    }

    /**
     * Builds the client on the first call; later calls return the same instance.
     */
    public static TimeTableRestClient getInstance() {
        if (timeTableRestClient == null) {
            timeTableRestClient = new TimeTableRestClient();
        }
        return timeTableRestClient;
    }

    public ApiService getApiService() {
        return apiService;
    }
}
