package com.peltavio.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.peltavio.adapter.NavigationAdapter;
import com.peltavio.bean.NavigationDrawerHeader;
import com.peltavio.customview.CircularImageView;
import com.peltavio.customview.TokenCompleteTextView;
import com.peltavio.database.PeltavioDataBaseAdapter;
import com.peltavio.myinterface.InterceptOfMainActivity;
import com.peltavio.myinterface.OnDailyRoutineChangeListener;
import com.peltavio.myinterface.OnFragmentBackClickListener;
import com.peltavio.receivers.ConnectionChangeReceiver;
import com.peltavio.receivers.UploadAttendanceReciever;
import com.peltavio.util.cache.PeltavioCache;
import com.peltavio.vInteractors.PeriodInteractor;
import com.peltavio.vPresenter.ClassSectionSubjectDetailsPresenter;
import com.peltavio.vPresenter.StudentDetailsPresenter;
import java.util.List;

public class MainActivity extends AppBaseActivity implements
        TokenCompleteTextView.TokenListener {

    private static final int MY_PERMISSIONS_REQUEST_READ_STORAGE = 1;
    public static final String PELTAVIO_FACEBOOK_PAGE_URL = "https://www.facebook.com/sampleschoolapp/";
    public static final String PELTAVIO_PLAY_STORE_URL = "https://play.google.com/store/apps/details?id=com.example.sampleschoolapp&hl=en";
    public static final String PELTAVIO_FB_PAGE_ID = "sampleschoolapp";
    /**
     * Feature switches are static, so they are shared by every instance in the process and go back
     * to false only when the process starts over; each starts off until set to true.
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

    public static boolean hasExpenseModule= false;

    /**
     * Static like the switches, so the value outlives this activity when it is recreated in the
     * same process.
     */
    public static int selectedFragmentId = 0;



    /**
     * Nullable fields must be null-checked before use, even where they start with a value.
     */
    @Nullable
    private InterceptOfMainActivity mInterceptOfMainActivity;
    private TextView mDisplayName, mEmailTV;
    private CircularImageView mDisplayPic;
    private View mUserView;
    @Nullable
    private NavigationAdapter mNavigationAdapter;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private LinearLayout mUserLayout;
    private ExpandableListView mDrawerList;
    private LayoutInflater mInflater;
    @Nullable
    private ActionBar mActionBar;
    @Nullable
    private List<NavigationDrawerHeader> mHeaders;
    private static final String TAG = "MainActivity";
    private FrameLayout flRootView;
    private MenuItem searchMenuItem;
    /**
     * Distinct codes 1 to 5; two sharing a value could not be told apart.
     */
    private int BALANCE_TOPUP = 1;
    private int CHECK_BALANCE = 2;
    private int RECHARGE_HISTORY = 3;
    private int RECHARGE_HISTORY_NEW = 4;
    private int TRANSACTION_DETAILS = 5;
    public boolean isBackPressedStatus = true;
    public boolean callFromNotif = false;
    private MenuItem sortMenuItem, notificationMenuItem;
    @Nullable
    private OnFragmentBackClickListener mBackListener;
    public static final String BACK_STACK_TAG = "backStackTag";
    /**
     * This activity, held through its base type, so only AppBaseActivity members are reachable
     * through it.
     */
    @NonNull
    private AppBaseActivity mMainActivity = this;
    private boolean drawerShown = false;
    @Nullable
    private Bundle mBundle = null;
    private StudentDetailsPresenter studentDetailsPresenter;
    @Nullable
    private PeltavioDataBaseAdapter mDataBaseAdapter = null;
    /**
     * Starts as an empty string, but is marked nullable, so readers must handle both null and "".
     */
    @Nullable
    private String mFragmentTag = "";
    @Nullable
    private String mLoggedInType = "";
    @Nullable
    private String mLoggedInID = "";
    /**
     * Key text must not change, or values stored under the old text are no longer found.
     */
    private static final String LOGGED_IN_USER_TYPE = "loggedInUserType";
    private static final String LOGGED_IN_USER_ID = "loggedInUserID";
    private static final String ANNOUNCE_COUNT = "announcementCount";
    private static final String EVENT_COUNT = "eventCount";
    private static final String DIARY_TITLE = "diaryTitle";
    private int mAnnouncementCount = 0;
    private int mEventCount = 0;
    /**
     * No initializer, so Java starts it at 0 like the two counts above.
     */
    private int mNotifCount;
    @Nullable
    private String mDiaryTitle = "";
    private PeriodInteractor periodInteractor;
    @Nullable
    private FragmentManager mFragmentManager = null;
    private ClassSectionSubjectDetailsPresenter classSectionSubjectDetailsPresenter;
    private SharedPreferences.Editor mobileNumberEditor;
    /**
     * Static, so it holds one MainActivity for the whole process, whichever was assigned last.
     */
    public static MainActivity mAct;

    public static final String CACHE_MESSAGE_COUNT_KEY="cache_message_count_key";
    @Nullable
    private List<Integer> mMessageCounts = null;

    private PeltavioCache mPeltavioCache;

    /**
     * Starts false, so the first back press is always seen as the first.
     */
    private boolean isBackPressedOnce = false;
    private ConnectionChangeReceiver mConnectionChangeReciver;
    private OnDailyRoutineChangeListener onDailyRoutineChangeListener;
    private UploadAttendanceReciever uploadAttendanceReciever;
    private boolean actionState;
    private String groupName;
    private Intent in;

}
