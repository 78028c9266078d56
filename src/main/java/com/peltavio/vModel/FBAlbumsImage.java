/*
 * Describes one album entry by its id, with its images kept as an untyped Gson JsonArray so that
 * callers pick out each image's fields themselves.
 */
package com.peltavio.vModel;

import com.google.gson.JsonArray;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FBAlbumsImage implements Serializable {

    public FBAlbumsImage(String id, JsonArray images){
        this.id = id;
        this.images=images;
    }

    public FBAlbumsImage(){

    }

    @SerializedName("id")
    String id;

    @SerializedName("images")
    JsonArray images;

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
