/*
 * Contract to load album images and report them to a listener.
 */
package com.peltavio.vInteractors;

import com.peltavio.vListener.GetFBAlbumImagesListener;

public interface GetFBAlbumImagesInteractor {
    void getFacebookAlbumImages(GetFBAlbumImagesListener GetFBAlbumImagesListener);
}
