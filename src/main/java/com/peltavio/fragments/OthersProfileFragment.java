/*
 * Shows another user's profile page and, depending on the viewer's role and permissions, lets the
 * viewer change that user's photo or edit their basic, contact and "about" details. The viewed
 * profile arrives as the "user_data" argument. The viewer's own stored details pick which populate
 * routine runs, and privilege lookups on those same details decide which rows and buttons appear.
 * A photo change goes from camera or file picker to the crop screen, then compression and a
 * background upload. Text edits are built in dialogs and sent on a worker thread; on success the
 * profile is fetched again and the page is repopulated. initViews must run before populateViews,
 * because the populate routines write into the views it looks up.
 */
package com.peltavio.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.adapter.DialogGroupAdapter1;
import com.peltavio.adapter.StateAdapter;
import com.peltavio.api.ApiCallLegacy;
import com.peltavio.api.ApiHandler;
import com.peltavio.api.JSONParser;
import com.peltavio.bean.DraftMessage;
import com.peltavio.bean.Group;
import com.peltavio.bean.Privilege;
import com.peltavio.bean.ProfileDetails;
import com.peltavio.bean.State;
import com.peltavio.bean.UpdateProfileImageReponse;
import com.peltavio.bean.User;
import com.peltavio.content_providers.InternalStorageContentProvider;
import com.peltavio.myinterface.OnUserLogin;
import com.peltavio.util.AppInfoInPreference;
import com.peltavio.util.AppUtils;
import com.peltavio.util.FetchPath;
import com.peltavio.util.ImageCompressor;
import com.peltavio.util.ImageResizer;

import droidninja.filepicker.FilePickerBuilder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * Extends AppBaseFragment, whose mMainActivity field is the host activity used throughout for
 * alerts, permission queries, navigation, the action bar and the main looper.
 */
public class OthersProfileFragment extends AppBaseFragment {
    public static final String TAG = OthersProfileFragment.class.getCanonicalName();
    /**
     * Feature IDs compared with each Privilege's feature ID in the call and mail privilege checks,
     * and passed to the MainActivity permission queries. Each populate routine picks the constant
     * that matches the viewed profile's type string: "3" uses ADMIN, "7" OTHER, "4" TEACHER, "6"
     * PARENT and "5" STUDENT.
     */
    public static final String FEATURE_ID_STUDENT = "37";
    public static final String FEATURE_ID_TEACHER = "36";
    public static final String FEATURE_ID_PARENT = "38";
    public static final String FEATURE_ID_OTHER = "39";
    public static final String FEATURE_ID_ADMIN = "35";
    private static final int PROFILE_TYPE_PARENT = 6;
    // ImageView / TextView
    private ImageView mProfilePicIV;
    /**
     * editProPicTv opens the photo change flow. It becomes visible when the logged-in type is "3",
     * and in the parent-viewing-student branch when editing is allowed.
     */
    private TextView editProPicTv, profile_name_tv;
    /**
     * The three edit icons start hidden in initViews and appear only in role branches that allow
     * editing. Each one opens the matching edit dialog for the current profileDetails.
     */
    private ImageView ivBasicInfoEdit,ivContactInfoEdit,ivAboutInfoEdit;
    private TextView profileNameTV, groupsTV;
    private TextView changeProfileTV, mobileNoTV;

    // Progress bar
    private ProgressBar mProgressBar;
    /**
     * Call icon, shown only once makePhoneCall finds a non-empty mobile number on the viewed
     * profile.
     */
    private ImageView ivCall;
    @Nullable
    private ProfileDetails profileDetails, loginDetails;
    private TableRow mobileNumberRow;
    /**
     * Path of the image chosen in the file picker, read from the picker result and wrapped in a
     * content uri before cropping.
     */
    private String selectedFilePath;
    /**
     * Target file for camera capture, chosen in initCropFile. It stays null when the storage state
     * string is empty.
     */
    private File mFileTemp;
    /**
     * Uri given to the camera as its output and read back when request code 2 returns, because
     * case 2 of onActivityResult takes the image from this uri rather than from the result intent.
     */
    private Uri mImageCaptureUri;
    private String designation;
    private String mCountryID = "", mStateID = "";
    /**
     * Decides whether the photo dialog offers removal. It is set from the arguments and updated
     * after each successful upload.
     */
    private boolean isProfilePicPresent;
    @Nullable
    private View rootView = null;
    @Nullable
    private String childIdEligibleToBeEdited = "";
    @Nullable
    private String mLoggedInID = "";
    @Nullable
    private String childIdParentId = "";
    /**
     * Logged-in user's type, copied from MainActivity in onCreateView. The value "3" reveals the
     * photo edit link in onActivityCreated.
     */
    private String mLoggedInType = "";
    @Nullable
    @BindView(R.id.user_name_tv)
    TextView mUserNameTV;
    @NonNull
    private String mSelectedValue = "";
    @NonNull
    private String mSelectedDate = "";
    public static final String DATEPICKER_TAG = "datepicker";
    AutoCompleteTextView stAutoCompleteTextView;
    /**
     * Set when the contact dialog opens and read by its submit handler to get the chosen state
     * name.
     */
    ArrayAdapter stateAdapter;
    Spinner stateSpinner;

