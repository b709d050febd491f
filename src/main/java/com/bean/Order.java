/*
 * Holds one order record as public string fields plus a list of coordinate entries, with a getter
 * and setter for each of the thirty fields and a toString that prints them all. Times,
 * coordinates, state codes, grade and gift values are kept as text, exactly as stored; nothing
 * here parses, validates or derives them. The class is marked Serializable.
 */
package com.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No constructor is declared, so the implicit one leaves all thirty fields null until they are
 * assigned.
 */
public class Order implements Serializable {

    /**
     * PLACE_ORDER_TIME : 20160707151134
     * LOCATIONS : [{"GMAP_LATITUDE":"106.588","GMAP_LONGITUDE":"52.476"},{"GMAP_LATITUDE":"106.617","GMAP_LONGITUDE":"52.35"}]
     * END_POSITIOM : 科技大厦B座
     * PASSENGER_ID : 1232132
     * CAR_ID : 12321
     * DRIVER_NAME : 林冲
     * GIFT : 11
     * PICKUP_TIME : 20160707151134
     * END_LOCATION : 127.232,12.3123
     * PASSENGER_TYPE : 叫车
     * COMMENT_ITEM : 价格合理/司机服务/车内卫生
     * ID : 323
     * CREATETIME : 20160707151132
     * RECEIVE_ORDER_TIME : 20160707151134
     * START_LOCATION : 99.237,31.2343
     * CREATER_TYPE : 8
     * DROPOFF_TIME : 20160707151134
     * ORDER_STATE : 7
     * IS_GET_GIFT : 0
     * CREATER_ID : 8
     * CANCEL_ORDER_TIME : 20160707151134
     * ORDER_SN : QC201607070010
     * PASSENGER_NAME : TEXT2
     * GRADE : 5
     * DRIVER_ID : 5
     * START_POSITION : 创智天地广场呼呼哈嘿嘿哈汉大家自己的呼哈发哈回复第三方合规动态公告
     */

    public String PLACE_ORDER_TIME;
    /**
     * Fields are public, so direct writes bypass the setters; the setters only assign, so both
     * routes give the same state.
     */
    public String DRIVER_PHONE;
    public String END_POSITIOM;
    public String PASSENGER_PHONE;
    public String PASSENGER_ID;
    public String CAR_ID;
    public String DRIVER_NAME;
    public String GIFT;
    /**
     * Time fields such as this one are stored as text. The sample above shows a 14-digit form, and
     * comparing or formatting these values needs parsing first.
     */
    public String PICKUP_TIME;
    /**
     * END_LOCATION and START_LOCATION are single strings; the sample shows two comma-separated
     * numbers, which callers must split and parse themselves.
     */
    public String END_LOCATION;
    public String PASSENGER_TYPE;
    /**
     * Several comment items share one string, separated by slashes in the sample, and nothing here
     * splits them.
     */
    public String COMMENT_ITEM;
    public String ID;
    public String CREATETIME;
    public String RECEIVE_ORDER_TIME;
    public String START_LOCATION;
    public String CREATER_TYPE;
    public String DROPOFF_TIME;
    /**
     * The state is a string code, so checks must compare text, e.g. "7".equals(order.ORDER_STATE),
     * rather than integers.
     */
    public String ORDER_STATE;
    /**
     * The gift flag is also text, so "0" and a null field are different states for any caller that
     * checks it.
     */
    public String IS_GET_GIFT;
    public String CREATER_ID;
    public String CANCEL_ORDER_TIME;
    public String ORDER_SN;
    public String PASSENGER_NAME;
    /**
     * The grade is text, and a caller that averages or sorts grades must convert each value and
     * handle a null or non-numeric one.
     */
    public String GRADE;
    public String DRIVER_ID;
    public String PLATE_NUMBER;
    public String START_POSITION;
    /**
     * LOCATIONS is the only field that is not a string. It is null until set and holds GLocation
     * entries, whose own coordinates are strings too.
     */
    public List<GLocation> LOCATIONS;
    public String DRIVER_IMAGE;

    public String getPLACE_ORDER_TIME() {
        return PLACE_ORDER_TIME;
    }

    public void setPLACE_ORDER_TIME(String PLACE_ORDER_TIME) {
        this.PLACE_ORDER_TIME = PLACE_ORDER_TIME;
    }

    public String getDRIVER_PHONE() {
        return DRIVER_PHONE;
    }

