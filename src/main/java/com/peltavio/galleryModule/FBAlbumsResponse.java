/*
 * Gson model for a page of album images: the "data" list of FBAlbumsImage entries, plus the
 * "paging" object kept as a raw JsonObject.
 */
package com.peltavio.galleryModule;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FBAlbumsResponse implements Serializable {

    @SerializedName("paging")
    @Expose
    JsonObject paging;

    @SerializedName("data")
    @Expose
    List<FBAlbumsImage> fbAlbumsImageList;

    public JsonObject getPaging() {
        return paging;
    }

    public void setPaging(JsonObject paging) {
        this.paging = paging;
    }

    public List<FBAlbumsImage> getFbAlbumsImageList() {
        return fbAlbumsImageList;
    }

    public void setFbAlbumsImageList(List<FBAlbumsImage> fbAlbumsImageList) {
        this.fbAlbumsImageList = fbAlbumsImageList;
    }


}
