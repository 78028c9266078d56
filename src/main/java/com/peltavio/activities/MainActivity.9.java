package com.peltavio.activities;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import com.peltavio.R;
import com.peltavio.api.ApiCallLegacy;
import com.peltavio.api.JSONParser;
import com.peltavio.bean.AdvanceAttendanceInfo;
import com.peltavio.bean.AttendanceInfo;
import com.peltavio.bean.AttendanceReport;
import com.peltavio.bean.DailyRoutine;
import com.peltavio.bean.DraftMessage;
import com.peltavio.bean.Group;
import com.peltavio.bean.LoginData;
import com.peltavio.bean.Message;
import com.peltavio.bean.OnlineTestResult;
import com.peltavio.bean.OnlineTestSetting;
import com.peltavio.bean.Privilege;
import com.peltavio.bean.ProfileDetails;
import com.peltavio.bean.Question;
import com.peltavio.bean.Student;
import com.peltavio.bean.Teacher;
import com.peltavio.customview.TokenCompleteTextView;
import com.peltavio.myinterface.OnDailyRoutineChangeListener;
import com.peltavio.util.AppInfoInPreference;
import com.peltavio.util.AppUtils;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the app's screens and switches between them by number through selectFragmentScreen.
 * Methods that pass arguments build a new mBundle each time, so keys from an earlier screen do not
 * carry over to the next one.
 */
public class MainActivity extends AppBaseActivity implements TokenCompleteTextView.TokenListener {

    @NonNull
    private AppBaseActivity mMainActivity = this;
    @Nullable
    private String mLoggedInType /* Student, Teacher etc*/ = "";
    @Nullable
    private String mLoggedInID = "";
    @Nullable
    private String mDiaryTitle = "";

    private DrawerLayout mDrawerLayout;
    private OnDailyRoutineChangeListener onDailyRoutineChangeListener;
    @Nullable
    private Bundle mBundle = null;
    private boolean actionState;
    private String groupName;

    public void showMessageSentmailDetails(String messageID, ArrayList<Message> messageReceiverList) {
        mBundle = null;
        mBundle = new Bundle();

        mBundle.putString("MESSAGE_ID", messageID);
        mBundle.putSerializable("serialize_object", messageReceiverList);
        selectFragmentScreen(15);
    }

    public void showMessageTrashDetails(String messageID) {
        mBundle = null;
        mBundle = new Bundle();

        mBundle.putString("MESSAGE_ID", messageID);
        selectFragmentScreen(17);
    }

    public void showMessageFavoriteDetails(String messageID) {
        mBundle = null;
        mBundle = new Bundle();

        mBundle.putString("MESSAGE_ID", messageID);
        selectFragmentScreen(20);
    }

    public void showWriteEmailFragment(@Nullable DraftMessage draftMessage) {
        LoginData loginData = AppInfoInPreference.getFromPrefLoginDetailsObject(mMainActivity.getBaseContext());
        // 1 + "" is "1", so only a saved login whose message is "1" leads on. With no such login,
        // or with an empty user type, nothing opens and no alert is shown.
        if (loginData != null && loginData.getMessage().equals(1 + "")) {

            mBundle = null;
            mBundle = new Bundle();

            if (AppUtils.stringNotEmpty(loginData.getUserTypeID())) {
                mBundle.putSerializable("user_type", loginData.getUserTypeID());
                if (draftMessage != null) {
                    mBundle.putSerializable("draft_message", draftMessage);
                }
                selectFragmentScreen(2);
            }
        }
    }

    /**
     * To show custom compose fragment
     *
     * @param draftMessage draft message
     */
    public void show_Custom_Compose_Fragment(DraftMessage draftMessage) {
        // Offline, mBundle is left as it was and only a short no-internet alert is shown.
        if (isNetWorkAvailble()) {
            mBundle = null;
            mBundle = new Bundle();
            mBundle.putSerializable("draft_message", draftMessage);
            selectFragmentScreen(56);
        } else {
            mMainActivity.alertShort(mMainActivity.getString(R.string.no_internet));
        }
    }

