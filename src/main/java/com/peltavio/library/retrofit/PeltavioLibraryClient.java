/*
 * Gives the library screens a single Retrofit service on the library server: getInstance builds it
 * once through the private constructor, which pairs an OkHttp client carrying the shared timeouts
 * with a Gson converter, and getApiService returns the proxy that all later calls share.
 */
package com.peltavio.library.retrofit;

import com.peltavio.vServer.ApiConstant;
import com.peltavio.vServer.ApiService;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds one Retrofit ApiService on the library server, built on first use.
 */
public class PeltavioLibraryClient {

    /**
     * Static, so the instance lives as long as the process and is shared by every caller.
     */
    private static PeltavioLibraryClient peltavioLibraryClient;
    private ApiService apiService;

    private PeltavioLibraryClient() {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(httpLoggingInterceptor)
                .connectTimeout(ApiConstant.CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(ApiConstant.READ_TIMEOUT, TimeUnit.MILLISECONDS)
                .build();

        // Retrofit resolves the relative paths of the ApiService methods against
        // LIBRARY_MODULE_BASE_URL and rejects a base URL that does not end in a slash.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiConstant.LIBRARY_MODULE_BASE_URL)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        apiService = retrofit.create(ApiService.class);
    }

    /**
     * Builds the client on the first call; later calls return the same instance.
     */
    public static PeltavioLibraryClient getInstance() {
        if (peltavioLibraryClient == null) {
            peltavioLibraryClient = new PeltavioLibraryClient();
        }
        return peltavioLibraryClient;
    }

    public ApiService getApiService() {
        return apiService;
    }
}
