/*
 * Shows FBAlbumsImage items together with the nextLink JsonObject that comes with them.
 */
package com.peltavio.myinterface;

import com.google.gson.JsonObject;
import com.peltavio.vModel.FBAlbumsImage;

import java.util.List;

public interface FacebookAlbumImagesView {
    void showFacebookAlbumImages(List<FBAlbumsImage> albumsList, JsonObject nextLink);
}
