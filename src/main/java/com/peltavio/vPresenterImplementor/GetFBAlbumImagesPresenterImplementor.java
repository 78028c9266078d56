/*
 * Requests album images through an interactor that calls back into this presenter. On success it
 * passes the response's image list and paging data to the FacebookAlbumImagesView. A failure
 * produces no view call, and the context argument is not kept.
 */
package com.peltavio.vPresenterImplementor;

import android.content.Context;

import com.peltavio.myinterface.FacebookAlbumImagesView;
import com.peltavio.vInteractorImplementor.GetFBAlbumImagesInteractorImplementor;
import com.peltavio.vInteractors.GetFBAlbumImagesInteractor;
import com.peltavio.vListener.GetFBAlbumImagesListener;
import com.peltavio.vModel.FBAlbumsResponse;
import com.peltavio.vPresenter.GetFBAlbumImagesPresenter;

public class GetFBAlbumImagesPresenterImplementor implements GetFBAlbumImagesPresenter,GetFBAlbumImagesListener {
    GetFBAlbumImagesInteractor getFBAlbumImagesInteractor;
    FacebookAlbumImagesView facebookAlbumImagesView;

    public GetFBAlbumImagesPresenterImplementor(Context context,FacebookAlbumImagesView facebookAlbumImagesView){
        getFBAlbumImagesInteractor = new GetFBAlbumImagesInteractorImplementor();
        this.facebookAlbumImagesView = facebookAlbumImagesView;
    }

    @Override
    public void getFBAlbumImagesSuccess(FBAlbumsResponse fbAlbumsResponse) {
        // A null view skips the update, but the response is read without a null check, so success
        // must deliver a non-null response.
        if(facebookAlbumImagesView!=null){
           facebookAlbumImagesView.showFacebookAlbumImages(fbAlbumsResponse.getFbAlbumsImageList(),fbAlbumsResponse.getPaging());
        }
    }

    @Override
    public void getFBAlbumImagesFailure() {

    }

    @Override
    public void getFBAlbumImages() {
        // Passing this as the listener routes the result to the success or failure method above.
        getFBAlbumImagesInteractor.getFacebookAlbumImages(this);
    }
}
