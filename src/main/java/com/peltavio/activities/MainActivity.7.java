package com.peltavio.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.widget.Toast;
import com.peltavio.R;
import com.peltavio.alumni.AlumniFragment;
import com.peltavio.customview.TokenCompleteTextView;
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

public class MainActivity extends AppBaseActivity implements TokenCompleteTextView.TokenListener {

    /**
     * These are mode values passed to SmsBalanceTopupFragment by cases 98 to 100, 151 and 152.
     * Each must stay distinct, or two cases would open the same mode.
     */
    private int BALANCE_TOPUP = 1;
    private int CHECK_BALANCE = 2;

    private int RECHARGE_HISTORY = 3;
    private int RECHARGE_HISTORY_NEW = 4;
    private int TRANSACTION_DETAILS = 5;

    /**
     * This is the id most recently passed to selectFragmentScreen. Its starting value 0 matches
     * the home feed case.
     */
    public static int selectedFragmentId = 0;
    @Nullable
    private ActionBar mActionBar;
    @NonNull
    private AppBaseActivity mMainActivity = MainActivity.this;
    @Nullable
    private Bundle mBundle = null;
    @Nullable
    private String mFragmentTag = "";

    /**
     * When true, case 22 shows "Edit Diary" as its title; when false, it shows the add title.
     */
    private boolean actionState;
    /**
     * This is the title shown by case 26. It has no initial value, so until it is set that case
     * passes null to setActionBarTitle.
     */
    private String groupName;

    @Nullable
    private String mDiaryTitle = "";

    /**
     * Replacing Android app fragment dynamically.
     *
     * @param id Id of fragment.
     */
    @SuppressLint("NewApi")
    public  void selectFragmentScreen(int id) {

        // This holds the screen to show. It stays null when the id opens an activity, when the
        // class fails to load, or when the id is unknown, and the commit step after the switch
        // skips those.
        Fragment fragment = null;

        try {

            // The transaction is begun before the switch. Paths that end with fragment still null
            // never commit it: an unknown id, case 79, or a failed load in case 83.
            FragmentTransaction ft = getMainFragmentManager().beginTransaction();
            // This is set before invalidateOptionsMenu() so the rebuilt menu sees the new id. It
            // is static, so every MainActivity instance shares it and it keeps its value when the
            // activity is recreated within the same process.
            MainActivity.selectedFragmentId = id;
            invalidateOptionsMenu();
            // An id with no case here (7, 24, 27 and the other gaps) leaves fragment null, so
            // nothing is committed. mFragmentTag keeps the previous screen's tag while
            // selectedFragmentId holds the new id. The case numbers are what every caller passes,
            // so renumbering a case means changing each call site that uses it.
            switch (id) {

                case 0:
                    // The custom action bar view is hidden for the home feed. Cases 4 and 56 hide
                    // it too, while the other cases leave it as the previous screen set it.
                    if (mActionBar != null)
                        mActionBar.setDisplayShowCustomEnabled(false);
                    mFragmentTag = "HOME_SCREEN";
                    fragment = new Feed_HomeScreen();
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    // Only this case clears mBundle. Every other case leaves it set, so a bundle
                    // meant for one screen is handed to the next one opened unless the caller
                    // replaces or clears it first.
                    mBundle = null;
                    break;

                case 1:
                    setActionBarTitle(mMainActivity.getString(R.string.notification_txt));
                    mFragmentTag = "NOTIFICATON_SCREEN";
                    fragment = new NotificationScreen();
                    if (mActionBar != null)
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                    mActionBar.setHomeButtonEnabled(true);
                    break;

                case 2:
                    setActionBarTitle(mMainActivity.getString(R.string.compose));
                    mFragmentTag = "WRITE_EMAIL_SCREEN";
                    fragment = new Message_Compose();
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    if (mActionBar != null)
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                    mActionBar.setHomeButtonEnabled(true);
                    break;

                case 3:
                    setActionBarTitle("Profile");
                    mFragmentTag = "PROFILE_SCREEN";
                    fragment = new UserProfileFragment();
                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                        mActionBar.setHomeButtonEnabled(true);
                    }
                    break;

                case 4:
                    // Unlike most cases, this one explicitly turns the title, home and up flags
                    // back on and hides the custom view. The profile screen therefore looks the
                    // same whatever state the previous screen left the action bar in. Case 56 does
                    // the same for custom compose.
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

                case 5:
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

                case 6:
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
                case 8:
                    // Cases that never call setActionBarTitle, such as this one, leave the
                    // previous screen's title in place unless the fragment sets its own.
                    mFragmentTag = "VIEW_EVENTS_FRAGMENT";
                    fragment = new FeedByEvents();
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    if (mActionBar != null)
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                    mActionBar.setHomeButtonEnabled(true);
                    break;
                case 9:
                    mFragmentTag = "VIEW_POLLS_FRAGMENT";
                    fragment = new FeedByPoll();
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    if (mActionBar != null)
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                    mActionBar.setHomeButtonEnabled(true);
                    break;

                case 10:
                    mFragmentTag = "VIEW_GROUPS_FAV_FRAGMENT";
                    fragment = new Feed_Favorites();
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    if (mActionBar != null)
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                    mActionBar.setHomeButtonEnabled(true);
                    break;
                case 11:
                    mFragmentTag = "VIEW_ANNOUNCEMENTS_FRAGMENT";
                    fragment = new FeedByAnnouncements();
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    if (mActionBar != null)
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                    mActionBar.setHomeButtonEnabled(true);
                    break;
                case 12:

                    setActionBarTitle(mMainActivity.getString(R.string.inbox));
                    mFragmentTag = "MESSAGE_INBOX_FRAGMENT";
                    fragment = new MessageInboxList();
                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                        mActionBar.setHomeButtonEnabled(true);
                    }
                    break;

                case 13:
                    setActionBarTitle(mMainActivity.getString(R.string.inbox));
                    mFragmentTag = "MESSAGE_DETAILS_FRAGMENT";
                    fragment = new MessageInboxDetails();
                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                        mActionBar.setHomeButtonEnabled(true);
                    }
                    // There is no null check here. When mBundle is null, setArguments(null) leaves
                    // the fragment with no arguments. Cases 15 and 17 to 20 behave the same way.
                    fragment.setArguments(mBundle);
                    break;

