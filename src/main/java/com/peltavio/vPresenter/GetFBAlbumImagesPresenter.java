/*
 * Declares a single call, with no arguments, that starts fetching album images.
 */
package com.peltavio.vPresenter;

public interface GetFBAlbumImagesPresenter {
    public void getFBAlbumImages();
}
