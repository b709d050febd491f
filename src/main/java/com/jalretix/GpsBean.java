/*
 * Carries one GPS sample for a car: time, direction, speed, carId and two coordinate pairs,
 * lng/lat and gcjlng/gcjlat. Fields are set only in the constructor and read through getters, and
 * Serializable lets the object travel inside serialized messages.
 */
package com.jalretix;

import java.io.Serializable;

/**
 * 一个gps点 (one point of a GpsMessage)
 */
public class GpsBean implements Serializable {

    /**
     * A fixed UID keeps already serialized points readable after compatible changes to the class,
     * instead of failing on a recomputed UID.
     */
    private static final long serialVersionUID = 1L;

    private long time;
    private int direct;
    private double lng;
    private double lat;
    private double speed;
    private double gcjlng;
    private double gcjlat;
    private int carId;

    public GpsBean(long time, int direct, double lng, double lat, double speed, double gcjlng, double gcjlat, int carId) {
        this.time = time;
        this.direct = direct;
        this.lng = lng;
        this.lat = lat;
        this.speed = speed;
        this.gcjlng = gcjlng;
        this.gcjlat = gcjlat;
        this.carId = carId;
    }

    public long getTime() {
        return time;
    }

    public int getDirect() {
        return direct;
    }

    public double getLng() {
        return lng;
    }

    public double getLat() {
        return lat;
    }

    public double getSpeed() {
        return speed;
    }

    public double getGcjlng() {
        return gcjlng;
    }

    public double getGcjlat() {
        return gcjlat;
    }

    public int getCarId() {
        return carId;
    }

    @Override
    public String toString() {
        return "GpsBean [time=" + time + ", direct=" + direct + ", lng=" + lng + ", lat=" + lat + ", speed=" + speed + ", gcjlng=" + gcjlng + ", gcjlat=" + gcjlat + ", carId=" + carId + "]";
    }
}
