/*
 * Holds one passenger profile as ten public strings, with a getter and setter for each and a
 * toString that lists all of them. Every field is a String, so default Java serialization covers
 * the whole object.
 */
package com.bean;

import java.io.Serializable;

/**
 * No constructor is declared, so the implicit one leaves every field null until the setters or
 * direct field writes fill it.
 */
public class Passenger implements Serializable {
    /**
     * USELESS_TIME : 20160620163254
     * PICTURE : resource/singleMedia/201606/Wed_Jun_08_10_49_11_823_CST_2016/8df2b195b3e7f09f48b7fe4b7ec09db5.png
     * SEX : 1
     * ID : 6
     * AREA_CODE : 0
     * ACCOUNT_NUMBER : 3
     * CREATETIME : 20160620163242
     * NAME : 张三
     */

    public String USELESS_TIME;
    /**
     * The picture field holds a resource path string, as in the sample, and is returned as stored,
     * not resolved.
     */
    public String PICTURE;
    /**
     * PHONE and TOKEN are stored and returned exactly as given, with no format check.
     */
    public String PHONE;
    /**
     * The sex code is text, so callers compare it as a string, e.g. "1".equals(p.SEX).
     */
    public String SEX;
    public String ID;
    /**
     * AREA_CODE and ACCOUNT_NUMBER are also text, so leading zeros and formatting are kept
     * exactly.
     */
    public String AREA_CODE;
    public String ACCOUNT_NUMBER;
    public String CREATETIME;
    public String TOKEN;
    public String NAME;

    public String getUSELESS_TIME() {
        return USELESS_TIME;
    }

    public void setUSELESS_TIME(String USELESS_TIME) {
        this.USELESS_TIME = USELESS_TIME;
    }

    public String getPICTURE() {
        return PICTURE;
    }

    public void setPICTURE(String PICTURE) {
        this.PICTURE = PICTURE;
    }

    public String getPHONE() {
        return PHONE;
    }

    public void setPHONE(String PHONE) {
        this.PHONE = PHONE;
    }

    public String getSEX() {
        return SEX;
    }

    public void setSEX(String SEX) {
        this.SEX = SEX;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getAREA_CODE() {
        return AREA_CODE;
    }

    public void setAREA_CODE(String AREA_CODE) {
        this.AREA_CODE = AREA_CODE;
    }

    public String getACCOUNT_NUMBER() {
        return ACCOUNT_NUMBER;
    }

    public void setACCOUNT_NUMBER(String ACCOUNT_NUMBER) {
        this.ACCOUNT_NUMBER = ACCOUNT_NUMBER;
    }

    public String getCREATETIME() {
        return CREATETIME;
    }

    public void setCREATETIME(String CREATETIME) {
        this.CREATETIME = CREATETIME;
    }

    public String getTOKEN() {
        return TOKEN;
    }

    public void setTOKEN(String TOKEN) {
        this.TOKEN = TOKEN;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    @Override
    public String toString() {
        // Prints all ten fields in declaration order, TOKEN included, each single-quoted.
        return "Passenger{" +
                "USELESS_TIME='" + USELESS_TIME + '\'' +
                ", PICTURE='" + PICTURE + '\'' +
                ", PHONE='" + PHONE + '\'' +
                ", SEX='" + SEX + '\'' +
                ", ID='" + ID + '\'' +
                ", AREA_CODE='" + AREA_CODE + '\'' +
                ", ACCOUNT_NUMBER='" + ACCOUNT_NUMBER + '\'' +
                ", CREATETIME='" + CREATETIME + '\'' +
                ", TOKEN='" + TOKEN + '\'' +
                ", NAME='" + NAME + '\'' +
                '}';
    }
}