    /**
     * Copies input to output in 1024-byte chunks until read returns -1. Neither stream is closed
     * here, so the caller owns both. An empty input writes nothing.
     */
    public static void copyStream(@NonNull InputStream input, @NonNull OutputStream output) throws IOException {
        byte[] buffer = new byte[1024]; // Adjust if you want
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    /**
     * Reports whether the two ID lists share at least one value. The first list goes into a
     * HashSet so each lookup is constant time. A null second list gives false, and a null first
     * list throws inside the try and also ends as false. Example: [4, 9] against [1, 9] stops at 9
     * and returns true.
     */
    public static boolean existInDiary(@NonNull List<Integer> logAssGrp, @Nullable List<Integer> prfAssGrp) {
        boolean result = false;
        if (prfAssGrp != null) {
            try {
                Set<Integer> groupSet = new HashSet<>(logAssGrp);
                for (int i = 0; i < prfAssGrp.size(); i++) {
                    if (groupSet.contains(prfAssGrp.get(i))) {
                        result = true;
                        break;
                    }
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Inflates the layout and loads the viewer's stored details. The viewer's type and ID are read
     * only when MainActivity's static instance exists, so both stay empty strings otherwise.
     * initViews runs here, before onActivityCreated calls populateViews.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.peltavio_profile_page_only_view, container, false);
        loginDetails = getLoginUserDetails();
        if (MainActivity.mAct != null) {
            mLoggedInType = MainActivity.mAct.getUserType();
            mLoggedInID = MainActivity.getUserId_2();
        }
        PreferenceManager.getDefaultSharedPreferences(getActivity());

        initViews();
        return rootView;
    }

    /**
     * Returns the stored login profile only when its message equals "1". A missing profile or any
     * other message gives null, and every populate branch is then skipped.
     */
    @Nullable
    public ProfileDetails getLoginUserDetails() {
        ProfileDetails mDetails = AppInfoInPreference.getFromPrefProfileDetails(mMainActivity.getBaseContext());
        return (mDetails != null && mDetails.getMessage().equals("1"))
                ? mDetails
                : null;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * setRetainInstance keeps this fragment instance across configuration changes, so fields such
     * as mImageCaptureUri and mFileTemp survive while the camera or crop screen is in front.
     * setHasOptionsMenu lets onCreateOptionsMenu run.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        setHasOptionsMenu(true);
    }

    /**
     * Title and action bar are reset on every resume, because another screen may have changed the
     * shared action bar.
     */
    @Override
    public void onResume() {
        super.onResume();
        mMainActivity.setActionBarTitle(getString(R.string.profile), true, true);
        setCustomizedActionBar();
    }

    /**
     * When the fragment tagged PELTAVIO_SEARCH_USER_FRAGMENT is present, the inflated menu is
     * cleared and the plain action bar is applied again.
     */
    @Override
    @SuppressLint("NewApi")
    public void onCreateOptionsMenu(@Nullable Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (menu != null) {
            // check if this is the search fragment
            Search_Profile search = (Search_Profile) mMainActivity.getMainFragmentManager()
                    .findFragmentByTag("PELTAVIO_SEARCH_USER_FRAGMENT");
            if (search != null) {
                // if fragment is search fragment then clear current menu
                menu.clear();
                setCustomizedActionBar();
            }
        }
    }


    /**
     * Only when that search fragment is present does this remove any custom action bar view and
     * switch to a plain "Profile" title with home and up enabled. Otherwise the action bar is left
     * as it is.
     */
    private void setCustomizedActionBar() {
        // check if this is the search fragment
        Search_Profile search = (Search_Profile) mMainActivity.getMainFragmentManager()
                .findFragmentByTag("PELTAVIO_SEARCH_USER_FRAGMENT");
        if (search != null) {
            mMainActivity.getSupportActionBar().setCustomView(null);
            mMainActivity.getSupportActionBar().setTitle("Profile");
            mMainActivity.getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
            mMainActivity.getSupportActionBar().setDisplayShowHomeEnabled(true);
            mMainActivity.getSupportActionBar().setDisplayShowTitleEnabled(true);
            mMainActivity.getSupportActionBar().setDisplayShowCustomEnabled(false);
        }
    }


    /**
     * Reads the viewed profile from the arguments, so getArguments() must not be null. It then
     * sets the designation fallback and photo flag before populating the views.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // user details are passed through arguments
        profileDetails = (ProfileDetails) (getArguments()).getSerializable("user_data");
        // if admin has not specified any designation then use fixed designation
        if (profileDetails != null) {
            designation = (AppUtils.stringNotEmpty(profileDetails.getDesignation()))
                    ? profileDetails.getDesignation()
                    : "School";
        }
        // Only a logged-in type of "3" gets the photo edit link here; other roles may get it later
        // from populateForParent.
        if (mLoggedInType.equals("3")) {
            editProPicTv.setVisibility(View.VISIBLE);
        }
        // check if profile picture is present
        if (profileDetails != null) {
            // A non-empty photo value turns on the "remove photo" option in the change dialog.
            isProfilePicPresent = AppUtils.stringNotEmpty(profileDetails.getUserProfilePhoto());
        }
        populateViews();
    }

    /**
     * Looks up the views, prepares the capture file and wires the listeners. Every lookup is
     * skipped when the layout was not inflated.
     */
    @Override
    protected void initViews() {
        if (rootView != null) {
            mobileNoTV = rootView.findViewById(R.id.mobile_number_tv);
            mobileNumberRow = rootView.findViewById(R.id.mobile_number_row);
            editProPicTv = rootView.findViewById(R.id.changeProfileTV1);
            initCropFile();
            mProgressBar = rootView.findViewById(R.id.progressBar);
            mProfilePicIV = rootView.findViewById(R.id.profilePicIV);
            // The photo takes 45% of the device height, for example 2000 px gives 900 px. A
            // non-positive result falls back to a fixed 240.
            int mDynamicHeight = (int) (AppUtils.getDeviceHeight(mMainActivity) * 0.45d);
            if (mDynamicHeight > 0) {
                mProfilePicIV.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mDynamicHeight));
            } else {
                mProfilePicIV.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 240));
            }
            profileNameTV = rootView.findViewById(R.id.profileNameTV);

            // All three permissions must already be granted to open the dialog straight away;
            // otherwise a permission request is made first.
            editProPicTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        // The user has already allowed the use of Cameras and Storage
                        showDialogBoxToChangeProfilePhoto();
                    } else {
                        requestHardwarePermissions();
                    }
                }
            });
            profile_name_tv = rootView.findViewById(R.id.profile_name_tv);
            groupsTV = rootView.findViewById(R.id.groups_tv);
            ivBasicInfoEdit = rootView.findViewById(R.id.basic_info_iv);
            ivContactInfoEdit = rootView.findViewById(R.id.contact_info_iv);
            ivAboutInfoEdit = rootView.findViewById(R.id.about_info_iv);
            ivCall = rootView.findViewById(R.id.iv_call);
            // Edit icons start hidden so that only the role branches in the populate routines can
            // show them.
            hideViews(ivBasicInfoEdit,ivContactInfoEdit,ivAboutInfoEdit);
            initControls();

        }
    }

    /**
     * Each edit icon opens its dialog with the current profileDetails. The value is read at click
     * time, so a refetched profile is the one edited.
     */
    private void initControls() {
        ivBasicInfoEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogBoxEditBasicInfo(profileDetails);
            }
        });

        ivContactInfoEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogBoxEditContactInfo(profileDetails);
            }
        });

        ivAboutInfoEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogBoxEditAboutInfo(profileDetails);
            }
        });
    }

    /**
     * Asks for camera and storage write under request code 1001 unless AppUtils reports them
     * already held. onRequestPermissionsResult then opens the dialog once both flags are set.
     */
    @SuppressLint("InlinedApi")
    private void requestHardwarePermissions() {
        if (!AppUtils.hasRequiredPermissions(getActivity())) {
            final String[] permissions = new String[2];
            permissions[0] = CAMERA;
            permissions[1] = WRITE_EXTERNAL_STORAGE;
            requestPermissions(permissions, 1001);
        } else {
            showDialogBoxToChangeProfilePhoto();
        }
    }

    /**
     * Offers camera, file picker and removal. Each option dismisses the dialog before acting, so
     * the dialog is gone when another screen or an upload starts.
     */
    private void showDialogBoxToChangeProfilePhoto() {
        // Dialog initialise
        final Dialog dialog = new Dialog(mMainActivity);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.peltavio_profile_picture_change_dialog_pop_up);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Set dialog animations
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setCancelable(true);
        dialog.show();

        final TextView takePicFromCamTV = dialog.findViewById(R.id.takePicFromCamTV);
        takePicFromCamTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                takePicture();
            }
        });
        final TextView takePicFromGalleryTV = dialog.findViewById(R.id.takePicFromGalleryTV);
        takePicFromGalleryTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The picker allows one image only, with its own camera option turned off because
                // the camera has a separate entry.
                FilePickerBuilder.getInstance().setMaxCount(1)
                        .enableImagePicker(true)
                        .enableVideoPicker(false)
                        .enableDocSupport(false)
                        .showFolderView(true)
                        .enableCameraSupport(false)
                        .pickPhoto(OthersProfileFragment.this);
            }
        });

        final TextView tvRemoveDp = dialog.findViewById(R.id.removePicTV);
        // Removal is hidden when the viewed profile has no photo.
        if (!isProfilePicPresent) {
            tvRemoveDp.setVisibility(View.GONE);
        }
        tvRemoveDp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                setProgressCircleVisible(true);
                // Passing a null file to updateProfilePic is the removal path. A success response
                // may carry an empty photo name, and the view then falls back to the default
                // drawable.
                updateProfilePic(profileDetails.getProfileID(), null);
            }
        });
    }

    /**
     * Uses the external storage root when the medium is mounted and the app's private files
     * directory otherwise. An empty state string leaves mFileTemp unset.
     */
    private void initCropFile() {
        String state = Environment.getExternalStorageState();
        if (AppUtils.stringNotEmpty(state)) {
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                mFileTemp = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
            } else {
                mFileTemp = new File(mMainActivity.getFilesDir(), "temp_photo.jpg");
            }
        }
    }

    /**
     * Starts the camera under request code 2 and keeps the output uri in a field for the result.
     */
    @SuppressLint("InlinedApi")
    private void takePicture() {
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                // The authority must match a FileProvider declared for the app, or getUriForFile
                // throws. When storage is not mounted, the internal content provider's uri is used
                // instead.
                mImageCaptureUri = FileProvider.getUriForFile(getActivity(), "com.vawsumlite.peltavio.fileprovider", mFileTemp);
            } else {
                mImageCaptureUri = InternalStorageContentProvider.CONTENT_URI;
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
            intent.putExtra("return-data", true);
            startActivityForResult(intent, 2);
        } catch (ActivityNotFoundException e) {
            Log.d(TAG, "cannot take picture", e);
        }
    }

    /**
     * Handles three request codes. Code 2 (camera) goes to cropping, the CropImage code previews
     * and uploads the cropped file, and 233 reads the SELECTED_PHOTOS list and crops its first
     * path. A code that is not RESULT_OK does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @NonNull Intent data) {
        switch (requestCode) {
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    startCropImage(mImageCaptureUri);
                }
                break;
            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == Activity.RESULT_OK) {
                    BitmapFactory.Options option = new BitmapFactory.Options();
                    option.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    // The cropped file is shown at once as a preview, before the upload finishes.
                    // On failure, restoreProfilePicOnError reloads the stored photo.
                    mProfilePicIV.setImageBitmap(BitmapFactory.decodeFile(result.getUri().getPath()));
                    setProgressCircleVisible(true);
                    // ImageCompressor returns the path of a smaller copy, and that copy is what
                    // gets uploaded for the viewed profile's ID.
                    File mCompressedFile = new File(new ImageCompressor(getActivity())
                            .compressImage(result.getUri().getPath()));
                    updateProfilePic(profileDetails.getProfileID(), mCompressedFile);
                }
                break;
            case 233:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    BitmapFactory.Options option = new BitmapFactory.Options();
                    option.inPreferredConfig = Bitmap.Config.ARGB_8888;

                    // Only the first selected path is used; an empty list gives an empty string,
                    // and nothing further happens.
                    selectedFilePath = data.getStringArrayListExtra("SELECTED_PHOTOS").size() > 0 ?
                            data.getStringArrayListExtra("SELECTED_PHOTOS").get(0) : "";

                    if (AppUtils.stringNotEmpty(selectedFilePath)) {
                        try {
                            // The plain path is wrapped in a content uri through the same
                            // FileProvider authority. A failure, for example a path outside the
                            // provider's roots, shows the crop error toast.
                            Uri contentUri = FileProvider.getUriForFile(mMainActivity, "com.vawsumlite.peltavio.fileprovider", new File(selectedFilePath));
                            startCropImage(contentUri);
                        } catch (Exception e) {
                            e.printStackTrace();
                            mMainActivity.alertShort(":( Unable to crop file !!!");
                        }
                    }
                }
                break;
        }
    }

    /**
     * Returns a compressed copy of the image behind the given uri.
     */
    @NonNull
    private File getCompressedProfileImageFile(@NonNull Uri resultUri) throws IOException {
        // FetchPath turns the uri into a filesystem path, which the resizer needs in order to read
        // the file.
        String bmpName = FetchPath.getPath(getContext(), resultUri);
        ImageResizer.ImageDimensions.getImageDimensions(bmpName);
        return new File(ImageResizer.compressImage(bmpName));
    }


    /**
     * Posts the change to the main looper 500 ms later and applies it only if the fragment is
     * still visible. A hide posted after a show therefore also runs after it.
     */
    private void setProgressCircleVisible(final boolean visible) {

        Runnable r = new Runnable() {

            @Override
            public void run() {
                if (isVisible()) {
                    if (visible) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    } else {
                        mProgressBar.setVisibility(View.GONE);
                    }
                }

            }
        };

        Handler h = new Handler(mMainActivity.getMainLooper());
        h.postDelayed(r, 500);

    }

    /**
     * Image cropping using library
     */
    private void startCropImage(@Nullable Uri uri) {
        // A null uri, or one whose string form is empty, only shows the error toast. Otherwise the
        // crop screen starts with guidelines on and reports back to this fragment's
        // onActivityResult under CropImage's request code.
        if (uri != null && AppUtils.stringNotEmpty(uri.toString())) {
            CropImage.activity(uri)
                    .setGuidelines(CropImageView.Guidelines.ON)
                    .start(getContext(), this);
        } else {
            mMainActivity.alertShort(":( Unable to crop file !!!");
        }
    }

    /**
     * Uploads the image, or null for removal, for the given user ID on a new thread, because the
     * network call must not run on the main thread. Without a network it only shows the
     * no-internet alert.
     */
    void updateProfilePic(final String user_id, final File imageFile) {
        if (mMainActivity.isNetWorkAvailble()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The blocking request and the JSON parsing both run here, on the worker
                        // thread.
                        String jSonReponse = ApiCallLegacy.updateDp(user_id, imageFile, "https://school-portal.example/profiles/app_image_upload/");
                        final UpdateProfileImageReponse imageReponse = JSONParser.parseUpdateProfilePicture(jSonReponse);
                        if (imageReponse.getMessage().equals("1")) {
                            // views may only be touched on the main thread
                            mMainActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The stored photo name is replaced even when it is empty; the
                                    // empty case clears the flag and shows the default drawable.
                                    profileDetails.setUserProfilePhoto(imageReponse.getProfilePhotoName());
                                    if (AppUtils.stringNotEmpty(imageReponse.getProfilePhotoName())) {
                                        isProfilePicPresent = true;
                                        Picasso.with(mMainActivity.getBaseContext()).load("https://school-portal.example/profile_photo/" + imageReponse.getProfilePhotoName())
                                                .placeholder(R.drawable.user480)
                                                .error(R.drawable.user480)
                                                .into(mProfilePicIV);
                                    } else {
                                        isProfilePicPresent = false;
                                        mProfilePicIV.setImageDrawable(mMainActivity.getResources().getDrawable(R.drawable.user480));
                                    }
                                }
                            });
                            // The user list refresh and the progress hide are started from the
                            // worker thread, after the UI update has been queued.
                            if (profileDetails != null) {
                                mMainActivity.getAllUsersAndSaveInDB();
                            }
                            setProgressCircleVisible(false);
                        } else {
                            // A response message other than "1", or any exception, puts back the
                            // previously stored photo and hides the progress bar.
                            restoreProfilePicOnError();
                            setProgressCircleVisible(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        restoreProfilePicOnError();
                        setProgressCircleVisible(false);
                    }
                }
            }).start();
        } else {
            mMainActivity.alertNoInternet();
        }
    }

    /**
     * Runs on the UI thread and reloads the photo from profileDetails, undoing the optimistic crop
     * preview, then shows an error toast.
     */
    private void restoreProfilePicOnError() {
        mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (profileDetails != null) {
                    setProfilePic();
                }
                mMainActivity.alertShort("Error updating profile");
            }
        });
    }

    /**
     * Launches a system image picker for any image type under request code 1.
     */
    private void openGallery() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        startActivityForResult(photoPickerIntent, 1);
    }

    /**
     * Fetches the profile for the given ID through ApiHandler. Success and failure are both moved
     * to the main looper before touching views. Called after a successful edit upload so the page
     * shows the server's current data.
     */
    private void getProfileData(String mUserID) {
        ApiHandler mApiHandler = ApiHandler.getInstance(mMainActivity);
        Map<String, String> mPostItems = new HashMap<>();
        mPostItems.put("user_id", mUserID);
        mApiHandler.onLoadUserDetails(mPostItems, new OnUserLogin() {

            @Override
            public void onSuccess(@Nullable final ProfileDetails mUserDetails) {

                Runnable r = new Runnable() {
                    @Override
                    public void run() {

                        // Only a non-null result whose message is "1" counts as success. The page
                        // is repopulated only while the fragment is visible, but the account
                        // update below runs either way.
                        if (mUserDetails != null && mUserDetails.getMessage().equals("1")) {
                            if (isVisible()) {
                                profileDetails = mUserDetails;
                                populateViews();
                                mMainActivity.alertShort("Updated Successfully");
                            }

                            // update account list
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // Looks for a saved account whose user ID equals the refreshed
                                    // profile's ID. Only a match triggers the update, so profiles
                                    // without a saved account are left alone.
                                    boolean doesAccountExists = false;
                                    List<User> addedAccountList = mMainActivity.fetchAddedAccountsList("");
                                    if (addedAccountList != null) {
                                        for (final User account : addedAccountList) {
                                            if (account.getUserID().equals(mUserDetails.getProfileID())) {
                                                doesAccountExists = true;
                                                break;
                                            }
                                        }
                                    }

                                    // Update account
                                    if (doesAccountExists) {
                                        // create updated account object
                                        User user = new User();
                                        user.setUserID(mUserDetails.getProfileID());
                                        user.setName(mUserDetails.getProfileName());
                                        user.setUserProfilePhoto(mUserDetails.getUserProfilePhoto());
                                        user.setUserType(mUserDetails.getProfileType());
                                        user.setUserName(mUserDetails.getUserName());
                                        user.setUserPassword(mUserDetails.getPassword());
                                        user.setSchoolName(mUserDetails.getSchoolName());
                                        // The school ID must parse as an integer; the User stores
                                        // it as an int and the school match below compares ints.
                                        user.setSchoolId(Integer.parseInt(mUserDetails.getSchoolID()));

                                        // update user account
                                        mMainActivity.addUserAccount(user);

                                        // if admin's account is updated, also append school name
                                        if (user.getUserType().equals("3")) {
                                            // When the refreshed account has type "3", every saved
                                            // account of another type with the same school ID gets
                                            // the new school name and is saved again.
                                            for (User account : addedAccountList) {
                                                if (account.getSchoolId() == user.getSchoolId()
                                                        && !account.getUserType().equals("3")) {
                                                    account.setSchoolName(user.getSchoolName());
                                                    mMainActivity.addUserAccount(account);
                                                }
                                            }
                                        }
                                    }
                                }
                            }).start();

                        }

                        // Runs on the main looper whether or not the fetch succeeded, so the
                        // progress shown by the upload always ends.
                        progressBarStatus(false);

                    }
                };

                // dispatch run in mainLooper
                new Handler(mMainActivity.getMainLooper()).post(r);

            }


            // The progress hide is posted to the main looper and applies only if the fragment is
            // visible; the error alert is issued directly from this callback.
            @Override
            public void onFailure(String status) {

                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        if (isVisible()) {
                            progressBarStatus(false);
                        }
                    }
                };
                // dispatch run in mainLooper
                new Handler(mMainActivity.getMainLooper()).post(r);
                mMainActivity.alertShort(getString(R.string.err_txt));
            }
        }, false);

    }

    /**
     * Picks the populate routine by the viewer's type: "4" teacher, "6" parent, "5" student, "3"
     * admin, "7" other. A null loginDetails or any other type fills nothing. The progress bar is
     * hidden in every case where the root view exists.
     */
    @Override
    protected void populateViews() {

        if (rootView != null) {
            if (loginDetails != null) {
                switch (loginDetails.getProfileType()) {

                    case "4":
                        populateForTeacher();
                        break;

                    case "6":
                        populateForParent();
                        break;

                    case "5":
                        populateForStudent();
                        break;

                    case "3":
                        populateForAdmin();
                        break;

                    case "7":
                        populateForOther();
                        break;

                }

            }

            setProgressCircleVisible(false);
        }


    }

    /**
     * Method applicable for "Other"
     */

    private void populateForOther() {
        // Shared fields first, then the viewed type decides which feature ID gates the mobile row
        // and mail button. The mobile row's privilege result also shows or hides the whole contact
        // block.
        populateCommonFields();
        if (profileDetails != null) {
            switch (profileDetails.getProfileType()) {
                case "3":
                    // contact info
                   showContactInfoRow(teacher_showMobileRow(FEATURE_ID_ADMIN));
                    showMailButton(mMainActivity.canSendOneToOneMessage(FEATURE_ID_ADMIN));
                    break;
                case "7":
                    showContactInfoRow(teacher_showMobileRow(FEATURE_ID_OTHER));
                    showMailButton(mMainActivity.canSendOneToOneMessage(FEATURE_ID_OTHER));
                    break;
                case "4":
                    showContactInfoRow(teacher_showMobileRow(FEATURE_ID_TEACHER));
                    showMailButton(mMainActivity.canSendOneToOneMessage(FEATURE_ID_TEACHER));
                    break;
                case "6":
                    showClassSection();
                    showContactInfoRow(teacher_showMobileRow(FEATURE_ID_PARENT));
                    showChildName();
                    showMailButton(mMainActivity.canSendOneToOneMessage(FEATURE_ID_PARENT));


                    break;
                case "5":
                    showClassSection();
                    showContactInfoRow(teacher_showMobileRow(FEATURE_ID_STUDENT));
                    showParentName();
                    showMailButton(mMainActivity.canSendOneToOneMessage(FEATURE_ID_STUDENT));
                    break;
            }
        }

    }

    /**
     * show / hide mail button
     *
     * @param show
     */
    private void showMailButton(boolean show) {
        // The button is shown or hidden by the flag, and its click listener is attached either
        // way.
        final FrameLayout mailLayout = rootView.findViewById(R.id.mQuickReturnFooterFL);
        if (show) {
            mailLayout.setVisibility(View.VISIBLE);
        } else {
            mailLayout.setVisibility(View.GONE);
        }

        // The click builds a draft for a single recipient, the viewed profile's ID and name, set
        // both on the draft and in its one-item list, then opens the compose screen. Nothing
        // happens while profileDetails is null.
        mailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (profileDetails != null) {
                    DraftMessage draftMessage = new DraftMessage();
                    draftMessage.setMessageReceiverID(profileDetails.getProfileID());


                    ArrayList<DraftMessage> list = new ArrayList<>();
                    DraftMessage dr = new DraftMessage();
                    dr.setMessageReceiverID(profileDetails.getProfileID());

                    dr.setMessageReceiverName(profileDetails.getProfileName());

                    list.add(dr);
                    draftMessage.setDraftMessagesList(list);

                    mMainActivity.show_Custom_Compose_Fragment(draftMessage);
                }
            }
        });
    }


    /**
     * manage profile screen according to user type
     * if its admin, show detailed information
     */
    private void populateForAdmin() {
        // set pen edit icon
        showViews(ivBasicInfoEdit,ivContactInfoEdit,ivAboutInfoEdit);

        // basic info
        populateCommonFields();

        // Admin viewers see every detail row at once. setMobileInfo reads profileDetails directly,
        // so this path expects it to be set.
        admin_showViews();

        setMobileInfo(mobileNumberRow, mobileNoTV);

        // designation row
        TableRow desgRow = rootView.findViewById(R.id.designationRow);

        // The mail button is always shown to this viewer, without a privilege check.
        showMailButton(true);

        if (profileDetails != null) {
            switch (profileDetails.getProfileType()) {
                case "4":
                    desgRow.setVisibility(View.VISIBLE);
                    admin_basicInfo();
                    admin_contactInfo();
                    admin_about("4");
                    break;

                case "7":
                    desgRow.setVisibility(View.VISIBLE);
                    admin_basicInfo();
                    admin_contactInfo();
                    admin_about("7");
                    break;

                // For a viewed type "5" the designation row is not set visible here;
                // showParentName makes it visible itself.
                case "5":
                    showClassSection();
                    admin_basicInfo();
                    admin_contactInfo();
                    admin_about("5");
                    showParentName();
                    break;

                case "6":
                    desgRow.setVisibility(View.VISIBLE);
                    showChildName();
                    showClassSection();
                    admin_basicInfo();
                    admin_contactInfo();
                    admin_about("6");
                    break;
            }
        }
    }

    /**
     * Makes the contact block, gender, birth date, address, city, pin, state, country, email and
     * about rows visible in one call.
     */
    private void admin_showViews() {
        showViews(rootView.findViewById(R.id.contact_info),
                rootView.findViewById(R.id.gender_row),
                rootView.findViewById(R.id.dob_row),
                rootView.findViewById(R.id.address_row),
                rootView.findViewById(R.id.city_row),
                rootView.findViewById(R.id.pin_row),
                rootView.findViewById(R.id.state_row),
                rootView.findViewById(R.id.country_row),
                rootView.findViewById(R.id.email_row),
                rootView.findViewById(R.id.profile_about));
    }

    /**
     * The row becomes clickable only when the father's name is non-empty. A tap opens that user's
     * profile only if the father ID is also non-empty.
     */
    private void showParentProfile(@NonNull TableRow row) {
        if (AppUtils.stringNotEmpty(profileDetails.getFatherName())) {
            row.setClickable(true);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String mFatherUserID = profileDetails.getFatherID();
                    if (AppUtils.stringNotEmpty(mFatherUserID)) {
                        mMainActivity.showUserProfile(mFatherUserID);
                    }
                }
            });
        }
    }

    /**
     * Same rule for the child: a non-empty child name enables the tap, and a non-empty student ID
     * is needed to open that profile.
     */
    private void showChildProfile(@NonNull TableRow row) {
        if (AppUtils.stringNotEmpty(profileDetails.getChildName())) {
            row.setClickable(true);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String mChildUserID = profileDetails.getStudentID();
                    if (AppUtils.stringNotEmpty(mChildUserID)) {
                        mMainActivity.showUserProfile(mChildUserID);
                    }
                }
            });
        }
    }

    /**
     * Fills the group summary and the since field; the account type passed in is not read.
     */
    private void admin_about(String accountType) {

        TextView sinceTV = rootView.findViewById(R.id.since_tv);
        TextView groupsTV = rootView.findViewById(R.id.groups_tv);
        setGroupData(groupsTV);

        sinceTV.setText(profileDetails.getInSchoolDuration());
    }

    /**
     * Reveals the extra student block and fills height, weight, blood group, teeth, vision, oral
     * hygiene and ailment from profileDetails.
     */
    private void admin_aboutMore() {
        showViews(rootView.findViewById(R.id.about_student_more));

        TextView heightTV = rootView.findViewById(R.id.height_tv);
        TextView weightTV = rootView.findViewById(R.id.weight_tv);
        TextView bloodGrouoTV = rootView.findViewById(R.id.blood_group_tv);
        TextView teethTV = rootView.findViewById(R.id.teeth_tv);
        TextView visionTV = rootView.findViewById(R.id.vision_tv);
        TextView oralHygieneTV = rootView.findViewById(R.id.oral_hygiene_tv);
        TextView specificAilmentTv = rootView.findViewById(R.id.specific_ailment_tv);


        heightTV.setText(profileDetails.getHeight());
        weightTV.setText(profileDetails.getWeight());
        bloodGrouoTV.setText(profileDetails.getBloodGroup());
        teethTV.setText(profileDetails.getTeeth());
        visionTV.setText(profileDetails.getVision());
        oralHygieneTV.setText(profileDetails.getOralHygiene());
        specificAilmentTv.setText(profileDetails.getSpecificAliment());
    }

    /**
     * Copies the address and contact fields of profileDetails into their text views. It only fills
     * text; row visibility is set by the callers.
     */
    private void admin_contactInfo() {
        TextView addressTV = rootView.findViewById(R.id.address_tv);
        TextView cityTV = rootView.findViewById(R.id.city_tv);

        TextView pincodeTV = rootView.findViewById(R.id.pincode_tv);
        TextView stateTV = rootView.findViewById(R.id.state_tv);

        TextView countryTV = rootView.findViewById(R.id.country_tv);
        TextView mobileTV = rootView.findViewById(R.id.mobile_number_tv);
        TextView emailTV = rootView.findViewById(R.id.email_tv);

        addressTV.setText(profileDetails.getAddress());
        cityTV.setText(profileDetails.getCity());

        pincodeTV.setText(profileDetails.getPinCode());
        stateTV.setText(profileDetails.getState());

        countryTV.setText(profileDetails.getCountry());
        mobileTV.setText(profileDetails.getMobileNumber());
        emailTV.setText(profileDetails.getEmailID());
    }

    /**
     * Gender codes are turned into labels through getGender, so a null gender would fail there.
     */
    private void admin_basicInfo() {
        TextView genderTV = rootView.findViewById(R.id.gender_tv);
        TextView dobTV = rootView.findViewById(R.id.dob_tv);

        genderTV.setText(getGender(profileDetails.getGender()));
        dobTV.setText(profileDetails.getDateOfBirth());
    }

    /**
     * Null-tolerant bulk reveal: a null array or null entries are skipped.
     */
    private void showViews(@Nullable View... views) {
        if (views != null && views.length != 0) {
            for (int i = 0; i < views.length; i++) {
                if (views[i] != null) {
                    views[i].setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Student viewers always get the designation row. The viewed type decides the feature ID for
     * the mobile row and mail button.
     */
    private void populateForStudent() {
        populateCommonFields();

        TableRow desgRow = null;
        if (rootView != null) {
            desgRow = rootView.findViewById(R.id.designationRow);
        }
        desgRow.setVisibility(View.VISIBLE);

        switch (profileDetails.getProfileType()) {
            case "4":
                // contact info
                showContactInfoRow(teacher_showMobileRow(FEATURE_ID_TEACHER));
                showMailButton(mMainActivity.canSendOneToOneMessage(FEATURE_ID_TEACHER));
                break;
            case "7":
                showContactInfoRow(teacher_showMobileRow(FEATURE_ID_OTHER));
                showMailButton(mMainActivity.canSendOneToOneMessage(FEATURE_ID_OTHER));
                break;
            case "3":
                showContactInfoRow(teacher_showMobileRow(FEATURE_ID_ADMIN));
                showMailButton(mMainActivity.canSendOneToOneMessage(FEATURE_ID_ADMIN));
                // contact info
                if (mMainActivity.canViewAdminProfile()) {
                    // With canViewAdminProfile, the mobile row and the full contact rows are
                    // forced visible after the privilege result, so this permission overrides a
                    // denied call privilege.
                    mobileNumberRow.setVisibility(View.VISIBLE);
                    setMobileInfo(mobileNumberRow, mobileNoTV);
                    admin_contactInfo();
                    showViews(rootView.findViewById(R.id.contact_info),
                            rootView.findViewById(R.id.address_row),
                            rootView.findViewById(R.id.city_row),
                            rootView.findViewById(R.id.pin_row),
                            rootView.findViewById(R.id.state_row),
                            rootView.findViewById(R.id.country_row),
                            rootView.findViewById(R.id.email_row));
                }
                break;
            case "6":
                showChildName();
                showClassSection();
                showContactInfoRow(teacher_showMobileRow(FEATURE_ID_PARENT));
                showMailButton(mMainActivity.canSendOneToOneMessage(FEATURE_ID_PARENT));
                break;
            case "5":
                showParentName();
                showClassSection();
                showContactInfoRow(teacher_showMobileRow(FEATURE_ID_STUDENT));
                showMailButton(mMainActivity.canSendOneToOneMessage(FEATURE_ID_STUDENT));
                break;
        }
    }

    /**
     * Parent viewers get the designation row, then branch on the viewed type. A viewed student is
     * handled differently when it is the viewer's own child.
     */
    private void populateForParent() {
        populateCommonFields();
        TableRow desgRow = rootView.findViewById(R.id.designationRow);
        TextView desgTV = rootView.findViewById(R.id.designationTV);
        TextView changeTitle = rootView.findViewById(R.id.changeTitle);
        desgRow.setVisibility(View.VISIBLE);
        if (profileDetails != null) {
            switch (profileDetails.getProfileType()) {
                case "4":
                    // contact info
                    showContactInfoRow(teacher_showMobileRow(FEATURE_ID_TEACHER));
                    showMailButton(mMainActivity.canSendOneToOneMessage(FEATURE_ID_TEACHER));
                    break;
                case "7":
                    showContactInfoRow(teacher_showMobileRow(FEATURE_ID_OTHER));
                    showMailButton(mMainActivity.canSendOneToOneMessage(FEATURE_ID_OTHER));
                    break;
                case "3":
                    // contact info
                    showContactInfoRow(teacher_showMobileRow(FEATURE_ID_ADMIN));
                    showMailButton(mMainActivity.canSendOneToOneMessage(FEATURE_ID_ADMIN));
                    if (mMainActivity.canViewAdminProfile()) {
                        mobileNumberRow.setVisibility(View.VISIBLE);
                        setMobileInfo(mobileNumberRow, mobileNoTV);
                        admin_contactInfo();
                        showViews(rootView.findViewById(R.id.contact_info),
                                rootView.findViewById(R.id.address_row),
                                rootView.findViewById(R.id.city_row),
                                rootView.findViewById(R.id.pin_row),
                                rootView.findViewById(R.id.state_row),
                                rootView.findViewById(R.id.country_row),
                                rootView.findViewById(R.id.email_row));
                    }
                    break;
                case "6":
                    showChildName();
                    showClassSection();
                    showContactInfoRow(teacher_showMobileRow(FEATURE_ID_PARENT));
                    showMailButton(mMainActivity.canSendOneToOneMessage(FEATURE_ID_PARENT));
                    break;
                case "5":
                    showClassSection();
                    // For a viewed student, the designation row is relabelled to show the father's
                    // name.
                    changeTitle.setText("Parent Name : ");
                    desgTV.setText(profileDetails.getFatherName());
                    showContactInfoRow(teacher_showMobileRow(FEATURE_ID_STUDENT));
                    // Own child: the details and edit icons follow the parent-specific view and
                    // edit permissions. Any other student: the general student view and edit
                    // permissions are used.
                    if (isGuardian()) {
                        // parent is viewing own child's profile
                        if (mMainActivity.canParentViewStudentDetails()) {
                            admin_showViews();
                            admin_basicInfo();
                            admin_contactInfo();
                            admin_about("5");
                            showParentName();
                        }
                        if (mMainActivity.canParentEditStudentDetails()) {
                            showViews(editProPicTv,
                                    ivBasicInfoEdit,ivContactInfoEdit,
                                    ivAboutInfoEdit);
                        }
                    } else {
                        // parent is viewing another student's profile
                        if (mMainActivity.canViewStudentProfile()) {
                            admin_showViews();
                            admin_basicInfo();
                            admin_contactInfo();
                            admin_about("5");
                            showParentName();
                        }
                        if (mMainActivity.canEditStudentProfile()) {
                            showViews(editProPicTv, ivBasicInfoEdit,ivContactInfoEdit,ivAboutInfoEdit);
                        }
                    }
                    showMailButton(mMainActivity.canSendOneToOneMessage(FEATURE_ID_STUDENT));
                    break;
            }
        }

    }

    /**
     * Teacher viewers see the designation row and contact block first. The viewed type is then
     * mapped to an index from 0 to 4 for the second switch.
     */
    private void populateForTeacher() {
        populateCommonFields();
        TableRow desgRow = rootView.findViewById(R.id.designationRow);
        showViews(desgRow, rootView.findViewById(R.id.contact_info));

        // Stays -1 for any viewed type outside the five handled strings, so no branch runs and
        // only the shared fields appear.
        int profileType = -1;
        switch (profileDetails.getProfileType()) {
            case "3":
                profileType = 0;
                break;
            case "7":
                profileType = 1;
                break;
            case "4":
                profileType = 2;
                break;
            case "6":
                profileType = 3;
                break;
            case "5":
                profileType = 4;
                break;
        }
        // showContactInfoRow can hide the contact block shown above when the call privilege for
        // that feature is missing.
        switch (profileType) {
            case 0:
                showContactInfoRow(teacher_showMobileRow(FEATURE_ID_ADMIN));
                showMailButton(mMainActivity.canSendOneToOneMessage(FEATURE_ID_ADMIN));
                break;
            case 1:
                showContactInfoRow(teacher_showMobileRow(FEATURE_ID_OTHER));
                showMailButton(mMainActivity.canSendOneToOneMessage(FEATURE_ID_OTHER));
                break;
            case 2:
                showContactInfoRow(teacher_showMobileRow(FEATURE_ID_TEACHER));
                showMailButton(mMainActivity.canSendOneToOneMessage(FEATURE_ID_TEACHER));
                break;
            case 3:
                showClassSection();
                showContactInfoRow(teacher_showMobileRow(FEATURE_ID_PARENT));
                showChildName();
                showMailButton(mMainActivity.canSendOneToOneMessage(FEATURE_ID_PARENT));
                break;
            case 4:
                showClassSection();
                showContactInfoRow(teacher_showMobileRow(FEATURE_ID_STUDENT));
                showParentName();
                showMailButton(mMainActivity.canSendOneToOneMessage(FEATURE_ID_STUDENT));
                break;
        }
    }

    /**
     * The contact block's visibility follows the flag, which callers take from
     * teacher_showMobileRow.
     */
    private void showContactInfoRow(boolean showContactDetails) {
        if (showContactDetails == true) {
            rootView.findViewById(R.id.contact_info).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.contact_info).setVisibility(View.GONE);
        }

    }

    /**
     * Reuses the designation row to show the child's name in bold primary colour and makes it open
     * the child's profile. The row's visibility is left to the caller.
     */
    private void showChildName() {
        TableRow desgRow = rootView.findViewById(R.id.designationRow);
        TextView changeTitle = rootView.findViewById(R.id.changeTitle);
        changeTitle.setText("Child Name : ");
        TextView desgTV = rootView.findViewById(R.id.designationTV);
        desgTV.setText(profileDetails.getChildName());
        desgTV.setTextColor(getResources().getColor(R.color.colorPrimary));
        desgTV.setTypeface(null, Typeface.BOLD);
        showChildProfile(desgRow);
    }

    /**
     * Same reuse for the father's name, and this one also makes the row visible.
     */
    private void showParentName() {
        TableRow desgRow = rootView.findViewById(R.id.designationRow);
        TextView changeTitle = rootView.findViewById(R.id.changeTitle);
        TextView desgTV = rootView.findViewById(R.id.designationTV);
        desgRow.setVisibility(View.VISIBLE);
        changeTitle.setText("Parent Name : ");
        desgTV.setText(profileDetails.getFatherName());
        desgTV.setTextColor(getResources().getColor(R.color.colorPrimary));
        desgTV.setTypeface(null, Typeface.BOLD);
        showParentProfile(desgRow);
    }

    /**
     * Shows the class and section rows with values from profileDetails, so profileDetails must be
     * set.
     */
    private void showClassSection() {
        TableRow classInfoTR = rootView.findViewById(R.id.classInfoRow);
        TableRow sectionInfoTR = rootView.findViewById(R.id.section_info_row);
        classInfoTR.setVisibility(View.VISIBLE);
        sectionInfoTR.setVisibility(View.VISIBLE);
        TextView classTV = rootView.findViewById(R.id.classNameTV);
        TextView sectionTV = rootView.findViewById(R.id.section_tv);
        classTV.setText(profileDetails.getProfileClassName());
        sectionTV.setText(profileDetails.getProfileSection());
    }

    /**
     * With the mail privilege for the feature, fills the email text and shows a wired send button
     * and returns true. Without it, both the button and the email row are hidden and it returns
     * false.
     */
    private boolean teacher_showEmailBtn(@NonNull String featureId) {
        boolean result = false;
        FrameLayout sendMail = rootView.findViewById(R.id.mQuickReturnFooterFL);
        TableRow emailRow = rootView.findViewById(R.id.email_row);
        if (hasMailPrivilege(featureId)) {
            TextView emailTV = rootView.findViewById(R.id.email_tv);
            emailTV.setText(profileDetails.getEmailID());
            sendMail.setVisibility(View.VISIBLE);
            setupMail(sendMail);
            result = true;
        } else {
            sendMail.setVisibility(View.GONE);
            emailRow.setVisibility(View.GONE);
        }
        return result;
    }

    /**
     * Shows and fills the mobile row only when the viewer has the call privilege for the feature,
     * and returns that result so the caller can set the contact block.
     */
    private boolean teacher_showMobileRow(@NonNull String featureId) {
        boolean result = false;
        if (hasCallPrivilege(featureId)) {
            mobileNumberRow.setVisibility(View.VISIBLE);
            setMobileInfo(mobileNumberRow, mobileNoTV);
            result = true;
        } else {
            mobileNumberRow.setVisibility(View.GONE);
        }
        return result;
    }

    /**
     * Wires the send button to open compose with a one-recipient draft for the viewed profile, as
     * showMailButton does.
     */
    private void setupMail(@NonNull FrameLayout sendMail) {
        sendMail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (profileDetails != null) {
                    DraftMessage draftMessage = new DraftMessage();
                    draftMessage.setMessageReceiverID(profileDetails.getProfileID());

                    ArrayList<DraftMessage> list = new ArrayList<>();
                    DraftMessage dr = new DraftMessage();
                    dr.setMessageReceiverID(profileDetails.getProfileID());

                    dr.setMessageReceiverName(profileDetails.getProfileName());

                    list.add(dr);
                    draftMessage.setDraftMessagesList(list);

                    mMainActivity.show_Custom_Compose_Fragment(draftMessage);
                }
            }
        });
    }

    /**
     * Sets the photo, both name views and the designation. setProfilePic runs before the null
     * check, so profileDetails must be set.
     */
    private void populateCommonFields() {
        setProfilePic();
        if (rootView != null) {
            TextView tvDesignation = rootView.findViewById(R.id.designationTV);
            if (profileDetails != null) {
                profileNameTV.setText(profileDetails.getProfileName());

                profile_name_tv.setText(profileDetails.getProfileName());
                // The admin-entered designation is preferred. Otherwise the type supplies a
                // default: "4" Teacher, "6" Parent, "5" Student, "3" School, "7" Other, and any
                // other type shows "N/A".
                switch (profileDetails.getProfileType()) {
                    case "4":
                        tvDesignation.setText(AppUtils.stringNotEmpty(profileDetails.getDesignation())
                                ? profileDetails.getDesignation()
                                : "Teacher");
                        break;
                    case "6":
                        tvDesignation.setText(AppUtils.stringNotEmpty(profileDetails.getDesignation())
                                ? profileDetails.getDesignation()
                                : "Parent");
                        break;
                    case "5":
                        tvDesignation.setText(AppUtils.stringNotEmpty(profileDetails.getDesignation())
                                ? profileDetails.getDesignation()
                                : "Student");
                        break;
                    case "3":
                        tvDesignation.setText(AppUtils.stringNotEmpty(profileDetails.getDesignation())
                                ? profileDetails.getDesignation()
                                : "School");
                        break;
                    case "7":
                        tvDesignation.setText(AppUtils.stringNotEmpty(profileDetails.getDesignation())
                                ? profileDetails.getDesignation()
                                : "Other");
                        break;
                    default:
                        tvDesignation.setText("N/A");
                        break;
                }
            }
        }
    }

    /**
     * Underlines the whole number and makes the row dial it. The number must be non-null, because
     * its length bounds the span.
     */
    private void setMobileInfo(@NonNull TableRow row, @NonNull TextView mobileTv) {
        final String mobileNumber = profileDetails.getMobileNumber();
        SpannableString mobileNumSpan = new SpannableString(mobileNumber);
        mobileNumSpan.setSpan(new UnderlineSpan(), 0, mobileNumber.length(), 0);
        mobileTv.setText(mobileNumSpan);

        makePhoneCall(row, mobileNumber);
    }

    /**
     * Shows only the first group's name, underlined, and a tap lists all groups in a dialog. A
     * null or empty list leaves the view unchanged.
     */
    private void setGroupData(@NonNull TextView groupsTV) {
        final ArrayList<Group> groupList = profileDetails.getGroupList();
        if (groupList != null && groupList.size() > 0) {
            SpannableString content = new SpannableString(groupList.get(0).getGroupName());
            content.setSpan(new UnderlineSpan(), 0, groupList.get(0).getGroupName().length(), 0);
            groupsTV.setText(content);
            groupsTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showGroupPopUp(groupList);
                    // Display dialog box and list all the groups
                }
            });
        }
    }

    /**
     * A plain stored name is appended to the server's photo path. A value containing either marker
     * string checked here is loaded as a full address. An empty value loads the default drawable,
     * which is also the placeholder and the error image.
     */
    private void setProfilePic() {
        if (AppUtils.stringNotEmpty(profileDetails.getUserProfilePhoto())) {
            if (!profileDetails.getUserProfilePhoto().contains("cloudinary") && !profileDetails.getUserProfilePhoto().contains("institution")) {
                Picasso.with(mMainActivity.getBaseContext()).load("https://school-portal.example/profile_photo/" + profileDetails.getUserProfilePhoto())
                        .placeholder(R.drawable.user480).error(R.drawable.user480)
                        .into(mProfilePicIV);


            } else {
                Picasso.with(mMainActivity.getBaseContext()).load(profileDetails.getUserProfilePhoto())
                        .placeholder(R.drawable.user480).error(R.drawable.user480)
                        .into(mProfilePicIV);
            }


        } else {
            Picasso.with(mMainActivity.getBaseContext()).load(R.drawable.user480).into(mProfilePicIV);
        }
    }

    /**
     * "M" gives "Male", "F" gives "Female", and any other code gives an empty string.
     */
    @NonNull
    private String getGender(@NonNull String profileGender) {
        return profileGender.equals("M")
                ? "Male"
                : profileGender.equals("F")
                ? "Female"
                : "";
    }

    /**
     * Null-tolerant bulk hide; it skips a null array or null entries.
     */
    private void hideViews(@Nullable View... views) {
        if (views != null && views.length != 0) {
            for (View view : views) {
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * With a non-empty number, shows the call icon and makes the row open the dialer with the
     * number filled in. ACTION_DIAL opens the dialer and does not place the call.
     */
    private void makePhoneCall(@NonNull TableRow tr, final String mobileNumber) {
        if (AppUtils.stringNotEmpty(mobileNumber)) {
            ivCall.setVisibility(View.VISIBLE);
            tr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Uri numberUri = null;
                    try {
                        numberUri = Uri.parse("tel:" + mobileNumber);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    Intent dialIntent = new Intent(Intent.ACTION_DIAL, numberUri);
                    startActivity(dialIntent);
                }
            });
        }
    }

    /**
     * Without a break, the last privilege whose feature ID matches wins; edit access needs its
     * edit flag to equal "Y". No list or no match gives false.
     */
    private boolean hasEditPrivilege(@NonNull String featureId) {
        Privilege loginPrivilege = null;
        ArrayList<Privilege> privilegeList = loginDetails.getUserPrivileges();
        if (privilegeList == null) {
            return false;
        }

        for (int i = 0; i < privilegeList.size(); i++) {
            if (featureId.equals(privilegeList.get(i).getFeatureID())) {
                loginPrivilege = privilegeList.get(i);
            }
        }
        if (loginPrivilege == null) {
            return false;
        } else {
            return loginPrivilege.getIsEdit().equals("Y");
        }
    }

    /**
     * Mail access needs the first matching privilege's compose flag to equal "Y". loginDetails
     * must not be null.
     */
    private boolean hasMailPrivilege(@NonNull String featureId) {
        Privilege loginPrivilege = null;
        ArrayList<Privilege> privilegeList = loginDetails.getUserPrivileges();
        if (privilegeList == null) {
            return false;
        }

        for (int i = 0; i < privilegeList.size(); i++) {
            if (featureId.equals(privilegeList.get(i).getFeatureID())) {
                loginPrivilege = privilegeList.get(i);
                // Setting the index to the list size ends the loop at the first match.
                i = privilegeList.size();
            }
        }
        if (loginPrivilege == null) {
            return false;
        } else {
            return loginPrivilege.getIsComposeMail().equals("Y");
        }
    }

    /**
     * Call access follows the same first-match lookup and needs the phone flag to equal "Y".
     */
    private boolean hasCallPrivilege(@NonNull String featureId) {
        Privilege loginPrivilege = null;
        ArrayList<Privilege> privilegeList = loginDetails.getUserPrivileges();
        if (privilegeList == null) {
            return false;
        }

        for (int i = 0; i < privilegeList.size(); i++) {
            if (featureId.equals(privilegeList.get(i).getFeatureID())) {
                loginPrivilege = privilegeList.get(i);
                i = privilegeList.size();
            }
        }
        if (loginPrivilege == null) {
            return false;
        } else {
            return loginPrivilege.getIsPhone().equals("Y");
        }
    }

    @Override
    protected void removeCurrentFragment() {

    }

    /**
     * Lists every group in a dialog, and tapping any entry closes it. The adapter is set only when
     * the list is non-empty.
     */
    private void showGroupPopUp(@Nullable ArrayList<Group> groupList) {
        // Dialog initialise
        final Dialog dialog = new Dialog((mMainActivity));
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_group_pop_up);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        dialog.setCancelable(true);

        ListView list = dialog.findViewById(R.id.group_list);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
            }
        });

        if (list != null) {
            if (groupList != null && groupList.size() > 0) {
                list.setAdapter(new DialogGroupAdapter1(mMainActivity, groupList));
            }
        }
        // Set dialog animations
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();

    }

    /**
     * True only when the viewer has type "6" and their stored student ID equals the viewed profile
     * ID. Example: student ID "42" viewing profile "42" gives true, and viewing "43" gives false.
     */
    private boolean isGuardian() {
        boolean result = false;
        if (loginDetails != null && loginDetails.getProfileType().equals("6")) {
            String s = (AppUtils.stringNotEmpty(loginDetails.getStudentID()))
                    ? loginDetails.getStudentID() : "";
            if (profileDetails != null
                    && AppUtils.stringNotEmpty(profileDetails.getProfileID())
                    && profileDetails.getProfileID().equals(s)) {
                result = true;
            }
        }

        return result;
    }

    /**
     * Records each granted permission in the static AppUtils flags and opens the photo dialog once
     * both are set. Those flags are only ever set to true here, so an earlier grant still counts.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1001:
                for (int i = 0; i < permissions.length; i++) {
                    if (WRITE_EXTERNAL_STORAGE.equals(permissions[i])) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            AppUtils.PERMISSION_WRITE_EXTERNAL_STORAGE = true;
                        }
                    } else if (CAMERA.equals(permissions[i])) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            AppUtils.PERMISSION_ACCESS_CAMERA = true;
                        }
                    }
                }
                if (AppUtils.PERMISSION_WRITE_EXTERNAL_STORAGE && AppUtils.PERMISSION_ACCESS_CAMERA) {
                    showDialogBoxToChangeProfilePhoto();
                }
                break;
        }
    }

    /**
     * Opens a date picker as soon as it is built and writes the chosen date into the given text
     * view and into mSelectedDate.
     */
    class SetDateOntextView implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

        TextView mDateSetTV;

        /**
         * The constructor shows the dialog, so creating an instance is the whole action.
         */
        public SetDateOntextView(TextView tv) {
            mDateSetTV = tv;
            setUpDialog();
        }

        /**
         * Starts the picker on today. If a picker with the same tag already exists in the manager,
         * for example after recreation, it is given this listener too.
         */
        private void setUpDialog() {
            Calendar calendar = Calendar.getInstance();
            DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), false);
            DatePickerDialog dpd = (DatePickerDialog) mMainActivity.getSupportFragmentManager()
                    .findFragmentByTag(DATEPICKER_TAG);
            if (dpd != null) {
                dpd.setOnDateSetListener(this);
            }
            datePickerDialog.setVibrate(false);

            // Years offered run from 1903 to the current year.
            datePickerDialog.setYearRange(1903, calendar.get(Calendar.YEAR));
            datePickerDialog.setCancelable(true);
            datePickerDialog.setCloseOnSingleTapDay(true);
            datePickerDialog.show(mMainActivity.getSupportFragmentManager(), DATEPICKER_TAG);
        }

        @Override
        public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {

        }

        /**
         * Rejects dates after today within the current year; the year range already keeps out
         * later years. Accepted dates are shown day-month-year and stored year-month-day.
         */
        @Override
        public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
            Calendar calendar = Calendar.getInstance();
            int checkMonth = calendar.get(Calendar.MONTH);
            int checkDay = calendar.get(Calendar.DAY_OF_MONTH);

            if ((month > checkMonth && year == calendar.get(Calendar.YEAR))
                    || (day > checkDay && year == calendar.get(Calendar.YEAR) && month >= calendar.get(Calendar.MONTH))) {
                Toast.makeText(mMainActivity, "Please select correct date", Toast.LENGTH_SHORT).show();
            } else {

                String strMonth = String.valueOf(month + 1);
                String strDay = String.valueOf(day);
                // Counts digits to pad with a zero. The month is 0-based, so index 2 becomes "3"
                // and then "03". Day 5 becomes "05", so the view shows 05-03-Y.
                int digitsMonth = (int) Math.floor(Math.log10(month + 1)) + 1;
                int digitsDay = (int) Math.floor(Math.log10(day)) + 1;
                if (digitsMonth == 1) {
                    strMonth = "0" + strMonth;
                }
                if (digitsDay == 1) {
                    strDay = "0" + strDay;
                }

                // The unpadded form, for example "Y-3-5", is padded by formatDate into "Y-03-05".
                mSelectedDate = year + "-" + (month + 1) + "-" + day;
                mSelectedDate = formatDate(mSelectedDate);
                mDateSetTV.setText(strDay + "-" + strMonth + "-" + year);

            }
        }

        /**
         * Splits on the first and last dash and left-pads a one-character month or day with a
         * zero. The input must contain two dashes.
         */
        @NonNull
        private String formatDate(@NonNull String mSelectedDate) {

            String year = mSelectedDate.substring(0, mSelectedDate.indexOf('-'));
            String month = mSelectedDate.substring(mSelectedDate.indexOf('-') + 1, mSelectedDate.lastIndexOf('-'));
            String day = mSelectedDate.substring(mSelectedDate.lastIndexOf('-') + 1, mSelectedDate.length());

            if (month.length() < 2) {
                month = "0" + month;
            }
            if (day.length() < 2) {
                day = "0" + day;
            }
            return year + "-" + month + "-" + day;
        }

    }

    /**
     * Edits name, user name, password, gender and birth date, and sends them as an edit of type
     * "basic".
     */
    @SuppressLint({"InlinedApi", "NewApi"})
    private void showDialogBoxEditBasicInfo(@NonNull final ProfileDetails upDetails) {
        // Dialog initialise
        final Dialog dialog = new Dialog(mMainActivity);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.peltavio_profile_basic_information_pop_up);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Set dialog animations
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setCancelable(true);
        dialog.show();

        // Cleared so that a date picked in an earlier dialog is not sent with this one.
        mSelectedDate = "";
        final EditText profileNameET = dialog.findViewById(R.id.profile_name_et);
        setTextOnEditText(profileNameET, upDetails.getProfileName());

        final EditText mUserNameET = dialog.findViewById(R.id.userNameET);

        // The user name and password fields stay visible but are disabled unless MainActivity
        // allows editing them.
        if (!mMainActivity.canEditUserName()) {
            mUserNameET.setEnabled(false);
        }

        setTextOnTextView(mUserNameET, upDetails.getUserName());

        final EditText mPasswordET = dialog.findViewById(R.id.passwordET);

        if (!mMainActivity.canEditPassword()) {
            mPasswordET.setEnabled(false);
        }

        setTextOnEditText(mPasswordET, upDetails.getPassword());


