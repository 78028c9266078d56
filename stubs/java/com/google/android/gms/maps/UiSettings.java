// Stand-in for Google Play services maps (com.google.android.gms.maps.UiSettings). The stand-in map
// has no gestures or map controls, so these settings are only kept.
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean zoomControls, compass, mapToolbar, rotate, scroll, tilt, zoom;

    UiSettings() {
    }

    public void setAllGesturesEnabled(boolean enabled) {
        rotate = scroll = tilt = zoom = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotate = enabled;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scroll = enabled;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        tilt = enabled;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbar = enabled;
    }
}
