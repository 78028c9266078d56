/*
 * Loads album photos through the album-images REST client, paging with the cursor kept in the
 * static FBAlbumsGallery.NEXT_ID. When a cursor is present it becomes the after parameter and is
 * then cleared, so each cursor serves one request only; with no cursor the first page is
 * requested. A successful response body goes to getFBAlbumImagesSuccess, and HTTP errors or
 * network failures go to getFBAlbumImagesFailure.
 */
package com.peltavio.vInteractorImplementor;

import android.util.Log;

import com.peltavio.activities.FBAlbumsGallery;
import com.peltavio.vInteractors.GetFBAlbumImagesInteractor;
import com.peltavio.vListener.GetFBAlbumImagesListener;
import com.peltavio.vModel.FBAlbumsResponse;
import com.peltavio.vServer.PeltavioFacebookAlbumImagesRestClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetFBAlbumImagesInteractorImplementor implements GetFBAlbumImagesInteractor {

    /**
     * Relative request path, rebuilt on every call before it is sent.
     */
    String url;
    @Override
    public void getFacebookAlbumImages(GetFBAlbumImagesListener listener) {

        String next_page = FBAlbumsGallery.NEXT_ID;
        if (next_page != null) {
            // Same fixed query as the branch below, with the cursor added as the after parameter;
            // a page holds at most 1000 photos.
            url = "photos?fields=images&limit=1000&after=" + next_page + "&access_token=YOUR_FB_APP_ID%7CYOUR_FB_APP_SECRET";

            // The cursor is cleared before the response arrives, so a second call made before
            // NEXT_ID is set again fetches the first page.
            FBAlbumsGallery.NEXT_ID = null;
        } else {
            url = "photos?fields=images&limit=1000&access_token=YOUR_FB_APP_ID%7CYOUR_FB_APP_SECRET";
        }

        Call<FBAlbumsResponse> call = PeltavioFacebookAlbumImagesRestClient.getInstance().getApiService().getFacebookAlbumImages(url);
        call.enqueue(new Callback<FBAlbumsResponse>() {
            @Override
            public void onResponse(Call<FBAlbumsResponse> call, Response<FBAlbumsResponse> response) {
                if(response.isSuccessful()){
                    FBAlbumsResponse fbAlbumsResponse = response.body();
                    Log.d("Response",fbAlbumsResponse.toString());
                    listener.getFBAlbumImagesSuccess(fbAlbumsResponse);
                } else {
                    listener.getFBAlbumImagesFailure();
                }
            }

            @Override
            public void onFailure(Call<FBAlbumsResponse> call, Throwable t) {
                listener.getFBAlbumImagesFailure();
            }
        });

    }
}
