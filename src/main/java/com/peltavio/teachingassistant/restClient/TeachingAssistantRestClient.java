/*
 * Builds one Retrofit implementation of TeachingAssistantApiService and shares it through a lazily
 * created singleton. The constructor wires an OkHttp client, with the app's connect and read
 * timeouts and a logging interceptor, into Retrofit with a Gson converter. Callers only need
 * getInstance().getApiService().
 */
package com.peltavio.teachingassistant.restClient;

import com.peltavio.vServer.ApiConstant;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TeachingAssistantRestClient {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static TeachingAssistantRestClient teachingAssistantRestClient;

    private TeachingAssistantApiService teachingAssistantApiService;

    /**
     * Private constructor; builds the Retrofit service.
     */
    private TeachingAssistantRestClient () {
        // below lines to show logs
        final HttpLoggingInterceptor logging = new HttpLoggingInterceptor ();
        // NONE level keeps request and response contents out of the device log.
        logging.setLevel (HttpLoggingInterceptor.Level.NONE);

        //For Setting Custom Timeout
        final OkHttpClient okHttpClient = new OkHttpClient.Builder ()
                .addInterceptor (logging)
                .connectTimeout (ApiConstant.CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS) // connect timeout
                .readTimeout (ApiConstant.READ_TIMEOUT, TimeUnit.MILLISECONDS)    // socket timeout
                .build ();

        // Gson turns request bodies into JSON and responses back into the declared response types.
        final Retrofit retrofit = new Retrofit.Builder ()
                .baseUrl ("https://institution.school.example")
                .client (okHttpClient)
                .addConverterFactory (GsonConverterFactory.create ())
                .build ();

        this.teachingAssistantApiService = retrofit.create (TeachingAssistantApiService.class);
    }

    public static TeachingAssistantRestClient getInstance () {
        // Only this method assigns the field, so after the first call every caller gets the same
        // client and service.
        if (teachingAssistantRestClient == null) {
            teachingAssistantRestClient = new TeachingAssistantRestClient ();
        }
        return teachingAssistantRestClient;
    }

    public TeachingAssistantApiService getApiService () {
        return teachingAssistantApiService;
    }
}
