/*
 * Models one page of an album listing. The data key becomes a list of FBAlbumsImage, while paging
 * stays a raw JsonObject for callers to inspect directly.
 */
package com.peltavio.vModel;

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

    /**
     * Returns the parsed list itself, not a copy. It is null when the data key is absent from the
     * payload.
     */
    public List<FBAlbumsImage> getFbAlbumsImageList() {
        return fbAlbumsImageList;
    }

    public void setFbAlbumsImageList(List<FBAlbumsImage> fbAlbumsImageList) {
        this.fbAlbumsImageList = fbAlbumsImageList;
    }
}
