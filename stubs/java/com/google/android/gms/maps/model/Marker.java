// Stand-in for Google Play services maps (com.google.android.gms.maps.model.Marker): a marker kept
// by the stand-in GoogleMap, which draws it until it is removed or the map is cleared.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    private final MarkerOptions options;
    private final List<Marker> owner;
    private final Runnable onChange;

    /** Made by GoogleMap.addMarker: owner is the map's marker list, onChange redraws the map. */
    public Marker(MarkerOptions options, List<Marker> owner, Runnable onChange) {
        this.options = options;
        this.owner = owner;
        this.onChange = onChange;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public void setPosition(LatLng position) {
        options.position = position;
        onChange.run();
    }

    public String getTitle() {
        return options.title;
    }

    public BitmapDescriptor getIcon() {
        return options.icon;
    }

    public float getAnchorU() {
        return options.anchorU;
    }

    public float getAnchorV() {
        return options.anchorV;
    }

    public void remove() {
        owner.remove(this);
        onChange.run();
    }
}
