/*
 * Shows an institution's open trips as bus pins on a Google map, with a dialog that narrows the
 * pins to chosen trips. onCreate builds the presenter and reads the institution id from default
 * preferences. onViewCreated then asks the presenter for trips, and the answer comes back through
 * showProgress, hideProgress, and either showError or showAllTrips. The map loads asynchronously,
 * so the trip list is cached in tripList and drawn by whichever of onMapReady and showAllTrips
 * runs last. onDestroy detaches this view from the presenter so late responses are dropped.
 */
package com.peltavio.trakkerz.map.admin;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import com.peltavio.handlers.LocationService;
import com.peltavio.handlers.PermissionHandler;
import com.peltavio.vModel.ConsolidatedOpenTrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdminMapFragment extends Fragment implements AdminMapView, OnMapReadyCallback {


    /**
     * Created on the first showProgress call and reused on later calls.
     */
    private Dialog pdProgress;
    /**
     * Null until onMapReady runs; showAllTrips, the filter dialog and the permission result check
     * it before drawing.
     */
    private GoogleMap mGoogleMap;
    /**
     * Last list received from the presenter. It stays null until the first success, and until then
     * the filter action does nothing.
     */
    private List<ConsolidatedOpenTrip> tripList;
    /**
     * Maps a position in tripList to whether it is checked in the filter dialog. A position that
     * was never toggled has no entry and counts as unchecked. Checks are kept across openings of
     * the dialog.
     */
    @NonNull
    private Map<Integer,Boolean> mapFilteredTrips=new HashMap<>();

    private AdminPresenter mPresenter;

    SharedPreferences sharedPreferences;
    private int institutionId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mPresenter = new AdminPresenterImpl(this);
        AnalyticsHandler.getInstance().logEvent(getClass().getSimpleName(),"Consolidated Group invoked");
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Falls back to 0 when no id was stored.
        institutionId = sharedPreferences.getInt("TINSTITUION_ID", 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_admin_map, container, false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Consolidated");
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Without this call onCreateOptionsMenu is not invoked and the filter action never
        // appears.
        setHasOptionsMenu(true);
        // The map is a child fragment inside this layout, so it is found through the child
        // fragment manager. getMapAsync later calls onMapReady on this fragment.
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
        boolean result;
        // Home goes back through the activity, the filter action opens the trip selection dialog,
        // and any other item goes to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                this.getActivity().onBackPressed();
                result = true;
                break;
            case R.id.action_admin_filter_trips:
                showFilterTripsDialog();
                result=true;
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
        mGoogleMap.getUiSettings().setZoomControlsEnabled(false);
        mGoogleMap.getUiSettings().setCompassEnabled(true);
        mGoogleMap.getUiSettings().setRotateGesturesEnabled(true);
        mGoogleMap.getUiSettings().setScrollGesturesEnabled(true);
        mGoogleMap.getUiSettings().setTiltGesturesEnabled(true);
        mGoogleMap.getUiSettings().setMapToolbarEnabled(false);
        // Returning false keeps the map's default move to the user's location. If neither the
        // network nor the GPS provider is on, the host activity is first asked to enable location,
        // so the host must be a BusTrackActivity.
        mGoogleMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
            @Override
            public boolean onMyLocationButtonClick() {
                if(LocationService.getInstance().isNetworkEnabled() || LocationService.getInstance().isGPSEnabled()) {
                }else{
                    ((BusTrackActivity)getActivity()).enableLocation();
                }
                return false;
            }
        });
        // Prompt the user for permission.
        if (PermissionHandler.getInstance().checkLocationPermission(getActivity(), this, 0)) {
            // Permission already holds here, so the my-location layer can be turned on. The
            // request uses code 0, which is the case onRequestPermissionsResult handles.
            mGoogleMap.setMyLocationEnabled(true);
            if(LocationService.getInstance().isNetworkEnabled() || LocationService.getInstance().isGPSEnabled()) {
                focusCurrentLocation();
            }else{
                ((BusTrackActivity)getActivity()).enableLocation();
            }
        }
        // Trips that arrived before the map was ready were only cached by showAllTrips, so they
        // are drawn now.
        if (tripList != null) {
            showAllTrips(tripList);
        }
    }

    /**
     * Animates to the last known location at zoom 12 with a 25-degree tilt and does nothing if
     * LocationService has no location yet. Callers must have set mGoogleMap first.
     */
    public void focusCurrentLocation() {
        Location location = LocationService.getInstance().getLocation();
        if (location != null) {
            double latitude = location.getLatitude(), longitude = location.getLongitude();
            mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().
                    target(new LatLng(latitude, longitude)).
                    zoom(12).
                    bearing(0).
                    tilt(25).
                    build()));
        }
    }

    /**
     * Handles request code 0 from onMapReady. Fine or coarse access is checked again before
     * setMyLocationEnabled, which needs one of them. Nothing happens if the map is not ready yet.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 0: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    if (mGoogleMap != null) {
                        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                                == PackageManager.PERMISSION_GRANTED ||
                                ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                                        == PackageManager.PERMISSION_GRANTED) {
                            mGoogleMap.setMyLocationEnabled(true);
                            if(LocationService.getInstance().isNetworkEnabled() || LocationService.getInstance().isGPSEnabled()) {
                                focusCurrentLocation();
                            }else{
                                ((BusTrackActivity)getActivity()).enableLocation();
                            }
                        }
                    }

                }
                break;
            }

        }
    }
    private void initControls() {
    }

    private void initActions() {
    }

    private void setData() {
        // The numeric id is sent as its decimal string: 42 becomes "42", and with no stored id the
        // string is "0".
        mPresenter.getAllTrips(""+institutionId);
    }

    @Override
    public void showProgress() {
        if (pdProgress == null) {
            pdProgress = DialogHandler.getInstance()
                    .createProgress(getActivity());
        }
        pdProgress.show();
    }

    @Override
    public void hideProgress() {
        // These checks allow the call before any showProgress call, or twice in a row.
        if (pdProgress != null && pdProgress.isShowing()) {
            pdProgress.dismiss();
        }
    }

    @Override
    public void showError(String message) {
        DialogHandler.getInstance().show(getActivity(),
                getString(R.string.error_title), message);
    }

    /**
     * Caches the list first so onMapReady can draw it if the map is not ready yet. Otherwise it
     * clears all markers and adds one bus pin per trip, anchored at its bottom centre. It then
     * fits the camera to the pins with 100 px padding. Coordinates arrive as strings and
     * Double.parseDouble throws on text that is not a number.
     */
    @Override
    public void showAllTrips(@NonNull List<ConsolidatedOpenTrip> tripList) {
        this.tripList=tripList;
        if (mGoogleMap != null) {
            mGoogleMap.clear();
            LatLngBounds.Builder bld = new LatLngBounds.Builder();
            ConsolidatedOpenTrip trip;
            for(int i=0, size=tripList.size();i<size;i++) {
                trip=tripList.get(i);
                double mlat = Double.parseDouble(trip.getGpsLat()), mlng = Double.parseDouble(trip.getGpsLng());
                Marker marker = mGoogleMap.addMarker(new MarkerOptions()
                        .position(new LatLng(mlat, mlng))
                        .title(trip.getGroupName())
                        .snippet("")
                        .icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.ic_bus_pin))
                        .draggable(true)
                        .anchor(0.5f, 1f));
                bld.include(marker.getPosition());
            }
            // LatLngBounds.Builder.build throws when no point was included, so an empty list
            // leaves the camera where it is.
            if (!tripList.isEmpty()) {
                LatLngBounds bounds = bld.build();
                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds,100));
            }
        }
    }
    /**
     * Does nothing until trips have loaded. Builds parallel arrays of group names and checked
     * flags indexed by tripList position, then shows a multi-choice dialog. Each click writes to
     * mapFilteredTrips at once, so checks remain even if the dialog is dismissed without OK.
     */
    public void showFilterTripsDialog() {
        if(tripList!=null) {
            CharSequence[] trips = new CharSequence[tripList.size()];
            for(int i=0;i<trips.length;i++){
                trips[i]=tripList.get(i).getGroupName();
            }
            boolean[] filteredTrips=new boolean[tripList.size()];
            for(int i=0;i<filteredTrips.length;i++){
                // Get returns null for positions never toggled, and these show as unchecked.
                Boolean isSelected=mapFilteredTrips.get(i);
                filteredTrips[i]=isSelected!=null && isSelected;
            }
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
            dialogBuilder.setTitle("Select trip");
            dialogBuilder.setMultiChoiceItems(trips, filteredTrips, new DialogInterface.OnMultiChoiceClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int position, boolean isSelected) {
                    mapFilteredTrips.put(position,isSelected);
                }
            });
            dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Keeps the trips whose stored flag is true. HashMap iteration order decides
                    // the order in which pins are added.
                    final List<ConsolidatedOpenTrip> filteredTrips=new ArrayList<>(1);
                    int position;
                    for(Integer integer:mapFilteredTrips.keySet()){
                        position=integer;
                        if(mapFilteredTrips.get(position)){
                            filteredTrips.add(tripList.get(position));
                        }
                    }
                    // With at least one checked trip, the map is redrawn with only those pins and
                    // refitted; for example, checking positions 0 and 2 of three trips draws two
                    // pins. An empty selection keeps the current markers and shows a message
                    // asking for a selection.
                    if(filteredTrips.size()>0) {
                        if (mGoogleMap != null) {
                            mGoogleMap.clear();
                            LatLngBounds.Builder bld = new LatLngBounds.Builder();
                            ConsolidatedOpenTrip trip;
                            for(int i=0, size=filteredTrips.size();i<size;i++) {
                                trip=filteredTrips.get(i);
                                double mlat = Double.parseDouble(trip.getGpsLat()), mlng = Double.parseDouble(trip.getGpsLng());
                                Marker marker = mGoogleMap.addMarker(new MarkerOptions()
                                        .position(new LatLng(mlat, mlng))
                                        .title(trip.getGroupName())
                                        .snippet("")
                                        .icon(BitmapDescriptorFactory
                                                .fromResource(R.drawable.ic_bus_pin))
                                        .draggable(true)
                                        .anchor(0.5f, 1f));
                                bld.include(marker.getPosition());
                            }
                            LatLngBounds bounds = bld.build();
                            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds,100));
                        }
                    }else{
                        DialogHandler.getInstance().show(getActivity(), "",
                                getString(R.string.error_select_trip));
                    }
                }
            });
            AlertDialog dialog = dialogBuilder.create();
            dialog.show();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches this view so a response that arrives after destruction is not delivered to it.
        mPresenter.onDestroy();
    }
}
