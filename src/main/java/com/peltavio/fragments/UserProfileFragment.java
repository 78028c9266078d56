/*
 * Shows and edits the logged-in user's profile inside a retained fragment. onCreateView inflates
 * the page and binds views, initViews sizes the photo container and hides edit controls by
 * privilege, and onActivityCreated runs populateViews, which fills the rows from the profile
 * stored in preferences and wires the edit buttons. Each edit dialog builds a partial
 * ProfileDetails tagged with an edit type and passes it to uploadEditedDataToServer, while a photo
 * change goes through permission checks, camera or file picker, the crop activity and
 * updateProfilePic. Both uploads run on background threads and on success call getProfileData,
 * which saves the fresh profile to preferences and posts populateViews to the main thread. The
 * fields mSelectedDate, mSelectedValue, mLoggedInID and isProfilePicPresent carry state between
 * the dialogs, the date picker and the upload callbacks.
 */
package com.peltavio.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.peltavio.R;
import com.peltavio.adapter.DialogGroupAdapter1;
import com.peltavio.adapter.StateAdapter;
import com.peltavio.api.ApiCallLegacy;
import com.peltavio.api.ApiHandler;
import com.peltavio.api.JSONParser;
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
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * This will handle user profile page content
 */
@SuppressLint("InlinedApi")
public class UserProfileFragment extends AppBaseFragment {
    /**
     * Used as the log tag in takePicture and getStateListFromServer.
     */
    public static final String TAG = UserProfileFragment.class.getCanonicalName();
    /**
     * Fragment-manager tag under which SetDateOntextView shows its date picker and looks up an
     * already existing one to reattach the listener.
     */
    public static final String DATEPICKER_TAG = "datepicker";
    @Nullable
    @BindView(R.id.container)
    CardView mContainer;
    /**
     * Reassigned each time the contact dialog opens; its submit handler reads the selected state
     * from this field, so it refers to the most recently opened dialog's spinner.
     */
    Spinner stateSpinner;
    ArrayAdapter stateAdapter;
    /**
     * Read by getStateListFromServer and stateAutoCompleteFunction, which skip their view work
     * while it is null.
     */
    AutoCompleteTextView stAutoCompleteTextView;
    /**
     * True when the stored profile has a photo; set by populateViews and used to hide the
     * remove-photo option in the change-photo dialog.
     */
    boolean isProfilePicPresent;
    /**
     * Root of the inflated page; initViews and populateViews do no view work while it is null.
     */
    private View mRootView;
    @Nullable
    @BindView(R.id.changeProfileTV)
    TextView changeProfileTV;
    @Nullable
    @BindView(R.id.basic_info_iv)
    ImageView editBasicInfoIV;
    @Nullable
    @BindView(R.id.about_info_iv)
    ImageView editAboutInfoIV;
    @Nullable
    @BindView(R.id.contact_info_iv)
    ImageView editContactInfoIV;
    @Nullable
    @BindView(R.id.family_info_iv)
    ImageView editFamilyInfoIV;
    /**
     * Uri and temp file of the camera picture; the picked image is then passed to the cropping library.
     */
    private Uri mImageCaptureUri;
    /**
     * Camera output target chosen by initCropFile; takePicture turns it into the content Uri
     * handed to the camera app.
     */
    private File mFileTemp;
    /*file picker intent data */
    private String seletedFilePath;
    /**
     * below is all text view from profile page which will be set with server data
     */
    @Nullable
    @BindView(R.id.user_name_tv)
    TextView mUserNameTV;
    @Nullable
    @BindView(R.id.password_tv)
    TextView mPassWordTV;
    @Nullable
    @BindView(R.id.profileNameTV)
    TextView profileNameTV;
    @Nullable
    @BindView(R.id.profile_name_tv)
    TextView profile_name_tv;
    @Nullable
    @BindView(R.id.classNameTV)
    TextView classNameTV;
    @Nullable
    @BindView(R.id.section_tv)
    TextView sectionTV;
    @Nullable
    @BindView(R.id.classInfoRow)
    TableRow classInfoTR;
    @Nullable
    @BindView(R.id.section_info_row)
    TableRow sectionInfoTR;
    @Nullable
    @BindView(R.id.designationTV)
    TextView designationTV;
    @Nullable
    @BindView(R.id.changeTitle)
    TextView changeTitle;
    @Nullable
    @BindView(R.id.gender_tv)
    TextView genderTV;
    @Nullable
    @BindView(R.id.dob_tv)
    TextView dobTV;
    @Nullable
    @BindView(R.id.address_tv)
    TextView addressTV;
    @Nullable
    @BindView(R.id.city_tv)
    TextView cityTV;
    @Nullable
    @BindView(R.id.pincode_tv)
    TextView pincodeTV;
    @Nullable
    @BindView(R.id.country_tv)
    TextView countryTV;
    @Nullable
    @BindView(R.id.mobile_number_tv)
    TextView mobileNoTV;
    @Nullable
    @BindView(R.id.email_tv)
    TextView emailTV;
    @Nullable
    @BindView(R.id.about_student_more)
    LinearLayout aboutStudentMoreInfo;
    @Nullable
    @BindView(R.id.designationRow)
    TableRow desigantioninforRow;
    @Nullable
    @BindView(R.id.divder1)
    View divider1;
    @Nullable
    @BindView(R.id.divder2)
    View divider2;
    @Nullable
    @BindView(R.id.divider3)
    View divider3;
    @Nullable
    @BindView(R.id.since_tv)
    TextView sinceTV;
    @Nullable
    @BindView(R.id.groups_tv)
    TextView groupsTV;
    @Nullable
    @BindView(R.id.family_info_row)
    TableRow familyInfoTR;
    @Nullable
    @BindView(R.id.father_name_tv)
    TextView fatherNameTV;
    @Nullable
    @BindView(R.id.mother_name_tv)
    TextView motherNameTV;
    @Nullable
    @BindView(R.id.parent_contact_tv)
    TextView parentContactNumber;
    /*variable to store the CountryID, StateID and logged in user ID*/
    private String mCountryID = "", mStateID = "", mLoggedInID = "";
    /**
     * Last gender label chosen in the basic-info dialog's spinner; its submit handler maps
     * "Female" to F and anything else to M.
     */
    @NonNull
    private String mSelectedValue = "";
    /**
     * Date picked through SetDateOntextView, in yyyy-MM-dd form. Each date dialog resets it to
     * empty when it opens, so an untouched picker makes submit fall back to the stored value.
     */
    @NonNull
    private String mSelectedDate = "";
    @Nullable
    @BindView(R.id.state_tv)
    TextView stateTV;
    @Nullable
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @Nullable
    @BindView(R.id.profilePicIV)
    ImageView profilePicIV;

