/*
 * Maps one album object of a Facebook Graph albums reply through Gson; id, name, count and picture
 * are typed, while cover_photo stays an untyped JsonObject for callers to read.
 */
package com.peltavio.vModel;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One Facebook album of the Graph "albums" list. cover_photo is kept as raw JSON.
 */
public class FBAlbums implements Serializable {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("count")
    @Expose
    private int count;
    /**
     * Null when the album has no cover_photo key.
     */
    @SerializedName("cover_photo")
    @Expose
    private JsonObject cover_photo;
    @SerializedName("picture")
    @Expose
    private FBAlbumCover picture;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public JsonObject getCover_photo() {
        return cover_photo;
    }

    public FBAlbumCover getPicture() {
        return picture;
    }
}