// set the cursor location
        Editable etext = profileNameET.getText();
        // Puts the cursor after the prefilled name; the profile name must not be null here.
        Selection.setSelection(etext, upDetails.getProfileName().length());

        //Gender selector section
        Spinner gender_selector = dialog.findViewById(R.id.gender_selection);

        // Position 0 is chosen for "M" and 1 for "F"; any other code keeps the spinner's default.
        if (upDetails.getGender().equals("M")) {
            gender_selector.setSelection(0);//first item will be selected
        } else if (upDetails.getGender().equals("F")) {
            gender_selector.setSelection(1);//2nd item will be selected
        }
        gender_selector.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(@NonNull AdapterView<?> parent, View view, int position, long id) {
                mSelectedValue = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        final TextView dateSelectorTV = dialog.findViewById(R.id.dateSelectorTV);
        setTextOnTextView(dateSelectorTV, upDetails.getDateOfBirth());
        dateSelectorTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.hideKeyBoard(mMainActivity, profileNameET);
                new SetDateOntextView(dateSelectorTV);
            }
        });

        // Set submit button
        final Button submitButton = dialog.findViewById(R.id.submitButton);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppUtils.hideKeyBoard(mMainActivity, profileNameET);
                ProfileDetails editedVaule = new ProfileDetails();
                editedVaule.setProfile_edit_type("basic");
                editedVaule.setProfileType(upDetails.getProfileType());
                editedVaule.setProfileID(upDetails.getProfileID());
                String mUserName = getTextFromEditText(mUserNameET);
                String mPassWord = getTextFromEditText(mPasswordET);
                String mProfileName = getTextFromEditText(profileNameET);
                String dob = mSelectedDate;

                String gender;

                // Only the "Female" label maps to "F"; every other label, or none chosen, maps to
                // "M".
                if (mSelectedValue.equals("Female")) {
                    gender = "F";
                } else {
                    gender = "M";
                }


                // Name, user name and password are checked in that order. The first empty one
                // shows a toast and keeps the dialog open.
                if (!AppUtils.stringNotEmpty(mProfileName)) {
                    mMainActivity.alertShort("name can't be empty");

                } else if (!AppUtils.stringNotEmpty(mUserName)) {
                    mMainActivity.alertShort("username can't be empty");

                } else if (!AppUtils.stringNotEmpty(mPassWord)) {
                    mMainActivity.alertShort("password can't be empty");

                } else {
                    editedVaule.setProfileName(mProfileName);
                    editedVaule.setUserName(mUserName);
                    editedVaule.setPassword(mPassWord);


                    // An empty picked date keeps the stored birth date; a new date replaces it.
                    if (AppUtils.stringNotEmpty(gender)) {
                        editedVaule.setProfileGender(gender);
                    } else {
                        editedVaule.setProfileGender(upDetails.getGender());
                    }
                    if (AppUtils.stringNotEmpty(dob)) {
                        editedVaule.setProfileBDay(dob);
                    } else {
                        editedVaule.setProfileBDay(upDetails.getDateOfBirth());
                    }
                    uploadEditedDataToServer(editedVaule);
                    dialog.dismiss();
                }

            }
        });


        Button cancelButton = dialog.findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Edits address, city, pin, state, mobile and email, and sends them as an edit of type
     * "contact".
     */
    @SuppressLint({"InlinedApi", "NewApi"})
    private void showDialogBoxEditContactInfo(@NonNull final ProfileDetails upDetails) {
        // Dialog initialise
        final Dialog dialog = new Dialog(mMainActivity);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.peltavio_profile_contact_information_pop_up1);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Set dialog animations
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setCancelable(true);
        dialog.show();

        final EditText addressEt =
                dialog.findViewById(R.id.addressET);
        setTextOnEditText(addressEt, upDetails.getAddress());

        final EditText cityET =
                dialog.findViewById(R.id.cityET);
        setTextOnEditText(cityET, upDetails.getCity());

        final EditText pincodeET =
                dialog.findViewById(R.id.pincodeET);
        setTextOnEditText(pincodeET, upDetails.getPinCode());


        stateSpinner = dialog.findViewById(R.id.stateSpinner);
        stateAdapter = ArrayAdapter.createFromResource(mMainActivity.getApplicationContext(), R.array.state_india_array,
                android.R.layout.simple_spinner_item);
        stateAdapter.setDropDownViewResource(R.layout.state_adapter_layout);
        stateSpinner.setAdapter(stateAdapter);

        String stateSpin = upDetails.getState();
        // Selects the first spinner entry equal to the stored state. An empty state or "NA"
        // selects position 0, and no match keeps the default.
        int flag = 1, i = 0;
        if (AppUtils.stringNotEmpty(stateSpin) && !stateSpin.equals("NA")) {
            while (flag == 1 && i < (stateSpinner.getAdapter().getCount())) {
                String x = stateSpinner.getItemAtPosition(i).toString();
                if (x.equals(stateSpin)) {
                    stateSpinner.setSelection(i);
                    flag = 0;

                }
                i++;
            }
        } else {
            stateSpinner.setSelection(0);
        }

        // Each selection turns the displayed item's text black with a 10 px left padding; child 0
        // is the view showing the current choice.
        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) parent.getChildAt(0)).setTextColor(Color.rgb(0, 0, 0));
                ((TextView) parent.getChildAt(0)).setPadding(10, 0, 0, 0);


            } // to close the onItemSelected

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }


        });

        // mStateID is updated only when the stored state ID is non-empty.
        if (AppUtils.stringNotEmpty(upDetails.getStateID())) {
            mStateID = upDetails.getStateID();
        }
        final TextView countryAct = dialog.findViewById(R.id.countryACT);
        countryAct.setText(upDetails.getCountry());
        // The second setText replaces the first, so the field shows the same fixed country string
        // that submit sends as the country ID.
        countryAct.setText("India");


        final EditText mobileET =
                dialog.findViewById(R.id.mobileET);
        final EditText emailET =
                dialog.findViewById(R.id.emailET);

        mobileET.getText().toString();
        emailET.getText().toString();

        setTextOnEditText(mobileET, upDetails.getMobileNumber());
        setTextOnEditText(emailET, upDetails.getEmailID());
        // Set submit button
        Button submitButton = dialog.findViewById(R.id.submitButton);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The mobile number is required and must be exactly ten digits.
                if (!AppUtils.stringNotEmpty(mobileET.getText().toString().trim())) {
                    Toast.makeText(getActivity(), "Mobile number field cannot be left empty", Toast.LENGTH_SHORT).show();
                } else if (!mobileET.getText().toString().matches("[0-9]{10}")) {
                    Toast.makeText(getActivity(), "Please give a valid mobile number", Toast.LENGTH_SHORT).show();
                } else if (AppUtils.stringNotEmpty(emailET.getText().toString().trim()) && !emailET.getText().toString().matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]+")) {
                    Toast.makeText(getActivity(), "Please give a valid email address", Toast.LENGTH_SHORT).show();
                } else {

                    ProfileDetails editedDetails = new ProfileDetails();
                    editedDetails.setProfile_edit_type("contact");
                    editedDetails.setProfileType(upDetails.getProfileType());
                    editedDetails.setProfileID(upDetails.getProfileID());

                    String address = getTextFromEditText(addressEt);
                    editedDetails.setAddress(address);

                    String city = getTextFromEditText(cityET);
                    editedDetails.setCity(city);


                    String pincode = getTextFromEditText(pincodeET);
                    // A non-empty pin must be six characters long; otherwise a toast appears and
                    // the handler returns with the dialog still open. An empty pin is sent as it
                    // is.
                    if (AppUtils.stringNotEmpty(pincode)) {
                        if (pincode.length() == 6) {
                            editedDetails.setPinCode(pincode);
                        } else {
                            Toast.makeText(mMainActivity, "Please enter 6 digits Pincode", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else {
                        editedDetails.setPinCode(pincode);
                    }

                    String mobile = getTextFromEditText(mobileET);
                    editedDetails.setMobileNumber(mobile);


                    String email = getTextFromEditText(emailET);
                    editedDetails.setEmailID(email);

                    // Picking the placeholder entry shows a toast, but the upload still goes ahead
                    // with the state left unset on the edited object.
                    String stateNameSpinner = stateSpinner.getSelectedItem().toString();
                    if (!stateNameSpinner.equals("Choose any one")) {
                        editedDetails.setState(stateNameSpinner);

                    } else {
                        Toast.makeText(getContext(), "Select correct state", Toast.LENGTH_SHORT).show();
                    }

                    editedDetails.setCountryID("India");

                    uploadEditedDataToServer(editedDetails);
                    dialog.dismiss();
                    AppUtils.hideKeyBoard(mMainActivity, addressEt);
                }
            }
        });

        // Cancel Button implementation
        Button cancelButton = dialog.findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Null-tolerant setter that writes an empty string for null or empty input.
     */
    private void setTextOnEditText(@Nullable EditText editText, String input) {
        if (editText != null) {
            if (AppUtils.stringNotEmpty(input)) {
                editText.setText(input);
            } else {
                editText.setText("");
            }
        }
    }

    /**
     * Edits the since date and sends it as an edit of type "about".
     */
    @SuppressLint({"InlinedApi", "NewApi"})
    private void showDialogBoxEditAboutInfo(@NonNull final ProfileDetails upDetails) {
        // Dialog initialise
        final Dialog dialog = new Dialog(mMainActivity);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.peltavio_profile_about_information_pop_up);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Set dialog animations
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setCancelable(true);
        dialog.show();

        mSelectedDate = "";
        final TextView sinceTV = dialog.findViewById(R.id.since_tv);
        setTextOnTextView(sinceTV, upDetails.getInSchoolDuration());

        sinceTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SetDateOntextView(sinceTV);
            }
        });
        // Set submit button
        Button submitButton = dialog.findViewById(R.id.submitButton);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before the upload, so this dialog has no validation step.
                dialog.dismiss();
                ProfileDetails editedDetails = new ProfileDetails();
                editedDetails.setProfile_edit_type("about");
                editedDetails.setProfileType(upDetails.getProfileType());
                editedDetails.setProfileID(upDetails.getProfileID());

                // A picked date replaces the stored value; otherwise the current one is sent back
                // unchanged.
                String since = mSelectedDate;
                if (AppUtils.stringNotEmpty(since)) {
                    editedDetails.setInSchoolDuration(since);
                } else {
                    editedDetails.setInSchoolDuration(upDetails.getInSchoolDuration());
                }
                uploadEditedDataToServer(editedDetails);

            }
        });

        // Cancel Button implementation
        Button cancelButton = dialog.findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Returns the trimmed text, or null for a null field.
     */
    @Nullable
    private String getTextFromEditText(@Nullable EditText et) {
        return (et != null)
                ? et.getText().toString().trim()
                : null;
    }

    /**
     * Sends only the edited fields on a worker thread. On success, getProfileData reloads the
     * profile from the server, and that reload hides the progress bar. Each failure path shows an
     * error and hides it here. The parameter hides the field of the same name, so it is the edited
     * object that is sent.
     */
    private void uploadEditedDataToServer(@Nullable final ProfileDetails profileDetails) {
        if (profileDetails != null) {
            if (mMainActivity.isNetWorkAvailble()) {
                progressBarStatus(true);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String serverResponse = ApiCallLegacy.updateUserProfile(profileDetails);
                            if (AppUtils.stringNotEmpty(serverResponse)) {
                                if (JSONParser.parseUserProfileUpdateStatus(serverResponse).equals("1")) {
                                    // A parsed status of "1" counts as success; any other status,
                                    // an empty response or an exception counts as failure.
                                    getProfileData(profileDetails.getProfileID());
                                } else {
                                    mMainActivity.alertShort("Error updating profile");
                                    progressBarStatus(false);
                                }
                            } else {
                                mMainActivity.alertShort("Error updating profile");
                                progressBarStatus(false);
                            }
                        } catch (Exception e) {
                            mMainActivity.alertShort("Error updating profile");
                            e.printStackTrace();
                            progressBarStatus(false);
                        }
                    }
                }).start();
            } else {
                mMainActivity.alertNoInternet();
            }
        }
    }


    /**
     * Same delayed, visibility-checked toggle as setProgressCircleVisible, posted 500 ms later on
     * the main looper.
     */
    private void progressBarStatus(final boolean visible) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (isVisible()) {
                    if (visible) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    } else {
                        mProgressBar.setVisibility(View.GONE);
                    }
                }
            }
        };
        new Handler(mMainActivity.getMainLooper()).postDelayed(r, 500);
    }

    /**
     * Null-tolerant setter that writes an empty string for null or empty input.
     */
    private void setTextOnTextView(@Nullable TextView textView, String strTobeSet) {
        if (textView != null) {
            if (AppUtils.stringNotEmpty(strTobeSet)) {
                textView.setText(strTobeSet);
            } else {
                textView.setText("");
            }
        }
    }

    /**
     * Loads the states for a country on a worker thread behind the activity's loader and binds
     * them to the state auto-complete field on the UI thread. An empty list clears mStateID.
     */
    private void getStateListFromServer(final String countryID) {
        if (AppUtils.isNetworkAvailable(mMainActivity.getApplicationContext())) {
            try {
                mMainActivity.showLoader();

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String jsonResponse = ApiCallLegacy.getStateList(countryID);
                            Log.v(TAG, jsonResponse);
                            if (AppUtils.stringNotEmpty(jsonResponse)) {
                                final ArrayList<State> stateList = JSONParser.parseStateDetails(jsonResponse);
                                if (stateList != null && stateList.size() > 0) {
                                    mMainActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mMainActivity.cancelLoader();
                                            if (stAutoCompleteTextView != null) {
                                                stateAutoCompleteFunction(stAutoCompleteTextView, stateList);
                                            }
                                        }
                                    });
                                } else {
                                    // An empty state list closes the loader and clears mStateID.
                                    // An empty response leaves the loader showing.
                                    mMainActivity.cancelLoader();
                                    mStateID = "";
                                }
                            }
                        } catch (Exception e) {
                            // On any failure the loader closes, an alert asks for manual entry and
                            // the auto-complete adapter is removed.
                            mMainActivity.cancelLoader();
                            mMainActivity.alertDialog("Error", "No state found, plz enter state sectionName manually");

                            if (stAutoCompleteTextView != null) {
                                stAutoCompleteTextView.setAdapter(null);
                            }
                            e.printStackTrace();
                        }
                    }
                }).start();
            } catch (Exception e) {
                e.printStackTrace();
                mMainActivity.alertDialog("Error", "Network Error");
            }
        } else {
            mMainActivity.alertNoInternet();
        }
    }

    /**
     * Binds the states to the field, opens the dropdown on focus or touch, filters as the user
     * types and stores the tapped state's ID in mStateID.
     */
    private void stateAutoCompleteFunction(@Nullable final AutoCompleteTextView stateAutoComplete, @NonNull ArrayList<State> stateList) {

        if (stateAutoComplete != null) {
            // Initialize state adapter
            final StateAdapter stateAdapter = new StateAdapter(mMainActivity.getApplicationContext(),
                    R.layout.screen_search_user_spinner_item, stateList);
            stateAutoComplete.setAdapter(stateAdapter);

            stateAutoComplete.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        stateAutoComplete.showDropDown();
                    }
                }
            });
            // Returning false lets the touch continue to the field, so typing and cursor placement
            // still work after the dropdown opens.
            stateAutoComplete.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    stateAutoComplete.showDropDown();
                    return false;
                }
            });

            stateAutoComplete.addTextChangedListener(new TextWatcher() {

                public void afterTextChanged(Editable s) {
                }

                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    try {
                        // Each text change filters the adapter; an exception from the filter is
                        // only logged.
                        stateAdapter.getFilter().filter(s);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            stateAutoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(@NonNull AdapterView<?> parent, View view, int position,
                                        long id) {
                    // Only a tapped suggestion sets mStateID; typed text alone never does.
                    State state = (State) parent.getItemAtPosition(position);
                    mStateID = state.getStateID();
                }

            });
        }
    }


}