    /**
     * default life cycle event
     *
     * @param savedInstanceState bundle
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment instance survives configuration changes, so fields such as mImageCaptureUri
        // and mLoggedInID outlive an activity recreation while onCreateView inflates and binds a
        // fresh view tree.
        setRetainInstance(true);
    }

    /**
     * Default life cycle
     */
    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume, so returning from the camera, crop or picker activities restores
        // the title.
        mMainActivity.setActionBarTitle(getString(R.string.profile), true, true);

    }

    /**
     * If view is not retained we will inflate view here
     *
     * @param inflater           layout inflater
     * @param container          parent view
     * @param savedInstanceState bundle
     * @return view
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's LayoutParams from the layout are not applied;
        // binding comes before initViews because initViews and the privilege check use the bound
        // fields.
        mRootView = inflater.inflate(R.layout.peltavio_profile_page, null, false);
        ButterKnife.bind(this, mRootView);
        initViews();
        return mRootView;
    }

    /**
     * on image click listener from profile page
     * <p>
     * on click handle
     */
    @OnClick(R.id.changeProfileTV)
    public void onChangeProfilePictureClick() {
        // Both flags live in AppUtils and are turned on by onRequestPermissionsResult; when either
        // is false the request path runs, which still opens the dialog directly if the permissions
        // are already held.
        if (AppUtils.PERMISSION_WRITE_EXTERNAL_STORAGE && AppUtils.PERMISSION_ACCESS_CAMERA)
            showDialogBoxToChangeProfilePhoto();
        else
            requestHardwarePermissions();
    }

    @Override
    protected void initViews() {
        if (mRootView != null) {
            // The temp photo file must exist before any camera capture, since takePicture builds
            // its Uri from it.
            initCropFile();
            // Example: on a device 2000 px tall the container gets 900 px (2000 × 0.45, truncated
            // to int).
            final int mDynamicHeight = (int) (AppUtils.getDeviceHeight(mMainActivity) * 0.45);
            Handler handler = new Handler();
            // Posted to a Handler so the layout params are applied on a later main-thread pass
            // instead of during onCreateView.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // A computed height of zero or less falls back to a fixed 240 px.
                    if (mDynamicHeight > 0) {//set Photo container height based on device height
                        mContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mDynamicHeight));
                    } else { // set on 240 default height
                        mContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 240));
                    }
                }
            });
        }
        // Runs after the sizing is scheduled and may hide the edit icons and the change-photo
        // link.
        checkForEditPrivileges();
    }

    /**
     * Profiles of type "3" skip the check and keep every edit control. For other types the
     * controls are hidden when the privilege list has no entry with feature ID "9", or when such
     * an entry has isEdit "N"; a null or empty list leaves them visible. Example: a list holding
     * only feature "4" hides them, while feature "9" with isEdit "Y" keeps them.
     */
    private void checkForEditPrivileges() {
        ProfileDetails profileDetails = mMainActivity.getProfileDetails();
        // Counts entries for feature "9"; zero after the loop means the feature is absent from the
        // list.
        int flag = 0;
        if (!"3".equals(profileDetails.getProfileType())) {
            ArrayList<Privilege> list;
            list = profileDetails.getUserPrivileges();
            if (list != null && list.size() > 0) {
                for (Privilege vp : list) {
                    if (vp.getFeatureID().equals("9")) {
                        ++flag;
                        if (vp.getIsEdit().equals("N"))
                            hideEditViews();
                    }
                }
                if (flag == 0) {
                    hideEditViews();
                }
            }
        }
    }

    /**
     * Only visibility changes; the click listeners set in populateViews stay attached to the
     * hidden views.
     */
    private void hideEditViews() {
        editBasicInfoIV.setVisibility(View.GONE);
        editAboutInfoIV.setVisibility(View.GONE);
        editContactInfoIV.setVisibility(View.GONE);
        editFamilyInfoIV.setVisibility(View.GONE);
        changeProfileTV.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the bound views exist when populateViews fills them.
        populateViews();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void populateViews() {
        // Reads the profile saved in preferences, which getProfileData overwrites after each
        // successful update, so every call shows the latest saved data. Rows are filled only when
        // the stored message is "1"; the edit listeners are set whenever the root view exists; the
        // progress bar is hidden on every path.
        if (mRootView != null) {
            final ProfileDetails profileDetails = AppInfoInPreference.getFromPrefProfileDetails(mMainActivity.getBaseContext());
            // A missing profile or any message other than "1" leaves the rows as inflated.
            if (profileDetails != null && profileDetails.getMessage().equals("1")) {
                // Kept for the photo upload and the profile reload, both of which use this ID.
                mLoggedInID = profileDetails.getProfileID();
                if (AppUtils.stringNotEmpty(profileDetails.getUserProfilePhoto())) {
                    isProfilePicPresent = true;
                    String picUrl;

                    // A stored value containing either substring is used as a complete address;
                    // anything else is treated as a file name and appended to a fixed base path.
                    // The placeholder drawable shows while loading and also on a load error.
                    if (profileDetails.getUserProfilePhoto().contains("cloudinary") || profileDetails.getUserProfilePhoto().contains("institution")) {
                        picUrl = profileDetails.getUserProfilePhoto().trim();
                    } else {
                        picUrl = "https://institution.example/profile_photo/" + profileDetails.getUserProfilePhoto().trim();
                    }

                    Picasso.with(mMainActivity.getBaseContext()).load(picUrl).placeholder(R.drawable.user480).error(R.drawable.user480).into(profilePicIV);
                } else {
                    isProfilePicPresent = false;
                    // With no photo the default drawable is loaded through the same image loader,
                    // replacing any photo the view showed before.
                    Picasso.with(mMainActivity.getBaseContext()).load(R.drawable.user480).into(profilePicIV);
                }
                setTextOnTextView(profileNameTV, profileDetails.getProfileName());
                setTextOnTextView(profile_name_tv, profileDetails.getProfileName());
                setTextOnTextView(mUserNameTV, profileDetails.getUserName());
                setTextOnTextView(mPassWordTV, profileDetails.getPassword());
                // Any value other than "M", including an empty one, is shown as Female.
                if (profileDetails.getGender().equals("M")) {
                    setTextOnTextView(genderTV, "Male");
                } else {
                    setTextOnTextView(genderTV, "Female");
                }

                setTextOnTextView(dobTV, profileDetails.getDateOfBirth());

                // The click opens another profile only for parents, because changeTitle reads
                // "Child Name : " only in the type "6" branch below. The child's ID is saved under
                // ChildId in the default shared preferences before that child's profile is opened.
                designationTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        String title = changeTitle.getText().toString();

                        // The title is read at click time, so it is the value set later in this
                        // method that gets checked.
                        if (title != null && title.trim().isEmpty() == false) {
                            if (title.equals("Child Name : ")) {
                                String childId = profileDetails.getStudentID();
                                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putString("ChildId", childId);
                                editor.apply();
                                mMainActivity.showUserProfile(childId);
                            }
                        }

                    }

                });

                setTextOnTextView(addressTV, profileDetails.getAddress());
                setTextOnTextView(cityTV, profileDetails.getCity());
                setTextOnTextView(pincodeTV, profileDetails.getPinCode());
                setTextOnTextView(stateTV, profileDetails.getState());
                setTextOnTextView(countryTV, profileDetails.getCountry());

                setTextOnTextView(mobileNoTV, profileDetails.getMobileNumber());
                setTextOnTextView(emailTV, profileDetails.getEmailID());

                //In School Duration needs data to be set
                Date date = null;
                // Dates arrive as yyyy-MM-dd and are shown as dd-MM-yyyy with zero padding kept.
                // "NA", or text that fails to parse, is shown unchanged because date stays null.
                DateFormat datedb = new SimpleDateFormat("yyyy-MM-dd");
                String sinceDate = profileDetails.getInSchoolDuration();
                if (!sinceDate.equals("NA")) {
                    try {
                        date = datedb.parse(sinceDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    DateFormat dt = new SimpleDateFormat("dd-MM-yyyy");
                    if (date != null)
                        sinceDate = dt.format(date);
                }
                setTextOnTextView(sinceTV, sinceDate);

                /* Group sets */
                final ArrayList<Group> groupList = profileDetails.getGroupList();
                // Only the first group's name is shown, underlined; tapping it opens the full list
                // through showGroupPopUp. With no groups the view keeps its layout text and gets
                // no listener.
                if (groupList != null && groupList.size() > 0) {
                    SpannableString content = new SpannableString(groupList.get(0).getGroupName());
                    content.setSpan(new UnderlineSpan(), 0, groupList.get(0).getGroupName().length(), 0);
                    groupsTV.setText(content);
                    groupsTV.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            showGroupPopUp(groupList);
                        }
                    });
                }

                // Branches on profile type to set the designation row's title and value and to
                // hide rows that do not apply; a type other than 3 to 7 leaves those rows as
                // inflated.
                if (profileDetails.getProfileType().equals("5")) {
                    //Student Group

                    setTextOnTextView(changeTitle, "Designation : ");
                    setTextOnTextView(designationTV, "Student");

                    setTextOnTextView(profileNameTV, profileDetails.getProfileName());
                    setTextOnTextView(classNameTV, profileDetails.getProfileClassName());
                    setTextOnTextView(sectionTV, profileDetails.getProfileSection());
                    setTextOnTextView(fatherNameTV, profileDetails.getFatherName());

                    // Opens the father's profile only when a father ID is stored; with an empty ID
                    // the tap does nothing.
                    fatherNameTV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String mFatherUserID = profileDetails.getFatherID();
                            if (AppUtils.stringNotEmpty(mFatherUserID)) {
                                mMainActivity.showUserProfile(mFatherUserID);
                            }

                        }
                    });

                    setTextOnTextView(motherNameTV, profileDetails.getMotherName());
                    String parentContactNum = profileDetails.getParentContactNum();
                    setTextOnTextView(parentContactNumber, parentContactNum);

                } else if (profileDetails.getProfileType().equals("4")) {
                    // Staff Group
                    setTextOnTextView(changeTitle, "Designation : ");
                    // Falls back to "Teacher" when no designation is stored.
                    setTextOnTextView(designationTV, AppUtils.stringNotEmpty(profileDetails.getDesignation()) ? profileDetails.getDesignation() : "Teacher");
                    // Hides the class, section and family rows and the extra student block, none
                    // of which are filled for this type.
                    divider2.setVisibility(View.GONE);
                    divider3.setVisibility(View.GONE);
                    classInfoTR.setVisibility(View.GONE);
                    sectionInfoTR.setVisibility(View.GONE);
                    classNameTV.setVisibility(View.GONE);
                    familyInfoTR.setVisibility(View.GONE);
                    aboutStudentMoreInfo.setVisibility(View.GONE);
                } else if (profileDetails.getProfileType().equals("7")) {
                    setTextOnTextView(changeTitle, "Designation : ");
                    // Same layout as the staff branch, with "Other" as the fallback designation.
                    setTextOnTextView(designationTV, AppUtils.stringNotEmpty(profileDetails.getDesignation()) ? profileDetails.getDesignation() : "Other");
                    divider2.setVisibility(View.GONE);
                    divider3.setVisibility(View.GONE);
                    classInfoTR.setVisibility(View.GONE);
                    sectionInfoTR.setVisibility(View.GONE);
                    classNameTV.setVisibility(View.GONE);
                    familyInfoTR.setVisibility(View.GONE);
                    aboutStudentMoreInfo.setVisibility(View.GONE);
                } else if (profileDetails.getProfileType().equals("6")) {
                    // Parent Group
                    setTextOnTextView(changeTitle, "Child Name : ");
                    setTextOnTextView(designationTV, profileDetails.getChildName());
                    // Colored to set the child name apart; the designationTV listener above opens
                    // this child's profile on tap.
                    designationTV.setTextColor(Color.parseColor("#0085c9"));
                    setTextOnTextView(classNameTV, profileDetails.getProfileClassName());
                    setTextOnTextView(sectionTV, profileDetails.getProfileSection());
                    familyInfoTR.setVisibility(View.GONE);
                    aboutStudentMoreInfo.setVisibility(View.GONE);
                } else if (profileDetails.getProfileType().equals("3")) {
                    // Unlike the types "4" and "7" branches, this one leaves classNameTV itself
                    // visible and hides only its row.
                    setTextOnTextView(changeTitle, "Designation: ");
                    String designation = profileDetails.getDesignation();
                    if (designation != null && AppUtils.stringNotEmpty(designation)) {
                        setTextOnTextView(designationTV, designation);
                    } else {
                        setTextOnTextView(designationTV, "School");
                    }
                    divider2.setVisibility(View.GONE);
                    divider3.setVisibility(View.GONE);
                    classInfoTR.setVisibility(View.GONE);
                    sectionInfoTR.setVisibility(View.GONE);
                    familyInfoTR.setVisibility(View.GONE);
                    aboutStudentMoreInfo.setVisibility(View.GONE);
                }
            }
            /* All edit button listener */
            editBasicInfoIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The null check is needed because the listeners are attached outside the
                    // message check above.
                    if (profileDetails != null)
                        showDialogBoxEditBasicInfo(profileDetails);
                }
            });
            editAboutInfoIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (profileDetails != null)
                        showDialogBoxEditAboutInfo(profileDetails);
                }
            });
            editContactInfoIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (profileDetails != null)
                        showDialogBoxEditContactInfo(profileDetails);
                }
            });

            /*
             Edit family info functionality is hidden
             */
            editFamilyInfoIV.setVisibility(View.GONE);
            editFamilyInfoIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (profileDetails != null)
                        showDialogBoxEditFamilyInfo(profileDetails);
                }
            });
        }
        // Also runs when mRootView is null; the actual hide happens 500 ms later and only while
        // the fragment is visible.
        progressBarStatus(false);
    }

    /**
     * Null or empty text shows "N/A" and switches the color to black1. The color is not reset when
     * real text is set later, so a view that once showed N/A keeps that color.
     */
    private void setTextOnTextView(@Nullable TextView textView, String strTobeSet) {
        if (textView != null) {
            if (AppUtils.stringNotEmpty(strTobeSet)) {
                textView.setText(strTobeSet);
            } else {
                textView.setTextColor(mMainActivity.getResources().getColor(R.color.black1));
                textView.setText("N/A");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1001 is the request code requestHardwarePermissions uses. Each granted entry turns its
        // AppUtils flag on; a denial leaves the flag as it was, so a flag set earlier stays true.
        if (requestCode == 1001) {
            for (int i = 0; i < permissions.length; i++) {
                if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[i])) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
                        AppUtils.PERMISSION_WRITE_EXTERNAL_STORAGE = true;
                } else if (Manifest.permission.CAMERA.equals(permissions[i])) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
                        AppUtils.PERMISSION_ACCESS_CAMERA = true;
                }
            }
            // The dialog opens only when both flags are true, which can include grants from an
            // earlier request.
            if (AppUtils.PERMISSION_WRITE_EXTERNAL_STORAGE && AppUtils.PERMISSION_ACCESS_CAMERA)
                showDialogBoxToChangeProfilePhoto();
        }
    }

    @SuppressLint("NewApi")
    private void showDialogBoxToChangeProfilePhoto() {
        // The no-title feature has to be requested before setContentView, because the Window
        // rejects feature requests once content is added.
        final Dialog dialog = new Dialog(mMainActivity);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.peltavio_profile_picture_change_dialog_pop_up);
        dialog.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setCancelable(true);
        dialog.show();

        TextView takePicFromCamTV = (TextView) dialog.findViewById(R.id.takePicFromCamTV);
        takePicFromCamTV.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                // Permissions are checked again at tap time, so a revoked permission shows a toast
                // instead of starting the camera.
                if (AppUtils.hasRequiredPermissions(getActivity()))
                    takePicture();
                else
                    Toast.makeText(mMainActivity, "Please make sure that you have given camera/storage permission", Toast.LENGTH_SHORT).show();
            }
        });

        TextView takePicFromGalleryTV = (TextView) dialog.findViewById(R.id.takePicFromGalleryTV);
        takePicFromGalleryTV.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                // Gallery picking checks the read permission separately, since
                // requestHardwarePermissions asks only for camera and write storage.
                int myPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
                if (myPermission == PackageManager.PERMISSION_GRANTED) {
                    // Single-image picker with no camera, video or documents; its result returns
                    // to onActivityResult under code 233.
                    FilePickerBuilder.getInstance()
                            .setMaxCount(1)
                            .enableImagePicker(true)
                            .enableVideoPicker(false)
                            .enableDocSupport(false)
                            .showFolderView(true)
                            .enableCameraSupport(false)
                            .pickPhoto(UserProfileFragment.this);

                } else {

                    Toast.makeText(mMainActivity, "Please make sure that you have given storage permission", Toast.LENGTH_SHORT).show();

                }
            }
        });

        TextView removePicTV = (TextView) dialog.findViewById(R.id.removePicTV);
        // Removal is offered only when populateViews found a stored photo.
        if (!isProfilePicPresent) {
            removePicTV.setVisibility(View.GONE);
        }
        removePicTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                progressBarStatus(true);
                // Sends an upload with no file for the logged-in ID; the progress bar shown first
                // is hidden by getProfileData or by the error path.
                updateProfilePic(mLoggedInID, null);
            }
        });
    }

    @SuppressLint({"InlinedApi", "NewApi"})
    private void showDialogBoxEditBasicInfo(@NonNull ProfileDetails upDetails) {
        final Dialog dialog = new Dialog(mMainActivity);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.peltavio_profile_basic_information_pop_up);
        dialog.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setCancelable(true);
        dialog.show();

        final EditText profileNameET = (EditText) dialog.findViewById(R.id.profile_name_et);
        setTextOnEditText(profileNameET, upDetails.getProfileName());

        final EditText mUserNameET = (EditText) dialog.findViewById(R.id.userNameET);
        if (!mMainActivity.canEditUserName()) {
            mUserNameET.setEnabled(false);
        }
        // Uses the TextView helper, so an empty username shows as "N/A" in this field, while the
        // other fields use setTextOnEditText and stay blank.
        setTextOnTextView(mUserNameET, upDetails.getUserName());

        final EditText mPasswordET = (EditText) dialog.findViewById(R.id.passwordET);
        if (!mMainActivity.canEditPassword()) {
            mPasswordET.setEnabled(false);
        }
        setTextOnEditText(mPasswordET, upDetails.getPassword());

        Editable etext = profileNameET.getText();
        // Places the cursor after the existing name.
        Selection.setSelection(etext, upDetails.getProfileName().length());

        Spinner gender_selector = (Spinner) dialog.findViewById(R.id.gender_selection);
        // Only "M" and "F" preselect an item; any other value keeps the spinner at its default
        // position.
        if (upDetails.getGender().equals("M")) {
            gender_selector.setSelection(0);
        } else {
            if (upDetails.getGender().equals("F"))
                gender_selector.setSelection(1);
        }

        // A spinner reports its initial selection once it is laid out, so mSelectedValue is
        // normally refreshed to the shown item even if the user never touches the spinner.
        gender_selector.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(@NonNull AdapterView<?> parent, @Nullable View view, int position, long id) {
                mSelectedValue = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

        // Initialize Date picker TextView
        final TextView dateSelectorTV = (TextView) dialog.findViewById(R.id.dateSelectorTV);
        // Cleared so a date picked in an earlier dialog is not submitted with this one.
        mSelectedDate = "";

        Date date = null;
        DateFormat datedb = new SimpleDateFormat("yyyy-MM-dd");
        String dob = upDetails.getDateOfBirth();
        // Same conversion as on the profile page; the field shows the stored birth date while
        // mSelectedDate stays empty until a new date is picked.
        if (!dob.equals("NA")) {
            try {
                date = datedb.parse(dob);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            DateFormat dt = new SimpleDateFormat("dd-MM-yyyy");
            if (date != null)
                dob = dt.format(date);
        }
        setTextOnTextView(dateSelectorTV, dob);

        dateSelectorTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppUtils.hideKeyBoard(mMainActivity, profileNameET);
                // The constructor shows the picker at once; the chosen date is written into this
                // text view and into mSelectedDate.
                new SetDateOntextView(dateSelectorTV);

            }
        });

        Button submitButton = (Button) dialog.findViewById(R.id.submitButton);
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppUtils.hideKeyBoard(mMainActivity, profileNameET);
                // Only the basic fields, type and ID are set; the "basic" tag marks which field
                // group this object carries, as the other dialogs tag theirs.
                ProfileDetails editedVaule = new ProfileDetails();
                editedVaule.setProfile_edit_type("basic");
                editedVaule.setProfileType(upDetails.getProfileType());
                editedVaule.setProfileID(upDetails.getProfileID());

                String mUserName = getTextFromEditText(mUserNameET);
                String mPassWord = getTextFromEditText(mPasswordET);
                String mProfileName = getTextFromEditText(profileNameET);

                String dob = mSelectedDate;
                String gender;

                // Example: the spinner on "Female" sends F, while "Male" or an empty selection
                // sends M.
                if (mSelectedValue.equals("Female")) {
                    gender = "F";
                } else {
                    gender = "M";

                }

                // Checks run in order name, username, password; the first empty one shows its
                // alert and the dialog stays open for correction.
                if (!AppUtils.stringNotEmpty(mProfileName)) {
                    mMainActivity.alertShort("Name can't be empty");
                } else if (!AppUtils.stringNotEmpty(mUserName)) {
                    mMainActivity.alertShort("Username can't be empty");
                } else if (!AppUtils.stringNotEmpty(mPassWord)) {
                    mMainActivity.alertShort("Password can't be empty");
                } else {
                    editedVaule.setProfileName(mProfileName);
                    editedVaule.setUserName(mUserName);
                    editedVaule.setPassword(mPassWord);
                    if (AppUtils.stringNotEmpty(gender)) {
                        editedVaule.setProfileGender(gender);
                    } else {
                        editedVaule.setProfileGender(upDetails.getGender());
                    }
                    // An untouched date picker leaves mSelectedDate empty, so the stored birth
                    // date is resent unchanged.
                    if (AppUtils.stringNotEmpty(dob)) {
                        editedVaule.setProfileBDay(dob);
                    } else {
                        editedVaule.setProfileBDay(upDetails.getDateOfBirth());
                    }
                    // The dialog closes as soon as the upload thread is started; the page itself
                    // refreshes only after the server reports success.
                    uploadEditedDataToServer(editedVaule);
                    dialog.dismiss();
                }
            }
        });
        Button cancelButton = (Button) dialog.findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @SuppressLint({"InlinedApi", "NewApi"})
    private void showDialogBoxEditContactInfo(@NonNull ProfileDetails upDetails) {
        final Dialog dialog = new Dialog(mMainActivity);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.peltavio_profile_contact_information_pop_up1);
        dialog.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setCancelable(true);
        dialog.show();

        final EditText addressEt = (EditText) dialog.findViewById(R.id.addressET);
        setTextOnEditText(addressEt, upDetails.getAddress());
        final EditText cityET = (EditText) dialog.findViewById(R.id.cityET);
        setTextOnEditText(cityET, upDetails.getCity());
        final EditText pincodeET = (EditText) dialog.findViewById(R.id.pincodeET);
        setTextOnEditText(pincodeET, upDetails.getPinCode());

        // Kept in a field because the submit handler reads the selected state from it.
        stateSpinner = (Spinner) dialog.findViewById(R.id.stateSpinner);
        stateAdapter = ArrayAdapter.createFromResource(mMainActivity.getApplicationContext(), R.array.state_india_array, android.R.layout.simple_spinner_dropdown_item);
        stateAdapter.setDropDownViewResource(R.layout.state_adapter_layout);
        stateSpinner.setAdapter(stateAdapter);
        String stateSpin = upDetails.getState(); //fetching state data from profile details

        int flag = 1, i = 0;
        // Empty or "NA" selects position 0; otherwise a linear scan selects the first item whose
        // text equals the stored state, and a state missing from the array leaves the default
        // selection. Example: a stored state at index 12 is selected and the loop stops after that
        // index.
        if (!AppUtils.stringNotEmpty(stateSpin) || stateSpin.equals("NA")) {
            stateSpinner.setSelection(0);
        } else {
            while (flag == 1 && i < stateSpinner.getAdapter().getCount()) {
                String x = stateSpinner.getItemAtPosition(i).toString();

                if (x.equals(stateSpin)) {
                    stateSpinner.setSelection(i);
                    flag = 0;
                }
                i++;
            }
        }
        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(@NonNull AdapterView<?> parent, View view, int position, long id) {
                // Restyles the closed spinner's displayed text, which is child 0 of the spinner.
                TextView textView = (TextView) parent.getChildAt(0);
                textView.setTextColor(Color.rgb(0, 0, 0));
                textView.setPadding(10, 0, 0, 0);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Keeps the previous mStateID when the profile has no state ID.
        if (AppUtils.stringNotEmpty(upDetails.getStateID()))
            mStateID = upDetails.getStateID();
        final TextView countryAct = (TextView) dialog.findViewById(R.id.countryACT);
        countryAct.setText(upDetails.getCountry());

        // The country field ends up showing "India", replacing the stored country set on the line
        // above.
        countryAct.setText("India");

        final EditText mobileET = (EditText) dialog.findViewById(R.id.mobileET);
        final EditText emailET = (EditText) dialog.findViewById(R.id.emailET);

        String mobile = mobileET.getText().toString();
        String email = emailET.getText().toString();
        setTextOnEditText(mobileET, upDetails.getMobileNumber());
        setTextOnEditText(emailET, upDetails.getEmailID());

        Button submitButton = (Button) dialog.findViewById(R.id.submitButton);
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Mobile must be exactly ten digits on the untrimmed text, so 9876543210 passes
                // while 98765 43210 fails on the space; email must be non-empty and pass
                // AppUtils.isValidEmail. The first failing check shows a toast and the dialog
                // stays open.
                if (!AppUtils.stringNotEmpty(mobileET.getText().toString().trim())) {
                    Toast.makeText(getActivity(), "Mobile number field cannot be left empty", Toast.LENGTH_SHORT).show();
                } else if (!mobileET.getText().toString().matches("[0-9]{10}")) {
                    Toast.makeText(getActivity(), "Please give a valid mobile number", Toast.LENGTH_SHORT).show();
                } else if (!AppUtils.stringNotEmpty(emailET.getText().toString().trim()) || !AppUtils.isValidEmail(emailET.getText().toString().trim())) {
                    Toast.makeText(getActivity(), "Please give a valid email address", Toast.LENGTH_SHORT).show();
                } else {
                    ProfileDetails editedDetails = new ProfileDetails();

                    editedDetails.setProfile_edit_type("contact");
                    editedDetails.setProfileType(upDetails.getProfileType());
                    editedDetails.setProfileID(upDetails.getProfileID());

                    //Address check and set
                    String address = getTextFromEditText(addressEt);
                    editedDetails.setAddress(address);

                    //City check and set
                    String city = getTextFromEditText(cityET);
                    editedDetails.setCity(city);

                    //Pincode check and set
                    String pincode = getTextFromEditText(pincodeET);
                    // Pincode may be empty, but a non-empty one must be exactly six characters
                    // long; otherwise the handler returns before uploading and the dialog stays
                    // open. Length is the only check applied.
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

                    //Mobile Number check and set
                    String mobile = getTextFromEditText(mobileET);
                    editedDetails.setMobileNumber(mobile);

                    //Email ID check and set
                    String email = getTextFromEditText(emailET);
                    editedDetails.setEmailID(email);

                    String stateNameSpinner = stateSpinner.getSelectedItem().toString();

                    // The placeholder item "Select a state" is sent as an empty state.
                    if (!stateNameSpinner.equals("Select a state")) {
                        editedDetails.setState(stateNameSpinner);
                    } else
                        editedDetails.setState("");

                    // The country is sent as the fixed value India through the country ID field.
                    editedDetails.setCountryID("India");

                    uploadEditedDataToServer(editedDetails);
                    dialog.dismiss();
                    AppUtils.hideKeyBoard(mMainActivity, addressEt);

                }
            }
        });
        Button cancelButton = (Button) dialog.findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Unlike setTextOnTextView, empty input leaves the field blank instead of writing "N/A", so no
     * placeholder text is sent back on submit.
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

    @SuppressLint({"InlinedApi", "NewApi"})
    private void showDialogBoxEditAboutInfo(@NonNull ProfileDetails upDetails) {

        final Dialog dialog = new Dialog(mMainActivity);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.peltavio_profile_about_information_pop_up);
        dialog.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setCancelable(true);
        dialog.show();

        final TextView sinceTV = (TextView) dialog.findViewById(R.id.since_tv);
        mSelectedDate = "";

        Date date = null;
        DateFormat datedb = new SimpleDateFormat("yyyy-MM-dd");
        // "NA" is shown as is; a date that parses is shown as dd-MM-yyyy, and one that does not
        // parse falls back to the raw text.
        if (!upDetails.getInSchoolDuration().equals("NA")) {
            try {
                date = datedb.parse(upDetails.getInSchoolDuration());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            DateFormat dt = new SimpleDateFormat("dd-MM-yyyy");
            // We will format the selected
            // date to given format and same
            // will set in the TextView.
            setTextOnTextView(sinceTV, date != null ? dt.format(date) : upDetails.getInSchoolDuration());
        } else {
            sinceTV.setText(upDetails.getInSchoolDuration());
        }

        sinceTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new SetDateOntextView(sinceTV);
            }
        });

        Button submitButton = (Button) dialog.findViewById(R.id.submitButton);
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismissed before the update is built, since nothing here needs validation.
                dialog.dismiss();
                ProfileDetails editedDetails = new ProfileDetails();

                editedDetails.setProfile_edit_type("about");
                editedDetails.setProfileType(upDetails.getProfileType());
                editedDetails.setProfileID(upDetails.getProfileID());

                String since = mSelectedDate;
                if (AppUtils.stringNotEmpty(since)) {
                    editedDetails.setInSchoolDuration(since);
                } else {
                    editedDetails.setInSchoolDuration(upDetails.getInSchoolDuration());
                }

                uploadEditedDataToServer(editedDetails);
            }
        });
        Button cancelButton = (Button) dialog.findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @SuppressLint({"InlinedApi", "NewApi"})
    private void showDialogBoxEditFamilyInfo(@NonNull ProfileDetails upDetails) {
        final Dialog dialog = new Dialog(mMainActivity);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.peltavio_profile_family_information_pop_up);
        dialog.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setCancelable(true);
        dialog.show();

        final EditText fatherNameET = (EditText) dialog.findViewById(R.id.fatherNameET);
        setTextOnEditText(fatherNameET, upDetails.getFatherName());

        final EditText motherNameET = (EditText) dialog.findViewById(R.id.motherNameET);
        setTextOnEditText(motherNameET, upDetails.getMotherName());

        Button submitButton = (Button) dialog.findViewById(R.id.submitButton);
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button cancelButton = (Button) dialog.findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Nullable
    private String getTextFromEditText(@Nullable EditText et) {
        // Returns the trimmed text, or null when the view is missing.
        return et != null ? et.getText().toString().trim() : null;
    }

    /**
     * Places temp_photo.jpg in external storage when it is mounted and in the app's files
     * directory otherwise; an empty state string leaves mFileTemp unchanged.
     */
    private void initCropFile() {
        String state = android.os.Environment.getExternalStorageState();
        if (AppUtils.stringNotEmpty(state))
            if (android.os.Environment.MEDIA_MOUNTED.equals(state)) {
                mFileTemp = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
            } else {
                mFileTemp = new File(mMainActivity.getFilesDir(), "temp_photo.jpg");
            }
    }

    @SuppressLint("InlinedApi")
    private void takePicture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            String state = android.os.Environment.getExternalStorageState();
            if (android.os.Environment.MEDIA_MOUNTED.equals(state)) {
                // With external storage mounted the camera writes into mFileTemp through the
                // FileProvider; otherwise the app's own internal-storage provider Uri is used. The
                // Uri is kept in a field because case 2 of onActivityResult crops from it.
                mImageCaptureUri = FileProvider.getUriForFile(getActivity(), "com.vawsumlite.peltavio.fileprovider", mFileTemp);
            } else {
                /* Our custom ContentProvider for Uri */
                mImageCaptureUri = InternalStorageContentProvider.CONTENT_URI;
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
            intent.putExtra("return-data", true);
            // Request code 2 routes the camera result to the crop step in onActivityResult.
            startActivityForResult(intent, 2);
        } catch (ActivityNotFoundException e) {
            // With no camera app available the failure is only logged; the user sees no message.
            Log.d(TAG, "cannot take picture", e);
        }
    }

    @SuppressLint("InlinedApi")
    private void requestHardwarePermissions() {
        // Both permissions are requested together when either is missing; when both are held the
        // dialog opens directly with no callback.
        if (!AppUtils.hasRequiredPermissions(getActivity())) {
            requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1001);
        } else {
            showDialogBoxToChangeProfilePhoto();
        }
    }

    /**
     * function for opening gallery to get image from gallery
     */
    private void openGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        String[] mimeTypes = {"image/*", "image/png", "image/jpeg"};
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        /**set to false as we are choosing just one image*/
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1);
    }

    /**
     * starts the crop image activity for one image
     *
     * @param uri path of image
     */
    private void startCropImage(@Nullable Uri uri) {
        // A null or empty Uri shows an alert instead of launching the crop activity; the crop
        // result returns under CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        if (uri != null && AppUtils.stringNotEmpty(uri.toString())) {
            CropImage.activity(uri).setGuidelines(CropImageView.Guidelines.ON).start(getContext(), this);
        } else {
            mMainActivity.alertShort(":( Unable to crop file !!!");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @NonNull Intent data) {

        // Camera (2) and file picker (233) results lead to the crop activity, and a successful
        // crop result is shown at once and uploaded.
        switch (requestCode) {
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    // Crops from the stored capture Uri, because the camera wrote to the
                    // EXTRA_OUTPUT location set in takePicture.
                    startCropImage(mImageCaptureUri);
                }
                break;
            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                // Parsed before the result code is checked; a cancelled crop simply reaches the
                // break.
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == Activity.RESULT_OK) {

                    BitmapFactory.Options option = new BitmapFactory.Options();
                    option.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    // The cropped file is decoded straight into the view so the new photo shows
                    // while a compressed copy uploads; a failed upload reloads the stored photo
                    // through restoreProfilePic.
                    profilePicIV.setImageBitmap(BitmapFactory.decodeFile(result.getUri().getPath()));

                    progressBarStatus(true);
                    updateProfilePic(mLoggedInID, new File(new ImageCompressor(getActivity()).compressImage(result.getUri().getPath())));


                }
                break;

            // file picker photo result
            case 233: {
                if (resultCode == Activity.RESULT_OK && data != null) {

                    BitmapFactory.Options option = new BitmapFactory.Options();
                    option.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    // Takes the first selected path, or an empty string when the list is empty, in
                    // which case cropping is skipped without a message.
                    seletedFilePath = data.getStringArrayListExtra("SELECTED_PHOTOS").size() > 0 ? data.getStringArrayListExtra("SELECTED_PHOTOS").get(0) : "";
                    if (AppUtils.stringNotEmpty(seletedFilePath)) {
                        try {

                            // The picked path is wrapped in a FileProvider Uri; a path outside the
                            // provider's configured roots makes getUriForFile throw, which is
                            // caught and reported as a crop failure.
                            Uri mUri = FileProvider.getUriForFile(mMainActivity, "com.vawsumlite.peltavio.fileprovider", new File(seletedFilePath));
                            startCropImage(mUri);
                        } catch (Exception e) {
                            e.printStackTrace();
                            mMainActivity.alertShort(":( Unable to crop file !!!");
                        }
                    }

                }
                break;
            }
            default:
                break;
        }
    }

    @NonNull
    private File getCompressedProfileImageFile(@NonNull Uri resultUri) throws IOException {
        String path = FetchPath.getPath(getContext(), resultUri);
        path = ImageResizer.compressImage(path);
        return new File(path);
    }

    /**
     * Fetches the states of a country on a background thread and, when the parsed list is
     * non-empty, attaches it to stAutoCompleteTextView on the main thread. An empty list clears
     * mStateID; an exception shows an error and removes the field's adapter.
     */
    private void getStateListFromServer(final String countryID) {
        if (AppUtils.isNetworkAvailable(mMainActivity.getApplicationContext())) {
            try {
                // The loader shown here is cancelled on the list, empty-list and exception paths
                // inside the thread.
                mMainActivity.showLoader();
                Thread loadCountrStateList = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String jsonResponse = ApiCallLegacy.getStateList(countryID);
                            Log.v(TAG, jsonResponse);
                            if (AppUtils.stringNotEmpty(jsonResponse)) {
                                final ArrayList<State> stateList = JSONParser.parseStateDetails(jsonResponse);
                                if (stateList != null && stateList.size() > 0) {
                                    // Adapter changes are posted to the UI thread because views
                                    // can only be changed there.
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
                                    mMainActivity.cancelLoader();
                                    mStateID = "";
                                }
                            }

                        } catch (Exception e) {
                            mMainActivity.cancelLoader();
                            mMainActivity.alertDialog("Error", "No state found, plz enter state sectionName manually");
                            if (stAutoCompleteTextView != null) {
                                stAutoCompleteTextView.setAdapter(null);
                            }
                            e.printStackTrace();
                        }

                    }
                });
                loadCountrStateList.start();
            } catch (Exception e) {
                e.printStackTrace();
                mMainActivity.alertDialog("Error", "Network Error");
            }

        } else {
            mMainActivity.alertNoInternet();
        }

    }

    /**
     * Makes the field act like a dropdown: focus or any touch opens the list, typing filters it,
     * and picking an item stores that state's ID in mStateID.
     */
    private void stateAutoCompleteFunction(@Nullable final AutoCompleteTextView stateAutoComplete, @NonNull final ArrayList<State> stateList) {

        if (stateAutoComplete != null) {
            // A new adapter for each call, built from the list just fetched.
            final StateAdapter stateAdapter = new StateAdapter(mMainActivity.getApplicationContext(), R.layout.screen_search_user_spinner_item, stateList);
            stateAutoComplete.setAdapter(stateAdapter);

            stateAutoComplete.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        stateAutoComplete.showDropDown();
                    }

                }
            });
            stateAutoComplete.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    stateAutoComplete.showDropDown();
                    // Returning false lets normal touch handling continue, so the field still
                    // takes focus and places the cursor.
                    return false;
                }
            });
            stateAutoComplete.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                    try {
                        stateAdapter.getFilter().filter(s);
                    } catch (final Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
                }

                @Override
                public void afterTextChanged(final Editable s) {
                }
            });
            stateAutoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull AdapterView<?> parent, View view, int position, long id) {
                    State state = (State) parent.getItemAtPosition(position);
                    mStateID = state.getStateID();
                }
            });
        }
    }

    /**
     * Lists every group in a dialog; tapping any item only closes it. A null or empty list leaves
     * the ListView without an adapter.
     */
    private void showGroupPopUp(@Nullable ArrayList<Group> groupList) {
        final Dialog dialog = new Dialog(mMainActivity);

        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.custom_dialog_group_pop_up);
        dialog.getWindow().setLayout(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

        dialog.setCancelable(true);
        ListView list = (ListView) dialog.findViewById(R.id.group_list);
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
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();

    }

    /**
     * Constructing an instance shows the date picker at once. The picked date goes to the given
     * text view as dd-MM-yyyy and to mSelectedDate as yyyy-MM-dd; days after today within the
     * current year are rejected with a toast.
     */
    class SetDateOntextView implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {
        TextView mDateSetTV;

        public SetDateOntextView(TextView tv) {
            mDateSetTV = tv;
            setUpDialog();
        }

        /**
         * setUp function to show date picker
         *
         */
        private void setUpDialog() {
            Calendar calendar = Calendar.getInstance();
            DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH), false);

            // If a picker with the same tag already exists, for example one restored after
            // recreation, it is pointed at this listener as well; a new picker is still shown.
            DatePickerDialog dpd = (DatePickerDialog) mMainActivity.getSupportFragmentManager().findFragmentByTag(DATEPICKER_TAG);
            if (dpd != null) {
                dpd.setOnDateSetListener(this);
            }
            datePickerDialog.setVibrate(false);
            // The last selectable year is the current one.
            datePickerDialog.setYearRange(1903, calendar.get(Calendar.YEAR));
            datePickerDialog.setCancelable(true);
            // A single tap on a day confirms the date.
            datePickerDialog.setCloseOnSingleTapDay(true);
            datePickerDialog.show(mMainActivity.getSupportFragmentManager(), DATEPICKER_TAG);
        }

        @Override
        public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
        }

        @Override
        public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
            // Current time
            Calendar calendar = Calendar.getInstance();
            int checkMonth = calendar.get(Calendar.MONTH);
            int checkDay = calendar.get(Calendar.DAY_OF_MONTH);

            // month is zero-based, like Calendar.MONTH. Example: if today is day 10 of month index
            // 2, picking day 11 of that month or any day of month index 3 in this year shows the
            // toast, while day 9 passes.
            if ((month > checkMonth && year == calendar.get(Calendar.YEAR))

                    || (day > checkDay && year == calendar.get(Calendar.YEAR) && month >= calendar.get(Calendar.MONTH))) {

                Toast.makeText(mMainActivity, "Please select correct date", Toast.LENGTH_SHORT).show();
            } else {

                String strMonth, strDay;
                strMonth = String.valueOf(month + 1);
                strDay = String.valueOf(day);

                // Digit count through log10: a month+1 of 9 gives one digit and gets a leading
                // zero, while 10 gives two digits and stays as is.
                int digitsMonth = (int) Math.floor(Math.log10(month + 1)) + 1;
                int digitsDay = (int) Math.floor(Math.log10(day)) + 1;

                if (digitsMonth == 1) {
                    strMonth = "0" + strMonth;
                }
                if (digitsDay == 1) {
                    strDay = "0" + strDay;
                }

                // Built without padding, then padded by formatDate; example: year Y, month index 2
                // and day 5 give Y-3-5, which becomes Y-03-05.
                mSelectedDate = String.valueOf(year) + "-" + String.valueOf(month + 1) + "-" + String.valueOf(day);
                mSelectedDate = formatDate(mSelectedDate);
                mDateSetTV.setText(strDay + "-" + strMonth + "-" + year);


            }
        }

        @NonNull
        private String formatDate(@NonNull String mSelectedDate) {
            // Splits on the first and last hyphen, so the input must be year-month-day; month and
            // day are padded to two digits.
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
     * Sends the partial profile on a background thread. Status "1" reloads the profile, which
     * hides the progress bar and refreshes the page; "11" reloads only when the submitted username
     * equals the one on screen, otherwise alerts; "101", any other status, an empty response or an
     * exception alert and hide the bar.
     */
    private void uploadEditedDataToServer(@Nullable final ProfileDetails profileDetails) {
        if (profileDetails != null) {
            if (mMainActivity.isNetWorkAvailble()) {
                progressBarStatus(true);
                Thread uploadEditedData = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            String serverResponse = ApiCallLegacy.updateUserProfile(profileDetails);
                            if (AppUtils.stringNotEmpty(serverResponse)) {
                                if (JSONParser.parseUserProfileUpdateStatus(serverResponse).equals("1")) {
                                    getProfileData(mLoggedInID);
                                } else if (JSONParser.parseUserProfileUpdateStatus(serverResponse).equals("11")) {
                                    if (profileDetails.getUserName().equals(mUserNameTV.getText())) {
                                        getProfileData(mLoggedInID);
                                    } else {
                                        mMainActivity.alertShort("You don't have the privilege to alter the username");
                                    }
                                    progressBarStatus(false);
                                } else if (JSONParser.parseUserProfileUpdateStatus(serverResponse).equals("101")) {
                                    mMainActivity.alertShort("Error updating profile");
                                    progressBarStatus(false);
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
                });
                uploadEditedData.start();

            } else {
                mMainActivity.alertNoInternet();
            }

        }
    }

    /**
     * Uploads the file, or null from the remove option, for user_id on a background thread.
     * Message "1" reloads the profile; any other message or an exception alerts, redraws the page
     * from the stored data through restoreProfilePic so the crop preview is replaced, and hides
     * the progress bar.
     */
    public void updateProfilePic(final String user_id, File imageFile) {
        if (mMainActivity.isNetWorkAvailble()) {
            Thread imageUploadThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String jSonReponse = ApiCallLegacy.updateDp(user_id, imageFile, "https://institution.example/profiles/app_image_upload/");

                        UpdateProfileImageReponse imageReponse = JSONParser.parseUpdateProfilePicture(jSonReponse);

                        if (imageReponse.getMessage().equals("1")) {
                            getProfileData(mLoggedInID);
                        } else {
                            mMainActivity.alertShort("Error updating profile picture");
                            restoreProfilePic();
                            progressBarStatus(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mMainActivity.alertShort("Error updating profile picture");
                        restoreProfilePic();
                        progressBarStatus(false);
                    }
                }
            });
            imageUploadThread.start();
        } else {
            mMainActivity.alertNoInternet();
        }
    }

    /**
     * Posts populateViews to the UI thread, since this is called from the upload thread.
     */
    private void restoreProfilePic() {
        mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                populateViews();
            }
        });
    }

    /**
     * Loads the user's details through ApiHandler. On success with message "1" it saves them to
     * preferences, posts a page refresh to the main looper, and on another thread updates the
     * matching saved account; a failure alerts. The progress bar is hidden on both outcomes.
     */
    private void getProfileData(String mUserID) {

        ApiHandler mApiHandler = ApiHandler.getInstance(mMainActivity);
        Map<String, String> mPostItems = new HashMap<>();
        mPostItems.put("user_id", mUserID);

        mApiHandler.onLoadUserDetails(mPostItems, new OnUserLogin() {
            @Override
            public void onSuccess(@Nullable final ProfileDetails mUserDetails) {
                progressBarStatus(false);

                if (mUserDetails != null) {
                    if (mUserDetails.getMessage().equals("1")) {
                        AppInfoInPreference.saveToPrefProfileDetailsObject(mUserDetails, mMainActivity);
                        //Edited account details
                        Runnable r = new Runnable() {
                            @Override
                            public void run() {
                                // Skipped while the fragment is not visible; the preferences still
                                // hold the new data for the next populateViews.
                                if (isVisible()) {
                                    populateViews();
                                    mMainActivity.populateUserView(mUserDetails);
                                    Toast.makeText(mMainActivity, "Information Updated !", Toast.LENGTH_SHORT).show();

                                }
                            }
                        };
                        // Posted to the main looper so the views are changed on the UI thread
                        // whichever thread runs onSuccess.
                        Handler h = new Handler(mMainActivity.getMainLooper());
                        h.post(r);

                        // Account bookkeeping runs on its own thread, apart from the UI refresh.
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {

                                boolean doesAccountExists = false;

                                // Only accounts already saved are refreshed; a profile missing
                                // from the list is not added.
                                List<User> addedAccountList = mMainActivity.fetchAddedAccountsList("");
                                if (addedAccountList != null) {
                                    for (User account1 : addedAccountList) {
                                        if (account1.getUserID().equals(mUserDetails.getProfileID())) {
                                            doesAccountExists = true;
                                            break;
                                        }
                                    }
                                }
                                if (doesAccountExists) {
                                    User user = new User();
                                    user.setUserID(mUserDetails.getProfileID());
                                    user.setName(mUserDetails.getProfileName());
                                    user.setUserProfilePhoto(mUserDetails.getUserProfilePhoto());

                                    user.setUserType(mUserDetails.getProfileType());
                                    user.setUserName(mUserDetails.getUserName());
                                    user.setUserPassword(mUserDetails.getPassword());
                                    user.setSchoolName(mUserDetails.getSchoolName());
                                    user.setSchoolId(Integer.parseInt(mUserDetails.getSchoolID()));
                                    mMainActivity.addUserAccount(user);

                                    // When the updated account has type "3", every other saved
                                    // account with the same school ID and a different type is
                                    // resaved with the new school name.
                                    if (user.getUserType().equals("3")) {
                                        for (User account : addedAccountList) {
                                            if (account.getSchoolId() == user.getSchoolId() && !account.getUserType().equals("3")) {
                                                account.setSchoolName(user.getSchoolName());
                                                mMainActivity.addUserAccount(account);
                                            }
                                        }
                                    }
                                }
                            }
                        });
                        thread.start();
                    }
                }
            }

            @Override
            public void onFailure(String status) {

                mMainActivity.alertShort("Error profile update");
                progressBarStatus(false);
            }
        }, false);
    }

    /**
     * Posts to the main looper with a 500 ms delay and acts only while the fragment is visible, so
     * background threads can call it; posts run in the order made, so the last call made wins.
     */
    private void progressBarStatus(final boolean show) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (isVisible())
                    if (show)
                        mProgressBar.setVisibility(View.VISIBLE);
                    else
                        mProgressBar.setVisibility(View.GONE);
            }
        };
        Handler h = new Handler(mMainActivity.getMainLooper());
        h.postDelayed(r, 500);
    }
}
