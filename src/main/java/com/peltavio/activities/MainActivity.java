/*
 * Hosts the signed-in screens of the app. onCreate and onResume check the stored login and
 * profile, load per-feature boolean flags from separate preference files into static fields, and
 * build an expandable navigation drawer from those flags and the user's privilege list. Drawer
 * clicks, menu actions and the public show helpers put their arguments in the shared mBundle field
 * and then call selectFragmentScreen, which maps an integer id to a fragment and a tag and commits
 * it into content_frame with a back stack entry. The class also routes content shared from other
 * apps to FeedPostActivity, wraps PeltavioDataBaseAdapter calls, registers the device for push
 * messages and refreshes message and notification counts.
 */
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
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;
import com.peltavio.App;
import com.peltavio.R;
import com.peltavio.adapter.FeedAdapter;
import com.peltavio.adminApproval.FeedApproval.activities.UnapprovedFeedList;
import com.peltavio.adminApproval.MessageApproval.activities.UnapprovedMessageListing;
import com.peltavio.bean.LoginData;
import com.peltavio.bean.NavigationDrawerItem;
import com.peltavio.birthdays.DisplayBirthdaysActivity;
import com.peltavio.expense.ExpenseModuleActivity;
import com.peltavio.feesModule.activities.TabHostActivity;
import com.peltavio.galleryModule.PhotoGallery;
import com.peltavio.library.activities.AddBookActivity;
import com.peltavio.myinterface.OnPeltavioFeedChangeListener;
import com.peltavio.referschool.ReferYourSchoolActivity;
import com.peltavio.staffManagement.StaffManagementActivity;
import com.peltavio.marks.TestHeadsActivity;
import com.peltavio.teachingassistant.activities.TeachingAssistantSelectionActivity;
import com.peltavio.timetable.NewTimeTableActivity;
import com.peltavio.timetable.TimeTableVersionSelectionActivity;
import com.peltavio.trakkerz.notifications.notificationWithHeader.ViewNotificationActivity;
import com.peltavio.util.AppInfoInPreference;
import com.peltavio.util.AppUtils;
import java.util.ArrayList;
import android.content.IntentFilter;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;
import com.facebook.stetho.Stetho;
import com.peltavio.api.ApiHandler;
import com.peltavio.bean.Feed;
import com.peltavio.bean.ProfileDetails;
import com.peltavio.bean.User;
import com.peltavio.feedback.Feedback;
import com.peltavio.myinterface.OnSearchUserListener;
import com.peltavio.myinterface.OnUserLogin;
import com.peltavio.receivers.NotificationReceiver;
import com.peltavio.vInteractorImplementor.PeriodInteractorImplementor;
import com.peltavio.vListener.PeriodListener;
import com.peltavio.vModel.Period;
import com.peltavio.vPresenterImplementor.ClassSectionSubjectDetailsPresenterImplementor;
import com.peltavio.vPresenterImplementor.StudentDetailsPresenterImplementor;
import java.util.HashMap;
import java.util.Map;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.support.annotation.RequiresApi;
import com.squareup.picasso.Picasso;
import com.peltavio.bean.Privilege;
import com.peltavio.util.Utils;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Calendar;
import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.PopupMenu;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.Menu;
import android.widget.ImageView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.peltavio.fragments.DialogDiaryList;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import com.peltavio.alumni.AlumniFragment;
import com.peltavio.fragments.Account_List;
import com.peltavio.fragments.Add_Account;
import com.peltavio.fragments.AttendanceForStudentParent;
import com.peltavio.fragments.AttendanceSection;
import com.peltavio.fragments.Attendance_Report_Student_List;
import com.peltavio.fragments.CompetitionsFragment;
import com.peltavio.fragments.DailySheet_Add;
import com.peltavio.fragments.DailySheet_All_Report;
import com.peltavio.fragments.DailySheet_Edit;
import com.peltavio.fragments.DailySheet_Entries;
import com.peltavio.fragments.DailySheet_Report_ByDateRange;
import com.peltavio.fragments.DailySheet_Report_Category;
import com.peltavio.fragments.DailySheet_Report_Parent;
import com.peltavio.fragments.DailySheet_Report_QuestionAnswer;
import com.peltavio.fragments.DailySheet_Report_Student_List;
import com.peltavio.fragments.DailySheet_Student_List;
import com.peltavio.fragments.DailySheet_Tab_Section;
import com.peltavio.fragments.DiaryCreate_Class_Seaction_Search;
import com.peltavio.fragments.DiaryCreate_Others_Add;
import com.peltavio.fragments.DiaryCreate_Select_Members;
import com.peltavio.fragments.DiaryCreate_Step_One;
import com.peltavio.fragments.DiaryCreate_Student_Parent_Add;
import com.peltavio.fragments.DiaryCreate_Subject_Search;
import com.peltavio.fragments.DiaryCreate_Teacher_Add;
import com.peltavio.fragments.Diary_Listing;
import com.peltavio.fragments.FeedByAnnouncements;
import com.peltavio.fragments.FeedByDate;
import com.peltavio.fragments.FeedByDiary;
import com.peltavio.fragments.FeedByDocs;
import com.peltavio.fragments.FeedByEvents;
import com.peltavio.fragments.FeedByHomework;
import com.peltavio.fragments.FeedByPhoto;
import com.peltavio.fragments.FeedByPlacement;
import com.peltavio.fragments.FeedByPoll;
import com.peltavio.fragments.FeedByVideo;
import com.peltavio.fragments.Feed_Comments;
import com.peltavio.fragments.Feed_Favorites;
import com.peltavio.fragments.Feed_HomeScreen;
import com.peltavio.fragments.Feed_Like;
import com.peltavio.fragments.Feed_Photo_FullScreen;
import com.peltavio.fragments.Feed_Single_View;
import com.peltavio.fragments.MessageInboxDetails;
import com.peltavio.fragments.MessageInboxList;
import com.peltavio.fragments.MessageSentList;
import com.peltavio.fragments.Message_Compose;
import com.peltavio.fragments.Message_Custom_Compose;
import com.peltavio.fragments.Message_Draft_List;
import com.peltavio.fragments.Message_Favorite_Details;
import com.peltavio.fragments.Message_Favourite_List;
import com.peltavio.fragments.Message_Sentmail_Details;
import com.peltavio.fragments.Message_Trash_Details;
import com.peltavio.fragments.Message_Trash_List;
import com.peltavio.fragments.NotificationScreen;
import com.peltavio.fragments.OnLine_Test;
import com.peltavio.fragments.Online_Detailed_Result;
import com.peltavio.fragments.Online_Question_Type;
import com.peltavio.fragments.Online_Test_Info;
import com.peltavio.fragments.Online_Test_Result_Filter;
import com.peltavio.fragments.Online_Test_Result_Filter_Student_Parent;
import com.peltavio.fragments.Online_Test_Result_Listing_ParentOrStudent;
import com.peltavio.fragments.Online_Test_Result_Listing_Teacher;
import com.peltavio.fragments.OthersProfileFragment;
import com.peltavio.fragments.Search_Profile;
import com.peltavio.fragments.ShowAbsenteeFragment;
import com.peltavio.fragments.SmsBalanceTopupFragment;
import com.peltavio.fragments.StaticHtmlAboutUs;
import com.peltavio.fragments.StaticHtmlContactUs;
import com.peltavio.fragments.StaticHtmlFAQ;
import com.peltavio.fragments.StaticHtmlPrivacyPolicy;
import com.peltavio.fragments.StudentAttendanceReportPieChart;
import com.peltavio.fragments.TakeAdvanceAttendance;
import com.peltavio.fragments.TakeAttendance;
import com.peltavio.fragments.TimeTable_Fragment_For_Student;
import com.peltavio.fragments.TimeTable_Fragment_For_Teacher;
import com.peltavio.fragments.TimeTable_Section;
import com.peltavio.fragments.UserProfileFragment;
import com.peltavio.fragments.Peltavio_Exam_Creation_Step_One;
import com.peltavio.fragments.Peltavio_Exam_Creation_Step_Two;
import com.peltavio.fragments.View_App_Permission;
import com.peltavio.fragments.View_Members_From_Group;
import com.peltavio.normalAttendanceAbsentee.fragments.AbsentStudentListingFragment;
import android.support.v4.view.GravityCompat;
import android.view.WindowManager;
import com.peltavio.api.ApiCallLegacy;
import com.peltavio.api.JSONParser;
import com.peltavio.bean.AdvanceAttendanceInfo;
import com.peltavio.bean.AttendanceInfo;
import com.peltavio.bean.AttendanceReport;
import com.peltavio.bean.DailyRoutine;
import com.peltavio.bean.DraftMessage;
import com.peltavio.bean.Group;
import com.peltavio.bean.Message;
import com.peltavio.bean.OnlineTestResult;
import com.peltavio.bean.OnlineTestSetting;
import com.peltavio.bean.Question;
import com.peltavio.bean.Student;
import com.peltavio.bean.Teacher;
import java.io.Serializable;
import com.peltavio.myinterface.OnNotificationLoad;
import com.peltavio.myinterface.OnNotificationReceived;
import android.content.ActivityNotFoundException;
import android.os.Vibrator;
import android.provider.Settings;
import com.peltavio.api.JSONParserV1;
import com.peltavio.feesModule.models.DueFeesDetails.response.core.AdminDueListResponseDetails;
import com.peltavio.gcm.GCMRegistrationHandler;
import com.peltavio.myinterface.CommonStatusListener;
import com.peltavio.vServer.PeltavioTrakkerzRestClient;
import java.io.File;
import java.util.Arrays;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import com.peltavio.adminApproval.MessageApproval.models.DefaultResponse;
import com.peltavio.vServer.PeltavioRestClient;