    public void showSingleFeed(String feed_id) {
        // An empty feed ID opens nothing and leaves mBundle as it was.
        if (AppUtils.stringNotEmpty(feed_id)) {
            mBundle = null;
            mBundle = new Bundle();
            mBundle.putString("feed_id", feed_id);
            selectFragmentScreen(21);
        }
    }

    /*
    * Peltavio online test fragment transaction
    * */


    public void show_Peltavio_Online_Question_Type_Fragment() {
        if (isNetWorkAvailble()) {
            mBundle = null;
            mBundle = new Bundle();
            selectFragmentScreen(63);
        } else {
            alertNoInternet();
        }
    }

    public void showPeltavio_OnLine_Test_Screen(OnlineTestSetting mOnlineTestSetting, ArrayList<Question> mTestQuestions) {
        if (isNetWorkAvailble()) {
            mBundle = null;
            mBundle = new Bundle();
            mBundle.putSerializable("serialize_object", mOnlineTestSetting);
            mBundle.putSerializable("OBJ_QUESTION", mTestQuestions);
            selectFragmentScreen(61);
        } else {
            alertNoInternet();
        }
    }

    public void showPeltavio_Online_Test_Info_Fragment(String testInfoID) {
        if (isNetWorkAvailble()) {
            mBundle = null;
            mBundle = new Bundle();
            mBundle.putSerializable("id", testInfoID);
            selectFragmentScreen(62);

        } else {
            alertNoInternet();
        }
    }


    public void addMembersToGroup(String group_ID) {
        // An empty group ID opens nothing and leaves mBundle as it was.
        if (AppUtils.stringNotEmpty(group_ID)) {
            mBundle = null;
            mBundle = new Bundle();
            mBundle.putString("GROUP_ID", group_ID);

            selectFragmentScreen(24);
        }

    }

    public void viewMembersFromGroup(Group group, String tempGroupName) {
        groupName = tempGroupName;
        mBundle = null;
        mBundle = new Bundle();
        mBundle.putSerializable("GROUP_ID", group);

        selectFragmentScreen(26);
    }


    public void viewFeedByGroup(@Nullable Group group) {
        // A null group opens nothing, and neither the stored feed nor the title is touched.
        if (group != null) {
            if (isNetWorkAvailble()) {
                // The stored feed is cleared only when the network is available, so offline the
                // stored feed is kept while the group screen is still opened.
                clearFeedFromDB();
            }
            mBundle = null;
            mBundle = new Bundle();
            mBundle.putSerializable("serialize_object", group);
            mDiaryTitle = group.getGroupName();

            selectFragmentScreen(25);
        }
    }

    public void showCreateGroupFragment(Group group, boolean state) {

        actionState = state;
        mBundle = null;
        mBundle = new Bundle();
        mBundle.putSerializable("GROUP_ID", group);

        selectFragmentScreen(22);
    }


    public void showAttedenceFragment(AttendanceInfo student_Attendance) {
        mBundle = null;
        mBundle = new Bundle();
        mBundle.putSerializable("attendence", student_Attendance);
        selectFragmentScreen(28);
    }

    public void showAdvanceAttedanceFragment(AdvanceAttendanceInfo student_Attendance) {
        mBundle = null;
        mBundle = new Bundle();
        mBundle.putSerializable("advanceAttendance", student_Attendance);
        selectFragmentScreen(78);
    }

    // Show absentee fragment when click on the select subject list
    public void showAbsentFragment(String classSectionSubjectId, String classSectionName, String subjectName) {
        mBundle = null;
        mBundle = new Bundle();
        mBundle.putString("CLASS_SECTION_SUBJECT_ID", classSectionSubjectId);
        mBundle.putString("CLASS_SECTION", classSectionName);
        mBundle.putString("SUBJECT", subjectName);
        selectFragmentScreen(87);
    }

    // Show absentee fragment when click on the select day in Normal Attendance
    public void showAbsenteeFragmentForNormalAttendance(int classId, int classSectionId, String date) {
        mBundle = null;
        mBundle = new Bundle();
        mBundle.putInt("classId", classId);
        mBundle.putInt("classSectionId", classSectionId);
        mBundle.putString("date", date);
        selectFragmentScreen(97);
    }

