/*
 * Runs the splash screen. onCreate starts crash reporting, hides the action bar, animates the logo
 * and layout, stores the new-user preferences in a shared static field, then schedules
 * loginDecider after a 3 s delay. loginDecider reads the saved login data. A saved login whose
 * message is "1" and whose status is logged in goes through loginNavigation to MainActivity with
 * the "offline_login" extra; any other case opens LoginActivity. onStop cancels the pending
 * decision and onRestart schedules it again, so navigation fires only while the splash is showing.
 * Both routes that run finish the splash, so back does not return to it.
 */
package com.peltavio.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.crashlytics.android.Crashlytics;
import com.peltavio.R;
import com.peltavio.bean.LoginData;
import com.peltavio.util.AppInfoInPreference;
import com.peltavio.util.AppUtils;

import io.fabric.sdk.android.Fabric;

/**
 * This is the first screen of the <b>PeltaVio</b> app. This splash screen holds for three
 * seconds after app starts and then goes to the login page if the user is not logged in.<br><br>
 * </br> Otherwise it goes to main page.
 *
 * @see AppBaseActivity
 */
public class SplashActivity extends AppBaseActivity {
    /**
     * Instance variable of the current {@link android.app.Activity}.
     */
    private final SplashActivity mSpalashActivity = SplashActivity.this;

    /**
     * Instance variable of the current {@link Context}.
     */
    private final Context mContext = SplashActivity.this;

    /**
     * Handler that holds the splash delay, created on the main thread.
     */
    private final Handler mSplashHandler = new Handler();

    /**
     * Callback that chooses the next screen once the splash delay ends.
     */
    private Runnable mLoginDeciderRunnable;
    /**
     * Methode to create the current {@link android.app.Activity} and draw view of it.
     *
     * @param savedInstanceState A mapping from String keys to various Parcelable values.
     * @see android.app.Activity#onCreate(Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crash reporting is set up before the rest of startup, so later steps run with reporting
        // already active.
        Fabric.with(this, new Crashlytics());

        getSupportActionBar().hide();

        setContentView(R.layout.peltavio_spalsh_layout);

        // Called after setContentView because startAnimations looks up its views in that layout.
        startAnimations();

        // Stored in a shared static field before navigation, so later screens can read it.
        AppUtils.newSharedPreferences = getSharedPreferences(AppUtils.NEW_USER_PREFERENCES, MODE_PRIVATE);


        // The runnable is kept in a field so onStop can remove it and onRestart can post the same
        // instance again.
        mLoginDeciderRunnable = new Runnable() {
            @Override
            public void run() {
                loginDecider();
            }
        };
        // 3000 ms is the splash length; the handler was created on the main thread, so
        // loginDecider runs there.
        mSplashHandler.postDelayed(mLoginDeciderRunnable, 3000);

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling here stops navigation from firing while the app is in the background or after
        // back has closed the splash.
        mSplashHandler.removeCallbacks(mLoginDeciderRunnable);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to the splash restarts the full 3 s wait instead of resuming the remaining
        // time.
        mSplashHandler.postDelayed(mLoginDeciderRunnable, 3000);
    }

    /**
     * Method that tells the window it is attached to.
     *
     * @see Window#setFormat(int)
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        // Requests a 32-bit window surface so the splash graphics draw at full colour depth.
        window.setFormat(PixelFormat.RGBA_8888);
    }

    /**
     * Methode used to perform animations.
     */
    private void startAnimations() {
        // Fades in the container using the alpha animation resource.
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.alpha);
        // reset rewinds the animation and clearAnimation drops any running one, so each start
        // begins from the first frame.
        anim.reset();
        LinearLayout mSplashLinearLayout = (LinearLayout) findViewById(R.id.lin_lay);
        mSplashLinearLayout.clearAnimation();
        mSplashLinearLayout.startAnimation(anim);

