/*
 * Carries a new passenger order (type NEW_ORDER) as eight '#'-separated fields. They are passenger
 * creation time, phone, passenger id, start position, start location, end position, end location
 * and gift. Only the two position fields are escaped with zysharp and restored with rezysharp, so
 * the phone and location fields must not contain '#'. Numeric fields go through str2long or
 * str2int, which turn blank or unparsable values into 0.
 */
package com.jalretix;

import java.io.Serializable;

/**
 * 新订单 10
 */
public class NewOrderMessage extends BaseMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Passenger creation time as a long, decoded with str2long, so a non-numeric value becomes 0.
     */
    private long passenger_createtime;
    private String passenger_phone;
    private int passenger_id;
    private String start_position;
    private String start_location;
    private String end_position;
    private String end_location;
    private int gift;

    @Override
    public String encode() {
        // The order here fixes positions 0 to 7, which decode reads by index. Adding a field means
        // shifting every later index in decode as well.
        super.setD(this.getPassenger_createtime() + "#" + this.getPassenger_phone() + "#" + this.getPassenger_id() + "#" + this.zysharp(this.getStart_position()) + "#" + this.getStart_location() + "#" + this.zysharp(this.getEnd_position()) + "#" + this.getEnd_location() + "#" + this.getGift());
        return super.encode();
    }

    @Override
    public void decode(String data) {
        super.decode(data);
        // With limit -1, empty trailing values still produce an element, so a payload ending in
        // "#" gives gift 0 instead of a missing index. A payload with fewer than eight fields
        // throws ArrayIndexOutOfBoundsException.
        String[] contents = this.getD().split("#", -1);
        this.setPassenger_createtime(str2long(contents[0]));
        this.setPassenger_phone(contents[1]);
        this.setPassenger_id(str2int(contents[2]));
        // A start position sent as "Gate&cp;3" is restored to "Gate#3"; text without "&cp;" passes
        // through unchanged.
        this.setStart_position(this.rezysharp(contents[3]));
        this.setStart_location(contents[4]);
        this.setEnd_position(this.rezysharp(contents[5]));
        this.setEnd_location(contents[6]);
        this.setGift(str2int(contents[7]));
    }

    public NewOrderMessage() {
        this.setT(BaseMessage.NEW_ORDER);
    }

    public long getPassenger_createtime() {
        return passenger_createtime;
    }

    public void setPassenger_createtime(long passenger_createtime) {
        this.passenger_createtime = passenger_createtime;
    }

    public String getPassenger_phone() {
        return passenger_phone;
    }

    public void setPassenger_phone(String passenger_phone) {
        this.passenger_phone = passenger_phone;
    }

    public int getPassenger_id() {
        return passenger_id;
    }

    public void setPassenger_id(int passenger_id) {
        this.passenger_id = passenger_id;
    }

    public String getStart_position() {
        return start_position;
    }

    public void setStart_position(String start_position) {
        this.start_position = start_position;
    }

    public String getStart_location() {
        return start_location;
    }

    public void setStart_location(String start_location) {
        this.start_location = start_location;
    }

    public String getEnd_position() {
        return end_position;
    }

    public void setEnd_position(String end_position) {
        this.end_position = end_position;
    }

    public String getEnd_location() {
        return end_location;
    }

    public void setEnd_location(String end_location) {
        this.end_location = end_location;
    }

    public int getGift() {
        return gift;
    }

    public void setGift(int gift) {
        this.gift = gift;
    }

    @Override
    public String toString() {
        return "NewOrderMessage [passenger_createtime=" + passenger_createtime + ", passenger_phone=" + passenger_phone + ", passenger_id=" + passenger_id + ", start_position=" + start_position + ", start_location=" + start_location + ", end_position=" + end_position + ", end_location=" + end_location + ", gift=" + gift + "]";
    }

}
