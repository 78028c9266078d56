package com.peltavio.activities;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import com.peltavio.util.AppUtils;
import com.peltavio.util.FetchPath;

import java.io.FileNotFoundException;

/**
 * The file path behind a picked file. Where the URI has no path of its own (content from Android N
 * on), its content is copied into a file under the picked name.
 */
public class Filepath extends FetchPath {

    public static String getFilePathFromURI(Context context, Uri uri, String mimeType) {
        String name = null;
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        } catch (Exception e) {
            AppUtils.error("Filepath: " + e);
        }
        if (name == null) {
            name = uri.getLastPathSegment() + "." + MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        }
        try {
            return AppUtils.saveInputStreamAsFile(name, context.getContentResolver().openInputStream(uri));
        } catch (FileNotFoundException e) {
            AppUtils.error("Filepath: " + e);
            return null;
        }
    }
}
