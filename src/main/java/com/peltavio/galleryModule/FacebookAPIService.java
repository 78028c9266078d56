/*
 * Retrofit interface with two calls: one fetches the album list from a fixed relative path, and
 * one fetches album images from any full URL the caller passes.
 */
package com.peltavio.galleryModule;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface FacebookAPIService {

    /**
     * The query fixes which album fields are returned, including the cover photo images, and asks
     * for up to 1000 albums at once.
     */
    @GET("albums?fields=id,name,description,link,cover_photo.fields(images),count,picture&limit=1000&access_token=YOUR_FACEBOOK_APP_ID|YOUR_FACEBOOK_APP_SECRET")
    Call<FBDataResponse> getFacebookAlbums();

    @GET()
    Call<FBAlbumsResponse> getFacebookAlbumImages(@Url String url);


}
