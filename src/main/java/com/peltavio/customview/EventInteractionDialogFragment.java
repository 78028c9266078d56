/*
 * Shows a dialog where the user picks one option for an event feed item, can attach a photo or
 * document, and submits the choice. Options appear first from the local database cache and are
 * then replaced by a network fetch, which rewrites the cache. Any file already attached on the
 * server is fetched and previewed at the same time. New attachments come from the camera or the
 * file picker: images are compressed and cropped before their preview, while documents get an
 * icon. On submit, data, mFilePathList and fileType, filled in across these callbacks, decide
 * between a multipart upload on a background thread and a plain ApiHandler request.
 */
package com.peltavio.customview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.peltavio.R;
import com.peltavio.activities.AppBaseActivity;
import com.peltavio.activities.MainActivity;
import com.peltavio.adapter.EventOptionAdapter;
import com.peltavio.api.ApiCallLegacy;
import com.peltavio.api.ApiHandler;
import com.peltavio.bean.Feed;
import com.peltavio.content_providers.InternalStorageContentProvider;
import com.peltavio.customview.ResponseFile.interactor.ResponseFileInteractor;
import com.peltavio.customview.ResponseFile.interactorImplementor.ResponseFileInteractorImplementor;
import com.peltavio.customview.ResponseFile.listener.ResponseFileListener;
import com.peltavio.database.PeltavioDataBaseAdapter;
import com.peltavio.fragments.Feed_HomeScreen;
import com.peltavio.myinterface.CommonStatusListener;
import com.peltavio.util.AppUtils;
import com.peltavio.util.ImageCompressor;
import com.peltavio.util.NonScrollListView;
import com.peltavio.vListener.EventOptionListListener;
import com.peltavio.vModel.EventOption.response.core.EventOptionListResponseDetails;
import com.peltavio.vModel.EventOption.response.wrapper.EventOptionListResponse;

import droidninja.filepicker.FilePickerBuilder;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements EventOptionListListener so that ApiCallLegacy.getEventOptionListFromApi in
 * loadEventOption can report back through onEventOptionFetchSuccess or onEventOptionFetchError.
 */
public class EventInteractionDialogFragment extends DialogFragment implements EventOptionListListener {

    public static final String TAG = "EventUserListDialogFragment";
    private NonScrollListView mListView;
    private ProgressBar mProgressBar;
    private Button mSubmitbutton;
    Button btn_event_upload;
    private String mFeedID;

