/*
 * Shows a group's trip on a Google map for a parent user and keeps its marker moving. The fragment
 * asks its ParentPresenter for the trip by group id. The reply arrives in
 * locationByGroupIdReturned, which stores the trip id, draws the first marker and starts a Timer
 * whose MyTimer task polls by trip id, sending a new poll only after the previous one has answered
 * through the isLoading flag. Poll replies redraw through updateLocationOnMap, which frames the
 * trip together with the user's own location. The map is held in a static field so that the static
 * moveMarkerDynamically can redraw it, and onDestroyView stops the timer and clears that field.
 * Location permissions are requested once the map is ready; when they are granted, the my-location
 * layer is enabled and the camera centres on a one-off fix.
 */
package com.peltavio.trakkerz.map.parent;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.peltavio.R;
import com.peltavio.handlers.AnalyticsHandler;
import com.peltavio.handlers.DialogHandler;
import com.peltavio.handlers.FragmentHandler;
import com.peltavio.handlers.LocationService;
import com.peltavio.handlers.PreferenceHandler;
import com.peltavio.locationpreference.LocationPreferencesActivity;
import com.peltavio.trakkerz.GroupListFragment;
import com.peltavio.trakkerz.map.movemarkerservice.ParentMoveMarkerOnMapService;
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
 * Serves as the ParentMapView given to the presenter, as the map's ready callback and as the click
 * handler for the report button.
 */
public class ParentMapFragment extends Fragment implements ParentMapView, OnMapReadyCallback, View.OnClickListener {

