/*
 * Pairs a driver id with a current and a previous position and their times, using the map
 * service's LatLonPoint for the coordinates.
 */
package com.bean;

import com.amap.api.services.core.LatLonPoint;

/**
 * 当前位置和上一位置的数据结构
 */
public class Nearby {
    String driverID;
    LatLonPoint lastLating;
    LatLonPoint thisLating;
    /**
     * Both times are plain longs and no unit is fixed here, so they must come from the same clock
     * to be compared.
     */
    long lastTime;
    long thisTime;

    /**
     * Sets only the current side, so lastLating stays null and lastTime stays 0 until the setters
     * fill them. Code that reads the previous position must handle that empty state.
     */
    public Nearby(String driverID, LatLonPoint thisLating, long thisTime) {
        this.driverID = driverID;
        this.thisLating = thisLating;
        this.thisTime = thisTime;
    }

    public Nearby() {

    }


    public String getDriverID() {
        return driverID;
    }

    public void setDriverID(String driverID) {
        this.driverID = driverID;
    }

    public LatLonPoint getLastLating() {
        return lastLating;
    }

    public void setLastLating(LatLonPoint lastLating) {
        this.lastLating = lastLating;
    }

    public LatLonPoint getThisLating() {
        return thisLating;
    }

    public void setThisLating(LatLonPoint thisLating) {
        this.thisLating = thisLating;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public long getThisTime() {
        return thisTime;
    }

    public void setThisTime(long thisTime) {
        this.thisTime = thisTime;
    }

    @Override
    public String toString() {
        // Prints both points through LatLonPoint's own toString; a previous point that was never
        // set shows as null.
        return "Nearby{" +
                "driverID='" + driverID + '\'' +
                ", lastLating=" + lastLating +
                ", thisLating=" + thisLating +
                ", lastTime=" + lastTime +
                ", thisTime=" + thisTime +
                '}';
    }
}
