package com.peltavio.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SearchView;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.peltavio.R;
import com.peltavio.adapter.DialogGroupSelectorAdapter;
import com.peltavio.adapter.MultipleImageUploadAdapter;
import com.peltavio.api.ApiHandler;
import com.peltavio.bean.Feed;
import com.peltavio.bean.FeedEvent;
import com.peltavio.bean.FeedLink;
import com.peltavio.bean.FeedPhotoGallery;
import com.peltavio.bean.FeedPoll;
import com.peltavio.bean.FeedVideo;
import com.peltavio.bean.Group;
import com.peltavio.bean.LoginData;
import com.peltavio.bean.Privilege;
import com.peltavio.bean.ProfileDetails;
import com.peltavio.content_providers.InternalStorageContentProvider;
import com.peltavio.database.PeltavioDataBaseAdapter;
import com.peltavio.fragments.VideoFormatSelector;
import com.peltavio.myinterface.CommonStatusListener;
import com.peltavio.myinterface.OnUserLogin;
import com.peltavio.util.AppInfoInPreference;
import com.peltavio.util.AppUtils;
import com.peltavio.util.FetchPath;
import com.peltavio.util.ImageCompressor;
import com.peltavio.util.ImageResizer;
import com.peltavio.util.Utils;
import com.peltavio.vListener.OnItemClickListener;

import droidninja.filepicker.FilePickerBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements OnUserLogin to receive the profile returned by the background re-login, and
 * SearchView.OnQueryTextListener plus View.OnClickListener for the search box in the diary dialog.
 * OnItemClickListener supplies onItemClicked, which receives a video bitrate and resolution; the
 * activity is handed to VideoFormatSelector in postVideo.
 */
public class FeedPostActivity extends AppBaseActivity implements OnUserLogin, SearchView.OnQueryTextListener, OnItemClickListener, View.OnClickListener {

    /**
     * Fragment tags under which the date and time pickers are shown; the picker helpers look them
     * up again so that a picker the fragment manager restores after recreation gets a listener
     * back.
     */
    public static final String DATEPICKER_TAG = "datepicker";
    public static final String TIMEPICKER_TAG = "timepicker";
    /**
     * Request code for the combined camera and storage request in setupPermissions, matched again
     * in onRequestPermissionsResult.
     */
    public static final int PERMISSION_REQUEST_CODE = 1001;
    private static final String TAG = "FeedPostActivity";
    /**
     * Bundle keys under which onSaveInstanceState keeps the typed text and the post kind, read
     * back in onRestoreInstanceState.
     */
    private final String ENTERED_TEXT = "TEXT";
    private final String EVENT_TYPE = "EVENT_TYPE";
    /**
     * Mirror of the main text field, kept current by the watcher added in setUpUI; tab switches
     * copy it back into the post field or into the event title, so typed text survives a change of
     * post kind.
     */
    @Nullable
    private String mEnteredText = "";
    /**
     * Privilege results cached once in setUpUI and read again by the link dialog to hide the
     * options the user may not use.
     */
    boolean canLinkBeAdded;
    boolean canVideoBeAdded;
    ImageView ivCancel;
    ImageView ivCrop;
    ArrayList<FeedPhotoGallery> photoGalleryList;
    private String mCurrentUserType = "";
    private ArrayList<Privilege> mPeltavioPrivileges;
    /**
     * Set when the video link option is chosen; while true, enableSelectedLayout keeps the video
     * description field shown and cancelling the link dialog shows it again.
     */
    private boolean vdoLinkClicked = false;
    /**
     * Document attached to a file, event, homework or placement post; wallPostTypeHandler checks
     * that it is set and still exists on disk before a file post.
     */
    @Nullable
    private File filePath = null;
    private FrameLayout mGroup_selection_tab;
    private EditText vdoDescEt;
    private FrameLayout mLinkShareFrame;
    private ImageView mShareLinkIV;
    private ImageView mCameraPic;
    /**
     * Copied from the eventSelected argument of enableSelectedLayout; when true, onActivityResult
     * treats crop and picker results as the event's single image or document instead of photo post
     * content.
     */
    private boolean isEventSelected;
    private ImageView mAddAnnounceIV;
    private Menu mMenu;
    private TableRow mEventLayoutRow;
    private FrameLayout mAnnounceShareFrame;
    private FrameLayout mPhotoShareFrame;
    /**
     * Target file for a camera capture, set by initCropFile just before the capture intent is
     * built.
     */
    private File mImageFileTemp;
    /**
     * Random five-character name chosen once per activity instance, so every capture in one
     * session writes to the same temp file.
     */
    @NonNull
    private String TEMP_FILE_NAME = AppUtils.randomString(5);
    private RelativeLayout mImageFromCameraRow;
    /**
     * URI handed to the camera as its output; onActivityResult reads this field, not the result
     * intent, to start cropping the captured photo.
     */
    private Uri mImageCaptureUri;
    private LinearLayout mPollOptionLayout;
    /**
     * Poll option fields in on-screen order; enableSelectedLayout replaces it with an empty list
     * on each tab change and getPollOptions reads the texts from it.
     */
    private ArrayList<EditText> pollOptionListET;
    private Button mAddButton;
    /**
     * Row of the last option inflated without preset text.
     */
    private View mExclusiveEmptyView;
    private LinearLayout mContainerLayout;
    private EditText mPostDetails;
    /**
     * State of the select-all box while the diary list is unfiltered; a filtered list uses
     * isSelectedAllFilteredGroup instead.
     */
    private boolean isSelectedAllGroup = false;
    private TextView mGroupSelectionTV;
    private ImageView mGroupSelectionAll;
    private RelativeLayout videoPlayerLayout;
    private EditText mPostMessageET;
    private ListView mGroupListView;
    @Nullable
    private DialogGroupSelectorAdapter mDialogGroupSelectorAdapter;
    private ImageView mAddPollIV;
    private FrameLayout mPollShareFrame;
    private ImageView mAddPhotoIV;
    private LinearLayout mPostMessageRow;
    private FrameLayout mEventShareFrame;
    private ImageView mAddEventIV;
    private TextView tvEventFileName;
    private TextView tvSelectedFileName;
    /**
     * Feed handed in with the "feed" extra; when present, the screen is in edit, share or
     * shared-content mode and the feed's getFeedEditType value becomes mEventType.
     */
    private Feed mPeltavioFeed;
    /**
     * Current post kind, one of the AppConstants post and feed codes; it selects the post method
     * in wallPostTypeHandler and decides which layouts several picker handlers show.
     */
    private int mEventType = AppConstants.POST_FEED_POST;
    private EditText mEventTitleET;
    private TextView mEventStartDateSelector;
    private TextView mEventEndDateSelector;
    private TextView mEventStartTimeSelector;
    private TextView mEventEndTimeSelector;
    /**
     * mEventStartDate and mEventEndDate are written by onDateSet as year-month-day with the
     * picker's zero-based month; posting reads the selector views' text through getEventStartDate
     * and its siblings.
     */
    @NonNull
    private String mEventStartDate = "";
    @NonNull
    private String mEventStartTime = "";
    @NonNull
    private String mEventEndDate = "";
    @NonNull
    private String mEventEndTime = "";
    private ImageView ivEventImage;
    private Button btn_event_upload;
    /**
     * Diaries from the stored profile, reordered with website diaries first when the dialog opens;
     * the isSelected flag on each Group is the record of where the post goes.
     */
    @Nullable
    private ArrayList<Group> mGroups = null;
    /**
     * Path of the compressed cropped event image, also placed as the only entry of mFilePathList.
     */
    @Nullable
    private String selectedFilePathToUpload;
    /**
     * Diaries matching the current search text; while it is non-empty, the dialog list shows it,
     * so item positions and select-all refer to it and not to mGroups.
     */
    private ArrayList<Group> filteredGroupsList = new ArrayList<>();
    /**
     * Set for incoming feeds whose content is already chosen; when true, setUpUI skips wiring the
     * bottom tabs.
     */
    private boolean mImageSharedFromOtherApps = false;
    private SearchView editsearch;
    private final Context mContext = this;
    /**
     * Select-all state for the filtered list, reset by every change of the search text.
     */
    private boolean isSelectedAllFilteredGroup = false;
    /**
     * Image paths to post with a photo, event, homework or placement post, mostly compressed
     * copies; tab switches clear it through enableSelectedLayout.
     */
    @Nullable
    private ArrayList<String> mFilePathList;
    /**
     * Pager page whose image a crop result replaced, reapplied when setUpFieldsForMultiplePics
     * rebuilds the pager.
     */
    private int currentViewPagerPosition;

    ViewPager mViewPager;
    PagerAdapter mViewPagerAdapter;

    /**
     * Set when the postType extra opened homework or placement mode; it makes the event upload
     * button visible.
     */
    private boolean isHomeworkOrPlacement = false;
    FrameLayout mMultiplePicFrame;
    private MenuItem mMenuItem;
    /**
     * Set when the video option of the photo dialog is used, so the next picker result under
     * request code 233 is handled as a video rather than as photos.
     */
    private boolean isVideoSelected;
    private VideoView videoView;
    private String selectedVideoPath;
    /**
     * Same object as this, typed as the base activity so its alert helpers and string lookups can
     * be called from inner classes.
     */
    private final AppBaseActivity mPostActivity = this;

    // Switches the hint of the post field depending on whether a link was typed
    private final TextWatcher textWatcher = new TextWatcher() {
        // Whether the text held a link, evaluated once by the first beforeTextChanged call and
        // then kept for the watcher's lifetime.
        boolean isLinkPresent = false;
        boolean hasEnteredBeforeTextChanged = false;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (!hasEnteredBeforeTextChanged) {
                String postMessage = mPostMessageET.getText().toString().toLowerCase();
                String httpContent = "http://";
                String httpsContent = "https://";
                String wwwContent = "www.";
                isLinkPresent = postMessage.contains(httpContent) || postMessage.contains(wwwContent)
                        || postMessage.contains(httpsContent);
                hasEnteredBeforeTextChanged = true;
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Trimmed, so a field holding only spaces counts as empty and gets the placeholder
            // hint.
            int length = mPostMessageET.getText().toString().trim().length();
            // A visible video description field takes precedence, so in video link mode an emptied
            // field reads "Share Video Link" whatever isLinkPresent says.
            if (vdoDescEt.getVisibility() == View.VISIBLE && length == 0) {
                mPostMessageET.setHint("Share Video Link");
            } else if (length == 0 && isLinkPresent) {
                mPostMessageET.setHint("Share Link");
            }
        }
    };

    public FeedPostActivity() {
    }

    /**
     * Re-attaches the diary picker listener each time the screen returns to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        populteViews();
        // Event, placement and homework posts use the event layout in place of the post row, so
        // the row is shown again only for the other kinds.
        if (mPostMessageRow != null && mEventType != AppConstants.POST_FEED_EVENT && mEventType != AppConstants.POST_FEED_PLACEMENT && mEventType != AppConstants.POST_FEED_HOMEWORK) {
            mPostMessageRow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the screen only when a logged-in user ID exists; otherwise the layout is shown with
     * nothing wired.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_feed_post_activity);
        setUpActionBar();
        tvSelectedFileName = (TextView) findViewById(R.id.selectedFile);
        // getLoggedInUserID also stores mCurrentUserType, which the privilege checks in setUpUI
        // read, so this call has to come before handlePermission.
        if (AppUtils.stringNotEmpty(getLoggedInUserID())) {
            // Starts the background re-login; its result arrives later in onSuccess, which
            // refreshes the stored profile and carries diary selections over.
            updateGroupList();
            // Read before handlePermission because setUpUI branches on whether a feed was handed
            // in.
            mPeltavioFeed = (Feed) getIntent().getSerializableExtra("feed");
            handlePermission();
            // Images shared into the app arrive in the static Utils list; compressed copies become
            // the post's images, and the static list is cleared so a later launch does not pick
            // them up again.
            if (Utils.mImageFilePathList != null && Utils.mImageFilePathList.size() > 0) {
                Utils.isSharedFromGallery = false;
                mFilePathList = new ArrayList<>();
                ImageCompressor imageCompressor = new ImageCompressor(this);
                for (String s : Utils.mImageFilePathList) {
                    mFilePathList.add(imageCompressor.compressImage(s));
                }
                setUpFieldsForMultiplePicsShared(mFilePathList);
                // Set after the pager is built so that Post sends these images through postImages.
                mEventType = AppConstants.SHARED_IMAGES_FROM_OTHER_APP;
                Utils.mImageFilePathList.clear();
            }
            // Added here because mPostMessageET is bound inside setUpUI, which handlePermission
            // runs only when valid profile details are stored.
            mPostMessageET.addTextChangedListener(textWatcher);
        }
    }

    /**
     * Re-authenticates with the stored user name and password so the profile, and with it the
     * diary list, is refreshed; skipped when either value is empty or the stored profile is
     * missing or invalid.
     */
    private void updateGroupList() {
        ProfileDetails mProfile = getUserDetails();
        if (mProfile != null && AppUtils.stringNotEmpty(mProfile.getUserName())
                && AppUtils.stringNotEmpty(mProfile.getPassword())) {
            syncLoginProfileInformation(mProfile.getUserName(), mProfile.getPassword());
        }
    }

    /**
     * Loads the privileges, builds the interface and then loads the diary list from the stored
     * profile; with no valid profile none of this runs.
     */
    private void handlePermission() {
        ProfileDetails mProfileDetails = getUserDetails();
        if (mProfileDetails != null) {
            // The privileges must be loaded before setUpUI, because the can* checks it calls read
            // mPeltavioPrivileges.
            mPeltavioPrivileges = mProfileDetails.getUserPrivileges();
            setUpUI();
            // The list is taken after setUpUI, and populteViews hooks the diary picker only when
            // at least one diary exists.
            mGroups = mProfileDetails.getGroupList();
            if (mGroups != null && mGroups.size() > 0) {
                populteViews();
            }
        }
    }

