/*
 * Holds one blacklist entry as seven strings: a location, a state, an id, a creation time, a place
 * name, a remark and a radius. Its fields have package access, so code outside this package reads
 * and writes them only through the getters and setters. Nothing here parses or validates any
 * value.
 */
package com.bean;

/**
 * 黑名单的数据结构
 */
public class BlackList {
    /**
     * LOCATION : 37.356861,121.292612
     * STATE : 1
     * ID : 34
     * CREATE_TIME : 20161212154234
     * LOCATION_NAME : 汤岗子公共浴室(丹青街东)附近
     * REMARK : 测试
     * radius : 35
     */

    String LOCATION;
    String STATE;
    String ID;
    String CREATE_TIME;
    String LOCATION_NAME;
    String REMARK;
    /**
     * The radius is text like every other field, so a caller that needs a number must parse it and
     * handle a null or non-numeric value.
     */
    String radius;

    public String getLOCATION() {
        return LOCATION;
    }

    public void setLOCATION(String LOCATION) {
        this.LOCATION = LOCATION;
    }

    public String getSTATE() {
        return STATE;
    }

    public void setSTATE(String STATE) {
        this.STATE = STATE;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getCREATE_TIME() {
        return CREATE_TIME;
    }

    public void setCREATE_TIME(String CREATE_TIME) {
        this.CREATE_TIME = CREATE_TIME;
    }

    public String getLOCATION_NAME() {
        return LOCATION_NAME;
    }

    public void setLOCATION_NAME(String LOCATION_NAME) {
        this.LOCATION_NAME = LOCATION_NAME;
    }

    public String getREMARK() {
        return REMARK;
    }

    public void setREMARK(String REMARK) {
        this.REMARK = REMARK;
    }

    public String getRadius() {
        return radius;
    }

    public void setRadius(String radius) {
        this.radius = radius;
    }

    /**
     * Takes the fields in declaration order. All seven parameters share one type, so swapping two
     * arguments still compiles and goes unnoticed.
     */
    public BlackList(String LOCATION, String STATE, String ID, String CREATE_TIME, String LOCATION_NAME, String REMARK, String radius) {
        this.LOCATION = LOCATION;
        this.STATE = STATE;
        this.ID = ID;
        this.CREATE_TIME = CREATE_TIME;
        this.LOCATION_NAME = LOCATION_NAME;
        this.REMARK = REMARK;
        this.radius = radius;
    }

    public BlackList() {
    }

    @Override
    public String toString() {
        // Lists all seven fields in declaration order, each single-quoted.
        return "BlackList{" +
                "LOCATION='" + LOCATION + '\'' +
                ", STATE='" + STATE + '\'' +
                ", ID='" + ID + '\'' +
                ", CREATE_TIME='" + CREATE_TIME + '\'' +
                ", LOCATION_NAME='" + LOCATION_NAME + '\'' +
                ", REMARK='" + REMARK + '\'' +
                ", radius='" + radius + '\'' +
                '}';
    }
}
