/*
 * A base activity that the app's screens extend to share UI helpers: a loader dialog, a progress
 * dialog with text, toasts, and two custom alert dialogs. Each helper posts its work to the main
 * looper, so it can be called from any thread, and calls made one after another run in that same
 * order. The class also keeps static state that all instances share: the isAppActive flag, which
 * only MainActivity's resume and stop change, and one feed-refresh listener that any instance can
 * fire. onCreate builds the update and device-information presenters that checkAndPromptForUpdate
 * and uploadDeviceInformationOnServer use. syncLoginProfileInformation logs in again through
 * ApiHandler, saves the returned profile to preferences, and asks for a logout when the server
 * rejects the credentials.
 */
package com.peltavio.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.peltavio.App;
import com.peltavio.R;
import com.peltavio.api.ApiHandler;
import com.peltavio.bean.LoginData;
import com.peltavio.bean.ProfileDetails;
import com.peltavio.customview.PeltavioLoaderDialog;
import com.peltavio.myinterface.AutoFeedRefreshListener;
import com.peltavio.myinterface.CustomDilaogListener;
import com.peltavio.myinterface.OnUserLogin;
import com.peltavio.util.AppInfoInPreference;
import com.peltavio.util.AppUtils;
import com.peltavio.vPresenter.UpdateRequiredPresenter;
import com.peltavio.vPresenter.UploadDeviceInformationPresenter;
import com.peltavio.vPresenterImplementor.UpdateRequiredPresenterImplementor;
import com.peltavio.vPresenterImplementor.UploadDeviceInformationPresenterImplementor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppBaseActivity extends AppCompatActivity {

    private static final String TAG = "AppBaseActivity";
    @Nullable
    private static AutoFeedRefreshListener mAutoFeedRefreshListener;
    /**
     * Set true in onResume and false in onStop, but only when the running instance is a
     * MainActivity.
     */
    public static boolean isAppActive = false;
    @Nullable
    public PeltavioLoaderDialog mDialog;
    private final AppCompatActivity mAppBaseActivity = this;
    private final Context mContext = this;
    @NonNull
    private Handler mHandler = new Handler();
    public ProgressDialog mProgressDialog;
    @Nullable
    public ProgressDialog mDefaultProgressDialog;

    /**
     * Both presenters stay null until onCreate runs, so methods that use them must not be called
     * before that.
     */
    private UpdateRequiredPresenter updateRequiredPresenter;
    private UploadDeviceInformationPresenter uploadDeviceInformationPresenter;

    /**
     * Assumes onCreate has already built the presenter; calling this earlier throws a
     * NullPointerException.
     */
    public void checkAndPromptForUpdate() {
        updateRequiredPresenter.updateAppRequired();
    }

    /**
     * Empty hook for subclasses to override; nothing in this class calls it.
     */
    protected void setUpActionBar() {

    }

    protected void setUpUI() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateRequiredPresenter = new UpdateRequiredPresenterImplementor(this);
        uploadDeviceInformationPresenter = new UploadDeviceInformationPresenterImplementor(this);
    }


    /**
     * Posts to the main looper, so a background thread can call this safely and the loader shows
     * on the UI thread.
     */
    public void showLoader() {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // If a loader already exists, this call does nothing, so repeated calls never open
                // a second dialog.
                if (mDialog == null && !mAppBaseActivity.isFinishing()) {
                    FragmentManager fm = getSupportFragmentManager();
                    mDialog = new PeltavioLoaderDialog();
                    mDialog.setCancelable(true);
                    // The dialog has just been created, so isVisible is expected to be false; the
                    // real guard is the second check that the activity is not finishing.
                    if (!mDialog.isVisible() && !AppBaseActivity.this.isFinishing())
                        try {
                            // show can throw IllegalStateException; it is caught and printed so
                            // the loader is skipped instead of crashing the screen.
                            mDialog.show(fm, "PeltavioLoaderDialog");
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                }
            }
        };
        new Handler(mAppBaseActivity.getMainLooper()).post(r);
    }


    /**
     * Uses the same main-looper queue as showLoader, so showLoader followed at once by
     * cancelLoader runs in that order and the loader is removed.
     */
    public void cancelLoader() {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (mDialog != null && !mAppBaseActivity.isFinishing()) {
                    try {
                        mDialog.dismiss();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                    // Reset only inside the guard: if the activity is finishing, mDialog keeps its
                    // old value.
                    mDialog = null;
                }
            }
        };
        new Handler(mAppBaseActivity.getMainLooper()).postDelayed(r, 0);
    }

    /**
     * Calling this while a progress dialog already exists does not update it in place; the old
     * dialog is dismissed and a new one opens with the new message.
     */
    public void showLoaderWithText(final String message) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (mDefaultProgressDialog == null && !mAppBaseActivity.isFinishing()) {
                    mDefaultProgressDialog = ProgressDialog.show(mContext, null, message);
                } else {
                    if (mDefaultProgressDialog != null)
                        mDefaultProgressDialog.dismiss();
                    // Cleared before the new dialog is created, so a finishing activity ends with
                    // no dialog and a null field.
                    mDefaultProgressDialog = null;
                    if (!mAppBaseActivity.isFinishing())
                        mDefaultProgressDialog = ProgressDialog.show(mContext, null, message);
                }
            }
        };

        new Handler(mAppBaseActivity.getMainLooper()).post(r);
    }


    /**
     * Unlike cancelLoader, this clears the reference even while the activity is finishing; the
     * dismiss call is skipped in that case.
     */
    public void cancelLoaderWithText() {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (mDefaultProgressDialog != null) {
                    if (mAppBaseActivity != null && !mAppBaseActivity.isFinishing()) {
                        mDefaultProgressDialog.dismiss();
                    }
                    mDefaultProgressDialog = null;
                }
            }
        };
        new Handler(mAppBaseActivity.getMainLooper()).postDelayed(r, 0);
    }

    /**
     * Runs on the calling thread. When a dialog is showing, only its message changes. When there
     * is no dialog, or one that is not showing, the call goes through showLoaderWithText, which
     * posts to the main looper and replaces the dialog.
     */
    public void changeLoaderText(String text) {

        if (mDefaultProgressDialog != null && mDefaultProgressDialog.isShowing()) {
            mDefaultProgressDialog.setMessage(text);
        } else {
            showLoaderWithText(text);
        }
    }

    /**
     * Returns true right after posting, before the dialog appears; the result says nothing about
     * whether the dialog was shown.
     */
    @SuppressLint("NewApi")
    public boolean alertDialog(final String title, final String errorMessage) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(mAppBaseActivity);
                // Android requires requestFeature before content is set, so this line must stay
                // above setContentView.
                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.custom_dialog_box);
                dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                dialog.setCancelable(true);
                // The views are looked up only after show, and only when the activity is still
                // alive; a finishing activity gets no dialog.
                if (!mAppBaseActivity.isFinishing()) {
                    dialog.show();

                    TextView titleTV = (TextView) dialog.findViewById(R.id.titleTV);
                    titleTV.setText(title);

                    TextView errorMessageTV = (TextView) dialog.findViewById(R.id.errorMessageTV);
                    errorMessageTV.setText(errorMessage);

                    TextView okButton = (TextView) dialog.findViewById(R.id.okButton);
                    // This custom dialog is cancelable, so back or an outside tap can also close
                    // it besides this button.
                    okButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        };
        new Handler(mAppBaseActivity.getMainLooper()).post(r);
        return true;
    }

    public void alertLong(final String message) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();

            }
        };
        new Handler(mAppBaseActivity.getMainLooper()).post(r);
    }

    public void alertShort(final String message) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }
        };
        new Handler(mAppBaseActivity.getMainLooper()).post(r);
    }


    /**
     * Goes through two main-looper hops, because alertDialog posts its own runnable, so the alert
     * appears slightly after other work already queued.
     */
    public void alertNoInternet() {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                alertDialog(getString(R.string.conn_txt), getString(R.string.no_internet_txt));
            }
        };
        new Handler(mAppBaseActivity.getMainLooper()).post(r);
    }


    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Only MainActivity sets the shared flag; SplashActivity and FeedPostActivity only log.
        if (mAppBaseActivity instanceof MainActivity) {
            AppUtils.debug("MainActivity Resume");
            isAppActive = true;
        }
        if (mAppBaseActivity instanceof SplashActivity) {
            AppUtils.debug("SplashActivity Resume");
        } else if (mAppBaseActivity instanceof FeedPostActivity) {
            AppUtils.debug("FeedPostActivity Resume");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Paired with onResume: the flag means a MainActivity is between resume and stop.
        if (mAppBaseActivity instanceof MainActivity) {
            isAppActive = false;

        }
        if (mAppBaseActivity instanceof SplashActivity) {
        } else if (mAppBaseActivity instanceof FeedPostActivity) {
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * finish is called after the default back handling, so the activity closes even when super
     * only pops a fragment from the back stack.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        mAppBaseActivity.finish();
    }


    /**
     * new Handler() binds to the caller's looper, so this must be called from a looper thread,
     * normally the main thread; the hide runs after the current message. A null view is ignored.
     */
    public void hidekeyBoard(@Nullable final View view) {
        if (view != null) {

            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    AppUtils.hideKeyBoard(mAppBaseActivity, view);
                }
            });
        }
    }

    /**
     * Overload chosen when the argument's static type is EditText; it behaves the same as the View
     * version.
     */
    public void hidekeyBoard(@Nullable final EditText view) {
        if (view != null) {

            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    AppUtils.hideKeyBoard(mAppBaseActivity, view);
                }
            });
        }
    }

    /**
     * A two-button confirm dialog. It is not cancelable, so only OK or Cancel can close it, and
     * each button dismisses the dialog before calling the optional listener.
     */
    public void alertDialog(final String title, final String message, final String lblOk, final String lblCancel, @Nullable final CustomDilaogListener mDialogListener) {


        Runnable r = new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(mAppBaseActivity);
                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.custom_dialog_type1);
                dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                dialog.setCancelable(false);
                if (!mAppBaseActivity.isFinishing()) {
                    dialog.show();

                    TextView titleTV = (TextView) dialog.findViewById(R.id.title);
                    titleTV.setText(title);

                    TextView errorMessageTV = (TextView) dialog.findViewById(R.id.message);
                    errorMessageTV.setText(message);

                    TextView ok = (TextView) dialog.findViewById(R.id.confirmButton);
                    ok.setText(lblOk);
                    ok.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            // With a null listener, both buttons only dismiss.
                            if (mDialogListener != null)
                                mDialogListener.onClickOk();
                        }
                    });


                    TextView cancel = (TextView) dialog.findViewById(R.id.cancelBtn);
                    cancel.setText(lblCancel);
                    cancel.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            if (mDialogListener != null) {
                                mDialogListener.onClickCancel();
                            }
                        }
                    });
                }
            }
        };
        new Handler(mAppBaseActivity.getMainLooper()).post(r);
    }

    /**
     * Calls the last listener registered through setOnAutoFeedRefreshListener from any instance;
     * with none registered it only logs an error.
     */
    public void onFeedRefresh() {
        if (mAutoFeedRefreshListener != null) {
            mAutoFeedRefreshListener.onRefresh();
        } else {
            AppUtils.error("Null Listener");
        }

    }

    public void onAllFeedRefresh() {
        if (mAutoFeedRefreshListener != null) {
            mAutoFeedRefreshListener.onRefreshAllFeed();
        } else {
            AppUtils.error("Null Listener");
        }

    }


    /**
     * A null argument is logged and ignored, so any earlier listener stays in place; passing null
     * cannot clear it.
     */
    public void setOnAutoFeedRefreshListener(@Nullable final AutoFeedRefreshListener l) {

        if (l != null) {
            mAutoFeedRefreshListener = l;
        } else {
            AppUtils.error("No Listener Attached");
        }

    }

    /**
     * Sends the credentials as form fields user_name and password. If ApiHandler.getInstance
     * returns null, the method returns without a callback or any error shown.
     */
    public void syncLoginProfileInformation(final String username, final String password) {
        final ApiHandler mApiHandler = ApiHandler.getInstance(this);
        if (mApiHandler == null) {
            return;
        }
        Map<String, String> mPostItems = new HashMap<>();

        mPostItems.put("user_name", username);
        mPostItems.put("password", password);


        mApiHandler.onLoginUser(mPostItems, false, new OnUserLogin() {
            @Override
            public void onSuccess(@NonNull final ProfileDetails mUserLoginProfileDetail) {
                // Builds a LoginData from the server's profile: message "1", logged in true, and
                // name, password, id and type copied from the returned profile instead of the
                // arguments.
                final LoginData mLoginData = new LoginData();
                mLoginData.setMessage("1");
                mLoginData.setLoggedInStatus(true);
                mLoginData.setUserName(mUserLoginProfileDetail.getUserName());
                mLoginData.setPassWord(mUserLoginProfileDetail.getPassword());
                mLoginData.setUserID(mUserLoginProfileDetail.getProfileID());
                mLoginData.setUserTypeID(mUserLoginProfileDetail.getProfileType());

                // Both objects are saved through the application context, so the stored session
                // does not hold a reference to this activity.
                AppInfoInPreference.saveToPrefProfileDetailsObject(
                        mUserLoginProfileDetail, mAppBaseActivity.getApplicationContext());
                AppInfoInPreference.saveToPrefLoginDetailsObject(
                        mLoginData, mAppBaseActivity.getApplicationContext());
                AppUtils.debug("Profile Syncing Successful");
                Log.d("log","Insyncc");


            }

            @Override
            public void onFailure(final String status) {
                // Only a status equal to the incorrect-credentials resource text triggers the
                // dialog; any other failure is only logged below.
                if (status.equals(getResources().getString(R.string.incorrect_user_name_pwd_txt))) {
                    // The dialog is built on the main looper through mContext, because it must run
                    // on the UI thread.
                    new Handler(mContext.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // Not cancelable, so the user can leave only through OK, which logs
                            // out through MainActivity's static mAct reference.
                            new AlertDialog.Builder(mContext).setTitle("Alert").setMessage("Your account password has been changed or deactivated. Please login again.")
                                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    MainActivity.mAct.logoutUser();
                                }
                            }).setIcon(R.drawable.appicon48)
                                    .setCancelable(false)
                                    .show();
                        }
                    });
                }
                AppUtils.debug(status);
            }


        });

    }


    /**
     * Does nothing unless the network is available. Any exception while collecting the values or
     * calling the presenter is caught and printed, so the caller is never told of a failure.
     */
    public void uploadDeviceInformationOnServer(@NonNull final LoginData loginData) {
        if (AppUtils.isNetworkAvailable(App.getAppContext())) {
            try {
                // The device id comes from Settings.Secure.ANDROID_ID.
                String deviceId = Settings.Secure.getString(this.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);

                String deviceType = "android";

                String osVersion = Build.VERSION.RELEASE;
                String model = Build.MODEL;

                String userId = loginData.getUserID();
                String userTypeId = loginData.getUserTypeID();
                // userId, userTypeId and schoolId come straight from loginData and can be null if
                // it was not filled in.
                String schoolId = loginData.getSchoolId();


                String appVersion = "2.0012";
                // Positional list; the presenter reads the values by index
                List<String> stringListDeviceData = new ArrayList<String>();
                stringListDeviceData.add(0, deviceId);
                stringListDeviceData.add(1, deviceType);
                stringListDeviceData.add(2, osVersion);
                stringListDeviceData.add(3, model);
                stringListDeviceData.add(4, userId);
                stringListDeviceData.add(5, userTypeId);
                stringListDeviceData.add(6, schoolId);
                stringListDeviceData.add(7, appVersion);


                // The presenter gets exactly eight values, indices 0 to 7. Reordering the adds
                // above changes what it reads.
                uploadDeviceInformationPresenter.uploadDeviceInformation(stringListDeviceData);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
