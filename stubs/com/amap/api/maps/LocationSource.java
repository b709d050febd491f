package com.amap.api.maps;

import android.location.Location;

/** Stand-in for the AMap SDK's LocationSource (a source of fixes for the map's location layer). */
public interface LocationSource {
    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }

    void activate(OnLocationChangedListener listener);

    void deactivate();
}
