package com.amap.api.maps;

/** Stand-in for the AMap SDK's UiSettings: there are no controls or gestures to set here. */
public class UiSettings {
    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public void setTiltGesturesEnabled(boolean enabled) {
    }

    public void setGestureScaleByMapCenter(boolean enabled) {
    }
}
