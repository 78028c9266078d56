/*
 * Runs a message compose screen where the user picks recipients from cached users in a token
 * field, enters a subject and body, and may attach one image, document or video. The creation path
 * is onCreateView → initViews, then onActivityCreated → loadPersonList → populateViews → initUser.
 * The token listener fills messageReceiverSet, and onActivityResult sets selectedFilePath and
 * isVideoSelected; sendMessageToMany reads all three. Sending goes through a validation chain, an
 * optional video conversion and a background upload. Back or Cancel saves a server draft unless
 * the screen was opened from one. The back listener is registered in onActivityCreated and
 * onResume and cleared in onStop.
 */
package com.peltavio.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.activities.VideoFullScreen;
import com.peltavio.adapter.AdapterComposeMessage;
import com.peltavio.adapter.FilteredArrayAdapter;
import com.peltavio.adminApproval.MessageApproval.models.DefaultResponse;
import com.peltavio.api.ApiCallLegacy;
import com.peltavio.api.JSONParser;
import com.peltavio.bean.DraftMessage;
import com.peltavio.bean.Message;
import com.peltavio.bean.User;
import com.peltavio.customview.CircularImageView;
import com.peltavio.customview.ContactsCompletionView;
import com.peltavio.customview.TokenCompleteTextView;
import com.peltavio.database.PeltavioDataBaseAdapter;
import com.peltavio.myinterface.OnFragmentBackClickListener;
import com.peltavio.util.AppUtils;
import com.peltavio.util.FetchPath;
import com.peltavio.util.ImageCompressor;
import com.peltavio.util.ImageResizer;
import com.peltavio.util.VideoCompressor.MediaController;
import com.peltavio.vListener.OnItemClickListener;

