// Stand-in for Google Play services maps (com.google.android.gms.maps.GoogleMap), whose real map
// needs the Google Play services app and map tiles from the network. This one keeps the markers,
// the camera and the padding, so code can read and move them, and its view (MapStandInView) draws
// the markers around the camera target on a plain background.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    /** The stand-in map draws nothing closer than this zoom level. */
    private static final float MAX_ZOOM = 21f;

    final List<Marker> markers = new ArrayList<>();
    final int[] padding = new int[4];
    CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2f, 0f, 0f);
    boolean myLocationEnabled;
    OnMyLocationButtonClickListener myLocationButtonClickListener;
    private OnCameraIdleListener cameraIdleListener;
    private final UiSettings uiSettings = new UiSettings();
    private final MapStandInView view;
    private final Runnable redraw = new Runnable() {
        @Override
        public void run() {
            view.refresh();
        }
    };

    GoogleMap(MapStandInView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** Shows the my-location button, which centres the map on the platform's last known fix. */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        view.refresh();
    }

    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        myLocationButtonClickListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
        view.refresh();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers, redraw);
        markers.add(marker);
        view.refresh();
        return marker;
    }

    /** Removes every marker. */
    public void clear() {
        markers.clear();
        view.refresh();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /**
     * Moves the camera at once; the camera-idle listener hears of it. Fitting bounds throws
     * IllegalStateException while the map view has no size, as it does before layout.
     */
    public void moveCamera(CameraUpdate update) {
        if (update.bounds == null) {
            camera = update.position;
        } else {
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                throw new IllegalStateException("Map size can't be 0: the map view has not been laid out yet");
            }
            double width = Math.max(1, view.getWidth() - padding[0] - padding[2] - 2 * update.padding);
            double height = Math.max(1, view.getHeight() - padding[1] - padding[3] - 2 * update.padding);
            double spanX = MapStandInView.x(update.bounds.northeast.longitude) - MapStandInView.x(update.bounds.southwest.longitude);
            double spanY = MapStandInView.y(update.bounds.southwest.latitude) - MapStandInView.y(update.bounds.northeast.latitude);
            // At zoom z the whole world is 256 * 2^z pixels wide.
            double zoom = Math.min(log2(width / (256 * spanX)), log2(height / (256 * spanY)));
            zoom = Math.max(0, Math.min(MAX_ZOOM, zoom));
            camera = new CameraPosition(update.bounds.getCenter(), (float) zoom, 0f, 0f);
        }
        view.refresh();
        if (cameraIdleListener != null) {
            cameraIdleListener.onCameraIdle();
        }
    }

    /** The stand-in does not animate: the camera is moved at once. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }

    public interface OnMyLocationButtonClickListener {
        /** Returns true when the listener has handled the click; false lets the map centre on the fix. */
        boolean onMyLocationButtonClick();
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }
}
