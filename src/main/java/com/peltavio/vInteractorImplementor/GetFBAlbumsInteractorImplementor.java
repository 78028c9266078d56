/*
 * Fetches the album list through the album REST client. On an HTTP success the parsed body goes to
 * getFBAlbumsSuccess; non-2xx responses and network failures both call getFBAlbumsFailure. Each
 * call therefore yields exactly one listener callback.
 */
package com.peltavio.vInteractorImplementor;

import com.peltavio.vInteractors.GetFBAlbumsInteractor;
import com.peltavio.vListener.GetFBAlbumsListener;
import com.peltavio.vModel.FBDataResponse;
import com.peltavio.vServer.PeltavioFacebookRestClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetFBAlbumsInteractorImplementor implements GetFBAlbumsInteractor {
    @Override
    public void getFacebookAlbums(GetFBAlbumsListener listener) {

        // The API method takes no arguments, so the request's target is fixed by the client and
        // its service definition.
        Call<FBDataResponse> call = PeltavioFacebookRestClient.getInstance().getApiService().getFacebookAlbums();
        call.enqueue(new Callback<FBDataResponse>() {
            @Override
            public void onResponse(Call<FBDataResponse> call, Response<FBDataResponse> response) {
                if(response.isSuccessful()){
                    FBDataResponse fbDataResponse = response.body();
                    listener.getFBAlbumsSuccess(fbDataResponse);
                } else {
                    listener.getFBAlbumsFailure();
                }

            }

            @Override
            public void onFailure(Call<FBDataResponse> call, Throwable t) {
                listener.getFBAlbumsFailure();
            }
        });
    }
}
