package com.peltavio.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;

import com.peltavio.activities.AppConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Makes a smaller JPEG copy of a photo for upload: at most MAX_SIDE pixels on its long side,
 * turned upright by its EXIF orientation. The original file is left as it is.
 */
public class ImageResizer {

    private static final int MAX_SIDE = 1280;
    private static final int JPEG_QUALITY = 80;

    /**
     * The size of an image file, read without decoding its pixels.
     */
    public static class ImageDimensions {
        public final int width;
        public final int height;

        private ImageDimensions(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public static ImageDimensions getImageDimensions(String filePath) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            return new ImageDimensions(options.outWidth, options.outHeight);
        }
    }

    /**
     * Writes the copy into Peltavio/Images on storage and returns its path, or the original path
     * when the image cannot be read or written.
     */
    public static String compressImage(String filePath) {
        return compressImage(filePath, new File(Environment.getExternalStorageDirectory(), AppConstants.IMAGES_FOLDER_NAME));
    }

    static String compressImage(String filePath, File folder) {
        ImageDimensions dimensions = ImageDimensions.getImageDimensions(filePath);
        if (dimensions.width <= 0 || dimensions.height <= 0) {
            return filePath;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Power-of-two sampling while the decoded image stays at least twice the target size.
        options.inSampleSize = 1;
        while (Math.max(dimensions.width, dimensions.height) / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        if (bitmap == null) {
            return filePath;
        }
        float scale = Math.min(1f, MAX_SIDE / (float) Math.max(bitmap.getWidth(), bitmap.getHeight()));
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postRotate(getRotation(filePath));
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        folder.mkdirs();
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.ENGLISH).format(new Date()) + ".jpg";
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            result.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
            return file.getPath();
        } catch (IOException e) {
            AppUtils.error("compressImage: " + e);
            return filePath;
        }
    }

    private static int getRotation(String filePath) {
        try {
            switch (new ExifInterface(filePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
