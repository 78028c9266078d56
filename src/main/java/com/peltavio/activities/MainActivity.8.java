package com.peltavio.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.view.WindowManager;
import android.widget.Toast;
import com.peltavio.R;
import com.peltavio.api.ApiHandler;
import com.peltavio.bean.Feed;
import com.peltavio.bean.ProfileDetails;
import com.peltavio.customview.TokenCompleteTextView;
import com.peltavio.myinterface.InterceptOfMainActivity;
import com.peltavio.myinterface.OnFragmentBackClickListener;
import com.peltavio.myinterface.OnUserLogin;
import com.peltavio.myinterface.OnPeltavioFeedChangeListener;
import com.peltavio.util.AppUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends AppBaseActivity implements TokenCompleteTextView.TokenListener {

    /**
     * When false, and no back listener or notification flag applies, a back press only resets the
     * chrome and drops the last feed listener. Nothing is popped.
     */
    public boolean isBackPressedStatus = true;
    /**
     * Set when opened from a notification. The next back press goes to the home screen once, then
     * clears the flag.
     */
    public boolean callFromNotif = false;

    /*
     * User define data
     * */
    @NonNull
    private AppBaseActivity mMainActivity = this;
    /**
     * Drawer closed by closeNavigationDrawer, but only while drawerShown is true.
     */
    private DrawerLayout mDrawerLayout;

    private boolean drawerShown = false;
    @Nullable
    private Bundle mBundle = null;
    @Nullable
    private String mFragmentTag = "";
    @Nullable
    private String mLoggedInID = "";
    @Nullable
    private String mDiaryTitle = "";
    /*
    * Member listener
    * */
    @Nullable
    private OnFragmentBackClickListener mBackListener;
    /**
     * True only during the 5000 ms after the first back tap on the last back-stack entry.
     */
    private boolean isBackPressedOnce = false;

    /*
    * Action bar
    * */
    @Nullable
    private ActionBar mActionBar;

    /*
    *UI Listener
    * */
    @Nullable
    private InterceptOfMainActivity mInterceptOfMainActivity;
    @NonNull
    private List<OnPeltavioFeedChangeListener> mListeners = new ArrayList<>(11);

    /**
     * FLAG_FORCE_NOT_FULLSCREEN overrides FLAG_FULLSCREEN, so each branch sets one flag and clears
     * the other. Otherwise a flag left over from the previous mode would win.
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
     * Passing null clears the current back listener, so back presses return to the default
     * handling in onBackPressed.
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

        // A null listener throws NullPointerException instead of being ignored, so every entry in
        // mListeners can be called without a null check.
        if (listener == null) {
            throw new NullPointerException("null not allowed on feed change");
        } else {
            mListeners.add(listener);
        }
    }

    /**
     * Removes only the last-added listener, in stack order. On an empty list this does nothing.
     */
    public void removeFeedChangeListener() {
        if (mListeners != null && mListeners.size() > 0)
            mListeners.remove(mListeners.size() - 1);
    }

    /*
     * Delete feed
     * */
    public void deleteFeed(String mFeedID) {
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
        if (mListeners != null) {
            for (OnPeltavioFeedChangeListener mListener : mListeners) {
                mListener.onFeedChange(mFeed.getFeedID(), mFeed);
            }
            // The stored copy is updated once, after every listener has been told, and it is
            // updated even when no listener is registered.
            updateFeedInDB(mFeed.getFeedID(), mFeed);
        }
    }

    /**
     * Passing null clears the listener, so onInteraction becomes a no-op.
     */
    public void setInterceptOfMainActivity(@Nullable InterceptOfMainActivity listener) {
        if (listener != null) {
            mInterceptOfMainActivity = listener;
        } else {
            mInterceptOfMainActivity = null;
        }
    }

    /**
     * Forwards to the intercept listener if one is set. With none set, nothing happens.
     */
    public void onInteraction() {
        if (mInterceptOfMainActivity != null)
            mInterceptOfMainActivity.onInteraction();
    }

    public void removeFragment() {
        // With two or more entries the top one is popped. With one entry or none, the bottom
        // screen stays and double-tap-to-exit starts instead. For example, with only the home
        // entry, the first tap shows the toast, and a second tap within 5000 ms finishes the
        // activity.
        if (getMainFragmentManager().getBackStackEntryCount() > 1) {
            getMainFragmentManager().popBackStackImmediate();
            setUpActionBarTitle();
            // The chrome follows the entry exposed by the pop. The full-screen photo hides the
            // action bar and locks the drawer, and any other entry restores both.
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
            if (isBackPressedOnce) {
                mMainActivity.finish();
            } else {
                isBackPressedOnce = true;
                Toast.makeText(MainActivity.this, "Tap back once again to exit", Toast.LENGTH_SHORT).show();

                // This handler is bound to the calling thread's looper. From onBackPressed it is
                // the main thread, because removeFragment runs inside a runnable posted there.
                Handler handler = new Handler();

                // Reset the double-tap-to-exit state after 5 seconds
                Runnable r = new Runnable() {
                    public void run() {
                        isBackPressedOnce = false;
                    }
                };
                // The exit window is 5000 ms. After it passes, the next back tap shows the toast
                // again instead of finishing.
                handler.postDelayed(r, 5000);

            }
        }
    }

    private void closeNavigationDrawer() {
        // Posted so the drawer closes after the current work on this thread. The drawerShown check
        // makes a second call a no-op, and only the END-side drawer is closed.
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

    private void restoreDefaultActionBar() {
        if (mActionBar != null) {
            mActionBar.show();
            // Resets the display options to exactly home, up and title. The options menu is then
            // rebuilt so its items match the restored screen.
            mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
            supportInvalidateOptionsMenu();
        }
    }


    @SuppressLint("NewApi")
    @Override
    public void onBackPressed() {

        // Any exception thrown by the steps below is caught, and the platform's default back
        // handling runs instead, so a failure here still lets back take effect.
        try {

            // Every back press drops the most recently added feed listener, so listeners should be
            // added once per screen shown, in the same order screens are pushed.
            removeFeedChangeListener();
            fullScreenMode(false);
            // Animation is turned off before show(), so the action bar appears at once.
            mMainActivity.getSupportActionBar().setShowHideAnimationEnabled(false);
            mMainActivity.getSupportActionBar().show();
            setNavigationDrawerMode(true);


            // Order of precedence: a registered fragment back listener takes the press over
            // completely. Otherwise, a launch from a notification goes home once and then the flag
            // is reset. Only after that is the back stack popped.
            if (mBackListener != null) {
                mBackListener.onBackPressed(mFragmentTag);
            } else if (callFromNotif) {
                callFromNotif = false;
                showHomeScreen();

            } else if (isBackPressedStatus) {
                // Posted to the main looper, so the pop and the chrome reset run on a later pass
                // of the main thread's queue, after this callback has returned.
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
     * Name of the top back-stack entry, or "" when the stack is empty. "" matches none of the
     * names checked in setUpActionBarTitle.
     */
    public String getActiveFragmentName() {
        return getSupportFragmentManager().getBackStackEntryCount() == 0 ? "" : getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName();
    }

    /**
     * Maps the top back-stack entry name to an action bar title. The first matching branch wins,
     * and a name not listed here leaves the current title unchanged. Only the home entry also
     * removes the up button.
     */
    private void setUpActionBarTitle() {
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
        else if (getActiveFragmentName().equals(53)) {
            setActionBarTitle("");
        }
        else if (getActiveFragmentName().equals(54)) {
            setActionBarTitle("");
        }
        else if (getActiveFragmentName().equals(55)) {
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


        else if (getActiveFragmentName().equals(71)) {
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
     * An empty user_id does nothing. User type "3" may always view profiles. For any other type,
     * the isView value of the privilege with feature ID "9" decides, and if several entries match,
     * the last one wins. With no matching privilege the answer is "N".
     */
    public void showUserProfile(@NonNull String user_id) {
        if (AppUtils.stringNotEmpty(user_id)) {
            String isViewProfilePermission = "N";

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
                // The logged-in user's own profile opens screen 3 directly, with no request. Any
                // other user is loaded first and then shown on screen 4.
                if (user_id.equals(mLoggedInID)) {
                    selectFragmentScreen(3);
                } else {
                    ApiHandler mApiHandler = ApiHandler.getInstance(mMainActivity);
                    if (mApiHandler != null) {


                        Map<String, String> mPostItems = new HashMap<>();
                        mPostItems.put("user_id", user_id);
                        mApiHandler.onLoadUserDetails(mPostItems, new OnUserLogin() {
                            @Override
                            public void onSuccess(ProfileDetails mUserDetails) {
                                Runnable r = new Runnable() {
                                    @Override
                                    public void run() {
                                        // mBundle is shared by every screen-opening method. Each
                                        // one replaces it with a fresh Bundle before
                                        // selectFragmentScreen, so extras from the previously
                                        // opened screen are not carried over.
                                        mBundle = null;
                                        mBundle = new Bundle();
                                        mBundle.putSerializable("user_data", mUserDetails);
                                        selectFragmentScreen(4);

                                    }
                                };

                                // The fragment switch is posted to the main looper, so it runs on
                                // the main thread 100 ms after the response arrives.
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
        // Same fresh-bundle rule as for the profile screen. Screen 5 reads the feed under
        // "serialize_object".
        mBundle = null;
        mBundle = new Bundle();
        mBundle.putSerializable("serialize_object", peltavioFeed);
        selectFragmentScreen(5);
    }

    public void onShowUserWhoLikedCurrentFeed(String feed_ID)
    {
        mBundle = null;
        mBundle = new Bundle();
        // Screen 6 reads the feed ID under the key "FEED_ID".
        mBundle.putString("FEED_ID", feed_ID);
        selectFragmentScreen(6);
    }

    public void showMessageInboxDetails(String messageID)
    {
        mBundle = null;
        mBundle = new Bundle();
        // Screen 13 reads the message ID under the key "MESSAGE_ID".
        mBundle.putString("MESSAGE_ID", messageID);
        selectFragmentScreen(13);
    }


    public void showFullScreenPhoto(Feed feed,int mImagePosition) {
        mBundle = null;
        mBundle = new Bundle();

        mBundle.putSerializable("feed", feed);
        // The image position is stored under the key "1" as a boxed Integer. The screen reading it
        // must use the same key.
        mBundle.putSerializable("1", mImagePosition);
        selectFragmentScreen(40);




    }



}
