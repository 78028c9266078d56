package com.peltavio.activities;

import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import com.peltavio.api.ApiCallLegacy;
import com.peltavio.api.ApiHandler;
import com.peltavio.api.JSONParser;
import com.peltavio.bean.Feed;
import com.peltavio.bean.LoginData;
import com.peltavio.bean.NavigationDrawerHeader;
import com.peltavio.bean.NavigationDrawerItem;
import com.peltavio.bean.Privilege;
import com.peltavio.bean.ProfileDetails;
import com.peltavio.bean.User;
import com.peltavio.customview.TokenCompleteTextView;
import com.peltavio.database.PeltavioDataBaseAdapter;
import com.peltavio.myinterface.OnNotificationLoad;
import com.peltavio.myinterface.OnNotificationReceived;
import com.peltavio.util.AppInfoInPreference;
import com.peltavio.util.AppUtils;
import com.peltavio.util.cache.PeltavioCache;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends AppBaseActivity implements TokenCompleteTextView.TokenListener {
    public static MainActivity mAct;

    /**
     * When set, logout also clears unapproved feeds.
     */
    public static boolean hasAdminApproval = false;

    /**
     * When set, logout also clears unapproved messages.
     */
    public static boolean hasMessageApproval = false;

    /**
     * Gates canViewBusTracking before any privilege lookup.
     */
    public static boolean hasTrackBusFeature = false;

    /**
     * Gates canViewPayFees before any privilege lookup.
     */
    public static boolean hasPayFeeFeature = false;

    private PeltavioCache mPeltavioCache;


    private
    @NonNull
    AppBaseActivity mMainActivity = this;


    private
    @Nullable
    PeltavioDataBaseAdapter mDataBaseAdapter = null;

    /**
     * canCreateDiary calls equals on this directly, so it must be non-null when that runs.
     */
    private
    @Nullable
    String mLoggedInType = "";

    private
    @Nullable
    List<NavigationDrawerHeader> mHeaders;

    /**
     * Written both from the worker thread and from the main thread in updateMessageCountFromApi.
     */
    private
    @Nullable
    List<Integer> mMessageCounts = null;

    /**
     * Privilege checks compare the cached profile's ID with this, so a profile cached for another
     * user is denied everything.
     */
    private
    @Nullable
    String mLoggedInID = "";


   /**
    * Denied unless the cached profile's ID equals mLoggedInID. Type "3" passes outright; other
    * types need an entry for feature "18" whose view flag is "Y". A null or empty privilege list
    * denies. Any matching entry with "Y" grants, so a "18" entry with another flag does not end
    * the search.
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

    public boolean canCreateDiary() {
        boolean result = false;

        // Type "3" is taken from mLoggedInType, not from the profile, so it passes even when
        // profile details are missing or belong to another ID.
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
	 * Same rule as canViewComposeMessage, for feature "14" with the view flag.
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
     * Shares feature "14" with canViewComments but looks at the add and edit flags; either one
     * being "Y" grants.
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
                            // Entries for "14" with neither flag set are skipped and the search
                            // goes on to later entries.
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
	 * Same rule as canViewComposeMessage, for feature "23".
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

    public boolean canViewDailySheet() {
        boolean result = false;
        ProfileDetails profileDetails;
        profileDetails = getProfileDetails();
        if (profileDetails != null && profileDetails.getProfileID().equals(mLoggedInID)) {
            // Type "5" is denied before the type "3" and privilege checks, whatever privileges it
            // holds.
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

    public boolean canViewBusTracking() {
        boolean result = false;
        // The feature flag is checked before any profile lookup, so with it off every profile is
        // denied, type "3" included.
        if(hasTrackBusFeature) {
            ProfileDetails profileDetails;
            profileDetails = getProfileDetails();
            // Unlike most checks, a missing or mismatched profile needs no else branch here;
            // result keeps its false default.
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

    public boolean canViewPayFees() {
        boolean result = false;
        // Same shape as canViewBusTracking: hasPayFeeFeature must be on, then type "3" passes or a
        // feature "44" entry with view "Y" is needed.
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
	 * Same rule as canViewComposeMessage, for feature "21".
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
     * Same rule as canViewComposeMessage, for feature "17".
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
	 * Same rule as canViewComposeMessage, for feature "16".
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
	 * Same rule as canViewComposeMessage, for feature "19".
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
	 * Same rule as canViewComposeMessage, for feature "40".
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
	 * Same rule as canViewComposeMessage, for feature "20".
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


	public boolean canAppearExam() {
        boolean result;
        ProfileDetails profileDetails;
        profileDetails = getProfileDetails();
        if (profileDetails != null && profileDetails.getProfileID().equals(mLoggedInID)) {
            // Only types "5" and "6" can qualify; type "3" is not granted outright here, unlike
            // canViewExamResult on the same feature.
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
                            // Feature "34" also drives canAppearExam; here type "3" passes without
                            // an entry.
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



    public void logoutUser() {
        String mobileNumber = "";
        // The mobile number is read from the static mAct, not this, and before anything is
        // cleared, so mAct must be set when logout runs.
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
        unRegisterDevice();
        clearFeedFromDB();
        clearSearchUsersFromDB();
        // The cache is cleared without a null check, so mPeltavioCache must be set before logout.
        mPeltavioCache.clearCache();
        if (mDataBaseAdapter != null) {
            mDataBaseAdapter.clearDatabase();
        }
        LoginData loginData = AppInfoInPreference.getFromPrefLoginDetailsObject(mMainActivity.getBaseContext());
        // Stored login, profile and GCM registration details are nulled only when the saved
        // message is "1"; any other saved message leaves those preferences as they are.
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
                Intent intent = new Intent(mMainActivity.getBaseContext(), LoginActivity.class);
                // A negative request code makes startActivityForResult behave like startActivity,
                // so no result ever comes back to this activity.
                startActivityForResult(intent, -1);
                // Finishing here keeps MainActivity off the back stack, so Back from the login
                // screen does not return to a logged-out session.
                mMainActivity.finish();
            }
        };
        // The login screen is started through a handler on the main looper, so it runs on the main
        // thread after the current message finishes, even when logoutUser is called from another
        // thread.
        Handler h = new Handler(mMainActivity.getMainLooper());
        h.post(r);
    }

	/**
	 * Silently does nothing when no database adapter exists.
	 */
	public void saveFeedToDataBase(ArrayList<Feed> data) {
        if (mDataBaseAdapter != null) {
            // Locks on the activity instance, the same monitor as saveSearchUsersToDataBase and
            // the thread start in updateMessageCountFromApi, so these inserts do not overlap;
            // delete and update calls take no lock.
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

    public void updateFeedInDB(String feed_id, @Nullable Feed feed) {
        // Skipped without notice when the adapter is missing, the feed is null or the ID is empty.
        if (mDataBaseAdapter != null && feed != null && AppUtils.stringNotEmpty(feed_id)) {
            mDataBaseAdapter.updateFeed(feed, feed_id);
        }
    }

	/**
	 * Account methods create the adapter on demand, unlike the feed methods, which skip when it is
	 * null.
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

    public void updateOfflineFeedInDB(String uniqueId, @Nullable Feed feed){
        // Keyed by the unique ID rather than a feed ID; skipped when the adapter is missing, the
        // feed is null or the ID is empty.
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
     * Returns null when no adapter exists, so callers must handle null as well as an empty result.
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
        return AppUtils.isNetworkAvailable(mMainActivity.getBaseContext());
    }

    /**
     * If ApiHandler gives no instance, no request is sent and the listener is never called.
     */
    public void loadNotifCountsFromApi(@Nullable final OnNotificationReceived mListener) {
        ApiHandler mApiHandler = ApiHandler.getInstance(mMainActivity);
        if (mApiHandler != null) {
            Map<String, String> mPostItems = new HashMap();
            // The request is sent even when mLoggedInID is empty.
            mPostItems.put("user_id", mLoggedInID);
            mApiHandler.onNotificationCountLoad(mPostItems, new OnNotificationLoad() {
                @Override
                public void onSuccess(@NonNull Map<String, Integer> mData) {
                    // mHeaders is iterated without a null check, so headers must be built before a
                    // success callback arrives.
                    for (NavigationDrawerHeader ndh : mHeaders) {
                        // Only items under the "quicklinks" header get counts; item types match
                        // case-sensitively, "announcements" and "EVENT" as written.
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
                    setNotificationCount(mData.get("notification_count"));
                    if (mListener != null) {
                        mListener.OnReceive(mData.get("notification_count"));
                    }
                }

                @Override
                public void onFailure(String status) {
                    // Failure is only logged; counts and the listener stay untouched.
                    AppUtils.error(status);
                }
            });
        }
    }

	/**
	 * Online, the counts are fetched on a new thread; offline, the last cached list is used
	 * instead.
	 */
	public void updateMessageCountFromApi() {
        if (isNetWorkAvailble()) {
            // The lock covers only creating and starting the thread, not the network call it
            // makes.
            synchronized (this) {
                Thread messageCountThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // With no logged-in ID no request is made and the counts stay as they
                        // were.
                        if (AppUtils.stringNotEmpty(mLoggedInID)) {
                            try {
                                String serverResponse = ApiCallLegacy.getMessageCount(mLoggedInID);
                                if (AppUtils.stringNotEmpty(serverResponse)) {
                                    mMessageCounts = JSONParser.parseMessageCounters(serverResponse);
                                    // The parsed result is cached even when null or empty, so a
                                    // later offline call can read back nothing and skip the
                                    // update.
                                    mPeltavioCache.putDataToCache("cache_message_count_key", mMessageCounts);
                                    if (mMessageCounts != null && mMessageCounts.size() > 0) {
                                        // Runs on the worker thread, not the main thread.
                                        updateMessageCountAdapter();
                                    }
                                }
                            } catch (Exception e) {
                                // Any failure in the fetch or parse is only printed; earlier
                                // counts and cache entries remain.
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

}
