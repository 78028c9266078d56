/*
 * Shows a login screen, fills its fields from a saved logged-out session or from intent extras,
 * and sends the credentials through ApiHandler.onLoginUser. On success, a runnable posted to the
 * main looper starts GCM registration, copies feature flags from MainActivity static fields into
 * separate SharedPreferences files, saves the profile and login objects, opens MainActivity and
 * requests a Trakkerz id. A forgot-password dialog posts a mobile number through
 * ApiHandler.onForgotPassword and shows the returned status. onCreate must create the shared
 * editor before any login completes, because the success path writes the referral code through it.
 */
package com.peltavio.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Selection;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.peltavio.R;
import com.peltavio.api.ApiHandler;
import com.peltavio.bean.LoginData;
import com.peltavio.bean.ProfileDetails;
import com.peltavio.gcm.GCMRegistrationHandler;
import com.peltavio.myinterface.OnUserLogin;
import com.peltavio.myinterface.onForgotPassword;
import com.peltavio.util.AppInfoInPreference;
import com.peltavio.util.AppUtils;
import com.peltavio.vInteractorImplementor.GetAllUserListInteractorImplementor;
import com.peltavio.vInteractorImplementor.GetTrakkerzIdInteractorImplementor;
import com.peltavio.vInteractors.GetAllUserListInteractor;
import com.peltavio.vInteractors.GetTrakkerzIdInteractor;
import com.peltavio.vListener.OnGetTrakkerzIdFinishedListner;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements OnGetTrakkerzIdFinishedListner so that getTrakkerzId can pass this activity as the
 * listener for the Trakkerz id request.
 */
public class LoginActivity extends AppBaseActivity implements OnGetTrakkerzIdFinishedListner {
    private static final String TAG = "LoginActivity";
    /**
     * Aliases of this, for use inside anonymous listeners, where a bare this would refer to the
     * listener object.
     */
    private final Context mContext = this;
    private final AppBaseActivity mActivity = this;
    private EditText userNameET;
    private EditText passWordET;
    private Button loginButton;
    private TextView forgotPasswordTV;
    private TextView mReferUsTV;
    private String userName;
    private String password;
    /**
     * Editor for AppUtils.newSharedPreferences. It is created in onCreate and used in the login
     * success runnable to store the referral code.
     */
    private SharedPreferences.Editor editor;
    private ProfileDetails profileDetails;
    /**
     * Set to true when the school check in onSuccess rejects the account. It is reset at the start
     * of each onSuccess, and while true it blocks the post-login runnable and lets exceptions from
     * the check be swallowed.
     */
    private boolean spsLoginFailed;
    @Nullable
    LoginData mLoginData;
    private ImageView imageView;
    private GetTrakkerzIdInteractor getTrakkerzIdInteractor;
    GetAllUserListInteractor getAllUserListInteractor;
    /**
     * True while the password is shown as plain text. It starts false to match the masked field
     * and the eye-off icon set in setUpUI.
     */
    public boolean toggle = false;
    /**
     * Filled from the saved login's user id inside the login success runnable.
     */
    String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setUpUI runs after the layout is inflated because it looks up views by id.
        setContentView(R.layout.peltavio_login_layout);
        getSupportActionBar().hide();
        setUpUI();
        // The preferences object goes into a static AppUtils field, so other classes holding
        // AppUtils can reach the same file.
        AppUtils.newSharedPreferences = getSharedPreferences(AppUtils.NEW_USER_PREFERENCES, MODE_PRIVATE);
        checkAndPromptForUpdate();
        if (AppUtils.newSharedPreferences != null) {
            editor = AppUtils.newSharedPreferences.edit();
            editor.apply();
        }

