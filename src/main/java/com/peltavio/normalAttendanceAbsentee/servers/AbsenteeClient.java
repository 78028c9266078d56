/*
 * Builds one shared Retrofit client for the absentee-list endpoint and hands out its generated
 * service. The private constructor assembles an OkHttp client with a silent logging interceptor
 * and the shared connect and read timeouts. It then builds a Retrofit instance with Gson
 * conversion that creates the AbsenteeService proxy, which callers reach through
 * getInstance().getAbsenteeService().
 */
package com.peltavio.normalAttendanceAbsentee.servers;

import com.peltavio.vServer.ApiConstant;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AbsenteeClient {

    /**
     * Set lazily by getInstance and kept for the life of the process.
     */
    private static AbsenteeClient absenteeClient;
    private AbsenteeService absenteeService;

    private AbsenteeClient() {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // NONE level keeps request and response contents out of the device log.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        // Both timeouts are 3000 milliseconds, applied separately to connecting and to each read.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(httpLoggingInterceptor)
                .connectTimeout(ApiConstant.CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(ApiConstant.READ_TIMEOUT, TimeUnit.MILLISECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://institution.school-app.example/api/")
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        absenteeService = retrofit.create(AbsenteeService.class);
    }

    public static AbsenteeClient getInstance() {
        // The first call builds the client, and every later call returns the same instance and
        // service.
        if (absenteeClient == null) {
            absenteeClient = new AbsenteeClient();
        }
        return absenteeClient;
    }

    public AbsenteeService getAbsenteeService() {
        return absenteeService;
    }
}
