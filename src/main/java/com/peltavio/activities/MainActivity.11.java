package com.peltavio.activities;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;
import com.peltavio.adapter.NavigationAdapter;
import com.peltavio.api.ApiCallLegacy;
import com.peltavio.api.ApiHandler;
import com.peltavio.api.JSONParser;
import com.peltavio.api.JSONParserV1;
import com.peltavio.bean.AdvanceAttendanceInfo;
import com.peltavio.bean.NavigationDrawerHeader;
import com.peltavio.bean.NavigationDrawerItem;
import com.peltavio.bean.Privilege;
import com.peltavio.bean.ProfileDetails;
import com.peltavio.bean.User;
import com.peltavio.customview.TokenCompleteTextView;
import com.peltavio.database.PeltavioDataBaseAdapter;
import com.peltavio.feesModule.models.DueFeesDetails.response.core.AdminDueListResponseDetails;
import com.peltavio.gcm.GCMRegistrationHandler;
import com.peltavio.myinterface.CommonStatusListener;
import com.peltavio.receivers.ConnectionChangeReceiver;
import com.peltavio.receivers.UploadAttendanceReciever;
import com.peltavio.util.AppInfoInPreference;
import com.peltavio.util.AppUtils;
import com.peltavio.vServer.PeltavioTrakkerzRestClient;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppBaseActivity implements
                                                 TokenCompleteTextView.TokenListener
{
    private PeltavioDataBaseAdapter mDataBaseAdapter = null;

    private UploadAttendanceReciever uploadAttendanceReciever;
    private ConnectionChangeReceiver mConnectionChangeReciver;
    private NavigationAdapter mNavigationAdapter;

    private String mLoggedInType = "";

    private String mLoggedInID = "";

    private List<Integer> mMessageCounts = null;

    private List<NavigationDrawerHeader> mHeaders;


    /**
     * Copies the five message-folder counts into the "message" header's items by position: 0
     * inbox, 1 fav, 2 draft_message, 3 sentmail, 4 trash. mMessageCounts must be non-null and hold
     * at least five entries, or get() throws. Items of any other type keep their count.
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

        // The adapter refresh is posted to the main looper so this method can be called from a
        // worker thread. Android requires adapter notifications on the UI thread. The null check
        // covers a drawer whose adapter is not yet built.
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
            // ActivityNotFoundException means no installed app handles ACTION_VIEW for this URI.
            // Other exceptions are only printed.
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
        // Reuses a saved registration id if one exists. Otherwise it requests a new one, saves it
        // on success and registers it. On failure the saved id is cleared.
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
            gcmRegInit.regGCM();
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
        }
    }

    /**
     * @desc Registering Device to Peltavio Server for sending Push Notifications
     */
    public void registerDevice(String mGCMRegID) {
        // Nothing is sent unless all five values are non-empty. mLoggedInID and mLoggedInType
        // start as "", so registration is skipped until they are set. Nothing is retried if the
        // network is down.
        String deviceID = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        String mSchoolID = getSchoolID();
        if (AppUtils.stringNotEmpty(deviceID) && AppUtils.stringNotEmpty(mGCMRegID)
            && AppUtils.stringNotEmpty(mLoggedInID) && AppUtils.stringNotEmpty(mLoggedInType)
            && AppUtils.stringNotEmpty(mSchoolID)) {
            // Entries are positional: device, registration id, OS, user, user type, school. Keep
            // this order.
            final List<String> mData = new ArrayList<>(6);
            mData.add(deviceID); //Device ID
            mData.add(mGCMRegID); //Registration ID
            mData.add("android"); //OS Type
            mData.add(mLoggedInID); //User ID
            mData.add(mLoggedInType); //User Type
            mData.add(mSchoolID); //SchoolID
            if (isNetWorkAvailble()) {
                // The server call runs on a new thread because Android forbids network requests on
                // the UI thread. Errors are only printed.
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
     * Unregistration needs the device, user id and user type, but not the school.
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
                            // The call reports HTTP failures as the bare strings "404" or "500".
                            // Only a parsed status of "1" counts as success. Any other reply logs
                            // nothing. A null reply throws here and is logged as unsuccessful by
                            // the catch.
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


    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppUtils.error("MainActivity onActivityResult");
        if (requestCode == 111) {
            if (getActiveFragmentName().equals("HOME_SCREEN")) {
            }
        }
        else if (requestCode == 112 && getActiveFragmentName().equals("HOME_SCREEN")) {
            // Request code 112 refreshes all feeds, but only while the home screen fragment is
            // active.
            onAllFeedRefresh();
        }
    }

    public void showAddedAccountNotification(final String userName) {
        Runnable runn = new Runnable()
        {
            @Override
            public void run() {
                Toast.makeText(MainActivity.this, "New notification received in " + userName, Toast.LENGTH_LONG).show();
                Vibrator vibrar = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                // Pattern {0, 500, 500}: start at once, vibrate 500 ms, pause 500 ms. A repeat
                // index of -1 plays it once.
                vibrar.vibrate(new long[]{0, 500, 500}, -1);
            }
        };
        // Runs on the UI thread because Toast needs a looper thread.
        runOnUiThread(runn);
    }

    @Nullable
    public List<User> getSearchUserfromDB() {
        // mDataBaseAdapter starts null and must be assigned before this is called.
        return mDataBaseAdapter.fetchSearchUsersDB();
    }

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

                // Waits 2000 ms (2 s) after the connect event before uploading. new Handler()
                // binds to the calling thread's looper, so this must run on a thread that has one.
                new Handler().postDelayed(r, 2000);
            }
        });
    }

    /**
     * Sends every offline attendance record in one "json_data" field. Records are marked uploaded
     * only in onSuccess. After a failure they remain pending and are sent again on the next
     * connection.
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
     * Takes the text after the last dot, lowercased, so "Photo.JPG" gives "jpg" (true) and
     * "a.tar.gz" gives "gz" (false). With no dot, lastIndexOf returns -1, so the whole name is
     * compared. A trailing dot yields "" (false).
     */
    private boolean checkForImage(@NonNull String selectedFilePath) {
        String[] extensions = {"jpg", "jpeg", "png", "gif", "webp", "bmp"};
        String fName = new File(selectedFilePath).getName();
        String ext = fName.toLowerCase().substring(fName.lastIndexOf(".")+1, fName.length());
        return Arrays.asList(extensions).contains(ext);
    }

    /**
     * Profile type "3" may always post. Otherwise the first privilege with feature "13" decides by
     * its add flag, and later entries with the same id are ignored. A null profile or an empty
     * list gives false.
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
     * Same rule as canPostToADiary, keyed on feature "62".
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
     * One empty list is written under both keys, replacing any cached due and paid entries.
     */
    public void clearFeesCache(){
        List<AdminDueListResponseDetails> list = new ArrayList<>();
        AppUtils.putListToSharedPreference(this, "savedDueList", list);
        AppUtils.putListToSharedPreference(this, "savedPaidList", list);
    }

    public void clearUnapprovedFeeds(){
        AppUtils.putUnapprovedFeedListToSharedPreference(new ArrayList<>(), this);
    }

    public void clearUnapprovedMessages(){
        AppUtils.putUnapprovedMessageListToSharedPreference(new ArrayList<>());
    }

    private void logoutFromTrakkerz(String mobileNumber){
        Call<ResponseBody> call = PeltavioTrakkerzRestClient
                .getInstance()
                .getApiService()
                .logoutFromTrakkerz(mobileNumber);
        // The call is asynchronous and its result does not affect local state. A failure is
        // ignored.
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
     * Applies only when the loaded profile belongs to the logged-in user. Any feature "1" entry
     * with the view flag grants access.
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
     * Here type "3" is read from getUserType(), not from the profile. Having a feature "50" entry
     * is enough; no flag on it is checked.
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
     * Same as canEditUserName, keyed on feature "51".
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
     * Type "3" or any feature "15" entry allows liking; no flag is checked.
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
     * The first entry matching featureId decides by its compose-mail flag. Later matches are not
     * considered.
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
     * The first feature "48" entry decides by its edit flag.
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
     * Requires the profile to be the logged-in user's. Type "3", or any feature "13" entry with
     * the delete flag, allows deletion.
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
     * Same as canDeletePost but checks the edit flag of feature "13".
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
     * Requires the profile to be the logged-in user's. Type "3", or any feature "10" entry with
     * the view flag, allows viewing.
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

    public boolean canParentEditStudentDetails(){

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
     * Requires the profile to be the logged-in user's. Type "3", or feature "48" with the view
     * flag, allows viewing.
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
     * Requires the profile to be the logged-in user's. Type "3", or the mere presence of a feature
     * "69" entry, allows download.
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

}
