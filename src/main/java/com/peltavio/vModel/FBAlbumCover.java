/*
 * Holds the data object of an album cover as an FBCoverURL, set through the constructor or setData
 * and read back unchanged; Java serialization of this object also serializes data, so that type
 * must be serializable as well.
 */
package com.peltavio.vModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FBAlbumCover implements Serializable {

    public FBAlbumCover(FBCoverURL url){
        data = url;
    }

    @SerializedName("data")
    @Expose
    FBCoverURL data;

    public FBCoverURL getData() {
        return data;
    }

    public void setData(FBCoverURL url) {
        data = url;
    }
}