    /**
     * Group whose trip is shown; read from the arguments in onCreate and sent with every
     * by-group-id request and with the notification and preference intents.
     */
    @Nullable
    private String groupId;
    @Nullable
    private String personType;
    @Nullable
    private String groupName;
    /**
     * Trip id taken from the latest by-group-id reply; MyTimer polls with it, so it stays null
     * until that first reply arrives.
     */
    @Nullable
    private String tripId;
    private ParentPresenter mPresenter;
    /**
     * Static so that moveMarkerDynamically can draw without a fragment instance. It is set in
     * onMapReady and nulled in onDestroyView, so every user checks it for null.
     */
    private static GoogleMap mGoogleMap;
    private Button btnReport;
    /**
     * Last one-off fix from focusCurrentLocation, written just before the camera moves to it.
     */
    private double latitude;
    private TimerTask mTimerTask;
    private Timer mTimer;
    private double longitude;
    /**
     * True while a by-trip-id poll is pending. MyTimer sets it, and both the poll reply and the
     * poll error handler clear it.
     */
    private boolean isLoading = false;
    private Dialog pdProgress;
    /**
     * From the is_open_trip argument. When true, the marker-moving service runs while the fragment
     * is resumed and the trip-not-started dialog is not shown.
     */
    private boolean isOpenTrip = false;
    /**
     * Assigned only in zoomMap, so it is null until onMapReady has run.
     */
    private ArrayList<String> permissionsToRequest;
    /**
     * Rebuilt on every permission result by checking each requested permission again.
     */
    private ArrayList<String> permissionsRejected = new ArrayList<>();
    /**
     * Filled by zoomMap with the fine and coarse location permissions.
     */
    private ArrayList<String> permissions = new ArrayList<>();
    /**
     * Request code that ties onRequestPermissionsResult to both the request in zoomMap and the
     * re-request from the rationale dialog.
     */
    private final static int ALL_PERMISSIONS_RESULT = 101;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter gets this fragment as its view.
        mPresenter = new ParentPresenterImpl(this);
        // Arguments must be set; a missing bundle makes the reads below throw
        // NullPointerException.
        Bundle bundle = getArguments();
        groupId = bundle.getString("group_id");
        groupName = bundle.getString("group_name");
        personType = bundle.getString("Person_Type");
        // Defaults to false when the caller omits the flag.
        isOpenTrip = bundle.getBoolean("is_open_trip", false);
        // Publishes the group id through the shared TagSingleton for code outside this fragment.
        TagSingleton.getInstance().setString(groupId);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // After inflating, the action bar shows the group name with an up arrow; the host must be
        // an AppCompatActivity with a support action bar, or the cast or the call fails.
        View view = inflater.inflate(R.layout.fragment_parent_map, container, false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(groupName);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setHasOptionsMenu(true);
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.parent_map);
        // The map loads asynchronously and onMapReady runs later, so mGoogleMap is null until
        // then. A trip reply that arrives before then only stores the trip id and draws nothing.
        mapFragment.getMapAsync(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initControls reads getView(), which returns the inflated view only after onCreateView
        // has returned, so these steps run here; setData then sends the first trip request.
        initControls();
        initActions();
        setData();
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_group_action, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        // Of the three items handled in onOptionsItemSelected, only the notification item is
        // visible on this screen.
        menu.findItem(R.id.action_set_location_preferences).setVisible(false);
        menu.findItem(R.id.action_notification).setVisible(true);
        menu.findItem(R.id.action_exit_group).setVisible(false);
        super.onPrepareOptionsMenu(menu);
    }

@Override
public boolean onOptionsItemSelected(@NonNull MenuItem item) {
    boolean result;
    switch (item.getItemId()) {
        default:
            result = super.onOptionsItemSelected(item);
            break;
        // The up arrow behaves like the back button.
        case android.R.id.home:
            getActivity().onBackPressed();
            result = true;
            break;
        case R.id.action_set_location_preferences:
            Intent intent = new Intent(getActivity(), LocationPreferencesActivity.class);
            intent.putExtra("group_id", groupId);
            startActivity(intent);
            result = true;
            break;
        case R.id.action_notification:
            Intent notification = new Intent(getActivity(), ViewNotificationActivity.class);
            // The notification screen gets the group under the key GroupId, not the group_id key
            // used for the preference screen.
            notification.putExtra("GroupId", groupId);
            notification.putExtra("Person_Type", personType);
            startActivity(notification);
            result = true;
            break;
        case R.id.action_exit_group:
            // Exit asks for confirmation first; OK hands the stored user id and this group to the
            // presenter, and Cancel only closes the dialog.
            AlertDialog dialog = new AlertDialog.Builder(getActivity())
                    .setMessage(getString(R.string.confirm_exit_group))
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(@NonNull DialogInterface dialog, int which) {
                            dialog.dismiss();
                            String userId = PreferenceHandler.getInstance().getUserId();
                            mPresenter.exitGroup(userId, groupId);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(@NonNull DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create();
            dialog.show();
            result = true;
            break;
    }
    return result;
}
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map is stored before zoomMap runs, since zoomMap can reach focusCurrentLocation,
        // which does nothing while mGoogleMap is null.
        mGoogleMap = googleMap;
        /* Check permission */
        zoomMap();

        // All gestures are enabled first and rotation is switched off afterwards; in the reverse
        // order, setAllGesturesEnabled would turn rotation back on.
        mGoogleMap.getUiSettings().setAllGesturesEnabled(true);
        mGoogleMap.getUiSettings().setZoomControlsEnabled(false);
        mGoogleMap.getUiSettings().setCompassEnabled(true);
        mGoogleMap.getUiSettings().setRotateGesturesEnabled(false);
        mGoogleMap.getUiSettings().setScrollGesturesEnabled(true);
        mGoogleMap.getUiSettings().setTiltGesturesEnabled(true);
        mGoogleMap.getUiSettings().setMapToolbarEnabled(false);
        // zoomMap has just filled permissionsToRequest. An empty list means both location
        // permissions are held, so the my-location layer can be enabled without a
        // SecurityException; otherwise it is enabled later in onRequestPermissionsResult.
        if (permissionsToRequest.isEmpty()) {
            mGoogleMap.setMyLocationEnabled(true);
        }

        mGoogleMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
            @Override
            public boolean onMyLocationButtonClick() {
                focusCurrentLocation();
                // Returning false lets the map also run its default centring besides the one-off
                // fix requested above.
                return false;
            }
        });
    }

    /**
     * Requests a single location fix and, when it arrives, animates the camera to it at zoom 17,
     * bearing 0 and tilt 10. Nothing is requested while the map is not ready.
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

                                location.getSpeed();

                                // The fix can come after onDestroyView has cleared the map.
                                if (mGoogleMap == null) return;
                                mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                                        .target(new LatLng(latitude, longitude)) // Sets the new camera position
                                        .zoom(17)
                                        .bearing(0)
                                        .tilt(10)
                                        .build()));
                            }
                        });
            }
        }

    /**
     * Redraws the map with one trip marker at the given point and fits the camera to it, and also
     * to the user if LocationService has a location. The map is cleared first, so only the latest
     * marker remains. Example: a trip at (10, 20) and a user at (10.01, 20.02) give bounds
     * spanning both points; with no user location, the bounds hold the trip point alone.
     */
    private void updateLocationOnMap(double dLatitude, double dLongitude) {
        if (mGoogleMap != null) {
            mGoogleMap.clear();
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            Location location = LocationService.getInstance().getLocation();
            if (location != null) {
                double mLatitude = location.getLatitude();
                double mLongitude = location.getLongitude();
                builder.include(new LatLng(mLatitude, mLongitude)); // user's location
            }
            Marker marker = mGoogleMap.addMarker(new MarkerOptions()
                    .position(new LatLng(dLatitude, dLongitude))
                    .snippet("")
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon))
                    .draggable(true)
                    .anchor(0.5f, 1.0f));
            builder.include(marker.getPosition());
            LatLngBounds bounds = builder.build();
            // The 100 is the padding in pixels kept between the bounds and the map's edges.
            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only ALL_PERMISSIONS_RESULT is handled. The grant array is ignored, and each requested
        // permission is checked again through hasPermission.
        switch (requestCode) {
            case ALL_PERMISSIONS_RESULT:
                permissionsRejected.clear();
                for (String perms : permissionsToRequest) {
                    if (!hasPermission(perms)) {
                        permissionsRejected.add(perms);
                    }
                }

                // If any permission is still refused, the rationale dialog appears only when the
                // system says one should be shown for the first refused permission; otherwise
                // nothing more happens and the map stays without the my-location layer.
                if (permissionsRejected.size() > 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (shouldShowRequestPermissionRationale(permissionsRejected.get(0))) {
                            showMessageOKCancel("These permissions are mandatory for the application. Please allow the access.",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                // Asks again for just the refused permissions with
                                                // the same request code, so the answer comes back to
                                                // this method.
                                                requestPermissions(permissionsRejected.toArray(new String[permissionsRejected.size()]), ALL_PERMISSIONS_RESULT);
                                            }
                                        }
                                    });
                        }

                    }
                } else {
                    // Both permissions are now held: the my-location layer is enabled if the map
                    // still exists, and the camera centres on a one-off fix.
                    if (mGoogleMap != null) {
                        mGoogleMap.setMyLocationEnabled(true);
                    }
                    focusCurrentLocation();
                }
        }
    }


    /**
     * Finds the report button and hides it; its click listener is still attached, so making it
     * visible is enough to allow reporting.
     */
    private void initControls() {
        btnReport = (Button) getView().findViewById(R.id.btn_parent_map_report);
        btnReport.setVisibility(View.GONE);
    }

    private void initActions() {
        btnReport.setOnClickListener(this);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void setData() {
        mPresenter.getLocationForTripByGroupId(groupId);
        if (isOpenTrip) {
            getActivity().startService(new Intent(getActivity(), ParentMoveMarkerOnMapService.class));
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onStart() {
        super.onStart();
        // Each return to the started state asks for the trip again, so the marker and the polling
        // timer are rebuilt from a fresh reply.
        mPresenter.getLocationForTripByGroupId(groupId);
        if (isOpenTrip) {
            getActivity().startService(new Intent(getActivity(), ParentMoveMarkerOnMapService.class));
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onResume() {
        super.onResume();
        // Fetching here as well refreshes the marker each time the fragment comes back to the
        // foreground.
        mPresenter.getLocationForTripByGroupId(groupId);
        if (isOpenTrip) {
            getActivity().startService(new Intent(getActivity(), ParentMoveMarkerOnMapService.class));
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onPause() {
        super.onPause();
        if (isOpenTrip) {
            // Pausing stops the service; onResume starts it again.
            getActivity().stopService(new Intent(getActivity(), ParentMoveMarkerOnMapService.class));
        }
    }

    @Override
    public void onClick(@NonNull View v) {
        // Only the report button is routed to this handler.
        switch (v.getId()) {
            case R.id.btn_parent_map_report:
                report();
                break;
        }
    }

    private void report() {
        // The report is sent for the user id stored in PreferenceHandler.
        String userId = PreferenceHandler.getInstance().getUserId();
        String routeId = "";
        mPresenter.report(userId, routeId);
    }

    @Override
    public void showProgress() {
        // The dialog is created on first use and then reused, so repeated calls show the same
        // dialog.
        if (pdProgress == null) {
            pdProgress = DialogHandler.getInstance().createProgress(getActivity());
        }
        pdProgress.show();
    }

    @Override
    public void hideProgress() {
        // Does nothing when no dialog exists or it is not showing, so onDestroy can call it
        // unconditionally.
        if ((pdProgress != null) && pdProgress.isShowing()) {
            pdProgress.dismiss();
        }
    }

    @Override
    public void tripNotStarted(String message) {
        // show dialog
        // go back to previous screen
        if (!isOpenTrip) {

            AlertDialog dialog = new AlertDialog.Builder(getActivity())
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(@NonNull DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // getActivity() returns null once the fragment is detached; the
                            // exception that follows is caught and only printed.
                            try {
                                getActivity().onBackPressed();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .create();
            dialog.show();
        }
    }

    @Override
    public void showLocationByGroupIdError(String message) {
    }

    @Override
    public void showLocationByTripIdError(String message) {
        // Clearing the flag lets the next MyTimer tick send the poll again.
        isLoading = false;
    }

    @Override
    public void showReportError(String message) {
        DialogHandler.getInstance().show(getActivity(), getString(R.string.error_title), message);
    }

    @Override
    public void showExitGroupError(String message) {
        DialogHandler.getInstance().show(getActivity(), getString(R.string.error_title), message);
    }

    @Override
    public void locationByGroupIdReturned(@NonNull OpenTrip openTrip) {
        // The trip id is kept even when the map is not ready, and MyTimer polls with it.
        tripId = openTrip.getTripId();
        if (mGoogleMap != null) {
            mGoogleMap.clear();
            // Coordinates arrive as strings, and Double.parseDouble throws on null or non-numeric
            // text.
            double lat = Double.parseDouble(openTrip.getLatitude());
            double lng = Double.parseDouble(openTrip.getLongitude());
            // The marker and polling start only when the pair is neither both 0 nor both 1000. For
            // example, (0, 5) and (1000, 0) are drawn, while (0, 0) and (1000, 1000) are not.
            if (lat != 0 || lng != 0) {
                if (lat != 1000 || lng != 1000) {
                    // Anchor (0.5, 0.5) centres the flat icon on the point; updateLocationOnMap
                    // and moveMarkerDynamically use a bottom-centre anchor instead.
                    mGoogleMap.addMarker(new MarkerOptions()
                            .position(new LatLng(lat, lng))
                            .title(openTrip.getTripId())
                            .flat(true)
                            .anchor(0.5f, 0.5f)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon)));
                    // Polling begins only after a first marker is drawn, and each call replaces
                    // any earlier timer.
                    startTimerToGetTripInfo();
                    AnalyticsHandler.getInstance().logEvent(getClass().getSimpleName(), "Trip id : " + tripId + " running");
                }
            }
        }
    }

    @Override
    public void locationByTripIdReturned(@NonNull OpenTrip openTrip) {
        // The same coordinate checks as the group-id path are applied before drawing.
        double latitude = Double.parseDouble(openTrip.getLatitude());
        double longitude = Double.parseDouble(openTrip.getLongitude());
        // keep updating marker
        if ((latitude != 0 || longitude != 0) && (latitude != 1000 || longitude != 1000)) {
            updateLocationOnMap(latitude, longitude);
        }
        // Cleared after drawing, so the next tick may poll again.
        isLoading = false;
        AnalyticsHandler.getInstance().logEvent(getClass().getSimpleName(), "Trip id : " + tripId + " running");
    }

    @Override
    public void reported() {
        Toast.makeText(getActivity(), "Reported..", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void groupExited() {
        Toast.makeText(getActivity(), "Group exited..", Toast.LENGTH_SHORT).show();
        // Replaces this screen with the group list in the my-groups container.
        FragmentHandler.getInstance().loadFragment(getActivity().getSupportFragmentManager(),
                FragmentHandler.LOAD_IN_A_ROOT, R.id.fl_my_groups_fragment_container, GroupListFragment.class);
        AnalyticsHandler.getInstance().logEvent(getClass().getSimpleName(), "Group exited");
    }

    /**
     * Cancels any earlier task and timer so that one polling thread runs, then schedules MyTimer
     * to fire at once and again every get_location_for_trip_interval_ms milliseconds.
     */
    private void startTimerToGetTripInfo() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
        // Reset so that the first tick sends a request even if an earlier poll never answered.
        isLoading = false;
        mTimerTask = new MyTimer();
        mTimer = new Timer();
        // With a fixed rate, a delayed tick can be followed by quick catch-up runs; the isLoading
        // guard makes those do nothing while a poll is pending.
        mTimer.scheduleAtFixedRate(mTimerTask, new Date(), getResources().getInteger(R.integer.get_location_for_trip_interval_ms));
    }

    /**
     * Ends polling when the view goes away and resets isLoading, so a later start begins with no
     * poll pending.
     */
    private void stopTimer() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        isLoading = false;
    }

    /**
     * Redraws without needing a fragment instance: clears the map and draws one marker under the
     * same coordinate checks as locationByGroupIdReturned, but neither moves the camera nor starts
     * polling. Once onDestroyView has nulled the map it does nothing, and like every GoogleMap
     * call it must run on the main thread.
     */
    public static void moveMarkerDynamically(@NonNull OpenTrip openTrip) {
        if (mGoogleMap != null) {
            mGoogleMap.clear();
            double lat = Double.parseDouble(openTrip.getLatitude());
            double lng = Double.parseDouble(openTrip.getLongitude());
            if (lat != 0 || lng != 0) {
                if (lat != 1000 || lng != 1000) {
                    mGoogleMap.addMarker(new MarkerOptions()
                            .position(new LatLng(lat, lng))
                            .title(openTrip.getTripId())
                            .flat(true)
                            .anchor(0.5f, 1.0f)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon)));
                }
            }
        }
    }

    /**
     * Runs on the Timer's own background thread, not the UI thread, and asks the presenter for the
     * trip only when no poll is pending. Example: with a 5000 ms period and a reply that takes
     * 7000 ms, the tick at 5000 ms is skipped and the next request goes out at 10000 ms.
     */
    public class MyTimer extends TimerTask {

        @Override
        public void run() {
            try {
                if (!isLoading) {
                    isLoading = true;
                    mPresenter.getLocationForTripByTripId(tripId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Polling stops and the static map is dropped, so moveMarkerDynamically and late location
        // fixes find null and draw nothing.
        stopTimer();
        mGoogleMap = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses any progress dialog before the presenter's onDestroy is called.
        hideProgress();
        mPresenter.onDestroy();
    }

    /**
     * Runs the permission step only: it builds permissionsToRequest from the location permissions
     * not yet granted and asks for them on API 23 and later. With nothing to ask, or below API 23,
     * it goes straight to focusCurrentLocation; below API 23 hasPermission reports every
     * permission as held, so nothing would be asked anyway.
     */
    public void zoomMap() {

        permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);

        permissionsToRequest = findUnAskedPermissions(permissions);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            if (permissionsToRequest.size() > 0)
                requestPermissions(permissionsToRequest.toArray(new String[permissionsToRequest.size()]), ALL_PERMISSIONS_RESULT);
            else focusCurrentLocation();
        else focusCurrentLocation();

    }

    /**
     * Keeps, in their original order, the wanted permissions that hasPermission reports as not
     * granted; an empty result means there is nothing to ask.
     */
    private ArrayList<String> findUnAskedPermissions(ArrayList<String> wanted) {
        ArrayList<String> result = new ArrayList<String>();

        for (String perm : wanted) {
            if (!hasPermission(perm)) {
                result.add(perm);
            }
        }

        return result;
    }

    /**
     * Below API 23 permissions are granted at install, so true is returned; from API 23 on, the
     * runtime grant state is checked.
     */
    private boolean hasPermission(String permission) {
        if (checkSDKVersion()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return getActivity().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            }
        }
        return true;
    }

    private boolean checkSDKVersion() {

        // LOLLIPOP_MR1 is API 22, so this is true from API 23, the same range as the M check in
        // hasPermission.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    /**
     * Cancel has no listener, so it only closes the dialog and leaves the permissions refused.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new android.support.v7.app.AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }


}