    public void showDailyRoutineUserListFragment(AttendanceInfo student_Attendance) {
        mBundle = null;
        mBundle = new Bundle();
        mBundle.putSerializable("attendence", student_Attendance);
        selectFragmentScreen(33);
    }


    public void showTimeTable(AttendanceInfo student_Attendance) {
        mBundle = null;
        mBundle = new Bundle();
        mBundle.putSerializable("attendence", student_Attendance);
        // Types "3", "4" and "7" open screen 34 and type "5" opens screen 38. Any other type,
        // including the empty value held before checkLogInSuccessful runs, builds the bundle but
        // opens nothing.
        if ("4".equals(mLoggedInType)) {
            selectFragmentScreen(34);
        } else if ("5".equals(mLoggedInType)) {
            selectFragmentScreen(38);

        } else if ("7".equals(mLoggedInType)) {
            selectFragmentScreen(34);

        } else if ("3".equals(mLoggedInType)) {
            selectFragmentScreen(34);

        }
    }


    public void showDailyRoutineListFragment(AttendanceInfo student_Attendance) {
        mBundle = null;
        mBundle = new Bundle();
        mBundle.putSerializable("serialize_object", student_Attendance);
        selectFragmentScreen(35);
    }

    public void show_Peltavio_DS_Show_After_Adding_Fragment_For_Teacher(AttendanceInfo student_Attendance) {
        mBundle = null;
        mBundle = new Bundle();
        mBundle.putSerializable("serialize_object", student_Attendance);
        selectFragmentScreen(58);
    }


    public void showSentMail() {

        // The work is posted to the main looper, so this may be called from any thread. The top
        // back-stack entry is removed before screen 14 is selected.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {

                try {
                    getMainFragmentManager().popBackStackImmediate();
                    selectFragmentScreen(14);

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
            selectFragmentScreen(41);
        } else {
            alertNoInternet();
        }
    }


    public void showDailyReportStudentList(AttendanceInfo student_Attendance) {
        if (isNetWorkAvailble()) {
            mBundle = null;
            mBundle = new Bundle();
            mBundle.putSerializable("serialize_object", student_Attendance);
            selectFragmentScreen(43);
        } else {
            alertNoInternet();
        }
    }

    public void showPerDayDailyReport(AttendanceInfo student_Attendance) {
        if (isNetWorkAvailble()) {
            mBundle = null;
            mBundle = new Bundle();
            mBundle.putSerializable("serialize_object", student_Attendance);
            // Same screen 35 as showDailyRoutineListFragment, but this path checks the network
            // first.
            selectFragmentScreen(35);
        } else {
            alertNoInternet();
        }
    }

    public void showAllDailyReport(AttendanceInfo student_Attendance) {
        if (isNetWorkAvailble()) {
            mBundle = null;
            mBundle = new Bundle();
            mBundle.putSerializable("serialize_object", student_Attendance);
            // Also screen 35 with the same argument key as showPerDayDailyReport, so the two calls
            // open the same screen with the same kind of argument.
            selectFragmentScreen(35);
        } else {
            alertNoInternet();
        }
    }

    public void showClassSectionStudentList(AttendanceInfo sAttendance) {
        if (isNetWorkAvailble()) {
            mBundle = null;
            mBundle = new Bundle();
            mBundle.putSerializable("serialize_object", sAttendance);
            selectFragmentScreen(42);
        } else {
            alertNoInternet();
        }
    }

    public void showDailyRoutineAllReport() {
        if (isNetWorkAvailble()) {
            selectFragmentScreen(45);
        } else {
            alertNoInternet();
        }
    }

    public void showCategoryScreen(String user_id) {
        if (isNetWorkAvailble()) {
            mBundle = null;
            mBundle = new Bundle();
            mBundle.putString("id", user_id);
            selectFragmentScreen(46);
        } else {
            alertNoInternet();
        }
    }

    public void showQAReport(Question question) {
        if (isNetWorkAvailble()) {
            mBundle = null;
            mBundle = new Bundle();
            mBundle.putSerializable("serialize_object", question);
            selectFragmentScreen(47);
        } else {
            alertNoInternet();
        }
    }