public class MainActivity extends AppBaseActivity implements
        TokenCompleteTextView.TokenListener {

    /**
     * Value 1 is the only request code that onRequestPermissionsResult handles; a new permission
     * request needs its own code and its own case there.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_STORAGE = 1;
    public static final String PELTAVIO_FACEBOOK_PAGE_URL = "https://www.facebook.com/sampleschoolapp/";
    public static final String PELTAVIO_PLAY_STORE_URL = "https://play.google.com/store/apps/details?id=com.example.sampleschoolapp&hl=en";
    public static final String PELTAVIO_FB_PAGE_ID = "sampleschoolapp";
    /**
     * Feature switches are static, so other classes can read them without holding this activity.
     * Each starts false and becomes true only when onCreate, populateNavigationDrawer or
     * showFeedSortPopup reads a stored true from its preference file; promoteUsers writes the
     * current in-memory values back after a successful promotion call.
     */
    public static boolean hasAdminApproval = false;
    /**
     * Read only in populateNavigationDrawer, from the "MessageApproval" file; onCreate does not
     * load it. It gates the pending messages drawer item for type "3" and the unapproved message
     * cleanup in logoutUser.
     */
    public static boolean hasMessageApproval = false;

    /**
     * When true, hasPeriods is forced to false everywhere it is computed, so the period-based
     * attendance option and this setting are never both on.
     */
    public static boolean hasAdvancedAttendance = false;

    /**
     * Recomputed in onCreate from the stored period table and again whenever a period download
     * succeeds: true only when at least one period exists and hasAdvancedAttendance is false.
     * Example: three stored periods with advanced attendance off gives true; the same three
     * periods with advanced attendance on gives false.
     */
    public static boolean hasPeriods = false;

    /**
     * Gates canViewBusTracking, which decides both the bus tracking entry and the alumni entry of
     * the reports group.
     */
    public static boolean hasTrackBusFeature = false;

    public static boolean hasAttendanceFeature = false;

    /**
     * Gates canViewPayFees; while false the pay fees entry is left out for every user type, type
     * "3" included.
     */
    public static boolean hasPayFeeFeature = false;

    /**
     * Adds the placement posting entry in the reports group, the placements list in the feed group
     * and the placement option of the sort popup.
     */
    public static boolean hasPlacementFeature = false;

    /**
     * Adds the homework posting entry, the homework list and the homework option of the sort
     * popup; showFeedSortPopup rereads it from preferences each time the popup opens.
     */
    public static boolean hasHomeworkFeature = false;

    /**
     * Controls the marks or test heads entry in the reports group and the "Mark Sheet" branch of
     * the drawer callback.
     */
    public static boolean hasMarksFeature = false;

    public static boolean hasStaffManagementFeature = false;

    /**
     * Adds the library entry for type "7" and is one of the conditions that creates the feed group
     * at all.
     */
    public static boolean hasLibraryFeature = false;

    /**
     * When true the reports group gains the time table entry, plus the class time table entry for
     * every type except "6".
     */
    public static boolean hasRoutineFeature = false;

    /**
     * Adds the teaching assistant entry to the feed group for types "3" and "4".
     */
    public static boolean hasTeachingAssistance = false;

    /**
     * Adds the expense entry to the feed group for type "3".
     */
    public static boolean hasExpenseModule= false;

    /**
     * Id of the last screen requested through selectFragmentScreen, assigned before its switch
     * runs. onCreateOptionsMenu hides sort, notification and search unless it equals
     * HOME_SCREEN_FRAGMENT. Being static, the value outlives a destroyed activity in the same
     * process, so a recreated activity starts with the previous screen's id until a screen is
     * selected again.
     */
    public static int selectedFragmentId = FragmentTags.HOME_SCREEN_FRAGMENT;



    /**
     * Optional observer told about user interactions through onInteraction; while null,
     * interactions are not forwarded anywhere.
     */
    @Nullable
    private InterceptOfMainActivity mInterceptOfMainActivity;
    /**
     * Views of the drawer header, created in initNavigationDrawer and filled by populateUserView;
     * populateUserView needs initNavigationDrawer to have run first or these are still null when
     * its posted step runs.
     */
    private TextView mDisplayName, mEmailTV;
    private CircularImageView mDisplayPic;
    private View mUserView;
    @Nullable
    private NavigationAdapter mNavigationAdapter;
    private DrawerLayout mDrawerLayout;
    /**
     * Links the drawer to the action bar; its open and close callbacks keep drawerShown in step,
     * rebuild the menu and refresh message counts on open.
     */
    private ActionBarDrawerToggle mDrawerToggle;
    private LinearLayout mUserLayout;
    /**
     * Expandable list inside the drawer; populateNavigationDrawer attaches the header view, the
     * adapter and the listener that keeps one group expanded.
     */
    private ExpandableListView mDrawerList;
    private LayoutInflater mInflater;
    @Nullable
    private ActionBar mActionBar;
    /**
     * Drawer groups in display order, rebuilt by populateNavigationDrawer. loadNotifCountsFromApi
     * and updateMessageCountAdapter find groups by their type string ("quicklinks", "message") and
     * items by item type, so renaming a type string stops the matching counts from updating.
     */
    @Nullable
    private List<NavigationDrawerHeader> mHeaders;
    private static final String TAG = "MainActivity";
    private FrameLayout flRootView;
    private MenuItem searchMenuItem;
    /**
     * Mode codes 1 to 5 passed to the SmsBalanceTopupFragment constructor; each SMS drawer entry
     * maps to one of them in selectFragmentScreen.
     */
    private int BALANCE_TOPUP = 1;
    private int CHECK_BALANCE = 2;
    private int RECHARGE_HISTORY = 3;
    private int RECHARGE_HISTORY_NEW = 4;
    private int TRANSACTION_DETAILS = 5;
    /**
     * onBackPressed pops a screen only while this is true and no back listener or notification
     * return applies; showHomeScreen sets it back to true.
     */
    public boolean isBackPressedStatus = true;
    /**
     * Set when a push message opened the notification screen; the next back press clears it and
     * goes to the home screen instead of popping one entry.
     */
    public boolean callFromNotif = false;
    private MenuItem sortMenuItem, notificationMenuItem;
    /**
     * When set, onBackPressed hands the current tag to this listener and leaves the back stack
     * alone. showHomeScreen clears it.
     */
    @Nullable
    private OnFragmentBackClickListener mBackListener;
    public static final String BACK_STACK_TAG = "backStackTag";
    /**
     * This activity typed as AppBaseActivity, used for context and base-class helpers such as
     * alerts and loaders inside anonymous classes.
     */
    @NonNull
    private AppBaseActivity mMainActivity = this;
    /**
     * Drawer state tracked by hand: the toggle callbacks, showHideNavigationDrawer and
     * closeNavigationDrawer update it, and closeNavigationDrawer closes the drawer only while it
     * is true.
     */
    private boolean drawerShown = false;
    @Nullable
    private Bundle mBundle = null;
    /**
     * Created on the main looper after onCreate and again after a successful promotion; it
     * requests student details for the current school.
     */
    private StudentDetailsPresenter studentDetailsPresenter;
    /**
     * Created in onCreate after the login check passes, or on demand by the account helpers. The
     * other database helpers test it for null and do nothing while it is missing.
     */
    @Nullable
    private PeltavioDataBaseAdapter mDataBaseAdapter = null;
    /**
     * Tag of the screen last chosen in selectFragmentScreen. It names both the fragment and its
     * back stack entry, so getActiveFragmentName and setUpActionBarTitle compare against these
     * exact strings. It is saved and restored with instance state.
     */
    @Nullable
    private String mFragmentTag = "";
    /**
     * User type of the signed-in profile, refreshed by checkLogInSuccessful and
     * populateNavigationDrawer. Drawer routing, time table choice and canCreateDiary compare it
     * with type strings such as "3" or "6".
     */
    @Nullable
    private String mLoggedInType = "";
    /**
     * Signed-in user id; most can methods grant nothing unless the stored profile id equals this
     * value, and notification counts, message counts and device registration are keyed on it.
     */
    @Nullable
    private String mLoggedInID = "";
    /**
     * Instance-state keys; onSaveInstanceState, onRestoreInstanceState and onCreate use string
     * literals with the same text, so renaming a constant means changing those literals too.
     */
    private static final String LOGGED_IN_USER_TYPE = "loggedInUserType";
    private static final String LOGGED_IN_USER_ID = "loggedInUserID";
    private static final String ANNOUNCE_COUNT = "announcementCount";
    private static final String EVENT_COUNT = "eventCount";
    private static final String DIARY_TITLE = "diaryTitle";
    /**
     * Announcement and event counts kept across recreation. They are passed to getDrawerItem,
     * which stores 0 in the item regardless; the shown values arrive later through
     * loadNotifCountsFromApi.
     */
    private int mAnnouncementCount = 0;
    private int mEventCount = 0;
    /**
     * Badge value for the notification bell: set by setNotificationCount and read in
     * onCreateOptionsMenu after the menu is invalidated.
     */
    private int mNotifCount;
    @Nullable
    private String mDiaryTitle = "";
    /**
     * Period loader rebuilt in onCreate's posted step and after promotion; its success callback
     * replaces the stored periods.
     */
    private PeriodInteractor periodInteractor;
    @Nullable
    private FragmentManager mFragmentManager = null;
    /**
     * Requests class, section and subject details for the school, the signed-in user and the
     * current academic year.
     */
    private ClassSectionSubjectDetailsPresenter classSectionSubjectDetailsPresenter;
    /**
     * Editor on the "ProvideMobileNumber" file, created in onCreate only after login passes; the
     * mobile number dialog uses it to record that a number was provided.
     */
    private SharedPreferences.Editor mobileNumberEditor;
    /**
     * Most recently created instance, set at the top of onCreate. Static helpers such as
     * getUserId_2 and grantReadPermission read through it, so they need onCreate to have run
     * first.
     */
    public static MainActivity mAct;

    /**
     * Cache key for the five message counters; updateMessageCountFromApi uses a literal with the
     * same text.
     */
    public static final String CACHE_MESSAGE_COUNT_KEY="cache_message_count_key";
    @Nullable
    private List<Integer> mMessageCounts = null;

    /**
     * Cache holding the message counters for offline use; logoutUser clears it without a null
     * check.
     */
    private PeltavioCache mPeltavioCache;

    /**
     * Double back to exit: the first back press at the bottom of the stack sets it and starts a
     * timer that clears it; a second press while it is still true finishes the activity.
     */
    private boolean isBackPressedOnce = false;
    /**
     * Connection receiver whose listener is detached after offline attendance uploads
     * successfully.
     */
    private ConnectionChangeReceiver mConnectionChangeReciver;
    /**
     * Single listener told when a daily sheet is edited; setOnDailyRoutineChangeListener replaces
     * it.
     */
    private OnDailyRoutineChangeListener onDailyRoutineChangeListener;
    /**
     * Receiver created by initConnectionListener; its connect callback triggers the offline
     * attendance upload.
     */
    private UploadAttendanceReciever uploadAttendanceReciever;
    /**
     * Set by showCreateGroupFragment: true titles the diary form "Edit Diary", false uses the add
     * diary string.
     */
    private boolean actionState;
    /**
     * Group name shown as the members screen title; set by viewMembersFromGroup.
     */
    private String groupName;
    /**
     * Intent last read by onCreate, onResume or initialize.
     */
    private Intent in;

    /**
     * Reads the stored login through mAct rather than an instance, so it works from static callers
     * once onCreate has set mAct. The id comes back only when the stored message equals "1"; a
     * missing login or any other message gives "", and checkLogInSuccessful then fails.
     */
    public static String getUserId_2() {
        String userID = "";
        LoginData loginData = AppInfoInPreference.getFromPrefLoginDetailsObject(mAct);
        if (null != loginData && "1".equals(loginData.getMessage())) {
            userID = loginData.getUserID();
        }
        return userID;
    }

    /**
     * Three outcomes: already granted sets both storage flags true at once; not granted with no
     * rationale pending sends the system request, whose answer sets the flags in
     * onRequestPermissionsResult; not granted with a rationale pending does nothing, leaving the
     * flags as they were.
     */
    public static void grantReadPermission() {
        if (ContextCompat.checkSelfPermission(mAct, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Request only when no rationale needs to be shown
            if (!ActivityCompat.shouldShowRequestPermissionRationale(mAct, android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
                // The request code identifies this request when the permission result is delivered
                // back to the activity.
                ActivityCompat.requestPermissions(mAct, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_READ_STORAGE);
            }
        } else {
            // Both flags are kept in step because feed attachments read one and other utilities
            // read the other.
            AppUtils.storagePermission = true;
            FeedAdapter.filestoragePermission = true;
        }
    }

    /**
     * Stores the counts, current tag, user type, user id and diary title so a recreated activity
     * can restore them.
     */
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putInt("announcementCount", mAnnouncementCount);
        outState.putInt("eventCount", mEventCount);
        outState.putString("backStackTag", mFragmentTag);
        outState.putString("loggedInUserType", mLoggedInType);
        outState.putString("diaryTitle", mDiaryTitle);
        outState.putString("loggedInUserID", mLoggedInID);
        super.onSaveInstanceState(outState);
    }

    /**
     * Runs after onCreate and restores the same six values; onCreate also reads them when
     * savedInstanceState is not null, so both readers must stay in step with onSaveInstanceState.
     */
    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mAnnouncementCount = savedInstanceState.getInt("announcementCount");
        mEventCount = savedInstanceState.getInt("eventCount");
        mFragmentTag = savedInstanceState.getString("backStackTag");
        mLoggedInType = savedInstanceState.getString("loggedInUserType");
        mDiaryTitle = savedInstanceState.getString("diaryTitle");
        mLoggedInID = savedInstanceState.getString("loggedInUserID");
    }

    @Nullable
    final NavigationAdapter.NavigationCallBack mNavigationCallBack = new NavigationAdapter.NavigationCallBack() {

        @Override
        public void onHeaderItemClick(NavigationDrawerHeader headerItem) {
        }

        @Override
        public void onChildItemClick(@Nullable NavigationDrawerItem childItem) {

            // A null child means nothing was hit; the drawer stays open and nothing opens.
            if (null != childItem) {
                // The close is posted, so it runs after the screen switch below has been
                // requested.
                closeNavigationDrawer();

                String listItemTitle = childItem.getItemTitle();

                // The add diary entry is already limited by type, but the permission is checked
                // again here because canCreateDiary also looks at a privilege entry for types
                // other than "3".
                if (listItemTitle.equals(mMainActivity.getString(R.string.add_diary))) {
                    if (canCreateDiary()) {
                        showCreateGroupFragment(null, false);
                    } else {
                        Toast.makeText(mMainActivity,"You don't have permission to create diary",Toast.LENGTH_SHORT).show();
                    }

                } else if (listItemTitle.equals(mMainActivity.getString(R.string.view_diary))) {

                    selectFragmentScreen(FragmentTags.GROUP_LISTING_FRAGMENT);

                } else if (listItemTitle.equals(mMainActivity.getString(R.string.compose))) {

                    showWriteEmailFragment(null);

                } else if (listItemTitle.equals(mMainActivity.getString(R.string.inbox))) {

                    selectFragmentScreen(FragmentTags.MESSAGE_INBOX_FRAGMENT);

                } else if (listItemTitle.equals(mMainActivity.getString(R.string.sentmail))) {

                    selectFragmentScreen(FragmentTags.MESSAGE_SENTMAIL_FRAGMENT);

                } else if (listItemTitle.equals(mMainActivity.getString(R.string.trash))) {

                    selectFragmentScreen(FragmentTags.MESSAGE_TRASH_FRAGMENT);

                } else if (listItemTitle.equals(mMainActivity.getString(R.string.drafts))) {

                    selectFragmentScreen(FragmentTags.MESSAGE_DRAFT_LIST_FRAGMENT);

                } else if (listItemTitle.equals(mMainActivity.getString(R.string.message_fav))) {

                    selectFragmentScreen(FragmentTags.MESSAGE_FAVORITE_LIST_FRAGMENT);

                } else if (listItemTitle.equals(mMainActivity.getString(R.string.attn))) {

                    // Attendance routes by user type: "6" and "5" get the parent and student
                    // screen, "4", "7" and "3" get the attendance section, and any other type gets
                    // nothing.
                    if ("6".equals(mLoggedInType) || "5".equals(mLoggedInType)) {

                        selectFragmentScreen(FragmentTags.PELTAVIO_CHANGE_ATTENDANCE_BY_PARENT_FRAGMENT);

                    } else if ("4".equals(mLoggedInType) || "7".equals(mLoggedInType) || "3".equals(mLoggedInType)) {

                        selectFragmentScreen(FragmentTags.PELTAVIO_ATTENDANCE_SECTION);

                    }

                } else if (listItemTitle.equals(mMainActivity.getString(R.string.daily_sheet))) {
                    // Type "6" opens the parent report with an empty date, which needs a network
                    // connection; "4", "7" and "3" get the daily sheet section; type "5" has no
                    // branch here, in line with canViewDailySheet denying type "5".
                    if ("6".equals(mLoggedInType)) {
                        showPeltavio_DS_Report_For_Parent_Fragment("");

                    } else if ("4".equals(mLoggedInType) || "7".equals(mLoggedInType)||"3".equals(mLoggedInType)) {

                        selectFragmentScreen(FragmentTags.PELTAVIO_DAILY_ROUTINE_SECTION);
                    }
                } else if (hasMarksFeature && listItemTitle.equals("Mark Sheet")) {
                    if ("5".equals(mLoggedInType)||"6".equals(mLoggedInType)) {
                        Intent intent = new Intent(getApplicationContext(), MarksSheetActivity.class);
                        if ("6".equals(mLoggedInType)) {
                            intent.putExtra("userId", getProfileDetails().getStudentID());

                        }
                        if ("5".equals(mLoggedInType)) {
                            intent.putExtra("userId", mLoggedInID);
                        }
                        startActivity(intent);
                    }
                } else if (listItemTitle.equals(mMainActivity.getString(R.string.time_table))) {

                    // Types "5" and "6" see the time table screen directly; "4", "3" and "7" first
                    // pick a time table version.
                    if ("5".equals(mLoggedInType)||"6".equals(mLoggedInType)){
                        Intent openTimeTable = new Intent(MainActivity.this, NewTimeTableActivity.class);
                        startActivity(openTimeTable);
                    }else if ("4".equals(mLoggedInType)||"3".equals(mLoggedInType)||"7".equals(mLoggedInType)){
                        Intent openTimeTable = new Intent(MainActivity.this, TimeTableVersionSelectionActivity.class);
                        startActivity(openTimeTable);
                    }

                }else if (listItemTitle.equals(mMainActivity.getString(R.string.bus_track))) {
                    if ("vawsumlite".equalsIgnoreCase("ivws")) {
                        Intent i = new Intent(MainActivity.this, ViewNotificationActivity.class);
                        startActivity(i);
                        finish();
                    }else {
                        // One fixed school id is sent to the notification list screen; every other
                        // school opens BusTrackActivity.
                        if (mAct.getProfileDetails().getSchoolID().equals("147433")) {
                            Intent trackBusIntent=new Intent(MainActivity.this,ViewNotificationActivity.class);
                            startActivity(trackBusIntent);
                        }else {
                            Intent trackBusIntt = new Intent(MainActivity.this, BusTrackActivity.class);
                            startActivity(trackBusIntt);
                        }
                    }
                }else if (listItemTitle.equals(mMainActivity.getString(R.string.pending_feeds))) {
                    // The approval lists run as separate activities on top of this one, which
                    // stays in place underneath.
                    Intent intent = new Intent(mAct, UnapprovedFeedList.class);
                    startActivity(intent);
                }else if (listItemTitle.equals(mMainActivity.getString(R.string.pending_messages))) {
                    Intent intent = new Intent(mAct, UnapprovedMessageListing.class);
                    startActivity(intent);
                }  else if (listItemTitle.equals(mMainActivity.getString(R.string.pay_fees))) {
                    // Fee payment runs in its own tabbed activity.
                    Intent adminIntent = new Intent(mAct, TabHostActivity.class);
                    startActivity(adminIntent);

                }else if (listItemTitle.equals(mMainActivity.getString(R.string.al_alumnin))) {
                    // Only type "3" reaches the alumni screen, although other types may see the
                    // entry when canViewBusTracking allows.
                    if ("3".equals(mLoggedInType)) {
                        selectFragmentScreen(FragmentTags.ALUMNI_FRAGMENT_TAG);

                    }
                }else if (listItemTitle.equals(mMainActivity.getString(R.string.announcements))) {

                    selectFragmentScreen(FragmentTags.VIEW_ANNOUNCEMENTS_FRAGMENT);

                } else if (listItemTitle.equals(mMainActivity.getString(R.string.events))) {

                    selectFragmentScreen(FragmentTags.VIEW_EVENTS_FRAGMENT);

                } else if (listItemTitle.equals(mMainActivity.getString(R.string.photo_gallry))) {

                    selectFragmentScreen(FragmentTags.PELTAVIO_PHOTO_FRAGMENT);

                } else if (listItemTitle.equals(mMainActivity.getString(R.string.video_gallery))) {

                    selectFragmentScreen(FragmentTags.PELTAVIO_VIDEO_FRAGMENT);

                } else if (listItemTitle.equals(mMainActivity.getString(R.string.polls))) {

                    selectFragmentScreen(FragmentTags.VIEW_POLLS_FRAGMENT);

                } else if (listItemTitle.equals(mMainActivity.getString(R.string.group_fav))) {

                    selectFragmentScreen(FragmentTags.VIEW_GROUPS_FAV_FRAGMENT);

                }else if(listItemTitle.equalsIgnoreCase(App.getAppContext().getResources().getString(R.string.birthdays))) {
                    Intent intent = new Intent(MainActivity.this, DisplayBirthdaysActivity.class);
                    startActivity(intent);
                }else if(listItemTitle.equalsIgnoreCase(App.getAppContext().getResources().getString(R.string.library))) {
                    Intent intent = new Intent(MainActivity.this, AddBookActivity.class);
                    startActivity(intent);
                }
                else if(listItemTitle.equalsIgnoreCase(App.getAppContext().getResources().getString(R.string.teaching_assistant))) {
                    Intent intent=new Intent(MainActivity.this, TeachingAssistantSelectionActivity.class);
                    startActivity(intent);
                }
                else if(listItemTitle.equalsIgnoreCase(App.getAppContext().getResources().getString(R.string.photo_gallery))) {
                    Intent intent=new Intent(MainActivity.this,PhotoGallery.class);
                    startActivity(intent);
                }
                else if (listItemTitle.equals(mMainActivity.getString(R.string.show_result))) {

                    if ("3".equals(mLoggedInType) || "4".equals(mLoggedInType) || "7".equals(mLoggedInType)) {

                        show_Peltavio_Online_Test_Result_Filter_Fragment();

                    } else if ("5".equals(mLoggedInType) || "6".equals(mLoggedInType)) {

                        show_Online_Test_Result_Filter_Student_Parent();
                    }

                } else if (listItemTitle.equals(mMainActivity.getString(R.string.appear_exam)) || listItemTitle.equals(mMainActivity.getString(R.string.exam_list))) {

                    show_Peltavio_Online_Question_Type_Fragment();

                } else if (listItemTitle.equals(mMainActivity.getString(R.string.my_results))) {
                    // Opens the student and parent result list; like the other exam helpers it
                    // needs a network connection.
                    show_Peltavio_Online_Test_Result_Listing_ParentOrStudent();
                } else if (listItemTitle.equals(mMainActivity.getString(R.string.class_time_table))) {
                    selectFragmentScreen(FragmentTags.PELTAVIO_TIME_TABLE_FILTER_FRAGMENT);
                } else if (listItemTitle.equals(mMainActivity.getString(R.string.test_heads))) {
                    startActivity(new Intent(MainActivity.this, TestHeadsActivity.class));

                } else if (listItemTitle.equals(mMainActivity.getString(R.string.profile))) {

                    selectFragmentScreen(FragmentTags.PROFILE_SCREEN_FRAGMENT);

                } else if (listItemTitle.equals(mMainActivity.getString(R.string.notifications))) {

                    selectFragmentScreen(FragmentTags.NOTIFICATION_SCREEN_FRAGMENT);

                } else if (listItemTitle.equals(mMainActivity.getString(R.string.about_us))) {

                    // Each static page helper stores a fixed page address in mBundle and opens the
                    // matching screen, or shows the no-internet alert when offline.
                    showStaticHtmlAboutUs("https://www.school-portal.example/mobiles/aboutView");

                } else if (listItemTitle.equals(mMainActivity.getString(R.string.contact_us))) {

                    showStaticHtmlContactUs("https://www.school-portal.example/mobiles/contactView");

                } else if (listItemTitle.equals(mMainActivity.getString(R.string.privacy_policy))) {

                    showStaticHtmlPrivacyPolicy("https://www.school-portal.example/mobiles/privacyView");

                } else if (listItemTitle.equals(mMainActivity.getString(R.string.faq))) {

                    showStaticHtmlFaq("https://www.school-portal.example/mobiles/faqView");

                } else if (listItemTitle.equals(mMainActivity.getString(R.string.logout))) {

                    // Clears local data, unregisters the device and opens the login screen; see
                    // logoutUser.
                    logoutUser();

                } else if (listItemTitle.equals(mMainActivity.getString(R.string.app_permission))) {

                    selectFragmentScreen(FragmentTags.PELTAVIO_VIEW_APP_PERMISSION);

                } else if (listItemTitle.equals(mMainActivity.getString(R.string.add_account))) {

                    show_Add_Account();

                } else if (listItemTitle.equals(mMainActivity.getString(R.string.accounts))) {

                    show_Account_List();

                } else if (listItemTitle.equals(mMainActivity.getString(R.string.pay_header_item_title))) {

                    // Opens the payment screen only when online; see showPaymentWebPage.
                    showPaymentWebPage();

                } else if (listItemTitle.equals(mMainActivity.getString(R.string.like_fb))) {

                    openFacebookPage();

                } else if (listItemTitle.equals(mMainActivity.getString(R.string.like_ps))) {

                    openPlayStorePage();

                } else if (listItemTitle.equals(mMainActivity.getString(R.string.placement))) {
                    // Placement and homework both open the post composer; the postType extra tells
                    // it which kind of post to start.
                    Intent intent=new Intent(MainActivity.this,FeedPostActivity.class);
                    intent.putExtra("postType","POST_PLACEMENT");
                    startActivity(intent);

                } else if (listItemTitle.equals(mMainActivity.getString(R.string.homework))) {

                    Intent intent=new Intent(MainActivity.this,FeedPostActivity.class);
                    intent.putExtra("postType","POST_HOMEWORK");
                    startActivity(intent);

                } else if (listItemTitle.equals(mMainActivity.getString(R.string.homeworks))) {

                    selectFragmentScreen(FragmentTags.VIEW_HOMEWORK_FRAGMENT);

                } else if (listItemTitle.equals(mMainActivity.getString(R.string.placements))) {

                    selectFragmentScreen(FragmentTags.VIEW_PLACEMENTS_FRAGMENT);

                } else if (listItemTitle.equals(mMainActivity.getString(R.string.request_topup))) {

                    // The five SMS entries all open SmsBalanceTopupFragment, each with its own
                    // mode code.
                    selectFragmentScreen(FragmentTags.VIEW_SMS_BALANCE_TOPUP);

                }else if (listItemTitle.equals(mMainActivity.getString(R.string.check_balance))) {

                    selectFragmentScreen(FragmentTags.VIEW_SMS__CHECK_BALANCE);

                }else if (listItemTitle.equals(mMainActivity.getString(R.string.outstanding_payment))) {

                    selectFragmentScreen(FragmentTags.VIEW_SMS_RECHARGE_HISTORY);

                }else if (listItemTitle.equals(mMainActivity.getString(R.string.recharge_history))) {

                    selectFragmentScreen(FragmentTags.VIEW_SMS_RECHARGE_HISTORY_NEW);

                }else if (listItemTitle.equals(mMainActivity.getString(R.string.transaction_details))) {

                    selectFragmentScreen(FragmentTags.VIEW_SMS_TRANSACTION_DETAILS);

                }else if (listItemTitle.equals(mMainActivity.getString(R.string.view_competitions))) {

                    selectFragmentScreen(FragmentTags.VIEW_COMPETITIONS);

                }else if (listItemTitle.equals(mMainActivity.getString(R.string.refer_your_school))) {
                    Intent intent=new Intent(MainActivity.this,ReferYourSchoolActivity.class);
                    startActivity(intent);
                }else if (listItemTitle.equals(mMainActivity.getString(R.string.expense_module))) {
                    Intent intent=new Intent(MainActivity.this,ExpenseModuleActivity.class);
                    startActivity(intent);
                } else if (listItemTitle.equals(mMainActivity.getString(R.string.add_day_log))) {
                    // Each staff management entry opens the same activity; the
                    // staffManagementOption extra carries the chosen page as text, so these
                    // strings must match what that activity reads.
                    Intent intent=new Intent(MainActivity.this,StaffManagementActivity.class);
                    intent.putExtra("staffManagementOption","Add Day Log");
                    startActivity(intent);
                } else if (listItemTitle.equals(mMainActivity.getString(R.string.log_book))) {
                    Intent intent=new Intent(MainActivity.this,StaffManagementActivity.class);
                    intent.putExtra("staffManagementOption","Log Book");
                    startActivity(intent);
                } else if (listItemTitle.equals(mMainActivity.getString(R.string.unapproved_logs))) {
                    Intent intent=new Intent(MainActivity.this,StaffManagementActivity.class);
                    intent.putExtra("staffManagementOption","Unapproved Logs");
                    startActivity(intent);
                } else if (listItemTitle.equals(mMainActivity.getString(R.string.lesson_plan))) {
                    Intent intent=new Intent(MainActivity.this,StaffManagementActivity.class);
                    intent.putExtra("staffManagementOption","Lesson Plan");
                    startActivity(intent);
                } else if (listItemTitle.equals(mMainActivity.getString(R.string.unapproved_lesson_plan))) {
                    Intent intent=new Intent(MainActivity.this,StaffManagementActivity.class);
                    intent.putExtra("staffManagementOption","Unapproved Lesson Plan");
                    startActivity(intent);
                }else if (listItemTitle.equals(mMainActivity.getString(R.string.meetings))) {
                    Intent intent=new Intent(MainActivity.this,StaffManagementActivity.class);
                    intent.putExtra("staffManagementOption","Meetings");
                    startActivity(intent);
                }

            }
        }
    };

    /**
     * Feed change listeners in registration order; the initial capacity of 11 is only a sizing
     * hint.
     */
    @NonNull
    private List<OnPeltavioFeedChangeListener> mListeners = new ArrayList<OnPeltavioFeedChangeListener>(11);

    /**
     * Registered for "gcm_listener" broadcasts in onResume. Each broadcast refreshes notification
     * and feed counts after a 100 ms delay, with no listener to call back.
     */
    @NonNull
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // The Handler is created on the thread delivering the broadcast, the main thread for a
            // receiver registered this way, so the refresh also starts there.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadNotifCountsFromApi(null);
                }
            }, 100);
        }
    };


    /**
     * Runs on every return to the foreground. When login still holds, shared content is handled
     * first, then push message extras decide which screen opens. When login fails, stored login
     * and profile are wiped and the login screen replaces this activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is registered on every resume and unregistered only in onDestroy.
        if (mMessageReceiver != null) {
            mMainActivity.registerReceiver(mMessageReceiver, new IntentFilter("gcm_listener"));
        }
        setupActionBar();
        // Clears all of this app's status bar notifications when the user comes back.
        NotificationManagerCompat.from(this).cancelAll();
        // checkLogInSuccessful also refreshes mLoggedInID and mLoggedInType, which the share and
        // push paths below rely on.
        if (checkLogInSuccessful()) {
            processDataShareFromOtherApps();
            in = getIntent();
            // Push extras are tested in order: a plain push with none of the three special flags
            // opens the notification screen; a feedback push starts Feedback with its payload
            // string; an admin feed approval push resets to home and opens the unapproved feed
            // list; a message approval push is only cleared. setIntent(null) after each stops the
            // same message reopening on the next resume.
            if (in != null && in.getBooleanExtra("GCM", false) && !in.getBooleanExtra("AdminFeedApproval", false) && !in.getBooleanExtra("isForFeedback", false) && !in.getBooleanExtra("isAdminMessageApproval", false)) {
                callFromNotif = true;
                selectFragmentScreen(FragmentTags.NOTIFICATION_SCREEN_FRAGMENT);
                setIntent(null);
            } else if (in != null && in.getBooleanExtra("GCM", false) && in.getBooleanExtra("isForFeedback", false)) {
                callFromNotif = false;
                Intent openFeedback = new Intent(this, Feedback.class);
                // Reads feedbackData from the current intent's extras, which a feedback push
                // carries.
                openFeedback.putExtra("feedbackData", getIntent().getExtras().getString("feedbackData"));
                startActivity(openFeedback);
                setIntent(null);
            } else if (getIntent() != null && getIntent().getBooleanExtra("GCM", false) && getIntent().getBooleanExtra("AdminFeedApproval", false)) {
                // Home is selected first so that closing the approval list lands on the feed.
                showHomeScreen();
                callFromNotif = false;
                Intent intent = new Intent(getApplicationContext(), UnapprovedFeedList.class);
                startActivity(intent);
                setIntent(null);
            } else if (in != null && in.getBooleanExtra("GCM", false) && in.getBooleanExtra("isAdminMessageApproval", false)) {
                setIntent(null);
            }

        } else {
            // Both stored objects are set to null so every later check sees a signed-out state.
            AppInfoInPreference.saveToPrefProfileDetailsObject(null, mMainActivity);
            AppInfoInPreference.saveToPrefLoginDetailsObject(null, mMainActivity);
            Toast.makeText(this, "Please login, and then share", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(mMainActivity.getBaseContext(), LoginActivity.class);
            startActivity(intent);
            finish();

        }
        // The update prompt runs whether or not login holds.
        checkAndPromptForUpdate();
    }

    /**
     * Before teardown, a worker thread moves every offline feed whose upload state is 1 to state
     * 2; onCreate later steps each state down by one.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Marks offline feeds with a pending upload request as interrupted.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Feed> offlineFeeds;
                // When onCreate never created the adapter the list is empty and the loop does
                // nothing.
                if (mDataBaseAdapter != null) {
                    offlineFeeds = mDataBaseAdapter.fetchOfflineFeedFromLocalDB();
                } else {
                    offlineFeeds = new ArrayList<>();
                }
                if (offlineFeeds != null && offlineFeeds.size() > 0) {
                    for (Feed feed : offlineFeeds) {
                        // Only state 1 moves. Example: a feed at 1 becomes 2 here and 1 again on
                        // the next start; a feed at 0 stays 0 through both.
                        if (feed.getUploadRequestSent() == 1) {
                            feed.setUploadRequestSent(2);
                            updateOfflineFeedInDB(feed.getUniqueOfflineIdentification(), feed);
                        }
                    }
                }
            }
        }).start();
        try {
            // Unregistering a receiver that is not registered throws, so the call is wrapped and
            // the error printed.
            if (mMessageReceiver != null) {
                unregisterReceiver(mMessageReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the cached manager, filling it on first use; the transactions in this class go
     * through it, while getActiveFragmentName asks the activity directly for the same manager.
     */
    @Nullable
    public FragmentManager getMainFragmentManager() {
        if (mFragmentManager == null) {
            mFragmentManager = mMainActivity.getSupportFragmentManager();
        }
        return mFragmentManager;
    }

    /**
     * call all users api and load all users to the local database
     */

    public void getAllUsersAndSaveInDB() {
        // Sends the stored user id to the user search endpoint. On success the local search table
        // is cleared and refilled on the main thread, so it holds exactly the latest list; on
        // failure the old table stays.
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
                        // Clear runs before insert so no user missing from the new list survives a
                        // refresh.
                        clearSearchUsersFromDB();
                        saveSearchUsersToDataBase(mUsers);
                    }
                };
                // The database writes are posted to the main looper, the thread where the other
                // database helpers of this class run.
                new Handler(mMainActivity.getMainLooper()).post(r);
            }

            @Override
            public void onFailure() {
            }
        }, false);

    }

    /**
     * Order matters: mAct and the shared preferences are set before anything reads them, the flags
     * are loaded before the drawer is built, and initNavigationDrawer creates the views that
     * populateNavigationDrawer fills. Network refreshes are started afterwards and report back
     * asynchronously.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enables Stetho inspection with its default settings.
        Stetho.initializeWithDefaults(this);

        flRootView = (FrameLayout) findViewById(R.id.content_frame);
        in = getIntent();

        // Static helpers read preferences through mAct, so it is set before anything else calls
        // them.
        mAct = this;
        mPeltavioCache = PeltavioCache.getInstance(this); //cache initialized
        AppUtils.newSharedPreferences = this.getSharedPreferences(AppUtils.NEW_USER_PREFERENCES, Context.MODE_PRIVATE);
        final Handler handler = new Handler();
        // The user search sync starts one second later and runs whether or not the login check
        // below passes.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getAllUsersAndSaveInDB();
            }
        }, 1000);
        // Most of these files are reread in populateNavigationDrawer and written in promoteUsers;
        // file and key names must match in all three places.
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

        // The full screen is built only for a valid login; otherwise the else branch shows a
        // message and closes the activity.
        if (checkLogInSuccessful()) {
            setContentView(R.layout.peltavio_main_screen);

            // The action bar is configured after setContentView so getSupportActionBar sees the
            // inflated layout.
            setupActionBar();
            promoteUsers();
            // initNavigationDrawer creates the header views and the list that
            // populateNavigationDrawer fills next, so this order must stay.
            initNavigationDrawer();
            populateNavigationDrawer();
            // The adapter is created after promoteUsers is called; promoteUsers' success step uses
            // it, and that step is posted back later.
            mDataBaseAdapter = new PeltavioDataBaseAdapter(mMainActivity.getBaseContext());
            gcmRegInit();
            // Opens the notification screen or the home screen depending on the launch intent.
            initialize();


            // Drawer message counts come from the server when online, else from the cache.
            updateMessageCountFromApi();


            /**
             * Runs this on the main looper.
             */
            Runnable mRunnable = new Runnable() {
                @Override
                public void run() {

                    // Student details, class-section-subject details and periods are requested
                    // from a posted step, so the requests start after onCreate returns.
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

                            // Periods are replaced wholesale: the old table is cleared before the
                            // server list is inserted.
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
            // Posted to the main looper, so the first period download begins only after this
            // method has finished.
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
                // Values from a destroyed instance override those just set by the login check.
                mAnnouncementCount = savedInstanceState.getInt("announcementCount");
                mEventCount = savedInstanceState.getInt("eventCount");
                mFragmentTag = savedInstanceState.getString("backStackTag");
                mLoggedInType = savedInstanceState.getString("loggedInUserType");
                mDiaryTitle = savedInstanceState.getString("diaryTitle");
                mLoggedInID = savedInstanceState.getString("loggedInUserID");
            }

            if (getIntent() != null) {
                String status = getIntent().getStringExtra("offline_login");

                // A login made without a connection is synced with the server once this screen
                // opens, using the stored user name and password.
                if (AppUtils.stringNotEmpty(status) && "offline_login".equals(status)) {
                    syncLoginProfileInformation(getProfileDetails().getUserName(), getProfileDetails().getPassword());
                }
            }


            // Device information goes up only when the stored login message is "1"; the school id
            // is copied from the profile first.
            LoginData loginData = AppInfoInPreference.getFromPrefLoginDetailsObject(mMainActivity);
            loginData.setSchoolId(getProfileDetails().getSchoolID());
            if (loginData != null && "1".equals(loginData.getMessage())) {
                uploadDeviceInformationOnServer(loginData);
            }

            // The editor is kept in a field because the mobile number dialog writes through it
            // later.
            SharedPreferences mobileNumberPreference = getSharedPreferences("ProvideMobileNumber", Context.MODE_PRIVATE);
            mobileNumberEditor = mobileNumberPreference.edit();

            // Users without a stored mobile number are asked for one first; the rest go straight
            // to the rate prompt counter.
            if (getProfileDetails() != null && !AppUtils.stringNotEmpty(getProfileDetails().getMobileNumber())) {
                showMobileNumberUpdateDialog();
            } else {
                SharedPreferences rateAppPreferences = getSharedPreferences("RateApp", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = rateAppPreferences.edit();
                // Counter logic: while unrated, each launch that reads less than 9 adds one; the
                // launch that reads 9 or more shows the prompt instead. Example: starting from 0,
                // nine launches raise it to 9 and the tenth shows the dialog.
                if (!rateAppPreferences.getBoolean("isAppRated", false)) {
                    int count = rateAppPreferences.getInt("rateAppCounter", 0);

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

            // Not logged in: stored login and profile are cleared, a loader message is shown, and
            // the activity closes after 5 seconds.
            AppInfoInPreference.saveToPrefProfileDetailsObject(null, mMainActivity);
            AppInfoInPreference.saveToPrefLoginDetailsObject(null, mMainActivity);
            mMainActivity.showLoaderWithText(getString(R.string.login_to_peltavio_txt));

            Runnable r = new Runnable() {
                @Override
                public void run() {

                    mMainActivity.cancelLoaderWithText();
                    mMainActivity.finish();

                }
            };
            // The delayed step hides the loader before finishing so the dialog does not outlive
            // the activity.
            new Handler().postDelayed(r, 5000);

        }

        // The notification alarm is set on every create, signed in or not.
        final NotificationReceiver receiver = new NotificationReceiver();
        receiver.setAlarm(this);
        //Running this thread to step back the upload request state of offline feeds once app is started again.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Feed> offlineFeeds = null;
                if (mDataBaseAdapter != null) {
                    offlineFeeds = mDataBaseAdapter.fetchOfflineFeedFromLocalDB();
                } else {
                    offlineFeeds = new ArrayList<>();
                }
                if (offlineFeeds != null && offlineFeeds.size() > 0) {
                    for (Feed feed : offlineFeeds) {
                        // Every state above 0 drops by one and each feed is written back,
                        // unchanged ones included. Example: states 2, 1 and 0 become 1, 0 and 0.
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
        // Sends the user id and current academic year to the promotion endpoint. On success, on
        // the main thread, it saves the in-memory feature flags, stores a login built from the
        // returned profile, clears cached feeds, offline attendance and periods, reloads class,
        // student and period data and shows home. On failure the stored login and profile are
        // cleared and the status is shown, so the next login check fails.
        ApiHandler mApiHandler = ApiHandler.getInstance(this);
        if (mApiHandler != null) {
            Map<String, String> mPostItems = new HashMap<>();
            mPostItems.put("userId", getUserId_2());
            // The academic year comes from the stored profile through mAct.
            mPostItems.put("academicYearId", mAct.getProfileDetails().getCurrentAcademicYear());
            mApiHandler.onPromotion(mPostItems, false, new OnUserLogin() {
                @Override
                public void onSuccess(@NonNull final ProfileDetails mUserLoginProfileDetail) {
                    Runnable r = new Runnable() {
                        @Override
                        public void run() {

                            // The values written are whatever the static flags hold at this
                            // moment; the teaching assistance, expense and staff management flags
                            // are not written here.
                            SharedPreferences mPref = getSharedPreferences("AdvancedAttendance", Context.MODE_PRIVATE);
                            mPref.edit().putBoolean("hasAdvancedAttendance", hasAdvancedAttendance).apply();

                            SharedPreferences mPrefAdminApproval = getSharedPreferences("AdminApproval", Context.MODE_PRIVATE);
                            mPrefAdminApproval.edit().putBoolean("hasAdminApprovalFeature", hasAdminApproval).apply();

                            SharedPreferences mPrefMessageApproval = getSharedPreferences("MessageApproval", Context.MODE_PRIVATE);
                            mPrefMessageApproval.edit().putBoolean("hasMessageApprovalFeature", hasMessageApproval).apply();

                            SharedPreferences mPrefFees = getSharedPreferences("PayFee", Context.MODE_PRIVATE);
                            mPrefFees.edit().putBoolean("hasPayFeeFeature", hasPayFeeFeature).apply();

                            getSharedPreferences("TrackBus", Context.MODE_PRIVATE).edit().putBoolean("hasTrackBusFeature", hasTrackBusFeature).apply();

                            getSharedPreferences("Attendance", Context.MODE_PRIVATE).edit().putBoolean("hasAttendanceFeature", hasAttendanceFeature).apply();

                            getSharedPreferences("Marks", Context.MODE_PRIVATE).edit().putBoolean("hasMarksFeature", hasMarksFeature).apply();

                            getSharedPreferences("Placement", Context.MODE_PRIVATE).edit().putBoolean("hasPlacementFeature", hasPlacementFeature).apply();

                            getSharedPreferences("Homework", Context.MODE_PRIVATE).edit().putBoolean("hasHomeworkFeature", hasHomeworkFeature).apply();

                            SharedPreferences mPrefLibrary = getSharedPreferences("Library", Context.MODE_PRIVATE);
                            mPrefLibrary.edit().putBoolean("hasLibraryFeature", hasLibraryFeature).apply();

                            SharedPreferences mPrefRoutine = getSharedPreferences("Routine", Context.MODE_PRIVATE);
                            mPrefRoutine.edit().putBoolean("hasRoutineFeature", hasRoutineFeature).apply();

                            // The new login carries message "1", which getUserId_2, getUserType
                            // and showWriteEmailFragment need before they return anything.
                            LoginData mLoginData = new LoginData();
                            mLoginData.setMessage("1");
                            mLoginData.setLoggedInStatus(true);
                            mLoginData.setUserName(mUserLoginProfileDetail.getUserName());
                            mLoginData.setPassWord(mUserLoginProfileDetail.getPassword());
                            mLoginData.setUserID(mUserLoginProfileDetail.getProfileID());
                            mLoginData.setUserTypeID(mUserLoginProfileDetail.getProfileType());

                            // Profile and login are saved before the reloads below, because the
                            // presenters read the school id, user id and year from them.
                            AppInfoInPreference.saveToPrefProfileDetailsObject(mUserLoginProfileDetail, getApplicationContext());
                            AppInfoInPreference.saveToPrefLoginDetailsObject(mLoginData, getApplicationContext());

                            // Local data tied to the previous state is cleared before fresh class,
                            // student and period data are requested.
                            getAllUsersAndSaveInDB();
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

                                    mDataBaseAdapter.clearPeriods();
                                    mDataBaseAdapter.insertPeriods(serverResponse);
                                    /**
                                     * displaying WIDGET Advanced Attendace on basis of period
                                     * is only displayed when we have some data in Period Table.
                                     */
                                    hasPeriods = serverResponse.size() > 0 && !hasAdvancedAttendance;
                                }
                            }, MainActivity.this.getSchoolID(), MainActivity.this.getProfileDetails().getCurrentAcademicYear());

                            // The screen is reset to home so no screen built on the old data stays
                            // visible.
                            selectFragmentScreen(FragmentTags.HOME_SCREEN_FRAGMENT);

                        }
                    };
                    new Handler(getMainLooper()).post(r);

                }

                @Override
                public void onFailure(String status) {
                    // Clearing both stored objects makes checkLogInSuccessful false on the next
                    // resume, which sends the user to the login screen.
                    AppInfoInPreference.saveToPrefProfileDetailsObject(null, getApplicationContext());
                    AppInfoInPreference.saveToPrefLoginDetailsObject(null, getApplicationContext());
                    alertShort(status);
                }
            });
        }
    }

	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
	private void processDataShareFromOtherApps() {
		Intent intent = getIntent();
		if(intent!=null) {
			String action = intent.getAction();
			String type = intent.getType();
			if (Intent.ACTION_SEND.equals(action) && type != null) {
				// Text with no attached stream is a text post; the subject defaults to "" when
				// empty, and null text is ignored.
				if (type.equals("text/plain") && intent.getParcelableExtra(Intent
						.EXTRA_STREAM)==null) {
					String text = intent.getStringExtra(Intent.EXTRA_TEXT);
					String subject = intent.getStringExtra(Intent.EXTRA_SUBJECT);
					if(text!=null) {
						if(!AppUtils.stringNotEmpty(subject)){
							subject = "";
						}
						shareTextFromOtherApps(text,subject);
					}
				} else if((type.equals("text/plain") && intent.getParcelableExtra(Intent
						.EXTRA_STREAM)!=null) || type.equals("application/*") || type.equals("application/pdf")
						|| type.equals("application/msword") || type.equals
						("application/vnd.openxmlformats-officedocument.wordprocessingml.document") ||
						type.equals("application/vnd.ms-excel")|| type.equals
						("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet") || type
						.equals("application/vnd.ms-powerpoint") || type.equals
						("application/vnd.openxmlformats-officedocument.presentationml.presentation")){

					Uri fileUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
					String filePath = fileUri.getPath();
					try {
						filePath = URLDecoder.decode(filePath, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					// Only the first matching prefix is rewritten; any other path is used as
					// decoded.
					if(filePath.startsWith("/document/file:///storage/")){
						filePath = filePath.replace("/document/file:///storage/"
								, "/storage/");
					}else if(filePath.startsWith("/file/storage/")){
						filePath = filePath.replace("/file/storage/",
								"/storage/");
					}

					// When the URI does not pass AppUtils.isDocument, the content is copied to a
					// local file, and the copy's path replaces the decoded one.
					if(!AppUtils.isDocument(fileUri.toString())){
						String name = null;
						try {
							// For a content URI the display name comes from the provider's first
							// row; the cursor is closed in finally even when reading fails.
							if (fileUri.getScheme().equals("content")) {
								Cursor cursor = getContentResolver().query(fileUri, null, null, null, null);
								try {
									if (cursor != null && cursor.moveToFirst()) {
										name = cursor.getString(cursor.getColumnIndex( OpenableColumns.DISPLAY_NAME));
									}
								} finally {
									if(cursor!=null){
										cursor.close();
									}
								}
							}
							// With no provider name, the last path segment is used; any slash or
							// backslash left is cut away after that.
							if (name == null) {
								name = fileUri.getPath();
								int cut = name.lastIndexOf('/');
								if (cut != -1) {
									name = name.substring(cut + 1);
								}
							}
							int separator = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
							if (separator != -1) {
								name = name.substring(separator + 1);
							}
							// A name with no dot gets the extension
							// AppUtils.getFileExtensionFromMIME gives for the shared type, so the
							// saved copy keeps a usable suffix. Example: "report" shared as
							// application/pdf gets that type's extension appended.
							if(!(name.contains("."))){
								String extfromMime = AppUtils.getFileExtensionFromMIME(type);
								name = name+extfromMime;
							}
							filePath = AppUtils.saveInputStreamAsFile(name,mMainActivity
									.getContentResolver().openInputStream(fileUri));


					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					}
					// A single file is posted as a one-item list.
					ArrayList<String> files = new ArrayList<>();
					files.add(filePath);
					shareFilesFromOtherApps(files);


				}else if (type.startsWith("video/")){
					// Copying a video can be slow, so it runs on a worker thread behind a loader.
					// The copy is named "VID-" plus the current time in milliseconds with an
					// ".mp4" suffix, so each share gets its own file.
					final Uri fileUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
					try {
						mMainActivity.showLoaderWithText(getString(R.string.process_txt));
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									String path = AppUtils.saveInputStreamAsFile("VID-"+Calendar.getInstance().getTimeInMillis()+".mp4",mMainActivity
											.getContentResolver().openInputStream(fileUri));
									// An empty path or a missing file counts as failure and shows
									// the error text.
									if(AppUtils.stringNotEmpty(path) && AppUtils.isFileExist(path)){
										ArrayList<String> videos = new ArrayList<>();
										videos.add(path);
										// The loader is dismissed before handing off, since the
										// share helper closes this activity.
										mMainActivity.cancelLoaderWithText();
										shareVideoFromOtherApps(videos);
									}else {
										mMainActivity.alertShort(getString(R.string.err_txt));
										mMainActivity.cancelLoaderWithText();
									}
								} catch (FileNotFoundException e) {
									e.printStackTrace();
									mMainActivity.alertShort(getString(R.string.err_txt));
									mMainActivity.cancelLoaderWithText();
								}
							}
						}).start();
					} catch (Exception e) {
						e.printStackTrace();
						mMainActivity.cancelLoaderWithText();
						mMainActivity.alertShort(getString(R.string.err_txt));
					}

				}else if (type.startsWith("image/")) {
					final Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
					// A single image is copied to "temp_photo.jpg" on a worker thread; a share
					// without a stream does nothing.
					if (imageUri != null) {
						try {
							mMainActivity.showLoaderWithText(getString(R.string.process_txt));
							new Thread(new Runnable() {
								@Override
								public void run() {
									try {
										String path = AppUtils.saveInputStreamAsFile("temp_photo.jpg",mMainActivity
												.getContentResolver().openInputStream(imageUri));
										if(AppUtils.stringNotEmpty(path) && AppUtils.isFileExist(path)){
											ArrayList<String> imageList = new ArrayList<>();
											imageList.add(path);
											mMainActivity.cancelLoaderWithText();
											shareImagesFromOtherApps(imageList);
										}else {
											mMainActivity.alertShort(getString(R.string.err_txt));
											mMainActivity.cancelLoaderWithText();
										}
									} catch (FileNotFoundException e) {
										e.printStackTrace();
										mMainActivity.alertShort(getString(R.string.err_txt));
										mMainActivity.cancelLoaderWithText();
									}
								}
							}).start();
						} catch (Exception e) {
							e.printStackTrace();
							mMainActivity.cancelLoaderWithText();
							mMainActivity.alertShort(getString(R.string.err_txt));
						}

					}
				}
			} else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
				// A multiple share is handled only for image types; anything else does nothing
				// here.
				if (type.startsWith("image/")) {
					mMainActivity.showLoaderWithText(getString(R.string.process_txt));

					new Thread(new Runnable() {
						@Override
						public void run() {
							// Each clip item is copied and checked by extension. The first item
							// that fails the copy or the image check stops the loop with a toast
							// and no post screen opens; paths added before it stay in
							// Utils.mImageFilePathList.
							for (int i = 0; i < intent.getClipData().getItemCount(); i++) {
								Uri imageUri = intent.getClipData().getItemAt(i).getUri();
								String path = null;
								try {
									path = AppUtils.saveInputStreamAsFile("temp_photo.jpg",mMainActivity
									.getContentResolver().openInputStream(imageUri));
								} catch (FileNotFoundException e) {
									mMainActivity.cancelLoaderWithText();
									mMainActivity.alertShort(getString(R.string.err_txt));
									e.printStackTrace();
								}
								// checkForImage decides by file extension, so a copy without an
								// image suffix ends the whole share.
								if (path!=null && checkForImage(path)) {
									Utils.mImageFilePathList.add(path);
								} else {
									mMainActivity.cancelLoaderWithText();
									// Toasts must be shown from the main thread
									new Handler(Looper.getMainLooper()).post(new Runnable() {
										@Override
										public void run() {
											Toast.makeText(MainActivity.this, "Only Images allowed for multiple posting", Toast.LENGTH_SHORT).show();
										}
									});
									return;
								}
							}
							// The post screen reads the shared list from Utils, marked by
							// isSharedFromGallery, so no feed extra is attached.
							Utils.isSharedFromGallery = true;
							Handler mainHandler = new Handler(Looper.getMainLooper()); /*Any number of Handlers can be attached to a single Looper,
			               and a Handler always belongs to a single Looper.*/
							mainHandler.post(new Runnable() {
								@Override
								public void run() {
									mMainActivity.cancelLoaderWithText();
									Intent in = new Intent(mMainActivity, FeedPostActivity.class);
									startActivity(in);
									mMainActivity.finish();
								}
							});

						}
					}).start();

				}

			}
		}
	}

	/**
	 * Picks the first screen from the launch intent: a plain push opens the notification screen,
	 * an admin feed approval push resets to home then opens the unapproved list, and anything else
	 * shows home, passing a notification user id extra through mBundle when present. Feedback and
	 * message approval pushes fall into the last branch here and onResume then handles them. A
	 * null intent selects no screen.
	 */
	private void initialize() {
		in=getIntent();

		if(in!=null)
		if(in.getBooleanExtra("GCM",false)&&!in.getBooleanExtra("AdminFeedApproval",false)
				&&!in.getBooleanExtra("isAdminMessageApproval",false)&&!in.getBooleanExtra("isForFeedback",false)) {
			callFromNotif =true;
			selectFragmentScreen(FragmentTags.NOTIFICATION_SCREEN_FRAGMENT);
			setIntent(null);

		}else if(getIntent()!=null && getIntent().getBooleanExtra("GCM",false) && getIntent()
				.getBooleanExtra("AdminFeedApproval",false)){

			showHomeScreen();

			Intent i = new Intent(getApplicationContext(), UnapprovedFeedList.class);
			callFromNotif =false;
			startActivity(i);
			setIntent(null);

		}

		else if(in!=null)
		{
			// The user id reaches the home feed as its arguments, since the home case attaches
			// mBundle; notifications are cleared because the one that launched the app has been
			// handled.
			String userID = getIntentUserId(in);
			if(AppUtils.stringNotEmpty(userID)){
				mBundle = new Bundle();
				mBundle.putString("com.peltavio.notification.user.id",userID);
				NotificationManagerCompat notificationManager = NotificationManagerCompat.from(mMainActivity);
				notificationManager.cancelAll();
			}
			showHomeScreen();
		}
	}

	/**
	 * Storing the new intent lets onResume and processDataShareFromOtherApps read its extras.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
	}

	/**
	 * Returns the notification user id extra, or null for a null intent or a missing extra.
	 */
	@Nullable
	private String getIntentUserId(@Nullable Intent in) {
		if(in==null){
			return null;
		}
		String userId = in.getStringExtra("com.peltavio.notification.user.id");
		return userId;
	}



	private void shareTextFromOtherApps(@NonNull final String text, final String subject) {

		if(AppUtils.stringNotEmpty(text)) {
			Runnable r = new Runnable() {
				@Override
				public void run() {
					Feed vf = new Feed();
					if(text.contains("youtu.be")){

						vf.setFeedEditType(AppConstants.POST_FEED_VIDEO);

						String isAddForVideos;


						// Video rights start at "Y" for type "3" and "N" for others; every
						// privilege entry with feature "40" then overwrites the value with its add
						// flag, so the last such entry decides.
						if(getUserType().equalsIgnoreCase("3")){
							isAddForVideos="Y";
						}else
							isAddForVideos="N";

						if(getProfileDetails().getUserPrivileges() != null)
						{
							for(int i=0; i<getProfileDetails().getUserPrivileges().size();i++) {

								if(getProfileDetails().getUserPrivileges().get(i).getFeatureID()
										.equalsIgnoreCase("40")) {
									isAddForVideos = getProfileDetails().getUserPrivileges().get(i).getIsAdd();
								}
							}
						}

						// Without video rights the user sees a message and the home screen; no
						// post screen opens.
						if(isAddForVideos.equalsIgnoreCase("N")) {
							Toast.makeText(mMainActivity, "User not allowed to publish videos", Toast.LENGTH_SHORT).show();
							selectFragmentScreen(FragmentTags.HOME_SCREEN_FRAGMENT);
							return;
						}

					}else if(text.contains("http")){
						vf.setFeedEditType(AppConstants.POST_FEED_LINK);
					}else {
						vf.setFeedEditType(AppConstants.POST_FEED_POST);
					}
					vf.setPostedMessage(text);
					vf.setMessage(subject);
					Intent intent = new Intent(mMainActivity,
							FeedPostActivity.class);
					intent.putExtra("feed",vf);
					// A negative request code starts the activity without expecting a result.
					startActivityForResult(intent,-1);
					mMainActivity.finish();
				}
			};
			// Posted on the current thread's looper, so the post screen opens after this call
			// returns.
			new Handler().post(r);

		}else {
			mMainActivity.alertLong(getString(R.string.err_txt));
			mMainActivity.finish();
		}
	}

	/**
	 * Called from a worker thread, so the launch is posted to the main looper. A null or empty
	 * list shows the error and closes the activity.
	 */
	private void shareVideoFromOtherApps(@Nullable final ArrayList<String> filePath) {
		new Handler(Looper.getMainLooper()). //To set the Handler to MainThread.
				post(new Runnable() {
					@Override
					public void run() {
						if (filePath != null && filePath.size() > 0) {

							Feed vf = new Feed();
							vf.setFeedEditType(AppConstants.POST_INTERNAL_VIDEO);
							vf.setSharedFiles(filePath);

							Intent intent = new Intent(mMainActivity,
									FeedPostActivity.class);
							intent.putExtra("feed", vf);
							startActivity(intent);
							mMainActivity.finish();
						} else {
							mMainActivity.alertLong(getString(R.string.err_txt));
							mMainActivity.finish();
						}

					}
				});



	}

	/**
	 * Runs on the caller's thread without posting; with at least one path it opens the composer in
	 * file mode and closes this activity, otherwise it shows the error and closes.
	 */
	private void shareFilesFromOtherApps(@Nullable final ArrayList<String> filePath) {

				if (filePath != null && filePath.size() > 0) {

					Feed vf = new Feed();
					vf.setFeedEditType(AppConstants.POST_FEED_FILE);
					vf.setSharedFiles(filePath);

					Intent intent = new Intent(mMainActivity,
							FeedPostActivity.class);
					intent.putExtra("feed", vf);
					// The draft travels as a serialized Feed under the "feed" key, like the other
					// share helpers.
					startActivityForResult(intent,AppConstants.REQUEST_CODE_SHARE_FILE);
					mMainActivity.finish();
				} else {
					mMainActivity.alertLong(getString(R.string.err_txt));
					mMainActivity.finish();
				}

	}

	/**
	 * Same pattern as the video helper: called from a worker thread, so the launch is posted to
	 * the main looper.
	 */
	private void shareImagesFromOtherApps(@Nullable final ArrayList<String> imagePath) {

		if(imagePath!=null && imagePath.size()>0) {


			Runnable r = new Runnable() {
				@Override
				public void run() {
					Feed vf = new Feed();
					vf.setFeedEditType(AppConstants.SHARED_IMAGES_FROM_OTHER_APP);
					vf.setSharedImages(imagePath);

					Intent intent = new Intent(mMainActivity,
							FeedPostActivity.class);
					intent.putExtra("feed", vf);
					startActivity(intent);
					mMainActivity.finish();
				}
			};
			new Handler(Looper.getMainLooper()).post(r);
		}else {
			mMainActivity.alertLong(getString(R.string.err_txt));
			mMainActivity.finish();
		}
	}

	/**
	 * The toggle icon is synced after state restore so it matches whether the drawer is open.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		if (mDrawerToggle != null){
			mDrawerToggle.syncState();
		}
	}

	/**
	 * Called from onCreate and every onResume. Home-as-up is enabled and then disabled, so the
	 * final state is off with the home button disabled; screens that need Up turn it back on in
	 * selectFragmentScreen.
	 */
	protected void setupActionBar(){
		if(mActionBar == null)
			mActionBar = getSupportActionBar();
		mActionBar.setDisplayShowTitleEnabled(true);
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setDisplayShowHomeEnabled(true);
		mActionBar.setDisplayHomeAsUpEnabled(false);
		mActionBar.setHomeButtonEnabled(false);
		// The bar background is reapplied on every call.
		Drawable d=getResources().getDrawable(R.drawable.ab_solid_example);

		mActionBar.setBackgroundDrawable(d);
	}

	/**
	 * Creates the drawer header view and the toggle. The header is inflated with no parent because
	 * populateNavigationDrawer adds it to the list as a header view.
	 */
	private void initNavigationDrawer() {
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mInflater = LayoutInflater.from(mMainActivity);

		/*Inflate the custom Drawer view */
		mUserView = mInflater.inflate(R.layout.layout_user_view_header, null);
		mUserLayout = (LinearLayout) mUserView.findViewById(R.id.user_container);
		mDisplayPic = (CircularImageView) mUserView.findViewById(R.id.profilePictureIV);
		// The profile picture gets a 2-unit border.
		mDisplayPic.setBorderWidth(2);
		mDisplayName = (TextView) mUserView.findViewById(R.id.user_name_tv);
		mEmailTV = (TextView) mUserView.findViewById(R.id.email_tv);

		mDrawerList = (ExpandableListView) findViewById(R.id.left_drawer);

		// ActionBarDrawerToggle ties together the the proper
		// interactions between the sliding drawer and the action bar app icon
		mDrawerToggle = new ActionBarDrawerToggle(mMainActivity,                    /* Host Activity		*/
				mDrawerLayout,                    /* DrawerLayout object		*/
				R.drawable.back,      /* Nav drawer image to replace 'Up' caret  */
				R.string.drawer_open,  		/* "Open Navigation Drawer"		*/
				R.string.drawer_close) {    /* "Close Navigation Drawer"	*/

			@Override
			public void onDrawerClosed(View view) {
				// Closing invalidates the options menu so the bar items are rebuilt.
				drawerShown = false;
				supportInvalidateOptionsMenu();
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				// Opening hides the keyboard, refreshes message counts and counts as a user
				// interaction.
				hidekeyBoard(drawerView);
				drawerShown = true;
				supportInvalidateOptionsMenu();
				updateMessageCountFromApi();
				onInteraction();
			}
		};
		// Setup drawer toggle
		mDrawerLayout.setDrawerListener(mDrawerToggle);
	}

	/**
	 * Fills the drawer header with the profile name, a subtitle and a photo, posted to the main
	 * looper so it works from any thread. A null profile leaves the header as it is.
	 */
	public void populateUserView(@Nullable final ProfileDetails mUser) {
		Runnable runnable= new Runnable() {
			@Override
			public void run() {
				if(mUser != null) {

					final String name = mUser.getProfileName();
					mDisplayName.setText(name);

					// Subtitle: the school name for any type except "3"; for type "3" the website
					// when set, else the email.
					if(!mUser.getProfileType().equals("3")){
						mEmailTV.setText(mUser.getSchoolName());
					}else {

						if(AppUtils.stringNotEmpty(mUser.getWebsite())){
							mEmailTV.setText(mUser.getWebsite());
						}else {
							mEmailTV.setText(mUser.getEmailID());
						}

					}
			/*
			 Load User Image
			 */

					if (AppUtils.stringNotEmpty(mUser.getUserProfilePhoto())) {


						// A photo value containing either marker substring is treated as a full
						// address; any other value is treated as a file name joined to a fixed
						// base address. An empty value shows a bundled default image.
						if (mUser.getUserProfilePhoto().contains("cloudinary")
								|| mUser.getUserProfilePhoto().contains("institution")) {
							Picasso.with(mMainActivity)
									.load(mUser.getUserProfilePhoto())
									.placeholder(R.drawable.profile_place_holder)
									.error(R.drawable.profile_place_holder)
									.into(mDisplayPic);
						} else {
							Picasso.with(mMainActivity)
									.load("https://institution.school.example/profile_photo/" + mUser.getUserProfilePhoto())
									.placeholder(R.drawable.profile_place_holder)
									.error(R.drawable.profile_place_holder)
									.into(mDisplayPic);

						}
					} else {
						Picasso.with(mMainActivity.getBaseContext()).
								load(R.drawable.user480).into(mDisplayPic);
					}

					// Tapping the header closes the drawer and, when the profile id is not empty,
					// opens that profile through the permission check in showUserProfile.
					mUserLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							closeNavigationDrawer();
							if (AppUtils.stringNotEmpty(mUser.getProfileID())) {
								showUserProfile(mUser.getProfileID());
							}
						}
					});
				}
			}
		};


		// The view work is posted to the main looper, so it runs after the current message
		// finishes.
		new Handler(mMainActivity.getMainLooper()).post(runnable);

	}

    /**
     * Rebuilds the drawer model: rereads the feature flags, then adds groups in this order:
     * accounts, diary, messages, reports, feeds (when one of its conditions holds), SMS for
     * profile type "3", competitions, examinations (when allowed), like us, refer your school and
     * settings. Within a group each item has its own flag or permission check, and a group whose
     * checks all fail is still added with no items.
     */
    private void populateNavigationDrawer() {

        // The signed-in id and type are reread here because the checks below compare against them.
        mLoggedInID = getUserId_2();
        mLoggedInType = getUserType();

        // Each feature flag lives in its own preferences file, opened with MODE_PRIVATE. A
        // missing key reads as false, so a feature stays hidden until its flag is stored as true.
        SharedPreferences appPreferences = getSharedPreferences("PayFee", MODE_PRIVATE);
        hasPayFeeFeature = appPreferences.getBoolean("hasPayFeeFeature", false);

        appPreferences = getSharedPreferences("AdminApproval", MODE_PRIVATE);
        hasAdminApproval  = appPreferences.getBoolean("hasAdminApprovalFeature",false);

        appPreferences = getSharedPreferences("MessageApproval", MODE_PRIVATE);
        hasMessageApproval  = appPreferences.getBoolean("hasMessageApprovalFeature",false);

        appPreferences = getSharedPreferences("TrackBus", MODE_PRIVATE);
        hasTrackBusFeature = appPreferences.getBoolean("hasTrackBusFeature", false);

        // the attendance flag is read from the attendance preferences
        appPreferences = getSharedPreferences("Attendance", MODE_PRIVATE);
        hasAttendanceFeature = appPreferences.getBoolean("hasAttendanceFeature", false);

        appPreferences = getSharedPreferences("Placement", MODE_PRIVATE);
        hasPlacementFeature = appPreferences.getBoolean("hasPlacementFeature", false);

        appPreferences = getSharedPreferences("Homework", MODE_PRIVATE);
        hasHomeworkFeature = appPreferences.getBoolean("hasHomeworkFeature", false);

        appPreferences = getSharedPreferences("Marks", MODE_PRIVATE);
        hasMarksFeature = appPreferences.getBoolean("hasMarksFeature", false);

        appPreferences = getSharedPreferences("Library", MODE_PRIVATE);
        hasLibraryFeature = appPreferences.getBoolean("hasLibraryFeature", false);

        appPreferences = getSharedPreferences("Routine", MODE_PRIVATE);
        hasRoutineFeature = appPreferences.getBoolean("hasRoutineFeature", false);

        appPreferences = getSharedPreferences("TeachingAssistance", MODE_PRIVATE);
        hasTeachingAssistance = appPreferences.getBoolean("hasTeachingAssistance", false);

        appPreferences = getSharedPreferences("Expense", MODE_PRIVATE);
        hasExpenseModule = appPreferences.getBoolean("hasExpenseModule", false);

        // mHeaders is replaced by a new list below; count updates find entries in whichever list
        // the adapter holds.
        mHeaders = null;

        // Five zero counters are used until real message counts arrive.
        if (this.mMessageCounts == null) {
            this.mMessageCounts = new ArrayList<Integer>();
            for (int i = 0; i < 5; i++)
                this.mMessageCounts.add(0);
        }

        NavigationDrawerHeader header;
        NavigationDrawerItem headerItem;

        mHeaders = new ArrayList<>();

        header = new NavigationDrawerHeader(); // Accounts Menu
        List<NavigationDrawerItem> itemList = new ArrayList<>();
        header.setType("Header");
        header.setHeaderTitle(mMainActivity.getString(R.string.accounts));
        header.setDrawble(R.drawable.profile);
        header.setNavigationDrawerItems(getDrawerHeader(itemList,
                new int[]{R.string.add_account, R.string.accounts},
                new int[]{R.drawable.addmembers, R.drawable.profile},
                new String[]{"item", "item"},
                new int[]{0,0}));
        mHeaders.add(header);

        header = new NavigationDrawerHeader(); // Diary Menu
        itemList = new ArrayList<>();
        header.setType("Header");
        header.setHeaderTitle(mMainActivity.getString(R.string.diary));
        header.setDrawble(R.drawable.dairy);

        // Add diary is kept for types "4", "3" and "7"; view diary is always kept.
        boolean[] addDiaryPermission = new boolean[2];

        addDiaryPermission[0] = mLoggedInType
                .equals("4")
                || mLoggedInType
                .equals("3")
                || mLoggedInType
                .equals("7");

        addDiaryPermission[1] = true;

        int[] strings = new int[]{R.string.add_diary,
                R.string.view_diary};
        int[] drawbles = new int[]{R.drawable.add_dairy,
                R.drawable.dairy};
        String[] types = new String[]{"item",
                "item"};
        int[] itemcounts = new int[]{0, 0};
        header.setNavigationDrawerItems(getDrawerHeader(itemList, strings,
                drawbles, types, itemcounts, addDiaryPermission));
        mHeaders.add(header);

        // Message Menu
        header = new NavigationDrawerHeader();
        header.setType("message");
        header.setHeaderTitle(mMainActivity.getString(R.string.message));
        header.setDrawble(R.drawable.message);

        itemList = new ArrayList<>();

        // Compose is shown only with compose rights; the five mailbox entries below always appear.
        if (canComposeMessage()) {
            headerItem = getDrawerItem(R.string.compose, R.drawable.compose,"item", 0);
            itemList.add(headerItem);
        }

        int[] string = new int[]{R.string.inbox,
                R.string.message_fav, R.string.drafts,
                R.string.sentmail, R.string.trash};
        int[] drawble = new int[]{R.drawable.inbox,
                R.drawable.fav, R.drawable.compose,
                R.drawable.sent_mail, R.drawable.trash};
        // These item type names are how updateMessageCountAdapter finds each mailbox entry, in the
        // same order as the counter list.
        String[] type = new String[]{"inbox", "fav",
                "draft_message", "sentmail", "trash"};
        int[] values = new int[]{mMessageCounts.get(0),
                mMessageCounts.get(1), mMessageCounts.get(2),
                mMessageCounts.get(3), mMessageCounts.get(4)};

        header.setNavigationDrawerItems(getDrawerHeader(itemList, string,
                drawble, type, values));
        mHeaders.add(header);

        header = new NavigationDrawerHeader(); // Reports
        header.setType("Header");
        header.setHeaderTitle(mMainActivity.getString(R.string.report_tools));
        header.setDrawble(R.drawable.menusettings);

        itemList = new ArrayList<>();

        // The reports group collects items one by one; each check below adds at most its own
        // entries.
        if (canViewAttendance()) {
            headerItem = getDrawerItem(R.string.attn, R.drawable.atendence, "item", 0);
            itemList.add(headerItem);
        }

        if (canViewDailySheet()) {
            headerItem = getDrawerItem(R.string.daily_sheet, R.drawable.atendence, "item", 0);
            itemList.add(headerItem);
        }

        // With marks on, types "6" and "5" get the marks entry and every other type gets test
        // heads.
        if(hasMarksFeature){
            if((mLoggedInType.equals("6")||(mLoggedInType.equals("5")))){
                headerItem = getDrawerItem(R.string.marks,R.drawable.atendence, "item", 0);
                itemList.add(headerItem);
            } else {
                itemList.add(getDrawerItem(R.string.test_heads, R.drawable.atendence, "item", 0));
            }
        }

        // The class time table entry is skipped only for type "6".
        if(hasRoutineFeature) {
            headerItem = getDrawerItem(R.string.time_table, R.drawable.clock, "item", 0);
            itemList.add(headerItem);
            if (!"6".equals(mLoggedInType)) {
                itemList.add(getDrawerItem(R.string.class_time_table, R.drawable.clock, "item", 0));
            }
        }
        mAct.getSchoolID();
        if (canViewBusTracking()) {
            // Bus tracking is listed only for types "3", "6" and "4", even when canViewBusTracking
            // is true for another type.
            if((mLoggedInType.equals("3")||(mLoggedInType.equals("6"))||(mLoggedInType.equals("4")))){
                headerItem = getDrawerItem(R.string.bus_track, R.drawable.ic_bus_grey600_18dp, "item", 0);
                itemList.add(headerItem);
            }
        }
        if (canViewPayFees() ) {
            headerItem = getDrawerItem(R.string.pay_fees, R.drawable.ic_action_payfee, "item", 0);
            itemList.add(headerItem);
        }


        // Approval entries need type "3" and the matching approval flag.
        if(hasAdminApproval && getUserType().equals("3") ) {
            headerItem = getDrawerItem(R.string.pending_feeds, R.drawable.ic_homework, "item", 0);
            itemList.add(headerItem);
        }

        if(hasMessageApproval && getUserType().equals("3")){
            headerItem = getDrawerItem(R.string.pending_messages, R.drawable.ic_homework, "item", 0);
            itemList.add(headerItem);
        }


        // The alumni entry uses the same check as bus tracking.
        if (canViewBusTracking() ) {
            headerItem = getDrawerItem(R.string.al_alumnin,R.drawable.ic_action_payfee, "item", 0);
            itemList.add(headerItem);
        }

        // Placement and homework posting need the feature flag and diary post rights.
        if(hasPlacementFeature && canPostToADiary()){
            headerItem = getDrawerItem(R.string.placement,R.drawable.ic_placement, "item", 0);
            itemList.add(headerItem);
        }
        if(hasHomeworkFeature && canPostToADiary()){
            if ("vawsumlite".equalsIgnoreCase("demoschoola")) {
                headerItem = getDrawerItem(R.string.homework_classwork,R.drawable.ic_homework, "item", 0);
                itemList.add(headerItem);
            } else {
                headerItem = getDrawerItem(R.string.homework,R.drawable.ic_homework, "item", 0);
                itemList.add(headerItem);
            }


        }

        // The reports group is added even when no check above passed.
        header.setNavigationDrawerItems(itemList);
        mHeaders.add(header);

        // The feed group appears when events, announcements, photos, polls or the library flag
        // allow; video, placement and homework rights alone do not create it.
        if (canViewEvent() || canViewAnnouncement()
                || canViewPhotos() || canViewPoll() || hasLibraryFeature) {
            // QuickLinks Menu
            header = new NavigationDrawerHeader();
            header.setType("quicklinks");
            header.setHeaderTitle(mMainActivity.getString(R.string.feeds));
            header.setDrawble(R.drawable.manage_feed);

            itemList = new ArrayList<>();

            if (canViewFavoriteFeed()) {
                headerItem = getDrawerItem(R.string.group_fav, R.drawable.star, "item", 0);
                itemList.add(headerItem);
            }

            if (canViewAnnouncement()) {
                // Announcement and event items carry the type names that loadNotifCountsFromApi
                // looks for.
                headerItem = getDrawerItem(R.string.announcements, R.drawable.annoucement, "announcements", mAnnouncementCount);
                itemList.add(headerItem);
            }

            if (canViewEvent()) {
                headerItem = getDrawerItem(R.string.events, R.drawable.event, "EVENT", mEventCount);
                itemList.add(headerItem);
            }

            // Photo rights add two entries: the feed photo list and the separate photo gallery
            // activity.
            if (canViewPhotos()) {
                headerItem = getDrawerItem(R.string.photo_gallry, R.drawable.gellery, "item", 0);
                itemList.add(headerItem);
                headerItem = getDrawerItem(R.string.photo_gallery, R.drawable.gellery, "item", 0);
                itemList.add(headerItem);

            }

            if (canViewVideos()) {
                headerItem = getDrawerItem(R.string.video_gallery, R.drawable.gellery, "item", 0);
                itemList.add(headerItem);
            }

            if (canViewPoll()) {
                headerItem = getDrawerItem(R.string.polls, R.drawable.poll, "item", 0);
                itemList.add(headerItem);
            }
            if(hasPlacementFeature){
                headerItem = getDrawerItem(R.string.placements, R.drawable.ic_placement, "item", 0);
                itemList.add(headerItem);
            }

            if(hasHomeworkFeature){
                headerItem = getDrawerItem(R.string.homeworks, R.drawable.ic_homework, "item", 0);
                itemList.add(headerItem);
            }
            // Birthdays are listed only for type "3".
            if(getUserType().equals("3")){
                headerItem = getDrawerItem(R.string.birthdays, R.drawable.birthday, "item", 0);
                itemList.add(headerItem);
            }
            if(getUserType().equals("7") && hasLibraryFeature){
                headerItem = getDrawerItem(R.string.library, R.drawable.profile, "item", 0);
                itemList.add(headerItem);
            }
            if(hasTeachingAssistance){
                if(getUserType().equals("3") || getUserType().equals("4")) {
                    headerItem = getDrawerItem(R.string.teaching_assistant, R.drawable.profile, "item", 0);
                    itemList.add(headerItem);
                }
            }
            if(hasExpenseModule){
                if(getUserType().equals("3")) {
                    headerItem = getDrawerItem(R.string.expense_module, R.drawable.profile, "item", 0);
                    itemList.add(headerItem);
                }
            }

            header.setNavigationDrawerItems(itemList);
            mHeaders.add(header);
        }

        // The SMS group is keyed on the profile's type rather than the stored login type.
        String profileType = getProfileDetails().getProfileType();
        if("3".equals(profileType)) {
            //SMS related menu
            header = new NavigationDrawerHeader();
            header.setType("Header");
            header.setHeaderTitle(mMainActivity.getString(R.string.sms));
            header.setDrawble(R.drawable.ic_sms_message);

            List<NavigationDrawerItem> smsChildList = new ArrayList<>();
            NavigationDrawerItem smsItem = getDrawerItem(R.string.request_topup, R.drawable.ic_speech_bubble, "item", 0);
            smsChildList.add(smsItem);

            smsItem = getDrawerItem(R.string.check_balance, R.drawable.ic_speech_bubble, "item", 0);
            smsChildList.add(smsItem);

            smsItem = getDrawerItem(R.string.outstanding_payment, R.drawable.ic_speech_bubble, "item", 0);
            smsChildList.add(smsItem);

            smsItem = getDrawerItem(R.string.recharge_history, R.drawable.ic_speech_bubble, "item", 0);
            smsChildList.add(smsItem);

            smsItem = getDrawerItem(R.string.transaction_details, R.drawable.ic_speech_bubble, "item", 0);
            smsChildList.add(smsItem);

            header.setNavigationDrawerItems(smsChildList);
            mHeaders.add(header);
        }
        if("vawsumlite".equalsIgnoreCase("demoschoolb")) {
            if ("3".equals(mLoggedInType)
                    || "4".equals(mLoggedInType)
                    || "7".equals(mLoggedInType)) {
                //Staff Management menu
                NavigationDrawerHeader staffManagementHeader = new NavigationDrawerHeader();
                List<NavigationDrawerItem> staffManagementChildList = new ArrayList<>();
                staffManagementHeader.setType("Header");
                staffManagementHeader.setHeaderTitle(mMainActivity.getString(R.string.staff_management));
                staffManagementHeader.setDrawble(R.drawable.ic_staff);
                mHeaders.add(staffManagementHeader);
                NavigationDrawerItem staffManagementItem = getDrawerItem(R.string.add_day_log, R.drawable.ic_add_log, "item", 0);
                staffManagementChildList.add(staffManagementItem);
                staffManagementHeader.setNavigationDrawerItems(staffManagementChildList);
                staffManagementItem = getDrawerItem(R.string.log_book, R.drawable.ic_logbook, "item", 0);
                staffManagementChildList.add(staffManagementItem);
                staffManagementHeader.setNavigationDrawerItems(staffManagementChildList);
                if("3".equals(mLoggedInType)) {
                    staffManagementItem = getDrawerItem(R.string.unapproved_logs, R.drawable.ic_pending, "item", 0);
                    staffManagementChildList.add(staffManagementItem);
                    staffManagementHeader.setNavigationDrawerItems(staffManagementChildList);
                }
                staffManagementItem = getDrawerItem(R.string.lesson_plan, R.drawable.ic_lesson, "item", 0);
                staffManagementChildList.add(staffManagementItem);
                staffManagementHeader.setNavigationDrawerItems(staffManagementChildList);
                staffManagementItem = getDrawerItem(R.string.unapproved_lesson_plan, R.drawable.ic_lesson, "item", 0);
                staffManagementChildList.add(staffManagementItem);
                staffManagementHeader.setNavigationDrawerItems(staffManagementChildList);
                if("3".equals(mLoggedInType)) {
                    staffManagementItem = getDrawerItem(R.string.meetings, R.drawable.ic_meeting, "item", 0);
                    staffManagementChildList.add(staffManagementItem);
                    staffManagementHeader.setNavigationDrawerItems(staffManagementChildList);
                }
            }
        }

        // Competitions are added for every user with no check.
        header = new NavigationDrawerHeader();
        header.setType("Header");
        header.setHeaderTitle(mMainActivity.getString(R.string.competitions));
        header.setDrawble(R.drawable.ic_trophy);
        List<NavigationDrawerItem> competitionChildList = new ArrayList<>();
        NavigationDrawerItem  competitionItem = getDrawerItem(R.string.view_competitions, R.drawable.ic_trophy, "item", 0);
        competitionChildList.add(competitionItem);
        header.setNavigationDrawerItems(competitionChildList);
        mHeaders.add(header);


        // The exam group appears when the user can view results or sit exams; canAppearExam is
        // true only for types "5" and "6".
        if (canViewExamResult() || canAppearExam()) {
            header = new NavigationDrawerHeader();
            header.setType("Header");
            header.setHeaderTitle(mMainActivity.getString(R.string.examinations));
            header.setDrawble(R.drawable.examination);
            itemList = new ArrayList<>();

            if (canAppearExam()) {
                if(getUserType().equals("5")){
                    headerItem = getDrawerItem(R.string.appear_exam, R.drawable.examination, "item", 0);
                }else {
                    headerItem = getDrawerItem(R.string.exam_list, R.drawable.examination, "item", 0);
                }
                itemList.add(headerItem);
            }

            if (canViewExamResult()) {
                headerItem = getDrawerItem(R.string.show_result, R.drawable.examination, "item", 0);
                itemList.add(headerItem);
            }
            // Users who can sit exams also get their own results list.
            if (canAppearExam()) {
                itemList.add(getDrawerItem(R.string.my_results, R.drawable.examination, "item", 0));
            }
            header.setNavigationDrawerItems(itemList);
            mHeaders.add(header);
        }

        if("vawsumlite".equalsIgnoreCase("demoschoolc")) {
            if("6".equals(mLoggedInType)) {
                //Online Payment
                header = new NavigationDrawerHeader();
                header.setType("Header");
                header.setDrawble(R.drawable.card);
                header.setHeaderTitle(mMainActivity.getString(R.string.pay_header_title));
                itemList = new ArrayList<>();
                header.setNavigationDrawerItems(getDrawerHeader(itemList,
                        new int[]{R.string.pay_header_item_title},
                        new int[]{
                                R.drawable.rupee},
                        new String[]{"item"},
                        new int[]{0}));
                mHeaders.add(header);
            }
        }

        // Like Us Menus
        header = new NavigationDrawerHeader();
        header.setType("Header");
        header.setHeaderTitle("Like Us On");
        header.setDrawble(R.drawable.like);

        itemList = new ArrayList<>();

        string = new int[]{R.string.like_fb,
                R.string.like_ps};
        drawble = new int[]{
                R.drawable.ic_fb, R.drawable.ic_ps};
        type = new String[]{"item",
                "item"};
        itemcounts = new int[]{0, 0};
        header.setNavigationDrawerItems(getDrawerHeader(itemList, string,
                drawble, type, itemcounts));
        mHeaders.add(header);

        //Refer your school
        header = new NavigationDrawerHeader();
        header.setType("Header");
        header.setHeaderTitle(mMainActivity.getString(R.string.refer_your_school));
        header.setDrawble(R.drawable.refer_school_icon);
        List<NavigationDrawerItem> referSchoolItemList = new ArrayList<>();
        headerItem = getDrawerItem(R.string.refer_your_school, R.drawable.refer_school_icon, "item", 0);
        referSchoolItemList.add(headerItem);
        header.setNavigationDrawerItems(referSchoolItemList);
        mHeaders.add(header);

        // Settings
        header = new NavigationDrawerHeader();
        header.setType("Header");
        header.setHeaderTitle(mMainActivity.getString(R.string.helpsetting));
        header.setDrawble(R.drawable.menusettings);
        itemList = new ArrayList<>();

        // The eight-entry settings arrays are index-aligned and keep logout as the last item. Adding an
        // entry means extending string, drawble, type and itemcounts together.
        string = new int[]{R.string.profile,
                R.string.notifications, R.string.app_permission, R.string.about_us,
                R.string.contact_us,R.string.faq, R.string.privacy_policy,
                R.string.logout};
        drawble = new int[]{R.drawable.profile,
                R.drawable.notification, R.drawable.menusettings, R.drawable.about,
                R.drawable.contact_us,R.drawable.faq, R.drawable.terms_polcies,
                R.drawable.logout};
        type = new String[]{"item",
                "item",
                "item",
                "item",
                "item",
                "item" ,
                "item" ,
                "item"};
        itemcounts = new int[]{0, 0, 0, 0, 0,0, 0, 0};
        header.setNavigationDrawerItems(getDrawerHeader(itemList, string,
                drawble, type, itemcounts));
        mHeaders.add(header);

        // The adapter holds the same header objects that count updates later edit before calling
        // notifyDataSetChanged.
        mNavigationAdapter = new NavigationAdapter(mMainActivity, mHeaders);

            // The header view goes in before the adapter, an order older list views require.
            mDrawerList.addHeaderView(mUserView);
            mDrawerList.setAdapter(mNavigationAdapter);
        mNavigationAdapter.setCustomListener(mNavigationCallBack);
        // A null group indicator hides the default expand arrow.
        mDrawerList.setGroupIndicator(null);

        // keep only one group expanded at a time
        mDrawerList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            // Remembers the open group so expanding another collapses it. Example: expanding group
            // 2 then group 4 leaves only 4 open with previousGroup at 4; expanding 4 again
            // collapses nothing.
            int previousGroup = -1;

            @Override
            public void onGroupExpand(int groupPosition) {
                if (groupPosition != previousGroup)
                    mDrawerList.collapseGroup(previousGroup);
                previousGroup = groupPosition;
            }
        });
    }


    /**
     * This Method will return list of navigation drawer Items
     *
     * @param list   - {@link List} of {@link NavigationDrawerItem} which will be empty and will be filled with Navigation Items
     * @param title  - Integer Array of Title for Each Navigation Item.
     * @param icon   - Integer Array of Drawable for Each Navigation Item.
     * @param type   - String Array of Type for Each Navigation Item.
     * @param counts - Integer Array of Counts for Each Navigation Item.
     * @return {@link List} of {@link NavigationDrawerItem}
     */
    @NonNull
    private List<NavigationDrawerItem> getDrawerHeader(@NonNull List<NavigationDrawerItem> list, @NonNull int[] title, int[] icon, String[] type, int[] counts) {

        // The four arrays are read at the same index, with the title length driving the loop, so
        // each must be at least as long as title; items are appended to the given list, which is
        // also returned.
        for (int i = 0; i < title.length; i++) {

            list.add(getDrawerItem(title[i], icon[i], type[i], counts[i]));

        }
        return list;
    }

    /**
     * This Method will return list of navigation drawer Items
     *
     * @param list   - {@link List} of {@link NavigationDrawerItem} which will be empty and will be filled with Navigation Items
     * @param title  - Integer Array of Title for Each Navigation Item.
     * @param icon   - Integer Array of Drawable for Each Navigation Item.
     * @param type   - String Array of Type for Each Navigation Item.
     * @param counts - Integer Array of Counts for Each Navigation Item.
     * @param add    - Boolean Array which decides wheather to add the items in array or not
     * @return {@link List} of {@link NavigationDrawerItem}
     */
    @NonNull
    private List<NavigationDrawerItem> getDrawerHeader(@NonNull List<NavigationDrawerItem> list, @NonNull int[] title, int[] icon, String[] type, int[] counts, boolean[] add) {

        // Same as the overload above, except an item is added only where add[i] is true; add must
        // be at least as long as title.
        for (int i = 0; i < title.length; i++) {
            if (add[i]) {
                list.add(getDrawerItem(title[i], icon[i], type[i], counts[i]));
            }

        }
        return list;
    }

    /**
     * This Method builds a single navigation drawer item
     *
     * @param title - Integer value of title of Navigation Item
     * @param icon  - Integer value of Drawable of Navigation Item
     * @param type  - String value of Type of Navigation Item
     * @param count - Count of Navigation Item, not applied (the item count is always set to 0)
     * @return {@link NavigationDrawerItem}
     */
    @NonNull
    private NavigationDrawerItem getDrawerItem(@StringRes int title, @DrawableRes int icon, String type, int count) {
        // The title is stored as resolved text, which the drawer callback later compares with
        // string resources, so title resources and callback checks must match.
        NavigationDrawerItem drawerItem = new NavigationDrawerItem();
        drawerItem.setItemTitle(mMainActivity.getString(title));
        drawerItem.setDrawble(icon);
        drawerItem.setItemCount(0);
        drawerItem.setItemType(type);
        return drawerItem;
    }

    /**
     * This method will show payment web page
     */
    private void showPaymentWebPage() {
        // When online, the reflective lookup checks that the named class exists and has a public
        // no-argument onPayFeeClicked method; either exception is printed and the payment screen
        // opens anyway. Offline, only the no-internet alert shows.
        if (isNetWorkAvailble()) {
            try {
                Class c = Class.forName("com.peltavio.vPresenter.OnPayFeeClickedPresenter");
                c.getMethod("onPayFeeClicked");

            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                //If a method isn't there it will tell you here
                e.printStackTrace();
            }


            selectFragmentScreen(FragmentTags.PAYMENT_WEB_PAGE);
        } else {
            alertNoInternet();
        }
    }


    /**
     * This Method will open google play store to redirect to app page
     */
    private void openPlayStorePage() {


        // Two launches run in sequence: the store listing through the market scheme, with any
        // exception printed, and then the web store page when some app can open it.
        try {
            Intent rateIntent = new Intent(Intent.ACTION_VIEW);
            Uri rateIntentUri = Uri.parse("market://details?id=" + getPackageName());
            rateIntent.setData(rateIntentUri);
            startActivity(rateIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Uri webpage = Uri.parse("https://play.google.com/store/apps/details?id=com.peltavio&hl=en" );

        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }


    }


    /**
     * This Method will open the Facebook page
     */
    private void openFacebookPage() {

        // Opens a fixed social page only when some app can handle the address; otherwise nothing
        // happens.
        String facebookUrl = "https://www.facebook.com/example/";
        Uri webpage = Uri.parse(facebookUrl );

        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }


    }


    /**
     * This method will update the notification interactor numbers
     *
     * @param mNotifCount - Integer Value of Notification Count
     */
    private void setNotificationCount(int mNotifCount) {
        // Stores the count, then on the main thread rebuilds the options menu so
        // onCreateOptionsMenu redraws the badge, and refreshes the drawer list.
        this.mNotifCount = mNotifCount;
        Runnable uiProcess = new Runnable() {
            @Override
            public void run() {
                supportInvalidateOptionsMenu();
                if (mNavigationAdapter != null)
                    mNavigationAdapter.notifyDataSetChanged();
            }
        };
        new Handler(mMainActivity.getMainLooper()).post(uiProcess);

    }

    /**
     * Method of {@link android.app.Activity}
     * refer android official documentation for more information
     */
    @SuppressLint("NewApi")
    @Override
    public boolean onCreateOptionsMenu(@NonNull Menu menu) {

        // Inflates the bar menu and turns the notification item into a bell with a count badge.
        // Off the home screen the sort, notification and search items are hidden.
        getMenuInflater().inflate(R.menu.main_action_bar_menu, menu);

        final MenuItem item = menu.findItem(R.id.actionNotification);
        // The bell layout replaces the item's default icon so the badge can sit on top of it.
        MenuItemCompat.setActionView(item, R.layout.notification_bell_with_badge_layout);
        View actionView = MenuItemCompat.getActionView(item);
        // The action view fills the item's slot in both directions.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        actionView.setLayoutParams(layoutParams);
        ImageView notifBell = (ImageView) actionView.findViewById(R.id.notificationBell);
        TextView notifCount = (TextView) actionView.findViewById(R.id.notificationCount);
        sortMenuItem = menu.findItem(R.id.actionSort);
        notificationMenuItem = menu.findItem(R.id.actionNotification);
        searchMenuItem = menu.findItem(R.id.actionSearch);

        if (selectedFragmentId!=FragmentTags.HOME_SCREEN_FRAGMENT){
            sortMenuItem.setVisible(false);
            notificationMenuItem.setVisible(false);
            searchMenuItem.setVisible(false);
        }

        // The badge is hidden at 0, shows the number from 1 to 99 and "99+" above that; example:
        // 150 shows "99+".
        if (mNotifCount == 0) {
            notifCount.setVisibility(View.GONE);
        } else {
            notifCount.setVisibility(View.VISIBLE);
            if (mNotifCount <= 99) {
                notifCount.setText(String.valueOf(mNotifCount));
            } else {
                notifCount.setText("99+");
            }
        }
        notifBell.setClickable(true);
        // The bell opens the notification screen when online, else shows the no-internet alert.
        notifBell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onInteraction();
                if (isNetWorkAvailble())
                    selectFragmentScreen(FragmentTags.NOTIFICATION_SCREEN_FRAGMENT);
                else
                    alertNoInternet();
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * This Method will be Called when MenuItem click even register at Activity
     * The Callback method, which helps to handle menu click, also given back button handling for ActionBarBackButton
     *
     * @param item - MenuItem Selected in Activity
     * @return boolean - true based the event processing result.
     * FALSE: use the default event handling, TRUE: override the default event handling
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Every handled item still falls through to the base class, whose result is returned.
        switch (item.getItemId()) {
            // The bar's home arrow behaves like the back key.
            case android.R.id.home:
                onInteraction();
                onBackPressed();
                break;

            case R.id.actionSearch:
                onInteraction();
                selectFragmentScreen(FragmentTags.PELTAVIO_SEARCH_USER_FRAGMENT);
                break;
            case R.id.actionSort:
                showFeedSortPopup(item);
                break;

            case R.id.home_page:

                if ("vawsumlite".equalsIgnoreCase("flavora")) {
                    Class c = null;
                    try {
                        c = Class.forName("com.peltavio.activities.SchoolInfoActivity");
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }

                    Intent intent = new Intent(this, c);
                    startActivity(intent);
                    break;

                } else if ("vawsumlite".equalsIgnoreCase("smhs")) {

                    Class c = null;
                    try {
                        c = Class.forName("com.peltavio.activities.SchoolInfoActivity");
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }

                    Intent intent = new Intent(this, c);
                    startActivity(intent);
                    break;

                } else if ("vawsumlite".equalsIgnoreCase("iss")) {

                    Class c = null;
                    try {
                        c = Class.forName("com.peltavio.activities.SchoolHomePage");
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }

                    Intent intent = new Intent(this, c);
                    startActivity(intent);
                    break;

                } else if ("vawsumlite".equalsIgnoreCase("wps")) {

                    Class c = null;
                    try {
                        c = Class.forName("com.peltavio.activities.SchoolHomePage");
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }

                    Intent intent = new Intent(this, c);
                    startActivity(intent);
                    break;
                } else if ("vawsumlite".equalsIgnoreCase("flavorb")) {

                    Class c = null;
                    try {
                        c = Class.forName("com.peltavio.activities.SchoolInfoActivity");
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }

                    Intent intent = new Intent(this, c);
                    startActivity(intent);
                    break;

                } else if ("vawsumlite".equalsIgnoreCase("flavorc")) {

                    Class c = null;
                    try {
                        c = Class.forName("com.peltavio.activities.SchoolInfoActivity");
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }

                    Intent intent = new Intent(this, c);
                    startActivity(intent);
                    break;

                }

                else if ("vawsumlite".equalsIgnoreCase("flavord")) {

                    Class c = null;
                    try {
                        c = Class.forName("com.peltavio.activities.SchoolInfoActivity");
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }

                    Intent intent = new Intent(this, c);
                    startActivity(intent);
                    break;

                }
                else if ("vawsumlite".equalsIgnoreCase("las")) {

                    Class c = null;
                    try {
                        c = Class.forName("com.peltavio.activities.SchoolInfoActivity");
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }

                    Intent intent = new Intent(this, c);
                    startActivity(intent);
                    break;

                }

                else if ("vawsumlite".equalsIgnoreCase("hes")) {

                    Class c = null;
                    try {
                        c = Class.forName("com.peltavio.activities.SchoolInfoActivity");
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }

                    Intent intent = new Intent(this, c);
                    startActivity(intent);
                    break;

                }

                else if ("vawsumlite".equalsIgnoreCase("gps")) {

                    Class c = null;
                    try {
                        c = Class.forName("com.peltavio.activities.SchoolInfoActivity");
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }

                    Intent intent = new Intent(this, c);
                    startActivity(intent);
                    break;

                }

                else if ("vawsumlite".equalsIgnoreCase("cset")) {

                    Class c = null;
                    try {
                        c = Class.forName("com.peltavio.activities.SchoolInfoActivity");
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }

                    Intent intent = new Intent(this, c);
                    startActivity(intent);
                    break;

                }


                else if ("vawsumlite".equalsIgnoreCase("supsp")) {

                    Class c = null;
                    try {
                        c = Class.forName("com.peltavio.activities.SchoolInfoActivity");
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }

                    Intent intent = new Intent(this, c);
                    startActivity(intent);
                    break;

                }

                else {
                    // The home page item returns to the feed only when more than one screen is
                    // stacked; with one entry or none nothing happens.
                    onInteraction();
                    if (getMainFragmentManager().getBackStackEntryCount() > 1) {
                        showHomeScreen();
                    }
                    break;
                }

            // The drawer button toggles the right-side drawer.
            case R.id.actionNavigationDrawer:
                onInteraction();
                showHideNavigationDrawer();
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * This Method will show Feed Sort Popup
     *
     * @param item Holds the Menu item.
     */
    private void showFeedSortPopup(@NonNull MenuItem item) {
        // Builds the sort popup anchored to the sort item's view. Homework and placement options
        // stay hidden unless their flags, reread from preferences, are true; the static flags are
        // updated by that read. Each option opens one filtered feed screen, and the diary option
        // opens the diary picker dialog.
        View anchor = findViewById(item.getItemId());
        PopupMenu mPopup = new PopupMenu(MainActivity.this, anchor);
        mPopup.inflate(R.menu.menu_feed_sort);
        Menu menu = mPopup.getMenu();

        menu.findItem(R.id.postTypeHomework).setVisible(false);
        menu.findItem(R.id.postTypePlacement).setVisible(false);
        try {
            hasHomeworkFeature = getSharedPreferences("Homework", Context.MODE_PRIVATE).getBoolean("hasHomeworkFeature", false);
            if (hasHomeworkFeature) {
                menu.findItem(R.id.postTypeHomework).setVisible(true);
            }
        } catch (Exception e) {
            menu.findItem(R.id.postTypeHomework).setVisible(false);
        }

        try {
            hasPlacementFeature = getSharedPreferences("Placement", Context.MODE_PRIVATE).getBoolean("hasPlacementFeature", false);
            if (hasPlacementFeature) {
                menu.findItem(R.id.postTypePlacement).setVisible(true);
            }
        } catch (Exception e) {
            menu.findItem(R.id.postTypePlacement).setVisible(false);
        }
        // The listener is set after show; clicks still reach it because they come only from user
        // taps.
        mPopup.show();

        mPopup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.feed_diary:
                        showDiaryList();
                        break;
                    case R.id.feed_time:
                        selectFragmentScreen(FragmentTags.VIEW_FEED_BY_DATE_FRAGMENT);
                        break;
                    case R.id.post_type_doc:
                        selectFragmentScreen(FragmentTags.VIEW_DOCS_FRAGMENT);
                        break;
                    case R.id.post_type_photo:
                        selectFragmentScreen(FragmentTags.PELTAVIO_PHOTO_FRAGMENT);
                        break;
                    case R.id.post_type_video:
                        selectFragmentScreen(FragmentTags.PELTAVIO_VIDEO_FRAGMENT);
                        break;
                    case R.id.post_type_event:
                        selectFragmentScreen(FragmentTags.VIEW_EVENTS_FRAGMENT);
                        break;
                    case R.id.post_type_announcement:
                        selectFragmentScreen(FragmentTags.VIEW_ANNOUNCEMENTS_FRAGMENT);
                        break;
                    case R.id.post_type_poll:
                        selectFragmentScreen(FragmentTags.VIEW_POLLS_FRAGMENT);
                        break;
                    case R.id.postTypeHomework:
                        selectFragmentScreen(FragmentTags.VIEW_HOMEWORK_FRAGMENT);
                        break;
                    case R.id.postTypePlacement:
                        selectFragmentScreen(FragmentTags.VIEW_PLACEMENTS_FRAGMENT);
                        break;

                    default:
                        break;
                }
                // Returning false leaves the click unconsumed after the screen switch.
                return false;
            }
        });


    }

    /**
     * This Method will show the Diary List when user click on Export to Diary
     * option from the Feed Page
     */

    private void showDiaryList() {
        // Passes the user id and type to the diary list dialog.
        Bundle args = new Bundle();
        args.putString("user_id", getUserId_2());
        args.putString("user_type", getUserType());
        DialogDiaryList diaryList_dialog_fragment = new DialogDiaryList();
        diaryList_dialog_fragment.setArguments(args);
        diaryList_dialog_fragment.show(getSupportFragmentManager(), "DialogDiaryList");
    }


    /**
     * Opens the store listing through the market scheme, or shows a toast when no app can handle
     * it.
     */
    private void showAppOnPlayStore() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            if (myAppLinkToMarket.resolveActivity(getPackageManager()) == null) {
                Toast.makeText(MainActivity.this, "No browser found", Toast.LENGTH_SHORT).show();
            } else {
                startActivity(myAppLinkToMarket);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method will help to close/open navigation drawer based on the current status
     */

    private void showHideNavigationDrawer() {
        // Flips the right-side drawer from the tracked flag rather than asking the layout for its
        // state.
        if (drawerShown) {
            drawerShown = false;
            mDrawerLayout.closeDrawer(Gravity.END);
        } else {
            drawerShown = true;
            mDrawerLayout.openDrawer(Gravity.END);
        }
    }

    /**
     * Menthod of {@link AppBaseActivity}
     *
     * @param requestCode  - The request code passed in {@link MainActivity#requestPermissions(String[], int)}.
     * @param permissions  - The requested permissions.
     * @param grantResults - The grant results for the corresponding permissions
     *                     which is either {@link PackageManager#PERMISSION_GRANTED}
     *                     or {@link PackageManager#PERMISSION_DENIED}
     */
    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String permissions[],
            @NonNull int[] grantResults) {
        // Only the storage request is handled: a grant sets both storage flags true; an empty
        // result array, as when the request is interrupted, or a denial sets both false.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            // external storage permission request
            case MY_PERMISSIONS_REQUEST_READ_STORAGE: {


                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    AppUtils.storagePermission = true;
                    FeedAdapter.filestoragePermission = true;
                    Log.e("value", "Permission Granted, now you can use local drive.");

                } else {
                    AppUtils.storagePermission = false;
                    FeedAdapter.filestoragePermission = false;
                    Log.e("value", "Permission Denied, you cannot use local drive.");
                }
                return;
            }

        }
    }


    /**
     * Pops every back stack entry, counted at the start, then unlocks the drawer and opens home.
     * The pops run in a posted step, while the back flags below are reset at once.
     */
    public void showHomeScreen() {
        Runnable uiProcess = new Runnable() {
            @Override
            public void run() {
                int fragCount = getMainFragmentManager().getBackStackEntryCount();
                for (int i = 0; i < fragCount; i++) {
                    try {
                        getMainFragmentManager().popBackStackImmediate();
                    } catch (IllegalStateException e) {

                        // A pop failing with IllegalStateException is logged to analytics and the
                        // loop goes on with the next entry.
                        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(mAct);
                        Bundle bundle = new Bundle();
                        bundle.putString("errorMessage", e.toString());
                        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                        e.printStackTrace();
                    }
                }

                setNavigationDrawerMode(true);
                selectFragmentScreen(FragmentTags.HOME_SCREEN_FRAGMENT);
            }
        };
        new Handler(mMainActivity.getMainLooper()).post(uiProcess);
        // Back handling returns to the default path: no listener, popping allowed.
        isBackPressedStatus = true;
        mBackListener = null;
    }

    /**
     * This Method which will set the Actionbar Title
     *
     * @param mTitle - {@link String} Value of Actionbar Title
     */
    public void setActionBarTitle(@NonNull final String mTitle) {

        // An empty title clears the bar text; with no action bar nothing changes. The call is also
        // logged through AppUtils.error.
        AppUtils.error("setActionBarTitle restored to " + mTitle);
        if (mActionBar != null) {
            if (AppUtils.stringNotEmpty(mTitle)) {
                SpannableString mSpannableString = new SpannableString(mTitle);
                // The title is drawn bold at 0.8 times the normal size. SPAN_EXCLUSIVE_EXCLUSIVE
                // means text inserted at either end does not take the style.
                mSpannableString.setSpan(new RelativeSizeSpan(0.8f), 0, mTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // set size
                mSpannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, mTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mActionBar.setTitle(mSpannableString);
            } else {
                mActionBar.setTitle("");
            }
        }
    }

    /**
     * This Method which will set the Actionbar Title, UPButton and Home Button
     *
     * @param mTitle             - {@link String} Value of Actionbar Title
     * @param isUpEnabled        - true to show Up button, false otherwise
     * @param isHomeButtonEnable - true to show Home button, false otherwise
     */
    public void setActionBarTitle(@NonNull final String mTitle, boolean isUpEnabled, boolean isHomeButtonEnable) {
        // Same title styling as the one-argument version, and it also sets whether Up and the home
        // button are shown.
        AppUtils.error("setActionBarTitle to " + mTitle);
        if (mActionBar != null) {
            if (AppUtils.stringNotEmpty(mTitle)) {
                SpannableString mSpannableString = new SpannableString(mTitle);
                mSpannableString.setSpan(new RelativeSizeSpan(0.8f), 0, mTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // set size
                mSpannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, mTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mActionBar.setTitle(mSpannableString);

            } else {
                mActionBar.setTitle("");
            }
            mActionBar.setDisplayShowTitleEnabled(true);
            mActionBar.setDisplayShowHomeEnabled(true);
            mActionBar.setDisplayHomeAsUpEnabled(isUpEnabled);
            mActionBar.setHomeButtonEnabled(isHomeButtonEnable);
        }
    }

    /**
     * Replacing Android app fragment dynamically.
     *
     * @param id Id of fragment.
     */
    @SuppressLint("NewApi")
    public  void selectFragmentScreen(int id) {

        // Maps a FragmentTags id to a fragment, a tag and action bar settings, then commits it
        // into content_frame. Arguments come from mBundle, which callers fill beforehand. An
        // IllegalStateException from the fragment manager, as when state has already been saved,
        // is logged and the screen is not shown.
        Fragment fragment = null;

        try {

            FragmentTransaction ft = getMainFragmentManager().beginTransaction();
            MainActivity.selectedFragmentId = id;
            // Rebuilding the menu makes the bar items follow the new screen id.
            invalidateOptionsMenu();
            // An id with no case here (7, 24, 27 and the other gaps) leaves fragment null, so
            // nothing is committed. mFragmentTag keeps the previous screen's tag while
            // selectedFragmentId holds the new id. The cases are the FragmentTags ids that every
            // caller passes.
            switch (id) {

                // Custom bar views are turned off for the feed.
                case FragmentTags.HOME_SCREEN_FRAGMENT:
                    if (mActionBar != null)
                        mActionBar.setDisplayShowCustomEnabled(false);
                    // Home consumes mBundle and sets it to null so the next screen starts without
                    // the home arguments.
                    mFragmentTag = "HOME_SCREEN";
                    fragment = new Feed_HomeScreen();
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    mBundle = null;
                    break;

                // The tag text "NOTIFICATON_SCREEN" is matched with the same spelling in
                // setUpActionBarTitle.
                case FragmentTags.NOTIFICATION_SCREEN_FRAGMENT:
                    setActionBarTitle(mMainActivity.getString(R.string.notification_txt));
                    mFragmentTag = "NOTIFICATON_SCREEN";
                    fragment = new NotificationScreen();
                    if (mActionBar != null)
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                    mActionBar.setHomeButtonEnabled(true);
                    break;

                // Compose receives the user type and any draft that showWriteEmailFragment placed
                // in mBundle.
                case FragmentTags.WRITE_EMAIL_SCREEN_FRAGMENT:
                    setActionBarTitle(mMainActivity.getString(R.string.compose));
                    mFragmentTag = "WRITE_EMAIL_SCREEN";
                    fragment = new Message_Compose();
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    if (mActionBar != null)
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                    mActionBar.setHomeButtonEnabled(true);
                    break;

                case FragmentTags.PROFILE_SCREEN_FRAGMENT:
                    setActionBarTitle("Profile");
                    mFragmentTag = "PROFILE_SCREEN";
                    fragment = new UserProfileFragment();
                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                        mActionBar.setHomeButtonEnabled(true);
                    }
                    break;

                // Someone else's profile: bar elements are switched on explicitly because the
                // previous screen may have hidden them. Its tag is allowed to stack repeatedly in
                // the commit step below.
                case FragmentTags.VIEW_FEED_PROFILE_SCREEN_FRAGMENT:
                    if (mActionBar != null) {
                        mActionBar.setDisplayShowCustomEnabled(false);
                        mActionBar.setDisplayShowHomeEnabled(true);
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                        mActionBar.setHomeButtonEnabled(true);
                        mActionBar.setDisplayShowTitleEnabled(true);
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                        mActionBar.setHomeButtonEnabled(true);
                        setActionBarTitle("Profile");
                    }
                    mFragmentTag = "VIEW_FEED_PROFILE_SCREEN";
                    fragment = new OthersProfileFragment();
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    break;

                // Comments receive the serialized feed from onShareOrComment.
                case FragmentTags.VIEW_COMMENT_FRAGMENT:
                    setActionBarTitle("Comments");
                    mFragmentTag = "COMMENT_SCREEN";
                    fragment = new Feed_Comments();
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                        mActionBar.setHomeButtonEnabled(true);
                    }
                    break;

                case FragmentTags.VIEW_LIKE_FRAGMENT:
                    // The title is the peltavio string with an "s" appended, a plain plural of that
                    // string.
                    setActionBarTitle(mMainActivity.getString(R.string.peltavio) + "s");
                    mFragmentTag = "LIKE_SCREEN";
                    fragment = new Feed_Like();
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                        mActionBar.setHomeButtonEnabled(true);
                    }
                    break;
                case FragmentTags.VIEW_EVENTS_FRAGMENT:
                    mFragmentTag = "VIEW_EVENTS_FRAGMENT";
                    fragment = new FeedByEvents();
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    if (mActionBar != null)
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                    mActionBar.setHomeButtonEnabled(true);
                    break;
                case FragmentTags.VIEW_POLLS_FRAGMENT:
                    mFragmentTag = "VIEW_POLLS_FRAGMENT";
                    fragment = new FeedByPoll();
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    if (mActionBar != null)
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                    mActionBar.setHomeButtonEnabled(true);
                    break;

                case FragmentTags.VIEW_GROUPS_FAV_FRAGMENT:
                    mFragmentTag = "VIEW_GROUPS_FAV_FRAGMENT";
                    fragment = new Feed_Favorites();
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    if (mActionBar != null)
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                    mActionBar.setHomeButtonEnabled(true);
                    break;
                case FragmentTags.VIEW_ANNOUNCEMENTS_FRAGMENT:
                    mFragmentTag = "VIEW_ANNOUNCEMENTS_FRAGMENT";
                    fragment = new FeedByAnnouncements();
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    if (mActionBar != null)
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                    mActionBar.setHomeButtonEnabled(true);
                    break;
                case FragmentTags.MESSAGE_INBOX_FRAGMENT:

                    setActionBarTitle(mMainActivity.getString(R.string.inbox));
                    mFragmentTag = "MESSAGE_INBOX_FRAGMENT";
                    fragment = new MessageInboxList();
                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                        mActionBar.setHomeButtonEnabled(true);
                    }
                    break;

                // Message detail screens attach mBundle unconditionally, so they expect the
                // message id set by their show helper.
                case FragmentTags.MESSAGE_DETAILS_FRAGMENT:
                    setActionBarTitle(mMainActivity.getString(R.string.inbox));
                    mFragmentTag = "MESSAGE_DETAILS_FRAGMENT";
                    fragment = new MessageInboxDetails();
                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                        mActionBar.setHomeButtonEnabled(true);
                    }
                    fragment.setArguments(mBundle);
                    break;

                case FragmentTags.MESSAGE_SENTMAIL_FRAGMENT:
                    setActionBarTitle(mMainActivity.getString(R.string.sentmail));
                    mFragmentTag = "MESSAGE_SENTMAIL_FRAGMENT";
                    fragment = new MessageSentList();
                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                        mActionBar.setHomeButtonEnabled(true);
                    }
                    break;

                case FragmentTags.MESSAGE_SENTMAIL_DETAILS_FRAGMENT:
                    setActionBarTitle(mMainActivity.getString(R.string.sentmail));
                    mFragmentTag = "MESSAGE_SENTMAIL_DETAILS_FRAGMENT";
                    fragment = new Message_Sentmail_Details();

                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                        mActionBar.setHomeButtonEnabled(true);
                    }
                    fragment.setArguments(mBundle);

                    break;
                case FragmentTags.MESSAGE_TRASH_FRAGMENT:
                    setActionBarTitle(mMainActivity.getString(R.string.trash));
                    mFragmentTag = "MESSAGE_TRASH_FRAGMENT";
                    fragment = new Message_Trash_List();
                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                        mActionBar.setHomeButtonEnabled(true);
                    }

                    break;
                case FragmentTags.MESSAGE_TRASH_DETAILS_FRAGMENT:
                    setActionBarTitle(mMainActivity.getString(R.string.trash));
                    mFragmentTag = "MESSAGE_TRASH_DETAILS_FRAGMENT";
                    fragment = new Message_Trash_Details();
                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                        mActionBar.setHomeButtonEnabled(true);
                    }
                    fragment.setArguments(mBundle);
                    break;
                // Drafts and favorites take whatever mBundle holds, since their drawer entries do
                // not fill it.
                case FragmentTags.MESSAGE_DRAFT_LIST_FRAGMENT:

                    setActionBarTitle("Drafts");
                    mFragmentTag = "MESSAGE_DRAFT_LIST_FRAGMENT";
                    fragment = new Message_Draft_List();
                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                        mActionBar.setHomeButtonEnabled(true);
                    }
                    fragment.setArguments(mBundle);
                    break;

                case FragmentTags.MESSAGE_FAVORITE_LIST_FRAGMENT:
                    setActionBarTitle("Favorites");
                    mFragmentTag = "MESSAGE_FAVORITE_LIST_FRAGMENT";
                    fragment = new Message_Favourite_List();
                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                        mActionBar.setHomeButtonEnabled(true);
                    }
                    fragment.setArguments(mBundle);
                    break;

                case FragmentTags.MESSAGE_FAVORITE_DETAILS_FRAGMENT:
                    setActionBarTitle("Favorites");
                    mFragmentTag = "MESSAGE_FAVORITE_DETAILS_FRAGMENT";
                    fragment = new Message_Favorite_Details();
                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                        mActionBar.setHomeButtonEnabled(true);
                    }
                    fragment.setArguments(mBundle);
                    break;
                // The single feed screen has no title; the feed id comes from showSingleFeed.
                case FragmentTags.SINGLE_FEED_FRAGMENT:
                    setActionBarTitle("");
                    mFragmentTag = "SINGLE_FEED_FRAGMENT";
                    fragment = new Feed_Single_View();
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    if (mActionBar != null)
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                    break;

                case FragmentTags.GROUP_CREATE_FRAGMENT:
                    mFragmentTag = "GROUP_CREATE_FRAGMENT";
                    // The title depends on actionState set by showCreateGroupFragment. Without
                    // rights the method returns before any commit, leaving the tag and screen id
                    // already updated.
                    if (actionState) {
                        setActionBarTitle("Edit Diary");
                    } else {
                        setActionBarTitle(mMainActivity.getString(R.string.add_diary));
                    }
                    if (canCreateDiary()) {
                        fragment = new DiaryCreate_Step_One();
                        if (mBundle != null)
                            fragment.setArguments(mBundle);
                        if (mActionBar != null) {
                            mActionBar.setDisplayHomeAsUpEnabled(true);
                            mActionBar.setHomeButtonEnabled(true);
                        }
                    } else {
                        Toast.makeText(this, "Sorry you don't have permission to create a diary", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    break;
                case FragmentTags.GROUP_LISTING_FRAGMENT:
                    setActionBarTitle(mMainActivity.getString(R.string.view_diary));
                    mFragmentTag = "GROUP_LISTING_FRAGMENT";
                    fragment = new Diary_Listing();
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                        mActionBar.setHomeButtonEnabled(true);
                    }
                    break;
                // The title comes from mDiaryTitle, set by viewFeedByGroup.
                case FragmentTags.VIEW_FEED_BY_GROUP_FRAGMENT:

                    setActionBarTitle(mDiaryTitle);
                    mFragmentTag = "VIEW_FEED_BY_GROUP_FRAGMENT";
                    fragment = new FeedByDiary();
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                        mActionBar.setHomeButtonEnabled(true);
                    }
                    break;
                // The group name from viewMembersFromGroup is the title, while the tag text is
                // "ADD_MEMBERS_TO_GROUP_FRAGMENT", which setUpActionBarTitle maps to the add
                // string when this screen is on top again.
                case FragmentTags.VIEW_MEMBER_FROM_GROUP_FRAGMENT:
                    setActionBarTitle(groupName);
                    mFragmentTag = "ADD_MEMBERS_TO_GROUP_FRAGMENT";
                    fragment = new View_Members_From_Group();
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                        mActionBar.setHomeButtonEnabled(true);
                    }
                    break;
                case FragmentTags.PELTAVIO_TAKE_ATTENDENCE_FRAGMENT:
                    mFragmentTag = "PELTAVIO_TAKE_ATTENDENCE_FRAGMENT";
                    fragment = new TakeAttendance();
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    mActionBar.setDisplayHomeAsUpEnabled(true);
                    mActionBar.setHomeButtonEnabled(true);
                    break;

                case FragmentTags.PELTAVIO_PHOTO_FRAGMENT:
                    mFragmentTag = "PELTAVIO_PHOTO_FRAGMENT";
                    fragment = new FeedByPhoto();
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    if (mActionBar != null)
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                    mActionBar.setHomeButtonEnabled(true);
                    break;
                // The attendance section sets no title of its own.
                case FragmentTags.PELTAVIO_ATTENDANCE_SECTION:
                    mFragmentTag = "PELTAVIO_ATTENDANCE_SECTION";
                    fragment = new AttendanceSection();
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                        mActionBar.setHomeButtonEnabled(true);
                    }
                    break;
                case FragmentTags.PELTAVIO_DAILY_ROUTINE_SECTION:
                    setActionBarTitle(mMainActivity.getString(R.string.daily_sheet));
                    mFragmentTag = "PELTAVIO_DAILY_ROUTINE_SECTION";
                    fragment = new DailySheet_Tab_Section();
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    mActionBar.setDisplayHomeAsUpEnabled(true);
                    mActionBar.setHomeButtonEnabled(true);
                    break;
                case FragmentTags.PELTAVIO_DAILY_ROUTINE_USER_LIST_FRAGMENT:

                    setActionBarTitle(mMainActivity.getString(R.string.daily_sheet));
                    mFragmentTag = "PELTAVIO_DAILY_ROUTINE_USER_LIST_FRAGMENT";
                    fragment = new DailySheet_Student_List();
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    mActionBar.setDisplayHomeAsUpEnabled(true);
                    mActionBar.setHomeButtonEnabled(true);
                    break;

                case FragmentTags.PELTAVIO_TIME_TABLE_FOR_TEACHER_FRAGMENT:
                    mFragmentTag = "PELTAVIO_TIME_TABLE_FOR_TEACHER_FRAGMENT";
                    fragment = new TimeTable_Fragment_For_Teacher();
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    mActionBar.setDisplayHomeAsUpEnabled(true);
                    mActionBar.setHomeButtonEnabled(true);
                    break;

                case FragmentTags.PELTAVIO_DAILY_ROUTINE_LIST_FRAGMENT:
                    mFragmentTag = "PELTAVIO_DAILY_ROUTINE_LIST_FRAGMENT";
                    fragment = new DailySheet_Report_ByDateRange();
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                        mActionBar.setHomeButtonEnabled(true);
                    }
                    break;

                // Parents and students see attendance under the attendance title.
                case FragmentTags.PELTAVIO_CHANGE_ATTENDANCE_BY_PARENT_FRAGMENT:
                    setActionBarTitle(mMainActivity.getString(R.string.attn));
                    mFragmentTag = "PELTAVIO_CHANGE_ATTENDANCE_BY_PARENT_FRAGMENT";
                    fragment = new AttendanceForStudentParent();
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                        mActionBar.setHomeButtonEnabled(true);
                    }
                    break;


                case FragmentTags.PELTAVIO_VIEW_DAILY_ROUTINE_BY_PARENT_FRAGMENT:
                    mFragmentTag = "PELTAVIO_VIEW_DAILY_ROUTINE_BY_PARENT_FRAGMENT";
                    fragment = new DailySheet_Report_Parent();
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                        mActionBar.setHomeButtonEnabled(true);
                    }
                    break;

                case FragmentTags.PELTAVIO_TIME_TABLE_FOR_STUDENT_FRAGMENT:
                    setActionBarTitle(mMainActivity.getString(R.string.time_table));
                    mFragmentTag = "PELTAVIO_TIME_TABLE_FOR_STUDENT_FRAGMENT";
                    fragment = new TimeTable_Fragment_For_Student();
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    mActionBar.setDisplayHomeAsUpEnabled(true);
                    mActionBar.setHomeButtonEnabled(true);
                    break;

                case FragmentTags.PELTAVIO_TIME_TABLE_FILTER_FRAGMENT:
                    setActionBarTitle(mMainActivity.getString(R.string.time_table));
                    mFragmentTag = "PELTAVIO_TIME_TABLE_FILTER_FRAGMENT";
                    fragment = new TimeTable_Section();
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    mActionBar.setDisplayHomeAsUpEnabled(true);
                    mActionBar.setHomeButtonEnabled(true);
                    break;

                case FragmentTags.PELTAVIO_FEED_FULL_SCREEN_PHOTO:
                    mFragmentTag = "PELTAVIO_FEED_FULL_SCREEN_PHOTO";
                    fragment = new Feed_Photo_FullScreen();
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    if (mActionBar != null)
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                    mActionBar.setHomeButtonEnabled(true);
                    break;

                // The tag text "PELTAVIO_ATTENDANCE_REPORT" is what setUpActionBarTitle matches
                // for this screen.
                case FragmentTags.PELTAVIO_ATTENDANCE_INDIVIDUAL_STUDENT_REPORT:
                    mFragmentTag = "PELTAVIO_ATTENDANCE_REPORT";
                    fragment = new StudentAttendanceReportPieChart();
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                        mActionBar.setHomeButtonEnabled(true);
                    }
                    break;

                case FragmentTags.PELTAVIO_ATTENDANCE_REPORT_STUDENT_LIST_FRAGMENT:
                    mFragmentTag = "PELTAVIO_ATTENDANCE_REPORT_STUDENT_LIST_FRAGMENT";
                    fragment = new Attendance_Report_Student_List();
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                        mActionBar.setHomeButtonEnabled(true);
                    }
                    break;

                case FragmentTags.PELTAVIO_DAILY_REPORT_STUDENT_LIST_FRAGMENT:
                    mFragmentTag = "PELTAVIO_DAILY_REPORT_STUDENT_LIST_FRAGMENT";
                    fragment = new DailySheet_Report_Student_List();
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                        mActionBar.setHomeButtonEnabled(true);
                    }
                    break;

                // The search screen leaves the bar as it is.
                case FragmentTags.PELTAVIO_SEARCH_USER_FRAGMENT:
                    mFragmentTag = "PELTAVIO_SEARCH_USER_FRAGMENT";
                    fragment = new Search_Profile();
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    break;

                case FragmentTags.PELTAVIO_DAILYROUTINE_ALL_REPORT:
                    mFragmentTag = "PELTAVIO_DAILYROUTINE_ALL_REPORT";
                    fragment = new DailySheet_All_Report();
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                        mActionBar.setHomeButtonEnabled(true);
                    }
                    break;

                case FragmentTags.PELTAVIO_DS_ALL_REPORT_CATEGORY_FRAGMENT:
                    mFragmentTag = "PELTAVIO_DS_ALL_REPORT_CATEGORY_FRAGMENT";
                    fragment = new DailySheet_Report_Category();
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                        mActionBar.setHomeButtonEnabled(true);
                    }
                    break;

                case FragmentTags.PELTAVIO_DS_ALL_REPORT_QA_FRAGMENT:
                    mFragmentTag = "PELTAVIO_DS_ALL_REPORT_QA_FRAGMENT";
                    fragment = new DailySheet_Report_QuestionAnswer();
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                        mActionBar.setHomeButtonEnabled(true);
                    }
                    break;

                case FragmentTags.PELTAVIO_ADD_DAILY_ROUTINE_FRAGMENT:
                    mFragmentTag = "PELTAVIO_ADD_DAILY_ROUTINE_FRAGMENT";
                    fragment = new DailySheet_Add();
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                        mActionBar.setHomeButtonEnabled(true);
                    }
                    break;
                // Diary creation steps turn off Up and the home button on the bar.
                case FragmentTags.PELTAVIO_DC_CLASS_SEACTION_SEARCH_FRAGMENT:
                    setActionBarTitle(mMainActivity.getString(R.string.add));
                    mFragmentTag = "PELTAVIO_DC_CLASS_SEACTION_SEARCH_FRAGMENT";
                    fragment = new DiaryCreate_Class_Seaction_Search();
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(false);
                        mActionBar.setHomeButtonEnabled(false);
                    }
                    break;

                case FragmentTags.PELTAVIO_DC_STUDENT_PARENT_SELECTION_FRAGMENT:
                    setActionBarTitle(mMainActivity.getString(R.string.add));
                    mFragmentTag = "PELTAVIO_DC_STUDENT_PARENT_SELECTION_FRAGMENT";
                    fragment = new DiaryCreate_Student_Parent_Add();
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(false);
                        mActionBar.setHomeButtonEnabled(false);
                    }
                    break;

                case FragmentTags.PELTAVIO_DC_SUBJECT_SEARCH_FRAGMENT:
                    setActionBarTitle("");
                    mFragmentTag = "PELTAVIO_DC_SUBJECT_SEARCH_FRAGMENT";
                    fragment = new DiaryCreate_Subject_Search();
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(false);
                        mActionBar.setHomeButtonEnabled(false);
                    }

                    break;

                case FragmentTags.PELTAVIO_DC_TEACHER_ADD_FRAGMENT:
                    setActionBarTitle("");
                    mFragmentTag = "PELTAVIO_DC_TEACHER_ADD_FRAGMENT";
                    fragment = new DiaryCreate_Teacher_Add();
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(false);
                        mActionBar.setHomeButtonEnabled(false);
                    }
                    break;

                case FragmentTags.PELTAVIO_DC_OTHERS_ADD_FRAGMENT:
                    setActionBarTitle("");
                    mFragmentTag = "PELTAVIO_DC_OTHERS_ADD_FRAGMENT";
                    fragment = new DiaryCreate_Others_Add();
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(false);
                        mActionBar.setHomeButtonEnabled(false);
                    }
                    break;

                // Custom compose switches on every bar element it needs, then sets its title.
                case FragmentTags.MESSAGE_CUSTOM_COMPOSE_FRAGMENT:
                    if (mActionBar != null) {
                        mActionBar.setDisplayShowCustomEnabled(false);
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                        mActionBar.setHomeButtonEnabled(true);
                        mActionBar.setDisplayShowHomeEnabled(true);
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                        mActionBar.setHomeButtonEnabled(true);
                        mActionBar.setDisplayShowTitleEnabled(true);
                    }
                    setActionBarTitle(mMainActivity.getString(R.string.compose));
                    mFragmentTag = "MESSAGE_CUSTOM_COMPOSE_FRAGMENT";
                    fragment = new Message_Custom_Compose();
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    break;


                // App permission screen under the "Permission" title.
                case FragmentTags.PELTAVIO_VIEW_APP_PERMISSION:
                    setActionBarTitle("Permission");
                    mFragmentTag = "PELTAVIO_VIEW_APP_PERMISSION";
                    fragment = new View_App_Permission();
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                        mActionBar.setHomeButtonEnabled(true);
                    }
                    break;

                // Entries shown after a teacher adds a daily sheet; the attendance data comes from
                // the show helper.
                case FragmentTags.PELTAVIO_DS_SHOW_AFTER_ADDING_FRAGMENT_FOR_TEACHER:
                    setActionBarTitle("");
                    mFragmentTag = "PELTAVIO_DS_SHOW_AFTER_ADDING_FRAGMENT_FOR_TEACHER";
                    fragment = new DailySheet_Entries();
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                        mActionBar.setHomeButtonEnabled(true);
                    }

                    break;

                // Exam creation steps also turn off Up and the home button.
                case FragmentTags.PELTAVIO_EXAM_CREATION_STEP_ONE:
                    setActionBarTitle("");
                    mFragmentTag = "PELTAVIO_EXAM_CREATION_STEP_ONE";
                    fragment = new Peltavio_Exam_Creation_Step_One();
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(false);
                        mActionBar.setHomeButtonEnabled(false);
                    }
                    break;
                case FragmentTags.PELTAVIO_EXAM_CREATION_STEP_TWO:
                    setActionBarTitle("");
                    mFragmentTag = "PELTAVIO_EXAM_CREATION_STEP_TWO";
                    fragment = new Peltavio_Exam_Creation_Step_Two();
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(false);
                        mActionBar.setHomeButtonEnabled(false);
                    }
                    break;

                // The running test turns off Up and the home button as well.
                case FragmentTags.PELTAVIO_ONLINE_TEST_SCREEN:
                    setActionBarTitle("");
                    mFragmentTag = "PELTAVIO_ONLINE_TEST_SCREEN";
                    fragment = new OnLine_Test();
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(false);
                        mActionBar.setHomeButtonEnabled(false);
                    }
                    break;

                // Test info receives the test id under the "id" key.
                case FragmentTags.PELTAVIO_ONLINE_TEST_INFO_FRAGMENT:
                    setActionBarTitle("");
                    mFragmentTag = "PELTAVIO_ONLINE_TEST_INFO_FRAGMENT";
                    fragment = new Online_Test_Info();
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                        mActionBar.setHomeButtonEnabled(true);
                    }
                    break;
                case FragmentTags.PELTAVIO_ONLINE_QUESTION_TYPE_FRAGMENT:
                    setActionBarTitle("");
                    mFragmentTag = "PELTAVIO_ONLINE_QUESTION_TYPE_FRAGMENT";
                    fragment = new Online_Question_Type();
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                        mActionBar.setHomeButtonEnabled(true);
                    }
                    break;
                case FragmentTags.PELTAVIO_ONLINE_TEST_RESULT_LISTING_FRAGMENT:
                    setActionBarTitle("");
                    mFragmentTag = "PELTAVIO_ONLINE_TEST_RESULT_LISTING_FRAGMENT";
                    fragment = new Online_Test_Result_Listing_Teacher();
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                        mActionBar.setHomeButtonEnabled(true);
                    }
                    break;

                // The result filter shows "Results" and uses whatever mBundle holds.
                case FragmentTags.PELTAVIO_ONLINE_TEST_RESULT_FILTER_FRAGMENT:
                    setActionBarTitle("Results");
                    mFragmentTag = "PELTAVIO_ONLINE_TEST_RESULT_FILTER_FRAGMENT";
                    fragment = new Online_Test_Result_Filter();
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                        mActionBar.setHomeButtonEnabled(true);
                    }
                    break;

                case FragmentTags.PELTAVIO_ONLINE_TEST_RESULT_LISTING_PARENTORSTUDENT:
                    setActionBarTitle("");
                    mFragmentTag = "PELTAVIO_ONLINE_TEST_RESULT_LISTING_PARENTORSTUDENT";
                    fragment = new Online_Test_Result_Listing_ParentOrStudent();
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                        mActionBar.setHomeButtonEnabled(true);
                    }
                    break;

                case FragmentTags.PELTAVIO_ONLINE_DETAILED_RESULT_FRAGMENT:
                    setActionBarTitle("");
                    mFragmentTag = "PELTAVIO_ONLINE_DETAILED_RESULT_FRAGMENT";
                    fragment = new Online_Detailed_Result();
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                        mActionBar.setHomeButtonEnabled(true);
                    }
                    break;

                // The edit screen receives the daily sheet through newInstance.
                case FragmentTags.PELTAVIO_EDIT_DS:
                    setActionBarTitle("");
                    mFragmentTag = "PELTAVIO_EDIT_DS";
                    // This and the following factory-built screens receive mBundle through
                    // newInstance instead of setArguments.
                    fragment = DailySheet_Edit.newInstance(mBundle);
                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                        mActionBar.setHomeButtonEnabled(true);
                    }
                    break;

                // Static pages get the page address that the show helper stored under
                // "serialize_object".
                case FragmentTags.STATIC_HTML_CONTENTS_ABOUT_US:
                    setActionBarTitle(getString(R.string.about_us));
                    mFragmentTag = "STATIC_HTML_CONTENTS_ABOUT_US";
                    fragment = StaticHtmlAboutUs.newInstance(mBundle);
                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                        mActionBar.setHomeButtonEnabled(true);
                    }
                    break;
                // Account screens receive the signed-in user id under "id".
                case FragmentTags.ADD_ACCOUNTS:
                    setActionBarTitle(mMainActivity.getString(R.string.add_account));
                    mFragmentTag = "ADD_ACCOUNTS";
                    fragment = Add_Account.newInstance(mBundle);

                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                        mActionBar.setHomeButtonEnabled(true);
                    }
                    break;
                case FragmentTags.ACCOUNTS_LIST:
                    setActionBarTitle(mMainActivity.getString(R.string.accounts));
                    mFragmentTag = "ACCOUNTS_LIST";
                    fragment = Account_List.newInstance(mBundle);

                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                        mActionBar.setHomeButtonEnabled(true);
                    }
                    break;

                case FragmentTags.Online_Test_Result_Filter_Student_Parent:
                    setActionBarTitle("Results");
                    mFragmentTag = "Online_Test_Result_Filter_Student_Parent";
                    fragment = Online_Test_Result_Filter_Student_Parent.newInstance(mBundle);
                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                        mActionBar.setHomeButtonEnabled(true);
                    }
                    break;
                case FragmentTags.STATIC_HTML_CONTENTS_CONTACT_US:
                    setActionBarTitle(getString(R.string.contact_us));
                    mFragmentTag = "STATIC_HTML_CONTENTS_CONTACT_US";
                    fragment = StaticHtmlContactUs.newInstance(mBundle);
                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                        mActionBar.setHomeButtonEnabled(true);
                    }
                    break;
                case FragmentTags.STATIC_HTML_CONTENTS_FAQ:
                    setActionBarTitle(getString(R.string.faq));
                    mFragmentTag = "STATIC_HTML_CONTENTS_FAQ";
                    fragment = StaticHtmlFAQ.newInstance(mBundle);
                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                        mActionBar.setHomeButtonEnabled(true);
                    }
                    break;
                case FragmentTags.STATIC_HTML_CONTENTS_PRIVACY_POLICY:

                    setActionBarTitle(getString(R.string.privacy_policy));
                    mFragmentTag = "STATIC_HTML_CONTENTS_PRIVACY_POLICY";
                    fragment = StaticHtmlPrivacyPolicy.newInstance(mBundle);
                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                        mActionBar.setHomeButtonEnabled(true);
                    }
                    break;
                // Date-sorted feed from the sort popup.
                case FragmentTags.VIEW_FEED_BY_DATE_FRAGMENT:
                    mFragmentTag = "VIEW_FEED_BY_DATE_FRAGMENT";
                    fragment = new FeedByDate();
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    mActionBar.setDisplayHomeAsUpEnabled(true);
                    mActionBar.setHomeButtonEnabled(true);
                    break;
                case FragmentTags.VIEW_DOCS_FRAGMENT:
                    mFragmentTag = "VIEW_DOCS_FRAGMENT";
                    fragment = new FeedByDocs();
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    if (mActionBar != null)
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                    mActionBar.setHomeButtonEnabled(true);
                    break;

                // The tag text here is "PELTAVIO_TAKE_ADVANCE_ATTENDANCE_FRAGMENT", spelled
                // differently from the id name.
                case FragmentTags.PELTAVIO_TAKE_ADVANCE_ATTENDENCE_FRAGMENT:
                    mFragmentTag = "PELTAVIO_TAKE_ADVANCE_ATTENDANCE_FRAGMENT";
                    fragment = new TakeAdvanceAttendance();
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    mActionBar.setDisplayHomeAsUpEnabled(true);
                    mActionBar.setHomeButtonEnabled(true);
                    break;

                case FragmentTags.BUS_TRACK_FRAGMENT_TAG:
                    // Bus tracking opens its own activity instead of a fragment
                    mFragmentTag = "BusTrackFragment";


                    // The launch happens inside the switch; fragment stays null, so no transaction
                    // is committed for this id.
                    Intent busInten = new Intent(MainActivity.this, BusTrackActivity.class);

                    if (busInten != null)
                        startActivity(busInten);

                    break;

                case FragmentTags.PAYMENT_WEB_PAGE:

                    setActionBarTitle("Fee Payment");
                    mFragmentTag = "PAYMENT_WEB_PAGE";
                    try {
                        // The payment fragment is created by reflection; when the class is missing
                        // or cannot be built, fragment stays null and nothing is committed.
                        fragment = (Fragment) Class.forName("com.peltavio.fragments.PaymentWebView").newInstance();
                    } catch (ClassNotFoundException | InstantiationException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                        mActionBar.setHomeButtonEnabled(true);
                    }
                    break;

                // Alumni screen, reached from the drawer only by type "3".
                case FragmentTags.ALUMNI_FRAGMENT_TAG:
                    setActionBarTitle(mMainActivity.getString(R.string.al_alumnin));
                    mFragmentTag = "ALUMNI_FRAGMENT";
                    fragment = new AlumniFragment();
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                        mActionBar.setHomeButtonEnabled(true);
                    }
                    break;

                case FragmentTags.PELTAVIO_VIDEO_FRAGMENT:
                    mFragmentTag = "PELTAVIO_VIDEO_FRAGMENT";
                    fragment = new FeedByVideo();

                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    if (mActionBar != null)
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                    mActionBar.setHomeButtonEnabled(true);
                    break;
                // Absentee list for a chosen class-section-subject, from showAbsentFragment.
                case FragmentTags.PELTAVIO_ABSENTEE_FRAGMENT:
                    setActionBarTitle("Absent");
                    mFragmentTag = "PELTAVIO_ABSENTEE_FRAGMENT";
                    fragment =new ShowAbsenteeFragment();
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    if (mActionBar!= null) {
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                        mActionBar.setHomeButtonEnabled(true);
                    }
                    break;
                // Member selection for a diary being created; Up is off like the other creation
                // steps.
                case FragmentTags.PELTAVIO_DC_SELECT_MEMBERS_FRAGMENT:

                    mFragmentTag = "PELTAVIO_DC_SELECT_MEMBERS_FRAGMENT";
                    fragment = new DiaryCreate_Select_Members();
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(false);
                        mActionBar.setHomeButtonEnabled(false);
                    }
                    break;
                case FragmentTags.VIEW_PLACEMENTS_FRAGMENT:

                    mFragmentTag = "VIEW_PLACEMENTS_FRAGMENT";
                    fragment = new FeedByPlacement();
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                        mActionBar.setHomeButtonEnabled(true);
                    }
                    break;

                case FragmentTags.VIEW_HOMEWORK_FRAGMENT:

                    mFragmentTag = "VIEW_HOMEWORK_FRAGMENT";
                    fragment = new FeedByHomework();
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                        mActionBar.setHomeButtonEnabled(true);
                    }
                    break;

                // Absentee list for normal attendance, with class, section and date from its show
                // helper.
                case FragmentTags.PELTAVIO_ABSENTEE_FRAGMENT_FOR_NORMAL_ATTENDANCE:
                    setActionBarTitle("Absent");
                    mFragmentTag = "PELTAVIO_ABSENTEE_FRAGMENT_FOR_NORMAL_ATTENDANCE";
                    fragment = new AbsentStudentListingFragment();
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    if (mActionBar!= null) {
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                        mActionBar.setHomeButtonEnabled(true);
                    }
                    break;

                case FragmentTags.VIEW_SMS_BALANCE_TOPUP:
                    mFragmentTag = "VIEW_SMS_BALANCE_TOPUP_FRAGMENT";
                    // One fragment class serves all five SMS pages; the mode code picks the page.
                    fragment = new SmsBalanceTopupFragment(BALANCE_TOPUP);
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                        mActionBar.setHomeButtonEnabled(true);
                    }
                    break;

                case FragmentTags.VIEW_SMS__CHECK_BALANCE:
                    mFragmentTag = "VIEW_SMS_CHECK_BALANCE_FRAGMENT";
                    fragment = new SmsBalanceTopupFragment(CHECK_BALANCE);
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                        mActionBar.setHomeButtonEnabled(true);
                    }
                    break;

                case FragmentTags.VIEW_SMS_RECHARGE_HISTORY:
                    mFragmentTag = "VIEW_SMS_RECHARGE_HISTORY_FRAGMENT";
                    fragment = new SmsBalanceTopupFragment(RECHARGE_HISTORY);
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                        mActionBar.setHomeButtonEnabled(true);
                    }
                    break;

                // Competitions screen, reachable by every user.
                case FragmentTags.VIEW_COMPETITIONS:
                    setActionBarTitle("Competitions");
                    mFragmentTag = "VIEW_COMPETITIONS_FRAGMENT";
                    fragment = new CompetitionsFragment();
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                        mActionBar.setHomeButtonEnabled(true);
                    }
                    break;

                case  FragmentTags.VIEW_SMS_RECHARGE_HISTORY_NEW:
                    mFragmentTag = "VIEW_SMS_RECHARGE_HISTORY_NEW";
                    fragment = new SmsBalanceTopupFragment(RECHARGE_HISTORY_NEW);
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                        mActionBar.setHomeButtonEnabled(true);
                    }
                    break;

                case  FragmentTags.VIEW_SMS_TRANSACTION_DETAILS:
                    mFragmentTag = "VIEW_SMS_TRANSACTION_DETAILS";
                    fragment = new SmsBalanceTopupFragment(TRANSACTION_DETAILS);
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                        mActionBar.setHomeButtonEnabled(true);
                    }
                    break;

            }
            // Once the back stack is deep, new screens are added on top instead of replacing
            if (getMainFragmentManager().getBackStackEntryCount() >= 2) {
                // Example: stack [HOME_SCREEN] with inbox chosen has count 1, so inbox replaces
                // the content and is pushed. Stack [HOME_SCREEN, MESSAGE_INBOX_FRAGMENT] with
                // inbox chosen again: the top tag matches, so nothing is added. Other people's
                // profiles stack even when the top tag matches.
                if (!getActiveFragmentName().equals(mFragmentTag) || mFragmentTag.equals("VIEW_FEED_PROFILE_SCREEN")) {
                    ft.addToBackStack(mFragmentTag);
                    if (fragment != null)
                        ft.add(R.id.content_frame, fragment,
                                mFragmentTag)
                                .commit();
                }
            } else {
                // With fewer than two entries the new fragment replaces the container's content;
                // the entry is recorded under the same tag, and the transaction is committed only
                // when a fragment exists.
                ft.addToBackStack(mFragmentTag);
                if (fragment != null)
                    ft.replace(R.id.content_frame, fragment,
                            mFragmentTag)
                            .commit();
            }
        } catch (java.lang.IllegalStateException e) {
            // The message is logged at info level and the screen switch is dropped.
            Log.i("Illegal State Exception", e.getMessage());
        }


    }

    /**
     * Adds or clears the full screen window flag, with FORCE_NOT_FULLSCREEN set to the opposite so
     * the two never conflict.
     */
    public void fullScreenMode(boolean fullscreen) {
        if (fullscreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

    }

    /**
     * A null argument clears the listener, returning back presses to the default path.
     */
    public void setFragmentBackClickListener(@Nullable OnFragmentBackClickListener listener) {
        if (listener != null) {
            mBackListener = listener;
        } else {
            mBackListener = null;
        }

    }

    /*
     * For making any changes in feed  adding listener
     * */
    public void setPeltavioFeedChangeListener(@Nullable OnPeltavioFeedChangeListener listener) {

        // Registered listeners form a stack: each back press removes the most recent one, so a
        // screen's listener goes away when the user leaves it. Null is rejected with a
        // NullPointerException.
        if (listener == null) {
            throw new NullPointerException("null not allowed on feed change");
        } else {
            mListeners.add(listener);
        }
    }

    /**
     * Removes the most recently added listener; an empty list is left as it is.
     */
    public void removeFeedChangeListener() {
        if (mListeners != null && mListeners.size() > 0)
            mListeners.remove(mListeners.size() - 1);
    }

    /*
     * Delete feed
     * */
    public void deleteFeed(String mFeedID) {
        // Tells each registered listener about the deletion and removes the row from the local
        // feed table inside the same loop.
        if (mListeners != null) {
            for (OnPeltavioFeedChangeListener mListener : mListeners) {
                mListener.onFeedDelete(mFeedID);
                deleteFeedFromDB(mFeedID);
            }
        }
    }

    /*
     * Change feed
     * */
    public void changeFeed(@NonNull Feed mFeed) {
        // Every listener gets the new feed, then the stored copy is updated once.
        if (mListeners != null) {
            for (OnPeltavioFeedChangeListener mListener : mListeners) {
                mListener.onFeedChange(mFeed.getFeedID(), mFeed);
            }
            updateFeedInDB(mFeed.getFeedID(), mFeed);
        }
    }

    /**
     * A null argument clears the intercept.
     */
    public void setInterceptOfMainActivity(@Nullable InterceptOfMainActivity listener) {
        if (listener != null) {
            mInterceptOfMainActivity = listener;
        } else {
            mInterceptOfMainActivity = null;
        }
    }

    /**
     * Forwards the interaction to the registered intercept, if any.
     */
    public void onInteraction() {
        if (mInterceptOfMainActivity != null)
            mInterceptOfMainActivity.onInteraction();
    }

    /**
     * With more than one entry, pops the top screen and restores its title. At one entry or none,
     * back becomes exit on a second tap within 5 seconds.
     */
    public void removeFragment() {
        if (getMainFragmentManager().getBackStackEntryCount() > 1) {
            getMainFragmentManager().popBackStackImmediate();
            setUpActionBarTitle();
            // The full screen photo hides the bar and locks the drawer; any other screen shows
            // them again.
            if (getActiveFragmentName().equals("PELTAVIO_FEED_FULL_SCREEN_PHOTO")) {
                mActionBar.setShowHideAnimationEnabled(false);
                mActionBar.hide();
                fullScreenMode(true);
                setNavigationDrawerMode(false);

            } else {
                mActionBar.setShowHideAnimationEnabled(false);
                mActionBar.show();
                fullScreenMode(false);
                setNavigationDrawerMode(true);
            }
        } else {
            // Example: the first press shows the toast and sets the flag; a second press within 5
            // seconds finishes, while a press after the timer shows the toast again.
            if (isBackPressedOnce) {
                mMainActivity.finish();
            } else {
                isBackPressedOnce = true;
                Toast.makeText(MainActivity.this, "Tap back once again to exit", Toast.LENGTH_SHORT).show();

                Handler handler = new Handler();

                // Reset the double-tap-to-exit state after 5 seconds
                Runnable r = new Runnable() {
                    public void run() {
                        isBackPressedOnce = false;
                    }
                };
                handler.postDelayed(r, 5000);

            }
        }
    }

    /**
     * Posted so it runs after the current click; it closes only when the tracked flag says the
     * drawer is open.
     */
    private void closeNavigationDrawer() {
        Handler mHandler = new Handler();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (drawerShown) {
                    drawerShown = false;
                    mDrawerLayout.closeDrawer(GravityCompat.END);
                }
            }
        });

    }

    /**
     * Shows the bar with home, home-as-up and title display options, and rebuilds the menu.
     */
    private void restoreDefaultActionBar() {
        if (mActionBar != null) {
            mActionBar.show();
            mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
            supportInvalidateOptionsMenu();
        }
    }


    /**
     * Restores normal window and bar state first, then picks one path: a registered back listener
     * gets the current tag, a notification launch returns home, or, while isBackPressedStatus
     * holds, a posted step pops a screen. When none apply the press only restores the bar. Any
     * exception falls back to the system back behaviour.
     */
    @SuppressLint("NewApi")
    @Override
    public void onBackPressed() {

        try {

            // The most recent feed listener belongs to the screen being left, so it is dropped
            // first.
            removeFeedChangeListener();
            fullScreenMode(false);
            mMainActivity.getSupportActionBar().setShowHideAnimationEnabled(false);
            mMainActivity.getSupportActionBar().show();
            setNavigationDrawerMode(true);


            if (mBackListener != null) {
                mBackListener.onBackPressed(mFragmentTag);
            } else if (callFromNotif) {
                callFromNotif = false;
                showHomeScreen();

            } else if (isBackPressedStatus) {
                Handler mainHandler = new Handler(Looper.getMainLooper());
                Runnable myRunnable = new Runnable() {
                    @Override
                    public void run() {

                        fullScreenMode(false);
                        setNavigationDrawerMode(true);
                        restoreDefaultActionBar();
                        closeNavigationDrawer();
                        removeFragment();
                    }
                };

                mainHandler.post(myRunnable);
            }
        } catch (Exception e) {
            e.printStackTrace();

            super.onBackPressed();
        }


    }


    /**
     * Returns the name of the top back stack entry, which is the tag given when that screen was
     * pushed, or "" when the stack is empty.
     */
    public String getActiveFragmentName() {
        return getSupportFragmentManager().getBackStackEntryCount() == 0 ? "" : getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName();
    }

    /**
     * Sets the bar title for the screen now on top, matched by tag text. A tag missing from this
     * chain keeps the title already shown, and the first matching branch wins.
     */
    private void setUpActionBarTitle() {
        // Home also turns off Up and the home button, so the feed shows no back arrow.
        if (getActiveFragmentName().equals("HOME_SCREEN")) {
            setActionBarTitle("Home");
            mActionBar.setDisplayHomeAsUpEnabled(false);
            mActionBar.setHomeButtonEnabled(false);
        } else if (getActiveFragmentName().equals("PROFILE_SCREEN")) {
            setActionBarTitle("Profile");
        } else if (getActiveFragmentName().equals("WRITE_EMAIL_SCREEN"))
        {
            setActionBarTitle("Message");
        }
        else if (getActiveFragmentName().equals("NOTIFICATON_SCREEN"))
        {
            setActionBarTitle("Notification");
        }
        else if (getActiveFragmentName().equals("VIEW_FEED_PROFILE_SCREEN"))
        {
            setActionBarTitle("Profile");
        }
        else if (getActiveFragmentName().equals("MESSAGE_INBOX_FRAGMENT"))
        {
            setActionBarTitle("Inbox");
        }
        else if (getActiveFragmentName().equals("COMMENT_SCREEN"))
        {
            setActionBarTitle("Comments");
        }
        else if (getActiveFragmentName().equals("LIKE_SCREEN"))
        {
            setActionBarTitle("Vawsums");
        }
        else if (getActiveFragmentName().equals("MESSAGE_DETAILS_FRAGMENT"))
        {
            setActionBarTitle("Inbox");
        }
        else if (getActiveFragmentName().equals("MESSAGE_SENTMAIL_FRAGMENT"))
        {
            setActionBarTitle(mMainActivity.getString(R.string.sentmail));
        }
        else if (getActiveFragmentName().equals("MESSAGE_SENTMAIL_DETAILS_FRAGMENT"))
        {
            setActionBarTitle(mMainActivity.getString(R.string.sentmail));
        }
        else if (getActiveFragmentName().equals("MESSAGE_TRASH_FRAGMENT")) {
            // The trash screen keeps the current title
        }
        else if (getActiveFragmentName().equals("VIEW_EVENTS_FRAGMENT")) {
            setActionBarTitle("Events");
        }
        else if (getActiveFragmentName().equals("VIEW_POLLS_FRAGMENT")) {
            setActionBarTitle("Polls");
        }
        else if (getActiveFragmentName().equals("PELTAVIO_PHOTO_FRAGMENT")) {
            setActionBarTitle(mMainActivity.getString(R.string.photo_gallry));
        }
        else if (getActiveFragmentName().equals("PELTAVIO_VIDEO_FRAGMENT")) {
            setActionBarTitle(mMainActivity.getString(R.string.video_gallery));
        }
        else if (getActiveFragmentName().equals("VIEW_ANNOUNCEMENTS_FRAGMENT")) {
            setActionBarTitle("Announcements");
        }
        else if (getActiveFragmentName().equals("VIEW_ALL_FEED_IN_ALL_GROUP_FRAGMENT")) {
            setActionBarTitle(mMainActivity.getString(R.string.show_diary_entries));
        }
        else if (getActiveFragmentName().equals("VIEW_GROUPS_FAV_FRAGMENT")) {
            setActionBarTitle("Favorites");
        }
        else if (getActiveFragmentName().equals("MESSAGE_DRAFT_LIST_FRAGMENT")) {
            setActionBarTitle("Drafts");
        }
        else if (getActiveFragmentName().equals("MESSAGE_FAVORITE_LIST_FRAGMENT")) {
            setActionBarTitle("Favorite");
        }
        else if (getActiveFragmentName().equals("MESSAGE_FAVORITE_DETAILS_FRAGMENT")) {
            setActionBarTitle("Favorite");
        }
        else if (getActiveFragmentName().equals("SINGLE_FEED_FRAGMENT")) {
            setActionBarTitle("");
        }
        else if (getActiveFragmentName().equals("GROUP_CREATE_FRAGMENT")) {
            setActionBarTitle(mMainActivity.getString(R.string.add_diary));
        }
        else if (getActiveFragmentName().equals("GROUP_LISTING_FRAGMENT")) {
            setActionBarTitle("Diaries");
        }
        else if (getActiveFragmentName().equals("ADD_MEMBERS_TO_GROUP_FRAGMENT")) {
            setActionBarTitle(mMainActivity.getString(R.string.add));
        }
        else if (getActiveFragmentName().equals("VIEW_FEED_BY_GROUP_FRAGMENT")) {
            // The diary feed gets its diary name back from mDiaryTitle.
            setActionBarTitle(mDiaryTitle);
        }
        else if (getActiveFragmentName().equals("VIEW_MEMBER_FROM_GROUP_FRAGMENT")) {
            setActionBarTitle(mMainActivity.getString(R.string.members));
        }
        else if (getActiveFragmentName().equals("PELTAVIO_ATTND_USER_FILTER_FRAGMENT")) {
            setActionBarTitle(mMainActivity.getString(R.string.attn));
        }
        else if (getActiveFragmentName().equals("PELTAVIO_ATTENDANCE_SECTION")) {
            setActionBarTitle(mMainActivity.getString(R.string.attn));
        }
        else if (getActiveFragmentName().equals("PELTAVIO_TAKE_ATTENDENCE_FRAGMENT")) {
            setActionBarTitle(mMainActivity.getString(R.string.attn));
        }
        else if (getActiveFragmentName().equals("PELTAVIO_DAILY_ROUTINE_SECTION")) {
            setActionBarTitle(mMainActivity.getString(R.string.daily_sheet));
        }
        else if (getActiveFragmentName().equals("PELTAVIO_DAILY_ROUTINE_USER_FILTER_FRAGMENT")) {
            setActionBarTitle(mMainActivity.getString(R.string.daily_sheet));
        }
        else if (getActiveFragmentName().equals("PELTAVIO_DAILY_ROUTINE_USER_LIST_FRAGMENT")) {
            setActionBarTitle(mMainActivity.getString(R.string.daily_sheet));
        }
        else if (getActiveFragmentName().equals("PELTAVIO_DAILY_ROUTINE_LIST_FRAGMENT")) {
            setActionBarTitle(mMainActivity.getString(R.string.daily_sheet));
        }
        else if (getActiveFragmentName().equals("PELTAVIO_TIME_TABLE_FOR_TEACHER_FRAGMENT")) {
            setActionBarTitle(mMainActivity.getString(R.string.time_table));
        }
        else if (getActiveFragmentName().equals("PELTAVIO_CHANGE_ATTENDANCE_BY_PARENT_FRAGMENT")) {
            setActionBarTitle(mMainActivity.getString(R.string.attn));
        }
        else if (getActiveFragmentName().equals("PELTAVIO_VIEW_DAILY_ROUTINE_BY_PARENT_FRAGMENT")) {
            setActionBarTitle(mMainActivity.getString(R.string.daily_sheet));
        }
        else if (getActiveFragmentName().equals("PELTAVIO_TIME_TABLE_FOR_STUDENT_FRAGMENT")) {
            setActionBarTitle(mMainActivity.getString(R.string.time_table));
        }
        else if (getActiveFragmentName().equals("PELTAVIO_TIME_TABLE_FILTER_FRAGMENT")) {
            setActionBarTitle(mMainActivity.getString(R.string.time_table));
        }
        else if (getActiveFragmentName().equals("PELTAVIO_FEED_FULL_SCREEN_PHOTO")) {
            setActionBarTitle("");
        }
        else if (getActiveFragmentName().equals("PELTAVIO_ATTENDANCE_REPORT")) {
            setActionBarTitle(mMainActivity.getString(R.string.attedance_report));
        }
        else if (getActiveFragmentName().equals("PELTAVIO_ATTENDANCE_REPORT_STUDENT_LIST_FRAGMENT")) {
            setActionBarTitle(mMainActivity.getString(R.string.attedance_report));
        }
        else if (getActiveFragmentName().equals("PELTAVIO_DAILY_REPORT_STUDENT_LIST_FRAGMENT")) {
            setActionBarTitle(mMainActivity.getString(R.string.attedance_report));
        }
        else if (getActiveFragmentName().equals("PELTAVIO_DAILYROUTINE_ALL_REPORT")) {
            setActionBarTitle(mMainActivity.getString(R.string.attedance_report));
        } else if (getActiveFragmentName().equals("PELTAVIO_ADD_DAILY_ROUTINE_FRAGMENT")) {
            setActionBarTitle(mMainActivity.getString(R.string.add_diary));
        }

        else if (getActiveFragmentName().equals("PELTAVIO_DC_SELECT_MEMBERS_FRAGMENT")) {
            setActionBarTitle(mMainActivity.getString(R.string.add_diary));
        }
        else if (getActiveFragmentName().equals("PELTAVIO_DC_CLASS_SEACTION_SEARCH_FRAGMENT")) {
            setActionBarTitle(mMainActivity.getString(R.string.add_diary));
        }
        else if (getActiveFragmentName().equals("PELTAVIO_DC_STUDENT_PARENT_SELECTION_FRAGMENT")) {
            setActionBarTitle(mMainActivity.getString(R.string.add_diary));
        }

        else if (getActiveFragmentName().equals("PELTAVIO_DC_CLASS_SEACTION_SEARCH_FRAGMENT")) {
            setActionBarTitle("");
        }
        else if (getActiveFragmentName().equals("PELTAVIO_DC_STUDENT_PARENT_SELECTION_FRAGMENT")) {
            setActionBarTitle("");
        }
        else if (getActiveFragmentName().equals(FragmentTags.PELTAVIO_DC_SUBJECT_SEARCH_FRAGMENT)) {
            setActionBarTitle("");
        }
        else if (getActiveFragmentName().equals(FragmentTags.PELTAVIO_DC_TEACHER_ADD_FRAGMENT)) {
            setActionBarTitle("");
        }
        else if (getActiveFragmentName().equals(FragmentTags.PELTAVIO_DC_OTHERS_ADD_FRAGMENT)) {
            setActionBarTitle("");
        }
        else if (getActiveFragmentName().equals("MESSAGE_CUSTOM_COMPOSE_FRAGMENT")) {
            setActionBarTitle("Message");
        }

        else if (getActiveFragmentName().equals("PELTAVIO_VIEW_APP_PERMISSION")) {
            setActionBarTitle("Permission");
        }

        else if (getActiveFragmentName().equals("PELTAVIO_DS_SHOW_AFTER_ADDING_FRAGMENT_FOR_TEACHER")) {
            setActionBarTitle("");
        }
        else if (getActiveFragmentName().equals("PELTAVIO_EXAM_CREATION_STEP_ONE")) {
            setActionBarTitle("");
        }
        else if (getActiveFragmentName().equals("PELTAVIO_EXAM_CREATION_STEP_TWO")) {
            setActionBarTitle("");
        }else if (getActiveFragmentName().equals("PELTAVIO_ONLINE_TEST_SCREEN")) {
            setActionBarTitle("");
        }else if (getActiveFragmentName().equals("PELTAVIO_ONLINE_TEST_INFO_FRAGMENT")) {
            setActionBarTitle("");
        }else if (getActiveFragmentName().equals("PELTAVIO_ONLINE_QUESTION_TYPE_FRAGMENT")) {
            setActionBarTitle("");
        }else if (getActiveFragmentName().equals("PELTAVIO_ONLINE_TEST_RESULT_LISTING_FRAGMENT")) {
            setActionBarTitle("");
        }else if (getActiveFragmentName().equals("PELTAVIO_ONLINE_TEST_RESULT_FILTER_FRAGMENT")) {
            setActionBarTitle("");
        }else if (getActiveFragmentName().equals("PELTAVIO_ONLINE_TEST_RESULT_LISTING_PARENTORSTUDENT")) {
            setActionBarTitle("");
        }else if (getActiveFragmentName().equals("PELTAVIO_ONLINE_DETAILED_RESULT_FRAGMENT")) {
            setActionBarTitle("");
        }else if (getActiveFragmentName().equals("PELTAVIO_EDIT_DS")) {
            setActionBarTitle("");
        }
        else if (getActiveFragmentName().equals("STATIC_HTML_CONTENTS_ABOUT_US")) {
            setActionBarTitle(getString(R.string.about_us));
        }
        else if (getActiveFragmentName().equals("STATIC_HTML_CONTENTS_CONTACT_US")) {
            setActionBarTitle(getString(R.string.contact_us));
        }
        else if (getActiveFragmentName().equals("STATIC_HTML_CONTENTS_FAQ")) {
            setActionBarTitle(getString(R.string.faq));
        }
        else if (getActiveFragmentName().equals("STATIC_HTML_CONTENTS_PRIVACY_POLICY")) {
            setActionBarTitle(getString(R.string.privacy_policy));
        }
        else if (getActiveFragmentName().equals("ADD_ACCOUNTS")) {
            setActionBarTitle(mMainActivity.getString(R.string.add_account));
        }


        else if (getActiveFragmentName().equals(FragmentTags.ACCOUNTS_LIST)) {
            setActionBarTitle(mMainActivity.getString(R.string.accounts));
        }

        else if (getActiveFragmentName().equals("Online_Test_Result_Filter_Student_Parent")) {
            setActionBarTitle("Results");
        } else if (getActiveFragmentName().equals("VIEW_DOCS_FRAGMENT")) {
            setActionBarTitle("Documents");
        }
        else if (getActiveFragmentName().equals("VIEW_FEED_BY_DATE_FRAGMENT")) {
            setActionBarTitle(getString(R.string.feed_date_toolbar_title));
        }
    }




    @Override
    public void onTokenAdded(Object token) {

    }

    @Override
    public void onTokenRemoved(Object token) {

    }

    /**
     * Checks profile-view rights, then opens the signed-in user's own profile or loads another
     * user's details from the server. An empty id does nothing.
     */
    public void showUserProfile(@NonNull String user_id) {
        if (AppUtils.stringNotEmpty(user_id)) {
            String isViewProfilePermission = "N";

            // Type "3" always passes; others start at "N" and every privilege entry with feature
            // "9" overwrites the value with its view flag, so no such entry means denied.
            if (getUserType().equalsIgnoreCase("3")) {
                isViewProfilePermission = "Y";
            } else {

                if (getProfileDetails().getUserPrivileges() != null) {
                    for (int i = 0; i < getProfileDetails().getUserPrivileges().size(); i++) {

                        if (getProfileDetails().getUserPrivileges().get(i).getFeatureID().equalsIgnoreCase("9")) {
                            isViewProfilePermission = getProfileDetails().getUserPrivileges().get(i).getIsView();
                        }
                    }
                }
            }

            if (isViewProfilePermission.equalsIgnoreCase("N")) {
                Toast.makeText(mMainActivity, "User not allowed to view profile", Toast.LENGTH_SHORT).show();
            } else {
                // The user's own id skips the network load and opens the own-profile screen.
                if (user_id.equals(mLoggedInID)) {
                    selectFragmentScreen(FragmentTags.PROFILE_SCREEN_FRAGMENT);
                } else {
                    ApiHandler mApiHandler = ApiHandler.getInstance(mMainActivity);
                    if (mApiHandler != null) {


                        Map<String, String> mPostItems = new HashMap<>();
                        mPostItems.put("user_id", user_id);
                        // Loaded details reach the profile screen through mBundle 100 ms later on
                        // the main thread; a failure shows the status text.
                        mApiHandler.onLoadUserDetails(mPostItems, new OnUserLogin() {
                            @Override
                            public void onSuccess(ProfileDetails mUserDetails) {
                                Runnable r = new Runnable() {
                                    @Override
                                    public void run() {
                                        mBundle = null;
                                        mBundle = new Bundle();
                                        mBundle.putSerializable("user_data", mUserDetails);
                                        selectFragmentScreen(FragmentTags.VIEW_FEED_PROFILE_SCREEN_FRAGMENT);

                                    }
                                };

                                Handler h = new Handler(mMainActivity.getMainLooper());
                                h.postDelayed(r, 100);
                            }

                            @Override
                            public void onFailure(String status) {
                                alertShort(status);
                            }
                        }, true);
                    }

                }
            }
        }

    }

    @SuppressLint("NewApi")
    public void onShareOrComment(Feed peltavioFeed) {
        // The show helpers share one pattern: replace mBundle with a fresh Bundle holding the
        // screen's inputs, then select the screen, which reads mBundle while building the
        // fragment.
        mBundle = null;
        mBundle = new Bundle();
        mBundle.putSerializable("serialize_object", peltavioFeed);
        selectFragmentScreen(FragmentTags.VIEW_COMMENT_FRAGMENT);
    }

    /**
     * The liked-by screen receives the feed id under "FEED_ID".
     */
    public void onShowUserWhoLikedCurrentFeed(String feed_ID)
    {
        mBundle = null;
        mBundle = new Bundle();
        mBundle.putString("FEED_ID", feed_ID);
        selectFragmentScreen(FragmentTags.VIEW_LIKE_FRAGMENT);
    }

    public void showMessageInboxDetails(String messageID)
    {
        mBundle = null;
        mBundle = new Bundle();
        mBundle.putString("MESSAGE_ID", messageID);
        selectFragmentScreen(FragmentTags.MESSAGE_DETAILS_FRAGMENT);
    }


    public void showFullScreenPhoto(Feed feed,int mImagePosition) {
        mBundle = null;
        mBundle = new Bundle();

        mBundle.putSerializable("feed", feed);
        // The image position is stored under the key "1", which the full screen photo screen must
        // read by that key.
        mBundle.putSerializable("1", mImagePosition);
        selectFragmentScreen(FragmentTags.PELTAVIO_FEED_FULL_SCREEN_PHOTO);




    }

    /**
     * Sent mail details carry both the message id and the list of receivers.
     */
    public void showMessageSentmailDetails(String messageID, ArrayList<Message> messageReceiverList) {
        mBundle = null;
        mBundle = new Bundle();

        mBundle.putString("MESSAGE_ID", messageID);
        mBundle.putSerializable("serialize_object", messageReceiverList);
        selectFragmentScreen(FragmentTags.MESSAGE_SENTMAIL_DETAILS_FRAGMENT);
    }

    public void showMessageTrashDetails(String messageID) {
        mBundle = null;
        mBundle = new Bundle();

        mBundle.putString("MESSAGE_ID", messageID);
        selectFragmentScreen(FragmentTags.MESSAGE_TRASH_DETAILS_FRAGMENT);
    }

    public void showMessageFavoriteDetails(String messageID) {
        mBundle = null;
        mBundle = new Bundle();

        mBundle.putString("MESSAGE_ID", messageID);
        selectFragmentScreen(FragmentTags.MESSAGE_FAVORITE_DETAILS_FRAGMENT);
    }

    /**
     * Opens compose only when the stored login message is "1" and a user type is stored; the type,
     * and a draft when given, go in the arguments. Otherwise nothing happens.
     */
    public void showWriteEmailFragment(@Nullable DraftMessage draftMessage) {
        LoginData loginData = AppInfoInPreference.getFromPrefLoginDetailsObject(mMainActivity.getBaseContext());
        if (loginData != null && loginData.getMessage().equals(1 + "")) {

            mBundle = null;
            mBundle = new Bundle();

            if (AppUtils.stringNotEmpty(loginData.getUserTypeID())) {
                mBundle.putSerializable("user_type", loginData.getUserTypeID());
                if (draftMessage != null) {
                    mBundle.putSerializable("draft_message", draftMessage);
                }
                selectFragmentScreen(FragmentTags.WRITE_EMAIL_SCREEN_FRAGMENT);
            }
        }
    }

    /**
     * To show custom compose fragment
     *
     * @param draftMessage draft message
     */
    public void show_Custom_Compose_Fragment(DraftMessage draftMessage) {
        // Needs a network connection; offline shows a toast and the current screen stays.
        if (isNetWorkAvailble()) {
            mBundle = null;
            mBundle = new Bundle();
            mBundle.putSerializable("draft_message", draftMessage);
            selectFragmentScreen(FragmentTags.MESSAGE_CUSTOM_COMPOSE_FRAGMENT);
        } else {
            mMainActivity.alertShort(mMainActivity.getString(R.string.no_internet));
        }
    }

    /**
     * An empty feed id does nothing.
     */
    public void showSingleFeed(String feed_id) {
        if (AppUtils.stringNotEmpty(feed_id)) {
            mBundle = null;
            mBundle = new Bundle();
            mBundle.putString("feed_id", feed_id);
            selectFragmentScreen(FragmentTags.SINGLE_FEED_FRAGMENT);
        }
    }

    /*
    * Peltavio online test fragment transaction
    * */


    public void show_Peltavio_Online_Question_Type_Fragment() {
        // The question type screen gets an empty Bundle, so no earlier arguments leak into it.
        if (isNetWorkAvailble()) {
            mBundle = null;
            mBundle = new Bundle();
            selectFragmentScreen(FragmentTags.PELTAVIO_ONLINE_QUESTION_TYPE_FRAGMENT);
        } else {
            alertNoInternet();
        }
    }

    /**
     * The test screen receives its settings and its question list together.
     */
    public void showPeltavio_OnLine_Test_Screen(OnlineTestSetting mOnlineTestSetting, ArrayList<Question> mTestQuestions) {
        if (isNetWorkAvailble()) {
            mBundle = null;
            mBundle = new Bundle();
            mBundle.putSerializable("serialize_object", mOnlineTestSetting);
            mBundle.putSerializable("OBJ_QUESTION", mTestQuestions);
            selectFragmentScreen(FragmentTags.PELTAVIO_ONLINE_TEST_SCREEN);
        } else {
            alertNoInternet();
        }
    }

    public void showPeltavio_Online_Test_Info_Fragment(String testInfoID) {
        if (isNetWorkAvailble()) {
            mBundle = null;
            mBundle = new Bundle();
            mBundle.putSerializable("id", testInfoID);
            selectFragmentScreen(FragmentTags.PELTAVIO_ONLINE_TEST_INFO_FRAGMENT);

        } else {
            alertNoInternet();
        }
    }


    /**
     * An empty group id does nothing.
     */
    public void addMembersToGroup(String group_ID) {
        if (AppUtils.stringNotEmpty(group_ID)) {
            mBundle = null;
            mBundle = new Bundle();
            mBundle.putString("GROUP_ID", group_ID);

            selectFragmentScreen(FragmentTags.ADD_MEMBERS_TO_GROUP_FRAGMENT);
        }

    }

    public void viewMembersFromGroup(Group group, String tempGroupName) {
        // The group name is kept for the members screen title.
        groupName = tempGroupName;
        mBundle = null;
        mBundle = new Bundle();
        mBundle.putSerializable("GROUP_ID", group);

        selectFragmentScreen(FragmentTags.VIEW_MEMBER_FROM_GROUP_FRAGMENT);
    }


    /**
     * Online, cached feeds are cleared first so the diary's feed loads fresh; offline they are
     * kept for display. A null group does nothing.
     */
    public void viewFeedByGroup(@Nullable Group group) {
        if (group != null) {
            if (isNetWorkAvailble()) {
                clearFeedFromDB();
            }
            mBundle = null;
            mBundle = new Bundle();
            mBundle.putSerializable("serialize_object", group);
            mDiaryTitle = group.getGroupName();

            selectFragmentScreen(FragmentTags.VIEW_FEED_BY_GROUP_FRAGMENT);
        }
    }

    public void showCreateGroupFragment(Group group, boolean state) {

        // state true opens the diary form as an edit, false as a new diary; group may be null for
        // a new one.
        actionState = state;
        mBundle = null;
        mBundle = new Bundle();
        mBundle.putSerializable("GROUP_ID", group);

        selectFragmentScreen(FragmentTags.GROUP_CREATE_FRAGMENT);
    }


    public void showAttedenceFragment(AttendanceInfo student_Attendance) {
        mBundle = null;
        mBundle = new Bundle();
        mBundle.putSerializable("attendence", student_Attendance);
        selectFragmentScreen(FragmentTags.PELTAVIO_TAKE_ATTENDENCE_FRAGMENT);
    }

    public void showAdvanceAttedanceFragment(AdvanceAttendanceInfo student_Attendance) {
        mBundle = null;
        mBundle = new Bundle();
        mBundle.putSerializable("advanceAttendance", student_Attendance);
        selectFragmentScreen(FragmentTags.PELTAVIO_TAKE_ADVANCE_ATTENDENCE_FRAGMENT);
    }

    // Show absentee fragment when click on the select subject list
    public void showAbsentFragment(String classSectionSubjectId, String classSectionName, String subjectName) {
        // The three strings go in under fixed keys read by the absentee screen.
        mBundle = null;
        mBundle = new Bundle();
        mBundle.putString("CLASS_SECTION_SUBJECT_ID", classSectionSubjectId);
        mBundle.putString("CLASS_SECTION", classSectionName);
        mBundle.putString("SUBJECT", subjectName);
        selectFragmentScreen(FragmentTags.PELTAVIO_ABSENTEE_FRAGMENT);
    }

    // Show absentee fragment when click on the select day in Normal Attendance
    public void showAbsenteeFragmentForNormalAttendance(int classId, int classSectionId, String date) {
        mBundle = null;
        mBundle = new Bundle();
        // Class and section ids are stored as ints, the date as text.
        mBundle.putInt("classId", classId);
        mBundle.putInt("classSectionId", classSectionId);
        mBundle.putString("date", date);
        selectFragmentScreen(FragmentTags.PELTAVIO_ABSENTEE_FRAGMENT_FOR_NORMAL_ATTENDANCE);
    }

    public void showDailyRoutineUserListFragment(AttendanceInfo student_Attendance) {
        mBundle = null;
        mBundle = new Bundle();
        mBundle.putSerializable("attendence", student_Attendance);
        selectFragmentScreen(FragmentTags.PELTAVIO_DAILY_ROUTINE_USER_LIST_FRAGMENT);
    }


    /**
     * Types "4", "7" and "3" get the teacher time table and "5" the student one; any other type
     * gets nothing, though mBundle is still replaced.
     */
    public void showTimeTable(AttendanceInfo student_Attendance) {
        mBundle = null;
        mBundle = new Bundle();
        mBundle.putSerializable("attendence", student_Attendance);
        if ("4".equals(mLoggedInType)) {
            selectFragmentScreen(FragmentTags.PELTAVIO_TIME_TABLE_FOR_TEACHER_FRAGMENT);
        } else if ("5".equals(mLoggedInType)) {
            selectFragmentScreen(FragmentTags.PELTAVIO_TIME_TABLE_FOR_STUDENT_FRAGMENT);

        } else if ("7".equals(mLoggedInType)) {
            selectFragmentScreen(FragmentTags.PELTAVIO_TIME_TABLE_FOR_TEACHER_FRAGMENT);

        } else if ("3".equals(mLoggedInType)) {
            selectFragmentScreen(FragmentTags.PELTAVIO_TIME_TABLE_FOR_TEACHER_FRAGMENT);

        }
    }


    public void showDailyRoutineListFragment(AttendanceInfo student_Attendance) {
        mBundle = null;
        mBundle = new Bundle();
        mBundle.putSerializable("serialize_object", student_Attendance);
        selectFragmentScreen(FragmentTags.PELTAVIO_DAILY_ROUTINE_LIST_FRAGMENT);
    }

    public void show_Peltavio_DS_Show_After_Adding_Fragment_For_Teacher(AttendanceInfo student_Attendance) {
        mBundle = null;
        mBundle = new Bundle();
        mBundle.putSerializable("serialize_object", student_Attendance);
        selectFragmentScreen(FragmentTags.PELTAVIO_DS_SHOW_AFTER_ADDING_FRAGMENT_FOR_TEACHER);
    }


    /**
     * Posted to the main looper: drops the top screen, then opens the sent list; an
     * IllegalStateException is logged instead.
     */
    public void showSentMail() {

        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {

                try {
                    getMainFragmentManager().popBackStackImmediate();
                    selectFragmentScreen(FragmentTags.MESSAGE_SENTMAIL_FRAGMENT);

                } catch (IllegalStateException ex) {
                    Log.d("IllegalStateException", ex.toString());
                }

            }
        });

    }


    public void showAttedenceIndividualReportFragment(AttendanceReport attendanceReport) {
        if (isNetWorkAvailble()) {
            mBundle = null;
            mBundle = new Bundle();
            mBundle.putSerializable("serialize_object", attendanceReport);
            selectFragmentScreen(FragmentTags.PELTAVIO_ATTENDANCE_INDIVIDUAL_STUDENT_REPORT);
        } else {
            alertNoInternet();
        }
    }


    public void showDailyReportStudentList(AttendanceInfo student_Attendance) {
        if (isNetWorkAvailble()) {
            mBundle = null;
            mBundle = new Bundle();
            mBundle.putSerializable("serialize_object", student_Attendance);
            selectFragmentScreen(FragmentTags.PELTAVIO_DAILY_REPORT_STUDENT_LIST_FRAGMENT);
        } else {
            alertNoInternet();
        }
    }

    /**
     * Per-day and all reports open the same report screen with the given attendance data.
     */
    public void showPerDayDailyReport(AttendanceInfo student_Attendance) {
        if (isNetWorkAvailble()) {
            mBundle = null;
            mBundle = new Bundle();
            mBundle.putSerializable("serialize_object", student_Attendance);
            selectFragmentScreen(FragmentTags.PELTAVIO_DAILY_ROUTINE_LIST_FRAGMENT);
        } else {
            alertNoInternet();
        }
    }

    public void showAllDailyReport(AttendanceInfo student_Attendance) {
        if (isNetWorkAvailble()) {
            mBundle = null;
            mBundle = new Bundle();
            mBundle.putSerializable("serialize_object", student_Attendance);
            selectFragmentScreen(FragmentTags.PELTAVIO_DAILY_ROUTINE_LIST_FRAGMENT);
        } else {
            alertNoInternet();
        }
    }

    public void showClassSectionStudentList(AttendanceInfo sAttendance) {
        if (isNetWorkAvailble()) {
            mBundle = null;
            mBundle = new Bundle();
            mBundle.putSerializable("serialize_object", sAttendance);
            selectFragmentScreen(FragmentTags.PELTAVIO_ATTENDANCE_REPORT_STUDENT_LIST_FRAGMENT);
        } else {
            alertNoInternet();
        }
    }

    /**
     * Uses whatever mBundle already holds, since it does not create a new one.
     */
    public void showDailyRoutineAllReport() {
        if (isNetWorkAvailble()) {
            selectFragmentScreen(FragmentTags.PELTAVIO_DAILYROUTINE_ALL_REPORT);
        } else {
            alertNoInternet();
        }
    }

    public void showCategoryScreen(String user_id) {
        if (isNetWorkAvailble()) {
            mBundle = null;
            mBundle = new Bundle();
            mBundle.putString("id", user_id);
            selectFragmentScreen(FragmentTags.PELTAVIO_DS_ALL_REPORT_CATEGORY_FRAGMENT);
        } else {
            alertNoInternet();
        }
    }

    public void showQAReport(Question question) {
        if (isNetWorkAvailble()) {
            mBundle = null;
            mBundle = new Bundle();
            mBundle.putSerializable("serialize_object", question);
            selectFragmentScreen(FragmentTags.PELTAVIO_DS_ALL_REPORT_QA_FRAGMENT);
        } else {
            alertNoInternet();
        }
    }


    public void addDailyRoutineFragment(DailyRoutine dailyRoutine) {
        if (isNetWorkAvailble()) {
            mBundle = null;
            mBundle = new Bundle();
            mBundle.putSerializable("serialize_object", dailyRoutine);
            selectFragmentScreen(FragmentTags.PELTAVIO_ADD_DAILY_ROUTINE_FRAGMENT);
        } else {
            alertNoInternet();
        }
    }

    public void showDC_Select_Members_Fragment(Group group) {
        if (isNetWorkAvailble()) {
            mBundle = null;
            mBundle = new Bundle();
            mBundle.putSerializable("GROUP_ID", group);
            selectFragmentScreen(FragmentTags.PELTAVIO_DC_SELECT_MEMBERS_FRAGMENT);
        } else {
            alertNoInternet();
        }
    }


    public void showDC_Class_Seaction_Search_Fragment(Group group) {
        if (isNetWorkAvailble()) {
            mBundle = null;
            mBundle = new Bundle();
            mBundle.putSerializable("GROUP_ID", group);
            selectFragmentScreen(FragmentTags.PELTAVIO_DC_CLASS_SEACTION_SEARCH_FRAGMENT);
        } else {
            alertNoInternet();
        }
    }


    public void showDC_DC_Student_Parent_Selection_Fragment(ArrayList<Student> students, Group group) {
        if (isNetWorkAvailble()) {
            mBundle = null;
            mBundle = new Bundle();
            mBundle.putSerializable("serialize_object", students);
            mBundle.putSerializable("GROUP_ID", group);

            selectFragmentScreen(FragmentTags.PELTAVIO_DC_STUDENT_PARENT_SELECTION_FRAGMENT);
        } else {
            alertNoInternet();
        }
    }


    public void showDC_Subject_Search_Fragment(Group group) {
        if (isNetWorkAvailble()) {
            mBundle = null;
            mBundle = new Bundle();
            mBundle.putSerializable("GROUP_ID", group);
            selectFragmentScreen(FragmentTags.PELTAVIO_DC_SUBJECT_SEARCH_FRAGMENT);
        } else {
            alertNoInternet();
        }
    }


    public void showPeltavio_DC_Teacher_Add_Fragment(ArrayList<Teacher> teachers, Group group) {
        if (isNetWorkAvailble()) {
            mBundle = null;
            mBundle = new Bundle();
            mBundle.putSerializable("serialize_object", teachers);
            mBundle.putSerializable("GROUP_ID", group);
            selectFragmentScreen(FragmentTags.PELTAVIO_DC_TEACHER_ADD_FRAGMENT);
        } else {
            alertNoInternet();
        }
    }


    public void showDC_Others_Add_Fragment(Group group) {
        if (isNetWorkAvailble()) {
            mBundle = null;
            mBundle = new Bundle();
            mBundle.putSerializable("GROUP_ID", group);
            selectFragmentScreen(FragmentTags.PELTAVIO_DC_OTHERS_ADD_FRAGMENT);
        } else {
            alertNoInternet();
        }
    }


    /**
     * The selected date string is stored under "serialize_object"; the drawer passes "".
     */
    public void showPeltavio_DS_Report_For_Parent_Fragment(String selected_date) {
        if (isNetWorkAvailble()) {
            mBundle = null;
            mBundle = new Bundle();
            mBundle.putString("serialize_object", selected_date);

            selectFragmentScreen(FragmentTags.PELTAVIO_VIEW_DAILY_ROUTINE_BY_PARENT_FRAGMENT);
        } else {
            alertNoInternet();
        }
    }


    /**
     * In this method we load Exam add/update step one fargment
     */
    public void show_Peltavio_Exam_Creation_Step_One() {
        // Exam creation starts from an empty Bundle.
        if (isNetWorkAvailble()) {
            mBundle = null;
            mBundle = new Bundle();
            selectFragmentScreen(FragmentTags.PELTAVIO_EXAM_CREATION_STEP_ONE);
        } else {
            mMainActivity.alertShort(mMainActivity.getString(R.string.no_internet));
        }
    }

    /**
     * In this method we load Exam add/update step Two fargment
     */
    public void show_Peltavio_Exam_Creation_Step_Two() {
        if (isNetWorkAvailble()) {
            mBundle = null;
            mBundle = new Bundle();
            selectFragmentScreen(FragmentTags.PELTAVIO_EXAM_CREATION_STEP_TWO);
        } else {
            alertNoInternet();
        }
    }


    /**
     * In this method we load Exam item test result
     */

    public void show_Peltavio_Online_Test_Result_Filter_Fragment() {
        // Does not replace mBundle, so the filter screen receives the arguments of the previous
        // call.
        if (isNetWorkAvailble()) {
            selectFragmentScreen(FragmentTags.PELTAVIO_ONLINE_TEST_RESULT_FILTER_FRAGMENT);
        } else {
            alertNoInternet();
        }
    }


    /**
     * In this method we load Exam item test result Listing for teacherAdmin
     */
    public void show_Peltavio_Online_Test_Result_Listing(List<OnlineTestResult> results) {
        if (isNetWorkAvailble()) {
            mBundle = null;
            mBundle = new Bundle();
            // The list is cast to Serializable for the Bundle, so callers must pass a serializable
            // list type.
            mBundle.putSerializable("serialize_object", (Serializable) results);
            selectFragmentScreen(FragmentTags.PELTAVIO_ONLINE_TEST_RESULT_LISTING_FRAGMENT);
        } else {
            alertNoInternet();
        }
    }

    /**
     * In this method we load Exam item test result Filter for student->parent
     */
    public void show_Online_Test_Result_Filter_Student_Parent() {
        if (isNetWorkAvailble()) {
            selectFragmentScreen(FragmentTags.Online_Test_Result_Filter_Student_Parent);
        } else {
            alertNoInternet();
        }
    }


    /**
     * In this method we load Exam item test result Listing for student->parent
     */
    public void show_Peltavio_Online_Test_Result_Listing_ParentOrStudent() {
        if (isNetWorkAvailble()) {
            selectFragmentScreen(FragmentTags.PELTAVIO_ONLINE_TEST_RESULT_LISTING_PARENTORSTUDENT);
        } else {
            alertNoInternet();
        }
    }

    /**
     * In this method we load Exam item test result for detailed problem.
     */

    public void show_Peltavio_Online_Detailed_Result_Fragment(List<Question> questions, OnlineTestResult onlineTestResult) {
        if (isNetWorkAvailble()) {
            mBundle = null;
            mBundle = new Bundle();
            mBundle.putSerializable("serialize_object", (Serializable) questions);
            mBundle.putSerializable("id", onlineTestResult);
            selectFragmentScreen(FragmentTags.PELTAVIO_ONLINE_DETAILED_RESULT_FRAGMENT);
        } else {
            alertNoInternet();
        }
    }


    /**
     * Single listener slot; a new listener replaces the old one.
     */
    public void setOnDailyRoutineChangeListener(OnDailyRoutineChangeListener onDailyRoutineChangeListener) {
        this.onDailyRoutineChangeListener = onDailyRoutineChangeListener;
    }

    /**
     * Notifies the registered listener that a DailySheet was edited
     */

    public void onEditDailySheet(DailyRoutine mDailyRoutine) {

        // Passes the edited sheet to the current listener; with none set, nobody is told.
        if (onDailyRoutineChangeListener != null) {
            onDailyRoutineChangeListener.update(mDailyRoutine);
        }

    }

    /**
     * In this method we load EditDailySheet to edit DailySheet
     */

    public void show_EditDailySheet(DailyRoutine mDailyRoutine) {
        if (isNetWorkAvailble()) {
            mBundle = null;
            mBundle = new Bundle();
            mBundle.putSerializable("serialize_object", mDailyRoutine);
            selectFragmentScreen(FragmentTags.PELTAVIO_EDIT_DS);
        } else {
            alertNoInternet();
        }

    }

    /**
     * Shows the static about us page for the given url
     */
    private void showStaticHtmlAboutUs(final String url) {
        if (isNetWorkAvailble()) {
            mBundle = null;
            mBundle = new Bundle();
            mBundle.putSerializable("serialize_object", url);
            selectFragmentScreen(FragmentTags.STATIC_HTML_CONTENTS_ABOUT_US);
        } else {
            alertNoInternet();
        }
    }

    /**
     * Shows the static contact us page for the given url
     */
    private void showStaticHtmlContactUs(final String url) {
        if (isNetWorkAvailble()) {
            mBundle = null;
            mBundle = new Bundle();
            mBundle.putSerializable("serialize_object", url);
            selectFragmentScreen(FragmentTags.STATIC_HTML_CONTENTS_CONTACT_US);
        } else {
            alertNoInternet();
        }
    }

    /**
     * Shows the static faq page for the given url
     */
    private void showStaticHtmlFaq(final String url) {
        if (isNetWorkAvailble()) {
            mBundle = null;
            mBundle = new Bundle();
            mBundle.putSerializable("serialize_object", url);
            selectFragmentScreen(FragmentTags.STATIC_HTML_CONTENTS_FAQ);
        } else {
            alertNoInternet();
        }
    }

    /**
     * Shows the static privacy policy page for the given url
     */
    private void showStaticHtmlPrivacyPolicy(final String url) {
        if (isNetWorkAvailble()) {
            mBundle = null;
            mBundle = new Bundle();
            mBundle.putSerializable("serialize_object", url);
            selectFragmentScreen(FragmentTags.STATIC_HTML_CONTENTS_PRIVACY_POLICY);
        } else {
            alertNoInternet();
        }
    }


    /**
     * Account screens key on the signed-in user id from getUserId_2.
     */
    public void show_Add_Account() {
        if (isNetWorkAvailble()) {
            mBundle = null;
            mBundle = new Bundle();
            mBundle.putSerializable("id", MainActivity.getUserId_2());
            selectFragmentScreen(FragmentTags.ADD_ACCOUNTS);
        } else {
            alertNoInternet();
        }
    }

    public void show_Account_List() {
        if (isNetWorkAvailble()) {
            mBundle = null;
            mBundle = new Bundle();
            mBundle.putSerializable("id", MainActivity.getUserId_2());
            selectFragmentScreen(FragmentTags.ACCOUNTS_LIST);
        } else {
            alertNoInternet();
        }
    }

    /**
     * Back STatck Fragment
     */
    public void clearBackStatck(final int removeCount) {
        // Posts removeCount separate pops to the main looper; they run in order after this
        // returns. A failure while posting stops scheduling further pops.
        for (int i = 0; i < removeCount; i++) {
            try {
                final Handler handler = new Handler(mMainActivity.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        getMainFragmentManager().popBackStackImmediate();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
    }

    /**
     * Opens the composer on the main thread with FEED_COMPOSE_REQUEST so onActivityResult can
     * match the reply.
     */
    public void showComposeFeedScreen() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(mMainActivity, FeedPostActivity.class);
                startActivityForResult(intent, AppConstants.FEED_COMPOSE_REQUEST);
            }
        };
        final Handler handler = new Handler(mMainActivity.getMainLooper());
        handler.post(runnable);
    }

    /**
     * Posted drawer lock: true unlocks the right-side drawer, false locks it closed. Nothing
     * happens before the drawer layout exists.
     */
    public void setNavigationDrawerMode(final boolean isEabled) {


        if (mDrawerLayout != null) {
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (isEabled)
                        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.END);
                    else
                        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END);
                }
            });
        }
    }

    /**
     * Online, sends the cancel request on a worker thread and parses the reply; offline nothing is
     * sent.
     */
    public void cancelGroupCreation(final String group_id) {

        if (isNetWorkAvailble()) {
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String serverReponse = ApiCallLegacy.cancelGroupCreation(group_id);
                        if (AppUtils.stringNotEmpty(serverReponse)) {
                            JSONParser.parseSuccessStatus(serverReponse);

                        }
                    } catch (final Exception e) {
                        e.printStackTrace();

                    }
                }
            });

            t.start();
        }

    }


    /**
     * Returns the stored profile only when its message is "1", else null; every call rereads
     * preferences.
     */
    @Nullable
    public ProfileDetails getProfileDetails() {
        ProfileDetails profileDetails = AppInfoInPreference.getFromPrefProfileDetails(mMainActivity.getBaseContext());
        return profileDetails != null && profileDetails.getMessage().equals(1 + "") ? profileDetails : null;
    }

    /**
     * Also refreshes mLoggedInID and mLoggedInType from the profile. Login holds when the profile
     * id equals the stored login user id and the profile type equals the stored login type.
     * Example: profile "120"/"4" with login "120"/"4" passes; once the login is cleared
     * getUserId_2 gives "" and the check fails.
     */
    public boolean checkLogInSuccessful() {
        ProfileDetails profileDetails = getProfileDetails();
        if (profileDetails != null) {
            mLoggedInID = profileDetails.getProfileID();
            mLoggedInType = profileDetails.getProfileType();
            return mLoggedInID.equals(MainActivity.getUserId_2()) && mLoggedInType.equals(getUserType());
        }
        return false;
    }

    /**
     * This and the next two getters return "" when no valid profile is stored.
     */
    public String getSchoolID() {
        ProfileDetails profileDetails = getProfileDetails();
        return profileDetails != null ? profileDetails.getSchoolID() : "";
    }

    public String getAcademicYearId() {
        ProfileDetails profileDetails = getProfileDetails();
        return profileDetails != null ? profileDetails.getCurrentAcademicYear() : "";
    }

    public String getLoggedInUserId() {
        ProfileDetails profileDetails = getProfileDetails();
        return profileDetails != null ? profileDetails.getProfileID() : "";
    }

    /**
     * Login user type, or "" unless the stored message is "1".
     */
    public String getUserType() {
        String userType = "";
        LoginData loginData = AppInfoInPreference.getFromPrefLoginDetailsObject(mMainActivity.getBaseContext());
        if (loginData != null && ("1".equals(loginData.getMessage()))) {
            userType = loginData.getUserTypeID();
        }
        return userType;
    }

    /**
     * The profile must belong to the signed-in id, and type "3" passes before the privilege loop;
     * no profile or a different id gives false.
     */
    public boolean canComposeMessage() {
        ProfileDetails profileDetails = getProfileDetails();
        if (profileDetails != null && profileDetails.getProfileID().equals(mLoggedInID)) {
            if ("3".equals(profileDetails.getProfileType()))
                return true;
            ArrayList<Privilege> list = profileDetails.getUserPrivileges();
            if (list != null && list.size() > 0) {
                // Feature "18" with add rights allows composing messages
                for (Privilege vp : list) {
                    if (vp.getFeatureID().equals("18") && vp.getIsAdd().equals("Y")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


   /**
    * Same structure as most can methods below: no profile or an id mismatch gives false, type "3"
    * gives true, an empty privilege list gives false, and otherwise any feature "18" entry with
    * view rights gives true.
    */
   public boolean canViewComposeMessage() {
        boolean result = true;
        ProfileDetails profileDetails;
        profileDetails = getProfileDetails();
        if (profileDetails != null && profileDetails.getProfileID().equals(mLoggedInID)) {
            {
                if ("3".equals(profileDetails.getProfileType())) {
                    result = true;
                } else {
                    ArrayList<Privilege> vps = profileDetails.getUserPrivileges();
                    if (vps != null && vps.size() > 0) {
                        result = false;
                        for (Privilege vp : vps) {
                            if (vp.getFeatureID().equals("18")) {
                                if (vp.getIsView().equals("Y")) {
                                    result = true;
                                    break;
                                }
                            }
                        }
                    } else {
                        result = false;
                    }
                }
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Type "3" passes from the field alone, without reading the profile; other types need a
     * profile for the signed-in id, and an empty privilege list or no feature "43" entry means no.
     */
    public boolean canCreateDiary() {
        boolean result = false;

        if (mLoggedInType.equals("3")) {
            result = true;
        } else {
            ProfileDetails profileDetails;
            profileDetails = getProfileDetails();
            if (profileDetails != null && profileDetails.getProfileID().equals(mLoggedInID)) {
                ArrayList<Privilege> vps = profileDetails.getUserPrivileges();
                if (vps != null && vps.size() > 0) {
                    result = false;
                    // Only the first diary privilege entry decides
                    for (Privilege vp : vps) {
                        if (vp.getFeatureID().equals("43")) {
                            result = vp.getIsAdd().equals("Y");
                            break;
                        }
                    }
                } else {
                    result = false;
                }
            } else {
                result = false;
            }
        }
        return result;
    }

	/**
	 * Comment view rights: a feature "14" entry with view "Y".
	 */
	public boolean canViewComments() {
        boolean result = true;
        ProfileDetails profileDetails;
        profileDetails = getProfileDetails();
        if (profileDetails != null && profileDetails.getProfileID().equals(mLoggedInID)) {
            {
                if ("3".equals(profileDetails.getProfileType())) {
                    result = true;
                } else {
                    ArrayList<Privilege> vps = profileDetails.getUserPrivileges();
                    if (vps != null && vps.size() > 0) {
                        result = false;
                        for (Privilege vp : vps) {
                            if (vp.getFeatureID().equals("14")) {
                                if (vp.getIsView().equals("Y")) {
                                    result = true;
                                    break;
                                }
                            }
                        }
                    } else {
                        result = false;
                    }
                }
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Comment add or edit rights: a feature "14" entry with add or edit set to "Y".
     */
    public boolean canAddEditComments() {
        boolean result = true;
        ProfileDetails profileDetails;
        profileDetails = getProfileDetails();
        if (profileDetails != null && profileDetails.getProfileID().equals(mLoggedInID)) {
            {
                if ("3".equals(profileDetails.getProfileType())) {
                    result = true;
                } else {
                    ArrayList<Privilege> vps = profileDetails.getUserPrivileges();
                    if (vps != null && vps.size() > 0) {
                        result = false;
                        for (Privilege vp : vps) {
                            if (vp.getFeatureID().equals("14")) {
                                if (vp.getIsAdd().equals("Y") || vp.getIsEdit().equals("Y")) {
                                    result = true;
                                    break;
                                }
                            }
                        }
                    } else {
                        result = false;
                    }
                }
            }
        } else {
            result = false;
        }
        return result;
    }

	/**
	 * Attendance view rights use feature "23".
	 */
	public boolean canViewAttendance() {
        boolean result;
        ProfileDetails profileDetails;
        profileDetails = getProfileDetails();
        if (profileDetails != null && profileDetails.getProfileID().equals(mLoggedInID)) {
            {
                if ("3".equals(profileDetails.getProfileType())) {
                    result =  true;
                } else {
                    ArrayList<Privilege> vps = profileDetails.getUserPrivileges();
                    if (vps != null && vps.size() > 0) {
                        result = false;
                        for (Privilege vp : vps) {
                            if (vp.getFeatureID().equals("23")) {
                                if (vp.getIsView().equals("Y")) {
                                    result =  true;
                                    break;
                                }
                            }
                        }
                    } else {
                        result =  false;
                    }
                }
            }
        } else {
            result =  false;
        }
        return result;
    }

    /**
     * Type "5" is denied before anything else; otherwise type "3" passes and others need feature
     * "32" with view rights.
     */
    public boolean canViewDailySheet() {
        boolean result = false;
        ProfileDetails profileDetails;
        profileDetails = getProfileDetails();
        if (profileDetails != null && profileDetails.getProfileID().equals(mLoggedInID)) {
            if("5".equals(profileDetails.getProfileType())) {
                result = false;
            } else {
                if ("3".equals(profileDetails.getProfileType())) {
                    result = true;
                } else {
                    ArrayList<Privilege> vps = profileDetails.getUserPrivileges();
                    if (vps != null && vps.size() > 0) {
                        result = false;
                        for (Privilege vp : vps) {
                            if (vp.getFeatureID().equals("32")) {
                                if (vp.getIsView().equals("Y")) {
                                    result = true;
                                    break;
                                }
                            }
                        }
                    } else {
                        result = false;
                    }
                }
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * False whenever the bus tracking flag is off; with it on, type "3" passes and others need
     * feature "45" with view rights.
     */
    public boolean canViewBusTracking() {
        boolean result = false;
        if(hasTrackBusFeature) {
            ProfileDetails profileDetails;
            profileDetails = getProfileDetails();
            if (profileDetails != null && profileDetails.getProfileID().equals(mLoggedInID)) {

                if ("3".equals(profileDetails.getProfileType())) {
                    if (hasTrackBusFeature) result = true;
                } else {
                    ArrayList<Privilege> vps = profileDetails.getUserPrivileges();
                    if (vps != null && vps.size() > 0) {
                        result = false;
                        for (Privilege vp : vps) {
                            if (vp.getFeatureID().equals("45")) {
                                if (vp.getIsView().equals("Y")) {
                                    result = true;
                                    break;
                                }
                            }
                        }
                    } else {
                        result = false;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Same shape as bus tracking, with the pay fee flag and feature "44".
     */
    public boolean canViewPayFees() {
        boolean result = false;
        if(hasPayFeeFeature) {
            ProfileDetails profileDetails;
            profileDetails = getProfileDetails();
            if (profileDetails != null && profileDetails.getProfileID().equals(mLoggedInID)) {

                if ("3".equals(profileDetails.getProfileType())) {
                    if (hasPayFeeFeature) result = true;
                } else {
                    ArrayList<Privilege> vps = profileDetails.getUserPrivileges();
                    if (vps != null && vps.size() > 0) {
                        result = false;
                        for (Privilege vp : vps) {
                            if (vp.getFeatureID().equals("44")) {
                                if (vp.getIsView().equals("Y")) {
                                    result = true;
                                    break;
                                }
                            }
                        }
                    } else {
                        result = false;
                    }
                }
            }
        }
        return result;
    }

	/**
	 * Favorite feeds use feature "21".
	 */
	public boolean canViewFavoriteFeed() {
        boolean result = true;
        ProfileDetails profileDetails;
        profileDetails = getProfileDetails();
        if (profileDetails != null && profileDetails.getProfileID().equals(mLoggedInID)) {
            {
                if ("3".equals(profileDetails.getProfileType())) {
                    result = true;
                } else {
                    ArrayList<Privilege> vps = profileDetails.getUserPrivileges();
                    if (vps != null && vps.size() > 0) {
                        result = false;
                        for (Privilege vp : vps) {
                            if (vp.getFeatureID().equals("21")) {
                                if (vp.getIsView().equals("Y")) {
                                    result = true;
                                    break;
                                }
                            }
                        }
                    } else {
                        result = false;
                    }
                }
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Announcements use feature "17".
     */
    public boolean canViewAnnouncement() {
        boolean result;
        ProfileDetails profileDetails;
        profileDetails = getProfileDetails();
        if (profileDetails != null && profileDetails.getProfileID().equals(mLoggedInID)) {
            {
                if ("3".equals(profileDetails.getProfileType())) {
                    result =  true;
                } else {
                    ArrayList<Privilege> vps = profileDetails.getUserPrivileges();
                    if (vps != null && vps.size() > 0) {
                        result = false;
                        for (Privilege vp : vps) {
                            if (vp.getFeatureID().equals("17")) {
                                if (vp.getIsView().equals("Y")) {
                                    result =  true;
                                    break;
                                }
                            }
                        }
                    } else {
                        result =  false;
                    }
                }
            }
        } else {
            result =  false;
        }
        return result;
    }

	/**
	 * Events use feature "16".
	 */
	public boolean canViewEvent() {
        boolean result;
        ProfileDetails profileDetails;
        profileDetails = getProfileDetails();
        if (profileDetails != null && profileDetails.getProfileID().equals(mLoggedInID)) {
            {
                if ("3".equals(profileDetails.getProfileType())) {
                    result =  true;
                } else {
                    ArrayList<Privilege> vps = profileDetails.getUserPrivileges();
                    if (vps != null && vps.size() > 0) {
                        result = false;
                        for (Privilege vp : vps) {
                            if (vp.getFeatureID().equals("16")) {
                                if (vp.getIsView().equals("Y")) {
                                    result =  true;
                                    break;
                                }
                            }
                        }
                    } else {
                        result =  false;
                    }
                }
            }
        } else {
            result =  false;
        }
        return result;
    }

	/**
	 * Photos use feature "19".
	 */
	public boolean canViewPhotos() {
        boolean result;
        ProfileDetails profileDetails;
        profileDetails = getProfileDetails();
        if (profileDetails != null && profileDetails.getProfileID().equals(mLoggedInID)) {
            {
                if ("3".equals(profileDetails.getProfileType())) {
                    result =  true;
                } else {
                    ArrayList<Privilege> vps = profileDetails.getUserPrivileges();
                    if (vps != null && vps.size() > 0) {
                        result = false;
                        for (Privilege vp : vps) {
                            if (vp.getFeatureID().equals("19")) {
                                if (vp.getIsView().equals("Y")) {
                                    result =  true;
                                    break;
                                }
                            }
                        }
                    } else {
                        result =  false;
                    }
                }
            }
        } else {
            result =  false;
        }
        return result;
    }

	/**
	 * Videos use feature "40", the same feature whose add flag controls shared video posts.
	 */
	public boolean canViewVideos() {
        boolean result;
        ProfileDetails profileDetails;
        profileDetails = getProfileDetails();
        if (profileDetails != null && profileDetails.getProfileID().equals(mLoggedInID)) {
            {
                if ("3".equals(profileDetails.getProfileType())) {
                    result =  true;
                } else {
                    ArrayList<Privilege> vps = profileDetails.getUserPrivileges();
                    if (vps != null && vps.size() > 0) {
                        result = false;
                        for (Privilege vp : vps) {
                            if (vp.getFeatureID().equals("40")) {
                                if (vp.getIsView().equals("Y")) {
                                    result =  true;
                                    break;
                                }
                            }
                        }
                    } else {
                        result =  false;
                    }
                }
            }
        } else {
            result =  false;
        }
        return result;
    }

	/**
	 * Polls use feature "20".
	 */
	public boolean canViewPoll() {
        boolean result;
        ProfileDetails profileDetails;
        profileDetails = getProfileDetails();
        if (profileDetails != null && profileDetails.getProfileID().equals(mLoggedInID)) {
            {
                if ("3".equals(profileDetails.getProfileType())) {
                    result =  true;
                } else {
                    ArrayList<Privilege> vps = profileDetails.getUserPrivileges();
                    if (vps != null && vps.size() > 0) {
                        result = false;
                        for (Privilege vp : vps) {
                            if (vp.getFeatureID().equals("20")) {
                                if (vp.getIsView().equals("Y")) {
                                    result =  true;
                                    break;
                                }
                            }
                        }
                    } else {
                        result =  false;
                    }
                }
            }
        } else {
            result =  false;
        }
        return result;
    }


	/**
	 * Only types "5" and "6" can pass, and only with a feature "34" entry whose view flag is "Y";
	 * type "3" has no shortcut here.
	 */
	public boolean canAppearExam() {
        boolean result;
        ProfileDetails profileDetails;
        profileDetails = getProfileDetails();
        if (profileDetails != null && profileDetails.getProfileID().equals(mLoggedInID)) {
            if ("5".equals(profileDetails.getProfileType()) || "6".equals(profileDetails.getProfileType())) {
                ArrayList<Privilege> vps = profileDetails.getUserPrivileges();
                if (vps != null && vps.size() > 0) {
                    result = false;
                    for (Privilege vp : vps) {
                        if (vp.getFeatureID().equals("34")) {
                            if (vp.getIsView().equals("Y")) {
                                result =  true;
                                break;
                            }
                        }
                    }
                } else {
                    result =  false;
                }
            } else {
                result =  false;
            }
        } else {
            result =  false;
        }
        return result;
    }

	/**
	 * Result viewing uses the same feature "34" as sitting exams, but type "3" passes outright.
	 */
	public boolean canViewExamResult() {
        boolean result;
        ProfileDetails profileDetails;
        profileDetails = getProfileDetails();
        if (profileDetails != null && profileDetails.getProfileID().equals(mLoggedInID)) {
            {
                if ("3".equals(profileDetails.getProfileType())) {
                    result =  true;
                } else {
                    ArrayList<Privilege> vps = profileDetails.getUserPrivileges();
                    if (vps != null && vps.size() > 0) {
                        result = false;
                        for (Privilege vp : vps) {
                            if (vp.getFeatureID().equals("34")) {
                                if (vp.getIsView().equals("Y")) {
                                    result =  true;
                                    break;
                                }
                            }
                        }
                    } else {
                        result =  false;
                    }
                }
            }
        } else {
            result =  false;
        }
        return result;
    }



    /**
     * Signs the user out in this order: external logout by mobile number when one is stored, fee
     * and approval caches, device unregistration, feed and search tables, the general cache and
     * the database, then the stored login, profile and push id. The login screen opens from a
     * posted step and this activity finishes.
     */
    public void logoutUser() {
        String mobileNumber = "";
        if (mAct.getProfileDetails() != null) {
            mobileNumber = mAct.getProfileDetails().getMobileNumber();
        }
        if (AppUtils.stringNotEmpty(mobileNumber)) {
            logoutFromTrakkerz(mobileNumber);
        }
        clearFeesCache();
        if (hasAdminApproval) {
            clearUnapprovedFeeds();
        }
        if (hasMessageApproval) {
            clearUnapprovedMessages();
        }
        // Unregistration reads the in-memory user id and type, which are still set at this point.
        unRegisterDevice();
        clearFeedFromDB();
        clearSearchUsersFromDB();
        // The cache is cleared without a null check, so mPeltavioCache must be set before logout.
        mPeltavioCache.clearCache();
        if (mDataBaseAdapter != null) {
            mDataBaseAdapter.clearDatabase();
        }
        LoginData loginData = AppInfoInPreference.getFromPrefLoginDetailsObject(mMainActivity.getBaseContext());
        // Stored login, profile and push id are cleared only when the stored login is still valid.
        if (loginData != null && loginData.getMessage().equals("1")) {
            LoginData temp = new LoginData();
            temp.setMessage("logged_out");
            temp.setUserID("");
            temp.setLoggedInStatus(false);
            temp.setUserName(loginData.getUserName());
            temp.setUserTypeID("");
            temp.setPassWord(loginData.getPassWord());
            AppInfoInPreference.saveToPrefLoginDetailsObject(null, mMainActivity.getBaseContext());
            AppInfoInPreference.saveToPrefProfileDetailsObject(null, mMainActivity.getBaseContext());
            AppInfoInPreference.saveGCMREGID(null, mMainActivity.getBaseContext());
        }
        // Show Login Activity
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // A negative request code starts the login screen without expecting a result.
                Intent intent = new Intent(mMainActivity.getBaseContext(), LoginActivity.class);
                startActivityForResult(intent, -1);
                mMainActivity.finish();
            }
        };
        Handler h = new Handler(mMainActivity.getMainLooper());
        h.post(r);
    }

	/**
	 * Feed and search user inserts lock on the activity instance, so two writes through these
	 * helpers never overlap.
	 */
	public void saveFeedToDataBase(ArrayList<Feed> data) {
        if (mDataBaseAdapter != null) {
            synchronized (MainActivity.this) {
                mDataBaseAdapter.insertFeedToDB(data);
            }
        }
    }

    public void saveSearchUsersToDataBase(List<User> mUserList) {
        if (mDataBaseAdapter != null) {
            synchronized (this) {
                mDataBaseAdapter.insertSearchUsersToDB(mUserList);
            }
        }
    }

    public void deleteFeedFromDB(String feed_id) {
        if (mDataBaseAdapter != null) {
            mDataBaseAdapter.deleteFeed(feed_id);
        }
    }

    /**
     * Skips the update for a null feed or an empty id.
     */
    public void updateFeedInDB(String feed_id, @Nullable Feed feed) {
        if (mDataBaseAdapter != null && feed != null && AppUtils.stringNotEmpty(feed_id)) {
            mDataBaseAdapter.updateFeed(feed, feed_id);
        }
    }

	/**
	 * The account helpers create the database adapter on demand, so they work even when onCreate
	 * did not create it.
	 */
	public boolean addUserAccount(User user){
		if (mDataBaseAdapter == null) {
			mDataBaseAdapter = new PeltavioDataBaseAdapter(MainActivity.this);
		}
		return mDataBaseAdapter.addUserAccount(user);
	}

	public boolean removeUserAccount(int userId){
		if (mDataBaseAdapter == null) {
			mDataBaseAdapter = new PeltavioDataBaseAdapter(MainActivity.this);
		}
		return mDataBaseAdapter.removeUserAccount(userId);
	}

	public List<User> fetchAddedAccountsList(String schoolId) {
		if (mDataBaseAdapter == null) {
			mDataBaseAdapter = new PeltavioDataBaseAdapter(MainActivity.this);
		}
		return mDataBaseAdapter.fetchAddedAccountsList(schoolId);
	}

    /**
     * Offline feeds are matched by their unique offline id rather than the server feed id.
     */
    public void updateOfflineFeedInDB(String uniqueId, @Nullable Feed feed){
        if (mDataBaseAdapter != null && feed != null && AppUtils.stringNotEmpty(uniqueId)) {
            mDataBaseAdapter.updateOfflineFeed(feed,uniqueId);
        }
    }

	public void clearFeedFromDB() {
        if (mDataBaseAdapter != null) {
            mDataBaseAdapter.clearFeedTable();
        }
    }

    public void clearSearchUsersFromDB() {
        if (mDataBaseAdapter != null) {
            mDataBaseAdapter.clearSearchUserTable();
        }
    }

    /**
     * Null when no database adapter exists; otherwise whatever the adapter returns for the option
     * and value.
     */
    @Nullable
    public ArrayList<Feed> getlastSavedFeedFromDB(int option, String value) {
        ArrayList<Feed> savedData = null;
        if (mDataBaseAdapter != null) {
            savedData = mDataBaseAdapter.fetchFeedFromLocalDB(option, value);
        }
        return savedData;
    }

    public void showFeedCountInDB(int option, String value) {
        if (mDataBaseAdapter != null) {
        }
    }



    /**
     * Checks the Network status
     *
     * @return boolean : true if online _or_ false if offline
     */
    public boolean isNetWorkAvailble() {
        // Network check through AppUtils with the base context.
        return AppUtils.isNetworkAvailable(mMainActivity.getBaseContext());
    }

    /**
     * Requests notification counts for the signed-in id. On success the announcement and event
     * items of the feed group get their counts, the badge is updated and the optional listener
     * receives the notification count; on failure the status is only logged.
     */
    public void loadNotifCountsFromApi(@Nullable final OnNotificationReceived mListener) {
        ApiHandler mApiHandler = ApiHandler.getInstance(mMainActivity);
        if (mApiHandler != null) {
            Map<String, String> mPostItems = new HashMap();
            mPostItems.put("user_id", mLoggedInID);
            mApiHandler.onNotificationCountLoad(mPostItems, new OnNotificationLoad() {
                @Override
                public void onSuccess(@NonNull Map<String, Integer> mData) {
                    for (NavigationDrawerHeader ndh : mHeaders) {
                        if (ndh.getType().equals("quicklinks")) {
                            for (NavigationDrawerItem item : ndh.getNavigationDrawerItems()) {
                                if (item.getItemType().equals("announcements")) {
                                    item.setItemCount(mData.get("announcement_count"));
                                } else if (item.getItemType().equals("EVENT")) {
                                    item.setItemCount(mData.get("event_count"));
                                }
                            }
                        }
                    }
                    // setNotificationCount posts the view refresh, so the callback thread does not
                    // matter for the badge.
                    setNotificationCount(mData.get("notification_count"));
                    if (mListener != null) {
                        mListener.OnReceive(mData.get("notification_count"));
                    }
                }

                @Override
                public void onFailure(String status) {
                    AppUtils.error(status);
                }
            });
        }
    }

	/**
	 * Online, a worker thread fetches the counts, parses them, caches them under the count key and
	 * updates the drawer. Either way the drawer changes only when the list has entries.
	 */
	public void updateMessageCountFromApi() {
        if (isNetWorkAvailble()) {
            // The lock covers only creating and starting the thread, not the fetch itself.
            synchronized (this) {
                Thread messageCountThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (AppUtils.stringNotEmpty(mLoggedInID)) {
                            try {
                                String serverResponse = ApiCallLegacy.getMessageCount(mLoggedInID);
                                if (AppUtils.stringNotEmpty(serverResponse)) {
                                    // The parsed list replaces the field even when it comes back
                                    // empty.
                                    mMessageCounts = JSONParser.parseMessageCounters(serverResponse);
                                    mPeltavioCache.putDataToCache("cache_message_count_key", mMessageCounts);
                                    if (mMessageCounts != null && mMessageCounts.size() > 0) {
                                        updateMessageCountAdapter();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                messageCountThread.start();
            }
        } else {
            // Offline: fall back to the last cached counts
            mMessageCounts = (List<Integer>) mPeltavioCache.getDataFromCache("cache_message_count_key");
            if (mMessageCounts != null && mMessageCounts.size() > 0) {
                updateMessageCountAdapter();
            }
        }
    }


    /**
     * Copies the five counters onto the message group's items by item type, then refreshes the
     * list on the main thread. The list needs at least five entries in inbox, favorites, drafts,
     * sent, trash order; when called from the worker thread the item writes happen off the main
     * thread.
     */
    private void updateMessageCountAdapter() {

        for (NavigationDrawerHeader ndh : mHeaders) {

            if ((ndh.getType()).equals("message")) {

                for (NavigationDrawerItem item : ndh.getNavigationDrawerItems()) {

                    if (item.getItemType().equals("inbox")) {
                        item.setItemCount(mMessageCounts.get(0));
                    }
                    else if (item.getItemType().equals("fav")) {
                        item.setItemCount(mMessageCounts.get(1));
                    }
                    else if (item.getItemType().equals("draft_message")) {
                        item.setItemCount(mMessageCounts.get(2));
                    }
                    else if (item.getItemType().equals("sentmail")) {
                        item.setItemCount(mMessageCounts.get(3));
                    }
                    else if (item.getItemType().equals("trash")) {
                        item.setItemCount(mMessageCounts.get(4));
                    }
                }
            }

        }

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable()
          {
            @Override
            public void run() {
                if (mNavigationAdapter != null) {
                    mNavigationAdapter.notifyDataSetChanged();
                }


            }
          });
    }

    public void showStaticContents(String staticUrl) {
        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(staticUrl));
            startActivity(browserIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            alertLong("App can't handle this request.Please install a web browser");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @desc Retrieving previously saved GCM RegisterID
     */
    public void gcmRegInit() {
        // A stored push registration id is reused and sent to the server at once. Without one a
        // new id is requested: success stores and registers it, while failure stores "", so the
        // next start asks again.
        String mGcmRegID = AppInfoInPreference.getGCMREGID(getApplicationContext());
        if (AppUtils.stringNotEmpty(mGcmRegID)) {
            AppUtils.error("GCM ID FROM PREFERENCE:-" + mGcmRegID);
            registerDevice(mGcmRegID);
            if ("vawsumlite".equalsIgnoreCase("ivws")) {

                Class c = null;
                try {
                    c = Class.forName("com.peltavio.trakkerz.notifications.notificationWithHeader.ViewNotificationActivity");
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                Intent busTrackIntent = new Intent(this, c);
                startActivity(busTrackIntent);
                finish();

            }
        } else {
            GCMRegistrationHandler gcmRegInit = GCMRegistrationHandler.getInstance(getApplicationContext());
            gcmRegInit.setGCMlistener(new GCMRegistrationHandler.GCMRegListener()
              {
                @Override
                public void onSuccess(String mGCMRegID) {
                    AppInfoInPreference.saveGCMREGID(mGCMRegID, getApplicationContext());
                    registerDevice(mGCMRegID);

                    if ("vawsumlite".equalsIgnoreCase("ivws")) {
                        Class c = null;
                        try {
                            c = Class.forName("com.peltavio.trakkerz.notifications.notificationWithHeader.ViewNotificationActivity");
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                        Intent busTrackIntent = new Intent(MainActivity.this, c);
                        startActivity(busTrackIntent);
                        finish();
                    }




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

    /**
     * @desc Registering Device to Peltavio Server for sending Push Notifications
     */
    public void registerDevice(String mGCMRegID) {
        // Sends six values in fixed order: device id, push id, "android", user id, user type and
        // school id. Any empty value or no connection means nothing is sent; the call runs on a
        // worker thread.
        String deviceID = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        String mSchoolID = getSchoolID();
        if (AppUtils.stringNotEmpty(deviceID) && AppUtils.stringNotEmpty(mGCMRegID)
            && AppUtils.stringNotEmpty(mLoggedInID) && AppUtils.stringNotEmpty(mLoggedInType)
            && AppUtils.stringNotEmpty(mSchoolID)) {
            final List<String> mData = new ArrayList<>(6);
            mData.add(deviceID); //Device ID
            mData.add(mGCMRegID); //Registration ID
            mData.add("android"); //OS Type
            mData.add(mLoggedInID); //User ID
            mData.add(mLoggedInType); //User Type
            mData.add(mSchoolID); //SchoolID
            if (isNetWorkAvailble()) {
                new Thread(new Runnable()
                {
                    @Override
                    public void run() {
                        try {
                            ApiCallLegacy.deviceRegister(mData);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();

            }
        }

    }

    /**
     * Sends device id, user id and user type on a worker thread. A reply of exactly "404" or
     * "500", or an exception, is logged as unsuccessful; otherwise a parsed success status of "1"
     * is logged as success. Offline only logs.
     */
    public void unRegisterDevice() {

        String deviceID = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        if (AppUtils.stringNotEmpty(deviceID)
            && AppUtils.stringNotEmpty(mLoggedInID) && AppUtils.stringNotEmpty(mLoggedInType)) {
            final List<String> mData = new ArrayList<>(3);
            mData.add(deviceID); //Device ID
            mData.add(mLoggedInID); //User ID
            mData.add(mLoggedInType); //User Type
            if (isNetWorkAvailble()) {
                new Thread(new Runnable()
                {
                    @Override
                    public void run() {
                        try {
                            String serverResponse = ApiCallLegacy.unregisterDevice(mData);
                            if (serverResponse.equals("404")) {
                                AppUtils.warning("**Device UnRegister Unsuccessful with peltavio server");
                            }
                            else if (serverResponse.equals("500")) {
                                AppUtils
                                    .warning("**Device UnRegister Unsuccessful with peltavio server");
                            }
                            else if ("1".equals(JSONParser.parseSuccessStatus(serverResponse))) {
                                AppUtils.warning("++++++Device UnRegister Succesfull with peltavio server++++++");
                            }
                        } catch (Exception e) {
                            AppUtils.warning("***Device UnRegister Unsuccesfull with peltavio server");
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
            else {
                AppUtils
                    .warning("***Device UnRegister Unsuccesfull with peltavio server as there's no internet");
            }
        }
    }


    /**
     * After a feed edit while home is on top, the feeds are refreshed through onAllFeedRefresh.
     */
    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppUtils.error("MainActivity onActivityResult");
        if (requestCode == AppConstants.FEED_COMPOSE_REQUEST) {
            if (getActiveFragmentName().equals("HOME_SCREEN")) {
            }
        }
        else if (requestCode == AppConstants.FEED_EDIT_REQUEST && getActiveFragmentName().equals("HOME_SCREEN")) {
            onAllFeedRefresh();
        }
    }

    /**
     * Shows a toast naming the account and vibrates, both on the UI thread.
     */
    public void showAddedAccountNotification(final String userName) {
        Runnable runn = new Runnable()
        {
            @Override
            public void run() {
                Toast.makeText(MainActivity.this, "New notification received in " + userName, Toast.LENGTH_LONG).show();
                Vibrator vibrar = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                // Pattern {0, 500, 500} with repeat -1 starts at once, vibrates 500 ms, pauses 500
                // ms and does not repeat.
                vibrar.vibrate(new long[]{0, 500, 500}, -1);
            }
        };
        runOnUiThread(runn);
    }

    /**
     * Reads the search user table; the adapter must already exist.
     */
    @Nullable
    public List<User> getSearchUserfromDB() {
        return mDataBaseAdapter.fetchSearchUsersDB();
    }

    /**
     * Creates the attendance receiver; when the network comes back it waits 2 seconds and then
     * uploads stored offline attendance.
     */
    public void initConnectionListener() {
        Log.d("JORDAN", "REGISTERED");
        uploadAttendanceReciever = new UploadAttendanceReciever(new UploadAttendanceReciever.ConnectionChangeListener()
        {

            @Override
            public void onNetworkDisconnected() {
            }

            @Override
            public void onNetworkConnected() {
                Runnable r = new Runnable()
                {

                    @Override
                    public void run() {
                        Log.d("JORDAN", "UPLOAD");
                        uploadAttendanceInfoOnNetworkChange();
                    }
                };

                new Handler().postDelayed(r, 2000);
            }
        });
    }

    /**
     * Sends all offline attendance rows as one JSON payload. On success rows are marked uploaded
     * and the connection receiver's listener is removed so it does not upload again; failure
     * leaves the rows for the next attempt.
     */
    private void uploadAttendanceInfoOnNetworkChange()
    {
        final String mUserID = getUserId_2();
        final String mTypeID = getUserType();
        final ApiHandler mApiHandler = ApiHandler.getInstance(this);
        if (mApiHandler != null) {
            List<AdvanceAttendanceInfo> advanceAttendanceInfos = mDataBaseAdapter.fetchOfflineAttendance();
            Map<String, String> mPostItems = new HashMap<>();
            mPostItems.put("json_data",
                           JSONParserV1.uploadAdvanceAttendanceData(mUserID, mTypeID, advanceAttendanceInfos, "1"));

            mApiHandler.onNetworkChangeUploadAttendanceInfo(mPostItems, new CommonStatusListener() {
                @Override
                public void onSuccess(String status) {
                    mDataBaseAdapter.updateAttendanceUploadStatus();
                    try {
                        if(mConnectionChangeReciver != null)
                            mConnectionChangeReciver.setOnConnectionChangeListener(null);
                    }catch (IllegalArgumentException e){
                        Log.e("MainActivity",e.toString());
                    }
                }

                @Override
                public void onFailure(String status) {

                }
            },true);
        }
    }
    /**
     * Takes the text after the last dot, lowercased, and accepts six image extensions. Example:
     * "IMG_1.JPG" gives "jpg" and passes; a name without a dot compares the whole name, so "notes"
     * fails.
     */
    private boolean checkForImage(@NonNull String selectedFilePath) {
        String[] extensions = {"jpg", "jpeg", "png", "gif", "webp", "bmp"};
        String fName = new File(selectedFilePath).getName();
        String ext = fName.toLowerCase().substring(fName.lastIndexOf(".")+1, fName.length());
        return Arrays.asList(extensions).contains(ext);
    }

    /**
     * No id comparison here: type "3" passes and otherwise the first feature "13" entry decides by
     * its add flag.
     */
    public boolean canPostToADiary(){
        ProfileDetails profileDetails = getProfileDetails();
        if(profileDetails != null) {
            if("3".equals(profileDetails.getProfileType())) {
                return true;
            }
            else {
                ArrayList<Privilege> list = profileDetails.getUserPrivileges();
                if(list != null && list.size() > 0) {
                    for(Privilege vp : list) {

                        if(vp.getFeatureID().equals("13")) {
                            return vp.getIsAdd().equals("Y");
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Same rule with feature "62".
     */
    public boolean canShareToDiary(){
        ProfileDetails profileDetails = getProfileDetails();
        if(profileDetails != null) {
            if("3".equals(profileDetails.getProfileType())) {
                return true;
            }
            else {
                ArrayList<Privilege> list = profileDetails.getUserPrivileges();
                if(list != null && list.size() > 0) {
                    for(Privilege vp : list) {

                        if(vp.getFeatureID().equals("62")) {
                            return vp.getIsAdd().equals("Y");
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Overwrites the saved due and paid fee lists with an empty list.
     */
    public void clearFeesCache(){
        List<AdminDueListResponseDetails> list = new ArrayList<>();
        AppUtils.putListToSharedPreference(this, "savedDueList", list);
        AppUtils.putListToSharedPreference(this, "savedPaidList", list);
    }

    /**
     * Stores an empty unapproved feed list.
     */
    public void clearUnapprovedFeeds(){
        AppUtils.putUnapprovedFeedListToSharedPreference(new ArrayList<>(), this);
    }

    public void clearUnapprovedMessages(){
        AppUtils.putUnapprovedMessageListToSharedPreference(new ArrayList<>());
    }

    /**
     * Asynchronous logout call keyed on the mobile number; the reply is not inspected.
     */
    private void logoutFromTrakkerz(String mobileNumber){
        Call<ResponseBody> call = PeltavioTrakkerzRestClient
                .getInstance()
                .getApiService()
                .logoutFromTrakkerz(mobileNumber);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                System.out.print("Successfully logged out from Trakkerz");
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * No type "3" shortcut: needs a feature "1" entry with view rights for the signed-in id.
     */
    public boolean canViewAdminProfile() {
        ProfileDetails profileDetails = getProfileDetails();
        if(profileDetails != null && profileDetails.getProfileID().equals(mLoggedInID)){
            ArrayList<Privilege> list = profileDetails.getUserPrivileges();
            if(list != null && list.size() > 0) {
                for (Privilege vp : list) {
                    if(vp.getFeatureID().equals("1") && vp.getIsView().equals("Y")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Type "3" passes; otherwise any feature "50" entry passes, whatever its flags say.
     */
    public boolean canEditUserName() {
        ProfileDetails profileDetails = getProfileDetails();
        boolean edit = false;
        if(getUserType().equals("3")) {
            return true;
        }
        if(profileDetails != null){
            ArrayList<Privilege> list = profileDetails.getUserPrivileges();
            if(list != null && list.size() > 0) {
                for (Privilege vp : list) {
                    if(vp.getFeatureID().equals("50")) {
                        edit = true;
                        break;
                    }
                }
            }
        }

        return edit;
    }

    /**
     * Same rule as the user name check, with feature "51".
     */
    public boolean canEditPassword() {
        ProfileDetails profileDetails = getProfileDetails();
        boolean edit = false;
        if(getUserType().equals("3")) {
            return true;
        }
        if(profileDetails != null){
            ArrayList<Privilege> list = profileDetails.getUserPrivileges();
            if(list != null && list.size() > 0) {
                for (Privilege vp : list) {
                    if(vp.getFeatureID().equals("51")) {
                        edit = true;
                        break;
                    }
                }
            }
        }

        return edit;
    }

    /**
     * Same rule with feature "15": having the entry is enough.
     */
    public boolean canLikeAPost(){

        ProfileDetails profileDetails = getProfileDetails();
        boolean canLike = false;

        if(getUserType().equals("3")) {
            return true;
        }
        if(profileDetails != null){

            ArrayList<Privilege> list = profileDetails.getUserPrivileges();
            if(list != null && list.size() > 0) {
                for(Privilege vp : list) {
                    if(vp.getFeatureID().equals("15")) {
                        canLike = true;
                        break;
                    }
                }
            }
        }

        return canLike;
    }

    /**
     * Type "3" passes; otherwise the first entry with the given feature id decides by its compose
     * flag, and a missing entry denies.
     */
    public boolean canSendOneToOneMessage(String featureId){

        ProfileDetails profileDetails = getProfileDetails();
        boolean canPost = false;

        if(getUserType().equals("3")) {
            return true;
        }

        if(profileDetails != null){

            ArrayList<Privilege> list = profileDetails.getUserPrivileges();
            if(list != null && list.size() > 0) {
                for(Privilege vp : list) {

                    if(vp.getFeatureID().equals(featureId)) {
                        if(vp.getIsComposeMail().equals("Y")) {
                            canPost = true;
                        }
                        break;
                    }
                }
            }
        }

        return canPost;
    }

    /**
     * Type "3" passes; otherwise the first feature "48" entry decides by its edit flag.
     */
    public boolean canEditStudentProfile(){

        ProfileDetails profileDetails = getProfileDetails();
        boolean canEdit = false;

        if(getUserType().equals("3")) {
            return true;
        }
        if(profileDetails != null){

            ArrayList<Privilege> list = profileDetails.getUserPrivileges();
            if(list != null && list.size() > 0) {
                for(Privilege vp : list) {
                    if(vp.getFeatureID().equals("48")) {
                        if(vp.getIsEdit().equals("Y")) {
                            canEdit = true;
                        }
                        break;
                    }
                }
            }
        }

        return canEdit;
    }

    /**
     * Post delete rights: type "3", or any feature "13" entry with delete "Y".
     */
    public boolean canDeletePost(){

        ProfileDetails profileDetails = getProfileDetails();
        if(profileDetails != null && profileDetails.getProfileID().equals(mLoggedInID)){
            if("3".equals(profileDetails.getProfileType())) {
                return true;
            }
            else {
                ArrayList<Privilege> list = profileDetails.getUserPrivileges();
                if(list != null && list.size() > 0) {
                    for(Privilege vp : list) {

                        if(vp.getFeatureID().equals("13") && vp.getIsDelete().equals("Y")) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Post edit rights: type "3", or any feature "13" entry with edit "Y".
     */
    public boolean canEditPost(){
        ProfileDetails profileDetails = getProfileDetails();
        if(profileDetails != null && profileDetails.getProfileID().equals(mLoggedInID)){
            if("3".equals(profileDetails.getProfileType())) {
                return true;
            }
            ArrayList<Privilege> list = profileDetails.getUserPrivileges();
            if(list != null && list.size() > 0) {
                for(Privilege vp : list) {

                    if(vp.getFeatureID().equals("13") && vp.getIsEdit().equals("Y")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Student detail view for parents: type "3", or a feature "10" entry with view "Y".
     */
    public boolean canParentViewStudentDetails(){

        ProfileDetails profileDetails = getProfileDetails();
        if(profileDetails != null && profileDetails.getProfileID().equals(mLoggedInID)) {
            if("3".equals(profileDetails.getProfileType())) {
                return true;
            }
            ArrayList<Privilege> list = profileDetails.getUserPrivileges();
            if(list != null && list.size() > 0) {
                for(Privilege vp : list) {

                    if(vp.getFeatureID().equals("10") && vp.getIsView().equals("Y")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Student detail edit for parents: type "3", or a feature "10" entry with edit "Y".
     */
    public boolean canParentEditStudentDetails(){

        ProfileDetails profileDetails = getProfileDetails();

        if(profileDetails != null && profileDetails.getProfileID().equals(mLoggedInID)) {
            if("3".equals(profileDetails.getProfileType())) {
                return true;
            }
            ArrayList<Privilege> list = profileDetails.getUserPrivileges();
            if(list != null && list.size() > 0) {
                for(Privilege vp : list) {

                    if(vp.getFeatureID().equals("10") && vp.getIsEdit().equals("Y")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Student profile view: type "3", or a feature "48" entry with view "Y".
     */
    public boolean canViewStudentProfile(){

        ProfileDetails profileDetails = getProfileDetails();

        if(profileDetails != null && profileDetails.getProfileID().equals(mLoggedInID)) {
            if("3".equals(profileDetails.getProfileType())) {
                return true;
            }
            ArrayList<Privilege> list = profileDetails.getUserPrivileges();
            if(list != null && list.size() > 0) {
                for(Privilege vp : list) {

                    if(vp.getFeatureID().equals("48") && vp.getIsView().equals("Y")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Any feature "69" entry allows downloads, whatever its flags.
     */
    public boolean canDownloadVideo(){
        ProfileDetails profileDetails = getProfileDetails();
        if(profileDetails != null && profileDetails.getProfileID().equals(mLoggedInID)){
            if("3".equals(profileDetails.getProfileType())) {
                return true;
            }
            ArrayList<Privilege> list = profileDetails.getUserPrivileges();
            if(list != null && list.size() > 0) {
                for(Privilege vp : list) {

                    if(vp.getFeatureID().equals("69")) {
                        return true;
                    }

                }
            }
        }
        return false;
    }

    /**
     * Asks for a mobile number. The button handlers are replaced after show, so tapping Update
     * does not close the dialog unless the input passes. Cancel closes it and runs the same rate
     * prompt counter step as a successful update.
     */
    private void showMobileNumberUpdateDialog() {
        LinearLayout linearLayout = new LinearLayout(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        inflater.inflate(R.layout.dialog_update_mobile, linearLayout);
        EditText etMobile = (EditText) linearLayout.findViewById(R.id.etMobile);
        // Passing null listeners to the builder leaves the buttons to the handlers set below.
        AlertDialog alertDialog = new AlertDialog.Builder(this).setPositiveButton("Update", null).setNegativeButton("Cancel", null).setView(linearLayout).create();
        alertDialog.show();

        // here we are setting the on click method for Cancel button
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                final SharedPreferences sp = MainActivity.this.getSharedPreferences("RateApp", Context.MODE_PRIVATE);
                final SharedPreferences.Editor editor = sp.edit();
                boolean isAppRated = sp.getBoolean("isAppRated", false);
                if (!isAppRated) {
                    int counter = sp.getInt("rateAppCounter", 0);
                    if (counter >= 9) {
                        showDialogToRateApp(sp, editor);
                    } else {
                        counter++;
                        editor.putInt("rateAppCounter", counter);
                        editor.apply();
                    }
                }
            }
        });

        // here we are setting the on click method for Update button
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // here we are getting the entered mobile number
                String mobileNumber = etMobile.getText().toString().trim();
                // here we are validating the mobile number
                if (AppUtils.stringNotEmpty(mobileNumber)) {
                    // Valid input is exactly 10 characters after trimming. Example: " 9876543210 "
                    // passes; "98765" shows the invalid number error; offline shows a toast and
                    // keeps the dialog open.
                    if (mobileNumber.length() == 10) {
                        // here we are checking the INTERNET connection
                        if (MainActivity.this.isNetWorkAvailble()) {
                            // The provided flag is stored before the request is sent, whatever the
                            // server replies.
                            mobileNumberEditor.putBoolean("isMobileNumberProvided", true);
                            mobileNumberEditor.apply();
                            // here we are sending the mobile number to the server
                            updateMobileNumber(mobileNumber);
                            // here we are dismissing the dialogue
                            alertDialog.dismiss();
                            Toast.makeText(mMainActivity, "Phone number will be updated soon..", Toast.LENGTH_SHORT).show();
                            final SharedPreferences sp = MainActivity.this.getSharedPreferences("RateApp", Context.MODE_PRIVATE);
                            final SharedPreferences.Editor editor = sp.edit();
                            boolean isAppRated = sp.getBoolean("isAppRated", false);
                            if (!isAppRated) {
                                int counter = sp.getInt("rateAppCounter", 0);
                                if (counter >= 9) {
                                    showDialogToRateApp(sp, editor);
                                } else {
                                    counter++;
                                    editor.putInt("rateAppCounter", counter);
                                    editor.apply();
                                }
                            }
                        } else {
                            Toast.makeText(mMainActivity, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        etMobile.setError("Invalid number");
                    }
                } else {
                    etMobile.setError("Field empty");
                }
            }
        });
    }

    /**
     * A non-cancelable prompt with three choices: rate now opens the store listing, falling back
     * to the web page when no store app exists, and marks the app rated; remind later resets the
     * counter to 0, so the prompt returns after ten more counted launches; never again marks it
     * rated without opening anything.
     */
    private void showDialogToRateApp(final SharedPreferences sp, final SharedPreferences.Editor editor) {
        LinearLayout linearLayout = new LinearLayout(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        inflater.inflate(R.layout.dialog_rate_app, linearLayout);
        TextView tvRateNow = (TextView) linearLayout.findViewById(R.id.tvRateNow);
        TextView tvRemindLater = (TextView) linearLayout.findViewById(R.id.tvRemindLater);
        TextView tvNeverAgain = (TextView) linearLayout.findViewById(R.id.tvNeverAgain);
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(linearLayout).create();
        dialog.setCancelable(false);
        dialog.show();
        tvRateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String appPackageName = getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                editor.putBoolean("isAppRated", true);
                editor.apply();
                dialog.dismiss();
            }
        });
        tvRemindLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                editor.putInt("rateAppCounter", 0);
                editor.apply();
            }
        });
        tvNeverAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                editor.putBoolean("isAppRated", true);
                editor.apply();
            }
        });
    }

    /**
     * Sends the number with the user id, school id, type and academic year; the reply is not
     * inspected.
     */
    private void updateMobileNumber(String mobileNumber) {
        Call<DefaultResponse> call = PeltavioRestClient.getInstance().getApiService().updateUserMobileNumber(mAct.getLoggedInUserId(), mAct.getSchoolID(), mAct.getUserType(), mAct.getAcademicYearId(), mobileNumber);
        call.enqueue(new Callback<DefaultResponse>() {
            @Override
            public void onResponse(Call<DefaultResponse> call, Response<DefaultResponse> response) {
            }

            @Override
            public void onFailure(Call<DefaultResponse> call, Throwable throwable) {
            }
        });
    }

    /**
     * Child click handler that shows the clicked item's title as a short alert, or "null" when
     * there is none, and consumes the click.
     */
    class OnDrawerClickListener implements ExpandableListView.OnChildClickListener {

        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            NavigationDrawerItem drawerItem = (NavigationDrawerItem) mNavigationAdapter.getChild(groupPosition, childPosition);
            if (drawerItem != null) {
                mMainActivity.alertShort(drawerItem.getItemTitle());
            } else {
                mMainActivity.alertShort("null");
            }
            return true;
        }
    }
}
