package com.peltavio.customview.ResponseFile.model.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The file a user attached to an event reply: its path under eventfilelibrary and its name.
 */
public class FeedFile {
    @SerializedName("file_path")
    @Expose
    private String fileUrl;
    @SerializedName("file_name")
    @Expose
    private String fileName;

    public String getFileUrl() {
        return fileUrl;
    }

    public String getFileName() {
        return fileName;
    }
}
