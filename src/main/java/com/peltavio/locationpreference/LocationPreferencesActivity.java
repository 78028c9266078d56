/*
 * Screen where a member sets a proximity distance for a group and sends it to the server with the
 * group's coordinates and stop id. onCreate wires the views and reads the group id, name,
 * coordinates and stop id from the launching intent. onMapReady then centres a gesture-locked map
 * on the group location or the device location, and each time the camera stops, the target is
 * turned into an address for the label. The save control parses the distance and passes it to the
 * presenter, which validates it, shows progress and reports back through the
 * LocationPreferencesView methods. If location providers are off, enableLocation asks Play
 * services for a settings dialog whose result comes back through onActivityResult.
 */
package com.peltavio.locationpreference;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.peltavio.R;
import com.peltavio.activities.LocationPickerActivity;
import com.peltavio.activities.MainActivity;
import com.peltavio.handlers.AnalyticsHandler;
import com.peltavio.handlers.DialogHandler;
import com.peltavio.handlers.LocationService;
import com.peltavio.handlers.PermissionHandler;
import com.peltavio.handlers.PreferenceHandler;
import com.peltavio.trakkerz.ExitGroupInteractor;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class LocationPreferencesActivity extends AppCompatActivity
        implements LocationPreferencesView, OnMapReadyCallback, View.OnClickListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    private LocationPreferencesPresenter mPresenter;
    private GoogleApiClient googleApiClient;
    private GoogleMap mGoogleMap;
    private EditText edtProximityDistance;
    private LinearLayout llLocationPickup;
    private TextView tvLocation;
    /**
     * Group coordinates from the launching intent; a missing extra gives 0, and every check in
     * this class treats a 0 in either coordinate as "no group location".
     */
    private double grLat;
    private double grLng;
    /**
     * Last parsed distance, kept so locationPreferencesSaved can store it locally once the server
     * accepts it.
     */
    private int proximityDistance;
    /**
     * Latitude and longitude of the camera target or of the picker result; they drive the address
     * label but are not what saveLocationPreferences sends.
     */
    private double latitude;
    private double longitude;
    private Dialog pdProgress;
    private String groupId;
    private String routeName;
    private ExitGroupInteractor exitGroupInteractor;
    private String BusStopId;
    private TextView parentGroupName;

    @NonNull
    private AppCompatActivity getActivityContext() {
        return LocationPreferencesActivity.this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_preferences);
        mPresenter = new LocationPreferencesPresenterImpl(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));
        SupportMapFragment mapFragment = ((SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.location_preferences_map));
        View mapView = mapFragment.getView();
        // Looks up the views with ids 1 and 2 only when the map view exists and holds id 1, so a
        // layout without them skips the repositioning instead of failing on a null view.
        if (mapView != null && mapView.findViewById(Integer.parseInt("1")) != null) {
            View locationButton = ((View) mapView.findViewById(Integer.parseInt("1")).getParent())
                    .findViewById(Integer.parseInt("2"));
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) locationButton.getLayoutParams();
            // Clears the top alignment before adding bottom alignment, so the view sits at the
            // bottom right with a 30 px margin.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            layoutParams.setMargins(0, 0, 30, 30);
        }
        // The group coordinates are read from the intent later in this method, so onMapReady
        // relies on them being set by the time the map is ready.
        mapFragment.getMapAsync(this);
        initControls();
        initActions();
        // setData needs the views that initControls finds, so these three calls must stay in this
        // order.
        setData();
        groupId = getIntent().getStringExtra("GroupId");
        routeName = getIntent().getStringExtra("GroupName");
        grLat = getIntent().getDoubleExtra("GroupLat", 0.0);
        // A missing extra yields 0.0, which marks the group location as absent in onMapReady,
        // onRequestPermissionsResult and onActivityResult.
        grLng = getIntent().getDoubleExtra("GroupLnt", 0.0);
        BusStopId = getIntent().getStringExtra("BusStopId");
        parentGroupName.setText(routeName);
    }

    private ImageView exitGroup;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_save_location_preferences, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        boolean success;
        // Home finishes the screen; the two menu actions are consumed without further work, and
        // unknown ids go to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                success = true;
                break;
            case R.id.action_save_location_preferences_done:
                success = true;
                break;
            case R.id.action_exit_parent_group:
                success = true;
                break;
            default:
                success = super.onOptionsItemSelected(item);
                break;
        }
        return success;
    }

    @Override
    public void onMapReady(@NonNull GoogleMap googleMap) {
        mGoogleMap = googleMap;
        // With gestures off, the camera moves only through the animateCamera calls below, so the
        // address label follows the code-chosen target rather than user panning.
        mGoogleMap.getUiSettings().setAllGesturesEnabled(false);
        mGoogleMap.getUiSettings().setZoomControlsEnabled(false);
        mGoogleMap.getUiSettings().setCompassEnabled(true);
        mGoogleMap.getUiSettings().setRotateGesturesEnabled(false);
        mGoogleMap.getUiSettings().setScrollGesturesEnabled(false);
        mGoogleMap.getUiSettings().setTiltGesturesEnabled(false);
        mGoogleMap.getUiSettings().setMapToolbarEnabled(false);
        // Fires when each camera animation ends: copies the target into latitude/longitude and
        // reverse-geocodes it into tvLocation.
        mGoogleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                LatLng latLng = mGoogleMap.getCameraPosition().target;
                latitude = latLng.latitude;
                longitude = latLng.longitude;
                getAddressByLatLong();
            }
        });
        // Request code 0 is the one handled in onRequestPermissionsResult, which repeats this
        // focusing once the user grants access.
        if (PermissionHandler.getInstance()
                .checkLocationPermission(getActivityContext(), 0)) {
            googleMap.setMyLocationEnabled(false);
            // Both providers off means no fix can be had, so the user is asked to turn location on
            // first; otherwise a known group location wins over the device location.
            if (!LocationService.getInstance().isNetworkEnabled() && !LocationService.getInstance().isGPSEnabled()) {
                enableLocation();
            } else if (grLat != 0 && grLng != 0) {
                focusSelectedLocation();
            } else {
                focusCurrentLocation();
            }
        }
        // Overwrites latitude/longitude with the stored preference values whether or not
        // permission was granted; the camera idle listener replaces them again when an animation
        // ends.
        latitude = PreferenceHandler.getInstance().getLocationPreferencesLatitude();
        longitude = PreferenceHandler.getInstance().getLocationPreferencesLongitude();

        // Runs regardless of permission, so a screen opened with group coordinates is centred on
        // them even without location access.
        if (grLat != 0 && grLng != 0) {
            focusSelectedLocation();
        }
    }

    /**
     * Uses the last location held by LocationService; when it is null the map stays where it is
     * and no marker is added. The locals shadow the fields, so latitude/longitude are left
     * unchanged here.
     */
    private void focusCurrentLocation() {
        Location location = LocationService.getInstance().getLocation();
        if (location != null) {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(
                    new CameraPosition.Builder().target(new LatLng(latitude, longitude))
                            .zoom(17).bearing(30).tilt(25).build()));
            mGoogleMap.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude))
                    .snippet("").icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_marker_radius))
                    .draggable(true).anchor(0.5f, 20f));
        }
    }

    /**
     * Same zoom 17, bearing 30 and tilt 25 as focusCurrentLocation, but without a marker; the idle
     * listener then fills the address label for the group point.
     */
    private void focusSelectedLocation() {
        mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(
                new CameraPosition.Builder().target(new LatLng(grLat, grLng))
                        .zoom(17).bearing(30).tilt(25).build()));
    }

    /**
     * Runs on the calling thread, which from the idle listener is the UI thread. On IOException
     * the label keeps its old text.
     */
    private void getAddressByLatLong() {
        Geocoder geocoder = new Geocoder(getActivityContext(), Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            String address = "";
            try {
                // Joins up to three address lines; a missing line appends ", null", which the
                // replace then strips, e.g. "Main St", null, null becomes "Main St, null, null"
                // and then "Main St".
                address = addresses.get(0).getAddressLine(0);
                address += ", " + addresses.get(0).getAddressLine(1);
                address += ", " + addresses.get(0).getAddressLine(2);
                address = address.replace(", null", "");
            } catch (IndexOutOfBoundsException ioobe) {
                ioobe.printStackTrace();
            }
            tvLocation.setText(address);
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 0:
                // Only the first grant result is checked; the map must also exist and fine or
                // coarse location be granted before focusing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (mGoogleMap != null && (ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED)) {
                        mGoogleMap.setMyLocationEnabled(false);
                        if (!LocationService.getInstance().isNetworkEnabled()
                                && !LocationService.getInstance().isGPSEnabled()) {
                            enableLocation();
                        } else {
                            if (grLat != 0 && grLng != 0) {
                                focusSelectedLocation();
                            } else {
                                focusCurrentLocation();
                            }
                        }
                    }
                }
                break;
        }
    }

    private void initControls() {
        edtProximityDistance = (EditText) findViewById(R.id.edt_location_preferences_proximity_distance);
        llLocationPickup = (LinearLayout) findViewById(R.id.ll_location_preferences_location_pickup);
        tvLocation = (TextView) findViewById(R.id.tv_location_preferences_location);
        parentGroupName = (TextView) findViewById(R.id.parentGroupName);
        // The id is spelled saveLocxationPreference in the layout and in onClick; both must match.
        saveLocationBtn = (TextView) findViewById(R.id.saveLocxationPreference);
        exitGroup = (ImageView) findViewById(R.id.exit_group);
    }

    private void initActions() {
        llLocationPickup.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so this call has to come after it to leave
        // the location pickup row unclickable.
        llLocationPickup.setClickable(false);
        saveLocationBtn.setOnClickListener(this);
        exitGroup.setOnClickListener(this);
    }

    private void setData() {
        // A stored distance of 0 is treated as unset and leaves the field empty with its hint.
        int storedDistance = PreferenceHandler.getInstance().getLocationPreferencesProximityDistance();
        if (storedDistance != 0)
            edtProximityDistance.setText(String.valueOf(storedDistance));
    }

    private TextView saveLocationBtn;

    @Override
    public void onClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.exit_group:
                exitParentGroup();
                break;
            case R.id.saveLocxationPreference:
                saveLocationPreferences();
                break;
            case R.id.ll_location_preferences_location_pickup:
                Intent intent = new Intent(getActivityContext(), LocationPickerActivity.class);
                // Request code 1001 pairs with the branch in onActivityResult, which also expects
                // result code 1001 from the picker.
                startActivityForResult(intent, 1001);
                break;
        }
    }

    private void saveLocationPreferences() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        // PersonId is null if the key was never written; it is passed on as is.
        String PersonId = pref.getString("PP_PERSON_ID", null);
        try {
            // An empty or non-numeric field throws NumberFormatException, which resets the
            // distance to 0 and sends nothing, with no message shown; a typed 0 reaches the
            // presenter, which reports the missing distance.
            proximityDistance = Integer.parseInt(edtProximityDistance.getText().toString());
            // Sends the group coordinates grLat/grLng, not the camera or picker
            // latitude/longitude.
            mPresenter.saveLocationPreferences(PersonId, groupId, proximityDistance, grLat, grLng, BusStopId);
        } catch (NumberFormatException nfe) {
            proximityDistance = 0;
        }
    }

    private void exitParentGroup() {
    }

    @Override
    public void showProgress() {
        // The dialog is created once and reused on later saves.
        if (pdProgress == null) {
            pdProgress = DialogHandler.getInstance().createProgress(getActivityContext());
        }
        pdProgress.show();
    }

    @Override
    public void hideProgress() {
        // Guarded so that hiding before any showProgress, or twice, does nothing.
        if (pdProgress != null && pdProgress.isShowing()) {
            pdProgress.dismiss();
        }
    }

    @Override
    public void showError(String message) {
        DialogHandler.getInstance().show(getActivityContext(), getString(R.string.error_title), message);
    }

    @Override
    public void locationPreferencesSaved() {
        // Stores locally only after the server reported success, using the distance parsed in
        // saveLocationPreferences.
        PreferenceHandler.getInstance().saveLocationPreferences(proximityDistance, grLat, grLng);
        AlertDialog alertDialog = new AlertDialog.Builder(LocationPreferencesActivity.this)
                .setTitle(getString(R.string.success_title))
                .setMessage(getString(R.string.success_location_set))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Opens MainActivity on top without finishing this screen.
                        Intent intent = new Intent(LocationPreferencesActivity.this, MainActivity.class);
                        startActivity(intent);
                        AnalyticsHandler.getInstance().logEvent(LocationPreferencesActivity.this.getClass().getSimpleName(), "Location prefs saved");
                    }
                })
                .create();
        alertDialog.show();
    }

    public void enableLocation() {
        // The client is built once and reconnected on later calls if it dropped;
        // checkLocationSettings is issued right after the connect request.
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this).build();
            googleApiClient.connect();
        } else if (!googleApiClient.isConnected()) {
            googleApiClient.connect();
        }
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Asks for high accuracy every 30 s, and no faster than every 5 s.
        locationRequest.setInterval(30 * 1000);
        locationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);
        // setAlwaysShow makes the settings dialog appear even where it would otherwise be skipped.
        builder.setAlwaysShow(true);
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi
                .checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                Status status = result.getStatus();
                final LocationSettingsStates state = result.getLocationSettingsStates();
                // Only RESOLUTION_REQUIRED is handled; success and other status codes fall through
                // with no action.
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // Location settings are not satisfied. But could be
                        // fixed by showing the user a dialog.
                        try {
                            // Show the dialog by calling startResolutionForResult(),
                            // and check the result in onActivityResult().
                            status.startResolutionForResult(
                                    getActivityContext(), 1000);
                        } catch (IntentSender.SendIntentException e) {
                            // Ignore the error.
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @NonNull Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 is the settings-dialog code from enableLocation: once the user turns location on,
        // the map is focused as in onMapReady. 1001 is the location picker.
        if (requestCode == 1000) {
            if (resultCode == Activity.RESULT_OK) {
                if (grLat != 0 && grLng != 0) {
                    focusSelectedLocation();
                } else {
                    focusCurrentLocation();
                }
            }
        } else if (requestCode == 1001
                && resultCode == 1001) {
            // Updates only the label and latitude/longitude; the saved coordinates stay
            // grLat/grLng, so the camera is re-centred on the group point when it is set.
            String myLocation = data.getStringExtra("address");
            tvLocation.setText(myLocation);
            latitude = data.getDoubleExtra("latitude", 0);
            longitude = data.getDoubleExtra("longitude", 0);
            if (grLat != 0 && grLng != 0) {
                focusSelectedLocation();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the view from the presenter so a save request that finishes after this point
        // doesn't touch the destroyed screen.
        mPresenter.onDestroy();
        if (googleApiClient != null && googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
