/*
 * Fixes come only from Android's GPS provider, with the address from Geocoder, unlike the AMap
 * SDK, which also uses network positioning in its high-accuracy mode.
 */
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.List;

/**
 * Stand-in for the AMap SDK's AMapLocationClient: hands on to Android's LocationManager (GPS
 * provider) and reports each fix, or why there is none, to the listener.
 */
public class AMapLocationClient {
    private final Context context;
    private final LocationManager manager;
    private final Geocoder geocoder;
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location fix) {
            if (option.onceLocation) {
                stopLocation();
            }
            report(new AMapLocation(fix, option.needAddress ? addressOf(fix) : null));
        }

        @Override
        public void onProviderDisabled(String provider) {
            report(new AMapLocation(13, "location provider disabled"));
        }

        // Abstract before API 30.
        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context;
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        geocoder = new Geocoder(context);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            report(new AMapLocation(12, "no location permission"));
        } else if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            report(new AMapLocation(13, "location provider disabled"));
        } else {
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, option.interval, 0,
                    updates, Looper.getMainLooper());
        }
    }

    public void stopLocation() {
        manager.removeUpdates(updates);
    }

    public void onDestroy() {
        stopLocation();
    }

    private void report(AMapLocation location) {
        if (listener != null) {
            listener.onLocationChanged(location);
        }
    }

    // The first address Geocoder gives for the fix, or null.
    private Address addressOf(Location fix) {
        try {
            List<Address> found = geocoder.getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            return found == null || found.isEmpty() ? null : found.get(0);
        } catch (Exception e) {
            return null;
        }
    }
}
