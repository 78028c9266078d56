/*
 * Shows the open trips of the stored institution as markers on a Google map and keeps those
 * markers current. Fetching goes through the admin presenter, whose showAllTrips callback clears
 * the map, draws one marker per trip and starts a short timer that starts
 * ConsolidateMoveMarkerOnMapService. That service polls on its own and redraws through the static
 * moveMarkerDynamically. The map is held in a static field so the service can reach it, and
 * onDestroy nulls it so later redraws do nothing. The service is started on view creation, start
 * and resume, and stopped on pause, stop and detach.
 */
package com.peltavio.trakkerz.map.admin.adminconsolidated;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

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
import com.peltavio.adapter.OpenTripsAdapter;
import com.peltavio.handlers.AnalyticsHandler;
import com.peltavio.handlers.DialogHandler;
import com.peltavio.handlers.GPSService;
import com.peltavio.handlers.LocationService;
import com.peltavio.handlers.PermissionHandler;
import com.peltavio.trakkerz.map.admin.AdminMapView;
import com.peltavio.trakkerz.map.admin.AdminPresenter;
import com.peltavio.trakkerz.map.admin.AdminPresenterImpl;
import com.peltavio.vModel.ConsolidatedOpenTrip;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class AdminConsolidatedMapFragment extends Fragment implements AdminMapView, OnMapReadyCallback {

    @NonNull
    private Map<Integer, Boolean> mapFilteredTrips = new HashMap<>();
    /**
     * Guards the 2-second timer so it starts the service once per timer start; only
     * startTimerToGetTripInfo resets it to false.
     */
    private boolean isLoading = false;
    private int institutionId;
    GPSService gpsService;
    /**
     * Static so the static redraw called by the service can reach the map; it is null before
     * onMapReady and after onDestroy, which focusCurrentLocation, showAllTrips and
     * moveMarkerDynamically check for.
     */
    private static GoogleMap mGoogleMap;
    SharedPreferences sp;
    private OpenTripsAdapter openTripsAdapter;
    /**
     * Current periodic task and its timer; both are replaced together, and a restart cancels the
     * old pair first.
     */
    private TimerTask mTimerTask;
    private Timer mTimer;

    private AdminPresenter mPresenter;
    /**
     * Progress dialog
     */
    private Dialog pdProgress;
    ListView parent_code;
    Handler handler;
    Runnable runnableCode;
    private List<ConsolidatedOpenTrip> tripList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter is given this fragment as its view and reports back through the
        // AdminMapView methods below.
        mPresenter = new AdminPresenterImpl(this);
        gpsService=new GPSService(getActivity());
    AnalyticsHandler.getInstance().logEvent(getClass().getSimpleName(),"Consolidated Group invoked");
        try {
            sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
            // A missing id reads as 0, and 0 disables the trip fetch in setData, onStart and
            // onResume.
            institutionId = sp.getInt("TINSTITUION_ID", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_admin_map, container, false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Consolidated");
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setHasOptionsMenu(true);

        // The map lives in a child fragment of the inflated layout and onMapReady runs later, so
        // trip results that arrive before then are kept in tripList but not drawn.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.admin_map);
        mapFragment.getMapAsync(this);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initControls();
        initActions();
        setData();

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_admin_filter_trips, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        boolean isHandled;

        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().onBackPressed();
                isHandled = true;
                break;

            case R.id.action_admin_filter_trips:

                isHandled = true;

                break;

            default:
                isHandled = super.onOptionsItemSelected(item);
                break;
        }

        return isHandled;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stored in the static field first so the service's redraws start working as soon as the
        // map exists.
        mGoogleMap = googleMap;

        // Enable compass and view tools
        mGoogleMap.getUiSettings().setAllGesturesEnabled(true);
        mGoogleMap.getUiSettings().setZoomControlsEnabled(true);
        mGoogleMap.getUiSettings().setCompassEnabled(true);
        mGoogleMap.getUiSettings().setRotateGesturesEnabled(true);
        mGoogleMap.getUiSettings().setScrollGesturesEnabled(true);
        mGoogleMap.getUiSettings().setTiltGesturesEnabled(true);
        mGoogleMap.getUiSettings().setMapToolbarEnabled(false);
        // Insets of 200 pixels at top and bottom keep the map controls and camera centre clear of
        // those edges.
        mGoogleMap.setPadding(0, 200, 0, 200);

        mGoogleMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
            @Override
            public boolean onMyLocationButtonClick() {
                // With neither network nor GPS location enabled, the host activity's permission
                // flow runs instead of focusing.
                if (!LocationService.getInstance().isNetworkEnabled() && !LocationService.getInstance().isGPSEnabled()) {
                    ((BusTrackActivity) getActivity()).checkPermissions();
                } else {
                    focusCurrentLocation();
                }
                // Returning false lets the map's default my-location behaviour still run after
                // this handler.
                return false;
            }
        });

        // Check for permission
        if (PermissionHandler.getInstance().checkLocationPermission(getActivity(), this, 0)) {
            // Runs when checkLocationPermission reports permission; the request code 0 passed to
            // it is the case handled in onRequestPermissionsResult.
            mGoogleMap.setMyLocationEnabled(true);

            // Check location enabled or not
            if (LocationService.getInstance().isNetworkEnabled() || LocationService.getInstance().isGPSEnabled()) {
                focusCurrentLocation();
            } else {
                ((BusTrackActivity) getActivity()).enableLocation();
            }

        }
    }

    /**
     * Animates the camera to the GPS service's current location; it does nothing before the map is
     * ready or when no location is available, and any exception is only logged.
     */
    public void focusCurrentLocation() {
        if (mGoogleMap != null) {
            try {

                if (!LocationService.getInstance().isNetworkEnabled() && !LocationService.getInstance().isGPSEnabled()) {
                    ((BusTrackActivity) getActivity()).checkPermissions();
                } else {
                    Location location = gpsService.getLocation();
                    if (location != null) {
                        double latitude = location.getLatitude();
                        double longitude = location.getLongitude();
                        // Example: a fix at 12.97, 77.59 gives a camera centred there at zoom 12,
                        // facing north with a 10 degree tilt.
                        mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(new LatLng(latitude, longitude)).zoom(12).bearing(0).tilt(10).build()));
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    // Check for permission results
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Repeats the onMapReady permission branch once the request is granted; the
            // self-permission check accepts either fine or coarse location before enabling the
            // my-location layer.
            case 0: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission was granted.
                    if (mGoogleMap != null && (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                        mGoogleMap.setMyLocationEnabled(true);

                        // Check location enabled or not
                        if (LocationService.getInstance().isNetworkEnabled() || LocationService.getInstance().isGPSEnabled()) {
                            focusCurrentLocation();
                        } else {
                            ((BusTrackActivity) getActivity()).enableLocation();
                        }
                    }

                }
            }
        }
    }


    private void initControls() {
    }

    private void initActions() {
    }


    /**
     * {@inheritDoc}
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onStart() {
        super.onStart();

        if (institutionId != 0) {
            mPresenter.getAllTrips("" + institutionId);
            getActivity().startService(new Intent(getActivity(), ConsolidateMoveMarkerOnMapService.class));
        }
        getActivity().startService(new Intent(getActivity(), ConsolidateMoveMarkerOnMapService.class));
    }


    /**
     * {@inheritDoc}
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onResume() {
        super.onResume();

        if (institutionId != 0) {
            mPresenter.getAllTrips("" + institutionId);
            getActivity().startService(new Intent(getActivity(), ConsolidateMoveMarkerOnMapService.class));
        }
        getActivity().startService(new Intent(getActivity(), ConsolidateMoveMarkerOnMapService.class));
    }


    /**
     * {@inheritDoc}
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onStop() {
        super.onStop();

        // Stops the service so polling does not continue while the fragment is stopped.
        getActivity().stopService(new Intent(getActivity(), ConsolidateMoveMarkerOnMapService.class));
    }


    /**
     * {@inheritDoc}
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onDetach() {
        super.onDetach();

        getActivity().stopService(new Intent(getActivity(), ConsolidateMoveMarkerOnMapService.class));
    }


    /**
     * {@inheritDoc}
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onPause() {
        super.onPause();

        // The polling service is stopped while paused; onResume starts it again.
        getActivity().stopService(new Intent(getActivity(), ConsolidateMoveMarkerOnMapService.class));
    }


    /**
     * Method to fetch the view data
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void setData() {
        // Called from onViewCreated, before onStart and onResume issue the same request again; any
        // exception is only logged so view creation continues.
        try {
            if (institutionId != 0) {
                // The int id is sent as text, so 42 becomes "42".
                mPresenter.getAllTrips("" + institutionId);
                getActivity().startService(new Intent(getActivity(), ConsolidateMoveMarkerOnMapService.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void showProgress() {
        // The dialog is created on first use and reused on later calls.
        if (pdProgress == null) {
            pdProgress = DialogHandler.getInstance().createProgress(getActivity());
        }
        pdProgress.show();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void hideProgress() {
        // Does nothing when no dialog was created or it is already hidden, so onDestroy can call
        // it unconditionally.
        if (pdProgress != null && pdProgress.isShowing()) {
            pdProgress.dismiss();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void showError(String message) {
        DialogHandler.getInstance().show(getActivity(), getString(R.string.error_title), message);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void showAllTrips(@NonNull List<ConsolidatedOpenTrip> tripList) {
        // The latest list is kept even when the map is not ready to draw it.
        this.tripList = tripList;

        if (mGoogleMap != null) {
            // Clearing first makes each result replace the markers rather than add to them, as
            // moveMarkerDynamically also does.
            mGoogleMap.clear();
            for (int i = 0; i < tripList.size(); i++) {

                // Coordinates arrive as strings. A trip with a non-numeric or null value is
                // skipped, and the rest of the list is still drawn.
                try {
                    // Markers drawn here carry the driver name as snippet, while
                    // moveMarkerDynamically uses it as title.
                    mGoogleMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(tripList.get(i).getGpsLat()), Double.parseDouble(tripList.get(i).getGpsLng()))).snippet(tripList.get(i).getDriverName()).flat(true).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon)));
                } catch (NumberFormatException | NullPointerException e) {
                    e.printStackTrace();
                }

            }
            // Started only after drawing, so no timer runs while the map is null; each call
            // restarts it.
            startTimerToGetTripInfo();
        }
    }

    /**
     * Adds a marker anchored at its centre, titled with the trip id, and returns it so a caller
     * can move or remove it later.
     */
    protected static Marker createMarker(double latitude, double longitude, String tripId, int iconResID) {

        return mGoogleMap.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude)).anchor(0.5f, 0.5f).title(tripId).icon(BitmapDescriptorFactory.fromResource(iconResID)));
    }

    /**
     * Called from the service's success callback; being static it needs no fragment instance, and
     * it does nothing while the static map is null.
     */
    public static void moveMarkerDynamically(@NonNull List<ConsolidatedOpenTrip> tripList) {

        if (mGoogleMap != null) {
            mGoogleMap.clear();


            for (int i = 0; i < tripList.size(); i++) {
                try {
                    double lat = Double.parseDouble(tripList.get(i).getGpsLat());
                    double lng = Double.parseDouble(tripList.get(i).getGpsLng());

                    mGoogleMap.addMarker(new MarkerOptions().position(new LatLng(lat, lng)).title(tripList.get(i).getDriverName()).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon)));
                } catch (NumberFormatException | NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * To get the trip related info periodically
     */
    private void startTimerToGetTripInfo() {
        // Cancels the previous task and timer so repeated calls from showAllTrips do not leave two
        // timers running.
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
        isLoading = false;
        mTimerTask = new MyTimer();
        Timer aTimer = new Timer();
        mTimer = aTimer;

        // The first run is immediate, then every 2000 ms; with isLoading reset just above, the
        // first run starts the service and later runs skip until the next restart.
        aTimer.scheduleAtFixedRate(mTimerTask, new Date(), 2000);
    }

    /**
     * Runs on the Timer's background thread; the catch also covers getActivity returning null once
     * the fragment is detached.
     */
    public class MyTimer extends TimerTask {

        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        public void run() {
            try {
                if (!isLoading) {
                    isLoading = true;
                    getActivity().startService(new Intent(getActivity(), ConsolidateMoveMarkerOnMapService.class));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Cancels the local timer and nulls the static map so redraws from a still-running service
     * become no-ops; the presenter drops its view and GPS use stops.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        hideProgress();
        mPresenter.onDestroy();
        gpsService.stopUsingGPS();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mGoogleMap = null;
    }
}
