/*
 * Requests the album list through an interactor that reports back to this presenter. When a view
 * is set, the presenter forwards the response's album list to the FacebookAlbumsView. The context
 * argument is not kept, and a failure produces no view call.
 */
package com.peltavio.vPresenterImplementor;

import android.content.Context;

import com.peltavio.myinterface.FacebookAlbumsView;
import com.peltavio.vInteractorImplementor.GetFBAlbumsInteractorImplementor;
import com.peltavio.vInteractors.GetFBAlbumsInteractor;
import com.peltavio.vListener.GetFBAlbumsListener;
import com.peltavio.vModel.FBDataResponse;
import com.peltavio.vPresenter.GetFbAlbumsPresentor;

public class GetFBAlbumsPresenterImplementor implements GetFbAlbumsPresentor,GetFBAlbumsListener {
    GetFBAlbumsInteractor getFBAlbumsInteractor;
    FacebookAlbumsView facebookAlbumsView;

    public GetFBAlbumsPresenterImplementor(Context context,FacebookAlbumsView facebookAlbumsView){
        getFBAlbumsInteractor = new GetFBAlbumsInteractorImplementor();
        this.facebookAlbumsView = facebookAlbumsView;
    }

    @Override
    public void getFBAlbumsSuccess(FBDataResponse fbDataResponse) {
        // The response is dereferenced without a check, so success must deliver a non-null
        // response.
        if(facebookAlbumsView!=null){
           facebookAlbumsView.showFacebookAlbums(fbDataResponse.getFbAlbumsList());
        }
    }

    @Override
    public void getFBAlbumsFailure() {

    }

    @Override
    public void getFBAlbums() {
        getFBAlbumsInteractor.getFacebookAlbums(this);
    }
}
