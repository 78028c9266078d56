package com.peltavio.activities;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.facebook.stetho.Stetho;
import com.peltavio.R;
import com.peltavio.adminApproval.FeedApproval.activities.UnapprovedFeedList;
import com.peltavio.api.ApiHandler;
import com.peltavio.bean.Feed;
import com.peltavio.bean.LoginData;
import com.peltavio.bean.ProfileDetails;
import com.peltavio.bean.User;
import com.peltavio.customview.TokenCompleteTextView;
import com.peltavio.database.PeltavioDataBaseAdapter;
import com.peltavio.feedback.Feedback;
import com.peltavio.myinterface.OnSearchUserListener;
import com.peltavio.myinterface.OnUserLogin;
import com.peltavio.receivers.NotificationReceiver;
import com.peltavio.util.AppInfoInPreference;
import com.peltavio.util.AppUtils;
import com.peltavio.util.cache.PeltavioCache;
import com.peltavio.vInteractorImplementor.PeriodInteractorImplementor;
import com.peltavio.vInteractors.PeriodInteractor;
import com.peltavio.vListener.PeriodListener;
import com.peltavio.vModel.Period;
import com.peltavio.vPresenter.ClassSectionSubjectDetailsPresenter;
import com.peltavio.vPresenter.StudentDetailsPresenter;
import com.peltavio.vPresenterImplementor.ClassSectionSubjectDetailsPresenterImplementor;
import com.peltavio.vPresenterImplementor.StudentDetailsPresenterImplementor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Home screen that routes notification intents, loads the feature flags from preferences, keeps
 * the local caches in step with the server and tracks the upload state of offline feeds.
 */
public class MainActivity extends AppBaseActivity implements TokenCompleteTextView.TokenListener {

    /**
     * Set to the newest instance in onCreate so presenters and other classes can reach the running
     * activity.
     */
    public static MainActivity mAct;
    /**
     * Feature flags default to false and are reloaded from their preference files on every
     * onCreate; a missing key leaves a feature off.
     */
    public static boolean hasAdminApproval = false;
    public static boolean hasMessageApproval = false;
    public static boolean hasAdvancedAttendance = false;
    public static boolean hasPeriods = false;
    public static boolean hasTrackBusFeature = false;
    public static boolean hasAttendanceFeature = false;
    public static boolean hasPayFeeFeature = false;
    public static boolean hasPlacementFeature = false;
    public static boolean hasHomeworkFeature = false;
    public static boolean hasMarksFeature = false;
    public static boolean hasStaffManagementFeature = false;
    public static boolean hasLibraryFeature = false;
    public static boolean hasRoutineFeature = false;
    public static boolean hasTeachingAssistance = false;
    public static boolean hasExpenseModule = false;

    private ClassSectionSubjectDetailsPresenter classSectionSubjectDetailsPresenter;
    private Intent in;
    private PeltavioCache mPeltavioCache;
    private StudentDetailsPresenter studentDetailsPresenter;

    @NonNull
    private AppBaseActivity mMainActivity = this;

    /**
     * True only while the screen was opened by a plain GCM notification, with none of the approval
     * or feedback extras.
     */
    public boolean callFromNotif = false;

    @Nullable
    private String mFragmentTag = "";

    @Nullable
    private String mLoggedInType = "";

    @Nullable
    private String mLoggedInID = "";

    private int mAnnouncementCount = 0;

    private int mEventCount = 0;

    @Nullable
    private String mDiaryTitle = "";

    @Nullable
    private FragmentManager mFragmentManager = null;

    private FrameLayout flRootView;