    public void addDailyRoutineFragment(DailyRoutine dailyRoutine) {
        if (isNetWorkAvailble()) {
            mBundle = null;
            mBundle = new Bundle();
            mBundle.putSerializable("serialize_object", dailyRoutine);
            selectFragmentScreen(48);
        } else {
            alertNoInternet();
        }
    }

    public void showDC_Select_Members_Fragment(Group group) {
        if (isNetWorkAvailble()) {
            mBundle = null;
            mBundle = new Bundle();
            mBundle.putSerializable("GROUP_ID", group);
            selectFragmentScreen(90);
        } else {
            alertNoInternet();
        }
    }


    public void showDC_Class_Seaction_Search_Fragment(Group group) {
        if (isNetWorkAvailble()) {
            mBundle = null;
            mBundle = new Bundle();
            mBundle.putSerializable("GROUP_ID", group);
            selectFragmentScreen(49);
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

            selectFragmentScreen(50);
        } else {
            alertNoInternet();
        }
    }


    public void showDC_Subject_Search_Fragment(Group group) {
        if (isNetWorkAvailble()) {
            mBundle = null;
            mBundle = new Bundle();
            mBundle.putSerializable("GROUP_ID", group);
            selectFragmentScreen(53);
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
            selectFragmentScreen(54);
        } else {
            alertNoInternet();
        }
    }


    public void showDC_Others_Add_Fragment(Group group) {
        if (isNetWorkAvailble()) {
            mBundle = null;
            mBundle = new Bundle();
            mBundle.putSerializable("GROUP_ID", group);
            selectFragmentScreen(55);
        } else {
            alertNoInternet();
        }
    }


    public void showPeltavio_DS_Report_For_Parent_Fragment(String selected_date) {
        if (isNetWorkAvailble()) {
            mBundle = null;
            mBundle = new Bundle();
            // A date string, not a bean, goes under the "serialize_object" key for this screen.
            mBundle.putString("serialize_object", selected_date);

            selectFragmentScreen(37);
        } else {
            alertNoInternet();
        }
    }


    /**
     * In this method we load Exam add/update step one fargment
     */
    public void show_Peltavio_Exam_Creation_Step_One() {
        if (isNetWorkAvailble()) {
            mBundle = null;
            mBundle = new Bundle();
            selectFragmentScreen(59);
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
            selectFragmentScreen(60);
        } else {
            alertNoInternet();
        }
    }


    /**
     * In this method we load Exam item test result
     */

    public void show_Peltavio_Online_Test_Result_Filter_Fragment() {
        if (isNetWorkAvailble()) {
            selectFragmentScreen(65);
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
            // The cast succeeds only when the list passed in is itself Serializable, such as an
            // ArrayList; any other list throws ClassCastException here.
            mBundle.putSerializable("serialize_object", (Serializable) results);
            selectFragmentScreen(64);
        } else {
            alertNoInternet();
        }
    }

    /**
     * In this method we load Exam item test result Filter for student->parent
     */
    public void show_Online_Test_Result_Filter_Student_Parent() {
        if (isNetWorkAvailble()) {
            selectFragmentScreen(72);
        } else {
            alertNoInternet();
        }
    }


    /**
     * In this method we load Exam item test result Listing for student->parent
     */
    public void show_Peltavio_Online_Test_Result_Listing_ParentOrStudent() {
        if (isNetWorkAvailble()) {
            selectFragmentScreen(66);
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
            // Same rule as the result listing: the question list has to be a Serializable
            // implementation, or the cast throws.
            mBundle.putSerializable("serialize_object", (Serializable) questions);
            mBundle.putSerializable("id", onlineTestResult);
            selectFragmentScreen(67);
        } else {
            alertNoInternet();
        }
    }


    public void setOnDailyRoutineChangeListener(OnDailyRoutineChangeListener onDailyRoutineChangeListener) {
        this.onDailyRoutineChangeListener = onDailyRoutineChangeListener;
    }

    /**
     * Notifies the registered listener that a DailySheet was edited
     */

