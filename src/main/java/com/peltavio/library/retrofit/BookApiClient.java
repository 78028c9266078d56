/*
 * Builds one shared Retrofit service for the Google Books lookups: the private constructor wires
 * an OkHttp client with the shared timeouts into Retrofit with a Gson converter, and getInstance
 * creates that object on first use, so every later request reuses the same client and proxy.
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
 * Holds one Retrofit ApiService on the Google Books API, used to look books up by ISBN.
 */
public class BookApiClient {

    /**
     * Null until getInstance first runs; from then on it holds the single instance for the rest of
     * the process.
     */
    private static BookApiClient bookApiClient;
    private ApiService apiService;

    private BookApiClient() {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // Level NONE keeps the interceptor in the chain but makes it log nothing.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(httpLoggingInterceptor)
                .connectTimeout(ApiConstant.CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(ApiConstant.READ_TIMEOUT, TimeUnit.MILLISECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiConstant.LIBRARY_GOOGLE_API)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        apiService = retrofit.create(ApiService.class);
    }

    /**
     * Builds the client on the first call; later calls return the same instance.
     */
    public static BookApiClient getInstance() {
        if (bookApiClient == null) {
            bookApiClient = new BookApiClient();
        }
        return bookApiClient;
    }

    public ApiService getApiService() {
        return apiService;
    }
}