        // The same variable is reused to slide the logo with the translate animation.
        anim = AnimationUtils.loadAnimation(this, R.anim.translate);
        anim.reset();
        ImageView mSplashImageView = (ImageView) findViewById(R.id.peltavio_logo);
        mSplashImageView.clearAnimation();
        mSplashImageView.startAnimation(anim);
    }

    /**
     * Methode which decides where to be navigated, to login page or main page.
     */
    private void loginDecider() {
        // A null result, a message other than "1", or a logged-out status all send control to the
        // else branch below.
        final LoginData mLastSavedLoginData = AppInfoInPreference.getFromPrefLoginDetailsObject(mContext);
        // All three conditions must hold; for example, a saved message of "1" with logged-in
        // status false still ends on the login screen.
        if (mLastSavedLoginData != null && mLastSavedLoginData.getMessage().equals("1")
                && mLastSavedLoginData.isLoggedInStatus()) {
            // If user already logged in last time,
            // then redirect to offline login.
            loginNavigation("offline_login");
        } else {
            // Posted through a new handler on the current main thread, so navigation happens on a
            // later pass of the message loop rather than inside the delayed callback.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    // Each test compares two fixed strings; "vawsumlite" equals none of the names
                    // listed, so every one of these branches is skipped and control reaches the
                    // final else, which opens LoginActivity.
                    if ("vawsumlite".equalsIgnoreCase("ram")) {
                        Class newClass = null;
                        try {
                            // The class is looked up by name; if it is missing, the exception is
                            // printed and newClass stays null.
                            newClass = Class.forName("com.peltavio.activities.SchoolInfoActivity");
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent(getApplicationContext(), newClass);
                        startActivity(intent);
                        mSpalashActivity.finish();
                    } else if ("vawsumlite".equalsIgnoreCase("smhs")) {
                        Class newClass = null;
                        try {
                            newClass = Class.forName("com.peltavio.activities.SchoolInfoActivity");
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent(getApplicationContext(), newClass);
                        startActivity(intent);
                        mSpalashActivity.finish();
                    } else if ("vawsumlite".equalsIgnoreCase("iss")) {
                        Class newClass = null;
                        try {
                            newClass = Class.forName("com.peltavio.activities.SchoolHomePage");
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent(getApplicationContext(), newClass);
                        startActivity(intent);
                    } else if ("vawsumlite".equalsIgnoreCase("wps")) {
                        Class newClass = null;
                        try {
                            newClass = Class.forName("com.peltavio.activities.SchoolHomePage");
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent(getApplicationContext(), newClass);
                        startActivity(intent);
                        mSpalashActivity.finish();
                    } else if ("vawsumlite".equalsIgnoreCase("olivia")) {
                        Class newClass = null;
                        try {
                            newClass = Class.forName("com.peltavio.activities.SchoolInfoActivity");
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent(getApplicationContext(), newClass);
                        startActivity(intent);
                        mSpalashActivity.finish();
                    } else if ("vawsumlite".equalsIgnoreCase("oliviakids")) {
                        Class newClass = null;
                        try {
                            newClass = Class.forName("com.peltavio.activities.SchoolInfoActivity");
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent(getApplicationContext(), newClass);
                        startActivity(intent);
                        mSpalashActivity.finish();
                    } else if ("vawsumlite".equalsIgnoreCase("nivedita")) {
                        Class newClass = null;
                        try {
                            newClass = Class.forName("com.peltavio.activities.SchoolInfoActivity");
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent(getApplicationContext(), newClass);
                        startActivity(intent);
                        mSpalashActivity.finish();
                    } else if ("vawsumlite".equalsIgnoreCase("las")) {
                        Class newClass = null;
                        try {
                            newClass = Class.forName("com.peltavio.activities.SchoolInfoActivity");
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent(getApplicationContext(), newClass);
                        startActivity(intent);
                        mSpalashActivity.finish();
                    } else if ("vawsumlite".equalsIgnoreCase("hes")) {
                        Class newClass = null;
                        try {
                            newClass = Class.forName("com.peltavio.activities.SchoolInfoActivity");
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent(getApplicationContext(), newClass);
                        startActivity(intent);
                        mSpalashActivity.finish();
                    } else if ("vawsumlite".equalsIgnoreCase("gps")) {
                        Class newClass = null;
                        try {
                            newClass = Class.forName("com.peltavio.activities.SchoolInfoActivity");
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent(getApplicationContext(), newClass);
                        startActivity(intent);
                        mSpalashActivity.finish();
                    } else if ("vawsumlite".equalsIgnoreCase("cset")) {
                        Class newClass = null;
                        try {
                            newClass = Class.forName("com.peltavio.activities.SchoolInfoActivity");
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent(getApplicationContext(), newClass);
                        startActivity(intent);
                        mSpalashActivity.finish();
                    } else if ("vawsumlite".equalsIgnoreCase("sup")) {
                        Class newClass = null;
                        try {
                            newClass = Class.forName("com.peltavio.activities.SchoolInfoActivity");
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent(getApplicationContext(), newClass);
                        startActivity(intent);
                        mSpalashActivity.finish();
                    } else if ("vawsumlite".equalsIgnoreCase("sreebharati")) {
                        Class newClass = null;
                        try {
                            newClass = Class.forName("com.peltavio.activities.SchoolInfoActivity");
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent(getApplicationContext(), newClass);
                        startActivity(intent);
                        mSpalashActivity.finish();
                    }
                    else {
                        // If User never logged in before,
                        // then redirect to LoginActivity
                        Intent mLoginActivityIntent = new Intent(mContext, LoginActivity.class);
                        // The login screen replaces the splash, and the finish that follows keeps
                        // back from returning here.
                        startActivity(mLoginActivityIntent);
                        mSpalashActivity.finish();
                    }
                }
            });
        }
    }

    /**
     * Methode to navigate base on <b>Login Status</b>.
     *
     * @param aFlag "1" means logged_in, "offline_login" means offline_login,
     *              any other means clear session.
     */
    private void loginNavigation(final String aFlag) {
        // The intent is built inside the runnable, so the extras are chosen when it runs, 100 ms
        // after this call.
        Runnable mRunnable = new Runnable() {
            @Override
            public void run() {
                // MainActivity is the target for every flag value; only the extras differ.
                Intent intent = new Intent(mContext, MainActivity.class);
                // "1" adds the logged_in extra and "offline_login" adds the offline_login extra;
                // within this class loginDecider passes only "offline_login".
                if ("1".equals(aFlag)) {
                    intent.putExtra("logged_in", "logged_in");
                } else if ("offline_login".equals(aFlag)) {
                    intent.putExtra("offline_login", "offline_login");
                } else {
                    // Any other flag clears the saved login and profile data, and MainActivity is
                    // then started without either extra.
                    AppInfoInPreference.saveToPrefLoginDetailsObject(null,
                            mSpalashActivity.getBaseContext());
                    AppInfoInPreference.saveToPrefProfileDetailsObject(null,
                            mSpalashActivity.getBaseContext());
                }
                // With null options this starts the activity the same way as a plain startActivity
                // call.
                ActivityCompat.startActivity(SplashActivity.this, intent, null);
                mSpalashActivity.finish();
            }
        };
        // The handler is bound to the main looper, so the start and finish run on the UI thread
        // whichever thread calls this method.
        Handler mHandler = new Handler(mSpalashActivity.getMainLooper());
        // This 100 ms delay adds to the 3 s splash delay before the main screen appears.
        mHandler.postDelayed(mRunnable, 100);
    }

    /**
     * Closing the activity.
     *
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Closing here also leads to onStop, which removes the pending decision so no screen opens
        // afterwards.
        mSpalashActivity.finish();
    }
}