    public void onEditDailySheet(DailyRoutine mDailyRoutine) {

        if (onDailyRoutineChangeListener != null) {
            // With no listener registered, the edit notice is dropped without any error.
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
            selectFragmentScreen(68);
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
            selectFragmentScreen(69);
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
            selectFragmentScreen(73);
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
            selectFragmentScreen(74);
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
            selectFragmentScreen(75);
        } else {
            alertNoInternet();
        }
    }


    public void show_Add_Account() {
        if (isNetWorkAvailble()) {
            mBundle = null;
            mBundle = new Bundle();
            // The account screens take their ID from MainActivity.getUserId_2(), not from the
            // saved profile.
            mBundle.putSerializable("id", MainActivity.getUserId_2());
            selectFragmentScreen(70);
        } else {
            alertNoInternet();
        }
    }

    public void show_Account_List() {
        if (isNetWorkAvailble()) {
            mBundle = null;
            mBundle = new Bundle();
            mBundle.putSerializable("id", MainActivity.getUserId_2());
            selectFragmentScreen(71);
        } else {
            alertNoInternet();
        }
    }

    /**
     * Back STatck Fragment
     */
    public void clearBackStatck(final int removeCount) {
        // Each pass posts its own pop, so the entries are removed one by one after this method has
        // returned, not during it. A count of zero or less posts nothing. The catch covers only
        // creating and posting the handler; a pop that throws does so later, on the main thread.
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

    public void showComposeFeedScreen() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(mMainActivity, FeedPostActivity.class);
                // The compose screen is started for a result, which returns with request code 111;
                // the start is posted to the main looper.
                startActivityForResult(intent, 111);
            }
        };
        final Handler handler = new Handler(mMainActivity.getMainLooper());
        handler.post(runnable);
    }

    public void setNavigationDrawerMode(final boolean isEabled) {


        if (mDrawerLayout != null) {
            // Handler() binds to the calling thread's Looper, so this has to be called from a
            // thread that has one, such as the main thread. The lock change runs on a later turn
            // of that loop and affects only the end-side drawer. With no drawer layout the call
            // does nothing.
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

    public void cancelGroupCreation(final String group_id) {

        if (isNetWorkAvailble()) {
            // The request runs on its own thread so the network call stays off the main thread.
            // The parsed status is not kept, and errors are only printed, so the caller gets no
            // result either way. When offline nothing is sent and no alert is shown.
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


    @Nullable
    public ProfileDetails getProfileDetails() {
        ProfileDetails profileDetails = AppInfoInPreference.getFromPrefProfileDetails(mMainActivity.getBaseContext());
        // A saved profile counts only when its message is "1"; otherwise null is returned, and the
        // getters below fall back to an empty string.
        return profileDetails != null && profileDetails.getMessage().equals(1 + "") ? profileDetails : null;
    }

    public boolean checkLogInSuccessful() {
        ProfileDetails profileDetails = getProfileDetails();
        if (profileDetails != null) {
            // These fields are overwritten before the comparison, so they change even when the
            // method returns false. When there is no valid profile they keep their previous
            // values. showTimeTable and canComposeMessage read them, so this has to run before
            // either.
            mLoggedInID = profileDetails.getProfileID();
            mLoggedInType = profileDetails.getProfileType();
            return mLoggedInID.equals(MainActivity.getUserId_2()) && mLoggedInType.equals(getUserType());
        }
        return false;
    }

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

    public String getUserType() {
        String userType = "";
        LoginData loginData = AppInfoInPreference.getFromPrefLoginDetailsObject(mMainActivity.getBaseContext());
        // Stays empty unless the saved login's message is "1", which makes the comparison in
        // checkLogInSuccessful fail.
        if (loginData != null && ("1".equals(loginData.getMessage()))) {
            userType = loginData.getUserTypeID();
        }
        return userType;
    }

    public boolean canComposeMessage() {
        ProfileDetails profileDetails = getProfileDetails();
        // mLoggedInID starts as an empty string and only checkLogInSuccessful sets it. Until then
        // this match fails for any real profile ID, and composing is refused.
        if (profileDetails != null && profileDetails.getProfileID().equals(mLoggedInID)) {
            // Profile type "3" may always compose, without any privilege being looked at.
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

}
