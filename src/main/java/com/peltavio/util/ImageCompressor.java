package com.peltavio.util;

import android.content.Context;

import com.peltavio.activities.AppConstants;

import java.io.File;

/**
 * Gives a photo picked or taken for a post its upload copy. Files up to
 * AppConstants.IMAGE_SIZE_LOWER_BOUND (512 KB) are used as they are; larger ones are resized by
 * ImageResizer into the app's cache folder.
 */
public class ImageCompressor {

    private final Context mContext;

    public ImageCompressor(Context context) {
        mContext = context;
    }

    public String compressImage(String filePath) {
        if (new File(filePath).length() <= AppConstants.IMAGE_SIZE_LOWER_BOUND) {
            return filePath;
        }
        return ImageResizer.compressImage(filePath, new File(mContext.getCacheDir(), "images"));
    }
}
