/*
 * Shows the driver's map for one group and lets the driver choose a pickup or drop trip, start it,
 * end it, or leave the group. The arguments read in onCreate fix the group, institution and route,
 * and say whether a trip is already open. The view then shows either the trip-type choice and
 * start button, or only the end button. Button and menu actions go to a DriverPresenterImpl, which
 * answers through the DriverMapView methods: it shows progress or errors, or switches state and
 * replaces this screen with GroupListFragment. While a trip is open, UpdateLocationForTripService
 * is started, and the map centres on the device once permission and a location fix allow.
 */
package com.peltavio.trakkerz.map.driver;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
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
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.peltavio.R;
import com.peltavio.activities.BusTrackActivity;
import com.peltavio.handlers.AnalyticsHandler;
import com.peltavio.handlers.DialogHandler;
import com.peltavio.handlers.FragmentHandler;
import com.peltavio.handlers.LocationService;
import com.peltavio.handlers.PermissionHandler;
import com.peltavio.trakkerz.GroupListFragment;
import com.peltavio.util.TagSingleton;

import java.util.TimerTask;

/**
 * One instance is the presenter's view and also the listener for the map, the trip-type radio
 * group and both buttons.
 */
public class DriverMapFragment extends Fragment implements DriverMapView, OnMapReadyCallback,
        RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Null until onMapReady; every method that touches the map checks it first.
     */
    private GoogleMap mGoogleMap;
    /**
     * Created in onCreate and told in onDestroy to drop its reference to this view.
     */
    private DriverPresenter mPresenter;
    /**
     * True while a trip is open. It keeps the start controls hidden and makes the exit-group menu
     * item show an error instead of a confirmation.
     */
    private boolean isOpenTrip = false;
    @Nullable
    private String groupId;
    @Nullable
    private String groupName;
    @Nullable
    private String institutionId;
    @Nullable
    private String routeId;
    @Nullable
    private String tripId;

    SharedPreferences sharedPreferences;
    @Nullable
    String PersonId;
    @Nullable
    String TtripId;
    private Dialog pdProgress;
    private boolean isLoading = false;
    private RadioGroup rgTripFrom;
    private Button btnStartTrip, btnEndTrip;
    /**
     * Set only by onCheckedChanged; both stay null until a radio button is checked.
     */
    private String sourceId, destinationId;
    private TimerTask mTimerTask;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new DriverPresenterImpl(this);
        // Every field below comes from the arguments the creator must supply. A missing string key
        // leaves its field null, and a missing is_open_trip means no open trip.
        Bundle bundle = getArguments();
        groupId = bundle.getString("GroupId");
        groupName = bundle.getString("GroupName");
        institutionId = bundle.getString("InstitutionId");
        routeId = bundle.getString("RouteId");
        isOpenTrip = bundle.getBoolean("is_open_trip", false);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        PersonId = sharedPreferences.getString("PP_PERSON_ID", null);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_driver_map, container, false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(groupName);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Without this, onCreateOptionsMenu is never called and the exit-group item does not
        // appear.
        setHasOptionsMenu(true);
        // The map is a child fragment declared in the layout, so it can be found right after
        // inflation; getMapAsync later hands the loaded map to onMapReady.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.driver_map);
        mapFragment.getMapAsync(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: the widgets must be looked up before listeners are attached and
        // before setData changes their visibility. getView() already returns the inflated layout
        // here.
        initControls();
        initActions();
        setData();
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_group_action, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            // The up arrow behaves like the back button.
            case android.R.id.home:
                getActivity().onBackPressed();
                result = true;
                break;
            case R.id.action_exit_group:
                // Leaving is allowed only when no trip is open; with an open trip the driver gets
                // the error_exit_group_blocked dialog instead.
                if (!isOpenTrip) {
                    AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                            .setMessage(getString(R.string.confirm_exit_group))
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(@NonNull DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // This screen always passes 0 as confirm; the exit-group
                                    // interactor decides what that value means.
                                    mPresenter.exitGroup(PersonId, groupId, 0);
                                }
                            })
                            .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(@NonNull DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .create();
                    alertDialog.show();
                } else {
                    DialogHandler.getInstance().show(getActivity(), getString(R.string.error_title),
                            getString(R.string.error_exit_group_blocked));
                }
                // Both branches consume the click, so this item never reaches the superclass.
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        mGoogleMap.getUiSettings().setAllGesturesEnabled(true);
        mGoogleMap.getUiSettings().setZoomControlsEnabled(true);
        mGoogleMap.getUiSettings().setCompassEnabled(true);
        mGoogleMap.getUiSettings().setRotateGesturesEnabled(true);
        mGoogleMap.getUiSettings().setScrollGesturesEnabled(true);
        mGoogleMap.getUiSettings().setTiltGesturesEnabled(true);
        mGoogleMap.getUiSettings().setMapToolbarEnabled(false);

        // If both the network and GPS providers are off, the host, which must be a
        // BusTrackActivity, is asked to enable location. Returning false keeps the map's default
        // move to the user's position.
        mGoogleMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
            @Override
            public boolean onMyLocationButtonClick() {
                if (!LocationService.getInstance().isNetworkEnabled() && !LocationService.getInstance().isGPSEnabled()) {
                    ((BusTrackActivity) getActivity()).enableLocation();
                }
                return false;
            }
        });
        // Request code 0 matches the only case handled in onRequestPermissionsResult, which
        // repeats the steps below once permission is granted.
        if (PermissionHandler.getInstance().checkLocationPermission(getActivity(),
                this, 0)) {
            mGoogleMap.setMyLocationEnabled(true);
            // Setting padding in pixels, 200 at the top and bottom, moves the map controls and the
            // camera's centre inward by that much.
            mGoogleMap.setPadding(0, 200, 0, 200);
            if (!LocationService.getInstance().isNetworkEnabled() && !LocationService.getInstance().isGPSEnabled()) {
                ((BusTrackActivity) getActivity()).enableLocation();
            } else {
                focusCurrentLocation();
            }
        }
    }

    /**
     * Does nothing until the map is ready and LocationService has a fix. It then animates to that
     * point at zoom 10, facing north, tilted 10 degrees.
     */
    public void focusCurrentLocation() {
        if (mGoogleMap != null) {
            Location location = LocationService.getInstance().getLocation();
            if (location != null) {
                double mLatitude = location.getLatitude();
                double mLongitude = location.getLongitude();
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(new LatLng(mLatitude, mLongitude)).zoom(10.0f).bearing(0).tilt(10).build();
                mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            }
        }
    }

    /**
     * Removes everything drawn on the map, then puts the bus pin at the given point and fits the
     * camera to the pin plus the device location, with 20 px of edge padding. With no device fix
     * the bounds hold only the pin.
     */
    private void updateLocationOnMap(double dLatitude, double dLongitude) {
        if (mGoogleMap != null) {
            mGoogleMap.clear();
            LatLngBounds.Builder mapBounds = new LatLngBounds.Builder();
            Location location = LocationService.getInstance().getLocation();
            if (location != null) {
                double mLatitude = location.getLatitude();
                double mLongitude = location.getLongitude();
                mapBounds.include(new LatLng(mLatitude, mLongitude));
            }
            Marker tripLocationMarker = mGoogleMap.addMarker(new MarkerOptions().position(new LatLng(dLatitude,
                    dLongitude)).snippet("")
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_bus_pin))
                    .draggable(true)
                    .anchor(0.5f, 1));
            mapBounds.include(tripLocationMarker.getPosition());
            LatLngBounds bounds = mapBounds.build();
            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 20));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only request code 0, the one used in onMapReady, is handled; any other code is ignored.
        switch (requestCode) {
            case 0:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (mGoogleMap != null) {
                        // Permission is checked again because setMyLocationEnabled needs fine or
                        // coarse location granted; either one is enough.
                        if ((ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                                == PackageManager.PERMISSION_GRANTED) || (
                                ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                                        == PackageManager.PERMISSION_GRANTED)) {
                            mGoogleMap.setMyLocationEnabled(true);
                            if (!LocationService.getInstance().isNetworkEnabled() && !LocationService.getInstance().isGPSEnabled()) {
                                ((BusTrackActivity) getActivity()).enableLocation();
                            } else {
                                focusCurrentLocation();
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Must run after the view exists; each lookup is cast to the widget type the layout holds at
     * that id.
     */
    private void initControls() {
        rgTripFrom = (RadioGroup) getView().findViewById(R.id.rg_driver_map_trip_type);
        btnStartTrip = (Button) getView().findViewById(R.id.btn_driver_map_start_trip);
        btnEndTrip = (Button) getView().findViewById(R.id.btn_driver_map_end_trip);
    }

    private void initActions() {
        rgTripFrom.setOnCheckedChangeListener(this);
        btnStartTrip.setOnClickListener(this);
        btnEndTrip.setOnClickListener(this);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void setData() {
        // For an open trip only the end button shows. The location-update service is started each
        // time the view is created; starting a service that is already running just delivers
        // another start command.
        if (isOpenTrip) {
            rgTripFrom.setVisibility(View.GONE);
            btnStartTrip.setVisibility(View.GONE);
            btnEndTrip.setVisibility(View.VISIBLE);
            getActivity().startService(new Intent(getActivity(), UpdateLocationForTripService.class));
        } else {
            rgTripFrom.setVisibility(View.VISIBLE);
            btnStartTrip.setVisibility(View.VISIBLE);
            btnEndTrip.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Pickup sets source "0" and destination "1", and drop sets the reverse. Any other id
        // keeps the previous choice.
        switch (checkedId) {
            case R.id.rb_driver_map_pickup:
                sourceId = "0";
                destinationId = "1";
                break;
            case R.id.rb_driver_map_drop:
                sourceId = "1";
                destinationId = "0";
                break;
            default:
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
            default:
                break;
        }
    }

    private void startTrip() {
        // The agent is always the literal "peltavio". The presenter shows an error instead of
        // sending when sourceId is still empty.
        mPresenter.startTrip(sourceId, destinationId, PersonId, groupId, institutionId,
                routeId, "peltavio");
    }


    private void endTrip() {

        // The trip id to end is read from TagSingleton, not from the VSM_TRIP_ID preference. When
        // it is null, no request is made and the press does nothing.
        String tagTripId = TagSingleton.getInstance().getString();
        if (null != tagTripId) {
            mPresenter.endTrip(tagTripId, PersonId);
        }


    }

    @Override
    public void showProgress() {
        // The progress dialog is created on first use and then reused for every request.
        if (pdProgress == null) {
            pdProgress = DialogHandler.getInstance().createProgress(getActivity());
        }
        pdProgress.show();
    }

    @Override
    public void hideProgress() {
        // Does nothing when the dialog was never created or is already hidden, so onDestroy can
        // call it unconditionally.
        if (pdProgress != null && pdProgress.isShowing()) {
            pdProgress.dismiss();
        }
    }

    @Override
    public void showStartTripError(String message) {
        DialogHandler.getInstance().show(getActivity(), getString(R.string.error_title), message);
    }

    @Override
    public void showEndTripError(String message) {
        DialogHandler.getInstance().show(getActivity(), getString(R.string.error_title), message);
    }

    @Override
    public void showExitGroupError(String message) {
        DialogHandler.getInstance().show(getActivity(), getString(R.string.error_title), message);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void tripStarted() {
        // Puts the controls in the same open-trip state as setData and starts the location
        // service. It then shows a toast, replaces this screen with the group list in the groups
        // container, and logs an analytics event.
        rgTripFrom.setVisibility(View.GONE);
        btnStartTrip.setVisibility(View.GONE);
        btnEndTrip.setVisibility(View.VISIBLE);
        isOpenTrip = true;
        getActivity().startService(new Intent(getActivity(), UpdateLocationForTripService.class));
        Toast.makeText(getActivity(), "Trip started..", Toast.LENGTH_SHORT).show();
        FragmentHandler.getInstance().loadFragment(getActivity().getSupportFragmentManager(), FragmentHandler.LOAD_IN_A_ROOT,
                R.id.fl_my_groups_fragment_container, GroupListFragment.class);
        AnalyticsHandler.getInstance().logEvent(getClass().getSimpleName(), "Trip started");
    }

    @Override
    public void tripEnded() {
        // Puts the start controls back and clears the flag, then returns to the group list and
        // logs the event.
        rgTripFrom.setVisibility(View.VISIBLE);
        btnStartTrip.setVisibility(View.VISIBLE);
        btnEndTrip.setVisibility(View.GONE);
        isOpenTrip = false;
        Toast.makeText(getActivity(), "Trip ended..", Toast.LENGTH_SHORT).show();
        FragmentHandler.getInstance().loadFragment(getActivity().getSupportFragmentManager(), FragmentHandler.LOAD_IN_A_ROOT,
                R.id.fl_my_groups_fragment_container, GroupListFragment.class);
        AnalyticsHandler.getInstance().logEvent(getClass().getSimpleName(), "Trip ended");
    }

    @Override
    public void groupExited() {
        // After a successful leave, the group list replaces this screen in the same container.
        Toast.makeText(getActivity(), "Group exited..", Toast.LENGTH_SHORT).show();
        FragmentHandler.getInstance().loadFragment(getActivity().getSupportFragmentManager(), FragmentHandler.LOAD_IN_A_ROOT,
                R.id.fl_my_groups_fragment_container, GroupListFragment.class);
        AnalyticsHandler.getInstance().logEvent(getClass().getSimpleName(), "Group exited");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed before the presenter drops this view, so replies that arrive
        // after this point are ignored by the presenter.
        hideProgress();
        mPresenter.onDestroy();
    }
}
