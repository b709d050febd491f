/*
 * Holds one advertisement record as four public strings: a play flag, a type, an id and a resource
 * URL. Nothing is parsed or checked, so the flag and the type stay text that callers compare or
 * convert themselves.
 */
package com.bean;

/**
 * 广告数据结构
 */
public class Ad {
    /**
     * IS_PLAY : 0
     * AD_TYPE : 3
     * ID : this time
     * URL : resource/singleMedia/201702/Thu_Feb_09_10_02_55_333_CST_2017/cb22743076e22314557c31436c58a7c9.mp4
     */

    public String IS_PLAY;
    public String AD_TYPE;
    public String ID;
    public String URL;
    /**
     * Copies the four arguments in order; the no-argument constructor below leaves all of them
     * null.
     */
    public Ad(String IS_PLAY, String AD_TYPE, String ID, String URL) {
        this.IS_PLAY = IS_PLAY;
        this.AD_TYPE = AD_TYPE;
        this.ID = ID;
        this.URL = URL;
    }

    @Override
    public String toString() {
        // Quotes each field, so a null field prints as 'null'.
        return "Ad{" +
                "IS_PLAY='" + IS_PLAY + '\'' +
                ", AD_TYPE='" + AD_TYPE + '\'' +
                ", ID='" + ID + '\'' +
                ", URL='" + URL + '\'' +
                '}';
    }

    public Ad() {
    }

    public String getIS_PLAY() {
        return IS_PLAY;
    }

    public void setIS_PLAY(String IS_PLAY) {
        this.IS_PLAY = IS_PLAY;
    }

    public String getAD_TYPE() {
        return AD_TYPE;
    }

    public void setAD_TYPE(String AD_TYPE) {
        this.AD_TYPE = AD_TYPE;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }
}
