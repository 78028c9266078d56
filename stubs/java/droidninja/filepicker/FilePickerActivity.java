// Part of the droidninja file picker stand-in: an invisible screen between the caller and the
// platform's picker. It asks ACTION_GET_CONTENT for the wanted types (several at once when the
// maximum is above one), copies each chosen file into the app's cache so the caller gets a file
// path, and returns the paths as a string array list under the key FilePickerBuilder gave. When
// nothing is chosen, or nothing can be read, it returns RESULT_CANCELED.
package droidninja.filepicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class FilePickerActivity extends Activity {
    private static final int REQUEST_GET_CONTENT = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        String[] types = getIntent().getStringArrayExtra(FilePickerBuilder.EXTRA_MIME_TYPES);
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE)
                .setType(types.length == 1 ? types[0] : "*/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra(FilePickerBuilder.EXTRA_MAX_COUNT, 1) > 1);
        if (types.length > 1) {
            pick.putExtra(Intent.EXTRA_MIME_TYPES, types);
        }
        startActivityForResult(pick, REQUEST_GET_CONTENT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<String> paths = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            int maxCount = getIntent().getIntExtra(FilePickerBuilder.EXTRA_MAX_COUNT, 1);
            for (Uri uri : chosen(data)) {
                if (paths.size() == maxCount) {
                    break;
                }
                try {
                    paths.add(toPath(uri));
                } catch (IOException | RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
        if (paths.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(getIntent().getStringExtra(FilePickerBuilder.EXTRA_RESULT_KEY), paths));
        }
        finish();
    }

    private static List<Uri> chosen(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }

    /** A file Uri's own path; other Uris are copied under their display name into the cache. */
    private String toPath(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String name = null;
        try (Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        }
        if (name == null) {
            name = uri.getLastPathSegment();
        }
        File folder = new File(getCacheDir(), "picked/" + System.nanoTime());
        if (!folder.mkdirs()) {
            throw new IOException("Cannot make " + folder);
        }
        File file = new File(folder, new File(name).getName());
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new IOException("Cannot read " + uri);
            }
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }
        }
        return file.getAbsolutePath();
    }
}