    /**
     * Reloads notification counts when a GCM broadcast arrives.
     */
    @NonNull
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The 100 ms delay defers the count reload to a later turn of the looper that created
            // this Handler.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadNotifCountsFromApi(null);
                }
            }, 100);
        }
    };


    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume; the matching unregister happens only in onDestroy.
        if (mMessageReceiver != null) {
            mMainActivity.registerReceiver(mMessageReceiver, new IntentFilter("gcm_listener"));
        }
        setupActionBar();
        // Any notification still in the tray is dismissed once the user is on this screen.
        NotificationManagerCompat.from(this).cancelAll();
        if (checkLogInSuccessful()) {
            processDataShareFromOtherApps();
            in = getIntent();
            // The plain notification case must exclude all three special extras, or a feedback or
            // approval push would open fragment 1 instead of its own screen.
            if (in != null && in.getBooleanExtra("GCM", false) && !in.getBooleanExtra("AdminFeedApproval", false) && !in.getBooleanExtra("isForFeedback", false) && !in.getBooleanExtra("isAdminMessageApproval", false)) {
                callFromNotif = true;
                selectFragmentScreen(1);
                // Clearing the intent stops the same notification from being routed again on the
                // next resume.
                setIntent(null);
            } else if (in != null && in.getBooleanExtra("GCM", false) && in.getBooleanExtra("isForFeedback", false)) {
                callFromNotif = false;
                Intent openFeedback = new Intent(this, Feedback.class);
                openFeedback.putExtra("feedbackData", getIntent().getExtras().getString("feedbackData"));
                startActivity(openFeedback);
                setIntent(null);
            } else if (getIntent() != null && getIntent().getBooleanExtra("GCM", false) && getIntent().getBooleanExtra("AdminFeedApproval", false)) {
                // The home screen is shown first so that leaving the approval list returns to it.
                showHomeScreen();
                callFromNotif = false;
                Intent intent = new Intent(getApplicationContext(), UnapprovedFeedList.class);
                startActivity(intent);
                setIntent(null);
            } else if (in != null && in.getBooleanExtra("GCM", false) && in.getBooleanExtra("isAdminMessageApproval", false)) {
                // A message approval push only has its intent cleared; no screen is opened for it.
                setIntent(null);
            }

        } else {
            // Without a valid login the saved profile and login details are wiped before sending
            // the user to LoginActivity.
            AppInfoInPreference.saveToPrefProfileDetailsObject(null, mMainActivity);
            AppInfoInPreference.saveToPrefLoginDetailsObject(null, mMainActivity);
            Toast.makeText(this, "Please login, and then share", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(mMainActivity.getBaseContext(), LoginActivity.class);
            startActivity(intent);
            finish();

        }
        checkAndPromptForUpdate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Marks offline feeds with a pending upload request as interrupted.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Feed> offlineFeeds;
                // The adapter is created only after a successful login, so without one there are
                // no feeds to walk.
                if (mDataBaseAdapter != null) {
                    offlineFeeds = mDataBaseAdapter.fetchOfflineFeedFromLocalDB();
                } else {
                    offlineFeeds = new ArrayList<>();
                }
                if (offlineFeeds != null && offlineFeeds.size() > 0) {
                    for (Feed feed : offlineFeeds) {
                        if (feed.getUploadRequestSent() == 1) {
                            feed.setUploadRequestSent(2);
                            updateOfflineFeedInDB(feed.getUniqueOfflineIdentification(), feed);
                        }
                    }
                }
            }
        }).start();
        try {
            if (mMessageReceiver != null) {
                // Exceptions are caught because the receiver may not be registered at this point.
                unregisterReceiver(mMessageReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    public FragmentManager getMainFragmentManager() {
        // Fetched once and then reused for every later call.
        if (mFragmentManager == null) {
            mFragmentManager = mMainActivity.getSupportFragmentManager();
        }
        return mFragmentManager;
    }

    @Nullable
    private PeltavioDataBaseAdapter mDataBaseAdapter = null;


    private PeriodInteractor periodInteractor;
    private SharedPreferences.Editor mobileNumberEditor;

    /**
     * call all users api and load all users to the local database
     */

    public void getAllUsersAndSaveInDB() {
        Log.d("SEARCH TESTING", "STARTED");
        ApiHandler mApiHandler = ApiHandler.getInstance(mMainActivity);
        Map<String, String> mPostItems = new HashMap<>();
        mPostItems.put("user_id", getUserId_2());
        mApiHandler.onLoadSearchUserList(mPostItems, new OnSearchUserListener() {
            @Override
            public void onLoadSearchUserResult(final List<User> mUsers) {
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        Log.d("SEARCH TESTING", "Completed");
                        // Clearing before saving means the table holds only the latest server
                        // list, with no duplicates.
                        clearSearchUsersFromDB();
                        saveSearchUsersToDataBase(mUsers);
                    }
                };
                new Handler(mMainActivity.getMainLooper()).post(r);
            }

            @Override
            public void onFailure() {
            }
        }, false);

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stetho is set up before any database work so that work can be inspected.
        Stetho.initializeWithDefaults(this);

        flRootView = (FrameLayout) findViewById(R.id.content_frame);
        in = getIntent();

        mAct = this;
        mPeltavioCache = PeltavioCache.getInstance(this); //cache initialized
        AppUtils.newSharedPreferences = this.getSharedPreferences(AppUtils.NEW_USER_PREFERENCES, Context.MODE_PRIVATE);
        final Handler handler = new Handler();
        // The full user download starts 1000 ms after onCreate so it does not compete with the
        // first screen setup.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getAllUsersAndSaveInDB();
            }
        }, 1000);
        // Each flag is read from its own preference file, and the file and key names must match
        // what promoteUsers writes.
        SharedPreferences mpref = getSharedPreferences("AdvancedAttendance", Context.MODE_PRIVATE);
        hasAdvancedAttendance = mpref.getBoolean("hasAdvancedAttendance", false);

        SharedPreferences payFeePreferences = getSharedPreferences("PayFee", Context.MODE_PRIVATE);
        hasPayFeeFeature = payFeePreferences.getBoolean("hasPayFeeFeature", false);

        SharedPreferences adminApprovalPreferences = getSharedPreferences("AdminApproval", Context.MODE_PRIVATE);
        hasAdminApproval = adminApprovalPreferences.getBoolean("hasAdminApprovalFeature", false);

        SharedPreferences trackBus = getSharedPreferences("TrackBus", Context.MODE_PRIVATE);
        hasTrackBusFeature = trackBus.getBoolean("hasTrackBusFeature", false);

        SharedPreferences attendancePreferences = getSharedPreferences("Attendance", Context.MODE_PRIVATE);
        hasAttendanceFeature = attendancePreferences.getBoolean("hasAttendanceFeature", false);

        SharedPreferences marksPreferences = getSharedPreferences("Marks", Context.MODE_PRIVATE);
        hasMarksFeature = marksPreferences.getBoolean("hasMarksFeature", false);

        SharedPreferences placementPreferences = getSharedPreferences("Placement", Context.MODE_PRIVATE);
        hasPlacementFeature = placementPreferences.getBoolean("hasPlacementFeature", false);

        SharedPreferences homeworkPreferences = getSharedPreferences("Homework", Context.MODE_PRIVATE);
        hasHomeworkFeature = homeworkPreferences.getBoolean("hasHomeworkFeature", false);

        SharedPreferences libraryPreferences = getSharedPreferences("Library", Context.MODE_PRIVATE);
        hasLibraryFeature = libraryPreferences.getBoolean("hasLibraryFeature", false);

        SharedPreferences routinePreferences = getSharedPreferences("Routine", Context.MODE_PRIVATE);
        hasRoutineFeature = routinePreferences.getBoolean("hasRoutineFeature", false);

        SharedPreferences teachingAssistance = getSharedPreferences("TeachingAssistance", Context.MODE_PRIVATE);
        hasTeachingAssistance = teachingAssistance.getBoolean("hasTeachingAssistance", false);

        SharedPreferences expenseModule = getSharedPreferences("Expense", Context.MODE_PRIVATE);
        hasExpenseModule = expenseModule.getBoolean("hasExpenseModule", false);

        SharedPreferences staffManagementPreferences = getSharedPreferences("StaffManagement", Context.MODE_PRIVATE);
        hasStaffManagementFeature = staffManagementPreferences.getBoolean("hasStaffManagementFeature", false);

        // Only a logged-in user gets the main layout and the data loads; otherwise the screen
        // shows a loader and closes itself.
        if (checkLogInSuccessful()) {
            setContentView(R.layout.peltavio_main_screen);

            setupActionBar();
            promoteUsers();
            initNavigationDrawer();
            populateNavigationDrawer();
            mDataBaseAdapter = new PeltavioDataBaseAdapter(mMainActivity.getBaseContext());
            gcmRegInit();
            initialize();


            updateMessageCountFromApi();


            /**
             * Runs this on the main looper.
             */
            Runnable mRunnable = new Runnable() {
                @Override
                public void run() {

                    studentDetailsPresenter = new StudentDetailsPresenterImplementor(mAct);
                    studentDetailsPresenter.getStudentDetails(MainActivity.this.getSchoolID());

                    classSectionSubjectDetailsPresenter = new ClassSectionSubjectDetailsPresenterImplementor(mAct);
                    classSectionSubjectDetailsPresenter.getClassSectionSubjectDetails(MainActivity.this.getSchoolID(),
                            MainActivity.getUserId_2(), MainActivity.this.getAcademicYearId());

                    periodInteractor = new PeriodInteractorImplementor();
                    periodInteractor.getPeriods(new PeriodListener() {
                        @Override
                        public void getPeriodError() {

                            Log.d("DEVTAG", "Error");
                        }

                        @Override
                        public void getPeriodSuccess(@NonNull List<Period> serverResponse) {

                            // Clearing first keeps the period table equal to the latest server
                            // response.
                            mDataBaseAdapter.clearPeriods();
                            mDataBaseAdapter.insertPeriods(serverResponse);
                            /**
                             * displaying WIDGET Advanced Attendace on basis of period
                             * is only displayed when we have some data in Period Table.
                             */
                            hasPeriods = serverResponse.size() > 0 && !hasAdvancedAttendance;
                        }
                    }, MainActivity.this.getSchoolID(), MainActivity.this.getProfileDetails().getCurrentAcademicYear());
                }
            };
            new Handler(getMainLooper()).post(mRunnable);

            /**
             * displaying WIDGET Advanced Attendance on basis of period
             * is only displayed when we have some data in Period Table.
             */
            hasPeriods = mDataBaseAdapter != null && mDataBaseAdapter.fetchPeriods() != null &&
                    mDataBaseAdapter.fetchPeriods().size() > 0 && !hasAdvancedAttendance;

            populateUserView(getProfileDetails()); //Update view with selected user.

            // Check if app woke from destroyed mode.
            if (savedInstanceState != null) {
                mAnnouncementCount = savedInstanceState.getInt("announcementCount");
                mEventCount = savedInstanceState.getInt("eventCount");
                mFragmentTag = savedInstanceState.getString("backStackTag");
                mLoggedInType = savedInstanceState.getString("loggedInUserType");
                mDiaryTitle = savedInstanceState.getString("diaryTitle");
                mLoggedInID = savedInstanceState.getString("loggedInUserID");
            }

            if (getIntent() != null) {
                String status = getIntent().getStringExtra("offline_login");

                // A login done offline is synced with the server using the stored user name and
                // password.
                if (AppUtils.stringNotEmpty(status) && "offline_login".equals(status)) {
                    syncLoginProfileInformation(getProfileDetails().getUserName(), getProfileDetails().getPassword());
                }
            }


            LoginData loginData = AppInfoInPreference.getFromPrefLoginDetailsObject(mMainActivity);
            loginData.setSchoolId(getProfileDetails().getSchoolID());
            // Message "1" marks a successful login (promoteUsers saves the same value), and only
            // then is the device information uploaded.
            if (loginData != null && "1".equals(loginData.getMessage())) {
                uploadDeviceInformationOnServer(loginData);
            }

            SharedPreferences mobileNumberPreference = getSharedPreferences("ProvideMobileNumber", Context.MODE_PRIVATE);
            mobileNumberEditor = mobileNumberPreference.edit();

            // A profile with no mobile number gets the number prompt, and the rate prompt is
            // skipped on that launch.
            if (getProfileDetails() != null && !AppUtils.stringNotEmpty(getProfileDetails().getMobileNumber())) {
                showMobileNumberUpdateDialog();
            } else {
                SharedPreferences rateAppPreferences = getSharedPreferences("RateApp", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = rateAppPreferences.edit();
                if (!rateAppPreferences.getBoolean("isAppRated", false)) {
                    int count = rateAppPreferences.getInt("rateAppCounter", 0);

                    // The counter starts at 0 and rises once per launch, so the rate dialog first
                    // appears on the tenth launch that reaches this branch. It is not raised again
                    // once it reaches 9.
                    if (count >= 9) {
                        showDialogToRateApp(rateAppPreferences, editor);

                    } else {
                        count++;
                        editor.putInt("rateAppCounter", count);
                        editor.apply();
                    }
                }
            }
        } else {

            AppInfoInPreference.saveToPrefProfileDetailsObject(null, mMainActivity);
            AppInfoInPreference.saveToPrefLoginDetailsObject(null, mMainActivity);
            // The loader stays up for 5000 ms, then the activity finishes.
            mMainActivity.showLoaderWithText(getString(R.string.login_to_peltavio_txt));

            Runnable r = new Runnable() {
                @Override
                public void run() {

                    mMainActivity.cancelLoaderWithText();
                    mMainActivity.finish();

                }
            };
            new Handler().postDelayed(r, 5000);

        }

        final NotificationReceiver receiver = new NotificationReceiver();
        // The alarm is set whether or not the user is logged in.
        receiver.setAlarm(this);
        //Running this thread to step back the upload request state of offline feeds once app is started again.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Feed> offlineFeeds = null;
                // Null when not logged in, and then an empty list is walked.
                if (mDataBaseAdapter != null) {
                    offlineFeeds = mDataBaseAdapter.fetchOfflineFeedFromLocalDB();
                } else {
                    offlineFeeds = new ArrayList<>();
                }
                if (offlineFeeds != null && offlineFeeds.size() > 0) {
                    for (Feed feed : offlineFeeds) {
                        if (feed.getUploadRequestSent() > 0) {
                            feed.setUploadRequestSent(feed.getUploadRequestSent() - 1);
                        }
                        updateOfflineFeedInDB(feed.getUniqueOfflineIdentification(), feed);
                    }
                }
            }
        }).start();

    }


    /**
     * Requests promotion data for the current user and refreshes the stored
     * feature flags, login details and locally cached data.
     */
    private void promoteUsers() {
        ApiHandler mApiHandler = ApiHandler.getInstance(this);
        if (mApiHandler != null) {
            Map<String, String> mPostItems = new HashMap<>();
            mPostItems.put("userId", getUserId_2());
            mPostItems.put("academicYearId", mAct.getProfileDetails().getCurrentAcademicYear());
            mApiHandler.onPromotion(mPostItems, false, new OnUserLogin() {
                @Override
                public void onSuccess(@NonNull final ProfileDetails mUserLoginProfileDetail) {
                    // The callback may arrive off the main thread; this work touches the UI and
                    // database, so it is posted to the main looper.
                    Runnable r = new Runnable() {
                        @Override
                        public void run() {

                            // The in-memory static flag values are persisted so the next onCreate
                            // reads them back.
                            SharedPreferences mPref = getSharedPreferences("AdvancedAttendance", Context.MODE_PRIVATE);
                            mPref.edit().putBoolean("hasAdvancedAttendance", hasAdvancedAttendance).apply();

                            SharedPreferences mPrefAdminApproval = getSharedPreferences("AdminApproval", Context.MODE_PRIVATE);
                            mPrefAdminApproval.edit().putBoolean("hasAdminApprovalFeature", hasAdminApproval).apply();

                            SharedPreferences mPrefMessageApproval = getSharedPreferences("MessageApproval", Context.MODE_PRIVATE);
                            mPrefMessageApproval.edit().putBoolean("hasAdminApprovalFeature", hasMessageApproval).apply();

                            SharedPreferences mPrefFees = getSharedPreferences("PayFee", Context.MODE_PRIVATE);
                            mPrefFees.edit().putBoolean("hasPayFeeFeature", hasPayFeeFeature).apply();

                            mPref.edit().putBoolean("hasTrackBusFeature", hasTrackBusFeature).apply();

                            mPref.edit().putBoolean("hasAttendanceFeature", hasAttendanceFeature).apply();

                            mPref.edit().putBoolean("hasMarksFeature", hasMarksFeature).apply();

                            mPref.edit().putBoolean("hasPlacementFeature", hasPlacementFeature).apply();

                            mPref.edit().putBoolean("hasHomeworkFeature", hasHomeworkFeature).apply();

                            SharedPreferences mPrefLibrary = getSharedPreferences("Library", Context.MODE_PRIVATE);
                            mPrefLibrary.edit().putBoolean("hasLibraryFeature", hasLibraryFeature).apply();

                            SharedPreferences mPrefRoutine = getSharedPreferences("Routine", Context.MODE_PRIVATE);
                            mPrefRoutine.edit().putBoolean("hasRoutineFeature", hasRoutineFeature).apply();

                            LoginData mLoginData = new LoginData();
                            // Message "1" is the value onCreate checks before uploading device
                            // information.
                            mLoginData.setMessage("1");
                            mLoginData.setLoggedInStatus(true);
                            mLoginData.setUserName(mUserLoginProfileDetail.getUserName());
                            mLoginData.setPassWord(mUserLoginProfileDetail.getPassword());
                            mLoginData.setUserID(mUserLoginProfileDetail.getProfileID());
                            mLoginData.setUserTypeID(mUserLoginProfileDetail.getProfileType());

                            // The new profile must be saved before the reloads below, which read
                            // school, user and academic year from it.
                            AppInfoInPreference.saveToPrefProfileDetailsObject(mUserLoginProfileDetail, getApplicationContext());
                            AppInfoInPreference.saveToPrefLoginDetailsObject(mLoginData, getApplicationContext());

                            getAllUsersAndSaveInDB();
                            // The stored feeds, offline attendance, periods and class data are
                            // cleared so nothing cached under the earlier profile is kept.
                            clearFeedFromDB();
                            mDataBaseAdapter.clearOfflineFeedTable();
                            mDataBaseAdapter.clearStudentDetailsOfflineAttendance();
                            mDataBaseAdapter.clearPeriods();
                            mDataBaseAdapter.clearClassSubjectSectionAttendance();
                            mDataBaseAdapter.clearOfflineAttendance();

                            classSectionSubjectDetailsPresenter = new ClassSectionSubjectDetailsPresenterImplementor(MainActivity.this);
                            classSectionSubjectDetailsPresenter.getClassSectionSubjectDetails(MainActivity.this.getSchoolID(),
                                    MainActivity.getUserId_2(), MainActivity.this.getAcademicYearId());

                            studentDetailsPresenter = new StudentDetailsPresenterImplementor(mAct);
                            studentDetailsPresenter.getStudentDetails(MainActivity.this.getSchoolID());
                            periodInteractor = new PeriodInteractorImplementor();
                            periodInteractor.getPeriods(new PeriodListener() {
                                @Override
                                public void getPeriodError() {
                                }

                                @Override
                                public void getPeriodSuccess(@NonNull List<Period> serverResponse) {

                                    // Clearing first keeps the period table equal to the latest
                                    // server response.
                                    mDataBaseAdapter.clearPeriods();
                                    mDataBaseAdapter.insertPeriods(serverResponse);
                                    /**
                                     * displaying WIDGET Advanced Attendace on basis of period
                                     * is only displayed when we have some data in Period Table.
                                     */
                                    hasPeriods = serverResponse.size() > 0 && !hasAdvancedAttendance;
                                }
                            }, MainActivity.this.getSchoolID(), MainActivity.this.getProfileDetails().getCurrentAcademicYear());

                            // Once everything is reloaded, the first fragment is shown again.
                            selectFragmentScreen(0);

                        }
                    };
                    new Handler(getMainLooper()).post(r);

                }

                @Override
                public void onFailure(String status) {
                    AppInfoInPreference.saveToPrefProfileDetailsObject(null, getApplicationContext());
                    AppInfoInPreference.saveToPrefLoginDetailsObject(null, getApplicationContext());
                    alertShort(status);
                }
            });
        }
    }

}
