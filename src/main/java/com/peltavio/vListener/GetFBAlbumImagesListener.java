/*
 * Callback for an album images request: the response on success, otherwise a failure signal.
 */
package com.peltavio.vListener;

import com.peltavio.vModel.FBAlbumsResponse;

public interface GetFBAlbumImagesListener {
    void getFBAlbumImagesSuccess(FBAlbumsResponse FBAlbumsResponse);
    void getFBAlbumImagesFailure();
}
