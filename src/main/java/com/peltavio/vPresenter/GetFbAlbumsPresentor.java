/*
 * Declares a single call, with no arguments, that starts fetching the album list.
 */
package com.peltavio.vPresenter;

public interface GetFbAlbumsPresentor {
    public void getFBAlbums();
}