    /**
     * Runs after onCreate, which has built the interface with the default post kind.
     */
    @Override
    protected void onRestoreInstanceState(@Nullable Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            mEnteredText = savedInstanceState.getString(ENTERED_TEXT);
            mEventType = savedInstanceState.getInt(EVENT_TYPE);
            // setUpUI ran with the default type, so the restored poll or event tab is rebuilt here.
            if (mEventType == AppConstants.POST_FEED_POLL && mPollShareFrame != null) {
                // Replaying the tab click rebuilds the poll layout with four empty option rows;
                // option text typed before recreation is not carried over.
                mPollShareFrame.callOnClick();
            } else if (mEventType == AppConstants.POST_FEED_EVENT && mEventShareFrame != null) {
                // The event tab click copies mEnteredText into the title, so the title the
                // framework restored is saved first and written back afterwards.
                String eventTitle = mEventTitleET.getText().toString();
                mEventShareFrame.callOnClick();
                mEventTitleET.setText(eventTitle);
            }
        }
    }

    /**
     * Stores the mirrored post text and the post kind; onRestoreInstanceState uses the kind to
     * rebuild a poll or event layout.
     */
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putString(ENTERED_TEXT, mEnteredText);
        outState.putInt(EVENT_TYPE, mEventType);
        super.onSaveInstanceState(outState);
    }

    /**
     * Binds the views, wires the date and time pickers and the event upload button, then either
     * prepares the fields for an incoming feed or wires the bottom tabs, each hidden unless its
     * privilege check passes. Reads mPeltavioFeed, mPeltavioPrivileges and mCurrentUserType, so
     * those must be set before it runs.
     */
    @Override
    @SuppressLint("NewApi")
    protected void setUpUI() {

        mGroup_selection_tab = (FrameLayout) findViewById(R.id.group_selection_tab);

        mPostMessageRow = (LinearLayout) findViewById(R.id.postMessageRow);

        mPostMessageET = (EditText) findViewById(R.id.postMessageET);

        mGroupSelectionTV = (TextView) findViewById(R.id.groupSelectionTV);

        vdoDescEt = (EditText) findViewById(R.id.vdoDescEt);

        mPollOptionLayout = (LinearLayout) findViewById(R.id.pollOptionLayout);
        mPollOptionLayout.setVisibility(View.GONE);

        mEventLayoutRow = (TableRow) findViewById(R.id.eventLayoutRow);
        mEventLayoutRow.setVisibility(View.GONE);

        mImageFromCameraRow = (RelativeLayout) findViewById(R.id.imageFromCameraRow);
        mImageFromCameraRow.setVisibility(View.GONE);

        mCameraPic = (ImageView) findViewById(R.id.cameraPic);

        mPostDetails = (EditText) findViewById(R.id.postDeatilsET);

        mEventTitleET = (EditText) (findViewById(R.id.eventTitleET));

        mEventStartDateSelector = ((TextView) findViewById(R.id.eventStartDateSelection));
        // Each helper sets a click listener on its view that opens a picker and, on a choice,
        // writes the label and the chosen value on two lines of that view; the getEvent* methods
        // later split them apart.
        new OnDateSetOnView(mEventStartDateSelector, mPostActivity.getString(R.string.esd));

        mEventStartTimeSelector = ((TextView) findViewById(R.id.eventStartTimeSelection));
        new OnTimeSetOnView(mEventStartTimeSelector, mPostActivity.getString(R.string.est));

        mEventEndDateSelector = ((TextView) findViewById(R.id.eventEndDateSelection));
        new OnDateSetOnView(mEventEndDateSelector, mPostActivity.getString(R.string.eed));

        mEventEndTimeSelector = ((TextView) findViewById(R.id.eventEndTimeSelection));
        new OnTimeSetOnView(mEventEndTimeSelector, mPostActivity.getString(R.string.eet));

        mPhotoShareFrame = (FrameLayout) findViewById(R.id.sharePhotoFrame);
        mAddPhotoIV = (ImageView) findViewById(R.id.addFileIV);

        btn_event_upload = (Button) findViewById(R.id.btEventUpload);
        ivEventImage = (ImageView) findViewById(R.id.ivEventImage);
        tvEventFileName = (TextView) findViewById(R.id.tvEventFileName);

        videoPlayerLayout = (RelativeLayout) findViewById(R.id.videoPlayerLayout);

        mMultiplePicFrame = (FrameLayout) findViewById(R.id.multiple_pic_frame);
        ivCrop = (ImageView) findViewById(R.id.ivCrop);
        ivCancel = (ImageView) findViewById(R.id.ivCancel);
        mViewPager = (ViewPager) findViewById(R.id.pagerImageList);

        mContainerLayout = (LinearLayout) findViewById(R.id.mContainerLayout);

        // The upload button attaches one image or one document to a homework or placement post.
        btn_event_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Camera and storage must both be granted; otherwise permission is requested and
                // the user has to tap again after granting.
                if (ContextCompat.checkSelfPermission(FeedPostActivity.this, Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(FeedPostActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    final Dialog dialog = new Dialog(mPostActivity);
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

                            // Single-image picker; its result is handled in onActivityResult under
                            // request code 233 with the SELECTED_PHOTOS extra.
                            FilePickerBuilder.getInstance().setMaxCount(1)
                                    .showFolderView(true)
                                    .enableCameraSupport(false)
                                    .enableVideoPicker(false)
                                    .enableDocSupport(false)
                                    .enableImagePicker(true)
                                    .pickPhoto(FeedPostActivity.this);
                        }
                    });

                    TextView tvSelectFile = (TextView) dialog.findViewById(R.id.tvUploadFile);
                    tvSelectFile.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();

                            // Single-document picker; its result is handled under request code 234
                            // with the SELECTED_DOCS extra.
                            FilePickerBuilder.getInstance().setMaxCount(1)
                                    .enableCameraSupport(false)
                                    .enableImagePicker(false)
                                    .enableDocSupport(true)
                                    .enableVideoPicker(false)
                                    .pickFile(FeedPostActivity.this);
                        }
                    });

                } else {
                    setupPermissions();
                }
            }
        });

        // An incoming feed hides the bottom tabs, so the post kind it carries cannot be changed.
        if (mPeltavioFeed != null) {
            TableRow bottomTab = (TableRow) findViewById(R.id.bottomTab);
            bottomTab.setVisibility(View.GONE);

            mEventType = mPeltavioFeed.getFeedEditType();
            if (AppUtils.stringNotEmpty(mPeltavioFeed.getPostedMessage())) {
                setTextSelection(mPeltavioFeed.getPostedMessage(), mPeltavioFeed.getPostedMessage().length());
                // The video description field is filled only when the feed also has a posted
                // message.
                if (AppUtils.stringNotEmpty(mPeltavioFeed.getMessage())) {
                    vdoDescEt.setText(mPeltavioFeed.getMessage());
                    vdoDescEt.setSingleLine(false);
                }
            }


            // Edit and share only adjust the fields, while the file, local video and shared-image
            // kinds also load the shared content and mark it as coming from another app.
            if (mEventType == AppConstants.FEED_SHARE) {
                enableFeedFields(mEventType);
            } else if (mEventType == AppConstants.FEED_EDIT) {
                enableFeedFields(mEventType);
            } else if (mEventType == AppConstants.POST_FEED_FILE) {
                enableFeedFields(mEventType);
                mImageSharedFromOtherApps = true;
                populateSharedFiles();
            } else if (mEventType == AppConstants.POST_INTERNAL_VIDEO) {
                enableFeedFields(mEventType);
                mImageSharedFromOtherApps = true;
                populateSharedVideo();
            } else if (mEventType == AppConstants.SHARED_IMAGES_FROM_OTHER_APP) {
                enableFeedFields(mEventType);
                mImageSharedFromOtherApps = true;
                populateSharedImages();
            } else if (mEventType == AppConstants.POST_FEED_VIDEO) {
                // For a shared video link the posted message is the link itself; it goes into the
                // main field with the cursor at its end.
                String textFromOtherApps = mPeltavioFeed.getPostedMessage();
                enableFeedFields(mEventType);
                mImageSharedFromOtherApps = true;
                setTextSelection(textFromOtherApps, textFromOtherApps.length());
            } else if (mEventType == AppConstants.POST_FEED_LINK) {
                String textFromOtherApps = mPeltavioFeed.getPostedMessage();
                enableFeedFields(mEventType);
                setTextSelection(textFromOtherApps, textFromOtherApps.length());
            }
        }

        // The enableFeedFields cases for video, shared images, link and file set this flag too, so
        // the tabs are wired only for new posts and for edit and share, whose bottom tab is
        // already hidden.
        if (!mImageSharedFromOtherApps) {
            mPostMessageRow = (LinearLayout) findViewById(R.id.postMessageRow);
            mPostMessageET = (EditText) findViewById(R.id.postMessageET);
            // Second watcher, separate from textWatcher, that only mirrors the text into
            // mEnteredText.
            mPostMessageET.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(@NonNull CharSequence s, int start, int before, int count) {
                    mEnteredText = s.toString();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            // Each tab below is hidden when its privilege check fails and otherwise gets a click
            // listener that sets mEventType and the matching layout.
            if (!canAddPhoto()) {
                mPhotoShareFrame.setVisibility(View.GONE);
            } else {
                mPhotoShareFrame.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The photo tab first resets to a plain text post; the kind becomes photo,
                        // file or video only once something is picked in the dialog.
                        vdoLinkClicked = false;

                        AppUtils.hideKeyBoard(mPostActivity, mPostMessageET);
                        setTextSelection(mEnteredText, mEnteredText.length());
                        mPostMessageET.setHint(mPostActivity.getString(R.string.whats_on_your_mind));
                        mEventType = AppConstants.POST_FEED_POST;
                        enableSelectedIcon(false, false, false, false, false);
                        // Clears any images, video or poll rows chosen under an earlier tab.
                        enableSelectedLayout(false, false, false);
                        // Without the permissions the dialog is not shown here;
                        // onRequestPermissionsResult opens it once camera and storage are both
                        // granted.
                        if (AppUtils.hasRequiredPermissions(FeedPostActivity.this)) {
                            showDialogBoxToSharePhoto();
                        } else {
                            setupPermissions();
                        }
                    }
                });
            }

            mEventShareFrame = (FrameLayout) findViewById(R.id.eventShareFrame);
            mAddEventIV = (ImageView) findViewById(R.id.addEventIV);
            if (!canAddEvent()) {
                mEventShareFrame.setVisibility(View.GONE);
            } else {
                mEventShareFrame.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        vdoLinkClicked = false;

                        AppUtils.hideKeyBoard(mPostActivity, mPostMessageET);
                        // Typed text moves into the event title and the cursor goes to its end.
                        mEventTitleET.setText(mEnteredText);
                        Editable etext = mEventTitleET.getText();
                        mPostDetails.setHint(mPostActivity.getString(R.string.event_details));
                        Selection.setSelection(etext, mEnteredText.length());
                        enableSelectedIcon(false, true, false, false, false);
                        enableSelectedLayout(true, false, false);
                        mEventType = AppConstants.POST_FEED_EVENT; // Event post type
                        AppUtils.hideKeyBoard(mPostActivity, mPostMessageET);
                    }
                });
            }

            mAnnounceShareFrame = (FrameLayout) findViewById(R.id.announceShareFrame);
            mAddAnnounceIV = (ImageView) findViewById(R.id.announcementIV);
            if (!canAddAnnouncement()) {
                mAnnounceShareFrame.setVisibility(View.GONE);
            } else {
                mAnnounceShareFrame.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        vdoLinkClicked = false;

                        AppUtils.hideKeyBoard(mPostActivity, mPostMessageET);
                        // Announcement posts reuse the main text field with multi-line entry.
                        mEventType = AppConstants.POST_FEED_ANNOUNCEMENT;
                        enableSelectedIcon(false, false, true, false, false);
                        enableSelectedLayout(false, false, false);
                        mPostMessageET.setHint(mPostActivity.getString(R.string.make_announcement));
                        mPostMessageET.setSingleLine(false);
                        setTextSelection(mEnteredText, mEnteredText.length());
                    }
                });
            }

            mPollShareFrame = (FrameLayout) findViewById(R.id.pollShareFrame);
            mAddPollIV = (ImageView) findViewById(R.id.pollIV);
            if (!canAddPoll()) {
                mPollShareFrame.setVisibility(View.GONE);
            } else {
                mPollShareFrame.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        vdoLinkClicked = false;

                        AppUtils.hideKeyBoard(mPostActivity, mPostMessageET);
                        enableSelectedLayout(false, true, false);
                        enableSelectedIcon(false, false, false, true, false);
                        // Multi-line with no enter action lets the question span several lines.
                        mEventType = AppConstants.POST_FEED_POLL;
                        mPostMessageET.setHint(mPostActivity.getString(R.string.ask_question));
                        mPostMessageET.setSingleLine(false);
                        mPostMessageET.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
                        setTextSelection(mEnteredText, mEnteredText.length());
                        // Adds four empty option rows below the question.
                        pollOptionGenerator();
                    }
                });
            }

            // Cached for the link dialog, which hides the options that are not allowed.
            canLinkBeAdded = canAddLink();
            canVideoBeAdded = canAddVideo();
            mLinkShareFrame = (FrameLayout) findViewById(R.id.linkShareFrame);
            // The link tab appears when at least one of the two link kinds is allowed.
            if (!canLinkBeAdded && !canVideoBeAdded) {
                mLinkShareFrame.setVisibility(View.GONE);
            } else {
                mShareLinkIV = (ImageView) findViewById(R.id.shareLinkIV);
                mLinkShareFrame.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.hideKeyBoard(mPostActivity, mPostMessageET);
                        enableSelectedIcon(false, false, false, false, true);
                        enableSelectedLayout(false, false, false);
                        mEventType = AppConstants.POST_FEED_LINK;
                        // The dialog chooses between a web link and a video link; until a choice
                        // is made the kind stays a plain link.
                        showDialogBoxToSelectLinkShareOption();
                    }
                });
            }

            // With a postType extra the event layout is reused: the event tab click sets it up,
            // the bottom tabs and main field are hidden, and the hints and kind are changed for a
            // job or homework entry. A postType value other than the two below leaves the kind as
            // an event.
            if (getIntent().hasExtra("postType")) {
                mEventShareFrame.callOnClick();
                TableRow bottomTab = (TableRow) findViewById(R.id.bottomTab);
                bottomTab.setVisibility(View.GONE);
                mPostMessageET.setVisibility(View.GONE);
                // Clears the text the event tab click copied into the title.
                mEventTitleET.setText("");
                mPostDetails.setText("");
                if (getIntent().getStringExtra("postType").equals("POST_PLACEMENT")) {
                    mEventTitleET.setHint("Job Title");
                    mPostDetails.setHint("Job Description");
                    mEventType = AppConstants.POST_FEED_PLACEMENT;
                } else if (getIntent().getStringExtra("postType").equals("POST_HOMEWORK")) {
                    mEventTitleET.setHint("Homework Title");
                    mPostDetails.setHint("Homework Description");
                    mEventType = AppConstants.POST_FEED_HOMEWORK;
                }
                isHomeworkOrPlacement = true;
            }
        }

        // The upload button is shown only in homework or placement mode.
        if (isHomeworkOrPlacement) {
            btn_event_upload.setVisibility(View.VISIBLE);
        } else {
            btn_event_upload.setVisibility(View.GONE);
        }

    }

    /**
     * Users of type "3" pass this check without a lookup; other users need a privilege with
     * feature ID "40" whose add flag is "Y". A null or empty privilege list gives false.
     */
    private boolean canAddVideo() {
        if (!mCurrentUserType.equals("3")) {
            if (mPeltavioPrivileges != null && mPeltavioPrivileges.size() > 0) {
                for (Privilege vp : mPeltavioPrivileges) {
                    if (vp.getFeatureID().equals("40") && vp.getIsAdd().equals("Y")) {
                        return true;
                    }
                }
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Replaces the main field's text and puts the cursor at length; callers pass the text's own
     * length so the cursor lands at the end.
     */
    private void setTextSelection(String postedMessage, int length) {
        mPostMessageET.setText(postedMessage);
        Editable etext = mPostMessageET.getText();
        Selection.setSelection(etext, length);
    }

    /**
     * Shows the highlighted icon for each true argument and the plain icon for the rest; callers
     * pass at most one true value to mark the active tab.
     */
    private void enableSelectedIcon(boolean fileSelected, boolean eventSelected, boolean announceSelected, boolean pollSelected, boolean linkSelected) {
        if (fileSelected) {
            setBackGroundResource(mAddPhotoIV, R.drawable.ic_plus_hover);
        } else {
            setBackGroundResource(mAddPhotoIV, R.drawable.ic_plus);
        }
        if (eventSelected) {
            setBackGroundResource(mAddEventIV, R.drawable.ic_event_hover);
        } else {
            setBackGroundResource(mAddEventIV, R.drawable.ic_event);
        }
        if (announceSelected) {
            setBackGroundResource(mAddAnnounceIV, R.drawable.ic_annoucement_hover);
        } else {
            setBackGroundResource(mAddAnnounceIV, R.drawable.ic_annoucement);
        }
        if (pollSelected) {
            setBackGroundResource(mAddPollIV, R.drawable.poll_hover_48);
        } else {
            setBackGroundResource(mAddPollIV, R.drawable.poll_48);
        }
        if (linkSelected) {
            setBackGroundResource(mShareLinkIV, R.drawable.ic_attach_hover);
        } else {
            setBackGroundResource(mShareLinkIV, R.drawable.ic_attach_message);
        }
    }

    /**
     * Returns the composer to a blank state before a tab's layout is shown: drops picked images,
     * stops and discards a chosen video, discards poll rows and hides the event, poll and video
     * description areas. It then shows the event layout in place of the post row, the poll area or
     * the video description as asked.
     */
    private void enableSelectedLayout(boolean eventSelected, boolean pollSelected, boolean vdoSelected) {
        // Image state is cleared only when an image list exists; filePath is reset in the same
        // step.
        if (mFilePathList != null) {
            mFilePathList.clear();
            mMultiplePicFrame.setVisibility(View.GONE);
            mCameraPic.setVisibility(View.GONE);
            tvSelectedFileName.setVisibility(View.GONE);
            filePath = null;
        }

        // The video view reference and path are dropped, so a later post cannot pick up the old
        // video.
        if (videoView != null) {
            if (videoView.isPlaying()) {
                videoView.suspend();
            }
            videoPlayerLayout.setVisibility(View.GONE);
            videoView = null;
            selectedVideoPath = null;
        }

        // A fresh list keeps getPollOptions from reading rows that are removed from the container
        // on the next line.
        pollOptionListET = new ArrayList<>();
        mContainerLayout.removeAllViews();
        mPostMessageRow.setVisibility(View.VISIBLE);
        mPostMessageET.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        mEventLayoutRow.setVisibility(View.GONE);
        mImageFromCameraRow.setVisibility(View.GONE);
        mPollOptionLayout.setVisibility(View.GONE);
        vdoDescEt.setVisibility(View.GONE);
        // Stored for onActivityResult, which routes crop and picker results by this flag.
        isEventSelected = eventSelected;

        if (eventSelected) {
            mPostMessageRow.setVisibility(View.GONE);
            mEventLayoutRow.setVisibility(View.VISIBLE);
        }
        if (pollSelected) {
            mPollOptionLayout.setVisibility(View.VISIBLE);
        }
        // vdoLinkClicked keeps the video description visible after a tab switch; every shown
        // caller passes false for vdoSelected.
        if (vdoSelected || vdoLinkClicked) {
            vdoDescEt.setVisibility(View.VISIBLE);
            mPostMessageET.setHint(mPostActivity.getString(R.string.share_video));
        }
    }

    /**
     * Re-enables the diary tab and the main field, then adjusts them for the given kind: an edit
     * hides the diary choice, a share locks the text, and the shared-content kinds mark the
     * content as coming from another app.
     */
    private void enableFeedFields(int feedType) {
        mGroup_selection_tab.setVisibility(View.VISIBLE);
        mGroupSelectionTV.setEnabled(true);
        mPostMessageET.setEnabled(true);
        mPostMessageET.setFocusable(true);
        switch (feedType) {
            case AppConstants.POST_FEED_VIDEO:
                vdoDescEt.setVisibility(View.VISIBLE);
                mImageSharedFromOtherApps = true;
                break;
            case AppConstants.SHARED_IMAGES_FROM_OTHER_APP:
                mImageSharedFromOtherApps = true;
                break;
            case AppConstants.POST_FEED_LINK:
                mImageSharedFromOtherApps = true;
                break;
            case AppConstants.POST_FEED_FILE:
                mImageSharedFromOtherApps = true;
                break;

            // An edit keeps the feed's original diaries, so the diary choice is hidden and
            // disabled.
            case AppConstants.FEED_EDIT:
                mGroup_selection_tab.setVisibility(View.GONE);
                mEventType = AppConstants.FEED_EDIT;
                mGroupSelectionTV.setEnabled(false);
                break;
            // A reshare keeps the original text; the field stays visible but cannot be edited or
            // focused.
            case AppConstants.FEED_SHARE:
                mPostMessageET.setEnabled(false);
                mPostMessageET.setFocusable(false);
                break;
            default:
                break;
        }
    }

    /**
     * Sets a single click listener on the diary label; calling it again replaces that listener
     * instead of adding another.
     */
    private void populteViews() {

        if (mGroupSelectionTV != null) {
            mGroupSelectionTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSelectGroupDialog();
                }
            });
        }
    }

    /**
     * Opens the diary picker with a search box, a select-all box and the list. The filter is
     * emptied both on opening and on OK, so each opening starts from the full list.
     */
    private void showSelectGroupDialog() {
        final Dialog dialog = new Dialog(mPostActivity);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_group_select_pop_up);

        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        // The activity itself handles both text changes and clicks on this search view.
        editsearch = (SearchView) dialog.findViewById(R.id.search_diary_list);
        editsearch.setQueryHint("Search Diary...");
        editsearch.setOnQueryTextListener(this);
        editsearch.setOnClickListener(this);

        dialog.setCancelable(true);
        View mOK = dialog.findViewById(R.id.ok);

        if (!dialog.isShowing()) {
            dialog.show();
        }

        // OK only closes the dialog; selections are already stored on the Group objects as they
        // are tapped.
        mOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                filteredGroupsList.clear();
                dialog.dismiss();
            }
        });

        // The select-all icon starts in the state the unfiltered toggle last left it.
        mGroupSelectionAll = (ImageView) dialog.findViewById(R.id.cbGroupSelectionAll);
        if (isSelectedAllGroup) {
            mGroupSelectionAll.setImageResource(R.drawable.ic_cb_squre_on);
        } else {
            mGroupSelectionAll.setImageResource(R.drawable.ic_cb_squre_off);
        }
        mGroupListView = (ListView) dialog.findViewById(R.id.group_list);
        filteredGroupsList.clear();
        populateGroupAdapter();
    }

    /**
     * Wires the select-all box and item clicks, then shows mGroups in the dialog list.
     */
    private void populateGroupAdapter() {

        mGroupSelectionAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty filter means the list shows every diary, so select-all works on
                // mGroups.
                if (filteredGroupsList.size() <= 0) {
                    if (mGroups != null) {
                        if (!isSelectedAllGroup) {
                            for (Group g : mGroups) {
                                // Select-all skips diaries whose name contains "website" in any
                                // letter case; the opposite tap clears every diary.
                                if (!g.getGroupName().toLowerCase().contains("website")) {
                                    g.setSelected(true);
                                }
                            }
                            isSelectedAllGroup = true;
                            mGroupSelectionAll.setImageResource(R.drawable.ic_cb_squre_on);
                        } else {
                            for (Group g : mGroups)
                                g.setSelected(false);
                            isSelectedAllGroup = false;
                            mGroupSelectionAll.setImageResource(R.drawable.ic_cb_squre_off);
                        }
                        refreshAdapter();
                    }
                } else {
                    if (mGroups != null) {
                        // With a search active, select-all marks only the matching diaries, while
                        // the opposite tap clears every diary in mGroups, matching or not.
                        if (!isSelectedAllFilteredGroup) {
                            for (Group g : filteredGroupsList) {
                                g.setSelected(true);
                            }
                            isSelectedAllFilteredGroup = true;
                            mGroupSelectionAll.setImageResource(R.drawable.ic_cb_squre_on);
                        } else {
                            for (Group g : mGroups) {
                                g.setSelected(false);
                            }
                            isSelectedAllFilteredGroup = false;
                            mGroupSelectionAll.setImageResource(R.drawable.ic_cb_squre_off);
                        }
                        refreshAdapter();
                    }
                }

            }

        });

        // The reordered list replaces mGroups, so adapter positions and mGroups indices agree for
        // the item handler below.
        mGroups = showWebsiteDairyOnTop(mGroups);
        mDialogGroupSelectorAdapter = new DialogGroupSelectorAdapter(mContext, mGroups);
        mGroupListView.setAdapter(mDialogGroupSelectorAdapter);
        mGroupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, final long id) {
                // The position belongs to whichever list the adapter shows: mGroups without a
                // search, filteredGroupsList with one. The filtered list holds the same Group
                // objects, so toggling there also changes the selection seen through mGroups.
                if (filteredGroupsList.size() <= 0 && mGroups.get(position) != null) {
                    if (mGroups.get(position).isSelected()) {
                        mGroups.get(position).setSelected(false);
                    } else {
                        mGroups.get(position).setSelected(true);
                    }
                    refreshAdapter();
                } else {
                    if (filteredGroupsList.get(position).isSelected()) {
                        filteredGroupsList.get(position).setSelected(false);
                    } else {
                        filteredGroupsList.get(position).setSelected(true);
                    }
                    refreshAdapter();
                }
            }
        });

    }

    /**
     * Returns the diary list with website diaries moved to the top.
     *
     * @param diaryList diaries to reorder
     * @return reordered diaries
     */
    private ArrayList<Group> showWebsiteDairyOnTop(ArrayList<Group> diaryList) {

        // A stable split: website diaries keep their order and are placed before the rest, which
        // keep theirs; for example [A, Web1, B, Web2] becomes [Web1, Web2, A, B].
        ArrayList<Group> updatedDiaryList = new ArrayList<>();
        ArrayList<Group> diaryListWithOnlyWebsiteTypeGroups = new ArrayList<>();

        int i = 0;
        for (i = 0; i < diaryList.size(); i++) {
            if (diaryList.get(i).getGroupName().toLowerCase().contains("website")) {
                diaryListWithOnlyWebsiteTypeGroups.add(diaryList.get(i));
            } else {
                updatedDiaryList.add(diaryList.get(i));
            }
        }

        // Inserting the i-th website diary at index i puts them in front in their original order.
        for (i = 0; i < diaryListWithOnlyWebsiteTypeGroups.size(); i++) {
            updatedDiaryList.add(i, diaryListWithOnlyWebsiteTypeGroups.get(i));
        }
        return updatedDiaryList;
    }

    /**
     * Posts the work to the main thread's queue, so the list and the diary label are updated on
     * the UI thread once the current event has finished.
     */
    private void refreshAdapter() {
        Handler handler = new Handler(Looper.getMainLooper());
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                mDialogGroupSelectorAdapter.notifyDataSetChanged();
                int i = 1;
                for (Group g : mGroups) {
                    if (g.isSelected()) {
                        if (i < mGroups.size()) {
                        }
                        if (i == mGroups.size()) {
                        }
                        i++;
                    }
                }
                // With one diary selected the label shows its name; with more it shows the first
                // name followed by " + N More", N being the count minus one, so three selected
                // diaries with "Class A" first give "Class A + 2 More".
                if (getSelectedGroups() != null && getSelectedGroups().size() > 0) {
                    if (getSelectedGroups().size() == 1) {
                        mGroupSelectionTV.setText(getSelectedGroups().get(0).getGroupName());
                        mGroupSelectionTV.setTextColor(mPostActivity.getResources().getColor(R.color.black1));
                    } else {
                        // Both spans start at the first name's length, so only the " + N More"
                        // suffix is coloured and bold.
                        SpannableString descripction = new SpannableString(getSelectedGroups().get(0).getGroupName() + (String.valueOf(" + " + (getSelectedGroups().size() - 1) + " More")));
                        descripction.setSpan(new ForegroundColorSpan(mPostActivity.getResources().getColor(R.color.blue2)), getSelectedGroups().get(0).getGroupName().length(), descripction.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        descripction.setSpan(new StyleSpan(Typeface.BOLD), getSelectedGroups().get(0).getGroupName().length(), descripction.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mGroupSelectionTV.setText(descripction);
                    }
                } else {
                    // With nothing selected the label is emptied so its hint shows.
                    mGroupSelectionTV.setText("");
                    mGroupSelectionTV.setHint("Select Diary");
                }
            }
        };
        handler.post(runnable);
    }

    /**
     * Returns the selected Group objects in list order, an empty list when none is selected, and
     * null only when no diary list has been loaded.
     */
    @Nullable
    private ArrayList<Group> getSelectedGroups() {
        ArrayList<Group> selectedGroups = null;
        if (mGroups != null) {
            selectedGroups = new ArrayList<>();
            for (Group g : mGroups) {
                if (g.isSelected()) {
                    selectedGroups.add(g);
                }
            }
        }
        return selectedGroups;
    }

    /**
     * Image views get the drawable as their image and other views as their background; a null view
     * is ignored, which covers icons whose tab was never bound because the privilege is missing.
     */
    private void setBackGroundResource(@Nullable View view, int resID) {
        if (view != null) {
            if (view instanceof ImageView) {
                ((ImageView) view).setImageResource(resID);
            } else {
                view.setBackgroundResource(resID);
            }
        }
    }


    /**
     * The base class sets up the bar first; this then adds the up button, the title and the
     * background drawable.
     */
    @Override
    protected void setUpActionBar() {
        super.setUpActionBar();

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        Drawable drawable = getResources().getDrawable(R.drawable.ab_solid_example);
        actionBar.setBackgroundDrawable(drawable);
    }

    /**
     * Returns the IDs of the selected diaries, an empty list when none is selected, or null when
     * the diary list is missing or empty; the post methods treat null and empty alike as no diary
     * chosen.
     */
    @Nullable
    private ArrayList<String> getGroups() {
        ArrayList<String> list = null;
        if (mGroups != null && mGroups.size() > 0) {
            list = new ArrayList<>();
            for (Group g : mGroups) {
                if (g.isSelected()) {
                    list.add(g.getGroupID());
                }
            }
        }
        return list;
    }

    /**
     * Inflates the menu and labels the post action Save for an edit, Share for a reshare and Post
     * for everything else.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.share_menu, menu);
        mMenu = menu;
        mMenuItem = mMenu.findItem(R.id.actionPost);
        // Taking the kind from the incoming feed again makes the label follow the feed's own edit
        // type.
        if (mPeltavioFeed != null) {
            mEventType = mPeltavioFeed.getFeedEditType();
        }
        if (AppConstants.FEED_EDIT == mEventType) {//editing existing feed
            mMenuItem.setTitle("Save");
        } else if (AppConstants.FEED_SHARE == mEventType) {
            mMenuItem.setTitle("Share");
        } else {
            mMenuItem.setTitle("Post");
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The up button hides the keyboard and closes the screen; the post action first requires the
     * diary privilege.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                AppUtils.hideKeyBoard(mPostActivity, mPostMessageET);
                finish();
                break;
            case R.id.actionPost:
                // canPostToDiary requires feature ID "13" with add flag "Y" unless the user type
                // is "3".
                if (canPostToDiary()) {
                    wallPostTypeHandler(mEventType);
                } else {
                    mPostActivity.alertShort(getString(R.string.alert_diary_perm_txt));
                }
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Hides the keyboard and dispatches to the post method for the current kind; a kind not listed
     * below does nothing.
     */
    private void wallPostTypeHandler(int eventType) {

        AppUtils.hideKeyBoard(mPostActivity, mPostMessageET);

        switch (eventType) {
            // Homework and placement entries use the event layout and are saved by postEventFeed,
            // which tells them apart by mEventType.
            case AppConstants.POST_FEED_HOMEWORK:
            case AppConstants.POST_FEED_PLACEMENT:
            case AppConstants.POST_FEED_EVENT:
                postEventFeed();
                break;
            case AppConstants.POST_FEED_ANNOUNCEMENT:
                postAnnouncementFeed();
                break;
            case AppConstants.POST_FEED_POST:
                postTextFeed();
                break;
            case AppConstants.POST_FEED_POLL:
                postPollFeed();
                break;
            case AppConstants.POST_FEED_VIDEO:
                postVideoLinkFeed();
                break;
            case AppConstants.POST_FEED_LINK:
                postLinkFeed();
                break;
            // Photos picked in the composer and images shared from another app are both posted
            // from mFilePathList.
            case AppConstants.POST_FEED_PHOTO:
            case AppConstants.SHARED_IMAGES_FROM_OTHER_APP:
                String url = "https://institution.school-feed.example/mobiles/app_save_feed_photo";
                postImages(url, mFilePathList);
                break;
            case AppConstants.POST_FEED_FILE:
                // A file post stops with a message when no document is attached or when the
                // attached file no longer exists on disk.
                if (filePath == null) {
                    alertShort(getString(R.string.alert_file_select_txt));
                    return;
                }
                if (!filePath.exists()) {
                    alertShort(getString(R.string.alert_file_missing_txt));
                    return;
                }
                postFile(filePath);
                break;
            case AppConstants.POST_INTERNAL_VIDEO:
                postVideo();
                break;
            // An edit needs the feed's ID and a reshare also its type; without them nothing is
            // sent.
            case AppConstants.FEED_EDIT:
                if (mPeltavioFeed != null && AppUtils.stringNotEmpty(mPeltavioFeed.getFeedID())) {
                    editFeed(mPeltavioFeed);
                }
                break;
            case AppConstants.FEED_SHARE:
                if (mPeltavioFeed != null && AppUtils.stringNotEmpty(mPeltavioFeed.getFeedID()) && AppUtils.stringNotEmpty(mPeltavioFeed.getFeedType())) {
                    shareFeed(mPeltavioFeed.getFeedID(), mPeltavioFeed.getFeedType());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends a reshare through ApiHandler; on success it refreshes the feed list and shows a
     * confirmation. The finish is queued right after the request is handed off, so the screen
     * closes without waiting for the reply, and a failure still shows its status text.
     */
    private void onShareFeed(@NonNull Map<String, String> mPostItems, String mUrl) {
        alertLong(getString(R.string.posting_txt));
        ApiHandler mApiHandler = ApiHandler.getInstance(mPostActivity);
        if (mApiHandler != null) {
            mApiHandler.onPostFeed(mPostItems, false, new CommonStatusListener() {
                @Override
                public void onSuccess(String status) {
                    Runnable r = new Runnable() {
                        @Override
                        public void run() {

                            onFeedRefresh();

                        }
                    };
                    // The refresh is posted to the main looper so it runs on the UI thread.
                    Handler h = new Handler(mPostActivity.getMainLooper());
                    h.post(r);
                    mPostActivity.alertShort(getString(R.string.share_success_txt));
                }

                @Override
                public void onFailure(String status) {
                    alertShort(status);
                }
            }, mUrl);
        }
        Runnable r = new Runnable() {
            @Override
            public void run() {
                mPostActivity.finish();
            }
        };
        Handler h = new Handler(mPostActivity.getMainLooper());
        h.post(r);
    }

    /**
     * Sends an edited message through ApiHandler; success needs no further step because editFeed
     * has already updated the local copy, and the finish is queued without waiting for the reply.
     */
    private void onEditFeed(@NonNull Map<String, String> mPostItems, String mUrl) {
        alertLong(getString(R.string.posting_txt));
        ApiHandler mApiHandler = ApiHandler.getInstance(mPostActivity);
        if (mApiHandler != null) {
            mApiHandler.onPostFeed(mPostItems, false, new CommonStatusListener() {
                @Override
                public void onSuccess(String status) {
                }

                @Override
                public void onFailure(String status) {
                    alertShort(status);
                }
            }, mUrl);
        }
        Runnable r = new Runnable() {
            @Override
            public void run() {
                mPostActivity.finish();
            }
        };
        Handler h = new Handler(mPostActivity.getMainLooper());
        h.post(r);
    }

    /**
     * Uploads the given image paths with the form fields through ApiHandler's photo upload,
     * refreshing the feed list on success and queueing the finish right away.
     */
    private void onUploadImage(Map<String, String> mPostItems, String mUrl, List<String> imagePaths) {
        alertLong(getString(R.string.posting_txt));
        ApiHandler mApiHandler = ApiHandler.getInstance(mPostActivity);
        if (mApiHandler != null) {
            mApiHandler.onPhotoUpload(mPostItems, false, new CommonStatusListener() {
                @Override
                public void onSuccess(String status) {
                    Runnable r = new Runnable() {
                        @Override
                        public void run() {

                            onFeedRefresh();

                        }
                    };
                    Handler h = new Handler(mPostActivity.getMainLooper());
                    h.post(r);
                }

                @Override
                public void onFailure(String status) {
                    alertShort(status);
                }
            }, mUrl, imagePaths);
        }
        Runnable r = new Runnable() {
            @Override
            public void run() {
                mPostActivity.finish();
            }
        };
        Handler h = new Handler(mPostActivity.getMainLooper());
        h.post(r);
    }

    /**
     * Saves a plain text post: the message must be non-empty, a user must be logged in and at
     * least one diary selected. Nothing is sent here; the feed goes into the offline table.
     */
    private void postTextFeed() {
        String message = mPostMessageET.getText().toString();
        List<String> mGroups = getGroups();
        String userID = getLoggedInUserID();

        // An empty message shows an alert; with no user ID the method does nothing at all.
        if (!AppUtils.stringNotEmpty(message)) {
            alertShort(getString(R.string.alert_post_txt));
        } else if (AppUtils.stringNotEmpty(userID)) {
            if (mGroups != null && mGroups.size() > 0) {
                insertFeedToLocalDB(createOfflineFeed(message, "post", getSelectedGroups()));
            } else {
                mPostActivity.alertShort(getString(R.string.alert_diary_selection_txt));
            }
        }
    }

    /**
     * Builds a local placeholder feed: marked offline, feed ID "-111", a nanosecond-time
     * identifier, the device's Android ID, zero like, share and comment counts, the current time,
     * author details from the stored profile, and the target diaries with their IDs. A single
     * diary also sets the feed's diary name.
     */
    @NonNull
    private Feed createOfflineFeed(String message, String feedType, @NonNull ArrayList<Group> mGroups) {
        Feed peltavioFeed = new Feed();
        peltavioFeed.setOfflineFeed(true);
        // System.nanoTime gives each feed created here its own local identifier.
        peltavioFeed.setUniqueOfflineIdentification(System.nanoTime() + "");

        // The Android ID is stored only when it is non-empty.
        String deviceID = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        if (AppUtils.stringNotEmpty(deviceID)) {
            peltavioFeed.setDeviceID(deviceID);
        }
        peltavioFeed.setUploadRequestSent(0);
        peltavioFeed.setFeedID("-111");
        peltavioFeed.setPostedMessage(message);

        ProfileDetails userDetails = getUserDetails();
        peltavioFeed.setProfileID(userDetails.getProfileID());
        peltavioFeed.setDesignation(userDetails.getDesignation());
        peltavioFeed.setProfileTypeID(userDetails.getProfileType());
        peltavioFeed.setProfileName(userDetails.getProfileName());
        peltavioFeed.setUserName(userDetails.getUserName());
        peltavioFeed.setProfilePicture(userDetails.getUserProfilePhoto());
        peltavioFeed.setLikeCount(AppUtils.showCountInFromat("0", getString(R.string.peltavio)));
        peltavioFeed.setFeedLikedByLoggedInUser("no");
        peltavioFeed.setIsFavourite("no");
        peltavioFeed.setFeedType(feedType);
        peltavioFeed.setPostedTime(System.currentTimeMillis());
        peltavioFeed.setShareCount(AppUtils.showCountInFromat("0", "share"));
        peltavioFeed.setCommentCount(AppUtils.showCountInFromat("0", "comment"));
        peltavioFeed.setFormattedPostedTime("");
        peltavioFeed.setFeedPostedOnGroup(mGroups);
        peltavioFeed.setGroupCount(mGroups.size());
        if (mGroups.size() == 1) {
            peltavioFeed.setGroupName(mGroups.get(0).getGroupName());
        }
        ArrayList<String> mGroupIDs = new ArrayList<>();
        for (Group g : mGroups) {
            mGroupIDs.add(g.getGroupID());
        }
        peltavioFeed.setPostedOnGroupID(mGroupIDs);
        // The profile ID is set a second time, so the logged-in user ID from the login record
        // replaces the profile's own ID set above.
        peltavioFeed.setProfileID(getLoggedInUserID());
        peltavioFeed.setProfileTypeID(userDetails.getProfileType());
        return peltavioFeed;
    }

    /**
     * Same checks and storage as postTextFeed, with the feed type "announcement".
     */
    private void postAnnouncementFeed() {
        String message = mPostMessageET.getText().toString();
        List<String> mGroups = getGroups();
        String userID = getLoggedInUserID();

        if (!AppUtils.stringNotEmpty(message)) {
            alertShort(getString(R.string.alert_post_txt));
        } else if (AppUtils.stringNotEmpty(userID)) {
            if (mGroups != null && mGroups.size() > 0) {
                insertFeedToLocalDB(createOfflineFeed(message, "announcement", getSelectedGroups()));
            } else {
                mPostActivity.alertShort(getString(R.string.alert_diary_selection_txt));
            }
        }
    }

    /**
     * Returns User enetered message trimmed and Capitalizing first letter string
     *
     * @return
     */
    @NonNull
    private String getPollSubject() {

        // For example "  what time?  " becomes "What time?"; an empty field stays empty.
        String s = mPostMessageET.getText().toString().trim();
        if (s.length() > 0) {
            s = s.substring(0, 1).toUpperCase()
                    + s.substring(1, s.length());
        }
        return s;
    }

    /**
     * Returns the trimmed non-blank option texts in row order, so rows "Red", "  ", "Blue" give
     * [Red, Blue]. Returns null when no rows exist and an empty list when all are blank.
     */
    @Nullable
    private ArrayList<String> getPollOptions() {
        ArrayList<String> options = null;
        if (pollOptionListET != null && pollOptionListET.size() > 0) {
            options = new ArrayList<>();
            for (EditText et : pollOptionListET) {
                if (et != null) {
                    String option = et.getText().toString().trim();
                    if (AppUtils.stringNotEmpty(option)) {
                        options.add(option);
                    }
                }
            }
        }
        return options;
    }

    /**
     * Saves a poll: the question, a logged-in user, a diary and at least one non-blank option are
     * required. Each option becomes a FeedPoll with blank IDs and zero votes, and the plain option
     * texts are stored alongside.
     */
    private void postPollFeed() {

        String message = getPollSubject();
        List<String> mGroups = getGroups();
        List<String> mPollOptions = getPollOptions();
        String userID = getLoggedInUserID();

        if (!AppUtils.stringNotEmpty(message)) {
            alertShort(getString(R.string.alert_post_txt));
        } else if (AppUtils.stringNotEmpty(userID)) {
            if (mGroups != null && mGroups.size() > 0) {
                if (mPollOptions != null && mPollOptions.size() > 0) {
                    ArrayList<FeedPoll> mFeedPollList = new ArrayList<FeedPoll>();
                    ArrayList<String> mOptions = new ArrayList<>();
                    for (String s : mPollOptions) {
                        FeedPoll mFeedPoll = new FeedPoll();
                        mFeedPoll.setFeedID("");
                        mFeedPoll.setFeedPollOptionID("");
                        mFeedPoll.setOption(s);
                        mFeedPoll.setStatus("");
                        mFeedPoll.setPollOptionSelectedCount(AppUtils.showCountInFromat("0", "vote"));
                        mFeedPoll.setVotedByCurrentUser("0");
                        mFeedPollList.add(mFeedPoll);
                        mOptions.add(s);
                    }
                    Feed mOfflineFeed = createOfflineFeed(message, "poll", getSelectedGroups());
                    mOfflineFeed.setFeedPollList(mFeedPollList);
                    mOfflineFeed.setFeedPollOptions(mOptions);
                    insertFeedToLocalDB(mOfflineFeed);
                } else {
                    mPostActivity.alertShort(getString(R.string.alert_poll_option_txt));
                }
            } else {
                mPostActivity.alertShort(getString(R.string.alert_diary_selection_txt));
            }
        }
    }

    private boolean isValidYoutubeUrl(@NonNull String url) {
        String regex = "^(https?\\:\\/\\/)?(www\\.)?(youtube\\.com|youtu\\.?be)\\/.+$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(url);
        return matcher.matches();
    }

    /**
     * Saves a video link post: the URL comes from the main field and the description, which
     * becomes the feed's message, from the video description field. Checks run in the order URL
     * present, URL matching the pattern, diary selected; with no logged-in user nothing happens.
     */
    private void postVideoLinkFeed() {
        String message = vdoDescEt.getText().toString();
        String url = mPostMessageET.getText().toString();
        List<String> mGroups = getGroups();
        String userID = getLoggedInUserID();
        if (AppUtils.stringNotEmpty(userID)) {
            if (!AppUtils.stringNotEmpty(url)) {
                alertShort(getString(R.string.enter_video_url));
            } else if (!isValidYoutubeUrl(url)) {
                alertShort(getString(R.string.enter_valid_video_url));
            } else if (mGroups != null && mGroups.size() > 0) {
                ArrayList<FeedVideo> mVideoFeedList = new ArrayList<FeedVideo>();
                FeedVideo feedVideo = new FeedVideo();
                feedVideo.setVideoUrl(url);
                feedVideo.setVideoStatus("");
                feedVideo.setVideoKey("");
                mVideoFeedList.add(feedVideo);
                Feed mOfflineFeed = createOfflineFeed("" + message, "video", getSelectedGroups());
                mOfflineFeed.setFeedVideoLinkTypeList(mVideoFeedList);
                insertFeedToLocalDB(mOfflineFeed);
            } else {
                mPostActivity.alertShort(getString(R.string.alert_diary_selection_txt));
            }
        }
    }

    /**
     * Saves a link post whose message is the link itself.
     */
    private void postLinkFeed() {
        String message = mPostMessageET.getText().toString();
        List<String> mGroups = getGroups();
        String userID = getLoggedInUserID();
        if (!AppUtils.stringNotEmpty(message)) {
            alertShort(getString(R.string.alert_post_txt));
        } else if (AppUtils.stringNotEmpty(userID)) {
            if (mGroups != null && mGroups.size() > 0) {
                if (!message.startsWith("http://") && !message.startsWith("https://")) {
                    message = "http://" + message;
                }
                // If the whole text is not one valid URL, only the first line is validated and
                // kept, and the rest of the message is dropped. A first line that
                // fails too stops the post with a message.
                if (!Patterns.WEB_URL.matcher(message).matches() || !URLUtil.isValidUrl(message)) {
                    // The text is split on newlines; for a text whose first line is a link and
                    // second line a remark, only the first line is kept.
                    StringTokenizer tz = new StringTokenizer(message, "\n");
                    String link = tz.nextToken();
                    if (!Patterns.WEB_URL.matcher(link).matches() || !URLUtil.isValidUrl(link)) {
                        alertShort("Please enter a valid link");
                        return;
                    }
                    message = link;
                }
                ArrayList<FeedLink> list = new ArrayList<FeedLink>();
                FeedLink feedlink = new FeedLink();
                feedlink.setLinkURL(message);
                feedlink.setSiteDescrpction("");
                feedlink.setSiteTitle("");
                feedlink.setImagePath("");
                feedlink.setLinkStatus("");
                // The favicon query is built from the stored link, which may be the first line
                // kept by the branch above.
                feedlink.setWebSiteIconLink("https://www.google.com/s2/favicons?domain=" + feedlink.getLinkURL());
                list.add(feedlink);
                // The validated link serves as both the feed message and the link record.
                Feed mOfflineFeed = createOfflineFeed(message, "link", getSelectedGroups());
                mOfflineFeed.setFeedLinkTypeList(list);
                insertFeedToLocalDB(mOfflineFeed);
            } else {
                mPostActivity.alertShort(getString(R.string.alert_diary_selection_txt));
            }
        }
    }

    /**
     * Returns User entered Event title as string where first letter is captilazed
     */
    @NonNull
    private String getEventTitle() {
        // For example " parents meeting " becomes "Parents meeting".
        String s = mEventTitleET.getText().toString().trim();
        if (s.length() > 0) {
            s = s.substring(0, 1).toUpperCase()
                    + s.substring(1, s.length());
        }
        return s;
    }

    /**
     * Returns User entered EventDescripction as string
     */
    private String getEventDescripction() {
        // The description from the details field, trimmed.
        return mPostDetails.getText().toString().trim();
    }

    /**
     * The selector text is the label, a newline and the chosen value; the part after the newline
     * is returned. When the text has no second line the index fails and the catch leaves an empty
     * string, which posting treats as not chosen.
     */
    private String getEventStartDate() {
        String s = "";
        try {
            s = mEventStartDateSelector.getText().toString().trim().split("\n")[1];
        } catch (Exception e) {
        }
        return s;
    }

    /**
     * Same split as getEventStartDate, for the start time selector.
     */
    private String getEventStartTime() {
        String s = "";
        try {
            s = mEventStartTimeSelector.getText().toString().trim().split("\n")[1];
        } catch (Exception e) {
        }
        return s;
    }

    /**
     * Same split as getEventStartDate, for the end date selector.
     */
    private String getEventEndDate() {
        String s = "";
        try {
            s = mEventEndDateSelector.getText().toString().trim().split("\n")[1];
        } catch (Exception e) {
        }
        return s;
    }

    /**
     * Same split as getEventStartDate, for the end time selector.
     */
    private String getEventEndTime() {
        String s = "";
        try {
            s = mEventEndTimeSelector.getText().toString().trim().split("\n")[1];
        } catch (Exception e) {
        }
        return s;
    }

    /**
     * Saves an event, homework or placement post. Homework may leave all four date and time fields
     * blank and then starts and ends at the current moment; otherwise all four are required and
     * must pass checkDate. Events and placements always need all four, and picked images and an
     * attached document go into the feed.
     */
    private void postEventFeed() {

        String userID = getLoggedInUserID();

        String mTitle = getEventTitle();//EventTitle

        String mDescription = getEventDescripction();//Event Desciption

        String mStartDate = getEventStartDate();//Event start Date

        String mStartTime = getEventStartTime();//Event start Time

        String mEndDate = getEventEndDate();//Event EndDate

        String mEndTime = getEventEndTime();//Event EndTime

        List<String> mGroups = getGroups();

        // The diary check comes before the field checks, so with no diary chosen only that alert
        // shows.
        if (mGroups != null && mGroups.size() > 0) {
            if (!AppUtils.stringNotEmpty(mTitle)) {
                alertShort(getString(R.string.alert_event_title_txt));
            } else if (!AppUtils.stringNotEmpty(mDescription)) {
                alertShort(getString(R.string.alert_event_desc_txt));
            } else if (AppUtils.stringNotEmpty(userID)) {
                if (mEventType == AppConstants.POST_FEED_HOMEWORK) {
                    ArrayList<FeedEvent> mFeedEventList = new ArrayList<>();
                    FeedEvent feedEvent = new FeedEvent();
                    feedEvent.setTitle(mTitle);
                    feedEvent.setEventContent(mDescription);
                    feedEvent.setStatus("");

                    // These formats are used only to stamp the current date and time into an
                    // undated homework entry.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM, yyyy", Locale.getDefault());
                    SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());
                    // All four blank is the only case that skips checkDate, so such an entry is
                    // saved with start and end at the moment of posting.
                    if (!AppUtils.stringNotEmpty(mStartDate)
                            && !AppUtils.stringNotEmpty(mStartTime)
                            && !AppUtils.stringNotEmpty(mEndDate)
                            && !AppUtils.stringNotEmpty(mEndTime)) {
                        Date date = Calendar.getInstance().getTime();
                        String currentDate = dateFormat.format(date);
                        String currentTime = timeFormat.format(date);

                        feedEvent.setStartDate(currentDate);
                        feedEvent.setStartTime(currentTime);
                        feedEvent.setEndDate(currentDate);
                        feedEvent.setEndTime(currentTime);
                    } else {
                        // Once any field is filled, each missing one stops the post with its own
                        // alert, checked in the order start date, start time, end date, end time.
                        if (!AppUtils.stringNotEmpty(mStartDate)) {
                            alertShort(getString(R.string.alert_start_date_txt));
                            return;
                        }
                        if (!AppUtils.stringNotEmpty(mStartTime)) {
                            alertShort(getString(R.string.alert_start_time_txt));
                            return;
                        }
                        if (!AppUtils.stringNotEmpty(mEndDate)) {
                            alertShort(getString(R.string.alert_end_date_txt));
                            return;
                        }
                        if (!AppUtils.stringNotEmpty(mEndTime)) {
                            alertShort(getString(R.string.alert_end_time_txt));
                            return;
                        }

                        if (!checkDate(mStartDate, mStartTime, mEndDate, mEndTime)) {
                            return;
                        }
                        feedEvent.setStartDate(mStartDate);
                        feedEvent.setStartTime(mStartTime);
                        feedEvent.setEndDate(mEndDate);
                        feedEvent.setEndTime(mEndTime);
                    }

                    // Each picked image becomes a gallery entry whose photo name and URL are its
                    // local path, with zero sizes and the device's screen size.
                    ArrayList<FeedPhotoGallery> photoGalleryList = new ArrayList<>();
                    if (mFilePathList != null) {
                        for (String s : mFilePathList) {
                            FeedPhotoGallery photoGallery = new FeedPhotoGallery();
                            photoGallery.setPhotoAlbumID("");
                            photoGallery.setPhotoName(s);
                            photoGallery.setPhotoURL(s);
                            photoGallery.setPhotoStatus("active");
                            photoGallery.setOriginalHeight(0);
                            photoGallery.setOriginalWidth(0);
                            photoGallery.setScaledHeight(0);
                            photoGallery.setScaledWidth(0);
                            photoGallery.setDeviceHeight(AppUtils.getDeviceHeight(mPostActivity));
                            photoGallery.setDeviceWidth(AppUtils.getDeviceWidth(mPostActivity));
                            photoGalleryList.add(photoGallery);
                        }
                    }

                    mFeedEventList.add(feedEvent);
                    // The event feed's own message is empty; the title and description live in the
                    // FeedEvent.
                    Feed mOfflineFeed = createOfflineFeed("", "event", getSelectedGroups());
                    mOfflineFeed.setFeedEventList(mFeedEventList);
                    mOfflineFeed.setImagePathToBePosted(mFilePathList);
                    mOfflineFeed.setFeedPhotoGalleryList(photoGalleryList);
                    mOfflineFeed.setFilePath(filePath);
                    // The homework tag lets the stored feed be told apart from a plain event.
                    mOfflineFeed.setPlacementOrHomework("homework");
                    insertFeedToLocalDB(mOfflineFeed);
                } else {
                    // Same order of missing-field alerts as for dated homework.
                    if (!AppUtils.stringNotEmpty(mStartDate)) {
                        alertShort(getString(R.string.alert_start_date_txt));
                    } else if (!AppUtils.stringNotEmpty(mStartTime)) {
                        alertShort(getString(R.string.alert_start_time_txt));
                    } else if (!AppUtils.stringNotEmpty(mEndDate)) {
                        alertShort(getString(R.string.alert_end_date_txt));
                    } else if (!AppUtils.stringNotEmpty(mEndTime)) {
                        alertShort(getString(R.string.alert_end_time_txt));
                    } else if (checkDate(mStartDate, mStartTime, mEndDate, mEndTime)) {

                        ArrayList<FeedEvent> mFeedEventList = new ArrayList<FeedEvent>();
                        FeedEvent feedEvent = new FeedEvent();
                        feedEvent.setTitle(mTitle);
                        feedEvent.setStartDate(mStartDate);
                        feedEvent.setStartTime(mStartTime);
                        feedEvent.setEndDate(mEndDate);
                        feedEvent.setEndTime(mEndTime);
                        feedEvent.setEventContent(mDescription);
                        feedEvent.setStatus("");

                        ArrayList<FeedPhotoGallery> photoGalleryList = new ArrayList<>();
                        if (mFilePathList != null) {
                            for (String s : mFilePathList) {
                                FeedPhotoGallery photoGallery = new FeedPhotoGallery();
                                photoGallery.setPhotoAlbumID("");
                                photoGallery.setPhotoName(s);
                                photoGallery.setPhotoURL(s);
                                photoGallery.setPhotoStatus("active");
                                photoGallery.setOriginalHeight(0);
                                photoGallery.setOriginalWidth(0);
                                photoGallery.setScaledHeight(0);
                                photoGallery.setScaledWidth(0);
                                photoGallery.setDeviceHeight(AppUtils.getDeviceHeight(mPostActivity));
                                photoGallery.setDeviceWidth(AppUtils.getDeviceWidth(mPostActivity));
                                photoGalleryList.add(photoGallery);
                            }
                        }

                        mFeedEventList.add(feedEvent);
                        Feed mOfflineFeed = createOfflineFeed("", "event", getSelectedGroups());
                        mOfflineFeed.setFeedEventList(mFeedEventList);
                        mOfflineFeed.setImagePathToBePosted(mFilePathList);
                        mOfflineFeed.setFeedPhotoGalleryList(photoGalleryList);
                        mOfflineFeed.setFilePath(filePath);

                        // Placement entries are tagged; an event from the event tab is saved
                        // without a tag.
                        if (mEventType == AppConstants.POST_FEED_PLACEMENT) {
                            mOfflineFeed.setPlacementOrHomework("placement");
                        } else if (mEventType == AppConstants.POST_FEED_HOMEWORK) {
                            mOfflineFeed.setPlacementOrHomework("homework");
                        }
                        insertFeedToLocalDB(mOfflineFeed);
                    }
                }
            }
        } else {
            mPostActivity.alertShort(getString(R.string.alert_diary_selection_txt));
        }
    }

    /**
     * Returns true only when the start is not in the past and the end is strictly later than the
     * start. A past start and a start after the end each show a toast, while equal start and end
     * return false with no message; text that fails to parse counts as millisecond zero, which is
     * in the past.
     */
    private boolean checkDate(String mStartDate, String mStartTime, String mEndDate, String mEndTime) {
        boolean nextStep = false;
        long eventStartDate = parseMillisFromDate(mStartDate, mStartTime);
        long eventEndDate = parseMillisFromDate(mEndDate, mEndTime);

        Calendar cal = Calendar.getInstance();
        long currentDate = cal.getTimeInMillis();

        if (eventStartDate < currentDate) {
            Toast.makeText(this, "Past date/time not allowed", Toast.LENGTH_SHORT).show();
        } else {
            if (eventStartDate < eventEndDate) {
                nextStep = true;
            } else if (eventStartDate > eventEndDate) {
                Toast.makeText(this, "Start date cannot be greater than End date", Toast.LENGTH_SHORT).show();
            }
        }

        return nextStep;
    }

    /**
     * Joins date and time with a space and parses them together: day name, two-digit day, month
     * abbreviation, year, then a 12-hour time with AM or PM.
     */
    private long parseMillisFromDate(String eventDate, String eventTime) {
        long millis = 0;
        try {
            // English is fixed so day and month names parse whatever the device language.
            SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM, yyyy hh:mm a", Locale.ENGLISH);
            Date date = sdf.parse(eventDate + " " + eventTime);
            millis = date.getTime();

        } catch (ParseException e) {
            // A parse failure is only logged, and 0 is returned.
            e.printStackTrace();
        }

        return millis;
    }

    /**
     * Image Posting
     */

    private void postImages(String mUrl, @Nullable List<String> mImagePaths) {

        // Saves a photo post: a message, at least one image path and a diary are required, checked
        // in that order. Each path becomes a gallery entry with zero sizes and the device's screen
        // size, and the paths are also stored as the images still to upload.
        String message = mPostMessageET.getText().toString();
        List<String> mGroups = getGroups();

        if (!AppUtils.stringNotEmpty(message)) {
            alertShort(getString(R.string.alert_post_txt));
        } else if ((mImagePaths == null) || (mImagePaths.size() <= 0)) {
            alertShort(getString(R.string.alert_image_txt));
        } else {
            if (mGroups != null && mGroups.size() > 0) {

                ArrayList<FeedPhotoGallery> photoGalleryList = new ArrayList<>();
                for (String s : mImagePaths) {
                    FeedPhotoGallery photoGallery = new FeedPhotoGallery();
                    photoGallery.setPhotoAlbumID("");
                    photoGallery.setPhotoName(s);
                    photoGallery.setPhotoURL(s);
                    photoGallery.setPhotoStatus("active");
                    photoGallery.setOriginalHeight(0);
                    photoGallery.setOriginalWidth(0);
                    photoGallery.setScaledHeight(0);
                    photoGallery.setScaledWidth(0);
                    photoGallery.setDeviceHeight(AppUtils.getDeviceHeight(mPostActivity));
                    photoGallery.setDeviceWidth(AppUtils.getDeviceWidth(mPostActivity));
                    photoGalleryList.add(photoGallery);
                }

                Feed mOfflineFeed = createOfflineFeed(message, "photo", getSelectedGroups());
                mOfflineFeed.setImagePathToBePosted(mImagePaths);
                mOfflineFeed.setFeedPhotoGalleryList(photoGalleryList);
                insertFeedToLocalDB(mOfflineFeed);

            } else {
                mPostActivity.alertShort(getString(R.string.alert_diary_selection_txt));
            }
        }
    }

    /**
     * File Posting
     */

    private void postFile(@Nullable File filePath) {
        // Saves a document post; the trimmed description is required, and wallPostTypeHandler has
        // already checked that the file exists.
        String message = mPostMessageET.getText().toString().trim();
        List<String> mGroups = getGroups();
        if (!AppUtils.stringNotEmpty(message)) {
            alertShort(getString(R.string.alert_post_txt));
        } else if (mGroups != null && mGroups.size() > 0) {
            Feed mOfflineFeed = createOfflineFeed(message, "file", getSelectedGroups());
            mOfflineFeed.setFilePath(filePath);
            insertFeedToLocalDB(mOfflineFeed);
        } else {
            mPostActivity.alertShort(getString(R.string.alert_diary_selection_txt));
        }
    }

    /**
     * Applies an edit: updates the message in the local feed row, sends the change to the server,
     * then opens MainActivity and closes this screen without waiting for the reply.
     */
    private void editFeed(@NonNull Feed mFeed) {
        String message = mPostMessageET.getText().toString();
        String userID = getLoggedInUserID();
        if (!AppUtils.stringNotEmpty(message)) {
            alertShort(getString(R.string.alert_post_txt));
        } else if (AppUtils.stringNotEmpty(userID)) {

            Map<String, String> mPostItems = new HashMap<String, String>();
            mPostItems.put("user_id", userID);
            mPostItems.put("feed", message);
            mPostItems.put("feed_id", mFeed.getFeedID());
            PeltavioDataBaseAdapter dbAdapter = new PeltavioDataBaseAdapter(mPostActivity);
            mFeed.setPostedMessage(message);
            dbAdapter.updateFeed(mFeed, mFeed.getFeedID());
            onEditFeed(mPostItems, "https://institution.school-feed.example/api/feed_edit");

            Intent openMain = new Intent(FeedPostActivity.this, MainActivity.class);
            startActivity(openMain);
            FeedPostActivity.this.finish();
        }
    }

    /**
     * Reshares a feed to the selected diaries through the server, then opens MainActivity and
     * closes this screen.
     */
    private void shareFeed(String feedID, String feedType) {

        String userID = getLoggedInUserID();
        List<String> mGroups = getGroups();
        if (mGroups != null && mGroups.size() > 0) {
            if (AppUtils.stringNotEmpty(userID)) {
                Map<String, String> mPostItems = new HashMap<String, String>();
                mPostItems.put("user_id", userID);
                mPostItems.put("feed_id", feedID);
                mPostItems.put("feed_type", feedType);
                // The diary IDs go as the list's string form, so IDs 12 and 15 are sent as "[12,
                // 15]".
                mPostItems.put("group_ids", mGroups.toString());
                onShareFeed(mPostItems, "https://institution.school-feed.example/api/feed_share");

                Intent openMain = new Intent(FeedPostActivity.this, MainActivity.class);
                startActivity(openMain);
                FeedPostActivity.this.finish();

            }
        } else {
            mPostActivity.alertShort(getString(R.string.alert_diary_selection_txt));
        }
    }

    /**
     * Adds four poll option edit fields and wires the add button for more options
     */

    private void pollOptionGenerator() {
        // Looks the container up again if it has not been bound yet.
        if (mContainerLayout == null) {
            mContainerLayout = (LinearLayout) findViewById(R.id.mContainerLayout);
        }

        // Old rows are removed only while the option list still holds fields; after
        // enableSelectedLayout it is empty and the container has already been cleared.
        if (pollOptionListET != null && pollOptionListET.size() > 0) {
            mContainerLayout.removeAllViews();
        }

        // Every call adds four empty rows.
        for (int i = 0; i < 4; i++) {
            inflateEditRow(null);
        }
        mAddButton = (Button) findViewById(R.id.btnAddNewItem);
        // Each tap of the add button appends one more empty row; setting the listener again
        // replaces it instead of stacking another.
        mAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inflateEditRow(null);
            }
        });
    }

    /**
     * For loading poll options edit fields
     *
     * @param name
     */
    private void inflateEditRow(String name) {
        // Inflates one option row, registers its field in pollOptionListET and appends it below
        // the existing rows.
        LayoutInflater layoutInflater = (LayoutInflater) FeedPostActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View rowView = layoutInflater.inflate(R.layout.peltavio_poll_option_row,
                null);
        EditText editText = ((EditText) rowView.findViewById(R.id.editText));
        editText.setHint("Share an option");
        editText.setSingleLine(false);
        editText.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
        if (pollOptionListET == null) {
            pollOptionListET = new ArrayList<>();
        }
        // Registration order matches on-screen order, which getPollOptions relies on.
        pollOptionListET.add(editText);
        if (AppUtils.stringNotEmpty(name)) {
            editText.setText(name);
        } else {
            mExclusiveEmptyView = rowView;
        }

        // Adding at the current child count places the row last.
        mContainerLayout.addView(rowView, mContainerLayout.getChildCount());
    }

    /**
     * Offers camera, image gallery, document and video. The pager gets an empty adapter first, so
     * images from an earlier choice are no longer shown.
     */
    @SuppressLint("NewApi")
    private void showDialogBoxToSharePhoto() {
        mViewPager.setAdapter(new MultipleImageUploadAdapter(this, new ArrayList<>()));
        final Dialog dialog = new Dialog(mPostActivity);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.peltavio_add_file_dialog_pop_up);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setCancelable(true);
        dialog.show();

        // Reset on every opening so that only the video option sets it.
        isVideoSelected = false;

        TextView takePicFromCamTV = (TextView) dialog.findViewById(R.id.takePicFromCamTV);
        takePicFromCamTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // In event, placement or homework mode the layout is left as it is and the capture
                // becomes the event's image; otherwise the screen switches to a photo post.
                if (mEventType != AppConstants.POST_FEED_EVENT
                        && mEventType != AppConstants.POST_FEED_PLACEMENT
                        && mEventType != AppConstants.POST_FEED_HOMEWORK) {
                    mEventType = AppConstants.POST_FEED_PHOTO;
                    mPostMessageRow.setVisibility(View.VISIBLE);
                    mPostMessageET.setHint("Photo Description");
                    mMultiplePicFrame.setVisibility(View.GONE);
                    mPostMessageET.setSingleLine(false);
                    mPostMessageET.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
                    setTextSelection(mEnteredText, mEnteredText.length());
                    mEventLayoutRow.setVisibility(View.GONE);
                }
                // A new list per choice, so a fresh capture does not join earlier picks.
                mFilePathList = new ArrayList<>();
                takePicture();
            }
        });

        TextView tvSelectImage = (TextView) dialog.findViewById(R.id.tvUploadImage);
        tvSelectImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if
                        (mEventType != AppConstants.POST_FEED_EVENT
                        && mEventType != AppConstants.POST_FEED_PLACEMENT
                        && mEventType != AppConstants.POST_FEED_HOMEWORK) {
                    mPostMessageET.setHint(R.string.desc_file_txt);
                    mPostMessageET.setSingleLine(false);
                    mPostMessageET.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
                    setTextSelection(mEnteredText, mEnteredText.length());
                    AppUtils.hideKeyBoard(mPostActivity, mPostMessageET);
                    mPostMessageRow.setVisibility(View.VISIBLE);
                    mEventLayoutRow.setVisibility(View.GONE);
                }
                // The gallery choice sets the kind to photo in every mode, unlike the camera and
                // document choices, which keep event, placement and homework.
                mEventType = AppConstants.POST_FEED_PHOTO;
                mImageFromCameraRow.setVisibility(View.VISIBLE);
                mFilePathList = new ArrayList<>();
                // Up to 20 images can be picked at once.
                FilePickerBuilder.getInstance().setMaxCount(20)
                        .showFolderView(true)
                        .enableImagePicker(true)
                        .enableCameraSupport(false)
                        .enableVideoPicker(false)
                        .enableDocSupport(false)
                        .pickPhoto(FeedPostActivity.this);
            }
        });

        TextView tvSelectFile = (TextView) dialog.findViewById(R.id.tvUploadFile);
        tvSelectFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (mEventType != AppConstants.POST_FEED_EVENT
                        && mEventType != AppConstants.POST_FEED_PLACEMENT
                        && mEventType != AppConstants.POST_FEED_HOMEWORK) {
                    mEventType = AppConstants.POST_FEED_FILE;
                    mPostMessageET.setHint(R.string.desc_file_txt);
                    mPostMessageET.setSingleLine(false);
                    mPostMessageET.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
                    setTextSelection(mEnteredText, mEnteredText.length());
                    AppUtils.hideKeyBoard(mPostActivity, mPostMessageET);
                    mPostMessageRow.setVisibility(View.VISIBLE);
                    mEventLayoutRow.setVisibility(View.GONE);
                }
                // The document choice drops any picked images.
                mFilePathList = new ArrayList<>();

                FilePickerBuilder.getInstance().setMaxCount(1)
                        .enableDocSupport(true)
                        .enableImagePicker(false)
                        .enableVideoPicker(false)
                        .enableCameraSupport(false)
                        .pickFile(FeedPostActivity.this);
            }
        });

        // The video option exists in this dialog only, not in the event upload dialog.
        TextView tvUploadVideo = (TextView) dialog.findViewById(R.id.tvUploadVideo);
        tvUploadVideo.setVisibility(View.VISIBLE);
        tvUploadVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                FilePickerBuilder.getInstance().setMaxCount(1)
                        .enableImagePicker(false)
                        .enableVideoPicker(true)
                        .showFolderView(true)
                        .enableDocSupport(false)
                        .enableCameraSupport(false)
                        .pickPhoto(FeedPostActivity.this);
                // Set after the picker is launched but before its result arrives, so
                // onActivityResult treats that result as a video.
                isVideoSelected = true;
            }
        });
    }

    /**
     * Same rule as canAddVideo with feature ID "16"; gates the event tab.
     */
    private boolean canAddEvent() {
        if (!mCurrentUserType.equals("3")) {
            if (mPeltavioPrivileges != null && mPeltavioPrivileges.size() > 0) {
                for (Privilege vp : mPeltavioPrivileges) {
                    if (vp.getFeatureID().equals("16") && vp.getIsAdd().equals("Y")) {
                        return true;
                    }
                }
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Same rule as canAddVideo with feature ID "13"; gates the post action itself rather than a
     * tab.
     */
    private boolean canPostToDiary() {
        if (!mCurrentUserType.equals("3")) {
            if (mPeltavioPrivileges != null && mPeltavioPrivileges.size() > 0) {
                for (Privilege vp : mPeltavioPrivileges) {
                    if (vp.getFeatureID().equals("13") && vp.getIsAdd().equals("Y")) {
                        return true;
                    }
                }
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Same rule as canAddVideo with feature ID "17"; gates the announcement tab.
     */
    private boolean canAddAnnouncement() {
        if (!mCurrentUserType.equals("3")) {
            if (mPeltavioPrivileges != null && mPeltavioPrivileges.size() > 0) {
                for (Privilege vp : mPeltavioPrivileges) {
                    if (vp.getFeatureID().equals("17") && vp.getIsAdd().equals("Y")) {
                        return true;
                    }
                }
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Same rule as canAddVideo with feature ID "19"; gates the photo tab.
     */
    private boolean canAddPhoto() {
        if (!mCurrentUserType.equals("3")) {
            if (mPeltavioPrivileges != null && mPeltavioPrivileges.size() > 0) {
                for (Privilege vp : mPeltavioPrivileges) {
                    if (vp.getFeatureID().equals("19") && vp.getIsAdd().equals("Y")) {
                        return true;
                    }
                }
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Same rule as canAddVideo with feature ID "20"; gates the poll tab.
     */
    private boolean canAddPoll() {
        if (!mCurrentUserType.equals("3")) {
            if (mPeltavioPrivileges != null && mPeltavioPrivileges.size() > 0) {
                for (Privilege vp : mPeltavioPrivileges) {
                    if (vp.getFeatureID().equals("20") && vp.getIsAdd().equals("Y")) {
                        return true;
                    }
                }
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Same rule as canAddVideo with feature ID "41"; gates the web link option.
     */
    private boolean canAddLink() {
        if (!mCurrentUserType.equals("3")) {
            if (mPeltavioPrivileges != null && mPeltavioPrivileges.size() > 0) {
                for (Privilege vp : mPeltavioPrivileges) {
                    if (vp.getFeatureID().equals("41") && vp.getIsAdd().equals("Y")) {
                        return true;
                    }
                }
            }
            return false;
        } else {
            return true;
        }
    }

    // Prepends the new feed to the offline feeds stored locally and returns to the main screen
    private void insertFeedToLocalDB(final Feed feed) {
        // Posted to the current thread's queue, so the database work runs after the click that
        // triggered the post has finished.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                PeltavioDataBaseAdapter mDBAdapter = new PeltavioDataBaseAdapter(mPostActivity.getApplicationContext());
                if (mDBAdapter != null) {
                    ArrayList<Feed> mNewLocalFeed = new ArrayList<>();
                    mNewLocalFeed.add(feed);
                    // The new feed goes first, then the stored ones, and the table is cleared and
                    // rewritten; stored [F1, F2] become [new, F1, F2].
                    ArrayList<Feed> mOldLocalFeed = mDBAdapter.fetchOfflineFeedFromLocalDB();
                    if (mOldLocalFeed != null) {
                        mNewLocalFeed.addAll(mOldLocalFeed);
                        mDBAdapter.clearOfflineFeedTable();
                        mDBAdapter.insertOfflineFeedToDB(mNewLocalFeed);
                        // MainActivity opens only when the stored list could be read; if it comes
                        // back null, nothing is written and the screen stays open.
                        Intent intent = new Intent(FeedPostActivity.this, MainActivity.class);
                        // CLEAR_TOP brings an existing MainActivity to the front and removes the
                        // screens above it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        };
        new Handler().post(r);
    }

    /**
     * Shows the link choice dialog with a video link option and a web link option, each hidden
     * when its privilege is missing.
     */
    @SuppressLint("NewApi")
    private void showDialogBoxToSelectLinkShareOption() {
        final Dialog dialog = new Dialog(mPostActivity);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.peltavio_share_link_tab);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setCancelable(true);
        dialog.show();


        // The main field is made multi-line before any choice is made.
        mPostMessageET.setSingleLine(false);
        mPostMessageET.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);

        TextView uploadVideoLinkTV = (TextView) dialog.findViewById(R.id.uploadVideoLinkTV);
        if (!canVideoBeAdded) {
            uploadVideoLinkTV.setVisibility(View.GONE);
        } else {
            uploadVideoLinkTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vdoLinkClicked = true;

                    // The video link option sets the kind and shows the description field, then
                    // opens the YouTube home page with ACTION_VIEW and finishes this activity.
                    mEventType = AppConstants.POST_FEED_VIDEO;//vdo link post
                    dialog.dismiss();
                    vdoDescEt.setVisibility(View.VISIBLE);
                    vdoDescEt.setHint(R.string.hint_vdo_desc);
                    mPostMessageET.setHint("Share Video Link");
                    vdoDescEt.setHint(R.string.hint_vdo_desc);

                    String video_path = "https://www.youtube.com/";
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(video_path));
                    startActivity(intent);
                    finish();
                }
            });
        }

        TextView shareLinkTV = (TextView) dialog.findViewById(R.id.shareLinkTV);
        if (!canLinkBeAdded) {
            shareLinkTV.setVisibility(View.GONE);
        } else {
            shareLinkTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The web link option leaves video mode and hides the description field.
                    vdoLinkClicked = false;
                    vdoDescEt.setVisibility(View.GONE);
                    mPostMessageET.setHint("Share Link");
                }
            });
        }
        // Cancelling after the video option was chosen earlier shows its description field again.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (vdoLinkClicked) {
                    vdoDescEt.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Picks the capture file: the external storage root when it is mounted, otherwise the app's
     * private files directory; an empty state string leaves mImageFileTemp unchanged.
     */
    private void initCropFile() {
        String state = Environment.getExternalStorageState();
        if (AppUtils.stringNotEmpty(state)) {
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                mImageFileTemp = new File(Environment.getExternalStorageDirectory(),
                        TEMP_FILE_NAME);
            } else {
                mImageFileTemp = new File(mPostActivity.getFilesDir(), TEMP_FILE_NAME);
            }
        }
    }

    /**
     * Opens the crop screen with guidelines for a non-empty URI; the result arrives in
     * onActivityResult under CropImage's request code.
     */
    private void startCropImage(@Nullable Uri uri) {
        if (uri != null && AppUtils.stringNotEmpty(uri.toString())) {
            CropImage.activity(uri).setGuidelines(CropImageView.Guidelines.ON).start(this);
        }
    }

    /**
     * Launches the camera to write its photo to mImageCaptureUri.
     */
    @SuppressLint("InlinedApi")
    private void takePicture() {

        // Runs first so mImageFileTemp names the target file before a content URI is built for it.
        initCropFile();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            String state = Environment.getExternalStorageState();
            // With external storage the file is shared through a FileProvider URI; otherwise the
            // app's internal storage provider URI is used.
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                mImageCaptureUri = FileProvider.getUriForFile(this, "com.vawsumlite.peltavio.fileprovider",

                        mImageFileTemp);
            } else {
                mImageCaptureUri = InternalStorageContentProvider.CONTENT_URI;
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    mImageCaptureUri);
            intent.putExtra("return-data", true);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            startActivityForResult(intent, AppConstants.REQUEST_CODE_TAKE_PICTURE);
        } catch (ActivityNotFoundException | SecurityException e) {

            // A missing camera app or a refused URI ends in a message instead of an uncaught
            // exception.
            e.printStackTrace();
            mPostActivity.alertShort("Cannot take picture");
        }
    }

    /**
     * Handles results only when RESULT_OK. A camera capture starts cropping; the other results
     * need data and split by isEventSelected into crop results, document picks (234) and photo or
     * video picks (233). Any exception in this path is caught and logged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent intentData) {
        try {
            if (resultCode == RESULT_OK) {
                if (requestCode == AppConstants.REQUEST_CODE_TAKE_PICTURE) {

                    // The captured image is read through the saved output URI, since the result
                    // intent is not used for captures.
                    if (mImageCaptureUri != null && AppUtils.stringNotEmpty(mImageCaptureUri.getPath())) {
                        startCropImage(mImageCaptureUri);
                    }
                }


                // Results without data stop here.
                if (intentData != null) {

                    if (!isEventSelected) {

                        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {

                            CropImage.ActivityResult result = CropImage.getActivityResult(intentData);
                            currentViewPagerPosition = mViewPager.getCurrentItem();
                            // With no page views in the pager the crop adds a new image; otherwise
                            // it replaces the current page's image, so cropping page 2 of 3
                            // replaces index 1 and the pager reopens on that page.
                            if (mViewPager.getChildCount() == 0) {
                                mFilePathList.add(ImageResizer.compressImage(result.getUri().getPath()));
                            } else {
                                mFilePathList.set(currentViewPagerPosition, ImageResizer.compressImage(result.getUri().getPath()));

                            }
                            setUpFieldsForMultiplePics();
                            enableSelectedIcon(true, false, false, false, false);
                        } else if (requestCode == 234) {

                            // Only the first picked document is used.
                            String selectedFilePath = "";
                            if (intentData.getStringArrayListExtra("SELECTED_DOCS") != null
                                    && intentData.getStringArrayListExtra("SELECTED_DOCS").size() > 0) {
                                selectedFilePath = intentData.getStringArrayListExtra("SELECTED_DOCS").get(0);
                            }
                            if (AppUtils.stringNotEmpty(selectedFilePath)) {

                                mCameraPic.setVisibility(View.VISIBLE);
                                mImageFromCameraRow.setVisibility(View.VISIBLE);
                                mCameraPic.setAdjustViewBounds(false);
                                mCameraPic.setScaleType(ImageView.ScaleType.CENTER);
                                mCameraPic.setImageDrawable(ContextCompat.getDrawable(this, AppUtils.getDrawableId(selectedFilePath)));
                                // The name shown is the text after the last slash.
                                setFileName(selectedFilePath.substring(selectedFilePath.lastIndexOf("/") + 1, selectedFilePath.length()));
                                filePath = new File(selectedFilePath);
                                enableSelectedIcon(true, false, false, false, false);
                            }
                        } else if (requestCode == 233) {
                            // isVideoSelected decides whether this result holds images or a video.
                            if (!isVideoSelected) {
                                ImageCompressor imageCompressor = new ImageCompressor(FeedPostActivity.this);
                                if (intentData.getStringArrayListExtra("SELECTED_PHOTOS") != null
                                        && intentData.getStringArrayListExtra("SELECTED_PHOTOS").size() > 0) {
                                    // The picked paths replace the list and are then swapped in
                                    // place for their compressed copies.
                                    mFilePathList = new ArrayList<>();
                                    mFilePathList.addAll(intentData.getStringArrayListExtra("SELECTED_PHOTOS"));

                                    for (int i = 0; i < mFilePathList.size(); i++) {
                                        mFilePathList.set(i, imageCompressor.compressImage(mFilePathList.get(i)));
                                    }

                                    if (mFilePathList.size() > 0) {

                                        setUpFieldsForMultiplePics();
                                        enableSelectedIcon(true, false, false, false, false);
                                    }
                                }
                            } else {
                                if (intentData.getStringArrayListExtra("SELECTED_PHOTOS") != null
                                        && intentData.getStringArrayListExtra("SELECTED_PHOTOS").size() > 0) {
                                    // Only the first picked video is used.
                                    selectedVideoPath = intentData.getStringArrayListExtra("SELECTED_PHOTOS").get(0);
                                    if (AppUtils.stringNotEmpty(selectedVideoPath)) {

                                        //chek if the file is large in size, show toast accordingly
                                        try {
                                            File file = new File(selectedVideoPath);
                                            // Whole megabytes rounded down: 524,288,000 bytes is
                                            // exactly 500 and passes, a file just under 501 MB
                                            // still counts as 500, and from 501 MB up the file is
                                            // refused.
                                            long megabytes = file.length() / (1024L * 1024L);


                                            if (megabytes > 500) {
                                                Toast.makeText(mContext, "File is too large to be uploaded, please select a video of size less than 500MB", Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                        } catch (Exception e) {
                                            System.out.println("File not found : " + e.getMessage() + e);
                                        }
                                        // A failure while reading the size is only printed, and
                                        // the video is still loaded.
                                        setupVideoView();
                                    }
                                }
                            }
                        }
                    } else {
                        //crop the event image pc and store image url

                        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                            //Cropping image pic
                            CropImage.ActivityResult result = CropImage.getActivityResult(intentData);
                            // In event mode the cropped image is compressed and becomes the
                            // event's only image, with a preview and its file name.
                            if (result != null) {
                                selectedFilePathToUpload = new ImageCompressor(FeedPostActivity.this).compressImage(result.getUri().getPath());
                                if (AppUtils.stringNotEmpty(selectedFilePathToUpload)) {
                                    mFilePathList = new ArrayList<>();
                                    mFilePathList.add(selectedFilePathToUpload);
                                    Bitmap myBitmap = BitmapFactory.decodeFile(selectedFilePathToUpload);
                                    ivEventImage.setImageBitmap(myBitmap);
                                    tvEventFileName.setText(selectedFilePathToUpload.substring(selectedFilePathToUpload.lastIndexOf("/") + 1, selectedFilePathToUpload.length()));
                                }
                            }
                        } else if (requestCode == 234) {
                            String s = "";
                            if (intentData.getStringArrayListExtra("SELECTED_DOCS") != null
                                    && intentData.getStringArrayListExtra("SELECTED_DOCS").size() > 0) {
                                s = intentData.getStringArrayListExtra("SELECTED_DOCS").get(0);
                            }
                            if (AppUtils.stringNotEmpty(s)) {
                                // The document replaces any earlier event document and its type
                                // icon is shown centred.
                                filePath = new File(s);
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                layoutParams.gravity = Gravity.CENTER;
                                ivEventImage.setLayoutParams(layoutParams);
                                ivEventImage.setImageDrawable(ContextCompat.getDrawable(this, AppUtils.getDrawableId(s)));
                                tvEventFileName.setText(s.substring(s.lastIndexOf("/") + 1, s.length()));
                            }
                        } else if (requestCode == 233) {
                            //cropping file pic
                            if (intentData.getStringArrayListExtra("SELECTED_PHOTOS") != null
                                    && intentData.getStringArrayListExtra("SELECTED_PHOTOS").size() > 0) {
                                // The first picked image is compressed and sent to cropping; the
                                // crop result then arrives in the event crop branch above.
                                mFilePathList = new ArrayList<>();
                                mFilePathList.addAll(intentData.getStringArrayListExtra("SELECTED_PHOTOS"));
                                if (mFilePathList.size() > 0) {
                                    startCropImage(FileProvider.getUriForFile(this, "com.vawsumlite.peltavio.fileprovider",
                                            new File(new ImageCompressor(FeedPostActivity.this).compressImage(mFilePathList.get(0)))));
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles a chooser result. Several clip items are taken as images, each scaled to 512 pixels
     * wide, saved as PNG in an Images folder on external storage and added to mFilePathList. A
     * single file must exist, be readable, have a supported extension and fit ALLOWED_FILE_SIZE;
     * images go to cropping and other files become the attached document.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void handleFileSelection(@NonNull Intent intentData) {

        Uri selectedFileUri = intentData.getData();
        String selectedFilePath = null;
        if (selectedFileUri != null) {
            // From API 24 the path is resolved with the intent's MIME type; older versions use the
            // URI alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                selectedFilePath = Filepath.getFilePathFromURI(this, selectedFileUri, intentData.getType());
            } else {
                selectedFilePath = Filepath.getPath(this, selectedFileUri);
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Log.d("clip data", "" + intentData.getClipData());
            // The multi-image branch runs when no path could be resolved or when clip data holds
            // items.
            if (selectedFilePath == null || ((intentData.getClipData() != null) && (intentData.getClipData().getItemCount() >= 1))) {
                if (mFilePathList == null) {
                    mFilePathList = new ArrayList<>();
                }

                for (int i = 0; i < intentData.getClipData().getItemCount(); i++) {

                    DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd-HH:mm:ss");
                    Date date = new Date();
                    // Each output name is the current time plus a four-digit index, so item 3 ends
                    // in "-VSM0003.png".
                    String compressedPath = Environment.getExternalStorageDirectory().getPath() + "/Peltavio/Images/" + dateFormat.format(date) + "-VSM" + String.format("%04d", i) + ".png";
                    String path = FetchPath.getPath(this, intentData.getClipData().getItemAt(i).getUri());
                    // One non-image stops the loop with a message; images handled before it stay
                    // in mFilePathList but the pager is not rebuilt.
                    if (!checkForImage(path)) {
                        //show toast and stop
                        Toast.makeText(this, "Only Images allowed for multiple posting", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    //resize bitmap
                    FileOutputStream out = null;
                    Bitmap bitmapImage = BitmapFactory.decodeFile(path);
                    // Height keeps the aspect ratio at width 512, so 2048 by 1536 becomes 512 by
                    // 384; the 512.0 literal makes the division floating point.
                    int nh = (int) (bitmapImage.getHeight() * (512.0 / bitmapImage.getWidth()));
                    Bitmap scaledImage = Bitmap.createScaledBitmap(bitmapImage, 512, nh, true);                    //compress bitmap
                    // PNG is lossless and ignores the quality value passed here.
                    try {
                        out = new FileOutputStream(compressedPath);
                        // compress bitmap data to png at specified path
                        scaledImage.compress(Bitmap.CompressFormat.PNG, 100, out);

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (out != null) {
                                out.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // The path is added even when writing the file failed, since the catch above
                    // only logs.
                    mFilePathList.add(compressedPath);
                }

                // Returns so the single-file checks below do not run.
                setUpFieldsForMultiplePics();
                return;
            }
        } else {
            // Below API 16 there is no clip data check and the single-file path is used.
            Toast.makeText(mContext, "Multiple pic posting is not supported in this device", Toast.LENGTH_SHORT).show();
        }
        if (!(selectedFilePath == null || selectedFilePath.trim().isEmpty())) {
            mMultiplePicFrame.setVisibility(View.GONE);
            File f = new File(selectedFilePath);
            if (!f.exists()) {
                Toast.makeText(this, "Error reading file. Try again later.", Toast.LENGTH_SHORT).show();
            } else if (!f.canRead()) {
                Toast.makeText(this, "Select files from external sdcard", Toast.LENGTH_SHORT).show();
            } else {
                long fSize = f.length();
                // The size limit is checked only after the extension check passes.
                if (!AppUtils.isSupportedExtension(f)) {
                    Toast.makeText(this, "File type not supported", Toast.LENGTH_SHORT).show();
                } else if (fSize > AppConstants.ALLOWED_FILE_SIZE) {
                    Toast.makeText(this, "Max file size 10MB supported", Toast.LENGTH_SHORT).show();
                } else { // all 3 checks are sucessfull let's Post
                    // A valid file hides the post row, shows the event layout again for event,
                    // placement and homework, and shows the preview row.
                    mPostMessageRow.setVisibility(View.GONE);
                    if (mEventType == AppConstants.POST_FEED_EVENT
                            || mEventType == AppConstants.POST_FEED_PLACEMENT
                            || mEventType == AppConstants.POST_FEED_HOMEWORK) {
                        mEventLayoutRow.setVisibility(View.VISIBLE);
                    } else {
                        mEventLayoutRow.setVisibility(View.GONE);
                    }
                    mImageFromCameraRow.setVisibility(View.VISIBLE);
                    mCameraPic.setVisibility(View.VISIBLE);

                    // Images go to cropping, whose result onActivityResult handles; other files
                    // become filePath with a type icon and file name, and the kind switches to
                    // file unless an event, placement or homework is being written.
                    if (checkForImage(selectedFilePath)) {
                        startCropImage(selectedFileUri);
                    } else {
                        if (mEventType != AppConstants.POST_FEED_EVENT
                                && mEventType != AppConstants.POST_FEED_PLACEMENT
                                && mEventType != AppConstants.POST_FEED_HOMEWORK) {
                            mEventType = AppConstants.POST_FEED_FILE;
                        }
                        mCameraPic.setAdjustViewBounds(false);
                        mCameraPic.setScaleType(ImageView.ScaleType.CENTER);
                        mCameraPic.setImageDrawable(ContextCompat.getDrawable(this, AppUtils.getDrawableId(selectedFilePath)));
                        setFileName(selectedFilePath);
                        filePath = f;
                    }

                }
            }
        } else {
            // Reached when no usable path was found.
            Toast.makeText(this, "Cannot upload file to server", Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * Shows the picked images in the pager with crop and remove controls, one gallery entry per
     * path in mFilePathList, or an alert when the list is empty; nothing happens without a
     * logged-in user.
     */
    private void setUpFieldsForMultiplePics() {

        mImageFromCameraRow.setVisibility(View.GONE);
        mMultiplePicFrame.setVisibility(View.VISIBLE);

        // The crop and remove icons are sized to 72; layout params take pixels.
        ViewGroup.LayoutParams params = ivCrop.getLayoutParams();
        params.width = 72;
        params.height = 72;
        ViewGroup.LayoutParams ivCancelParams = ivCancel.getLayoutParams();
        ivCancelParams.width = 72;
        ivCancelParams.height = 72;
        ivCrop.setLayoutParams(params);
        getGroups();
        String userID = getLoggedInUserID();

        if (AppUtils.stringNotEmpty(userID)) {
            if (mFilePathList != null && mFilePathList.size() > 0) {
                photoGalleryList = new ArrayList<>();
                for (String s : mFilePathList) {
                    FeedPhotoGallery photoGallery = new FeedPhotoGallery();
                    photoGallery.setPhotoAlbumID("");
                    photoGallery.setPhotoName(s);
                    photoGallery.setPhotoURL(s);
                    photoGallery.setPhotoStatus("active");
                    photoGallery.setOriginalHeight(0);
                    photoGallery.setOriginalWidth(0);
                    photoGallery.setScaledHeight(0);
                    photoGallery.setScaledWidth(0);
                    photoGallery.setDeviceHeight(AppUtils.getDeviceHeight(mPostActivity));
                    photoGallery.setDeviceWidth(AppUtils.getDeviceWidth(mPostActivity));
                    photoGalleryList.add(photoGallery);
                }

                mViewPagerAdapter = new MultipleImageUploadAdapter(FeedPostActivity.this, photoGalleryList);
                if (photoGalleryList != null && photoGalleryList.size() > 0) {
                    mViewPager.setAdapter(mViewPagerAdapter);
                    mViewPager.setPageMargin(12);
                    mViewPager.setClipToPadding(false);
                    // Reopens the page that a crop just replaced.
                    mViewPager.setCurrentItem(currentViewPagerPosition);
                }
                // Crop opens the current page's file through the FileProvider; onActivityResult
                // puts the result back at that page.
                ivCrop.setOnClickListener(new View.OnClickListener() {
                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                    @Override
                    public void onClick(View view) {
                        Uri selectedFileUri = FileProvider.getUriForFile(FeedPostActivity.this, "com.vawsumlite.peltavio.fileprovider",
                                new File(photoGalleryList.get(mViewPager.getCurrentItem()).getPhotoURL()));//please be cautious here
                        CropImage.activity(selectedFileUri).setGuidelines(CropImageView.Guidelines.ON).start(FeedPostActivity.this);
                    }
                });
                ivCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {//    removePhotoGallery
                        int position = mViewPager.getCurrentItem();
                        // With at most one page view left, removing restarts the activity with its
                        // original intent, which discards everything chosen so far.
                        if ((mViewPager.getChildCount() <= 1)) {
                            Intent restartActivity = getIntent();
                            finish();
                            startActivity(restartActivity);
                        } else {
                            // Otherwise the page leaves the adapter and its path leaves
                            // mFilePathList at the same index, and the pager moves to the previous
                            // page.
                            MultipleImageUploadAdapter.removePhotoGallery((MultipleImageUploadAdapter) mViewPagerAdapter, position);
                            mFilePathList.remove(position);
                            mViewPager.setAdapter(mViewPagerAdapter);
                            mViewPager.setCurrentItem(position - 1);
                        }
                    }
                });
            } else {
                alertShort(getString(R.string.alert_image_txt));
            }
        }
    }

    /**
     * Shows only the last path segment, so "/docs/notes.pdf" shows "notes.pdf".
     */
    private void setFileName(@NonNull String selectedFilePath) {
        tvSelectedFileName.setVisibility(View.VISIBLE);
        File f = new File(selectedFilePath);
        tvSelectedFileName.setText(f.getName());
    }

    /**
     * Sets up a single image preview: compresses large files, decodes a preview, falls back to a
     * plain text post when decoding fails, then adds the path to mFilePathList and rebuilds the
     * pager.
     */
    private void handleImageSelection(@NonNull String path) throws Exception {
        // An empty path makes the file name label visible but blank.
        setFileName("");
        mCameraPic.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mCameraPic.setAdjustViewBounds(true);
        if (mEventType != AppConstants.POST_FEED_EVENT
                && mEventType != AppConstants.POST_FEED_PLACEMENT
                && mEventType != AppConstants.POST_FEED_HOMEWORK) {
            mPostMessageET.setHint(R.string.alert_post_txt);
            setTextSelection(mEnteredText, mEnteredText.length());
            mEventLayoutRow.setVisibility(View.GONE);
        }
        mImageFromCameraRow.setVisibility(View.VISIBLE);

        File file = new File(path);
        // A missing file has length 0 and skips compression.
        long length = file.length();

        // Images above 512 KB are compressed
        long fileSize = 0;
        // Only images larger than IMAGE_SIZE_LOWER_BOUND are compressed.
        if (length != 0 && length > AppConstants.IMAGE_SIZE_LOWER_BOUND) {
            ImageResizer.compressImage(path);
            mImageFileTemp = new File(path);
        } else {
            fileSize = file.length();
        }

        if (fileSize != 0 && fileSize > AppConstants.IMAGE_SIZE_LOWER_BOUND) {
            ImageResizer.compressImage(path);
            mImageFileTemp = new File(path);
        } else {
            mImageFileTemp = new File(path);
        }

        // A null bitmap means the file could not be decoded as an image.
        Bitmap bitmap = BitmapFactory.decodeFile(mImageFileTemp.getPath());
        if (mEventType != AppConstants.POST_FEED_EVENT
                && mEventType != AppConstants.POST_FEED_PLACEMENT
                && mEventType != AppConstants.POST_FEED_HOMEWORK) {
            mPostMessageRow.setVisibility(View.VISIBLE);
        }
        if (bitmap != null) {
            mPostMessageRow.setVisibility(View.VISIBLE);
            mCameraPic.setImageBitmap(bitmap);

        } else {
            // Falls back to a text post with the default hint.
            mEventType = AppConstants.POST_FEED_POST;
            mPostMessageRow.setVisibility(View.VISIBLE);
            mPostMessageET.setHint(mPostActivity.getString(R.string.whats_on_your_mind));
        }

        if (AppUtils.stringNotEmpty(path)) {
            if (mFilePathList == null) {
                mFilePathList = new ArrayList<>();
            }
            mFilePathList.add(path);

            setUpFieldsForMultiplePics();
        }


    }

    /**
     * Compares the extension after the last dot, ignoring case, with common image types:
     * "IMG_1.JPG" gives "jpg" and true, "report.pdf" gives false, and a name without a dot is
     * compared whole.
     */
    private boolean checkForImage(@NonNull String selectedFilePath) {
        String[] extensions = new String[]{"jpg", "jpeg", "png", "gif", "webp", "bmp"};

        File file = new File(selectedFilePath);
        String fName = file.getName();
        String ext = fName.toLowerCase().substring(fName.lastIndexOf(".") + 1, fName.length());

        return Arrays.asList(extensions).contains(ext);
    }

    /**
     * Resolves the URI to a file path and returns the path ImageResizer gives for a compressed
     * copy.
     */
    @NonNull
    private String getCompressedImagePath(@NonNull Uri uri) throws IOException {
        String bmpName = FetchPath.getPath(this, uri);
        ImageResizer.ImageDimensions.getImageDimensions(bmpName);
        String path = ImageResizer.compressImage(bmpName);
        return path;
    }

    /**
     * Shows a 256-pixel-wide preview that keeps the aspect ratio, so 1024 by 768 becomes 256 by
     * 192, then recycles the full-size bitmap.
     */
    private void setThumbnail(String selectedFilePath) {
        Bitmap b = BitmapFactory.decodeFile(selectedFilePath);
        float bmpWidth = b.getWidth();
        float bmpHeight = b.getHeight();

        float newWidth = 256.0F;
        float newHeight = newWidth * (bmpHeight / bmpWidth);

        mImageFromCameraRow.setVisibility(View.VISIBLE);
        mCameraPic.setImageBitmap(Bitmap.createScaledBitmap(b, (int) newWidth, (int) newHeight, false));
        b.recycle();

    }

    /**
     * Closes the screen directly without running the base class's back handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Section for sharing video
     */
    private void populateSharedVideo() {
        // Shows a shared local video: the main field takes the mirrored text, and the first shared
        // file becomes selectedVideoPath and is loaded into the player.
        mPostMessageRow.setVisibility(View.VISIBLE);
        mPostMessageET.setHint("Video description");
        mPostMessageET.setText(mEnteredText);
        mEventLayoutRow.setVisibility(View.GONE);
        mPollOptionLayout.setVisibility(View.GONE);


        if (mPeltavioFeed != null) {
            if (mPeltavioFeed.getSharedFiles().size() > 0) {
                selectedVideoPath = mPeltavioFeed.getSharedFiles().get(0);
            }
        }

        if (AppUtils.stringNotEmpty(selectedVideoPath)) {
            setupVideoView();
        }
    }

    /**
     * Shows a shared document: the kind becomes file, and the first shared file becomes filePath
     * with a type icon and its name.
     */
    private void populateSharedFiles() {
        mPostMessageRow.setVisibility(View.VISIBLE);
        mPostMessageET.setHint("File description");
        mPostMessageET.setText(mEnteredText);
        mEventLayoutRow.setVisibility(View.GONE);
        mPollOptionLayout.setVisibility(View.GONE);

        mEventType = AppConstants.POST_FEED_FILE;
        String selectedFilePath = "";
        if (mPeltavioFeed != null) {
            if (mPeltavioFeed.getSharedFiles().size() > 0)
                selectedFilePath = mPeltavioFeed.getSharedFiles().get(0);
        }
        if (AppUtils.stringNotEmpty(selectedFilePath)) {
            filePath = new File(selectedFilePath);
            mImageFromCameraRow.setVisibility(View.VISIBLE);
            mCameraPic.setVisibility(View.VISIBLE);
            mCameraPic.setAdjustViewBounds(false);
            mCameraPic.setImageDrawable(ContextCompat.getDrawable(this, AppUtils.getDrawableId(selectedFilePath)));
            tvSelectedFileName.setText(selectedFilePath.substring(selectedFilePath.lastIndexOf("/") + 1, selectedFilePath.length()));
        }

        // The file is also placed in mFilePathList, but only when exactly one file was shared.
        if (mPeltavioFeed != null) {
            ArrayList<String> sharedFiles = mPeltavioFeed.getSharedFiles();
            if (sharedFiles != null) {
                if (sharedFiles.size() == 1) {
                    if (AppUtils.stringNotEmpty(sharedFiles.get(0))) {
                        mFilePathList = new ArrayList<>();
                        mFilePathList.add(sharedFiles.get(0));
                    }
                }
            }
        }
    }

    private void populateSharedImages() {
        mPostMessageRow.setVisibility(View.VISIBLE);
        mPostMessageET.setHint(R.string.alert_post_txt);
        mPostMessageET.setText(mEnteredText);
        mEventLayoutRow.setVisibility(View.GONE);
        mPollOptionLayout.setVisibility(View.GONE);
        mImageFromCameraRow.setVisibility(View.VISIBLE);
        if (mPeltavioFeed != null) {
            ArrayList<String> sharedImages = mPeltavioFeed.getSharedImages();
            if (sharedImages != null) {
                if (sharedImages.size() == 1) {
                    if (AppUtils.stringNotEmpty(sharedImages.get(0))) {
                        mFilePathList = new ArrayList<>();
                        startCropImage(Uri.parse("file://" + sharedImages.get(0)));
                    }
                }
            }
        }
    }

    /**
     * Records granted permissions in AppUtils's static flags and reopens the photo dialog once
     * both camera and storage are granted. A denial leaves a flag as it was, and the static flags
     * keep their value across activity instances.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                for (int i = 0; i < permissions.length; i++) {
                    if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[i])) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            AppUtils.PERMISSION_WRITE_EXTERNAL_STORAGE = true;
                        }
                    } else if (Manifest.permission.CAMERA.equals(permissions[i])) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            AppUtils.PERMISSION_ACCESS_CAMERA = true;
                        }
                    }
                }

                if (AppUtils.PERMISSION_WRITE_EXTERNAL_STORAGE
                        && AppUtils.PERMISSION_ACCESS_CAMERA) {
                    showDialogBoxToSharePhoto();
                }
                break;
        }
    }

    /**
     * Returning false leaves submit handling to the SearchView.
     */
    @Override
    public boolean onQueryTextSubmit(String newText) {
        return false;
    }

    /**
     * Filters by a case-insensitive substring of the diary name, so "cl" matches "Class 5" and
     * "Science Club", and shows the result through a new adapter. A blank query restores the full
     * list.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        isSelectedAllFilteredGroup = false;

        if (newText != null && !newText.trim().isEmpty()) {
            String s = newText.trim();
            filteredGroupsList.clear();
            if (mGroups != null) {
                for (Group group : mGroups) {
                    if (group != null && AppUtils.stringNotEmpty(group.getGroupName())) {
                        if (group.getGroupName().toLowerCase().contains(s.toLowerCase())) {
                            filteredGroupsList.add(group);
                        }
                    }
                }
            }
            // The select-all box hides when nothing matches; its filtered state was already reset
            // at the top.
            if (filteredGroupsList.size() < 1) {
                mGroupSelectionAll.setVisibility(View.INVISIBLE);
            } else {
                mGroupSelectionAll.setVisibility(View.VISIBLE);
            }
            mDialogGroupSelectorAdapter = new DialogGroupSelectorAdapter(mContext, filteredGroupsList);
            mGroupListView.setAdapter(mDialogGroupSelectorAdapter);
            editsearch.setFocusable(true);
            // Keeps focus in the search box after the adapter swap.
            editsearch.requestFocus();
        } else {
            resetSearch();
        }
        return false;
    }

    /**
     * Shows the full list again and empties the filter, so clicks and select-all refer to mGroups.
     */
    private void resetSearch() {
        mGroupSelectionAll.setVisibility(View.VISIBLE);
        filteredGroupsList.clear();
        mDialogGroupSelectorAdapter = new DialogGroupSelectorAdapter(mContext, mGroups);
        mGroupListView.setAdapter(mDialogGroupSelectorAdapter);
    }

    /**
     * The activity is set as click listener only on the search view, so a call expands the search
     * box.
     */
    @Override
    public void onClick(View view) {
        editsearch.onActionViewExpanded();
    }

    /**
     * Same as setUpFieldsForMultiplePics for images shared in at launch, except that the list
     * comes as an argument and the pager is not moved to a saved page. onCreate passes
     * mFilePathList itself, so removals here also change the field.
     */
    private void setUpFieldsForMultiplePicsShared(final ArrayList<String> mFilePathList) {
        mImageFromCameraRow.setVisibility(View.GONE);
        mMultiplePicFrame.setVisibility(View.VISIBLE);

        //Set properties for crop and cancel
        ViewGroup.LayoutParams params = ivCrop.getLayoutParams();
        params.width = 72;
        params.height = 72;
        ViewGroup.LayoutParams ivCancelParams = ivCancel.getLayoutParams();
        ivCancelParams.width = 72;
        ivCancelParams.height = 72;
        ivCrop.setLayoutParams(params);
        getGroups();
        String userID = getLoggedInUserID();
        if (AppUtils.stringNotEmpty(userID)) {
            if (mFilePathList != null && mFilePathList.size() > 0) {
                photoGalleryList = new ArrayList<>();
                for (String s : mFilePathList) {
                    FeedPhotoGallery photoGallery = new FeedPhotoGallery();
                    photoGallery.setPhotoAlbumID("");
                    photoGallery.setPhotoName(s);
                    photoGallery.setPhotoURL(s);
                    photoGallery.setPhotoStatus("active");
                    photoGallery.setOriginalHeight(0);
                    photoGallery.setOriginalWidth(0);
                    photoGallery.setScaledHeight(0);
                    photoGallery.setScaledWidth(0);
                    photoGallery.setDeviceHeight(AppUtils.getDeviceHeight(mPostActivity));
                    photoGallery.setDeviceWidth(AppUtils.getDeviceWidth(mPostActivity));
                    photoGalleryList.add(photoGallery);
                }

                mViewPagerAdapter = new MultipleImageUploadAdapter(FeedPostActivity.this, photoGalleryList);
                if (photoGalleryList != null && photoGalleryList.size() > 0) {
                    mViewPager.setAdapter(mViewPagerAdapter);
                    mViewPager.setPageMargin(12);
                    mViewPager.setClipToPadding(false);
                }
                ivCrop.setOnClickListener(new View.OnClickListener() {
                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                    @Override
                    public void onClick(View view) {
                        Uri selectedFileUri = FileProvider.getUriForFile(FeedPostActivity.this, "com.vawsumlite.peltavio.fileprovider",
                                new File(photoGalleryList.get(mViewPager.getCurrentItem()).getPhotoURL()));//please be cautious here
                        CropImage.activity(selectedFileUri).setGuidelines(CropImageView.Guidelines.ON).start(FeedPostActivity.this);
                    }
                });
                ivCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {//    removePhotoGallery
                        int position = mViewPager.getCurrentItem();
                        if (mViewPager.getChildCount() <= 1) {
                            Intent restartActivity = getIntent();
                            finish();
                            startActivity(restartActivity);
                        } else {
                            MultipleImageUploadAdapter.removePhotoGallery((MultipleImageUploadAdapter) mViewPagerAdapter, position);
                            // Removal from the list is skipped when it is already empty.
                            if (mFilePathList.size() >= 1) {
                                mFilePathList.remove(position);
                                mViewPager.setAdapter(mViewPagerAdapter);
                                mViewPager.setCurrentItem(position - 1);
                            }
                        }
                    }
                });
            } else {
                alertShort(getString(R.string.alert_image_txt));
            }
        }
    }

    /**
     * Switches to a local video post and loads selectedVideoPath into the player with playback
     * controls and looping.
     */
    private void setupVideoView() {
        mEventType = AppConstants.POST_INTERNAL_VIDEO;
        videoPlayerLayout.setVisibility(View.VISIBLE);
        videoView = (VideoView) findViewById(R.id.videoView);
        videoView.setVideoURI(Uri.parse(selectedVideoPath));
        //added following line to display some frame from the video, so that the user knows that he has selected a video
        videoView.seekTo(100);

        //set the media controller buttons
        MediaController mediaControls = new MediaController(FeedPostActivity.this);
        //attach the controller to the videoView
        mediaControls.setAnchorView(videoView);
        videoView.setMediaController(mediaControls);

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.setLooping(true);
            }
        });
    }

    /**
     * Saves a local video post; a diary and a description are required. A file over 16 MB with a
     * bitrate above 1,300,000 opens VideoFormatSelector instead, whose choice arrives in
     * onItemClicked; otherwise .3gp and .mpg files are refused and the rest are saved.
     */
    private void postVideo() {
        String message = mPostMessageET.getText().toString().trim();
        List<String> mGroups = getGroups();
        if (mGroups != null && mGroups.size() > 0) {
            if (!AppUtils.stringNotEmpty(message)) {
                alertShort(getString(R.string.alert_post_txt));
            } else {
                String bitrate = AppUtils.getVideoBitrate(selectedVideoPath);

                // Whole megabytes rounded down, so 16.9 MB counts as 16 and skips the dialog; both
                // limits must be exceeded, so a 20 MB file at 2,000,000 opens it.
                if ((new File(selectedVideoPath).length() / (1024 * 1024) > 16) && bitrate != null && (Integer.parseInt(bitrate) > 1300000)) {
                    FragmentManager fm = getSupportFragmentManager();
                    VideoFormatSelector mDialog = new VideoFormatSelector(FeedPostActivity.this);
                    Bundle b = new Bundle();
                    b.putString("videoPath", selectedVideoPath);
                    mDialog.setArguments(b);
                    mDialog.setCancelable(true);
                    if (!mDialog.isVisible())
                        mDialog.show(fm, "VideoFormatSelector");

                } else {
                    // The extension is the text from the last dot, compared ignoring case.
                    if (selectedVideoPath.substring(selectedVideoPath.lastIndexOf(".")).equalsIgnoreCase(".3gp")) {
                        // No toast is shown while the screen is finishing.
                        if (!isFinishing()) {
                            Toast.makeText(this, R.string.video_not_supported, Toast.LENGTH_SHORT).show();
                        }
                    } else if (selectedVideoPath.substring(selectedVideoPath.lastIndexOf(".")).equalsIgnoreCase(".mpg")) {
                        if (!isFinishing()) {
                            Toast.makeText(this, R.string.mpg_not_supported, Toast.LENGTH_SHORT).show();
                        }
                    } else {

                        ArrayList<FeedVideo> mVideoFeedList = new ArrayList<>();
                        FeedVideo feedVideo = new FeedVideo();
                        feedVideo.setVideoUrl(selectedVideoPath);
                        feedVideo.setVideoStatus("");
                        feedVideo.setVideoKey("");
                        mVideoFeedList.add(feedVideo);
                        // The trimmed description becomes the feed message, and the video file
                        // travels as the feed's file path.
                        Feed mOfflineFeed = createOfflineFeed(mPostMessageET.getText().toString().trim(), "internal_video", getSelectedGroups());
                        mOfflineFeed.setFilePath(new File(selectedVideoPath));
                        mOfflineFeed.setFeedVideoLinkTypeList(mVideoFeedList);
                        insertFeedToLocalDB(mOfflineFeed);

                    }
                }
            }
        } else {
            mPostActivity.alertShort(getString(R.string.alert_diary_selection_txt));
        }
    }

    /**
     * Saves the video post with the bitrate and resolution chosen in the format dialog; the diary
     * and description checks already passed in postVideo before the dialog opened.
     */
    @Override
    public void onItemClicked(int videoBitrate, String videoResolution) {
        ArrayList<FeedVideo> mVideoFeedList = new ArrayList<>();
        FeedVideo feedVideo = new FeedVideo();
        feedVideo.setVideoUrl(selectedVideoPath);
        feedVideo.setVideoStatus("");
        feedVideo.setVideoKey("");
        mVideoFeedList.add(feedVideo);
        Feed mOfflineFeed = createOfflineFeed(mPostMessageET.getText().toString().trim(), "internal_video", getSelectedGroups());
        mOfflineFeed.setFilePath(new File(selectedVideoPath));
        mOfflineFeed.setVideoBitrate(videoBitrate);
        mOfflineFeed.setVideoResolution(videoResolution);
        mOfflineFeed.setFeedVideoLinkTypeList(mVideoFeedList);

        insertFeedToLocalDB(mOfflineFeed);
    }

    /**
     * Binds a view to a time picker; a chosen time is written as the label, a newline and a
     * 12-hour time such as "01:07 PM".
     */
    class OnTimeSetOnView implements TimePickerDialog.OnTimeSetListener {

        final View mView;
        final String mLabel;

        public OnTimeSetOnView(View view, String lable) {
            mView = view;
            mLabel = lable;
            // The constructor sets up the click listener, so creating the object is enough to wire
            // the view.
            setUpDialog();
        }

        private void setUpDialog() {
            Calendar calendar = Calendar.getInstance();
            final TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(this,
                    calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
                    false, false);

            final TimePickerDialog endTimePickerDialog = TimePickerDialog.newInstance(this,
                    calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
                    false, false);
            // A picker restored under the shared tag after recreation gets this helper's listener;
            // setUpUI creates the start time helper before the end time helper, so the end time
            // helper attaches last.
            TimePickerDialog tpd = (TimePickerDialog) getSupportFragmentManager().findFragmentByTag(TIMEPICKER_TAG);
            if (tpd != null) {
                tpd.setOnTimeSetListener(this);
            }

            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A second tap while the picker is showing does nothing.
                    if (timePickerDialog.isAdded()) {
                        return;
                    }
                    timePickerDialog.setVibrate(false);
                    timePickerDialog.setCloseOnSingleTapMinute(false);
                    timePickerDialog.show(getSupportFragmentManager(), TIMEPICKER_TAG);
                    // Runs the show transaction at once, so isAdded is already true for a quick
                    // second tap.
                    getSupportFragmentManager().executePendingTransactions();
                }
            });
        }

        @Override
        public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
            if (mView instanceof TextView) {
                String am_pm = "";
                // A calendar at the chosen hour and minute yields the 12-hour hour and the AM or
                // PM marker.
                Calendar datetime = Calendar.getInstance();
                datetime.set(Calendar.HOUR_OF_DAY, hourOfDay);
                datetime.set(Calendar.MINUTE, minute);
                if (datetime.get(Calendar.AM_PM) == Calendar.AM)
                    am_pm = "AM";
                else if (datetime.get(Calendar.AM_PM) == Calendar.PM)
                    am_pm = "PM";

                // Calendar.HOUR is 0 at midnight and noon and is shown as 12: hour 0 minute 5
                // gives "12:05 AM", hour 13 minute 7 gives "01:07 PM".
                int hours = (datetime.get(Calendar.HOUR) == 0) ?
                        12 : datetime.get(Calendar.HOUR);
                String strHoursToShow = "";
                if (hours < 10) {
                    strHoursToShow = "0" + hours;
                } else {
                    strHoursToShow = "" + hours;
                }

                int minutes = datetime.get(Calendar.MINUTE);
                // Minutes below ten are zero-padded as well.
                String s = minutes < 10 ? "0" + minutes : "" + minutes;

                ((TextView) mView).setText(mLabel + "\n" + strHoursToShow + ":" + s + " " + am_pm);
            } else if (mView instanceof Button) {
            } else if (mView instanceof EditText) {
            }
        }
    }

    /**
     * Binds a view to a date picker; a chosen date is written as the label, a newline and the
     * weekday, day, month name and year built by AppUtils.
     */
    class OnDateSetOnView implements DatePickerDialog.OnDateSetListener {
        final View mView;
        final String mLabel;

        public OnDateSetOnView(View view, String lable) {
            mView = view;
            mLabel = lable;
            setUpDialog();
        }

        private void setUpDialog() {
            Calendar calendar = Calendar.getInstance();
            final DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), false);

            DatePickerDialog dpd = (DatePickerDialog) getSupportFragmentManager().findFragmentByTag(DATEPICKER_TAG);
            if (dpd != null) {
                dpd.setOnDateSetListener(this);
            }

            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (datePickerDialog.isAdded()) {
                        return;
                    }
                    datePickerDialog.setVibrate(false);
                    // Years from 2000 to 2030 are offered, and a single tap on a day closes the
                    // picker.
                    datePickerDialog.setYearRange(2000, 2030);
                    datePickerDialog.setCloseOnSingleTapDay(true);
                    datePickerDialog.show(getSupportFragmentManager(), DATEPICKER_TAG);
                    getSupportFragmentManager().executePendingTransactions();

                }
            });
        }

        @Override
        public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
            Calendar myCalendar = new GregorianCalendar(year, month, day);

            // The label tells start and end selectors apart; the stored string keeps the picker's
            // zero-based month, so day 5 of the first month is stored as year-0-5.
            if (mPostActivity.getString(R.string.esd).equals(mLabel)) {
                mEventStartDate = (year + "-" + month + "-" + day);
            } else if (mPostActivity.getString(R.string.eed).equals(mLabel)) {
                mEventEndDate = (year + "-" + month + "-" + day);
            }
            // The weekday comes from a calendar built for the chosen date.
            int weekDay = myCalendar.get(Calendar.DAY_OF_WEEK);
            int Month = myCalendar.get(Calendar.MONTH);
            int Year = myCalendar.get(Calendar.YEAR);
            int Day = myCalendar.get(Calendar.DAY_OF_MONTH);
            if (mView instanceof TextView) {
                ((TextView) mView).setText(mLabel + "\n" + AppUtils.dayInLetters(weekDay) + ", " + Day + " " + AppUtils.monthInLetters(Month) + ", " + Year);
            } else if (mView instanceof Button) {
            } else if (mView instanceof EditText) {
            }
        }

    }

    // Returns an empty string if no logged-in user id is found
    private String getLoggedInUserID() {
        // Returns the stored user ID only when the login record's message is "1", and records that
        // user's type in mCurrentUserType, which every privilege check reads.
        String mLoggedInUserID = "";
        LoginData mLoginData = AppInfoInPreference.getFromPrefLoginDetailsObject(mPostActivity.getBaseContext());
        if (mLoginData != null && mLoginData.getMessage().equals("1")) {
            mLoggedInUserID = mLoginData.getUserID();
            mCurrentUserType = mLoginData.getUserTypeID();
        }

        return mLoggedInUserID;
    }

    /**
     * @return User Details as ProfileDetails or null of invalid session.
     */
    @Nullable
    private ProfileDetails getUserDetails() {
        // A stored profile counts only when its message is "1".
        ProfileDetails mProfileDetails = AppInfoInPreference.getFromPrefProfileDetails(mPostActivity.getBaseContext());
        if (mProfileDetails != null && mProfileDetails.getMessage().equals("1")) {
            return mProfileDetails;
        }
        return null;
    }


    /**
     * Completes the background re-login: rebuilds the login record from the returned profile,
     * stores both in preferences, and replaces mGroups with the new diary list while keeping
     * earlier selections.
     */
    @Override
    public void onSuccess(@NonNull ProfileDetails mUserLoginProfileDetail) {
        LoginData mLoginData = new LoginData();
        mLoginData.setMessage("1");
        mLoginData.setLoggedInStatus(true);
        mLoginData.setUserName(mUserLoginProfileDetail.getUserName());
        mLoginData.setPassWord(mUserLoginProfileDetail.getPassword());
        mLoginData.setUserID(mUserLoginProfileDetail.getProfileID());
        mLoginData.setUserTypeID(mUserLoginProfileDetail.getProfileType());


        AppInfoInPreference.saveToPrefProfileDetailsObject(mUserLoginProfileDetail, getApplicationContext());
        AppInfoInPreference.saveToPrefLoginDetailsObject(mLoginData, getApplicationContext());
        ProfileDetails profileDetails = getUserDetails();
        // The profile just stored is read back through getUserDetails before the merge.
        mGroups = getUpdatedGroupList(mGroups, profileDetails.getGroupList());
        // A dialog adapter created earlier is refreshed with the merged list.
        if (mDialogGroupSelectorAdapter != null) {
            mDialogGroupSelectorAdapter.refreshAdapter(mGroups);
        }
    }

    /**
     * Marks each diary in newList whose ID was selected in oldList and returns newList; selected
     * IDs 7 and 9 mark those two entries in a new list of 5, 7, 9 and 11. Other entries keep the
     * flag they arrived with.
     */
    @NonNull
    private ArrayList<Group> getUpdatedGroupList(@NonNull ArrayList<Group> oldList, @NonNull ArrayList<Group> newList) {
        ArrayList<String> ids = new ArrayList<>();
        for (Group g : oldList) {
            if (g.isSelected()) {
                ids.add(g.getGroupID());
            }
        }
        for (int i = 0; i < newList.size(); i++) {
            for (int j = 0; j < ids.size(); j++) {
                if (newList.get(i).getGroupID().equals(ids.get(j))) {
                    newList.get(i).setSelected(true);
                }
            }
        }

        return newList;
    }

    /**
     * A failed re-login changes nothing; the diary list loaded from the stored profile stays in
     * use.
     */
    @Override
    public void onFailure(String status) {

    }

    /**
     * Sends the credentials to the login API with this activity as callback, so the reply comes
     * back in onSuccess or onFailure.
     */
    @Override
    public void syncLoginProfileInformation(String username, String password) {
        ApiHandler mApiHandler = ApiHandler.getInstance(this);
        if (mApiHandler != null) {
            Map<String, String> mPostItems = new HashMap<>();
            mPostItems.put("user_name", username);
            mPostItems.put("password", password);
            mApiHandler.onLoginUser(mPostItems, false, this);
        }
    }

    /**
     * Asks for camera and storage together, and only when AppUtils reports them missing; the reply
     * comes to onRequestPermissionsResult under PERMISSION_REQUEST_CODE.
     */
    @SuppressLint("InlinedApi")
    private void setupPermissions() {
        if (!AppUtils.hasRequiredPermissions(this)) {

            String[] permissions = {android.Manifest.permission.CAMERA,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
            requestPermissions(permissions, PERMISSION_REQUEST_CODE);
        }
    }

}
