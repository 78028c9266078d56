/*
 * Creates a minified person profile for the signed-in user and then shows that person's group
 * list, with location-settings prompting for the map screens loaded later. onCreate reads the
 * stored profile and preferences and asks the presenter to create the profile, with role "Admin"
 * when MainActivity.mAct reports user type "3" and "Parent" otherwise. The screen closes instead
 * when no valid profile or mobile number exists. On success the returned id is saved under
 * "PP_PERSON_ID", handed to TagSingleton, and GroupListFragment is loaded into the container. A
 * location-provider broadcast with GPS off leads through checkPermissions and enableLocation to a
 * settings dialog, whose OK result makes the map fragment in the container focus its current
 * location.
 */
package com.peltavio.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.peltavio.R;
import com.peltavio.bean.ProfileDetails;
import com.peltavio.handlers.DialogHandler;
import com.peltavio.handlers.FragmentHandler;
import com.peltavio.handlers.ObjectMoverHelper;
import com.peltavio.myinterface.CreateMinifiedPersonView;
import com.peltavio.trakkerz.GroupListFragment;
import com.peltavio.trakkerz.map.driver.AdminTripFragment;
import com.peltavio.trakkerz.map.driver.DriverMapFragment;
import com.peltavio.trakkerz.map.parent.ParentMapFragment;
import com.peltavio.util.AppInfoInPreference;
import com.peltavio.util.TagSingleton;
import com.peltavio.vModel.CreateMinifiedPersonModel;
import com.peltavio.vPresenter.CreateMinifiedPersonPresenter;
import com.peltavio.vPresenterImplementor.CreateMinifiedPersonPresenterImplementor;

/**
 * Create Minified Person Profiles.
 */

public class BusTrackActivity extends AppCompatActivity implements CreateMinifiedPersonView {

    /**
     * System broadcast sent when location providers are switched on or off; used both for the
     * receiver's filter and for the action check inside it.
     */
    private static final String BROADCAST_ACTION = "android.location.PROVIDERS_CHANGED";
    ProfileDetails profileDetails;

    private CreateMinifiedPersonPresenter createMinifiedPersonPresenter;

    /**
     * Created lazily on the first showProgress and reused afterwards.
     */
    private Dialog pdProgress;
    private SharedPreferences sharedPreferences;
    /**
     * Null when no "TPARENT_CODE" preference is stored.
     */
    @Nullable
    private String parentCode;
    /**
     * Falls back to 0 when "TINSTITUION_ID" is absent; passed unchanged to the presenter.
     */
    private int institutionId;
    /**
     * Request code recognised in onRequestPermissionsResult for the fine-location permission.
     */
    private static final int ACCESS_FINE_LOCATION_INTENT_ID = 3;
    /**
     * Request code for the resolution dialog started in enableLocation; the user's answer comes
     * back through onActivityResult.
     */
    private static final int REQUEST_CHECK_SETTINGS = 0x1;
    /**
     * Static, so it outlives a single instance; initGoogleAPIClient disconnects any earlier client
     * before replacing it, and onDestroy disconnects and clears it.
     */
    public static GoogleApiClient mGoogleApiClient;

