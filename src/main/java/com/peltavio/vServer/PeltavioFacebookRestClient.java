/*
 * getInstance builds the client on first use and keeps it in a static field for the life of the
 * process, so the page URL and timeouts are fixed once built. The constructor feeds OkHttp, with a
 * silent logging interceptor and timeouts from ApiConstant, into Retrofit with a Gson converter,
 * then creates the FacebookAPIService proxy that getApiService hands out.
 */
package com.peltavio.vServer;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds one Retrofit FacebookAPIService on the Graph node of the school's Facebook page, whose
 * albums the gallery lists.
 */
public class PeltavioFacebookRestClient {

    /**
     * The trailing slash is needed: Retrofit rejects a base URL without one, and relative service
     * paths resolve under this node.
     */
    private static final String FACEBOOK_PAGE_GRAPH_URL = "https://graph.facebook.com/sampleschoolapp/";

    private static PeltavioFacebookRestClient peltavioFacebookRestClient;
    private FacebookAPIService apiService;

    private PeltavioFacebookRestClient() {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // Level NONE keeps the interceptor in the chain but logs nothing.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(httpLoggingInterceptor)
                .connectTimeout(ApiConstant.CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(ApiConstant.READ_TIMEOUT, TimeUnit.MILLISECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(FACEBOOK_PAGE_GRAPH_URL)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        apiService = retrofit.create(FacebookAPIService.class);
    }

    /**
     * Builds the client on the first call; later calls return the same instance.
     */
    public static PeltavioFacebookRestClient getInstance() {
        if (peltavioFacebookRestClient == null) {
            peltavioFacebookRestClient = new PeltavioFacebookRestClient();
        }
        return peltavioFacebookRestClient;
    }

    public FacebookAPIService getApiService() {
        return apiService;
    }
}
