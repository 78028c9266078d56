/*
 * Gson model for one album image entry: its "id" and its "images" array, which is kept as an
 * unparsed Gson JsonArray for callers to read.
 */
package com.peltavio.galleryModule;

import com.google.gson.JsonArray;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FBAlbumsImage implements Serializable {

    @SerializedName("id")
    String id;

    @SerializedName("images")
    JsonArray images;

    public FBAlbumsImage() {
    }

    public FBAlbumsImage(String id, JsonArray images) {
        this.id = id;
        this.images = images;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public JsonArray getImages() {
        return images;
    }

    public void setImages(JsonArray images) {
        this.images = images;
    }


}