    public void setDRIVER_PHONE(String DRIVER_PHONE) {
        this.DRIVER_PHONE = DRIVER_PHONE;
    }

    /**
     * Returns the stored list itself, so any changes the caller makes to it show up in this order.
     */
    public List<GLocation> getLOCATIONS() {
        return LOCATIONS;
    }

    /**
     * Keeps the given list by reference and accepts null; later edits the caller makes to that
     * list also change this order.
     */
    public void setLOCATIONS(List<GLocation> LOCATIONS) {
        this.LOCATIONS = LOCATIONS;
    }

    /**
     * The accessors keep the END_POSITIOM spelling of the field, so the field and its accessor
     * pair must be renamed together.
     */
    public String getEND_POSITIOM() {
        return END_POSITIOM;
    }

    public void setEND_POSITIOM(String END_POSITIOM) {
        this.END_POSITIOM = END_POSITIOM;
    }

    public String getPASSENGER_PHONE() {
        return PASSENGER_PHONE;
    }

    public void setPASSENGER_PHONE(String PASSENGER_PHONE) {
        this.PASSENGER_PHONE = PASSENGER_PHONE;
    }

    public String getPASSENGER_ID() {
        return PASSENGER_ID;
    }

    public void setPASSENGER_ID(String PASSENGER_ID) {
        this.PASSENGER_ID = PASSENGER_ID;
    }

    public String getCAR_ID() {
        return CAR_ID;
    }

    public void setCAR_ID(String CAR_ID) {
        this.CAR_ID = CAR_ID;
    }

    public String getDRIVER_NAME() {
        return DRIVER_NAME;
    }

    public void setDRIVER_NAME(String DRIVER_NAME) {
        this.DRIVER_NAME = DRIVER_NAME;
    }

    public String getGIFT() {
        return GIFT;
    }

    public void setGIFT(String GIFT) {
        this.GIFT = GIFT;
    }

    public String getPICKUP_TIME() {
        return PICKUP_TIME;
    }

    public void setPICKUP_TIME(String PICKUP_TIME) {
        this.PICKUP_TIME = PICKUP_TIME;
    }

    public String getEND_LOCATION() {
        return END_LOCATION;
    }

    public void setEND_LOCATION(String END_LOCATION) {
        this.END_LOCATION = END_LOCATION;
    }

    public String getPASSENGER_TYPE() {
        return PASSENGER_TYPE;
    }

    public void setPASSENGER_TYPE(String PASSENGER_TYPE) {
        this.PASSENGER_TYPE = PASSENGER_TYPE;
    }

    public String getCOMMENT_ITEM() {
        return COMMENT_ITEM;
    }

    public void setCOMMENT_ITEM(String COMMENT_ITEM) {
        this.COMMENT_ITEM = COMMENT_ITEM;
    }

    /**
     * The id is a string like every other key here, so two orders must be matched with equals, not
     * ==.
     */
    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getCREATETIME() {
        return CREATETIME;
    }

    public void setCREATETIME(String CREATETIME) {
        this.CREATETIME = CREATETIME;
    }

    public String getRECEIVE_ORDER_TIME() {
        return RECEIVE_ORDER_TIME;
    }

    public void setRECEIVE_ORDER_TIME(String RECEIVE_ORDER_TIME) {
        this.RECEIVE_ORDER_TIME = RECEIVE_ORDER_TIME;
    }

    public String getSTART_LOCATION() {
        return START_LOCATION;
    }

    public void setSTART_LOCATION(String START_LOCATION) {
        this.START_LOCATION = START_LOCATION;
    }

    public String getCREATER_TYPE() {
        return CREATER_TYPE;
    }

    public void setCREATER_TYPE(String CREATER_TYPE) {
        this.CREATER_TYPE = CREATER_TYPE;
    }

    public String getDROPOFF_TIME() {
        return DROPOFF_TIME;
    }

    public void setDROPOFF_TIME(String DROPOFF_TIME) {
        this.DROPOFF_TIME = DROPOFF_TIME;
    }

    public String getORDER_STATE() {
        return ORDER_STATE;
    }

    public void setORDER_STATE(String ORDER_STATE) {
        this.ORDER_STATE = ORDER_STATE;
    }

    public String getIS_GET_GIFT() {
        return IS_GET_GIFT;
    }

    public void setIS_GET_GIFT(String IS_GET_GIFT) {
        this.IS_GET_GIFT = IS_GET_GIFT;
    }

    public String getCREATER_ID() {
        return CREATER_ID;
    }

