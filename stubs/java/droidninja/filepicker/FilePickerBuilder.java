// Stand-in for the droidninja file picker (droidninja.filepicker.FilePickerBuilder), which no
// registry serves. pickPhoto and pickFile open FilePickerActivity, which lets the platform's own
// picker (ACTION_GET_CONTENT) choose, and hands the chosen files' paths back to the caller's
// onActivityResult: photos and videos under request code 233 in the "SELECTED_PHOTOS" extra,
// documents under 234 in "SELECTED_DOCS" (string array lists).
package droidninja.filepicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class FilePickerBuilder {
    static final int REQUEST_CODE_PHOTO = 233;
    static final int REQUEST_CODE_DOC = 234;
    static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    static final String KEY_SELECTED_DOCS = "SELECTED_DOCS";
    static final String EXTRA_MIME_TYPES = "FILE_PICKER_MIME_TYPES";
    static final String EXTRA_MAX_COUNT = "FILE_PICKER_MAX_COUNT";
    static final String EXTRA_RESULT_KEY = "FILE_PICKER_RESULT_KEY";
    private static final String[] DOC_TYPES = {"application/pdf", "application/msword",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "application/vnd.ms-excel",
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "application/vnd.ms-powerpoint",
            "application/vnd.openxmlformats-officedocument.presentationml.presentation", "text/plain"};

    private int maxCount = 1;
    private boolean imagePicker = true, videoPicker, docSupport = true;

    public static FilePickerBuilder getInstance() {
        return new FilePickerBuilder();
    }

    public FilePickerBuilder setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    /** The platform's picker shows folders its own way. */
    public FilePickerBuilder showFolderView(boolean show) {
        // The flag is ignored in this stub, while the library's builder uses it to show its own
        // picker's media as folders or as one grid.
        return this;
    }

    /** The platform's picker offers the camera where it can. */
    public FilePickerBuilder enableCameraSupport(boolean enable) {
        // The flag is ignored in this stub, while the library's own picker adds or drops its
        // camera tile by it.
        return this;
    }

    public FilePickerBuilder enableImagePicker(boolean enable) {
        imagePicker = enable;
        return this;
    }

    public FilePickerBuilder enableVideoPicker(boolean enable) {
        videoPicker = enable;
        return this;
    }

    public FilePickerBuilder enableDocSupport(boolean enable) {
        docSupport = enable;
        return this;
    }

    public void pickPhoto(Activity activity) {
        activity.startActivityForResult(photoIntent(activity), REQUEST_CODE_PHOTO);
    }

    public void pickPhoto(Fragment fragment) {
        fragment.startActivityForResult(photoIntent(fragment.getContext()), REQUEST_CODE_PHOTO);
    }

    public void pickFile(Activity activity) {
        activity.startActivityForResult(docIntent(activity), REQUEST_CODE_DOC);
    }

    public void pickFile(Fragment fragment) {
        fragment.startActivityForResult(docIntent(fragment.getContext()), REQUEST_CODE_DOC);
    }

    private Intent photoIntent(Context context) {
        List<String> types = new ArrayList<>();
        if (imagePicker) {
            types.add("image/*");
        }
        if (videoPicker) {
            types.add("video/*");
        }
        return intent(context, types.toArray(new String[0]), KEY_SELECTED_PHOTOS);
    }

    private Intent docIntent(Context context) {
        return intent(context, docSupport ? DOC_TYPES : new String[]{"*/*"}, KEY_SELECTED_DOCS);
    }

    private Intent intent(Context context, String[] mimeTypes, String resultKey) {
        return new Intent(context, FilePickerActivity.class)
                .putExtra(EXTRA_MIME_TYPES, mimeTypes)
                .putExtra(EXTRA_MAX_COUNT, maxCount)
                .putExtra(EXTRA_RESULT_KEY, resultKey);
    }
}
