/*
 * Lets the user choose a place by moving a map, where the camera's centre, not a tap, is the
 * choice. When the map is ready, a camera-idle listener is installed before the camera moves to
 * the start point, so the start point itself gets a marker and an address lookup. Each idle copies
 * the target into latitude and longitude, redraws the single marker and starts a background
 * address lookup. The Done button returns whatever those three fields hold at that moment.
 */
package com.peltavio.activities;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.peltavio.R;
import com.peltavio.handlers.LocationService;
import com.peltavio.handlers.PermissionHandler;
import com.peltavio.handlers.PreferenceHandler;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Picks a location on a map for LocationPreferencesActivity: the point under the camera is the
 * choice. Done returns it with result code 1001 and the extras "address", "latitude" and
 * "longitude".
 */
public class LocationPickerActivity extends AppCompatActivity implements OnMapReadyCallback {

    private GoogleMap mGoogleMap;
    private TextView tvAddress;
    /**
     * Both stay 0.0 until the first camera idle, so pressing Done before the map is ready returns
     * 0.0, 0.0 and an empty address.
     */
    private double latitude;
    private double longitude;
    /**
     * Empty while a lookup is in flight or after a lookup found nothing, so Done can return a
     * point with no address.
     */
    private String address = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_picker);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tvAddress = (TextView) findViewById(R.id.locationPickerAddressTV);
        findViewById(R.id.locationPickerDoneBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("address", address);
                data.putExtra("latitude", latitude);
                data.putExtra("longitude", longitude);
                setResult(1001, data);
                finish();
            }
        });
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.locationPickerMap)).getMapAsync(this);
    }

    @Override
    public void onMapReady(@NonNull GoogleMap googleMap) {
        mGoogleMap = googleMap;
        mGoogleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                LatLng target = mGoogleMap.getCameraPosition().target;
                latitude = target.latitude;
                longitude = target.longitude;
                // clear() removes every marker, so only the marker for the new centre remains.
                mGoogleMap.clear();
                mGoogleMap.addMarker(new MarkerOptions().position(target));
                showAddress();
            }
        });
        // The my-location layer is turned on only when location permission is already held.
        if (PermissionHandler.getInstance().checkLocationPermission(this, 0)) {
            mGoogleMap.setMyLocationEnabled(true);
        }
        // Starts at the current fix, else at the last saved preference.
        Location location = LocationService.getInstance().getLocation();
        LatLng start = location != null ? new LatLng(location.getLatitude(), location.getLongitude())
                : new LatLng(PreferenceHandler.getInstance().getLocationPreferencesLatitude(),
                PreferenceHandler.getInstance().getLocationPreferencesLongitude());
        // Zoom 17 gives a street-level view, and moving the camera fires the idle listener set
        // above.
        mGoogleMap.moveCamera(CameraUpdateFactory.newCameraPosition(
                new CameraPosition.Builder().target(start).zoom(17).build()));
    }

    /**
     * The lookup may go to the network, so it runs off the main thread. A reply for a point that
     * the camera has left since is dropped.
     */
    private void showAddress() {
        address = "";
        // The coordinates are copied so that the thread and the later staleness check both use the
        // point this lookup was started for.
        final double lat = latitude, lng = longitude;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays empty when nothing is found or the lookup throws, so the label is cleared
                // instead of keeping the previous place.
                String found = "";
                try {
                    // At most one result is requested, and its first address line becomes the
                    // label.
                    List<Address> addresses = new Geocoder(LocationPickerActivity.this, Locale.getDefault()).getFromLocation(lat, lng, 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        found = addresses.get(0).getAddressLine(0);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                final String result = found;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Exact comparison works because both values were copied from the same
                        // fields with no arithmetic; any later camera idle changes the fields, and
                        // the late reply is then ignored.
                        if (lat == latitude && lng == longitude) {
                            address = result;
                            tvAddress.setText(address);
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow finishes without calling setResult, so the caller receives
            // RESULT_CANCELED and no extras.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