    /**
     * The options list that the adapter, the item click handler and setEventOption all read; it is
     * replaced once from the cache and again from the network response, and populateOption is
     * rerun after each replacement.
     */
    private List<EventOptionListResponseDetails> data = new ArrayList<>();
    private OnNotifyList mListener;
    private Feed mFeed;
    @NonNull
    private Map<String, String> mPostItems = new HashMap<>();
    /**
     * Read from the "feedPosition" argument and copied into Feed_HomeScreen.lastPosition before
     * another activity is opened or a result arrives.
     */
    private int feedPosition;
    MainActivity mAct;
    PeltavioDataBaseAdapter dataBaseAdapter;
    private ImageView mCameraPic;
    private TextView tvFileName;
    /**
     * Set by takePicture and read in onActivityResult case 2, so it must hold the same value from
     * capture start until the camera returns.
     */
    private Uri mImageCaptureUri;
    private File mImageFileTemp;
    /**
     * Picked once per fragment instance, so the camera output path built in initCropFile matches
     * the path checked in onActivityResult, and repeated captures overwrite one file.
     */
    private String TEMP_FILE_NAME = AppUtils.randomString(5);
    /**
     * Holds at most one attachment path, used by setEventOption. It comes from the server file in
     * loadEventOption, the crop result or a picked document, and a null or empty list means the
     * plain request is sent.
     */
    private ArrayList<String> mFilePathList;
    /**
     * Either "photo" or "file", set by handleImageSelection or handleFileSelection and passed on
     * to the upload call.
     */
    String fileType;
    private String userID;
    /**
     * Outer attachment area, visible when the attachment option is selected and the feed has a
     * non-empty placement/homework value; rlPicFrame is the preview inside it.
     */
    private LinearLayout llPicFrame;
    private RelativeLayout rlPicFrame;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.peltavio_event_pop_up, null, false);
        // The adapter is built from MainActivity's static activity here, because onActivityCreated
        // reads the cache through it right after this.
        dataBaseAdapter = new PeltavioDataBaseAdapter(MainActivity.mAct);
        initViews(view);
        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature must be requested before the dialog gets its content view, which
        // DialogFragment sets later, so it is requested at this point.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With this set, back presses and outside taps do not close the dialog; only the submit
        // button dismisses it.
        dialog.setCancelable(false);
        return dialog;
    }

    void initViews(@NonNull View mView) {

        mProgressBar = (ProgressBar) mView.findViewById(R.id.progressBar);
        mListView = (NonScrollListView) mView.findViewById(R.id.optionList);
        mSubmitbutton = (Button) mView.findViewById(R.id.button_event_submit);
        btn_event_upload = (Button) mView.findViewById(R.id.btn_evnt_upload);
        mCameraPic = (ImageView) mView.findViewById(R.id.cameraPic);
        llPicFrame = (LinearLayout) mView.findViewById(R.id.llPicFrame);
        rlPicFrame = (RelativeLayout) mView.findViewById(R.id.rlPicFrame);
        tvFileName = (TextView) mView.findViewById(R.id.selectedFile);
        btn_event_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Camera and write-storage permission are both needed before the attachment
                // chooser opens. If either is missing, permissions are requested and the user has
                // to tap again, since this click is not replayed.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                        == android.content.pm.PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == android.content.pm.PackageManager.PERMISSION_GRANTED) {

                    // Sets the home screen's static position and refresh flag before control
                    // leaves for the camera or picker activity.
                    Feed_HomeScreen.lastPosition = feedPosition;
                    Feed_HomeScreen.shouldRefresh = false;

                    showDialogBoxToSharePhoto();

                } else {
                    setupPermissions();
                }
            }
        });
        mSubmitbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is fired and the dialog is dismissed at once. The outcome is only
                // logged, so the user gets no success or failure feedback here.
                setEventOption(mPostItems);
                getDialog().dismiss();
            }
        });
    }

    @SuppressLint("InlinedApi")
    private void setupPermissions() {
        if (!AppUtils.hasRequiredPermissions(getContext())) {
            // Requested through the fragment with request code 1001, so the permission result is
            // delivered to this fragment.
            this.requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1001);
        }
    }

    @SuppressLint("NewApi")
    private void showDialogBoxToSharePhoto() {
        // A second, cancelable chooser with three entries: camera, image picker and document
        // picker. Each entry dismisses the chooser before it starts its activity.
        final Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.peltavio_add_file_dialog_pop_up);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setCancelable(true);
        dialog.show();
        TextView takePicFromCamTV = (TextView) dialog.findViewById(R.id.takePicFromCamTV);

        takePicFromCamTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                takePicture();
            }
        });

        TextView tvSelectImage = (TextView) dialog.findViewById(R.id.tvUploadImage);
        tvSelectImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Limited to a single photo without the picker's own camera; the result is handled
                // in onActivityResult case 233, as the comment on that case marks.
                FilePickerBuilder.getInstance()
                        .setMaxCount(1)
                        .showFolderView(true)
                        .enableImagePicker(true)
                        .enableCameraSupport(false)
                        .enableDocSupport(false)
                        .enableVideoPicker(false)
                        .pickPhoto(EventInteractionDialogFragment.this);
            }
        });

        TextView tvSelectFile = (TextView) dialog.findViewById(R.id.tvUploadFile);
        tvSelectFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Limited to a single document; the result comes back in case 234 under the key
                // "SELECTED_DOCS".
                FilePickerBuilder.getInstance()
                        .setMaxCount(1)
                        .enableCameraSupport(false)
                        .enableVideoPicker(false)
                        .enableImagePicker(false)
                        .enableDocSupport(true)
                        .pickFile(EventInteractionDialogFragment.this);
            }
        });
    }

    @SuppressLint("InlinedApi")
    private void takePicture() {

        // Must run first: it sets mImageFileTemp, which getUriForFile below needs.
        initCropFile();

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            String state = Environment.getExternalStorageState();
            // When external storage is mounted, the camera writes into the temp file through a
            // FileProvider URI. Otherwise it writes to the internal content provider's fixed URI,
            // and case 2 tells the two apart by comparing against that URI.
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                mImageCaptureUri = FileProvider.getUriForFile(getActivity(), "com.vawsumlite.peltavio.fileprovider", mImageFileTemp);
            } else {
                mImageCaptureUri = InternalStorageContentProvider.CONTENT_URI;
            }

            intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
            intent.putExtra("return-data", true);
            // Request code 2 must match the camera case in onActivityResult.
            startActivityForResult(intent, 2);

        } catch (ActivityNotFoundException e) {
            // With no camera app installed, the failure is only logged and the user sees nothing.
            Log.d("TAG", "cannot take picture", e);
        }

    }

    private void initCropFile() {
        String state;
        state = Environment.getExternalStorageState();
        // If the storage state string is empty, mImageFileTemp keeps its previous value, which may
        // still be null.
        if (AppUtils.stringNotEmpty(state)) {
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                mImageFileTemp = new File(Environment.getExternalStorageDirectory(), TEMP_FILE_NAME);
            } else {
                mImageFileTemp = new File(getActivity().getFilesDir(), TEMP_FILE_NAME);
            }
        }
    }

    private void showFileChooserForEvent() {
        Intent intent = new Intent();
        intent.setType("image/* | application/*");
        String[] mimeTypes =
                {
                        "image/*",
                        "image/png",
                        "image/jpeg",
                        "image/gif",
                        "image/bmp",
                        "application/pdf",
                        "application/vnd.openxmlformats-officedocument.wordprocessingml.document", // .docx
                        "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", // .xlsx
                        "application/vnd.openxmlformats-officedocument.presentationml.presentation",
                        "application/msword",
                        "application/vnd.ms-excel",
                        "application/vnd.ms-powerpoint",
                        "text/plain"
                };
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        startActivityForResult(Intent.createChooser(intent, "Choose File to Upload.."), 1);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The arguments must carry a Serializable Feed under "feed" and an int under
        // "feedPosition"; without the feed, getFeedID below throws.
        mFeed = (Feed) getArguments().getSerializable("feed");
        feedPosition = getArguments().getInt("feedPosition");
        mFeedID = mFeed.getFeedID();
        MainActivity activity = (MainActivity) getActivity();
        userID = MainActivity.getUserId_2();
        // The cache is loaded first so the list shows at once. The network load then replaces it,
        // and only a successful network load enables submit when the cache was empty.
        loadEventOptionFromLocal();
        loadEventOption();

    }

    private void loadEventOptionFromLocal() {
        if (!dataBaseAdapter.fetchEventOptions(mFeedID).isEmpty()) {
            data = dataBaseAdapter.fetchEventOptions(mFeedID);
            // The first option is the one that reveals the attachment area, and only when the feed
            // has a placement/homework value; otherwise the area stays hidden.
            if (data.size() > 0 && data.get(0).isOptionSelected()
                    && AppUtils.stringNotEmpty(mFeed.getPlacementOrHomework())) {
                llPicFrame.setVisibility(View.VISIBLE);
            } else {
                llPicFrame.setVisibility(View.GONE);
            }
            populateOption(data);
        } else {
            mSubmitbutton.setEnabled(false);
        }

    }

    private void populateOption(@NonNull final List<EventOptionListResponseDetails> mData) {

        // The adapter wraps the field data, which is the same list as mData at both call sites, so
        // the selection flags set below show up after notifyDataSetChanged.
        final EventOptionAdapter mAdapter = new EventOptionAdapter(getActivity(), data);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Selection changes only when the network is available; otherwise a toast is shown
                // and nothing changes. For example, with options yes (id 5) and no (id 6), tapping
                // position 1 marks id 6, clears id 5 and hides the attachment area.
                if (MainActivity.mAct.isNetWorkAvailble()) {
                    for (EventOptionListResponseDetails fe : data) {
                        if (fe.getId() == data.get(position).getId()) {
                            fe.setOptionSelected(true);
                            if (fe.getOption().equalsIgnoreCase("yes")) {
                                if (AppUtils.stringNotEmpty(mFeed.getPlacementOrHomework()))
                                    llPicFrame.setVisibility(View.VISIBLE);
                                else
                                    llPicFrame.setVisibility(View.GONE);
                            } else {
                                llPicFrame.setVisibility(View.GONE);
                            }
                        } else {
                            fe.setOptionSelected(false);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    // The cache is cleared and rewritten with the new flags, so reopening the
                    // dialog offline shows the last choice.
                    dataBaseAdapter.clearEventOptions(mFeedID);
                    dataBaseAdapter.insertEventOptions(data, mFeedID);
                } else {
                    Toast.makeText(getActivity(), "Please check your Internet connectivity", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    private void setEventOption(final Map<String, String> mPostItems) {
        mPostItems.put("user_id", userID);
        mPostItems.put("feed_id", mFeedID);
        // An attachment is only sent when the first option is selected; otherwise, or when data
        // is empty, the list is emptied so the plain request below is used.
        if (data.isEmpty() || !data.get(0).isOptionSelected())
            mFilePathList = new ArrayList<>();
        // option_id is overwritten for each selected entry, so the last selected one wins; the
        // click handler keeps the selection to a single option.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isOptionSelected()) {
                mPostItems.put("option_id", data.get(i).getId() + "");
            }
        }
        ApiHandler mApiHandler = ApiHandler.getInstance((AppBaseActivity) getActivity());

        // mFeed is normally set in onActivityCreated and is re-read from the arguments only if it
        // is still null.
        if (mFeed == null)
            mFeed = (Feed) getArguments().getSerializable("feed");
        mPostItems.put("tag", mFeed.getPlacementOrHomework());
        // When an attachment is present, the multipart upload runs on a plain thread, its response
        // is logged and an IOException is printed. mFilePathList may still hold the server URL
        // from loadEventOption if nothing new was picked.
        if (mFilePathList != null && mFilePathList.size() > 0) {
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    try {
                        String serverResponse = ApiCallLegacy.uploadPlacementResponse(mPostItems, "https://institution.school.example/api/feed_event_set_option", mFilePathList, fileType);
                        Log.d("Response", serverResponse);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            };
            new Thread(r).start();
        } else {
            // Without an attachment, the request goes through ApiHandler, and both outcomes only
            // log the status.
            mApiHandler.onSetEventOption(mPostItems, new CommonStatusListener() {
                @Override
                public void onSuccess(String status) {
                    AppUtils.error("Status :- " + status);
                }

                @Override
                public void onFailure(String status) {
                    AppUtils.error("Status :- " + status);
                }
            });
        }
    }

    private void loadEventOption() {
        mFeed = (Feed) getArguments().getSerializable("feed");
        // Two independent requests start here: the option list, which comes back through this
        // listener, and the previously attached response file.
        ApiCallLegacy.getEventOptionListFromApi(userID, mFeedID, this);
        ResponseFileInteractor fileInteractor = new ResponseFileInteractorImplementor();
        // userID and mFeedID must be numeric strings, or parseInt throws NumberFormatException.
        fileInteractor.fetchFile(Integer.parseInt(userID), Integer.parseInt(mFeedID), new ResponseFileListener() {
            @Override
            public void onFetchFileSucces(URL fileUrl, String fileName) {
                if (AppUtils.stringNotEmpty(fileName)) {
                    // Only the path part of the returned URL is joined to the fixed host, so any
                    // query string is dropped. For example, a path of /uploads/a.png gives the
                    // display name a.png and a Picasso preview, while other extensions get an icon
                    // through handleFileSelection.
                    final String path = "https://institution.school.example" + fileUrl.getPath();
                    mFilePathList = new ArrayList<>();
                    mFilePathList.add(path);
                    if (path.endsWith("jpg") || path.endsWith("jpeg") || path.endsWith("png")) {
                        rlPicFrame.setVisibility(View.VISIBLE);
                        Picasso.with(getActivity()).load(path).placeholder(R.drawable.peltavio_placeholder).into(mCameraPic);
                        tvFileName.setText(path.substring(path.lastIndexOf("/") + 1, path.length()));
                    } else {
                        handleFileSelection(path);
                    }
                    // Tapping the preview hands the remote URL to any app that handles
                    // ACTION_VIEW; if none exists, only the stack trace is printed.
                    mCameraPic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Uri fileUri = Uri.parse(path);
                            Intent fileOpen = new Intent(Intent.ACTION_VIEW);
                            fileOpen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            fileOpen.setData(fileUri);
                            try {
                                startActivity(fileOpen);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }

            // Failures and errors are ignored, and the dialog simply shows no existing attachment.
            @Override
            public void onFetchFileFailure(String message) {

            }

            @Override
            public void onFetchFileError(String message) {

            }
        });
    }

    /**
     * Stores the callback in mListener.
     */
    public void setInteractionListener(OnNotifyList l) {
        mListener = l;
    }

    /**
     * Callback interface that receives a Feed.
     */
    public interface OnNotifyList {
        void onNotify(Feed f);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for every request code, whether the activity succeeded or was cancelled.
        Feed_HomeScreen.lastPosition = feedPosition;
        Feed_HomeScreen.shouldRefresh = false;

        switch (requestCode) {

            // camera capture
            case 2:
                // The camera's result code is not checked. Instead, the captured file must exist,
                // which leaves out a cancelled capture that wrote nothing. The existing file is
                // compressed, and that copy goes to the cropper, whose result comes back under
                // CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                if (mImageCaptureUri != null && AppUtils.stringNotEmpty(mImageCaptureUri.getPath())) {
                    String capturePath = InternalStorageContentProvider.CONTENT_URI.equals(mImageCaptureUri)
                            ? mImageCaptureUri.getPath() : mImageFileTemp.getAbsolutePath();
                    if ((new File(capturePath)).exists()) {
                        ImageCompressor compressor = new ImageCompressor(getActivity());
                        CropImage.activity(FileProvider.getUriForFile(getActivity(), "com.vawsumlite.peltavio.fileprovider", new File(compressor.compressImage(capturePath))))
                                .setGuidelines(CropImageView.Guidelines.ON)
                                .start(getContext(), this);
                    }
                }
                break;

            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                // A null result or empty URI path leaves the previous attachment unchanged.
                // Otherwise the cropped file is compressed again, and the compressed path replaces
                // the list entry before the preview is shown.
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (result != null) {
                    if (result.getUri() != null) {
                        if (AppUtils.stringNotEmpty(result.getUri().getPath())) {
                            mFilePathList = new ArrayList<>();
                            mFilePathList.add(result.getUri().getPath());
                            if (mFilePathList.size() > 0) {
                                if (AppUtils.stringNotEmpty(mFilePathList.get(0))) {
                                    ImageCompressor compressor = new ImageCompressor(getActivity());
                                    mFilePathList.set(0, compressor.compressImage(mFilePathList.get(0)));
                                    handleImageSelection(mFilePathList.get(0));
                                }
                            }
                        }
                    }
                }
                break;
            // photo picked with the file picker
            case 233:
                // The picked photo is compressed and sent to the cropper. The crop case then
                // replaces mFilePathList with the cropped path, so this list is only an interim
                // value.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    mFilePathList = new ArrayList<>();
                    mFilePathList.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));

                    if (mFilePathList.size() > 0) {
                        if (AppUtils.stringNotEmpty(mFilePathList.get(0))) {
                            ImageCompressor compressor = new ImageCompressor(getActivity());
                            CropImage.activity(FileProvider.getUriForFile(getActivity(), "com.vawsumlite.peltavio.fileprovider", new File(compressor.compressImage(mFilePathList.get(0)))))
                                    .setGuidelines(CropImageView.Guidelines.ON)
                                    .start(getContext(), this);
                        }
                    }
                }
                break;
            // document picked with the file picker
            case 234:
                // Documents skip compression and cropping; the picked path is kept as the
                // attachment and shown with an icon.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    mFilePathList = new ArrayList<>();
                    mFilePathList.addAll(data.getStringArrayListExtra("SELECTED_DOCS"));

                    if (mFilePathList.size() > 0) {
                        if (AppUtils.stringNotEmpty(mFilePathList.get(0))) {
                            handleFileSelection(mFilePathList.get(0));
                        }
                    }
                }
                break;

        }
    }

    private void setFileName(String fileName) {
        tvFileName.setText(fileName);
    }

    /**
     * Marks the attachment as a photo, shows both frames and names it after the last path segment.
     */
    private void handleImageSelection(String path) {
        fileType = "photo";
        setFileName(path.substring(path.lastIndexOf("/") + 1, path.length()));
        mCameraPic.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mCameraPic.setAdjustViewBounds(true);
        llPicFrame.setVisibility(View.VISIBLE);
        rlPicFrame.setVisibility(View.VISIBLE);
        // If the file cannot be decoded, the name and frames still update but the preview image
        // keeps its old content.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // The preview is scaled to fit within 800x600, keeping its aspect ratio, before
        // FIT_CENTER draws it.
        if (bitmap != null) {
            // Scales up or down to fit 800x600 while keeping the aspect ratio. For example,
            // 1600x1200 gives min(0.5, 0.5) = 0.5, or 800x600; 3000x1000 gives min(0.267, 0.6), or
            // 800x267. Math.max keeps each side at least 1 pixel for extreme ratios.
            float scale = Math.min(800f / bitmap.getWidth(), 600f / bitmap.getHeight());
            mCameraPic.setImageBitmap(Bitmap.createScaledBitmap(bitmap,
                    Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), false));
        }
    }

    /**
     * Marks the attachment as a file and shows an icon picked by AppUtils.getDrawableId from the
     * path. CENTER with no bounds adjustment draws the icon at its own size instead of stretching
     * it.
     */
    private void handleFileSelection(String filePath) {
        fileType = "file";
        setFileName(filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length()));
        llPicFrame.setVisibility(View.VISIBLE);
        rlPicFrame.setVisibility(View.VISIBLE);
        mCameraPic.setAdjustViewBounds(false);
        mCameraPic.setScaleType(ImageView.ScaleType.CENTER);
        mCameraPic.setImageDrawable(ContextCompat.getDrawable(getActivity(),
                AppUtils.getDrawableId(filePath)));

    }

    private boolean checkForImage(String selectedFilePath) {
        String[] extensions = new String[]{"jpg", "jpeg", "png", "gif", "webp", "bmp"};
        String fName = new File(selectedFilePath).getName();
        String ext = fName.toLowerCase().substring(fName.lastIndexOf(".") + 1, fName.length());
        if (Arrays.asList(extensions).contains(ext)) {
            return true;
        }
        return false;

    }

    @Override
    public void onEventOptionFetchSuccess(EventOptionListResponse eventOptionListResponse) {
        // The callback can arrive after the fragment has detached, so it returns early to avoid
        // using a null activity.
        if (getActivity() == null)
            return;
        // On success, the list is replaced and rebuilt, submit is enabled and the cache is
        // rewritten. A not-ok or empty response shows a generic toast and keeps whatever the cache
        // showed.
        if (eventOptionListResponse.getIsOk() && eventOptionListResponse.getEventOptionListResponseDetails() != null) {
            data = eventOptionListResponse.getEventOptionListResponseDetails();
            if (data.size() > 0 && eventOptionListResponse.getEventOptionListResponseDetails().get(0).isOptionSelected()
                    && AppUtils.stringNotEmpty(mFeed.getPlacementOrHomework())) {
                llPicFrame.setVisibility(View.VISIBLE);
            } else {
                llPicFrame.setVisibility(View.GONE);
            }
            populateOption(data);
            mSubmitbutton.setEnabled(true);
            dataBaseAdapter.clearEventOptions(mFeedID);
            dataBaseAdapter.insertEventOptions(data, mFeedID);
        } else {
            Toast.makeText(getActivity(), "Oops! Something went wrong", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onEventOptionFetchError(String errorMessage) {
        // The error message is shown only while the fragment is still attached.
        if (getActivity() != null)
            Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();

    }

}
