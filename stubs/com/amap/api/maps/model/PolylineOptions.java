package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the AMap SDK's PolylineOptions: keeps the points; the look is not drawn here. */
public class PolylineOptions {
    final List<LatLng> points = new ArrayList<>();

    public PolylineOptions addAll(Iterable<LatLng> latLngs) {
        for (LatLng p : latLngs) {
            points.add(p);
        }
        return this;
    }

    /**
     * The SDK stores these for its getters; here they are dropped and this is returned.
     */
    public PolylineOptions geodesic(boolean geodesic) {
        return this;
    }

    public PolylineOptions color(int color) {
        return this;
    }

    public PolylineOptions width(float width) {
        return this;
    }

    public void setCustomTextureList(List<BitmapDescriptor> textures) {
    }

    public void setCustomTextureIndex(List<Integer> indexes) {
    }

    public void setUseTexture(boolean useTexture) {
    }
}
