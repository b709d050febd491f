/*
 * Holds one coordinate pair as two strings, latitude and longitude, with accessors and a toString.
 * Nothing converts or range-checks the values, so callers must parse the text before using it as a
 * number.
 */
package com.bean;

/**
 * GPS数据结构
 */
public class GLocation {
    /**
     * GMAP_LATITUDE : 39.911029
     * GMAP_LONGITUDE : 116.414843
     */

    String GMAP_LATITUDE;
    String GMAP_LONGITUDE;

    public String getGMAP_LATITUDE() {
        return GMAP_LATITUDE;
    }

    public void setGMAP_LATITUDE(String GMAP_LATITUDE) {
        this.GMAP_LATITUDE = GMAP_LATITUDE;
    }

    public String getGMAP_LONGITUDE() {
        return GMAP_LONGITUDE;
    }

    public void setGMAP_LONGITUDE(String GMAP_LONGITUDE) {
        this.GMAP_LONGITUDE = GMAP_LONGITUDE;
    }

    @Override
    public String toString() {
        return "GLocation{" +
                "GMAP_LATITUDE='" + GMAP_LATITUDE + '\'' +
                ", GMAP_LONGITUDE='" + GMAP_LONGITUDE + '\'' +
                '}';
    }
}
