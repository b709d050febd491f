package com.amap.api.maps.model;

/** Stand-in for the AMap SDK's MyLocationStyle: the look of the location layer, not drawn here. */
public class MyLocationStyle {
    public MyLocationStyle strokeColor(int color) {
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        return this;
    }

    public MyLocationStyle myLocationType(int type) {
        return this;
    }

    public MyLocationStyle interval(long interval) {
        return this;
    }
}
