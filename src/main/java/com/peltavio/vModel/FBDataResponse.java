/*
 * Reads the data key of a JSON reply into a list of FBAlbums. The list is stored and returned as
 * is, and stays null when data is absent.
 */
package com.peltavio.vModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FBDataResponse implements Serializable {


    @SerializedName("data")
    @Expose
    List<FBAlbums> fbAlbumsList;

    public List<FBAlbums> getFbAlbumsList() {
        return fbAlbumsList;
    }

    public void setFbAlbumsList(List<FBAlbums> fbAlbumsList) {
        this.fbAlbumsList = fbAlbumsList;
    }
}
