/*
 * Lets a user choose recipients from their friend list, write a subject and body, attach one
 * image, document or video, and then send the message or save it as a draft. After the activity is
 * created, loadPersonList fetches the friends on a worker thread and posts populateViews to the
 * main thread. populateViews turns each person into a selectable User, restores any draft passed
 * in the arguments, and wires the send, cancel and recipient controls. Picked attachments come
 * back through onActivityResult: images are cropped and compressed, videos are size-checked, and
 * documents only get an icon. Sending checks recipients, subject and body, may re-encode a large
 * video, and then calls uploadMessageToServer off the main thread, which posts the result back to
 * the main thread.
 */
package com.peltavio.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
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
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.activities.VideoFullScreen;
import com.peltavio.adapter.DialogUserSelectorAdapter;
import com.peltavio.adminApproval.MessageApproval.models.DefaultResponse;
import com.peltavio.api.ApiCallLegacy;
import com.peltavio.api.JSONParser;
import com.peltavio.bean.DraftMessage;
import com.peltavio.bean.Message;
import com.peltavio.bean.Person;
import com.peltavio.bean.User;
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

import static android.app.Activity.RESULT_OK;

/**
 * Relies on AppBaseFragment for mMainActivity and hideKeyBoard, and overrides its initViews,
 * populateViews and removeCurrentFragment hooks. onCreate retains the instance, so every field
 * below keeps its value across a configuration change.
 */
public class Message_Custom_Compose extends AppBaseFragment{

