package com.amap.api.maps.model;

/**
 * Stand-in for the AMap SDK's Marker. It copies the options when added, since callers reuse one
 * MarkerOptions for several markers.
 */
public class Marker {
    private LatLng position;
    private final String title;

    public Marker(MarkerOptions options) {
        position = options.position;
        title = options.title;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }
}
