/*
 * Shows a group's trip on a map and lets the user start, follow and end that trip or leave the
 * group. DriverPresenter handles the trip and group actions, and GetLocationsByTripIdPresenter
 * fetches a trip's position; both call back into this fragment. onCreate reads the group details
 * from the arguments and records them in default SharedPreferences, and setData then loads the
 * trip id saved under the group id to choose which controls show. With an open trip, the first
 * valid position places a marker and starts a one-second Timer that can start
 * MoveMarkerOnMapService. The lifecycle callbacks start and stop that service, and the static map
 * reference lets moveMarkerDynamically redraw the marker without an instance.
 */
package com.peltavio.trakkerz.map.driver;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.peltavio.R;
import com.peltavio.activities.BusTrackActivity;
import com.peltavio.handlers.AnalyticsHandler;
import com.peltavio.handlers.DialogHandler;
import com.peltavio.handlers.ObjectMoverHelper;
import com.peltavio.locationpreference.LocationPreferencesActivity;
import com.peltavio.trakkerz.map.fetchGroupSpecificCode.FetchGroupSpecificActivity;
import com.peltavio.trakkerz.map.locationbytripid.GetLocationsByTripIdModel;
import com.peltavio.trakkerz.map.locationbytripid.GetLocationsByTripIdPresenter;
import com.peltavio.trakkerz.map.locationbytripid.GetLocationsByTripIdPresenterImpl;
import com.peltavio.trakkerz.map.locationbytripid.LocationByTripIdView;
import com.peltavio.trakkerz.map.movemarkerservice.MoveMarkerOnMapService;
import com.peltavio.trakkerz.notifications.notificationWithHeader.ViewNotificationActivity;
import com.peltavio.util.TagSingleton;
import com.peltavio.vModel.OpenTrip;

import io.nlopez.smartlocation.OnLocationUpdatedListener;
import io.nlopez.smartlocation.SmartLocation;

import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the view for both presenters, so each reports its results here. It is also its own
 * radio-group and button listener, and a platform LocationListener whose updates only land in
 * mLocation.
 */
