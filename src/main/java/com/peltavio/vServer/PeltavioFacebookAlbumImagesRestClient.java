package com.peltavio.vServer;

import android.text.TextUtils;

import com.peltavio.adapter.AlbumsAdapter;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds a Retrofit FacebookAPIService on the Graph node of one album, the one last opened in
 * AlbumsAdapter (ALBUM_ID), so relative "photos?..." paths list that album's pictures.
 */
public class PeltavioFacebookAlbumImagesRestClient {

    private static PeltavioFacebookAlbumImagesRestClient peltavioFacebookAlbumImagesRestClient;
    private final String albumId;
    private FacebookAPIService apiService;

    private PeltavioFacebookAlbumImagesRestClient(String albumId) {
        this.albumId = albumId;
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(httpLoggingInterceptor)
                .connectTimeout(ApiConstant.CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(ApiConstant.READ_TIMEOUT, TimeUnit.MILLISECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://graph.facebook.com/" + albumId + "/")
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        apiService = retrofit.create(FacebookAPIService.class);
    }

    /**
     * Returns the client of the current album, building a new one when another album was opened.
     */
    public static PeltavioFacebookAlbumImagesRestClient getInstance() {
        if (peltavioFacebookAlbumImagesRestClient == null
                || !TextUtils.equals(peltavioFacebookAlbumImagesRestClient.albumId, AlbumsAdapter.ALBUM_ID)) {
            peltavioFacebookAlbumImagesRestClient = new PeltavioFacebookAlbumImagesRestClient(AlbumsAdapter.ALBUM_ID);
        }
        return peltavioFacebookAlbumImagesRestClient;
    }

    public FacebookAPIService getApiService() {
        return apiService;
    }
}