import droidninja.filepicker.FilePickerBuilder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Message_Compose extends AppBaseFragment {

    private static final String TAG = " Message_Compose ";
    private EditText subjectET, messageET;
    private Button sendMessage, cancelMessage;
    private Button btn_upload;
    private ImageView attachmentIV;
    private TextView filePathTv;
    /**
     * Single receiver ID that saveMessageToDraft copies into the draft when it is non-empty. When
     * it is empty, the draft is sent with an empty string instead.
     */
    @NonNull
    private String messageReceiverID = "";
    /**
     * Comes from the "user_type" argument. It decides whether the layout is inflated and uploads
     * are enabled, and saveMessageToDraft also needs it to be non-empty before calling the server.
     */
    @Nullable
    private String userType = "";
    /**
     * Filled from the opened draft. When it is non-empty, uploadMessageToServer stamps it as the
     * message ID, so sending reuses the draft's ID.
     */
    private String draftMessageID = "";
    @Nullable
    private DraftMessage draftMessage = null;
    /**
     * Set to true once the screen is populated from a draft. Back and Cancel then skip saving
     * another draft.
     */
    private boolean isDraft = false;
    private String loggedInUserID = "";
    private boolean canUploadFile = false;
    @NonNull
    private PeltavioDataBaseAdapter peltavioDataBaseAdapter = new PeltavioDataBaseAdapter(getContext());
    private View mRootView;
    @Nullable
    private List<User> mPersons;
    @Nullable
    private ArrayAdapter<User> adapter;
    /**
     * Trimmed user IDs of the chosen recipients, kept in step with the tokens by OnTokenSelection.
     * It is created only in initUser when suggestions exist, so with no cached users it stays null
     * and sending reports a missing receiver.
     */
    private ArrayList<String> messageReceiverSet;
    @Nullable
    private AdapterComposeMessage nameAdapter;
    private ContactsCompletionView completionView;
    /**
     * Paths returned by the file picker; only index 0 is used because every picker is launched
     * with a max count of 1.
     */
    private ArrayList<String> filePathList;
    @Nullable
    private String selectedFilePath;
    /**
     * True when the current attachment is a video. Send reads it to choose the video checks, and
     * the API call receives it as a flag.
     */
    private boolean isVideoSelected;
    /**
     * Records which chooser option started the pending picker result. The shared photo request
     * code cannot distinguish videos from images.
     */
    private boolean isVideoPicking;
    private OnFragmentBackClickListener mBackClickListener;
    private VideoFormatSelector mDialog;
    private ArrayList<DraftMessage> mDraftMessageList;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Both arguments are expected in the bundle; a missing draft_message leaves draftMessage
        // null, and the screen then opens as a new message.
        userType = getArguments().getString("user_type");
        draftMessage = (DraftMessage) getArguments().getSerializable("draft_message");
        loggedInUserID = MainActivity.getUserId_2();

        // The layout is inflated, and uploads enabled, only when user_type is non-empty. initViews
        // and populateViews both do nothing while mRootView is null.
        if (AppUtils.stringNotEmpty(userType)) {
            mRootView = inflater.inflate(R.layout.peltavio_compose_messages_screen_1, null, false);
            canUploadFile = true;
        }
        initViews();
        return mRootView;
    }

    /**
     * Requests camera and both storage permissions under code 1001, whose result
     * onRequestPermissionsResult handles.
     */
    @SuppressLint("InlinedApi")
    private void setupPermissions() {
        if (!AppUtils.hasRequiredPermissions(getContext()))
        {
            requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1001);
        }
    }

    /**
     * These flags accumulate across permission results and are never reset, so a grant seen in an
     * earlier result still counts in a later one.
     */
    private boolean pWrite = false;
    private boolean pCamera = false;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request 1001 is handled here; the read-storage result in that request is not
        // checked.
        if (requestCode == 1001)
        {
            // permissions and grantResults are parallel arrays, so index i gives the result for
            // permissions[i].
            for (int i = 0; i < permissions.length; i++)
            {
                if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[i]))
                {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        pWrite = true;
                    }
                }
                else if (Manifest.permission.CAMERA.equals(permissions[i]))
                {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
                        pCamera = true;
                }
            }

            // The chooser opens only when both write and camera are granted. For example, camera
            // granted with write denied shows nothing.
            if (pWrite && pCamera)
                showDialogBoxToSharePhoto();
        }
    }

    @Override
    protected void initViews() {
        if (mRootView != null) {
            subjectET = (EditText) mRootView.findViewById(R.id.subjectET);
            messageET = (EditText) mRootView.findViewById(R.id.messageET);
            sendMessage = (Button) mRootView.findViewById(R.id.sendMessage);
            cancelMessage = (Button) mRootView.findViewById(R.id.cancelMessage);
            // The upload views are looked up only when uploading is enabled. Otherwise btn_upload,
            // attachmentIV and filePathTv stay null.
            if (canUploadFile) {
                btn_upload = (Button) mRootView.findViewById(R.id.btn_upload);
                attachmentIV = (ImageView) mRootView.findViewById(R.id.attachmIV);
                filePathTv = (TextView) mRootView.findViewById(R.id.fileTv);
                btn_upload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(@NonNull View view) {
                        // When permissions are missing, this requests camera and write storage
                        // instead of opening the chooser. The chooser then opens from
                        // onRequestPermissionsResult once both are granted.
                        if (!AppUtils.hasRequiredPermissions(getActivity())) {
                            requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1001);
                        } else {
                            showDialogBoxToSharePhoto();
                        }
                    }
                });
            }
        }
    }


    /**
     * Shows a bottom-style chooser with image, document and video options. Each option dismisses
     * the dialog and launches a single-selection file picker whose result arrives in
     * onActivityResult.
     */
    private void showDialogBoxToSharePhoto() {
        final Dialog dialog = new Dialog(getActivity());
        // Android requires window features to be requested before content is set, so this must
        // stay ahead of setContentView.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.peltavio_add_file_dialog_pop_up);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setCancelable(true);
        dialog.show();
        // The pending choice is reset every time the chooser opens. The attachment's video state
        // changes only when a pick comes back.
        isVideoPicking = false;

        TextView tvCamera = (TextView) dialog.findViewById(R.id.takePicFromCamTV);
        // The camera option is hidden, and every picker below also has camera support disabled.
        tvCamera.setVisibility(View.GONE);

        TextView tvSelectImage = (TextView) dialog.findViewById(R.id.tvUploadImage);
        tvSelectImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Image picks go through pickPhoto and come back under the photo request code.
                // There they are sent to the crop screen because isVideoPicking is false.
                FilePickerBuilder.getInstance()
                        .setMaxCount(1)
                        .showFolderView(true)
                        .enableCameraSupport(false)
                        .enableVideoPicker(false)
                        .enableDocSupport(false)
                        .enableImagePicker(true)
                        .pickPhoto(Message_Compose.this);
            }
        });

        TextView tvSelectFile = (TextView) dialog.findViewById(R.id.tvUploadFile);
        tvSelectFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Documents use pickFile, whose result comes back under the document request code
                // with the "SELECTED_DOCS" extra.
                FilePickerBuilder.getInstance()
                        .setMaxCount(1)
                        .enableCameraSupport(false)
                        .enableVideoPicker(false)
                        .enableDocSupport(true)
                        .enableImagePicker(false)
                        .pickFile(Message_Compose.this);
            }
        });

        TextView tvUploadVideo = (TextView) dialog.findViewById(R.id.tvUploadVideo);
        tvUploadVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Videos also use pickPhoto, so they share the image request code; only
                // isVideoPicking tells the two apart.
                FilePickerBuilder.getInstance()
                        .setMaxCount(1)
                        .enableCameraSupport(false)
                        .enableVideoPicker(true)
                        .enableDocSupport(false)
                        .enableImagePicker(false)
                        .pickPhoto(Message_Compose.this);
                // This flag is set after the picker call, but the picker's result comes back later
                // through onActivityResult. That handler reads the value set here and marks the
                // attachment as video only when a video is picked.
                isVideoPicking = true;
            }
        });
    }

    /**
     * Loads recipients and fills the views once the host activity exists. It then installs the
     * back handler that MainActivity calls in place of the default back action.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // loadPersonList sets mPersons from the local cache and then calls populateViews, which
        // relies on that list being in place.
        loadPersonList();

        mMainActivity.isBackPressedStatus = false;
        // Saves a draft unless the screen came from one, then clears itself from the activity
        // before removing the fragment so the handler cannot fire twice.
        mBackClickListener = new OnFragmentBackClickListener() {
            @Override
            public void onBackPressed(String fragmentName) {
                if (!isDraft) {
                    if (messageET != null) {
                        AppUtils.hideKeyBoard(mMainActivity, messageET);
                        saveMessageToDraft();
                    }
                }
                // Marking back as handled and unregistering before removeFragment keeps the
                // activity from routing the same back press here again.
                mMainActivity.isBackPressedStatus = true;
                mMainActivity.setFragmentBackClickListener(null);
                mMainActivity.removeFragment();
            }
        };
        mMainActivity.setFragmentBackClickListener(mBackClickListener);
    }

    /**
     * Applies the opened draft to the fields, wires Send and Cancel, and then builds the recipient
     * field from mPersons.
     */
    @Override
    protected void populateViews() {
        super.populateViews();

        if (mRootView != null) {

            if (draftMessage != null) {
                draftMessageID = draftMessage.getDraftMessageID();
                mDraftMessageList = draftMessage.getDraftMessagesList();
                if (mDraftMessageList != null) {
                    // Draft recipients are appended to the cached suggestions. They are not added
                    // as tokens, so messageReceiverSet stays empty until the user selects names.
                    if (mPersons == null)
                        mPersons = new ArrayList<>();

                    for (DraftMessage dM : mDraftMessageList) {
                        String id = dM.getMessageReceiverID();
                        String name = dM.getMessageReceiverName();
                        // Entries missing either an ID or a name are skipped, because a User
                        // without both could not be shown or addressed.
                        if (AppUtils.stringNotEmpty(id) && AppUtils.stringNotEmpty(name)) {
                            User p = new User();
                            p.setUserID(id);
                            p.setName(name);
                            mPersons.add(p);
                        }

                    }
                }

                // The subject and body are restored only when non-empty, with the cursor set to
                // the text's end for each.
                if (AppUtils.stringNotEmpty(draftMessage.getDraftMessageSubject())) {
                    subjectET.setText(draftMessage.getDraftMessageSubject());
                    Editable etext = subjectET.getText();
                    android.text.Selection.setSelection(etext, draftMessage.getDraftMessageSubject().length());//move cursor to end
                }

                if (AppUtils.stringNotEmpty(draftMessage.getDraftMessageBody())) {
                    messageET.setText(draftMessage.getDraftMessageBody());
                    Editable etext = messageET.getText();
                    android.text.Selection.setSelection(etext, draftMessage.getDraftMessageBody().length());//move cursor to end
                }


                // Set after the fields are restored so Back and Cancel leave the existing draft
                // alone.
                isDraft = true;
            }

            // Send hides the keyboard and then runs the validation chain in sendMessageToMany.
            sendMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.hideKeyBoard(getActivity(), messageET);
                    sendMessageToMany();
                }
            });


            // Cancel behaves the same as the registered back handler: it saves a draft for new
            // messages, unregisters the handler and removes the fragment.
            cancelMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    if (!isDraft) {
                        if (messageET != null) {
                            AppUtils.hideKeyBoard(getActivity(), messageET);
                            saveMessageToDraft();
                        }
                    }

                    mMainActivity.isBackPressedStatus = true;
                    mMainActivity.setFragmentBackClickListener(null);
                    mMainActivity.removeFragment();
                }
            });

            // Called last so the suggestion adapter sees both the cached users and the draft
            // recipients added above.
            initUser();
        }
    }

    /**
     * Opens the crop screen with guidelines shown, skipping a null URI or one whose string form is
     * empty.
     */
    private void startCropImage(@Nullable Uri uri) {

        if (uri != null && AppUtils.stringNotEmpty(uri.toString()))
            CropImage.activity(uri)
                    .setGuidelines(CropImageView.Guidelines.ON)
                    .start(getContext(), this);

    }

    /**
     * Handles picker and crop results, ignoring any result that is not RESULT_OK. Each branch sets
     * selectedFilePath and isVideoSelected and updates the attachment preview and file name label.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // 233: photo/video picked from the file picker
            if (requestCode == 233) {
                if (data != null) {
                    filePathList = new ArrayList<>();
                    // The picker returns a list, but only the first path is used because every
                    // picker is launched with a max count of 1.
                    filePathList.addAll(data.<String>getStringArrayListExtra("SELECTED_PHOTOS"));
                    if (filePathList.size() > 0 && AppUtils.stringNotEmpty(filePathList.get(0))) {

                        // A video pick keeps the original path without cropping. An image pick
                        // continues to the crop screen.
                        if (isVideoPicking) {
                            selectedFilePath = filePathList.get(0);
                            isVideoSelected = true;
                            try {
                                File file = new File(selectedFilePath);
                                // The size is computed in whole megabytes by integer division. For
                                // example, exactly 524,288,000 bytes gives 500, which is not above
                                // the limit and is accepted, while 501 MB is rejected.
                                if ((file.length() / (1024 * 1024)) > 500) {
                                    Toast.makeText(mMainActivity, "File is too large to be uploaded, please select a video of size less than 500MB", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            } catch (Exception e) {
                                System.out.println("File not found : " + e.getMessage() + e);
                            }

                            // The preview uses a system-generated mini thumbnail of the video's
                            // frame.
                            attachmentIV.setImageBitmap(ThumbnailUtils.createVideoThumbnail(selectedFilePath, MediaStore.Images.Thumbnails.MINI_KIND));
                            // Shows only the file name after the last slash; for example,
                            // "/sdcard/DCIM/a.mp4" becomes "a.mp4".
                            filePathTv.setText(selectedFilePath.substring(selectedFilePath.lastIndexOf("/") + 1));
                            // The listener checks isVideoSelected at click time, so after a later
                            // image or document pick, tapping the preview no longer opens the
                            // player.
                            attachmentIV.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (isVideoSelected) {
                                        Intent videoIntent = new Intent(mMainActivity, VideoFullScreen.class);
                                        videoIntent.putExtra("videoUrl", selectedFilePath);
                                        startActivity(videoIntent);
                                    }
                                }
                            });

                        } else
                            CropImage.activity(FileProvider.getUriForFile(getActivity(), "com.vawsumlite.peltavio.fileprovider", new File(filePathList.get(0)))).setGuidelines(CropImageView.Guidelines.ON)
                                    .start(getContext(), this);

                    }

                }
            } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {

                // The crop library's result is read from the returned intent; a null result leaves
                // the current attachment unchanged.
                CropImage.ActivityResult result = CropImage.getActivityResult(data);


                if (result != null) {

                    // The cropped file is compressed, and selectedFilePath becomes the compressed
                    // copy's path rather than the cropped one.
                    selectedFilePath = new ImageCompressor(getActivity()).compressImage(result.getUri().getPath());

                    if (AppUtils.stringNotEmpty(selectedFilePath)) {
                        // Clearing the video flag here matters because send uses it to choose the
                        // video checks and passes it to the upload call.
                        isVideoSelected = false;
                        setThumbnail(selectedFilePath);
                        filePathTv.setText(selectedFilePath.substring(selectedFilePath.lastIndexOf("/") + 1, selectedFilePath.length()));

                    }
                }
            // 234: document picked from the file picker
            } else if (requestCode == 234) {
                // Documents are kept as picked, with no cropping or compression.
                if (data != null) {
                    filePathList = new ArrayList<>();
                    filePathList.addAll(data.<String>getStringArrayListExtra("SELECTED_DOCS"));
                    if (filePathList.size() > 0 && AppUtils.stringNotEmpty(filePathList.get(0))) {
                        selectedFilePath = filePathList.get(0);
                        isVideoSelected = false;
                        // Documents have no thumbnail; AppUtils.getDrawableId picks an icon based
                        // on the path.
                        attachmentIV.setImageDrawable(ContextCompat.getDrawable(getActivity(), AppUtils.getDrawableId(selectedFilePath)));
                        filePathTv.setText(selectedFilePath.substring(selectedFilePath.lastIndexOf("/") + 1, selectedFilePath.length()));
                    }

                }
            }
        }


    }

    /**
     * Resolves a content URI to a file path through FetchPath, then hands that path to
     * ImageResizer for compression and returns the new path.
     */
    @NonNull
    private String getCompressedImagePath(@NonNull Uri uri) throws IOException {
        String bmpName = FetchPath.getPath(getContext(), uri);
        ImageResizer.ImageDimensions.getImageDimensions(bmpName);
        return ImageResizer.compressImage(bmpName);
    }

    /**
     * Scales the image to a width of 256 pixels and keeps the aspect ratio. For example, 1024×768
     * gives a ratio of 0.75 and a 256×192 preview.
     */
    private void setThumbnail(String selectedFilePath) {
        Bitmap b = BitmapFactory.decodeFile(selectedFilePath);
        float bmpWidth = b.getWidth();
        float bmpHeight = b.getHeight();
        final float THUMB_SIZE = 256;
        float scaledWidth = THUMB_SIZE;
        float ratio = bmpHeight / bmpWidth;
        float scaledHeight = THUMB_SIZE * ratio;

        Bitmap scaled = Bitmap.createScaledBitmap(b, (int) scaledWidth, (int) scaledHeight, false);
        attachmentIV.setImageBitmap(scaled);

        // createScaledBitmap can return the source itself when the size already matches, so
        // recycling is done only when a new bitmap was made.
        if (scaled != b)
            b.recycle();
    }

    /**
     * Matches the lower-cased file extension against a fixed list of image types; for example,
     * "PHOTO.JPG" gives "jpg", which matches.
     */
    private boolean isImage(@NonNull String selectedFilePath) {
        String ext = AppUtils.getExtension(new File(selectedFilePath));
        final String[] imgExt = {"png", "jpg", "jpeg", "webp", "gif", "bmp"};

        ext = ext.toLowerCase();

        return (Arrays.asList(imgExt).contains(ext));
    }

    /**
     * Sets up the recipient token field. With no suggestions, nothing is configured and
     * messageReceiverSet stays null.
     */
    private void initUser() {

        if (mPersons != null && mPersons.size() > 0) {

            // Get the reference of ContactsCompletionView
            completionView = (ContactsCompletionView) mRootView.findViewById(R.id.searchView);
            // The view rejects a second token for the same user. The receiver list itself does not
            // remove duplicates.
            completionView.allowDuplicates(false);
            completionView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(completionView, InputMethodManager.SHOW_IMPLICIT);
                    }
                }
            });

            nameAdapter = new AdapterComposeMessage(mMainActivity, mPersons);

            // Each edit re-filters nameAdapter with the current text so the suggestion list
            // follows typing.
            completionView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (nameAdapter != null)
                        nameAdapter.getFilter().filter(s);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });


            // Renders each suggestion row with an avatar, name, class, section, linked child or
            // parent, and designation.
            adapter = new FilteredArrayAdapter<User>(mMainActivity.getApplicationContext(), R.layout.peltavio_search_user_pop_up_row, mPersons) {
                @Override
                @NonNull
                public View getView(int position, @Nullable View convertView, ViewGroup parent) {
                    // Recycled rows are reused, so every field below is set or hidden on each call
                    // to clear values left from another user.
                    if (convertView == null) {
                        LayoutInflater l = (LayoutInflater) getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                        convertView = l.inflate(R.layout.peltavio_search_user_pop_up_row, parent, false);
                    }


                    User p = getItem(position);

                    // Photo values containing neither marker are treated as file names and joined
                    // to a fixed base path. Other values load as full URLs, and an empty value
                    // shows the placeholder.
                    if (AppUtils.stringNotEmpty(p.getUserProfilePhoto())) {
                        if (!p.getUserProfilePhoto().contains("cloudinary") && !p.getUserProfilePhoto().contains("institution"))
                            Picasso.with(getContext()).load("https://photos.school.example/profile_photo/" + p.getUserProfilePhoto()).placeholder(R.drawable.profile_place_holder).error(R.drawable.profile_place_holder).into(((CircularImageView) convertView.findViewById(R.id.profile_avatar)));
                        else
                            Picasso.with(getContext()).load((p.getUserProfilePhoto())).placeholder(R.drawable.profile_place_holder).error(R.drawable.profile_place_holder).into(((CircularImageView) convertView.findViewById(R.id.profile_avatar)));
                    } else {
                        Picasso.with(getContext()).load(R.drawable.profile_place_holder).error(R.drawable.profile_place_holder).into(((CircularImageView) convertView.findViewById(R.id.profile_avatar)));
                    }

                    // The avatar is forced to 200×200 pixels with no border, whatever the row
                    // layout declares.
                    LinearLayout.LayoutParams profilePicParams = new LinearLayout.LayoutParams(200, 200);
                    convertView.findViewById(R.id.profile_avatar).setLayoutParams(profilePicParams);
                    convertView.findViewById(R.id.parent_layout).setPadding(5, 5, 5, 5);
                    ((CircularImageView) convertView.findViewById(R.id.profile_avatar)).setBorderWidth(0);

                    ((TextView) convertView.findViewById(R.id.profileNameTV)).setText(p.getUserName());
                    if (AppUtils.stringNotEmpty(p.getClassName()))
                        ((TextView) convertView.findViewById(R.id.className)).setText("Class: " + p.getClassName());
                    else
                        ((TextView) convertView.findViewById(R.id.className)).setText("Class: N/A");

                    convertView.findViewById(R.id.associatedName).setVisibility(View.VISIBLE);
                    if (AppUtils.stringNotEmpty(p.getSectionName()))
                        ((TextView) convertView.findViewById(R.id.sectionName)).setText("Section: " + p.getSectionName());
                    else
                        ((TextView) convertView.findViewById(R.id.sectionName)).setText("Section: N/A");

                    // The child name takes priority over the parent name; when neither is present,
                    // the line is hidden.
                    if (AppUtils.stringNotEmpty(p.getChildName()))
                        ((TextView) convertView.findViewById(R.id.associatedName)).setText("Child Name: " + p.getChildName());
                    else if (AppUtils.stringNotEmpty(p.getParentName()))
                        ((TextView) convertView.findViewById(R.id.associatedName)).setText("Parent Name: " + p.getParentName());
                    else
                        convertView.findViewById(R.id.associatedName).setVisibility(View.GONE);
                    ((TextView) convertView.findViewById(R.id.profileTypeFooterTV)).setText("(" + p.getDesignation() + ")");

                    // The designation text is set before this check, so an empty designation is
                    // hidden here rather than showing empty parentheses.
                    if (AppUtils.stringNotEmpty(p.getDesignation()))
                        convertView.findViewById(R.id.profileTypeFooterTV).setVisibility(View.VISIBLE);
                    else
                        convertView.findViewById(R.id.profileTypeFooterTV).setVisibility(View.GONE);


                    return convertView;
                }

                // Keeps users whose name starts with the typed text, ignoring case; for example,
                // "ann" keeps "Anna Smith" but not "Joanne".
                @Override
                protected boolean keepObject(@NonNull User obj, String mask) {
                    mask = mask.toLowerCase();
                    return obj.getUserName().toLowerCase().startsWith(mask);
                }
            };

            if (adapter != null) {
                completionView.setAdapter(nameAdapter);
            }

            // Starts with an empty receiver list, because new tokens are only reported through the
            // listener registered next.
            messageReceiverSet = new ArrayList<String>();
            completionView.setTokenListener(new OnTokenSelection());


        }
    }

    /**
     * Mirrors the token view into messageReceiverSet. Adding a token appends the user's trimmed
     * ID, and removing a token deletes it.
     */
    class OnTokenSelection implements TokenCompleteTextView.TokenListener {

        @Override
        public void onTokenAdded(@NonNull Object token) {
            updateTokenConfirmation(token);

        }

        @Override
        public void onTokenRemoved(@NonNull Object token) {
            if (messageReceiverSet != null) {
                try {
                    // remove(Object) deletes the first matching ID. A non-User token or a null ID
                    // raises an exception, which is caught and logged.
                    messageReceiverSet.remove(((User) token).getUserID().trim());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        private void updateTokenConfirmation(@NonNull Object token) {
            // The ID is trimmed the same way as on removal, so that remove finds the value stored
            // here.
            addRecevierList(((User) token).getUserID().trim());
        }
    }

    /**
     * Any exception while appending is caught and logged, so a failed add leaves the token shown
     * but missing from the receiver list.
     */
    private void addRecevierList(String addedID) {
        try {
            messageReceiverSet.add(addedID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads suggestions only from the local search-users table, with no network call, and then
     * populates the views.
     */
    private void loadPersonList() {

        List<User> cachedUserList = peltavioDataBaseAdapter.fetchSearchUsersDB();
        mPersons = cachedUserList;
        populateViews();


    }

    /**
     * Validates in order: receivers, subject, body, then network. The first failure shows an alert
     * and stops. Video attachments then go through format, size and bitrate checks before a
     * background upload.
     */
    private void sendMessageToMany() {
        AppUtils.hideKeyBoard(getActivity(), messageET);
        String subject = getSubjectText();
        String messageBody = messageET.getText().toString();
        // The path is copied into a final local so the worker threads below use the value from the
        // moment Send was pressed.
        final String filepath = selectedFilePath;


        final Message message = new Message();
        if (messageReceiverSet != null && messageReceiverSet.size() > 0) {

            message.setMutipleReciverID(messageReceiverSet);

            if (AppUtils.stringNotEmpty(subject)) {
                message.setMessageSubject(subject);
                if (AppUtils.stringNotEmpty(messageBody)) {
                    message.setMessageBody(messageBody);
                    if (mMainActivity.isNetWorkAvailble()) {
                        // Video checks apply only when a file is attached and marked as video;
                        // images, documents and empty attachments go straight to upload.
                        if (AppUtils.stringNotEmpty(filepath) && isVideoSelected) {
                            String bitrate = AppUtils.getVideoBitrate(filepath);

                            File file = new File(filepath);
                            // Size in whole megabytes, compared against a 15 MB threshold for the
                            // conversion path.
                            long videofile_length = (file.length() / 1024) / 1024;
                            // The extension is taken from the last dot and compared ignoring case,
                            // so ".3GP" is also refused.
                            if ((filepath.substring(filepath.lastIndexOf("."))).equalsIgnoreCase(".3gp")) {
                                if (!getActivity().isFinishing()) {
                                    Toast.makeText(getActivity(), R.string.video_not_supported, Toast.LENGTH_SHORT).show();
                                }
                            } else if (filepath.substring(filepath.lastIndexOf(".")).equalsIgnoreCase(".mpg")) {
                                if (!getActivity().isFinishing()) {
                                    Toast.makeText(getActivity(), R.string.mpg_not_supported, Toast.LENGTH_SHORT).show();

                                }
                            } else if (videofile_length > 15 && bitrate != null && Integer.parseInt(bitrate) > 1300000) {
                                // Large, high-bitrate video: let the user pick a target format before converting
                                FragmentManager fm;
                                fm = mMainActivity.getSupportFragmentManager();
                                // Once the user picks a target bitrate and resolution, this
                                // dismisses the selector and converts the video on a worker
                                // thread. On success it uploads the converted cache file; on
                                // failure it stops the loader. For example, a 20 MB video at
                                // 2,000,000 bps opens this selector, while the same size at
                                // 1,000,000 bps uploads directly.
                                mDialog = new VideoFormatSelector(new OnItemClickListener() {
                                    @Override
                                    public void onItemClicked(final int videoBitrate, final String videoResolution) {
                                        Message_Compose.this.mDialog.dismiss();
                                        mMainActivity.showLoaderWithText("Sending message...");
                                        new Thread(new Runnable() {

                                            @Override
                                            public void run() {
                                                // Conversion runs in the worker thread, and the
                                                // output path is read from
                                                // MediaController.cachedFile afterward.
                                                boolean isConverted = MediaController.getInstance().convertVideo(filepath, videoBitrate, videoResolution);
                                                if (isConverted) {
                                                    message.setpath(MediaController.cachedFile.getPath());
                                                    uploadMessageToServer(message);
                                                } else {
                                                    mMainActivity.cancelLoaderWithText();
                                                    mMainActivity.alertShort("Sorry !!! Failed to sent");
                                                }
                                            }
                                        }).start();
                                    }
                                });
                                // The selector receives the original video path under "videoPath".
                                Bundle b = new Bundle();
                                b.putString("videoPath", selectedFilePath);
                                mDialog.setArguments(b);
                                mDialog.setCancelable(true);

                                // Showing only when not already visible keeps repeated Send taps
                                // from stacking selector dialogs.
                                if (!mDialog.isVisible()) {
                                    mDialog.show(fm, "VideoFormatSelector");
                                }
                            } else {
                                // Videos under the threshold, or with an unknown bitrate, are
                                // uploaded unchanged.
                                message.setpath(filepath);
                                mMainActivity.showLoaderWithText("Sending message...");
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        uploadMessageToServer(message);
                                    }
                                }).start();
                            }


                        } else {
                            // This branch also covers having no attachment, in which case the path
                            // passed on is null.
                            message.setpath(filepath);
                            mMainActivity.showLoaderWithText("Sending message...");
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    uploadMessageToServer(message);
                                }
                            }).start();
                        }

                    } else {
                        mMainActivity.alertNoInternet();
                    }
                } else {
                    mMainActivity.alertShort("Please enter message body");
                }

            } else {
                mMainActivity.alertShort("Please enter subject");
            }
        } else {
            mMainActivity.alertShort("Please specify receiver");
        }
    }

    /**
     * Runs on a worker thread. It sets the sender and the optional draft ID, uploads, and then
     * posts the toast and navigation to the main thread. Nothing is sent when loggedInUserID is
     * empty.
     */
    private void uploadMessageToServer(final Message message) {
        try {
            if (AppUtils.stringNotEmpty(loggedInUserID)) {

                message.setMessageSenderID(loggedInUserID);
                if (AppUtils.stringNotEmpty(draftMessageID))
                    message.setMessageID(draftMessageID);
                // The video flag goes with the request so the API can treat the attachment as
                // video.
                final String jsonResponse = ApiCallLegacy.sendMessage(message, isVideoSelected);

                // The loader is dismissed before the response is checked, so it also closes when
                // the response is empty.
                mMainActivity.cancelLoaderWithText();
                if (AppUtils.stringNotEmpty(jsonResponse)) {
                    Gson gson = new Gson();
                    final DefaultResponse response = gson.fromJson(jsonResponse, DefaultResponse.class);
                    // Toasts and screen changes must run on the main thread, and this method runs
                    // on a worker thread.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        public void run() {

                            Toast.makeText(mMainActivity, response.getMessage(), Toast.LENGTH_SHORT).show();
                            if (response.isOk()) {
                                // When message approval is on and the user type is not "3", the
                                // user goes to the home screen; otherwise the sent mail list is
                                // shown.
                                if (MainActivity.hasMessageApproval && !(MainActivity.mAct.getUserType().equals("3"))) {

                                    mMainActivity.showHomeScreen();
                                } else {
                                    mMainActivity.showSentMail();
                                }
                            }
                        }
                    });

                }

            }
        } catch (Exception e) {
            // Any failure, including a JSON parse error, shows a failure alert and dismisses the
            // loader.
            e.printStackTrace();
            mMainActivity.alertShort("Sorry !!! Failed to sent");
            mMainActivity.cancelLoaderWithText();

        }
    }

    /**
     * Saves a draft on the server in the background, but only when the trimmed body is non-empty,
     * a user is logged in and a network is available. A subject alone is not saved.
     */
    private void saveMessageToDraft() {

        String messageBody = messageET.getText().toString().trim();

        if (AppUtils.stringNotEmpty(messageBody)) {
            String subject = getSubjectText();
            if (AppUtils.stringNotEmpty(loggedInUserID)) {
                final Message message = new Message();
                message.setLoggedInUserID(loggedInUserID);
                message.setMessageSubject(subject);
                message.setMessageBody(messageBody);
                if (AppUtils.stringNotEmpty(messageReceiverID)) {
                    message.setMessageRecevierID(messageReceiverID);
                } else {
                    message.setMessageRecevierID("");
                }

                // Receivers are sent as null rather than as an empty list when no token has been
                // chosen.
                if (messageReceiverSet != null && messageReceiverSet.size() > 0) {
                    message.setMutipleReciverID(messageReceiverSet);
                } else {
                    message.setMutipleReciverID(null);
                }

                if (AppUtils.isNetworkAvailable(mMainActivity.getApplicationContext())) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // userType is read inside the worker thread, so an empty value
                                // skips the call silently.
                                if (AppUtils.stringNotEmpty(userType)) {

                                    String serverResponse = ApiCallLegacy.saveMessageToDraft(message, userType);

                                    // The API returns "404" or "500" as failure strings; any other
                                    // response is parsed, and only a status of "1" counts as
                                    // saved.
                                    if (!"404".equals(serverResponse) && !"500".equals(serverResponse)) {
                                        String status = JSONParser.parseSuccessStatus(serverResponse);

                                        if ("1".equals(status)) {
                                            mMainActivity.alertShort("Message Saved to Draft");
                                        }
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }).start();
                }
            }
        } else {
            AppUtils.debug("There's nothing to save");
        }
    }

    /**
     * Posts to the main looper so this can be called from a worker thread. It hides the keyboard
     * for all three input fields, then delegates to the activity's back handling.
     */
    @Override
    protected void removeCurrentFragment() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                AppUtils.hideKeyBoard(mMainActivity, messageET);
                AppUtils.hideKeyBoard(mMainActivity, subjectET);
                AppUtils.hideKeyBoard(mMainActivity, completionView);
                mMainActivity.onBackPressed();
            }
        });

    }

    /**
     * Unregisters the back handler and marks back as handled while the screen is hidden; onResume
     * restores both.
     */
    @Override
    public void onStop() {
        super.onStop();
        mMainActivity.isBackPressedStatus = true;
        mMainActivity.setFragmentBackClickListener(null);
        hideKeyBoard(mRootView);

    }


    /**
     * Trims the subject and upper-cases its first character; for example, "  hello " becomes
     * "Hello", and blank input becomes "".
     */
    @NonNull
    private String getSubjectText() {
        String str = subjectET.getText().toString().trim();
        return (str != null && !str.isEmpty()) ? str.substring(0, 1).toUpperCase() +
                str.substring(1, str.length()) : "";
    }

    /**
     * Shows the Up arrow in the action bar when one exists.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mMainActivity.getSupportActionBar() != null)
            mMainActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // onStop drops the back listener, so it is registered again whenever the screen returns,
        // for example from a picker or the crop screen.
        mMainActivity.isBackPressedStatus = false;
        mMainActivity.setFragmentBackClickListener(mBackClickListener);
    }

}
