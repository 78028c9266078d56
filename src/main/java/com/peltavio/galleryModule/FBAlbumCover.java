/*
 * Gson model that wraps the "data" member of an album cover in an FBCoverURL.
 */
package com.peltavio.galleryModule;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.peltavio.vModel.FBCoverURL;

import java.io.Serializable;

public class FBAlbumCover implements Serializable {

    @Expose
    @SerializedName("data")
    FBCoverURL data;

    public FBAlbumCover(FBCoverURL data) {
        this.data = data;
    }

    public FBCoverURL getData() {
        return data;
    }

    public void setData(FBCoverURL data) {
        this.data = data;
    }
}