    public void setCREATER_ID(String CREATER_ID) {
        this.CREATER_ID = CREATER_ID;
    }

    public String getCANCEL_ORDER_TIME() {
        return CANCEL_ORDER_TIME;
    }

    public void setCANCEL_ORDER_TIME(String CANCEL_ORDER_TIME) {
        this.CANCEL_ORDER_TIME = CANCEL_ORDER_TIME;
    }

    public String getORDER_SN() {
        return ORDER_SN;
    }

    public void setORDER_SN(String ORDER_SN) {
        this.ORDER_SN = ORDER_SN;
    }

    public String getPASSENGER_NAME() {
        return PASSENGER_NAME;
    }

    public void setPASSENGER_NAME(String PASSENGER_NAME) {
        this.PASSENGER_NAME = PASSENGER_NAME;
    }

    public String getGRADE() {
        return GRADE;
    }

    public void setGRADE(String GRADE) {
        this.GRADE = GRADE;
    }

    public String getDRIVER_ID() {
        return DRIVER_ID;
    }

    public void setDRIVER_ID(String DRIVER_ID) {
        this.DRIVER_ID = DRIVER_ID;
    }

    public String getPLATE_NUMBER() {
        return PLATE_NUMBER;
    }

    public void setPLATE_NUMBER(String PLATE_NUMBER) {
        this.PLATE_NUMBER = PLATE_NUMBER;
    }

    public String getSTART_POSITION() {
        return START_POSITION;
    }

    public void setSTART_POSITION(String START_POSITION) {
        this.START_POSITION = START_POSITION;
    }

    @Override
    public String toString() {
        // Prints all thirty fields. LOCATIONS comes third, after DRIVER_PHONE, rather than in
        // declaration order, and it is rendered by the list's toString, which calls each
        // GLocation's toString.
        return "Order{" +
                "PLACE_ORDER_TIME='" + PLACE_ORDER_TIME + '\'' +
                ", DRIVER_PHONE='" + DRIVER_PHONE + '\'' +
                ", LOCATIONS=" + LOCATIONS +
                ", END_POSITIOM='" + END_POSITIOM + '\'' +
                ", PASSENGER_PHONE='" + PASSENGER_PHONE + '\'' +
                ", PASSENGER_ID='" + PASSENGER_ID + '\'' +
                ", CAR_ID='" + CAR_ID + '\'' +
                ", DRIVER_NAME='" + DRIVER_NAME + '\'' +
                ", GIFT='" + GIFT + '\'' +
                ", PICKUP_TIME='" + PICKUP_TIME + '\'' +
                ", END_LOCATION='" + END_LOCATION + '\'' +
                ", PASSENGER_TYPE='" + PASSENGER_TYPE + '\'' +
                ", COMMENT_ITEM='" + COMMENT_ITEM + '\'' +
                ", ID='" + ID + '\'' +
                ", CREATETIME='" + CREATETIME + '\'' +
                ", RECEIVE_ORDER_TIME='" + RECEIVE_ORDER_TIME + '\'' +
                ", START_LOCATION='" + START_LOCATION + '\'' +
                ", CREATER_TYPE='" + CREATER_TYPE + '\'' +
                ", DROPOFF_TIME='" + DROPOFF_TIME + '\'' +
                ", ORDER_STATE='" + ORDER_STATE + '\'' +
                ", IS_GET_GIFT='" + IS_GET_GIFT + '\'' +
                ", CREATER_ID='" + CREATER_ID + '\'' +
                ", CANCEL_ORDER_TIME='" + CANCEL_ORDER_TIME + '\'' +
                ", ORDER_SN='" + ORDER_SN + '\'' +
                ", PASSENGER_NAME='" + PASSENGER_NAME + '\'' +
                ", GRADE='" + GRADE + '\'' +
                ", DRIVER_ID='" + DRIVER_ID + '\'' +
                ", PLATE_NUMBER='" + PLATE_NUMBER + '\'' +
                ", START_POSITION='" + START_POSITION + '\'' +
                ", DRIVER_IMAGE='" + DRIVER_IMAGE + '\'' +
                '}';
    }

    /**
     * These accessors come after toString but behave like the others: a plain get and set with no
     * checks.
     */
    public String getDRIVER_IMAGE() {
        return DRIVER_IMAGE;
    }

    public void setDRIVER_IMAGE(String DRIVER_IMAGE) {
        this.DRIVER_IMAGE = DRIVER_IMAGE;
    }
}
