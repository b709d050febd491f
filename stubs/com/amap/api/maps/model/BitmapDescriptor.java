package com.amap.api.maps.model;

import android.graphics.Bitmap;

/** Stand-in for the AMap SDK's BitmapDescriptor: an image given as a bitmap or an asset name. */
public class BitmapDescriptor {
    final Bitmap bitmap;
    final String asset;

    BitmapDescriptor(Bitmap bitmap, String asset) {
        this.bitmap = bitmap;
        this.asset = asset;
    }
}
