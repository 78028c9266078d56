/*
 * Retrofit calls for Facebook photo data: one fixed album listing capped at 500 albums, and an
 * image fetch whose caller-given URL takes the place of the base URL.
 */
package com.peltavio.vServer;

import com.peltavio.vModel.FBAlbumsResponse;
import com.peltavio.vModel.FBDataResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface FacebookAPIService {

    @GET("albums?fields=id,name,description,link,cover_photo.fields(images),count,picture&limit=500&access_token=YOUR_APP_ID%7CYOUR_APP_SECRET")
    Call<FBDataResponse> getFacebookAlbums();

    @GET
    Call<FBAlbumsResponse> getFacebookAlbumImages(@Url String url);
}
