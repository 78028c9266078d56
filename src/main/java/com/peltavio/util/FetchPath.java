/*
 * Resolves a URI to a file-system path in three stages: by scheme, then by the documents
 * provider's authority, then by querying the content resolver for the DATA column. File URIs give
 * their path directly. Document URIs are split on the first colon of their id into a type or
 * volume and a rest. Plain content URIs are queried as they are. Anything it cannot resolve gives
 * null.
 */
package com.peltavio.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * The file path behind a picked or cropped URI: file URIs, media and downloads content, and the
 * documents of the storage, downloads and media providers. Null when no path can be found.
 */
public class FetchPath {

    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String id = DocumentsContract.getDocumentId(uri);
            // The limit of 2 keeps later colons in the second part, so "primary:a:b.jpg" gives
            // "primary" and "a:b.jpg". An id with no colon gives a one-element array.
            String[] split = id.split(":", 2);
            switch (uri.getAuthority()) {
                case "com.android.externalstorage.documents":
                    // "primary:DCIM/a.jpg" is a path on the primary storage.
                    return "primary".equalsIgnoreCase(split[0]) && split.length > 1
                            ? Environment.getExternalStorageDirectory() + "/" + split[1] : null;
                case "com.android.providers.downloads.documents":
                    // Ids of the form "raw:/some/path" already carry the path after the
                    // four-character prefix.
                    if (id.startsWith("raw:")) {
                        return id.substring(4);
                    }
                    // Other download ids are taken as numeric row ids appended to the public
                    // downloads URI. A non-numeric id gives null instead of an exception.
                    try {
                        return getDataColumn(context, ContentUris.withAppendedId(
                                Uri.parse("content://downloads/public_downloads"), Long.parseLong(id)), null, null);
                    } catch (NumberFormatException e) {
                        return null;
                    }
                case "com.android.providers.media.documents":
                    Uri contentUri;
                    // The first part picks the media table to query. Any other type falls back to
                    // the general external files table.
                    if ("image".equals(split[0])) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(split[0])) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(split[0])) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    } else {
                        contentUri = MediaStore.Files.getContentUri("external");
                    }
                    // The last element is the row id, so "image:42" queries _ID=42 in the images
                    // table. For an id without a colon, it is the whole id.
                    return getDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?", new String[]{split[split.length - 1]});
                default:
                    return null;
            }
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        // try-with-resources closes the cursor. A null cursor from the query is checked before
        // reading.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws when the provider has no DATA column. The catch
                // below logs that and the method returns null.
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception e) {
            AppUtils.error("FetchPath: " + e);
        }
        return null;
    }
}
