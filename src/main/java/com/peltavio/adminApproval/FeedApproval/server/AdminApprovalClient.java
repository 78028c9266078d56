/*
 * Lazily creates one instance that builds an OkHttp client and a Retrofit instance on
 * ApiConstant.PELTAVIO_TEST_URL, with JSON converted by Gson. From these it makes the ApiService
 * proxy. Callers reach the proxy through getInstance().getApiService(). The proxy and its HTTP
 * client are shared by every later call.
 */
package com.peltavio.adminApproval.FeedApproval.server;

import com.peltavio.vServer.ApiConstant;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds one Retrofit service for the feed approval queue on the main server root, built on first
 * use.
 */
public class AdminApprovalClient {

    /**
     * Static, so the one client lives as long as the process and every caller shares it.
     */
    private static AdminApprovalClient adminApprovalClient;
    private ApiService apiService;

    private AdminApprovalClient() {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // At Level.NONE the interceptor logs nothing; raising the level would log requests and
        // responses.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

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
        // Retrofit generates the implementation of the ApiService interface here, once per client.
        apiService = retrofit.create(ApiService.class);
    }

    /**
     * Builds the client on the first call; later calls return the same instance.
     */
    public static AdminApprovalClient getInstance() {
        if (adminApprovalClient == null) {
            adminApprovalClient = new AdminApprovalClient();
        }
        return adminApprovalClient;
    }

    public ApiService getApiService() {
        return apiService;
    }
}
