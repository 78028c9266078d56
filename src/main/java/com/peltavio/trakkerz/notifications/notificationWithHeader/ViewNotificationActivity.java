/*
 * Shows a person's notification logs for one group, grouped by calendar day in an expandable list.
 * It lets the user delete them all, refresh them, or log out. The activity acts as the view for
 * three presenters. The notification presenter fetches logs and returns them through
 * showNotification. The delete presenter clears them and reports back, and the success dialog
 * triggers a fresh fetch. In some configurations the minified-person presenter must create a
 * profile before the first fetch, and its success callback then starts loading. The newest log
 * date is saved in activity-private preferences so the next load can mark entries that arrived
 * after it.
 */
package com.peltavio.trakkerz.notifications.notificationWithHeader;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.peltavio.R;
import com.peltavio.activities.LoginActivity;
import com.peltavio.activities.MainActivity;
import com.peltavio.bean.LoginData;
import com.peltavio.bean.ProfileDetails;
import com.peltavio.handlers.DialogHandler;
import com.peltavio.myinterface.CreateMinifiedPersonView;
import com.peltavio.trakkerz.notifications.GetUserLogsByIdModel;
import com.peltavio.trakkerz.notifications.NotificationPresenter;
import com.peltavio.trakkerz.notifications.NotificationPresenterImpl;
import com.peltavio.trakkerz.notifications.NotificationView;
import com.peltavio.trakkerz.viewmember.deletenotificationall.DeleteLogPresenter;
import com.peltavio.trakkerz.viewmember.deletenotificationall.DeleteLogPresenterImpl;
import com.peltavio.trakkerz.viewmember.deletenotificationall.DeleteLogView;
import com.peltavio.util.AppInfoInPreference;
import com.peltavio.vPresenter.CreateMinifiedPersonPresenter;
import com.peltavio.vPresenterImplementor.CreateMinifiedPersonPresenterImplementor;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ViewNotificationActivity extends AppCompatActivity implements
        NotificationView, DeleteLogView, CreateMinifiedPersonView {

    private DeleteLogPresenter deleteLogPresenter;
    private NotificationPresenter mvPresenter;
    private Dialog pdProgress;
    private String groupId;
    private SharedPreferences sharedPreferences;
    /**
     * Latest list passed to showNotification; its first element's date becomes the stored
     * last-seen marker.
     */
    private List<GetUserLogsByIdModel> notificationList;
    private String personId;
    /**
     * Last-seen timestamp read from preferences at the start of showNotification, in
     * yyyy-MM-dd|HH:mm:ss form, or empty when nothing was stored; isnewNotification compares
     * against it.
     */
    private String lastNotificationDate;
    ExpandableListAdapter listAdapter;
    ExpandableListView expListView;
    /**
     * Day keys (the yyyy-MM-dd part of each log date) in the order they first appear in the list.
     */
    List<String> listDataHeader;
    /**
     * Working buffer holding the entries of the day group currently being built; copied into
     * listDataChild when the day changes.
     */
    List<String> listDat;
    /**
     * Maps each day key to its display entries, each formatted as message|dd-MMM-yyyy  time.
     */
    HashMap<String, List<String>> listDataChild;
    MenuItem deleteNotification, logout;

    /*Data for minified parent or admin Object*/
    private CreateMinifiedPersonPresenter createMinifiedPersonPresenter;
    private String mLoggedInType = "";
    private String personType;
    private int institutionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_layout);

        createMinifiedPersonPresenter = new CreateMinifiedPersonPresenterImplementor(this,this);

        // Both branches give the action bar a white background; they differ only in whether the up
        // arrow is shown.
        if ("vawsumlite".equalsIgnoreCase("ivws")) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));
        } else {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));
        }
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        personId = sharedPreferences.getString("IDS", null);
        groupId = getIntent().getStringExtra("GroupId");
        personType= getIntent().getStringExtra("person_type");
        mvPresenter = new NotificationPresenterImpl(this);
        deleteLogPresenter = new DeleteLogPresenterImpl(this);
        expListView = (ExpandableListView) findViewById(R.id.lvExp);
        // When either string check or the school ID match holds, a minified profile is created
        // first and the list is only loaded from getCreateMinifiedPersonSuccess; otherwise the
        // list is fetched immediately.
        if("vawsumlite".equalsIgnoreCase("ivws") ||
                "vawsumlite".equalsIgnoreCase("ivwsk")) {

            getCreateMenifiedPP();
        }else if(MainActivity.mAct.getProfileDetails().getSchoolID().equals("147433")){

            getCreateMenifiedPP();
        }else {
            setData();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(@NonNull Menu menu) {
        getMenuInflater().inflate(R.menu.menu_for_notification, menu);
        deleteNotification = menu.findItem(R.id.deleteAll);
        logout = menu.findItem(R.id.logout);
        if ("vawsumlite".equalsIgnoreCase("ivws")){
            deleteNotification.setVisible(false);
            logout.setVisible(true);
        }else {
            if (MainActivity.mAct.getProfileDetails().getSchoolID().equals("147433")) {
                deleteNotification.setVisible(false);
                logout.setVisible(false);
            } else {
                deleteNotification.setVisible(true);
                logout.setVisible(false);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.deleteAll:
                AlertDialog dialog = new AlertDialog.Builder(this)
                        .setCancelable(false)
                        .setMessage("Are you sure want to delete all the notifications?")
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Deletion is skipped silently when no person ID is stored; the
                                // reload happens later, in the success dialog.
                                if (personId != null) {
                                    deleteLogPresenter.DeleteLogsByPersonId(groupId, personId);
                                }
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(@NonNull DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
                dialog.show();
                break;
            case R.id.refresh:
                // Refetches with the current IDs; showNotification then rebuilds the adapter from
                // scratch.
                mvPresenter.GetUserLogsById(groupId, personId);
                break;
            case R.id.logout:
                logout();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reuses an existing adapter instead of refetching; only the first load, or one with no
     * adapter yet, reads the person ID again and asks the presenter for logs.
     */
    private void setData() {
        if (listAdapter != null) {
            expListView.setAdapter(listAdapter);
        } else {
            personId = sharedPreferences.getString("IDS", null);
            mvPresenter.GetUserLogsById(groupId, personId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the stored ID so refresh and delete use the value current when the screen
        // returns to the foreground.
        personId = sharedPreferences.getString("IDS", null);
    }

    @Override
    public void showProgress() {
        // The progress dialog is created once and reused on later calls.
        if (pdProgress == null) {
            pdProgress = DialogHandler.getInstance().createProgress(this);
        }
        pdProgress.show();
        // Blocks touch input on the window while a request runs; hideProgress removes the flag
        // only when the dialog was showing.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Override
    public void hideProgress() {
        try {
            if (pdProgress != null && pdProgress.isShowing()) {
                pdProgress.dismiss();
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showError(String message) {
        DialogHandler.getInstance().show(this, getString(R.string.error_title), message);
    }

    @Override
    public void getCreateMinifiedPersonSuccess() {
        setData();
    }

    @Override
    public void showDeleteLogsByGroupIdError(String message) {
        DialogHandler.getInstance().show(this, getString(R.string.error_title), message);
    }

    @Override
    public void showDeleteLogsByGroupIdSuccess(String message) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(getString(R.string.success_title))
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mvPresenter.GetUserLogsById(groupId, personId);
                    }

                }).create();
        dialog.show();
    }

    @Override
    public void showNotificationListError(String message) {
        DialogHandler.getInstance().show(this, getString(R.string.error_title), message);
    }

    @Override
    public void showNotification(@NonNull List<GetUserLogsByIdModel> notificationList) {
        this.notificationList = notificationList;
        listDataHeader = new ArrayList<String>();
        listDat = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();
        // Activity-private preferences, separate from the default preferences that hold the person
        // ID.
        SharedPreferences mPref = getPreferences(Context.MODE_PRIVATE);
        lastNotificationDate = mPref.getString("date", "");
        String dates = "";
        List<String> temp = new ArrayList<>();
        int groupPosition = -1;
        int chidePosition = -1;
        for (GetUserLogsByIdModel log : notificationList) {
            String strDate = "";
            // Splits the ISO-style timestamp at T, leaving the day in parts[0] and the time of day
            // in parts[1].
            String[] parts = log.getDate().split("T");
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date1 = null;
            try {
                date1 = simpleDateFormat.parse(parts[0]);
                // If parsing fails, strDate stays empty and the entry is still added, just without
                // the reformatted date.
                strDate = (String) DateFormat.format("dd-MMM-yyyy", date1);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (!dates.equalsIgnoreCase(parts[0]) && !dates.equalsIgnoreCase("")) {
                dates = parts[0];
                listDataChild.put(listDataHeader.get(listDataHeader.size() - 1), new ArrayList<String>(listDat));
                listDat.clear();
                listDataHeader.add(parts[0]);
                listDat.add(log.getMessage() + "|" + strDate + "  " + parts[1]);

            } else {
                if (dates.equalsIgnoreCase("")) {
                    listDataHeader.add(parts[0]);
                }
                dates = parts[0];
                listDat.add(log.getMessage() + "|" + strDate + "  " + parts[1]);
            }
            try {
                if (isnewNotification(parts[0], parts[1])) {
                    // Completed groups have already been put into listDataChild, so its size is
                    // the index of the group being built. The entry is the last one in the buffer.
                    // Later matches overwrite earlier ones, so the marker ends on the last new
                    // entry in list order, and stays at -1/-1 when none are newer.
                    groupPosition = listDataChild.size();
                    chidePosition = listDat.size() - 1;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Stores the final buffer, which the loop never flushes. With an empty list both sizes are
        // zero, so the header lookup at index -1 is never reached.
        if (listDataHeader.size() != listDataChild.size()) {
            listDataChild.put(listDataHeader.get(listDataHeader.size() - 1), new ArrayList<String>(listDat));
        }
        if (listAdapter == null) {
            listAdapter = new ExpandableListAdapter(this, listDataHeader, listDataChild, groupPosition, chidePosition);
            expListView.setAdapter(listAdapter);
        } else {
            listAdapter = new ExpandableListAdapter(this, listDataHeader, listDataChild, groupPosition, chidePosition);
            expListView.setAdapter(listAdapter);
        }


        if (notificationList != null && notificationList.size() > 0) {
            // The first element's date is saved with T replaced by a pipe so it matches the
            // pattern isnewNotification parses with.
            mPref.edit().putString("date", notificationList.get(0).getDate().replace("T", "|")).apply();
        } else {
            Toast.makeText(this, "No notifications received for bus tracking!", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Returns false whenever no date has been saved yet, so nothing is marked new on the first
     * load. Otherwise the entry is new only when it is strictly later than the saved timestamp, so
     * an entry equal to it is not marked.
     */
    boolean isnewNotification(String date, String time) throws ParseException {

        boolean newNotificationFlag = false;
        Date date1, date2;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd|HH:mm:ss");
        if (lastNotificationDate.equalsIgnoreCase("")) {
            return newNotificationFlag;
        }
        date1 = simpleDateFormat.parse(date + "|" + time);
        date2 = simpleDateFormat.parse(lastNotificationDate);
        newNotificationFlag = date1.after(date2);
        return newNotificationFlag;
    }


    public void getCreateMenifiedPP() {

        // Profile fields come from the stored profile returned by getProfileDetails.
        String userName, password, firstName, lastName, mobileNumber, FCMToken;

        // Object of Profiledetails which contain userdetails from login
        ProfileDetails profileDetails = getProfileDetails();
        // Get details of profiledetails
        userName = profileDetails.getUserName().trim();
        password = profileDetails.getPassword().trim();
        firstName = profileDetails.getProfileName().trim();
        lastName = profileDetails.getProfileName().trim();
        mobileNumber = profileDetails.getMobileNumber().trim();
        FCMToken = AppInfoInPreference.getGCMREGID(this);

        try {

            if (MainActivity.mAct != null) {
                mLoggedInType = MainActivity.mAct.getUserType();
            }
            if (mLoggedInType != null) {
                // User type 3 registers the minified profile as Admin, and any other non-null type
                // as Parent. Without a mobile number only a toast is shown, and the list is not
                // loaded, since setData runs only from the success callback.
                if (mLoggedInType.equals("3")) {
                    if (mobileNumber.equals("")) {
                        Toast.makeText(this, "Please update your mobile number", Toast.LENGTH_SHORT).show();
                    } else {
                        createMinifiedPersonPresenter.CreateMinifiedPersonProfile(userName, password, firstName, lastName, FCMToken, "Admin", mobileNumber, institutionId);
                    }
                } else {
                    if (mobileNumber.equals("")) {
                        Toast.makeText(this, "Please update your mobile number", Toast.LENGTH_SHORT).show();
                    } else {
                        createMinifiedPersonPresenter.CreateMinifiedPersonProfile(userName, password, firstName, lastName, FCMToken, "Parent", mobileNumber, institutionId);
                    }
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Nullable
    public ProfileDetails getProfileDetails() {
        ProfileDetails profileDetails = AppInfoInPreference.getFromPrefProfileDetails(getBaseContext());
        if (profileDetails == null || !profileDetails.getMessage().equals("1")) {
            profileDetails = null;
        }
        return profileDetails;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Stored login, profile and push token are cleared only when the saved login's message is "1".
     * LoginActivity is opened either way, and this screen is then finished.
     */
    void logout() {
        LoginData loginData = AppInfoInPreference.getFromPrefLoginDetailsObject(this);
        if (loginData != null && loginData.getMessage().equals("1")) {
            LoginData temp = new LoginData();
            temp.setMessage("logged_out");
            temp.setUserID("");
            temp.setLoggedInStatus(false);
            temp.setUserName(loginData.getUserName());
            temp.setUserTypeID("");
            temp.setPassWord(loginData.getPassWord());
            AppInfoInPreference.saveToPrefLoginDetailsObject(null, this);
            AppInfoInPreference.saveToPrefProfileDetailsObject(null, this);
            AppInfoInPreference.saveGCMREGID(null, this);
        }
        Intent intent = new Intent(this, LoginActivity.class);
        startActivityForResult(intent, -1);
        finish();
    }
}