                case 14:
                    setActionBarTitle(mMainActivity.getString(R.string.sentmail));
                    mFragmentTag = "MESSAGE_SENTMAIL_FRAGMENT";
                    fragment = new MessageSentList();
                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                        mActionBar.setHomeButtonEnabled(true);
                    }
                    break;

                case 15:
                    setActionBarTitle(mMainActivity.getString(R.string.sentmail));
                    mFragmentTag = "MESSAGE_SENTMAIL_DETAILS_FRAGMENT";
                    fragment = new Message_Sentmail_Details();

                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                        mActionBar.setHomeButtonEnabled(true);
                    }
                    fragment.setArguments(mBundle);

                    break;
                case 16:
                    setActionBarTitle(mMainActivity.getString(R.string.trash));
                    mFragmentTag = "MESSAGE_TRASH_FRAGMENT";
                    fragment = new Message_Trash_List();
                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                        mActionBar.setHomeButtonEnabled(true);
                    }

                    break;
                case 17:
                    setActionBarTitle(mMainActivity.getString(R.string.trash));
                    mFragmentTag = "MESSAGE_TRASH_DETAILS_FRAGMENT";
                    fragment = new Message_Trash_Details();
                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                        mActionBar.setHomeButtonEnabled(true);
                    }
                    fragment.setArguments(mBundle);
                    break;
                case 18:

                    setActionBarTitle("Drafts");
                    mFragmentTag = "MESSAGE_DRAFT_LIST_FRAGMENT";
                    fragment = new Message_Draft_List();
                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                        mActionBar.setHomeButtonEnabled(true);
                    }
                    fragment.setArguments(mBundle);
                    break;

                case 19:
                    setActionBarTitle("Favorites");
                    mFragmentTag = "MESSAGE_FAVORITE_LIST_FRAGMENT";
                    fragment = new Message_Favourite_List();
                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                        mActionBar.setHomeButtonEnabled(true);
                    }
                    fragment.setArguments(mBundle);
                    break;

                case 20:
                    setActionBarTitle("Favorites");
                    mFragmentTag = "MESSAGE_FAVORITE_DETAILS_FRAGMENT";
                    fragment = new Message_Favorite_Details();
                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                        mActionBar.setHomeButtonEnabled(true);
                    }
                    fragment.setArguments(mBundle);
                    break;
                case 21:
                    // The empty title clears whatever the previous screen showed. Only the up
                    // arrow is set here; the home button flag is left as it was.
                    setActionBarTitle("");
                    mFragmentTag = "SINGLE_FEED_FRAGMENT";
                    fragment = new Feed_Single_View();
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    if (mActionBar != null)
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                    break;

                case 22:
                    mFragmentTag = "GROUP_CREATE_FRAGMENT";
                    // actionState only picks between the edit title and the add title. The same
                    // DiaryCreate_Step_One fragment is used either way.
                    if (actionState) {
                        setActionBarTitle("Edit Diary");
                    } else {
                        setActionBarTitle(mMainActivity.getString(R.string.add_diary));
                    }
                    // When permission is refused, the tag and the title have already been changed
                    // above. The early return skips the transaction, so the current screen stays
                    // visible with the diary title showing.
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
                case 23:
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
                case 25:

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
                case 26:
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
                case 28:
                    mFragmentTag = "PELTAVIO_TAKE_ATTENDENCE_FRAGMENT";
                    fragment = new TakeAttendance();
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    mActionBar.setDisplayHomeAsUpEnabled(true);
                    mActionBar.setHomeButtonEnabled(true);
                    break;

                case 29:
                    mFragmentTag = "PELTAVIO_PHOTO_FRAGMENT";
                    fragment = new FeedByPhoto();
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    if (mActionBar != null)
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                    mActionBar.setHomeButtonEnabled(true);
                    break;
                case 30:
                    mFragmentTag = "PELTAVIO_ATTENDANCE_SECTION";
                    fragment = new AttendanceSection();
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                        mActionBar.setHomeButtonEnabled(true);
                    }
                    break;
                case 31:
                    setActionBarTitle(mMainActivity.getString(R.string.daily_sheet));
                    mFragmentTag = "PELTAVIO_DAILY_ROUTINE_SECTION";
                    fragment = new DailySheet_Tab_Section();
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    mActionBar.setDisplayHomeAsUpEnabled(true);
                    mActionBar.setHomeButtonEnabled(true);
                    break;
                case 33:

                    setActionBarTitle(mMainActivity.getString(R.string.daily_sheet));
                    mFragmentTag = "PELTAVIO_DAILY_ROUTINE_USER_LIST_FRAGMENT";
                    fragment = new DailySheet_Student_List();
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    mActionBar.setDisplayHomeAsUpEnabled(true);
                    mActionBar.setHomeButtonEnabled(true);
                    break;

                case 34:
                    mFragmentTag = "PELTAVIO_TIME_TABLE_FOR_TEACHER_FRAGMENT";
                    fragment = new TimeTable_Fragment_For_Teacher();
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    mActionBar.setDisplayHomeAsUpEnabled(true);
                    mActionBar.setHomeButtonEnabled(true);
                    break;

                case 35:
                    mFragmentTag = "PELTAVIO_DAILY_ROUTINE_LIST_FRAGMENT";
                    fragment = new DailySheet_Report_ByDateRange();
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                        mActionBar.setHomeButtonEnabled(true);
                    }
                    break;

                case 36:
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


                case 37:
                    mFragmentTag = "PELTAVIO_VIEW_DAILY_ROUTINE_BY_PARENT_FRAGMENT";
                    fragment = new DailySheet_Report_Parent();
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                        mActionBar.setHomeButtonEnabled(true);
                    }
                    break;

                case 38:
                    setActionBarTitle(mMainActivity.getString(R.string.time_table));
                    mFragmentTag = "PELTAVIO_TIME_TABLE_FOR_STUDENT_FRAGMENT";
                    fragment = new TimeTable_Fragment_For_Student();
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    mActionBar.setDisplayHomeAsUpEnabled(true);
                    mActionBar.setHomeButtonEnabled(true);
                    break;

                case 39:
                    setActionBarTitle(mMainActivity.getString(R.string.time_table));
                    mFragmentTag = "PELTAVIO_TIME_TABLE_FILTER_FRAGMENT";
                    fragment = new TimeTable_Section();
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    mActionBar.setDisplayHomeAsUpEnabled(true);
                    mActionBar.setHomeButtonEnabled(true);
                    break;

                case 40:
                    mFragmentTag = "PELTAVIO_FEED_FULL_SCREEN_PHOTO";
                    fragment = new Feed_Photo_FullScreen();
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    if (mActionBar != null)
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                    mActionBar.setHomeButtonEnabled(true);
                    break;

                case 41:
                    mFragmentTag = "PELTAVIO_ATTENDANCE_REPORT";
                    fragment = new StudentAttendanceReportPieChart();
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                        mActionBar.setHomeButtonEnabled(true);
                    }
                    break;

                case 42:
                    mFragmentTag = "PELTAVIO_ATTENDANCE_REPORT_STUDENT_LIST_FRAGMENT";
                    fragment = new Attendance_Report_Student_List();
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                        mActionBar.setHomeButtonEnabled(true);
                    }
                    break;

                case 43:
                    mFragmentTag = "PELTAVIO_DAILY_REPORT_STUDENT_LIST_FRAGMENT";
                    fragment = new DailySheet_Report_Student_List();
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                        mActionBar.setHomeButtonEnabled(true);
                    }
                    break;

                case 44:
                    mFragmentTag = "PELTAVIO_SEARCH_USER_FRAGMENT";
                    // No title or action bar flag is changed for the search screen, so it keeps
                    // the setup the previous screen left.
                    fragment = new Search_Profile();
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    break;

                case 45:
                    mFragmentTag = "PELTAVIO_DAILYROUTINE_ALL_REPORT";
                    fragment = new DailySheet_All_Report();
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                        mActionBar.setHomeButtonEnabled(true);
                    }
                    break;

                case 46:
                    mFragmentTag = "PELTAVIO_DS_ALL_REPORT_CATEGORY_FRAGMENT";
                    fragment = new DailySheet_Report_Category();
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                        mActionBar.setHomeButtonEnabled(true);
                    }
                    break;

                case 47:
                    mFragmentTag = "PELTAVIO_DS_ALL_REPORT_QA_FRAGMENT";
                    fragment = new DailySheet_Report_QuestionAnswer();
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                        mActionBar.setHomeButtonEnabled(true);
                    }
                    break;

                case 48:
                    mFragmentTag = "PELTAVIO_ADD_DAILY_ROUTINE_FRAGMENT";
                    fragment = new DailySheet_Add();
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                        mActionBar.setHomeButtonEnabled(true);
                    }
                    break;
                case 49:
                    setActionBarTitle(mMainActivity.getString(R.string.add));
                    mFragmentTag = "PELTAVIO_DC_CLASS_SEACTION_SEARCH_FRAGMENT";
                    fragment = new DiaryCreate_Class_Seaction_Search();
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    if (mActionBar != null) {
                        // The up arrow and home button are turned off for the diary creation steps
                        // (49, 50, 53, 54, 55 and 90) and for the exam and online test steps (59
                        // to 61). Leaving those screens goes through the back key or the screen's
                        // own controls.
                        mActionBar.setDisplayHomeAsUpEnabled(false);
                        mActionBar.setHomeButtonEnabled(false);
                    }
                    break;

                case 50:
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

                case 53:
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

                case 54:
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

                case 55:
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

                case 56:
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


                case 57:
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

                case 58:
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

                case 59:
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
                case 60:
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

                case 61:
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

                case 62:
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
                case 63:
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
                case 64:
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

                case 65:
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

                case 66:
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

                case 67:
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

                case 68:
                    setActionBarTitle("");
                    mFragmentTag = "PELTAVIO_EDIT_DS";
                    // Cases 68 to 75 leave argument handling to each fragment's newInstance, which
                    // receives mBundle even when it is null.
                    fragment = DailySheet_Edit.newInstance(mBundle);
                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                        mActionBar.setHomeButtonEnabled(true);
                    }
                    break;

                case 69:
                    setActionBarTitle(getString(R.string.about_us));
                    mFragmentTag = "STATIC_HTML_CONTENTS_ABOUT_US";
                    fragment = StaticHtmlAboutUs.newInstance(mBundle);
                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                        mActionBar.setHomeButtonEnabled(true);
                    }
                    break;
                case 70:
                    setActionBarTitle(mMainActivity.getString(R.string.add_account));
                    mFragmentTag = "ADD_ACCOUNTS";
                    fragment = Add_Account.newInstance(mBundle);

                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                        mActionBar.setHomeButtonEnabled(true);
                    }
                    break;
                case 71:
                    setActionBarTitle(mMainActivity.getString(R.string.accounts));
                    mFragmentTag = "ACCOUNTS_LIST";
                    fragment = Account_List.newInstance(mBundle);

                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                        mActionBar.setHomeButtonEnabled(true);
                    }
                    break;

                case 72:
                    setActionBarTitle("Results");
                    mFragmentTag = "Online_Test_Result_Filter_Student_Parent";
                    fragment = Online_Test_Result_Filter_Student_Parent.newInstance(mBundle);
                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                        mActionBar.setHomeButtonEnabled(true);
                    }
                    break;
                case 73:
                    setActionBarTitle(getString(R.string.contact_us));
                    mFragmentTag = "STATIC_HTML_CONTENTS_CONTACT_US";
                    fragment = StaticHtmlContactUs.newInstance(mBundle);
                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                        mActionBar.setHomeButtonEnabled(true);
                    }
                    break;
                case 74:
                    setActionBarTitle(getString(R.string.faq));
                    mFragmentTag = "STATIC_HTML_CONTENTS_FAQ";
                    fragment = StaticHtmlFAQ.newInstance(mBundle);
                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                        mActionBar.setHomeButtonEnabled(true);
                    }
                    break;
                case 75:

                    setActionBarTitle(getString(R.string.privacy_policy));
                    mFragmentTag = "STATIC_HTML_CONTENTS_PRIVACY_POLICY";
                    fragment = StaticHtmlPrivacyPolicy.newInstance(mBundle);
                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                        mActionBar.setHomeButtonEnabled(true);
                    }
                    break;
                case 76:
                    mFragmentTag = "VIEW_FEED_BY_DATE_FRAGMENT";
                    fragment = new FeedByDate();
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    mActionBar.setDisplayHomeAsUpEnabled(true);
                    mActionBar.setHomeButtonEnabled(true);
                    break;
                case 77:
                    mFragmentTag = "VIEW_DOCS_FRAGMENT";
                    fragment = new FeedByDocs();
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    if (mActionBar != null)
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                    mActionBar.setHomeButtonEnabled(true);
                    break;

                case 78:
                    mFragmentTag = "PELTAVIO_TAKE_ADVANCE_ATTENDANCE_FRAGMENT";
                    fragment = new TakeAdvanceAttendance();
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    mActionBar.setDisplayHomeAsUpEnabled(true);
                    mActionBar.setHomeButtonEnabled(true);
                    break;

                case 79:
                    // Bus tracking opens its own activity instead of a fragment
                    mFragmentTag = "BusTrackFragment";


                    // fragment stays null for this id, so no fragment transaction follows and
                    // starting BusTrackActivity is the only visible effect. The tag is still
                    // updated, and the duplicate check compares against it on the next call.
                    Intent busInten = new Intent(MainActivity.this, BusTrackActivity.class);

                    if (busInten != null)
                        startActivity(busInten);

                    break;

                case 83:

                    setActionBarTitle("Fee Payment");
                    mFragmentTag = "PAYMENT_WEB_PAGE";
                    try {
                        // The class is loaded by name, so it must keep this exact package and
                        // class name and a public no-argument constructor. If loading fails,
                        // fragment stays null and nothing new is shown, but the "Fee Payment"
                        // title set above remains.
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

                case 84:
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

                case 85:
                    mFragmentTag = "PELTAVIO_VIDEO_FRAGMENT";
                    fragment = new FeedByVideo();

                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    if (mActionBar != null)
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                    mActionBar.setHomeButtonEnabled(true);
                    break;
                case 87:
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
                case 90:

                    mFragmentTag = "PELTAVIO_DC_SELECT_MEMBERS_FRAGMENT";
                    fragment = new DiaryCreate_Select_Members();
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(false);
                        mActionBar.setHomeButtonEnabled(false);
                    }
                    break;
                case 95:

                    mFragmentTag = "VIEW_PLACEMENTS_FRAGMENT";
                    fragment = new FeedByPlacement();
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                        mActionBar.setHomeButtonEnabled(true);
                    }
                    break;

                case 96:

                    mFragmentTag = "VIEW_HOMEWORK_FRAGMENT";
                    fragment = new FeedByHomework();
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                        mActionBar.setHomeButtonEnabled(true);
                    }
                    break;

                case 97:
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

                case 98:
                    mFragmentTag = "VIEW_SMS_BALANCE_TOPUP_FRAGMENT";
                    // The int chooses which mode this one fragment class runs in. BALANCE_TOPUP is
                    // 1 here, CHECK_BALANCE 2 in case 99, RECHARGE_HISTORY 3 in case 100,
                    // RECHARGE_HISTORY_NEW 4 in case 151, and TRANSACTION_DETAILS 5 in case 152.
                    fragment = new SmsBalanceTopupFragment(BALANCE_TOPUP);
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                        mActionBar.setHomeButtonEnabled(true);
                    }
                    break;

                case 99:
                    mFragmentTag = "VIEW_SMS_CHECK_BALANCE_FRAGMENT";
                    fragment = new SmsBalanceTopupFragment(CHECK_BALANCE);
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                        mActionBar.setHomeButtonEnabled(true);
                    }
                    break;

                case 100:
                    mFragmentTag = "VIEW_SMS_RECHARGE_HISTORY_FRAGMENT";
                    fragment = new SmsBalanceTopupFragment(RECHARGE_HISTORY);
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                        mActionBar.setHomeButtonEnabled(true);
                    }
                    break;

                case 101:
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

                case  151:
                    mFragmentTag = "VIEW_SMS_RECHARGE_HISTORY_NEW";
                    fragment = new SmsBalanceTopupFragment(RECHARGE_HISTORY_NEW);
                    if (mBundle != null)
                        fragment.setArguments(mBundle);
                    if (mActionBar != null) {
                        mActionBar.setDisplayHomeAsUpEnabled(true);
                        mActionBar.setHomeButtonEnabled(true);
                    }
                    break;

                case  152:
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
                // A new screen is stacked only when its tag differs from getActiveFragmentName().
                // Once the stack holds two or more entries, asking for the screen already on top
                // does nothing. VIEW_FEED_PROFILE_SCREEN is exempt, so one profile can be opened
                // on top of another. The check compares tags, not classes. Cases 98, 99, 100, 151
                // and 152 all build SmsBalanceTopupFragment but carry different tags, so they
                // never count as duplicates of each other.
                if (!getActiveFragmentName().equals(mFragmentTag) || mFragmentTag.equals("VIEW_FEED_PROFILE_SCREEN")) {
                    ft.addToBackStack(mFragmentTag);
                    // Above two back-stack entries the new fragment is added over the current one
                    // rather than replacing it, so earlier screens stay in the container beneath
                    // it. When fragment is null the transaction is never committed, and the
                    // addToBackStack call just above has no effect.
                    if (fragment != null)
                        ft.add(R.id.content_frame, fragment,
                                mFragmentTag)
                                .commit();
                }
            } else {
                // Below two back-stack entries the container is replaced without any duplicate
                // check, so the same tag can be pushed twice in a row here. The entry is still
                // recorded on the back stack, so back returns to the screen that was replaced.
                ft.addToBackStack(mFragmentTag);
                if (fragment != null)
                    ft.replace(R.id.content_frame, fragment,
                            mFragmentTag)
                            .commit();
            }
        } catch (java.lang.IllegalStateException e) {
            // commit() throws IllegalStateException once the activity's state has been saved. The
            // switch is then dropped and only logged. By this point selectedFragmentId,
            // mFragmentTag and the action bar have already changed, so they describe a screen that
            // was never shown.
            Log.i("Illegal State Exception", e.getMessage());
        }


    }

}