    @NonNull
    private AppCompatActivity getActivityContext() {
        return BusTrackActivity.this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.bus_tracking_layout1);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Track Bus");
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        parentCode = sharedPreferences.getString("TPARENT_CODE", null);
        institutionId = sharedPreferences.getInt("TINSTITUION_ID", 0);
        // The presenter reports back through showProgress, hideProgress, showError and
        // getCreateMinifiedPersonSuccess.
        createMinifiedPersonPresenter = new CreateMinifiedPersonPresenterImplementor(this, BusTrackActivity.this);
        // The profile request runs on every creation, including recreation after rotation.
        getCreateMenifiedPP();
    }

    /**
     * Disconnecting first keeps at most one client connected through this field; connect() only
     * starts an asynchronous connection.
     */
    private void initGoogleAPIClient() {
       if (mGoogleApiClient != null) {
           mGoogleApiClient.disconnect();
       }
       mGoogleApiClient = new GoogleApiClient.Builder(BusTrackActivity.this)
                .addApi(LocationServices.API)
                .build();
        mGoogleApiClient.connect();
    }

    /**
     * Rebuilds the client on every call, then calls enableLocation only on API 23+ with fine
     * location already granted; otherwise nothing more happens.
     */
    public void checkPermissions() {
        initGoogleAPIClient();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(BusTrackActivity.this,
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {

            }else {
                enableLocation();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Track Bus");
        }

        // Provider changes arriving after this point reach gpsLocationReceiver; the receiver is
        // unregistered only in onDestroy.
        registerReceiver(gpsLocationReceiver, new IntentFilter(BROADCAST_ACTION));
    }

    /**
     * Builds a high-accuracy request (every 30 s, at most every 5 s), used here only to ask Play
     * services whether current settings satisfy it.
     */
    public void enableLocation(){
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(30 * 1000);
        locationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);

        builder.setAlwaysShow(true); //this is the key ingredient

        // Recreates the client when onDestroy or nothing else has set it yet.
        if (mGoogleApiClient == null) {
            initGoogleAPIClient();
        }
        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(@NonNull LocationSettingsResult result) {
                final Status status = result.getStatus();
                // Only RESOLUTION_REQUIRED is acted on; a success or an unresolvable result ends
                // the callback without action.
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            // Shows the system dialog; the user's choice returns to
                            // onActivityResult with REQUEST_CHECK_SETTINGS.
                            status.startResolutionForResult(BusTrackActivity.this, REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException e) {
                            // If the dialog cannot be started, the failure is only logged and not
                            // retried.
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });
    }
    /**
     * Stays "" when MainActivity.mAct is null; "" is non-null and not "3", so that case takes the
     * Parent branch.
     */
    private String mLoggedInType = "";
    /**
     * Validates the stored profile and starts the asynchronous create request; the result arrives
     * in getCreateMinifiedPersonSuccess or showError.
     */
    public void getCreateMenifiedPP() {

        profileDetails = getProfileDetails();
        // A missing profile, or one whose message is not "1", closes the screen before any
        // request.
        if (profileDetails == null) {
            finish();
            return;
        }
        String userName = profileDetails.getUserName().trim();
        String password = profileDetails.getPassword().trim();
        String firstName = profileDetails.getProfileName().trim();
        String lastName = profileDetails.getProfileName().trim();
        String mobileNumber = profileDetails.getMobileNumber().trim();
        String FCMToken = AppInfoInPreference.getGCMREGID(getApplicationContext());


        // Only calls inside this block are covered; the trim calls above run outside it.
        try {
            if(MainActivity.mAct!=null){
                mLoggedInType=  MainActivity.mAct.getUserType();
            }
            // A null user type skips both branches, so no request is sent and the screen stays
            // open with no content.
            if(mLoggedInType!=null){
                // Example: type "3" with mobile "98765" sends role "Admin"; any other type,
                // including "", sends "Parent".
                if(mLoggedInType.equals("3")){
                    // Checked after trim, so a mobile number of only spaces also shows the toast
                    // and closes the screen.
                    if(mobileNumber.equals("")){
                        Toast.makeText(this,"Please update your mobile number",Toast.LENGTH_SHORT).show();
                        finish();
                    }else {
                        createMinifiedPersonPresenter.CreateMinifiedPersonProfile(userName, password, firstName, lastName, FCMToken, "Admin", mobileNumber, institutionId);
                    }
                }else {
                    if(mobileNumber.equals("")){
                        Toast.makeText(this,"Please update your mobile number",Toast.LENGTH_SHORT).show();
                        finish();
                    }else {
                        createMinifiedPersonPresenter.CreateMinifiedPersonProfile(userName, password, firstName, lastName, FCMToken, "Parent", mobileNumber, institutionId);
                    }

                }
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }
    @Nullable
    public ProfileDetails getProfileDetails() {
        ProfileDetails profileDetails;
        profileDetails = AppInfoInPreference.getFromPrefProfileDetails(getBaseContext());
        if (profileDetails != null) {
            if (!profileDetails.getMessage().equals("1")) {
                profileDetails = null;
            }
        }
        return profileDetails;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1000 falls through to the same handling as REQUEST_CHECK_SETTINGS.
        switch (requestCode) {
            // location request
            case 1000:
            case REQUEST_CHECK_SETTINGS:
                switch (resultCode) {
                    case RESULT_OK:
                        // Only the three map fragments respond; GroupListFragment or an empty
                        // container is left as is.
                        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_my_groups_fragment_container);
                        if(fragment != null){
                            if(fragment instanceof AdminTripFragment){
                                ((AdminTripFragment)fragment).focusCurrentLocation();
                            }else if(fragment instanceof DriverMapFragment){
                                ((DriverMapFragment)fragment).focusCurrentLocation();
                            }else if (fragment instanceof ParentMapFragment){
                                ((ParentMapFragment)fragment).focusCurrentLocation();
                            }
                        }
                        break;
                    case REQUEST_CHECK_SETTINGS:
                        switch (resultCode) {
                            case RESULT_OK:
                                Log.e("Settings", "Result OK");
                                break;
                            case RESULT_CANCELED:
                                Log.e("Settings", "Result Cancel");
                                break;
                        }
                        break;
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[],
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // On a granted fine-location result the client is created if needed and enableLocation
        // runs; a denial does nothing.
        switch (requestCode) {
            case ACCESS_FINE_LOCATION_INTENT_ID:
                // grantResults is empty when the permission request was interrupted, so the length
                // check comes first.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (mGoogleApiClient == null) {
                        initGoogleAPIClient();
                        enableLocation();
                    } else {
                        enableLocation();
                    }
                }
                break;
        }
    }

    @Override
    public void showProgress() {
        // One dialog instance is shared by repeated show/hide cycles.
        if (pdProgress == null) {
            pdProgress = DialogHandler.getInstance().createProgress(this);
        }
        pdProgress.show();
    }

    @Override
    public void hideProgress() {
        if (pdProgress != null && pdProgress.isShowing()) {
            // Dismissal is skipped while the activity is finishing.
            if(!isFinishing()){
                pdProgress.dismiss();
            }
        }
    }

    @Override
    public void showError(String message) {
        // Not cancellable, and OK finishes the activity, so every reported error ends this screen.
        new AlertDialog.Builder(this)
                .setTitle("Alert!")
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setCancelable(false)
                .show();
    }

    @Override
    public void getCreateMinifiedPersonSuccess() {
        // Reads the response that the success path stored under "CREATE_MINIFY_PARENT_RESPONSE" in
        // ObjectMoverHelper.
        CreateMinifiedPersonModel obj = (CreateMinifiedPersonModel) ObjectMoverHelper.getObjectForKey("CREATE_MINIFY_PARENT_RESPONSE");
        obj.getParentGroupList();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor1 = sharedPreferences.edit();
        // Stores the created person's id in default preferences for later screens.
        editor1.putString("PP_PERSON_ID", obj.getId());
        editor1.apply();
        if(MainActivity.mAct!=null){
            mLoggedInType=  MainActivity.mAct.getUserType();
        }
        // A null user type leaves the id saved but loads no group list.
        if(mLoggedInType!=null) {
            try {
                TagSingleton.getInstance().setString(obj.getId());
                // Loads GroupListFragment as the root of the container that onActivityResult later
                // inspects.
                FragmentHandler.getInstance().loadFragment(getSupportFragmentManager(), FragmentHandler.LOAD_IN_A_ROOT, R.id.fl_my_groups_fragment_container, GroupListFragment.class);

            } catch (IllegalStateException e) {
                // An IllegalStateException from the load is logged instead of crashing the
                // activity.
                e.printStackTrace();
            }
        }
    }

    @NonNull
    private Runnable sendUpdatesToUI = new Runnable() {
        @Override
        public void run() {
            checkPermissions();
        }
    };

    @NonNull
    private BroadcastReceiver gpsLocationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(@NonNull Context context, @NonNull Intent intent) {
            if (context != null && context.getApplicationContext() != null)
                if (intent.getAction() != null && intent.getAction().matches(BROADCAST_ACTION)) {
                    LocationManager locationManager = (LocationManager) context.getSystemService(LOCATION_SERVICE);
                    if (locationManager != null) {
                        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                            Log.e("About GPS", "GPS is Enabled in your device");
                        } else {
                            // The Handler uses the receiver's thread, the main thread for a
                            // receiver registered this way, and posts the check after 10 ms.
                            Handler handler = new Handler();
                            handler.postDelayed(sendUpdatesToUI, 10);
                            Log.e("About GPS", "GPS is Disabled in your device");
                        }
                    }
                }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
            // Clearing the static field lets a later enableLocation or permission result build a
            // fresh client.
            mGoogleApiClient = null;
        }
        try {
            // Unregistering a receiver that is not registered throws, so the call is guarded.
            if (gpsLocationReceiver != null)
                unregisterReceiver(gpsLocationReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