    private static final String TAG = Message_Custom_Compose.class.getCanonicalName();
    private View rootView;
    private TextView filePathTv;
    private ImageView attachmentIV;
    /**
     * Looked up by tag in onCreateView. When it exists, the options menu is cleared and the action
     * bar shows a plain "Message" title; when it is null, both steps are skipped.
     */
    private Search_Profile searchFragment;
    /**
     * Path of the current attachment, which is read when the message is sent. Each branch of
     * onActivityResult overwrites it, and an empty list from the picker sets it to an empty
     * string.
     */
    private String selectedFilePath;
    private Button cancelMessage;
    /**
     * Compared against the literal codes "3" to "7" to choose the selection mode and how drafts
     * record their receivers.
     */
    private String userType = "";
    private @Nullable
    ArrayList<Person> personList;
    private EditText messageET;
    private EditText subjectET;
    /**
     * Stays empty unless a draft was opened. When it is set, each send stamps it onto the outgoing
     * Message as its message ID.
     */
    private String draftMessageID = "";
    private ArrayList<DraftMessage> mDraftMessageList;
    private TextView userSelectorTV;
    /**
     * Kept as a field so the bitrate dialog's callback can dismiss the same instance it was shown
     * from.
     */
    private VideoFormatSelector mDialog;
    private ListView mGroupListView;
    private Button btn_upload;
    /**
     * Built once from personList in populateViews. The selector dialog, the label and the send
     * paths all read and change the same User objects, so selections persist between dialog
     * openings.
     */
    private ArrayList<User> mUsers;
    private DialogUserSelectorAdapter dialogUserSelectorAdapter;
    private @Nullable DraftMessage draftMessage = null;
    /**
     * When true, pressing cancel leaves the screen without saving another draft.
     */
    private boolean isDraft = false;
    private Button sendMessage;
    private String loggedInUserID = "";
    /**
     * Set from userType in onCreateView. When false, the list acts like radio buttons and the
     * select-all control is hidden.
     */
    private boolean multiSelection = false;
    /**
     * Refers to the select-all icon of the dialog that is currently open. refreshAdapter and the
     * select-all listener use it to show the checked or unchecked drawable.
     */
    private ImageView mGroupSelectionAll;
    /**
     * Starts true and gates whether initViews wires the upload button, the attachment preview and
     * the file name label.
     */
    private boolean canUploadFile = true;
    /**
     * pWrite and pCamera only ever change from false to true, so a grant from an earlier request
     * still counts in later permission results.
     */
    private boolean pWrite = false;
    private boolean pCamera = false;
    /**
     * Tracks whether every user is selected. It drives the select-all icon and decides whether the
     * next tap on that icon selects or clears everyone.
     */
    private boolean isSelectedAllUsers = false;
    /**
     * Reset to false each time the attachment dialog opens and set to true only by the video
     * option. The picker returns both images and videos through the same result code, so this flag
     * is what tells them apart.
     */
    private boolean isVideoPicking;
    /**
     * Whether the current attachment is a video; set only when a pick comes back. It is passed to
     * the send call.
     */
    private boolean isVideoSelected;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        userType = mMainActivity.getUserType();
        loggedInUserID = MainActivity.getUserId_2();
        searchFragment = (Search_Profile) mMainActivity.getMainFragmentManager()
                .findFragmentByTag("PELTAVIO_SEARCH_USER_FRAGMENT");
        // The menu is cleared and the action bar restyled only over the search fragment.
        setHasOptionsMenu(searchFragment != null);
        // Reading the arguments assumes the fragment was given a Bundle. A missing "draft_message"
        // entry yields null, which means a new message rather than a draft.
        draftMessage = (DraftMessage) getArguments().getSerializable("draft_message");
        rootView = inflater.inflate(R.layout.peltavio_compose_messages_screen_3, null, false);
        // Types 3, 4 and 7 may pick several recipients, while 5 and 6 pick one. Any other type
        // leaves the field unchanged, which is false on a new instance.
        if (userType.equals("4") ) {
            multiSelection = true;
        } else if (userType.equals("7")) {
            multiSelection = true;
        } else if (userType.equals("3")) {
            multiSelection = true;
        }else if (userType.equals("5")) {
            multiSelection = false ;
        }else if (userType.equals("6")) {
            multiSelection = false ;
        }
        // initViews only binds views and the upload button here. The remaining listeners are wired
        // in populateViews once the friend list has loaded.
        initViews();
        return rootView;
    }


    @SuppressLint("InlinedApi")
    private void setupPermissions() {
        // Asks only when AppUtils reports something missing. Request code 1001 is what
        // onRequestPermissionsResult matches before it reopens the attachment dialog.
        if (!AppUtils.hasRequiredPermissions(getContext())) {
            requestPermissions(new String[]{
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1001);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Any result other than RESULT_OK, such as a cancelled picker or crop, falls through, so
        // the current attachment stays as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                    // Reached only after startCropImage. The cropped file is compressed, and the
                    // compressor's output path replaces the raw path set by the picker branch
                    // below.
                    CropImage.ActivityResult result = CropImage.getActivityResult(data);
                    if (result != null) {
                        selectedFilePath = new ImageCompressor(getActivity()).compressImage(result.getUri().getPath());
                        if (AppUtils.stringNotEmpty(selectedFilePath)) {
                            setThumbnail(selectedFilePath);
                            // Shows only the file name. For example, "/storage/pics/img.jpg" has
                            // its last "/" at index 13, so the substring from 14 is "img.jpg".
                            filePathTv.setText(selectedFilePath.substring(
                                    selectedFilePath.lastIndexOf("/") + 1,
                                    selectedFilePath.length()));
                        }
                    }
                    break;
                case 233:
                    if (data != null) {
                        // Only the first path is used because every picker in this class is
                        // limited to one item.
                        selectedFilePath = data.getStringArrayListExtra("SELECTED_PHOTOS").size() > 0
                                ? data.getStringArrayListExtra("SELECTED_PHOTOS").get(0) : "";
                        // Uses the flag set by the dialog option to decide whether this result is
                        // a video or a photo, since both arrive in this case.
                        isVideoSelected = isVideoPicking;
                        if (AppUtils.stringNotEmpty(selectedFilePath)) {
                            if (isVideoSelected) {
                                try {
                                    File file = new File(selectedFilePath);
                                    long fileSizeInBytes = file.length();
                                    // Integer division floors each step. A 629,145,600-byte file
                                    // gives 614,400 KB, then 600 MB, which is over 500 and
                                    // rejected. A 524,287,999-byte file floors to 499 MB and is
                                    // accepted.
                                    long fileSizeInKB = fileSizeInBytes / 1024;
                                    long fileSizeInMB = fileSizeInKB / 1024;
                                    if (fileSizeInMB > 500)
                                    {
                                        Toast.makeText(mMainActivity, "File is too large to be uploaded, "
                                                + "please select a video of size less than 500MB", Toast.LENGTH_SHORT).show();
                                        // This break leaves the whole switch, so the thumbnail,
                                        // the file name and the click listener below are not set.
                                        break;
                                    }
                                } catch (Exception e) {
                                    System.out.println("File not found : " + e.getMessage() + e);
                                }
                                // Builds the preview from a frame of the video through the
                                // platform thumbnail helper instead of decoding the file as a
                                // bitmap.
                                attachmentIV.setImageBitmap(ThumbnailUtils.createVideoThumbnail(selectedFilePath, MediaStore.Video.Thumbnails.MINI_KIND));
                                filePathTv.setText(selectedFilePath.substring(
                                        selectedFilePath.lastIndexOf("/") + 1));
                                attachmentIV.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // Checked at click time because this listener stays on the
                                        // view after a later document pick sets the flag to false;
                                        // tapping then does nothing.
                                        if (isVideoSelected) {
                                            Intent intent = new Intent(mMainActivity, VideoFullScreen.class);
                                            intent.putExtra("videoUrl", selectedFilePath);
                                            startActivity(intent);
                                        }
                                    }
                                });
                            } else {
                                try {
                                    // Non-video picks go through the cropper first. The raw path
                                    // is wrapped in a FileProvider content URI for the crop
                                    // activity, whose result returns through the crop case above.
                                    startCropImage(FileProvider.getUriForFile(getActivity(),
                                            "com.vawsumlite.peltavio.fileprovider", new File(selectedFilePath)));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    break;
                case 234:
                    if (data != null) {
                        selectedFilePath = data.getStringArrayListExtra("SELECTED_DOCS").size() > 0
                                ? data.getStringArrayListExtra("SELECTED_DOCS").get(0) : "";
                        // Documents never count as video, so the send path skips bitrate checks
                        // and passes false to the upload call.
                        isVideoSelected = false;
                        if (AppUtils.stringNotEmpty(selectedFilePath))  {
                            // Chooses an icon from the file path through AppUtils.getDrawableId
                            // instead of rendering the document.
                            attachmentIV.setImageDrawable(ContextCompat.getDrawable(getActivity(),
                                    AppUtils.getDrawableId(selectedFilePath)));
                            filePathTv.setText(selectedFilePath.substring(
                                    selectedFilePath.lastIndexOf("/") + 1,
                                    selectedFilePath.length()));
                        }
                    }
                    break;
            }
        }
    }

    private void startCropImage(@Nullable Uri uri) {
        // A null or empty URI silently skips cropping. Passing this fragment to start makes the
        // crop result arrive in this fragment's onActivityResult.
        if (uri != null && AppUtils.stringNotEmpty(uri.toString())) {
            CropImage.activity(uri).setGuidelines(CropImageView.Guidelines.ON)
                    .start(getContext(), this);
        }
    }

    @NonNull
    private String getCompressedImagePath(@NonNull Uri uri) throws IOException {
        String bmpName = FetchPath.getPath(getContext(), uri);
        ImageResizer.ImageDimensions.getImageDimensions(bmpName);
        return ImageResizer.compressImage(bmpName);
    }

    private boolean isImage(@NonNull String selectedFilePath) {
        // The extension is lowercased before the lookup, so "PHOTO.JPG" matches "jpg", while any
        // extension outside the six listed returns false.
        String ext = AppUtils.getExtension(new File(selectedFilePath));
        final String[] imgExt = new String[]{"png", "jpg", "jpeg", "webp", "gif", "bmp"};
        ext = ext.toLowerCase();
        return Arrays.asList(imgExt).contains(ext);
    }


    private void setThumbnail(String selectedFilePath) {
        // Scales to a fixed width of 256 and keeps the aspect ratio. A 1024x768 image has a ratio
        // of 0.75 and becomes 256x192; a 500x1000 image becomes 256x512.
        Bitmap b = BitmapFactory.decodeFile(selectedFilePath);
        float bmpWidth = b.getWidth();
        float bmpHeight = b.getHeight();
        float scaledWidth = 256;
        float ratio = bmpHeight/bmpWidth;
        float scaledHeight = scaledWidth*ratio;
        Bitmap scaled = Bitmap.createScaledBitmap(b, (int) scaledWidth, (int) scaledHeight, false);
        attachmentIV.setImageBitmap(scaled);
        // createScaledBitmap can return the original when no scaling is needed, so the source is
        // recycled only when it is a different object from the one now displayed.
        if (scaled != b) {
            b.recycle();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1001) {
            // Walks the permissions and results arrays in parallel. Only the camera and
            // write-storage grants are recorded; the read-storage result is not checked.
            for (int i = 0; i < permissions.length; i++) {
                if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[i])) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {

                        pWrite = true;
                    }
                } else if (Manifest.permission.CAMERA.equals(permissions[i])) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        pCamera = true;
                    }
                }
            }
            // The attachment dialog opens again only when both the write and camera flags are set.
            // Otherwise the user must tap upload again.
            if (pWrite && pCamera) {

                showDialogBoxToSharePhoto();
            }
        }
    }

    @Override
    protected void initViews() {
        if (rootView != null) {
            userSelectorTV = rootView.findViewById(R.id.userSelectorTV);
            subjectET = rootView.findViewById(R.id.subjectET);
            messageET = rootView.findViewById(R.id.messageET);
            sendMessage = rootView.findViewById(R.id.sendMessage);
            cancelMessage = rootView.findViewById(R.id.cancelMessage);
            if (canUploadFile) {
                btn_upload = (Button) rootView.findViewById(R.id.btn_upload);
                attachmentIV = rootView.findViewById(R.id.attachmIV);
                filePathTv = rootView.findViewById(R.id.fileTv);

                btn_upload.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(@NonNull View view) {
                        // Permission is checked on every tap. Either the dialog opens at once, or
                        // the request runs and its result handler opens the dialog.
                        if (AppUtils.hasRequiredPermissions(view.getContext())) {
                            showDialogBoxToSharePhoto();
                        } else {
                            setupPermissions();
                        }

                    }
                });
            }
        }
    }

    /**
     * Builds a full-width sheet with three pick options. Each option dismisses the sheet and opens
     * the file picker limited to one item, and the item comes back through onActivityResult.
     */
    private void showDialogBoxToSharePhoto(){
        final Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.peltavio_add_file_dialog_pop_up);
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setCancelable(true);
        dialog.show();
        // Cleared on every opening so a photo pick is not mistaken for a video because of an
        // earlier video choice.
        isVideoPicking = false;
        TextView takePicFromCamTV = (TextView) dialog.findViewById(R.id.takePicFromCamTV);
        // The camera option is hidden, leaving only the image, file and video choices.
        takePicFromCamTV.setVisibility(View.GONE);

        TextView tvSelectImage = dialog.findViewById(R.id.tvUploadImage);
        tvSelectImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Only the image picker is enabled. Its result is handled in the case that reads
                // the "SELECTED_PHOTOS" list and leads to the crop step.
                FilePickerBuilder.getInstance().setMaxCount(1)
                        .showFolderView(true)
                        .enableCameraSupport(false)
                        .enableImagePicker(true)
                        .enableDocSupport(false)
                        .enableVideoPicker(false)
                        .pickPhoto(Message_Custom_Compose.this);
            }
        });

        TextView tvSelectFile = dialog.findViewById(R.id.tvUploadFile);
        tvSelectFile.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Only documents are enabled, and pickFile returns the "SELECTED_DOCS" list
                // handled in the document case.
                FilePickerBuilder.getInstance().setMaxCount(1)
                        .enableCameraSupport(false)
                        .enableVideoPicker(false)
                        .enableDocSupport(true)
                        .enableImagePicker(false)
                        .pickFile(Message_Custom_Compose.this);
            }
        });
        TextView tvUploadVideo = dialog.findViewById(R.id.tvUploadVideo);
        tvUploadVideo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                FilePickerBuilder.getInstance().setMaxCount(1)
                        .enableCameraSupport(false)
                        .enableVideoPicker(true)
                        .enableDocSupport(false)
                        .enableImagePicker(false)
                        .pickPhoto(Message_Custom_Compose.this);
                // The flag is set after the picker starts, which still works because
                // onActivityResult runs on the main thread after this click handler returns.
                isVideoPicking = true;
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment instance across configuration changes, so the loaded users,
        // selections and attachment path are not lost on rotation.
        setRetainInstance(true);
    }

    @Override
    @SuppressLint("NewApi")
    public void onCreateOptionsMenu(@Nullable Menu menu,
                                    MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // A null menu skips both clearing and the action bar restyle. In practice the restyle also
        // runs from onResume.
        if (menu != null) {
            menu.clear();
            setCustomizedActionBar();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies the action bar style again each time the fragment resumes, in case another
        // screen changed it meanwhile.
        setCustomizedActionBar();
    }

    private void setCustomizedActionBar() {
        // All action bar changes apply only when the search fragment was found. Otherwise the bar
        // is left as it was.
        if (searchFragment != null) {
            mMainActivity.getSupportActionBar().setCustomView(null);
            mMainActivity.getSupportActionBar().setTitle("Message");
            mMainActivity.getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME
                    | ActionBar.DISPLAY_HOME_AS_UP
                    | ActionBar.DISPLAY_SHOW_TITLE);
            mMainActivity.getSupportActionBar().setDisplayShowHomeEnabled(true);
            mMainActivity.getSupportActionBar().setDisplayShowTitleEnabled(true);
            mMainActivity.getSupportActionBar().setDisplayShowCustomEnabled(false);
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts the friend fetch. populateViews runs only when that fetch succeeds, so the send,
        // cancel and recipient listeners are not wired until then.
        loadPersonList();

    }

    private void showSelectUserDialog() {

        // A new dialog is built on each tap, but it lists the shared mUsers, so earlier selections
        // show up already checked.
        final Dialog dialog = new Dialog(mMainActivity);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_user_select_pop_up);
        dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setCancelable(true);

        dialog.show();

        dialog.findViewById(R.id.ok).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        ImageView cbGroupSelectionAll = dialog.findViewById(R.id.cbGroupSelectionAll);
        // Both branches store the icon in mGroupSelectionAll so that refreshAdapter and
        // populateUserAdapter can reach it. It is shown only in multi-selection mode, with its
        // state taken from isSelectedAllUsers.
        if (multiSelection) {
            mGroupSelectionAll = cbGroupSelectionAll;
            cbGroupSelectionAll.setVisibility(View.VISIBLE);
            if (isSelectedAllUsers) {
                mGroupSelectionAll.setImageResource(R.drawable.checkmark_green_on);

            } else {
                mGroupSelectionAll.setImageResource(R.drawable.checkmark_green_off);
            }
        } else {
            mGroupSelectionAll = cbGroupSelectionAll;
            cbGroupSelectionAll.setVisibility(View.GONE);
        }

        ListView group_list = dialog.findViewById(R.id.group_list);

        // Stored in a field because populateUserAdapter attaches the adapter and the row listener
        // to whichever list this dialog holds.
        mGroupListView = group_list;
        populateUserAdapter();
    }

    private void populateUserAdapter() {
        if (multiSelection) {
            // Flips every user at once. If all are selected it clears them all; otherwise it
            // selects all of them, including any that were already picked one by one.
            mGroupSelectionAll.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!isSelectedAllUsers) {
                        for (User u : mUsers) {
                            u.setSelected(true);
                        }
                        isSelectedAllUsers = true;
                        mGroupSelectionAll.setImageResource(R.drawable.checkmark_green_on);
                    } else {
                        for (User u : mUsers) {
                            u.setSelected(false);
                        }
                        isSelectedAllUsers = false;
                        mGroupSelectionAll.setImageResource(R.drawable.checkmark_green_off);
                    }
                    refreshAdapter();

                }
            });
        }

        // Each dialog gets a new adapter over the same mUsers list, and refreshAdapter notifies
        // whichever adapter was created last.
        dialogUserSelectorAdapter = new
                DialogUserSelectorAdapter(mMainActivity, mUsers);
        mGroupListView.setAdapter(dialogUserSelectorAdapter);
        mGroupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                User user = mUsers.get(position);
                if (user != null) {
                    // Tapping a selected row clears it. Tapping an unselected row selects it, and
                    // in single-selection mode also clears every other row. For example, with A
                    // selected, tapping C leaves only C selected.
                    if (user.isSelected()) {
                        user.setSelected(false);
                    } else {
                        user.setSelected(true);
                        if (!multiSelection) {
                            int size = mUsers.size();
                            for (int i = 0; i < size; i++) {
                                if (i != position)
                                    mUsers.get(i).setSelected(false);
                            }
                        }
                    }
                    refreshAdapter();
                }
            }
        });
    }

    private void refreshAdapter() {
        // Posted to the main looper so the adapter and views are always updated on the UI thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                dialogUserSelectorAdapter.notifyDataSetChanged();
                if (multiSelection) {
                    // i counts selected users starting from 1, so it equals the list size only
                    // when the last of all the users is selected. Any unselected user sets the
                    // icon off. With three users all selected, i reaches 3 on the third and the
                    // icon turns on. An empty list leaves both the flag and the icon unchanged.
                    int i = 1;
                    for (User u : mUsers) {
                        if (u.isSelected()) {
                            if (i == mUsers.size()) {
                                System.out.println("Selected All");
                                isSelectedAllUsers = true;
                                mGroupSelectionAll.setImageResource(R.drawable.checkmark_green_on);
                            }
                            i++;
                        } else {
                            isSelectedAllUsers = false;
                            mGroupSelectionAll.setImageResource(R.drawable.checkmark_green_off);
                            System.out.println("UnSeleted Group:" + u.getUserName());
                        }
                    }

                }

                // The label shown on the compose screen changes together with the dialog, so it
                // always reflects the current selection.
                updateUserSelectorTV();

            }
        });
    }

    private void updateUserSelectorTV() {
        ArrayList<User> selectedUsers = getSelectedUsers();
        // A null or empty selection falls to the else branch, which blanks the text and shows the
        // "Select Users" hint.
        if (selectedUsers != null && selectedUsers.size() > 0) {
            if (selectedUsers.size() == 1) {
                userSelectorTV.setText(selectedUsers.get(0).getUserName());
                userSelectorTV.setTextColor(mMainActivity.getResources().getColor(R.color.black1));
            } else {
                // With three users selected the text reads "FirstName + 2 More". Both spans start
                // at the end of the first name, so only " + 2 More" is blue and bold.
                SpannableString descripction = new SpannableString(
                        selectedUsers.get(0).getUserName() + " + " + (selectedUsers.size() - 1) + " More");
                descripction.setSpan(new ForegroundColorSpan(mMainActivity.getResources().getColor(R.color.blue2)),
                        selectedUsers.get(0).getUserName().length(), descripction.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                descripction.setSpan(new StyleSpan(Typeface.BOLD), selectedUsers.get(0).getUserName().length(),
                        descripction.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                userSelectorTV.setText(descripction);
            }
        } else {

            userSelectorTV.setText("");
            userSelectorTV.setHint("Select Users");
        }
    }

    private @Nullable
    ArrayList<User> getSelectedUsers() {
        // Returns null when the users have not loaded and an empty list when none is selected.
        // Callers check for both cases.
        ArrayList<User> users = null;
        if (mUsers != null) {
            users = new ArrayList<>();
            for (User u : mUsers) {
                if (u.isSelected()) {
                    users.add(u);
                }
            }
        }
        return users;
    }

    @Override
    protected void populateViews() {
        super.populateViews();
        if (rootView != null) {
            // Users are built only while mUsers is null, so calling this again does not rebuild
            // the list or wipe the current selections.
            if (mUsers == null && personList != null) {
                mUsers = new ArrayList<>();
                for (Person p : personList) {
                    User u = new User();
                    u.setUserID(p.getID());
                    u.setUserName(p.getName());
                    u.setSelected(false);
                    mUsers.add(u);

                }
            }
            if (draftMessage != null) {
                draftMessageID = draftMessage.getDraftMessageID();
                mDraftMessageList = draftMessage.getDraftMessagesList();
                if (mDraftMessageList != null && mDraftMessageList.size() > 0) {
                    // Each draft entry names one receiver. Matching users are pre-selected and the
                    // label is refreshed once after the loop.
                    for (DraftMessage dM : mDraftMessageList) {
                        String id = dM.getMessageReceiverID();
                        String name = dM.getMessageReceiverName();
                        System.out.println("ID :-" + id);
                        System.out.println("ID :-" + name);
                        // Entries missing either the ID or the name are skipped. Entries whose ID
                        // matches no loaded user select nothing.
                        if (AppUtils.stringNotEmpty(id) && AppUtils.stringNotEmpty(name)) {
                            if (mUsers != null) {
                                for (User u : mUsers) {
                                    if (u.getUserID().equals(id)) {
                                        u.setSelected(true);
                                    }
                                }
                            }
                        }
                    }
                    updateUserSelectorTV();
                }
                if (AppUtils.stringNotEmpty(draftMessage.getDraftMessageSubject())) {
                    subjectET.setText(draftMessage.getDraftMessageSubject());
                    Editable etext = subjectET.getText();
                    // Puts the cursor after the restored text so typing continues at the end
                    // instead of at the start.
                    Selection.setSelection(etext, draftMessage.getDraftMessageSubject().length());
                }

                if (AppUtils.stringNotEmpty(draftMessage.getDraftMessageBody())) {
                    messageET.setText(draftMessage.getDraftMessageBody());
                    Editable etext = messageET.getText();
                    Selection.setSelection(etext, draftMessage.getDraftMessageBody().length());
                }
                // A restored draft is marked so cancelling does not save it again, except when the
                // profile screen fragment is present, in which case cancel saves a draft.
                isDraft = true;
                OthersProfileFragment fragment = (OthersProfileFragment) mMainActivity.getMainFragmentManager()
                        .findFragmentByTag("VIEW_FEED_PROFILE_SCREEN");
                if (fragment != null) {
                    isDraft = false;
                }
            }

            sendMessage.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    AppUtils.hideKeyBoard(getActivity(), messageET);
                    sendMessageToMany();


                }
            });

            cancelMessage.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Saving a draft happens on a worker thread, and removal is posted to the main
                    // looper, so the screen closes without waiting for the save.
                    if (!isDraft) {
                        if (messageET != null) {
                            AppUtils.hideKeyBoard(getActivity(), messageET);
                            saveMessageToDraft();
                        }
                    }
                    removeCurrentFragment();
                }
            });
            userSelectorTV.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    showSelectUserDialog();
                }
            });


        }
    }

    private void loadPersonList() {
        // Without a network, only an alert appears. The loader never starts and populateViews is
        // never called.
        if (AppUtils.isNetworkAvailable(mMainActivity.getApplicationContext())) {
            mMainActivity.showLoader();
            new Thread(new Runnable() {

                @Override
                public void run() {

                    try {
                        if (AppUtils.stringNotEmpty(loggedInUserID)) {
                            String jsonResponse = ApiCallLegacy.getFriends(loggedInUserID);
                            if (AppUtils.stringNotEmpty(jsonResponse)) {
                                // personList is assigned on the worker thread, and populateViews
                                // is posted so it reads the list and touches views on the main
                                // thread.
                                personList = JSONParser.parseUsersPresentInLoggedInUserGroup(jsonResponse);
                                new Handler(Looper.getMainLooper()).post(new Runnable() {

                                    @Override
                                    public void run() {
                                        mMainActivity.cancelLoader();
                                        populateViews();
                                    }
                                });
                            } else {
                                // An empty response only hides the loader. Nothing is shown and
                                // the listeners remain unwired.
                                mMainActivity.cancelLoader();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mMainActivity.cancelLoader();
                        mMainActivity.alertShort("Failed to retieve data");
                    }
                }
            }).start();
        } else {
            mMainActivity.alertShort("Internet not availble");
        }

    }

    /**
     * Sends to exactly one receiver. It checks the receiver, subject and body in that order,
     * showing the first failing alert, then sends on a worker thread with the same stamping and
     * navigation as uploadMessageToServer.
     */
    private boolean sendMessageToOne() {
        AppUtils.hideKeyBoard(getActivity(), messageET);
        String subject = subjectET.getText().toString();
        String messageBody = messageET.getText().toString();
        String filepath = selectedFilePath;
        final Message message = new Message();
        ArrayList<User> selectedUsers = getSelectedUsers();
        // Zero or more than one selected user both lead to the "Please specify a friend" alert. An
        // empty receiver ID shows no alert at all.
        if (selectedUsers != null && selectedUsers.size() == 1) {
            String messageReceiverID = selectedUsers.get(0).getUserID();
            if (AppUtils.stringNotEmpty(messageReceiverID)) {
                message.setMessageRecevierID(messageReceiverID);
                if (AppUtils.stringNotEmpty(subject)) {
                    message.setMessageSubject(subject);
                    if (AppUtils.stringNotEmpty(messageBody)) {
                        message.setMessageBody(messageBody);
                        message.setpath(filepath);
                        // When the network is unavailable nothing runs and no alert is shown on
                        // this path.
                        if (mMainActivity.isNetWorkAvailble()) {
                            mMainActivity.showLoader();
                            new Thread(new Runnable() {

                                @Override
                                public void run() {

                                    try {
                                        if (AppUtils.stringNotEmpty(loggedInUserID)) {
                                            message.setMessageSenderID(loggedInUserID);
                                            if (AppUtils.stringNotEmpty(draftMessageID)) {
                                                message.setMessageID(draftMessageID);
                                            }
                                            // The video flag tells the send call whether the
                                            // attachment path is a video. An empty response leads
                                            // to the failure alert.
                                            String jsonResponse = ApiCallLegacy.sendMessage(message, isVideoSelected);
                                            mMainActivity.cancelLoader();
                                            if (AppUtils.stringNotEmpty(jsonResponse)) {
                                                Gson gson = new Gson();
                                                DefaultResponse response = gson.fromJson(jsonResponse, DefaultResponse.class);
                                                new Handler(Looper.getMainLooper()).post(new Runnable() {

                                                    @Override
                                                    public void run() {
                                                        Toast.makeText(mMainActivity, response.getMessage(), Toast.LENGTH_SHORT).show();
                                                        if (response.isOk()) {
                                                            // On success, users with approval enabled and a type
                                                            // other than "3" go to the home screen; everyone
                                                            // else goes to the sent mail list.
                                                            if (MainActivity.hasMessageApproval && !MainActivity.mAct.getUserType().equals("3")) {
                                                                mMainActivity.showHomeScreen();
                                                            } else {
                                                                mMainActivity.showSentMail();
                                                            }
                                                        }
                                                    }
                                                });
                                            } else {
                                                mMainActivity.alertShort("Sorry !!! Failed to sent");
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        mMainActivity.alertShort("Sorry !!! Failed to sent");
                                        mMainActivity.cancelLoader();
                                    }

                                }
                            }).start();
                        }
                    } else {
                        mMainActivity.alertShort("Please enter message body");
                    }
                } else {
                    mMainActivity.alertShort("Please enter subject");
                }
            }
        } else {
            mMainActivity.alertShort("Please specify a friend");
        }
        // Returns false on every path. Success or failure is reported only through toasts and
        // navigation.
        return false;
    }

    /**
     * Checks receivers, subject, body and network in that order, stopping at the first failure
     * with an alert. It then chooses between offering video re-encoding and uploading the
     * attachment as it is.
     */
    private void sendMessageToMany() {
        AppUtils.hideKeyBoard(getActivity(), messageET);
        String subject = subjectET.getText().toString();
        String messageBody = messageET.getText().toString();
        String filepath = selectedFilePath;
        final Message message = new Message();
        ArrayList<User> selectedUsers = getSelectedUsers();
        // Every selected user ID goes into the multiple-receiver list, even when only one user is
        // selected.
        if (selectedUsers != null && selectedUsers.size() > 0) {
            {
                ArrayList<String> selectedUserID = new ArrayList<>();
                for (User u : selectedUsers) {
                    selectedUserID.add(u.getUserID());
                }
                message.setMutipleReciverID(selectedUserID);
            }
            if (AppUtils.stringNotEmpty(subject)) {
                message.setMessageSubject(subject);
                if (AppUtils.stringNotEmpty(messageBody)) {
                    message.setMessageBody(messageBody);

                    if (mMainActivity.isNetWorkAvailble()) {

                        // Only a video attachment can trigger re-encoding. Images, documents and
                        // messages without an attachment go to the last else branch.
                        if (AppUtils.stringNotEmpty(filepath) && isVideoSelected) {
                            // The file size is floored to whole MB. A 20 MB video at 2,000,000 bps
                            // opens the format dialog, while a 20 MB video at 1,000,000 bps, or a
                            // 15.9 MB one that floors to 15, is sent unchanged.
                            String bitrate = AppUtils.getVideoBitrate(filepath);
                            // Large, high-bitrate videos are offered for re-encoding before upload
                            if (new File(filepath).length() / 1024 / 1024 > 15
                                    && bitrate != null && Integer.parseInt(bitrate) > 1300000) {
                                FragmentManager fm = mMainActivity.getSupportFragmentManager();
                                // When the user picks a bitrate and resolution, the dialog closes
                                // and conversion runs on a new thread. On success the message
                                // points at the converted file; on failure the loader closes and
                                // an alert appears.
                                mDialog = new VideoFormatSelector(new OnItemClickListener() {

                                    @Override
                                    public void onItemClicked(final int videoBitrate, final String videoResolution) {
                                        mDialog.dismiss();
                                        mMainActivity.showLoaderWithText("Sending message...");
                                        new Thread(new Runnable() {

                                            @Override
                                            public void run() {
                                                // convertVideo reports success as a boolean, and
                                                // MediaController.cachedFile is then read as the
                                                // output path.
                                                if (MediaController.getInstance()
                                                        .convertVideo(filepath, videoBitrate, videoResolution)) {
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
                                // The dialog receives the original path under "videoPath", and a
                                // shown dialog is not shown a second time.
                                Bundle b = new Bundle();
                                b.putString("videoPath", selectedFilePath);
                                mDialog.setArguments(b);
                                mDialog.setCancelable(true);
                                if (!mDialog.isVisible()) {
                                    mDialog.show(fm, "VideoFormatSelector");
                                }
                            } else {
                                // Videos under either threshold are uploaded from their original
                                // path.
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
                            // filepath may be null or empty here when nothing is attached. It is
                            // set as it is, together with the video flag computed at pick time.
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
                        // Nothing is started without a network. The message object built above is
                        // discarded.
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
     * Runs on a worker thread. If loggedInUserID is empty it does nothing, and the loader is not
     * closed on that path.
     */
    private void uploadMessageToServer(final Message message) {
        try {
            if (AppUtils.stringNotEmpty(loggedInUserID)) {
                message.setMessageSenderID(loggedInUserID);
                // Sending a restored draft carries the draft's ID on the message.
                if (AppUtils.stringNotEmpty(draftMessageID)) {
                    message.setMessageID(draftMessageID);
                }
                String jsonResponse = ApiCallLegacy.sendMessage(message, isVideoSelected);
                // The loader closes before the response is checked, so it disappears on both
                // success and an empty response.
                mMainActivity.cancelLoaderWithText();
                if (AppUtils.stringNotEmpty(jsonResponse)) {
                    Gson gson = new Gson();
                    DefaultResponse response = gson.fromJson(jsonResponse, DefaultResponse.class);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mMainActivity, response.getMessage(), Toast.LENGTH_SHORT).show();
                            if (response.isOk()) {
                                // Navigation happens only when the parsed response reports
                                // success. Otherwise the toast with the server's message is the
                                // only feedback.
                                if (MainActivity.hasMessageApproval && !MainActivity.mAct.getUserType().equals("3")) {
                                    mMainActivity.showHomeScreen();
                                } else {
                                    mMainActivity.showSentMail();
                                }
                            }
                        }
                    });
                } else {
                    mMainActivity.alertShort("Sorry !!! Failed to sent");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            mMainActivity.alertShort("Sorry !!! Failed to sent");
            mMainActivity.cancelLoaderWithText();
        }
    }

    /**
     * Saves only when the trimmed body is non-empty; the subject is sent untrimmed and may be
     * empty. With no network the draft is silently not saved.
     */
    private void saveMessageToDraft() {
        String messageBody = messageET.getText().toString().trim();
        if (AppUtils.stringNotEmpty(messageBody)) {
            String subject = subjectET.getText().toString();
            if (AppUtils.stringNotEmpty(loggedInUserID)) {
                final Message message = new Message();
                message.setLoggedInUserID(loggedInUserID);
                message.setMessageSubject(subject);
                message.setMessageBody(messageBody);
                ArrayList<User> selectedUsers = getSelectedUsers();
                // With one receiver, the single ID is always set. Types 3, 4 and 7 also get a
                // one-item multiple-receiver list, while other types send only the single ID.
                if (selectedUsers != null && selectedUsers.size() == 1) {
                    String messageReceiverID = selectedUsers.get(0).getUserID();
                    if (AppUtils.stringNotEmpty(messageReceiverID)) {
                        message.setMessageRecevierID(messageReceiverID);
                    }
                    if (userType.equals("3")) {
                        ArrayList<String> selectedUserID = new ArrayList<>();
                        for (User u : selectedUsers) {
                            selectedUserID.add(u.getUserID());
                        }
                        message.setMutipleReciverID(selectedUserID);
                    } else if (userType.equals("4")) {
                        ArrayList<String> selectedUserID = new ArrayList<>();
                        for (User u : selectedUsers) {
                            selectedUserID.add(u.getUserID());
                        }
                        message.setMutipleReciverID(selectedUserID);
                    } else if (userType.equals("7")) {
                        ArrayList<String> selectedUserID = new ArrayList<>();
                        for (User u : selectedUsers) {
                            selectedUserID.add(u.getUserID());
                        }
                        message.setMutipleReciverID(selectedUserID);
                    }
                } else if (selectedUsers != null && selectedUsers.size() > 0) {
                    ArrayList<String> selectedUserID = new ArrayList<>();
                    for (User u : selectedUsers) {
                        selectedUserID.add(u.getUserID());
                    }
                    message.setMutipleReciverID(selectedUserID);
                }

                if (AppUtils.isNetworkAvailable(mMainActivity.getApplicationContext())) {

                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                if (AppUtils.stringNotEmpty(userType)) {
                                    String serverResponse = ApiCallLegacy.saveMessageToDraft(message, userType);
                                    // The literal strings "404" and "500" are checked before
                                    // parsing, so those responses are only logged.
                                    if ("404".equals(serverResponse)) {
                                        System.out.println("SERVER_ERROR_404");
                                    } else if ("500".equals(serverResponse)) {
                                        System.out.println("SERVER_ERROR_500");
                                    } else {
                                        String status = JSONParser.parseSuccessStatus(serverResponse);
                                        // Only status "1" gives the user feedback. Any other
                                        // status or an exception is just printed.
                                        if ("1".equals(status)) {
                                            mMainActivity.alertShort("Message Saved to Draft");
                                        } else {
                                            System.out.println("Failed To Save to draft");
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                System.out.println("Failed To save to draft");
                            }
                        }
                    }).start();
                }
            }
        } else {
            System.out.println("There's nothing to save");
        }
    }

    @Override
    protected void removeCurrentFragment() {
        // Posted to the main looper so that back navigation runs on the UI thread even when called
        // after background work.
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                mMainActivity.onBackPressed();
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the keyboard from the root view when the fragment stops, so it does not stay open
        // over the next screen.
        hideKeyBoard(rootView);
    }
}
