// Part of the Google Play services maps stand-in: the view of SupportMapFragment. It draws each
// marker of its GoogleMap (icon and title) where it lies around the camera target at the camera's
// zoom, on a plain background, and shows a my-location button while that layer is on.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

/**
 * Draws on a plain background with no tiles or my-location dot, and ignores camera tilt and
 * bearing, unlike the Google Maps view.
 */
class MapStandInView extends FrameLayout {
    GoogleMap map;
    private final TextView myLocationButton;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    MapStandInView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(232, 236, 224));
        myLocationButton = new TextView(context);
        myLocationButton.setText("\u25CE");
        myLocationButton.setTextSize(24);
        myLocationButton.setTextColor(Color.DKGRAY);
        myLocationButton.setBackgroundColor(Color.WHITE);
        myLocationButton.setGravity(Gravity.CENTER);
        int size = (int) (44 * density);
        LayoutParams params = new LayoutParams(size, size, Gravity.TOP | Gravity.END);
        params.setMargins(0, (int) (12 * density), (int) (12 * density), 0);
        addView(myLocationButton, params);
        myLocationButton.setVisibility(GONE);
        myLocationButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onMyLocationClick();
            }
        });
    }

    /** Longitude as a fraction of the world's width (Web Mercator). */
    static double x(double longitude) {
        return (longitude + 180) / 360;
    }

    /** Latitude as a fraction of the world's height (Web Mercator), north at 0. */
    static double y(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    void refresh() {
        myLocationButton.setVisibility(map.myLocationEnabled ? VISIBLE : GONE);
        invalidate();
    }

    private void onMyLocationClick() {
        if (map.myLocationButtonClickListener != null && map.myLocationButtonClickListener.onMyLocationButtonClick()) {
            return;
        }
        LocationManager manager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        Location fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (fix == null) {
            fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (fix != null) {
            map.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
                    new LatLng(fix.getLatitude(), fix.getLongitude()), map.camera.zoom, 0f, 0f)));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (map == null) {
            return;
        }
        double scale = 256 * Math.pow(2, map.camera.zoom);
        float centreX = map.padding[0] + (getWidth() - map.padding[0] - map.padding[2]) / 2f;
        float centreY = map.padding[1] + (getHeight() - map.padding[1] - map.padding[3]) / 2f;
        paint.setTextSize(12 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        for (Marker marker : map.markers) {
            LatLng at = marker.getPosition();
            // Longitude is not wrapped, so a marker across the antimeridian from the target lands
            // far off-screen, unlike on Google Maps.
            float px = centreX + (float) ((x(at.longitude) - x(map.camera.target.longitude)) * scale);
            float py = centreY + (float) ((y(at.latitude) - y(map.camera.target.latitude)) * scale);
            Drawable icon = marker.getIcon() == null ? null : ContextCompat.getDrawable(getContext(), marker.getIcon().getResourceId());
            int w = (int) (32 * density), h = w;
            if (icon != null) {
                w = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : w;
                h = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : h;
                int left = (int) (px - marker.getAnchorU() * w), top = (int) (py - marker.getAnchorV() * h);
                icon.setBounds(left, top, left + w, top + h);
                icon.draw(canvas);
            } else {
                paint.setColor(Color.RED);
                // With no icon a red circle is drawn, where Google Maps draws its default pin.
                canvas.drawCircle(px, py, 8 * density, paint);
            }
            if (marker.getTitle() != null) {
                paint.setColor(Color.BLACK);
                // Titles are always drawn; Google Maps shows one only in the info window of a
                // tapped marker.
                canvas.drawText(marker.getTitle(), px, py + (1 - marker.getAnchorV()) * h + 14 * density, paint);
            }
        }
    }
}
