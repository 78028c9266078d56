/*
 * Exposes one fixed file under the app's files directory as a content URI: onCreate makes sure the
 * file exists, and openFile opens that same file in the caller's mode whatever URI is asked for.
 * It reports every URI as a JPEG and answers query, insert, delete and update with null or zero,
 * so only file access does anything.
 */
package com.peltavio.content_providers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.peltavio.BuildConfig;
import com.peltavio.activities.AppConstants;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Serves the camera's output file, temp_photo.jpg in internal storage, when external storage is
 * not mounted. The camera app writes through CONTENT_URI and the screens then read the same file
 * from getFilesDir().
 */
public class InternalStorageContentProvider extends ContentProvider {

    public static final Uri CONTENT_URI = Uri.parse("content://" + BuildConfig.PROVIDER_AUTHORITY + "/");

    @Override
    public boolean onCreate() {
        try {
            // createNewFile returns false without error when the file already exists, so a
            // leftover file from an earlier run is kept; only an IOException makes onCreate report
            // failure.
            getTempFile().createNewFile();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private File getTempFile() {
        return new File(getContext().getFilesDir(), AppConstants.TEMP_PHOTO_FILE_NAME);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // parseMode turns a mode string such as "r", "w" or "rw" into open flags; an unknown mode
        // throws IllegalArgumentException.
        return ParcelFileDescriptor.open(getTempFile(), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
