/*
 * Displays a loaded list of FBAlbums entries; no error callback is declared.
 */
package com.peltavio.myinterface;

import com.peltavio.vModel.FBAlbums;

import java.util.List;

public interface FacebookAlbumsView {
    void showFacebookAlbums(List<FBAlbums> albumsList);
}
