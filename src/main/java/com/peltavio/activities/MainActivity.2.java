package com.peltavio.activities;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;
import com.peltavio.App;
import com.peltavio.R;
import com.peltavio.adapter.FeedAdapter;
import com.peltavio.adapter.NavigationAdapter;
import com.peltavio.adminApproval.FeedApproval.activities.UnapprovedFeedList;
import com.peltavio.adminApproval.MessageApproval.activities.UnapprovedMessageListing;
import com.peltavio.bean.LoginData;
import com.peltavio.bean.NavigationDrawerHeader;
import com.peltavio.bean.NavigationDrawerItem;
import com.peltavio.birthdays.DisplayBirthdaysActivity;
import com.peltavio.customview.TokenCompleteTextView;
import com.peltavio.expense.ExpenseModuleActivity;
import com.peltavio.feesModule.activities.TabHostActivity;
import com.peltavio.galleryModule.PhotoGallery;
import com.peltavio.library.activities.AddBookActivity;
import com.peltavio.myinterface.OnPeltavioFeedChangeListener;
import com.peltavio.referschool.ReferYourSchoolActivity;
import com.peltavio.staffManagement.StaffManagementActivity;
import com.peltavio.teachingassistant.activities.TeachingAssistantSelectionActivity;
import com.peltavio.timetable.NewTimeTableActivity;
import com.peltavio.timetable.TimeTableVersionSelectionActivity;
import com.peltavio.trakkerz.notifications.notificationWithHeader.ViewNotificationActivity;
import com.peltavio.util.AppInfoInPreference;
import com.peltavio.util.AppUtils;
import java.util.ArrayList;
import java.util.List;

/**
 * Main host screen. The drawer callback below turns the title of a tapped drawer item into a
 * fragment or activity, usually gated by the logged-in user type code.
 */
public class MainActivity extends AppBaseActivity implements TokenCompleteTextView.TokenListener {

    /**
     * The static helpers getUserId_2 and grantReadPermission read this reference, so it must point
     * at a live instance before either is called.
     */
    public static MainActivity mAct;

    /**
     * Defaults to false, so the "Mark Sheet" drawer branch never matches until this flag is set to
     * true.
     */
    public static boolean hasMarksFeature = false;

    /**
     * Alias of this, so the anonymous drawer callback can resolve string resources and show
     * toasts.
     */
    @NonNull
    private AppBaseActivity mMainActivity = this;

    @Nullable
    private String mFragmentTag = "";

    /**
     * Holds a numeric type code as a string ("3" to "7" in the drawer checks). Comparisons are
     * written as "x".equals(mLoggedInType), so a null value restored from a bundle matches no
     * branch instead of throwing.
     */
    @Nullable
    private String mLoggedInType = "";
    @Nullable
    private String mLoggedInID = "";

    private int mAnnouncementCount = 0, mEventCount = 0;
    @Nullable
    private String mDiaryTitle = "";