public class AdminTripFragment extends Fragment implements DriverMapView, OnMapReadyCallback, LocationListener, LocationByTripIdView,
        RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    private static final String TAG = AdminTripFragment.class.getSimpleName();
    /**
     * Non-null only between showProgress and hideProgress, so at most one progress dialog exists
     * at a time.
     */
    private Dialog pdProgress;
    private DriverPresenter mPresenter;
    private RadioGroup rgTripFrom;
    private Button btnStartTrip;
    private Button btnEndTrip;
    private Location mLocation;
    /**
     * Stays null until a radio button is chosen in onCheckedChanged; startTrip sends whatever
     * value is present.
     */
    private String sourceId;
    private String destinationId;
    /**
     * Comes from the is_open_trip argument, becomes true in tripStarted and false in tripEnded. It
     * decides the controls in setData and whether endTrip and the exit-group confirmation proceed.
     */
    private boolean isOpenTrip = false;
    private TimerTask mTimerTask;
    private Timer mTimer;
    /**
     * Cleared by startTimerToGetTripInfo, stopTimer and showLocationByTripIdError; set by the
     * first MyTimer tick that does work.
     */
    private boolean isLoading = false;

    /**
     * Written by every one-shot fix in focusCurrentLocation and used to centre the camera on it.
     */
    private double latitude;
    private double longitude;
    private MenuItem itmGroupKey;
    @Nullable
    private String groupId;
    @Nullable
    private String groupName;
    @Nullable
    private String institutionId;
    @Nullable
    private String routeId;
    @Nullable
    private String personType;
    /**
     * The trip id saved in default preferences under the group id as key; null when no trip is
     * stored for this group.
     */
    @Nullable
    String tripIdByTrakkerz;
    SharedPreferences sharedPreferences;
    @Nullable
    String PersonId;

    /**
     * Static so moveMarkerDynamically can reach the map without an instance. It is set in
     * onMapReady and nulled in onDestroyView, so it holds the most recently readied map.
     */
    private static GoogleMap mGoogleMap;
    private static Marker mMarker;
    private GetLocationsByTripIdPresenter getLocationsByTripIdPresenter;
    private GetLocationsByTripIdModel getLocationsByTripIdModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both presenters get this fragment as their view, so their results come back through the
        // overridden view methods below.
        mPresenter = new DriverPresenterImpl(this);
        getLocationsByTripIdPresenter = new GetLocationsByTripIdPresenterImpl(this);
        // The fragment must be created with an arguments bundle; every group field below is read
        // from it.
        Bundle bundle = getArguments();
        groupId = bundle.getString("GroupId");
        // Published through TagSingleton; showExitGroupError reads it back later.
        TagSingleton.getInstance().setString(groupId);
        isOpenTrip =  bundle.getBoolean("is_open_trip", false);

        // put trip starting values to preferences
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        SharedPreferences.Editor editor1 = sharedPreferences.edit();
        // T_GROUP_ID and T_GROUP_OPEN record the group and trip state this screen opened with.
        // apply() writes them in the background.
        editor1.putString("T_GROUP_ID", groupId);
        editor1.putBoolean("T_GROUP_OPEN", isOpenTrip);
        editor1.apply();

        groupName = bundle.getString("GroupName");
        institutionId = bundle.getString("InstitutionId");
        routeId = bundle.getString("RouteId");
        personType = bundle.getString("Person_Type");
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        PersonId = sharedPreferences.getString("PP_PERSON_ID", null);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_driver_map, container, false);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(groupName);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Add menu items to toolbar
        setHasOptionsMenu(true);

        // The map fragment lives inside fragment_driver_map, so it is found through the child
        // fragment manager. onMapReady is called later, asynchronously.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.driver_map);
        mapFragment.getMapAsync(this);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initControls must run first because initActions and setData use the views it looks up
        // through getView(), which is only available from this callback on.
        initControls();
        initActions();
        setData();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_group_action, menu);
        super.onCreateOptionsMenu(menu, inflater);

        itmGroupKey = menu.findItem(R.id.itmGroupKey);

        // Only a person type of "admin", in any letter case, sees the group key item.
        if (personType.equalsIgnoreCase("admin")) {
            itmGroupKey.setVisible(true);
        } else {
            itmGroupKey.setVisible(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().onBackPressed();
                return true;

            case R.id.action_set_location_preferences:
                Intent intent = new Intent(getActivity(), LocationPreferencesActivity.class);
                intent.putExtra("group_id", groupId);
                startActivity(intent);
                return true;

            case R.id.action_notification:
                Intent notification = new Intent(getActivity(), ViewNotificationActivity.class);
                notification.putExtra("GroupId", groupId);
                notification.putExtra("Person_Type", personType);
                startActivity(notification);
                return true;

            case R.id.itmGroupKey:
                Intent intent1 = new Intent(getActivity(), FetchGroupSpecificActivity.class);
                intent1.putExtra("group_id", groupId);
                intent1.putExtra("group_name", groupName);
                startActivity(intent1);
                return true;

            // Leaving is refused while a trip is open. Otherwise the group id and person type are
            // saved first, so showExitGroupError can retry the exit with them later.
            case R.id.action_exit_group:
                if (!isOpenTrip) {
                    sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    SharedPreferences.Editor editor1 = sharedPreferences.edit();
                    editor1.putString("EXITED_GROUP_ID", groupId);
                    editor1.putString("EXITED_GROUP_PERSON_TYPE", personType);
                    editor1.apply();

                    AlertDialog dialog = new AlertDialog.Builder(getActivity())
                            .setMessage(getString(R.string.confirm_exit_group))
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(@NonNull DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                    // Passes 0 as the last argument; the retry in
                                    // showExitGroupError passes 1 for the same person.
                                    mPresenter.exitGroup(PersonId, groupId,0);
                                }
                            })
                            .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                public void onClick(@NonNull DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                }
                            })
                            .create();
                    dialog.show();
                } else {
                    DialogHandler.getInstance().show(getActivity(), getString(R.string.error_title), getString(R.string.error_exit_group_blocked));
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    // When google map is ready
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stored before zoomMap because zoomMap may call focusCurrentLocation, which does nothing
        // while mGoogleMap is null.
        mGoogleMap = googleMap;
        zoomMap();

        mGoogleMap.getUiSettings().setAllGesturesEnabled(true);
        // add zoom image over the map
        mGoogleMap.getUiSettings().setZoomControlsEnabled(true);
        // add compass image over the map
        mGoogleMap.getUiSettings().setCompassEnabled(true);

        //Enables or disables rotation gestures for the map.
        mGoogleMap.getUiSettings().setRotateGesturesEnabled(true);

        //Enables or disables scroll gestures for the map.
        mGoogleMap.getUiSettings().setScrollGesturesEnabled(true);

        //Sets whether or not the user can tilt the map using multi-finger
        // vertical swipe gestures and the corresponding align tilt gestures.
        mGoogleMap.getUiSettings().setTiltGesturesEnabled(true);

        // Disables the Google Maps Android API maps toolbar.
        mGoogleMap.getUiSettings().setMapToolbarEnabled(false);

        // Either location permission turns on the my-location layer. The bottom padding moves the
        // map's own controls 200 pixels up from the bottom edge.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            mGoogleMap.setMyLocationEnabled(true);
            mGoogleMap.setPadding(0, 0, 0, 200);
            mGoogleMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
                @Override
                public boolean onMyLocationButtonClick() {
                    focusCurrentLocation();
                    // Returning false lets the map also run its default my-location behaviour
                    // after the one-shot fix has been requested.
                    return false;
                }
            });
        }

    }

    /**
     * Asks SmartLocation for a single fix and animates the camera there at zoom 12, bearing 0 and
     * tilt 10. It does nothing if no map is ready yet.
     */
    public void focusCurrentLocation() {
        if (mGoogleMap != null) {
            SmartLocation.with(getActivity()).location()
                    .oneFix()
                    .start(new OnLocationUpdatedListener() {
                        @Override
                        public void onLocationUpdated(Location location) {
                            latitude = location.getLatitude();
                            longitude = location.getLongitude();
                            float speed = location.getSpeed();
                            // The fix can come after onDestroyView has cleared the map.
                            if (mGoogleMap == null) return;
                            mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(
                                    new CameraPosition.Builder().target(new LatLng(latitude, longitude))
                                            .zoom(12).bearing(0).tilt(10).build()));
                        }
                    });
        }
    }

    /**
     * This request code links the requestPermissions calls in zoomMap and in the rationale dialog
     * to onRequestPermissionsResult.
     */
    private final static int ALL_PERMISSIONS_RESULT = 101;
    /**
     * Assigned in zoomMap before any request with ALL_PERMISSIONS_RESULT is made, so the result
     * handler can iterate it.
     */
    private ArrayList<String> permissionsToRequest;
    private ArrayList<String> permissionsRejected = new ArrayList<>();
    private ArrayList<String> permissions = new ArrayList<>();

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case ALL_PERMISSIONS_RESULT:
                // Re-checks each requested permission instead of reading grantResults, so the
                // rejected list reflects the current grant state.
                permissionsRejected.clear();
                for (String perms : permissionsToRequest) {
                    if (!hasPermission(perms)) {
                        permissionsRejected.add(perms);
                    }
                }

                // If something is still denied and the system wants a rationale for the first one,
                // the request is repeated after OK. If no rationale is due, nothing else happens.
                // Only a fully granted set centres the camera.
                if (permissionsRejected.size() > 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (shouldShowRequestPermissionRationale(permissionsRejected.get(0))) {
                            showMessageOKCancel("These permissions are mandatory for the application. Please allow the access.",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                requestPermissions(permissionsRejected.toArray(
                                                        new String[permissionsRejected.size()]), ALL_PERMISSIONS_RESULT);
                                            }
                                        }
                                    });
                            return;
                        }
                    }

                } else {
                    focusCurrentLocation();
                }
        }
    }

    private void initControls() {
        // getView() is non-null here because this is only called from onViewCreated.
        rgTripFrom = (RadioGroup) getView().findViewById(R.id.rg_driver_map_trip_type);
        btnStartTrip = (Button) getView().findViewById(R.id.btn_driver_map_start_trip);
        btnEndTrip = (Button) getView().findViewById(R.id.btn_driver_map_end_trip);
    }

    private void initActions() {
        rgTripFrom.setOnCheckedChangeListener(this);
        btnStartTrip.setOnClickListener(this);
        btnEndTrip.setOnClickListener(this);
    }

    /**
     * With an open trip, only End Trip is shown, and a saved trip id also fetches the last
     * position and starts the marker service. Without an open trip, the trip-type choice and Start
     * Trip are shown.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void setData() {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        tripIdByTrakkerz = sharedPreferences.getString(groupId, null);
        if (isOpenTrip) {
            rgTripFrom.setVisibility(View.GONE);
            btnStartTrip.setVisibility(View.GONE);
            btnEndTrip.setVisibility(View.VISIBLE);

            if (tripIdByTrakkerz != null) {
                getLocationsByTripIdPresenter.GetLocationByTripId(tripIdByTrakkerz);
                getActivity().startService(new Intent(getActivity(), MoveMarkerOnMapService.class));
            }
        } else {
            rgTripFrom.setVisibility(View.VISIBLE);
            btnStartTrip.setVisibility(View.VISIBLE);
            btnEndTrip.setVisibility(View.GONE);
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void onResume() {
        super.onResume();

        // In both branches the service starts whenever a trip id is saved; only an open trip also
        // refetches the position, which can create the first marker.
        if (isOpenTrip && tripIdByTrakkerz != null) {
            getLocationsByTripIdPresenter.GetLocationByTripId(tripIdByTrakkerz);
            getActivity().startService(new Intent(getActivity(), MoveMarkerOnMapService.class));
        } else {
            if (tripIdByTrakkerz != null) {
                getActivity().startService(new Intent(getActivity(), MoveMarkerOnMapService.class));
            }
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void onPause() {
        super.onPause();

        // Pairs with the start in onResume; onStart, onResume or a timer tick can start the
        // service again.
        getActivity().stopService(new Intent(getActivity(), MoveMarkerOnMapService.class));
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void onStart() {
        super.onStart();

        // Same logic as onResume, so a fragment returning to the foreground runs it twice, once
        // from each callback.
        if (isOpenTrip && tripIdByTrakkerz != null) {
            getLocationsByTripIdPresenter.GetLocationByTripId(tripIdByTrakkerz);
            getActivity().startService(new Intent(getActivity(), MoveMarkerOnMapService.class));
        } else {
            if (tripIdByTrakkerz != null) {
                getActivity().startService(new Intent(getActivity(), MoveMarkerOnMapService.class));
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Pickup sends source "0" and destination "1", and Drop swaps them. Any other id leaves
        // both values unchanged.
        switch (checkedId) {
            case R.id.rb_driver_map_pickup:
                sourceId = "0";
                destinationId = "1";
                break;
            case R.id.rb_driver_map_drop:
                sourceId = "1";
                destinationId = "0";
                break;
        }
    }

    @Override
    public void onClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.btn_driver_map_start_trip:
                startTrip();
                break;

            case R.id.btn_driver_map_end_trip:
                endTrip();
                break;
        }
    }

    private void startTrip() {
        // The source and destination are null if no radio button was chosen. The last argument is
        // a fixed string.
        mPresenter.startTrip(sourceId, destinationId, PersonId, groupId, institutionId, routeId, "exampleapp");
    }

    private void endTrip() {
        // Does nothing unless a trip is open and its id was found in preferences.
        if (isOpenTrip && tripIdByTrakkerz != null) {
            mPresenter.endTrip(tripIdByTrakkerz, PersonId);
        }
    }

    @Override
    public void showProgress() {
        // A second call while a dialog exists does nothing, so two overlapping requests share one
        // dialog.
        if (pdProgress == null) {
            pdProgress = DialogHandler.getInstance().createProgress(getActivity());
            pdProgress.show();
        }
    }

    @Override
    public void hideProgress() {
        if (pdProgress != null && pdProgress.isShowing()) {
            pdProgress.dismiss();
        }
        // Nulled even when the dialog was not showing, so the next showProgress always builds a
        // new one.
        pdProgress = null;
    }

    @Override
    public void showLocationByTripIdError(String message) {
        // Clearing the flag lets the next timer tick do its work again after a failed fetch.
        isLoading = false;
    }


    @Override
    public void GetLocationByTripIdReturned(@NonNull GetLocationsByTripIdModel getLocationByTripIdModel) {
        getLocationsByTripIdModel = getLocationByTripIdModel;
        // parseDouble throws if the server sends text that is not a number.
        final double lat = Double.parseDouble(getLocationByTripIdModel.getLatitude());
        final double lng = Double.parseDouble(getLocationByTripIdModel.getLongitude());

        // A position of exactly (0, 0) or (1000, 1000) is skipped and places no marker. For
        // example, 12.97, 77.59 passes.
        if (!((lat == 0.000000 && lng == 0.000000) || (lat == 1000.000000 && lng == 1000.000000))) {
            // Google Map API
            if (!isMarkerCreated && mGoogleMap != null) {
                mGoogleMap.addMarker(new MarkerOptions()
                        .position(new LatLng(lat, lng))
                        .title(getLocationsByTripIdModel.getTripUser())
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon)));

                isMarkerCreated = true;
                startTimerToGetTripInfo();
            }
        }
    }


    private boolean isMarkerCreated = false;

    /**
     * clear() removes every marker from the map before one marker is drawn at the new position. A
     * skipped position, such as (0, 0), leaves the map empty. The 0.5, 1.0 anchor puts the bottom
     * centre of the icon on the point.
     */
    public static void moveMarkerDynamically(@NonNull GetLocationsByTripIdModel getLocationByTripIdModel) {
        if (mGoogleMap != null) {
            mGoogleMap.clear();
            // Store latitude and longitude
            // values as double datatype
            final double lat = Double.parseDouble(getLocationByTripIdModel.getLatitude());
            final double lng = Double.parseDouble(getLocationByTripIdModel.getLongitude());

            if (!((lat == 0.000000 && lng == 0.000000) || (lat == 1000.000000 && lng == 1000.000000))) {
                // Google Map API
                mGoogleMap.addMarker(new MarkerOptions()
                        .position(new LatLng(lat, lng))
                        .title(getLocationByTripIdModel.getTripUser())
                        .anchor(0.5f, 1.0f)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon)));
            }
        }
    }


    private void startTimerToGetTripInfo() {

        // Cancelling any earlier task and timer keeps a single timer running. The new one fires
        // immediately and then every 1000 ms.
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }

        if (mTimer != null) {
            mTimer.cancel();
        }

        isLoading = false;
        mTimerTask = new MyTimer();
        mTimer = new Timer();
        mTimer.scheduleAtFixedRate(mTimerTask, new Date(), 1000);
    }

    private void stopTimer() {
        if (mTimerTask != null) {
            // mTimerTask is kept after cancel, and cancelling it again in startTimerToGetTripInfo
            // has no further effect.
            mTimerTask.cancel();
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        isLoading = false;
    }

    /**
     * Once a tick sets isLoading, later ticks do nothing until startTimerToGetTripInfo, stopTimer
     * or showLocationByTripIdError clears it. The catch matters because an exception escaping a
     * TimerTask kills its Timer thread for good.
     */
    public class MyTimer extends TimerTask {
        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        public void run() {
            try {
                if (!isLoading) {
                    // Runs on the Timer's background thread, not the main thread. Setting the flag
                    // first makes later ticks skip until something clears it.
                    isLoading = true;

                    if (tripIdByTrakkerz != null) {
                        getActivity().startService(new Intent(getActivity(), MoveMarkerOnMapService.class));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stopping the timer and nulling the static map here makes the pending fix callback and
        // moveMarkerDynamically skip a map whose view is gone.
        stopTimer();
        mGoogleMap = null;
    }

    @Override
    public void onLocationChanged(@NonNull Location location) {
        // Logs each update at error level and keeps the latest fix in mLocation.
        Log.e(TAG,
                "Location Changed : " + location.getLatitude() + ", "
                        + location.getLongitude());

        mLocation = location;
    }

    /**
     * This and the next two callbacks are required by LocationListener and deliberately do
     * nothing.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }


    @Override
    public void showStartTripError(String message) {
        // Start and end errors both show the presenter's message under the common error title.
        DialogHandler.getInstance().show(getActivity(), getString(R.string.error_title), message);
    }

    @Override
    public void showEndTripError(String message) {
        DialogHandler.getInstance().show(getActivity(), getString(R.string.error_title), message);
    }

    @Override
    public void showExitGroupError(String message) {
        // Reads back what the exit-group menu saved. The retry is offered only when the saved
        // person type is exactly "Admin", a case-sensitive check unlike the one in
        // onCreateOptionsMenu.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String exitedGroupId = sharedPreferences.getString("EXITED_GROUP_ID", null);
        String exitedGroupPersonType = sharedPreferences.getString("EXITED_GROUP_PERSON_TYPE", null);

        String groupIdForPreferences = TagSingleton.getInstance().getString();

        if (exitedGroupPersonType.equals("Admin")) {
            AlertDialog dialog = new AlertDialog.Builder(getActivity())
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(@NonNull DialogInterface dialog, int whichButton)
                        {
                            dialog.dismiss();
                            // Retries with the group id saved in preferences rather than the
                            // current groupId, and passes 1 as the last argument.
                            mPresenter.exitGroup(PersonId, exitedGroupId, 1);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(@NonNull DialogInterface dialog, int whichButton)
                        {
                            dialog.dismiss();
                        }
                    })
                    .create();
            dialog.show();
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void tripStarted() {
        rgTripFrom.setVisibility(View.GONE);
        btnStartTrip.setVisibility(View.GONE);
        btnEndTrip.setVisibility(View.VISIBLE);
        isOpenTrip = true;

        // The new trip id comes from the START_TRIP_RESPONSE object held by ObjectMoverHelper, not
        // from preferences.
        OpenTrip obj = (OpenTrip) ObjectMoverHelper.getObjectForKey("START_TRIP_RESPONSE");
        String individualTripId = obj.getTripId();

        if (isOpenTrip) {
            // The position request and service start are issued just before this screen is
            // replaced by BusTrackActivity.
            getLocationsByTripIdPresenter.GetLocationByTripId(individualTripId);

            // start service
            getActivity().startService(new Intent(getActivity(), MoveMarkerOnMapService.class));
        }

        Toast.makeText(getActivity(), "Trip started..", Toast.LENGTH_SHORT).show();
        AnalyticsHandler.getInstance().logEvent(getClass().getSimpleName(), "Trip started");

        Intent intent = new Intent(getActivity(), BusTrackActivity.class);
        startActivity(intent);
        // Finishing the host after starting BusTrackActivity keeps this screen off the back stack.
        getActivity().finish();
    }

    @Override
    public void tripEnded() {
        rgTripFrom.setVisibility(View.VISIBLE);
        btnStartTrip.setVisibility(View.VISIBLE);
        btnEndTrip.setVisibility(View.GONE);
        isOpenTrip = false;

        // delete trip value from preferences
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Removing the group-id key means the next screen opened for this group finds no saved
        // trip id and shows Start Trip.
        editor.remove(groupId);
        editor.apply();

        Toast.makeText(getActivity(), "Trip ended..", Toast.LENGTH_SHORT).show();
        AnalyticsHandler.getInstance().logEvent(getClass().getSimpleName(), "Trip ended");

        Intent intent = new Intent(getActivity(), BusTrackActivity.class);
        startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void groupExited() {
        Toast.makeText(getActivity(), "Group exited..", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(getActivity(), BusTrackActivity.class);
        // To clean up all activities
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        getActivity().finish();
        // Logged after finish(); the activity is still usable until it is destroyed.
        AnalyticsHandler.getInstance().logEvent(getClass().getSimpleName(), "Group exited");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses any progress dialog left open and lets the presenter run its own teardown.
        hideProgress();
        mPresenter.onDestroy();
    }

    /**
     * Runs from onMapReady. On API 23 and later it requests any location permission that is not
     * yet granted and leaves the rest to onRequestPermissionsResult. With nothing missing, or on
     * older versions, it centres the camera straight away.
     */
    public void zoomMap() {
        permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);

        permissionsToRequest = findUnAskedPermissions(permissions);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (permissionsToRequest.size() > 0)
                requestPermissions(permissionsToRequest.toArray(
                        new String[permissionsToRequest.size()]), ALL_PERMISSIONS_RESULT);
            else
                focusCurrentLocation();
        } else {
            focusCurrentLocation();
        }
    }

    /**
     * Keeps the wanted permissions that hasPermission reports as not granted, in their original
     * order; an empty result means all are held.
     */
    private ArrayList<String> findUnAskedPermissions(ArrayList<String> wanted) {
        ArrayList<String> result = new ArrayList<>();

        for (String perm : wanted) {
            if (!hasPermission(perm)) {
                result.add(perm);
            }
        }

        return result;
    }

    private boolean hasPermission(String permission) {
        // Both conditions mean API 23 or later. Older versions grant permissions at install time,
        // so this method reports them as held.
        if (checkSDKVersion() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getActivity().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }

    private boolean checkSDKVersion() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    /**
     * The Cancel button has no listener, so it only closes the dialog and nothing is requested
     * again.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    @Override
    public void onDetach() {
        // Stops the service before super.onDetach, while getActivity() still returns the host.
        getActivity().stopService(new Intent(getActivity(), MoveMarkerOnMapService.class));
        super.onDetach();
    }


}