        // If either permission is missing, both are requested together in one prompt with request
        // code 123.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 123);
        }

        // Any extras bundle triggers an immediate login that overrides the values setUpUI filled
        // in. If the USERNAME or PASSWORD key is missing, getStringExtra yields null, and that
        // null goes into the post map unchanged.
        if (getIntent().getExtras() != null) {
            userName = getIntent().getStringExtra("USERNAME");
            password = getIntent().getStringExtra("PASSWORD");
            userNameET.setText(userName);
            passWordET.setText(password);
            handleLoginRequest(userName, password);

        }
    }

    @Override
    protected void setUpUI() {
        super.setUpUI();
        userNameET = (EditText) findViewById(R.id.userNameET);

        passWordET = (EditText) findViewById(R.id.passwordET);
        passWordET.setTypeface(Typeface.DEFAULT);
        // The fields are pre-filled only after an explicit logout, because
        // getUserNameFromLastLogin returns null for any other saved message.
        mLoginData = getUserNameFromLastLogin();
        if (mLoginData != null) {
            userNameET.setText(mLoginData.getUserName());
            passWordET.setText(mLoginData.getPassWord());
            Editable etext = passWordET.getText();
            // Puts the cursor after the last character of the filled password. For an 8-character
            // password, the selection lands at index 8.
            Selection.setSelection(etext, mLoginData.getPassWord().length());
        }
        loginButton = (Button) findViewById(R.id.loginButton);
        forgotPasswordTV = (TextView) findViewById(R.id.forgotPasswordTV);
        mReferUsTV = (TextView) findViewById(R.id.referUsTV);

        imageView = (ImageView) findViewById(R.id.toogledET);
        imageView.setImageResource(R.drawable.eye2eyeoff);
        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                passWordET.getText().toString();
                // When the password is visible, a click masks it again. When it is masked, a click
                // sets a null transformation to show plain text. Both branches move the cursor
                // back to the end after the transformation changes.
                if (toggle) {
                    passWordET.setTransformationMethod(new PasswordTransformationMethod());
                    passWordET.setSelection(passWordET.length());
                    imageView.setImageResource(R.drawable.eye2eyeoff);
                    toggle = false;
                } else {
                    imageView.setImageResource(R.drawable.eye2eyeon);
                    passWordET.setTransformationMethod(null);
                    passWordET.setSelection(passWordET.length());
                    toggle = true;
                }
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both inputs are trimmed, so a field holding only spaces counts as empty and
                // raises its alert.
                final String username = userNameET.getText().toString().trim();
                final String password = passWordET.getText().toString().trim();

                // Only the first failing check shows an alert: if both fields are empty, only the
                // username alert appears.
                if (!AppUtils.stringNotEmpty(username)) {
                    alertShort(getString(R.string.alert_username_txt));
                } else if (!AppUtils.stringNotEmpty(password)) {
                    alertShort(getString(R.string.alert_password_txt));
                } else {
                    hidekeyBoard(passWordET);
                }
                // This repeats the condition of the else branch above, so a login request goes out
                // only after the keyboard has been hidden.
                if (AppUtils.stringNotEmpty(username) && AppUtils.stringNotEmpty(password)) {
                    handleLoginRequest(username, password);
                }
            }
        });
        forgotPasswordTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showForgotPassword();
            }
        });
        mReferUsTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidekeyBoard(passWordET);
                // ReferUsActivity opens only when AppUtils reports a network. Otherwise the
                // no-internet alert is shown.
                if (AppUtils.isNetworkAvailable(mContext)) {
                    Intent intent = new Intent(mContext, ReferUsActivity.class);
                    startActivity(intent);
                } else {
                    alertNoInternet();
                }
            }
        });
        // The interactor must exist before a login succeeds, because the success runnable calls
        // getTrakkerzId, which uses it without a null check.
        getTrakkerzIdInteractor = new GetTrakkerzIdInteractorImplementor(LoginActivity.this);
    }

    /**
     * Reads the saved LoginData and keeps it only if its message is "logged_out". A successful
     * login saves the message "1", so after that this returns null until a logout changes the
     * message.
     */
    private LoginData getUserNameFromLastLogin() {
        LoginData mLoginData = AppInfoInPreference.getFromPrefLoginDetailsObject(mContext);
        if (mLoginData != null) {
            if (!mLoginData.getMessage().equals("logged_out")) {
                mLoginData = null;
                return null;
            }
        }
        return mLoginData;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void showForgotPassword() {
        final Dialog dialog = new Dialog(mActivity);
        // requestFeature has to come before setContentView. Android rejects window feature
        // requests once content has been added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.peltavio_forgot_password_pop_up);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(true);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Setting the animation style on the window attributes before show() gives the dialog its
        // enter and exit animations.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();
        // The views are looked up in the dialog's own layout, not the activity's.
        final EditText mobileNumberET = (EditText) dialog.findViewById(R.id.mobileNumberET);
        Button changePwdBtn = (Button) dialog.findViewById(R.id.changePwdBtn);
        changePwdBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String mobile_number = mobileNumberET.getText().toString().trim();
                // An empty number and a number that fails isValidMobile both show the same
                // message. Only a number that passes both checks dismisses the dialog and is sent.
                if (!AppUtils.stringNotEmpty(mobile_number)) {
                    mActivity.alertShort("Please enter a valid mobile number");
                } else if (!AppUtils.isValidMobile(mobile_number)) {
                    mActivity.alertShort("Please enter a valid mobile number");
                } else {
                    dialog.dismiss();
                    hidekeyBoard(passWordET);
                    processChangePassword(mobile_number);
                }
            }
        });
        Button cancelBtn = (Button) dialog.findViewById(R.id.cancelBtn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidekeyBoard(passWordET);
                dialog.dismiss();
            }
        });

    }

    /**
     * Posts the number under "mobile_no". If ApiHandler.getInstance returns null, nothing is sent
     * and no message appears. Both callbacks show the server's status text as a long toast.
     */
    private void processChangePassword(final String mobile_number) {
        ApiHandler mApiHandler = ApiHandler.getInstance(this);
        if (mApiHandler != null) {
            Map<String, String> mPostItems = new HashMap<>();
            mPostItems.put("mobile_no", mobile_number);
            mApiHandler.onForgotPassword(mPostItems, new onForgotPassword() {
                @Override
                public void onSuccess(String status) {
                    mActivity.alertLong(status);
                }

                @Override
                public void onFailure(String status) {
                    mActivity.alertLong(status);

                }
            });
        }
    }

    /**
     * Posts user_name, password and device_type "android". If ApiHandler.getInstance returns null,
     * the request is silently skipped.
     */
    private void handleLoginRequest(final String username, final String password) {
        ApiHandler mApiHandler = ApiHandler.getInstance(this);
        if (mApiHandler != null) {
            final Map<String, String> mPostItems = new HashMap<>();
            mPostItems.put("user_name", username);
            mPostItems.put("password", password);
            mPostItems.put("device_type", "android");
            mApiHandler.onLoginUser(mPostItems, true, new OnUserLogin() {
                @Override
                public void onSuccess(@NonNull final ProfileDetails mUserLoginProfileDetail) {
                    try {
                        // Reset on every attempt so that a rejection from an earlier attempt
                        // cannot block this one.
                        spsLoginFailed = false;
                        // School-specific builds only accept logins from their own schools
                        if ("vawsumlite".equals("sps")) {
                            if (!(mUserLoginProfileDetail.getSchoolID().equals("428178") || mUserLoginProfileDetail.getSchoolID().equals("620409")|| mUserLoginProfileDetail.getSchoolID().equals("597924") || mUserLoginProfileDetail.getSchoolID().equals("126880"))) {
                                spsLoginFailed = true;
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(mContext, "Authorization denied", Toast.LENGTH_SHORT).show();
                                    }
                                });

                            }
                        } else if ("vawsumlite".equals("kps")) {
                            if (!(mUserLoginProfileDetail.getSchoolID().equals("48501") || mUserLoginProfileDetail.getSchoolID().equals("620409") || mUserLoginProfileDetail.getSchoolID().equals("597924") || mUserLoginProfileDetail.getSchoolID().equals("440949"))) {
                                spsLoginFailed = true;
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(mContext, "Authorization denied", Toast.LENGTH_SHORT).show();
                                    }
                                });

                            }
                        }
                    } catch (Throwable e) {
                        // An exception thrown after the account was already rejected is swallowed,
                        // and the method returns. Any other exception is rethrown.
                        if (!spsLoginFailed) {
                            throw e;
                        }
                        return;
                    }
                    // The post-login work runs in a runnable posted to the main looper, so
                    // startActivity, preference writes and view access happen on the UI thread
                    // whichever thread delivers onSuccess.
                    if (!spsLoginFailed) {
                        Runnable r = new Runnable() {
                            public void run() {
                                SharedPreferences mPref;
                                // GCM registration starts first. Its success callback stores the
                                // registration id and calls onIVWSLogin.
                                gcmRegInits();
                                mPref = getSharedPreferences("AdvancedAttendance", MODE_PRIVATE);
                                // Each feature flag is copied from a static MainActivity field
                                // into its own preferences file under its own key. Some files are
                                // written with apply, which is asynchronous, and others with
                                // commit, which is synchronous.
                                mPref.edit().putBoolean("hasAdvancedAttendance", MainActivity.hasAdvancedAttendance).apply();
                                SharedPreferences payFeePreferences = getSharedPreferences("PayFee", MODE_PRIVATE);
                                SharedPreferences.Editor payFeePreferencesEditor = payFeePreferences.edit();
                                payFeePreferencesEditor.putBoolean("hasPayFeeFeature", MainActivity.hasPayFeeFeature);
                                payFeePreferencesEditor.commit();
                                SharedPreferences adminApprovalPreferences = getSharedPreferences("AdminApproval", MODE_PRIVATE);
                                SharedPreferences.Editor adminApprovalPreferencesEditor = adminApprovalPreferences.edit();
                                adminApprovalPreferencesEditor.putBoolean("hasAdminApprovalFeature", MainActivity.hasAdminApproval);
                                adminApprovalPreferencesEditor.apply();
                                SharedPreferences messageApprovalPreferences = getSharedPreferences("MessageApproval", MODE_PRIVATE);
                                SharedPreferences.Editor messageApprovalPreferencesEditor = messageApprovalPreferences.edit();
                                messageApprovalPreferencesEditor.putBoolean("hasMessageApprovalFeature", MainActivity.hasMessageApproval);
                                messageApprovalPreferencesEditor.apply();
                                SharedPreferences marksPreferences = getSharedPreferences("Marks", MODE_PRIVATE);
                                SharedPreferences.Editor marksPreferencesEditor = marksPreferences.edit();
                                marksPreferencesEditor.putBoolean("hasMarksFeature", MainActivity.hasMarksFeature);
                                marksPreferencesEditor.commit();
                                SharedPreferences trackBusPreferences = getSharedPreferences("TrackBus", MODE_PRIVATE);
                                SharedPreferences.Editor trackBusPreferencesEditor = trackBusPreferences.edit();
                                trackBusPreferencesEditor.putBoolean("hasTrackBusFeature", MainActivity.hasTrackBusFeature);
                                trackBusPreferencesEditor.commit();
                                SharedPreferences placementPreferences = getSharedPreferences("Placement", MODE_PRIVATE);
                                SharedPreferences.Editor placementPreferencesEditor = placementPreferences.edit();
                                placementPreferencesEditor.putBoolean("hasPlacementFeature", MainActivity.hasPlacementFeature);
                                placementPreferencesEditor.commit();
                                SharedPreferences homeworkPreferences = getSharedPreferences("Homework", MODE_PRIVATE);
                                SharedPreferences.Editor homeworkPreferencesEditor = homeworkPreferences.edit();
                                homeworkPreferencesEditor.putBoolean("hasHomeworkFeature", MainActivity.hasHomeworkFeature);
                                homeworkPreferencesEditor.commit();
                                SharedPreferences libraryPreferences = getSharedPreferences("Library", MODE_PRIVATE);
                                SharedPreferences.Editor libraryPreferencesEditor = libraryPreferences.edit();
                                libraryPreferencesEditor.putBoolean("hasLibraryFeature", MainActivity.hasLibraryFeature);
                                libraryPreferencesEditor.commit();
                                SharedPreferences routinePreferences = getSharedPreferences("Routine", MODE_PRIVATE);
                                SharedPreferences.Editor routinePreferenEditor = routinePreferences.edit();
                                routinePreferenEditor.putBoolean("hasRoutineFeature", MainActivity.hasRoutineFeature);
                                routinePreferenEditor.commit();
                                SharedPreferences teachingAssistancePreferences = getSharedPreferences("TeachingAssistance", MODE_PRIVATE);
                                SharedPreferences.Editor teachingAssistanceEditor = teachingAssistancePreferences.edit();
                                teachingAssistanceEditor.putBoolean("hasTeachingAssistance", MainActivity.hasTeachingAssistance);
                                teachingAssistanceEditor.commit();
                                SharedPreferences expensePreferences = getSharedPreferences("Expense", MODE_PRIVATE);
                                SharedPreferences.Editor expenseEditor = expensePreferences.edit();
                                expenseEditor.putBoolean("hasExpenseModule", MainActivity.hasExpenseModule);
                                expenseEditor.commit();
                                SharedPreferences staffManagementPreferences = getSharedPreferences("StaffManagement", MODE_PRIVATE);
                                SharedPreferences.Editor staffManagementEditor = staffManagementPreferences.edit();
                                staffManagementEditor.putBoolean("hasStaffManagementFeature", MainActivity.hasStaffManagementFeature);
                                staffManagementEditor.commit();
                                // The message "1" marks an active session. It makes
                                // getUserNameFromLastLogin return null on the next launch and
                                // drives the Trakkerz branch below.
                                final LoginData mLoginData = new LoginData();
                                mLoginData.setMessage("1");
                                mLoginData.setLoggedInStatus(true);
                                mLoginData.setUserName(mUserLoginProfileDetail.getUserName());
                                // The saved password comes from the server's profile response, not
                                // from the text the user typed.
                                mLoginData.setPassWord(mUserLoginProfileDetail.getPassword());
                                mLoginData.setUserID(mUserLoginProfileDetail.getProfileID());
                                mLoginData.setUserTypeID(mUserLoginProfileDetail.getProfileType());
                                // The profile must be saved before getProfileDetails runs below,
                                // because that method reads it back from preferences. It returns
                                // null unless the profile's own message is "1".
                                AppInfoInPreference.saveToPrefProfileDetailsObject(mUserLoginProfileDetail, mActivity.getApplicationContext());
                                AppInfoInPreference.saveToPrefLoginDetailsObject(mLoginData, mActivity.getApplicationContext());
                                // This relies on the editor that onCreate created from
                                // AppUtils.newSharedPreferences.
                                editor.putString("referralCode", mUserLoginProfileDetail.getReferralCode());
                                editor.apply();
                                // For every build name except "ivws", MainActivity opens with the
                                // extra "logged_in" and this activity finishes. For "ivws",
                                // onIVWSLogin does the navigation after GCM succeeds.
                                if (!"vawsumlite".equalsIgnoreCase("ivws")) {
                                    Intent intent = new Intent(mContext, MainActivity.class);
                                    intent.putExtra("logged_in", "logged_in");
                                    startActivity(intent);
                                    mActivity.finish();
                                }
                                // The message was set to "1" a few lines above, so this branch
                                // runs on every successful login.
                                if (mLoginData.getMessage().equals("1")) {
                                    String vClient = "peltavio";
                                    profileDetails = getProfileDetails();
                                    String schoolName = profileDetails.getSchoolName();
                                    String schoolId = profileDetails.getSchoolID();
                                    userId = mLoginData.getUserID();
                                    // The Trakkerz request uses the school name and id from the
                                    // profile read back from preferences.
                                    getTrakkerzId(vClient, schoolName, schoolId);
                                }
                            }
                        };
                        Handler mHandler = new Handler(mActivity.getMainLooper());
                        mHandler.post(r);
                    }
                }

                @Override
                public void onFailure(String status) {
                    // Both saved objects are cleared on failure, so getUserNameFromLastLogin finds
                    // nothing to pre-fill on the next launch.
                    AppInfoInPreference.saveToPrefProfileDetailsObject(null, mActivity.getApplicationContext());
                    AppInfoInPreference.saveToPrefLoginDetailsObject(null, mActivity.getApplicationContext());
                    alertShort(status);
                }
            });
        }
    }

    /**
     * The id is parsed as a decimal int: "1024" gives 1024. A non-numeric or out-of-range id
     * throws NumberFormatException.
     */
    private void loadAllUsersFromApi(String mUserID) {
        getAllUserListInteractor=new GetAllUserListInteractorImplementor();
        getAllUserListInteractor.loadAllUserList(Integer.parseInt( mUserID));
        }

    private void getTrakkerzId(String clientName, String institutionName, String schoolId) {


        // The fixed value 1 is passed unchanged. This activity is passed as the listener, so the
        // outcome arrives at onGetTrakkerzIdSuccess or onError.
        getTrakkerzIdInteractor.getTrakkerzId(clientName, institutionName, schoolId, 1, this);
    }

    @Nullable
    public ProfileDetails getProfileDetails() {
        ProfileDetails profileDetails = AppInfoInPreference.getFromPrefProfileDetails(this);
        if (profileDetails != null) {
            if (!profileDetails.getMessage().equals("1")) {
                profileDetails = null;
                return null;
            }
        }
        return profileDetails;
    }

    @Override
    public void onGetTrakkerzIdSuccess() {
    }

    @Override
    public void onError(String message) {
    }

    /**
     * Called from the GCM success callback. When the build name equals "ivws", it loads the
     * notification activity by name through reflection, starts it and finishes this activity.
     */
    public void onIVWSLogin() {
        if (profileDetails != null) {
            if (profileDetails.getSchoolID() != null) {
                profileDetails.getSchoolID();
            }
        }
        if ("vawsumlite".equalsIgnoreCase("ivws")) {
            Class c = null;
            try {
                c = Class.forName("com.peltavio.trakkerz.notifications.notificationWithHeader.ViewNotificationActivity");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            Intent busTrackIntent = new Intent(LoginActivity.this, c);
            startActivity(busTrackIntent);
            finish();
        }

    }

    /**
     * The listener is set before regGCM so that both outcomes are received. On failure an empty
     * registration id is stored, a warning is raised, and onIVWSLogin is not called.
     */
    public void gcmRegInits() {
        GCMRegistrationHandler gcmRegInit = GCMRegistrationHandler.getInstance(getApplicationContext());
        gcmRegInit.setGCMlistener(new GCMRegistrationHandler.GCMRegListener() {
            @Override
            public void onSuccess(String mGCMRegID) {
                AppInfoInPreference.saveGCMREGID(mGCMRegID, getApplicationContext());
                onIVWSLogin();
            }

            @Override
            public void onFailure(String status) {
                AppInfoInPreference.saveGCMREGID("", getApplicationContext());
                AppUtils.warning(status);
            }
        });
        gcmRegInit.regGCM();
    }

}