    /**
     * Returns an empty string unless stored login data exists and its message is exactly "1". For
     * example, a stored message of "0" yields "" even if a user ID is present.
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
     * The storage flags in AppUtils and FeedAdapter are set only on the already-granted path. When
     * the dialog is shown, this method returns before the user answers, and the flags are left
     * unchanged.
     */
    public static void grantReadPermission() {
        if (ContextCompat.checkSelfPermission(mAct, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Request only when no rationale needs to be shown
            if (!ActivityCompat.shouldShowRequestPermissionRationale(mAct, android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
                // Request code 1 identifies this request when the permission result is delivered
                // back to the activity.
                ActivityCompat.requestPermissions(mAct, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                        1);
            }
        } else {
            AppUtils.storagePermission = true;
            FeedAdapter.filestoragePermission = true;
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // These keys must match the ones read in onRestoreInstanceState, or the restored fields
        // fall back to 0 or null.
        outState.putInt("announcementCount", mAnnouncementCount);
        outState.putInt("eventCount", mEventCount);
        outState.putString("backStackTag", mFragmentTag);
        outState.putString("loggedInUserType", mLoggedInType);
        outState.putString("diaryTitle", mDiaryTitle);
        outState.putString("loggedInUserID", mLoggedInID);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        // super runs first so the view hierarchy is restored before the fields. A missing key
        // gives 0 for the counts and null for the strings.
        super.onRestoreInstanceState(savedInstanceState);
        mAnnouncementCount = savedInstanceState.getInt("announcementCount");
        mEventCount = savedInstanceState.getInt("eventCount");
        mFragmentTag = savedInstanceState.getString("backStackTag");
        mLoggedInType = savedInstanceState.getString("loggedInUserType");
        mDiaryTitle = savedInstanceState.getString("diaryTitle");
        mLoggedInID = savedInstanceState.getString("loggedInUserID");
    }

    /**
     * Titles are tested in order and the first match wins. A title that matches nothing does
     * nothing, except that the drawer is still closed.
     */
    @Nullable
    final NavigationAdapter.NavigationCallBack mNavigationCallBack = new NavigationAdapter.NavigationCallBack() {

        @Override
        public void onHeaderItemClick(NavigationDrawerHeader headerItem) {
        }

        @Override
        public void onChildItemClick(@Nullable NavigationDrawerItem childItem) {

            if (null != childItem) {
                // The drawer closes for every non-null item, before any permission or user-type
                // check.
                closeNavigationDrawer();

                String listItemTitle = childItem.getItemTitle();

                if (listItemTitle.equals(mMainActivity.getString(R.string.add_diary))) {
                    // Diary creation is refused with a toast instead of opening the form when
                    // canCreateDiary() is false.
                    if (canCreateDiary()) {
                        showCreateGroupFragment(null, false);
                    } else {
                        Toast.makeText(mMainActivity,"You don't have permission to create diary",Toast.LENGTH_SHORT).show();
                    }

                } else if (listItemTitle.equals(mMainActivity.getString(R.string.view_diary))) {

                    // The integer picks the screen shown by selectFragmentScreen. Each drawer
                    // entry has its own value, so reusing one would open the wrong screen.
                    selectFragmentScreen(23);

                } else if (listItemTitle.equals(mMainActivity.getString(R.string.compose))) {

                    showWriteEmailFragment(null);

                } else if (listItemTitle.equals(mMainActivity.getString(R.string.inbox))) {

                    selectFragmentScreen(12);

                } else if (listItemTitle.equals(mMainActivity.getString(R.string.sentmail))) {

                    selectFragmentScreen(14);

                } else if (listItemTitle.equals(mMainActivity.getString(R.string.trash))) {

                    selectFragmentScreen(16);

                } else if (listItemTitle.equals(mMainActivity.getString(R.string.drafts))) {

                    selectFragmentScreen(18);

                } else if (listItemTitle.equals(mMainActivity.getString(R.string.message_fav))) {

                    selectFragmentScreen(19);

                } else if (listItemTitle.equals(mMainActivity.getString(R.string.attn))) {

                    // Types 6 and 5 get one attendance screen, and types 4, 7 and 3 get another.
                    // Any other type gets nothing.
                    if ("6".equals(mLoggedInType) || "5".equals(mLoggedInType)) {

                        selectFragmentScreen(36);

                    } else if ("4".equals(mLoggedInType) || "7".equals(mLoggedInType) || "3".equals(mLoggedInType)) {

                        selectFragmentScreen(30);

                    }

                } else if (listItemTitle.equals(mMainActivity.getString(R.string.daily_sheet))) {
                    if ("6".equals(mLoggedInType)) {
                        // Only type 6 gets the parent report, called with an empty argument. Types
                        // 4, 7 and 3 get a fragment screen instead.
                        showPeltavio_DS_Report_For_Parent_Fragment("");

                    } else if ("4".equals(mLoggedInType) || "7".equals(mLoggedInType)||"3".equals(mLoggedInType)) {

                        selectFragmentScreen(31);
                    }
                } else if (hasMarksFeature && listItemTitle.equals("Mark Sheet")) {
                    if ("5".equals(mLoggedInType)||"6".equals(mLoggedInType)) {
                        Intent intent = new Intent(getApplicationContext(), MarksSheetActivity.class);
                        if ("6".equals(mLoggedInType)) {
                            // For type 6 the extra is the profile's student ID. For type 5 it is
                            // the logged-in user's own ID.
                            intent.putExtra("userId", getProfileDetails().getStudentID());

                        }
                        if ("5".equals(mLoggedInType)) {
                            intent.putExtra("userId", mLoggedInID);
                        }
                        startActivity(intent);
                    }
                } else if (listItemTitle.equals(mMainActivity.getString(R.string.time_table))) {

                    // Types 5 and 6 open the timetable directly. Types 4, 3 and 7 must first
                    // choose a version.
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
                        // One school ID is sent to the notification screen instead of bus
                        // tracking. Unlike the branch above, this keeps MainActivity open.
                        if (mAct.getProfileDetails().getSchoolID().equals("147433")) {
                            Intent trackBusIntent=new Intent(MainActivity.this,ViewNotificationActivity.class);
                            startActivity(trackBusIntent);
                        }else {
                            Intent trackBusIntt = new Intent(MainActivity.this, BusTrackActivity.class);
                            startActivity(trackBusIntt);
                        }
                    }
                }else if (listItemTitle.equals(mMainActivity.getString(R.string.pending_feeds))) {
                    Intent intent = new Intent(mAct, UnapprovedFeedList.class);
                    startActivity(intent);
                }else if (listItemTitle.equals(mMainActivity.getString(R.string.pending_messages))) {
                    Intent intent = new Intent(mAct, UnapprovedMessageListing.class);
                    startActivity(intent);
                }  else if (listItemTitle.equals(mMainActivity.getString(R.string.pay_fees))) {
                    Intent adminIntent = new Intent(mAct, TabHostActivity.class);
                    startActivity(adminIntent);

                }else if (listItemTitle.equals(mMainActivity.getString(R.string.al_alumnin))) {
                    // The alumni screen opens only for type 3. Other types tap this item with no
                    // effect.
                    if ("3".equals(mLoggedInType)) {
                        selectFragmentScreen(84);

                    }
                }else if (listItemTitle.equals(mMainActivity.getString(R.string.announcements))) {

                    selectFragmentScreen(11);

                } else if (listItemTitle.equals(mMainActivity.getString(R.string.events))) {

                    selectFragmentScreen(8);

                } else if (listItemTitle.equals(mMainActivity.getString(R.string.photo_gallry))) {

                    selectFragmentScreen(29);

                } else if (listItemTitle.equals(mMainActivity.getString(R.string.video_gallery))) {

                    selectFragmentScreen(85);

                } else if (listItemTitle.equals(mMainActivity.getString(R.string.polls))) {

                    selectFragmentScreen(9);

                } else if (listItemTitle.equals(mMainActivity.getString(R.string.group_fav))) {

                    selectFragmentScreen(10);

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

                    // Staff types 3, 4 and 7 get the full result filter. Types 5 and 6 get the
                    // student/parent variant.
                    if ("3".equals(mLoggedInType) || "4".equals(mLoggedInType) || "7".equals(mLoggedInType)) {

                        show_Peltavio_Online_Test_Result_Filter_Fragment();

                    } else if ("5".equals(mLoggedInType) || "6".equals(mLoggedInType)) {

                        show_Online_Test_Result_Filter_Student_Parent();
                    }

                } else if (listItemTitle.equals(mMainActivity.getString(R.string.appear_exam)) || listItemTitle.equals(mMainActivity.getString(R.string.exam_list))) {

                    show_Peltavio_Online_Question_Type_Fragment();

                } else if (listItemTitle.equals(mMainActivity.getString(R.string.profile))) {

                    selectFragmentScreen(3);

                } else if (listItemTitle.equals(mMainActivity.getString(R.string.notifications))) {

                    selectFragmentScreen(1);

                } else if (listItemTitle.equals(mMainActivity.getString(R.string.about_us))) {

                    showStaticHtmlAboutUs("https://www.school-portal.example/mobiles/aboutView");

                } else if (listItemTitle.equals(mMainActivity.getString(R.string.contact_us))) {

                    showStaticHtmlContactUs("https://www.school-portal.example/mobiles/contactView");

                } else if (listItemTitle.equals(mMainActivity.getString(R.string.privacy_policy))) {

                    showStaticHtmlPrivacyPolicy("https://www.school-portal.example/mobiles/privacyView");

                } else if (listItemTitle.equals(mMainActivity.getString(R.string.faq))) {

                    showStaticHtmlFaq("https://www.school-portal.example/mobiles/faqView");

                } else if (listItemTitle.equals(mMainActivity.getString(R.string.logout))) {

                    logoutUser();

                } else if (listItemTitle.equals(mMainActivity.getString(R.string.app_permission))) {

                    selectFragmentScreen(57);

                } else if (listItemTitle.equals(mMainActivity.getString(R.string.add_account))) {

                    show_Add_Account();

                } else if (listItemTitle.equals(mMainActivity.getString(R.string.accounts))) {

                    show_Account_List();

                } else if (listItemTitle.equals(mMainActivity.getString(R.string.pay_header_item_title))) {

                    showPaymentWebPage();

                } else if (listItemTitle.equals(mMainActivity.getString(R.string.like_fb))) {

                    openFacebookPage();

                } else if (listItemTitle.equals(mMainActivity.getString(R.string.like_ps))) {

                    openPlayStorePage();

                } else if (listItemTitle.equals(mMainActivity.getString(R.string.placement))) {
                    // The postType extra tells FeedPostActivity which kind of post to create. It
                    // must match the value that activity checks.
                    Intent intent=new Intent(MainActivity.this,FeedPostActivity.class);
                    intent.putExtra("postType","POST_PLACEMENT");
                    startActivity(intent);

                } else if (listItemTitle.equals(mMainActivity.getString(R.string.homework))) {

                    Intent intent=new Intent(MainActivity.this,FeedPostActivity.class);
                    intent.putExtra("postType","POST_HOMEWORK");
                    startActivity(intent);

                } else if (listItemTitle.equals(mMainActivity.getString(R.string.homeworks))) {

                    selectFragmentScreen(96);

                } else if (listItemTitle.equals(mMainActivity.getString(R.string.placements))) {

                    selectFragmentScreen(95);

                } else if (listItemTitle.equals(mMainActivity.getString(R.string.request_topup))) {

                    selectFragmentScreen(98);

                }else if (listItemTitle.equals(mMainActivity.getString(R.string.check_balance))) {

                    selectFragmentScreen(99);

                }else if (listItemTitle.equals(mMainActivity.getString(R.string.outstanding_payment))) {

                    selectFragmentScreen(100);

                }else if (listItemTitle.equals(mMainActivity.getString(R.string.recharge_history))) {

                    selectFragmentScreen(151);

                }else if (listItemTitle.equals(mMainActivity.getString(R.string.transaction_details))) {

                    selectFragmentScreen(152);

                }else if (listItemTitle.equals(mMainActivity.getString(R.string.view_competitions))) {

                    selectFragmentScreen(101);

                }else if (listItemTitle.equals(mMainActivity.getString(R.string.refer_your_school))) {
                    Intent intent=new Intent(MainActivity.this,ReferYourSchoolActivity.class);
                    startActivity(intent);
                }else if (listItemTitle.equals(mMainActivity.getString(R.string.expense_module))) {
                    Intent intent=new Intent(MainActivity.this,ExpenseModuleActivity.class);
                    startActivity(intent);
                } else if (listItemTitle.equals(mMainActivity.getString(R.string.add_day_log))) {
                    Intent intent=new Intent(MainActivity.this,StaffManagementActivity.class);
                    // Every staff-management entry opens the same activity. The option string
                    // alone selects the section, so these literals must match what
                    // StaffManagementActivity compares against.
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
     * 11 is only the initial capacity. The list grows beyond it as listeners are added.
     */
    @NonNull
    private List<OnPeltavioFeedChangeListener> mListeners = new ArrayList<OnPeltavioFeedChangeListener>(11);

    @NonNull
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Each broadcast schedules its own reload after 100 ms, so several broadcasts arriving
            // close together still cause several API calls. The Handler binds to the looper of the
            // thread running onReceive.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadNotifCountsFromApi(null);
                }
            }, 100);
        }
    };

}
