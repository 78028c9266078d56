/*
 * Gson model for the album listing response, whose "data" array maps to a list of FBAlbums.
 */
package com.peltavio.galleryModule;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.peltavio.vModel.FBAlbums;

import java.io.Serializable;
import java.util.List;

public class FBDataResponse implements Serializable{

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
