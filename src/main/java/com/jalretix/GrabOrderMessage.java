/*
 * Represents a grab-order message (type GRAB_ORDER) whose payload is order number, car id and
 * driver id joined by '#'. None of the fields is escaped.
 */
package com.jalretix;

import java.io.Serializable;

/**
 * 订单抢单 15
 */
public class GrabOrderMessage extends BaseMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    private String order_sn; // 订单号
    private int car_id; // 接单机器id
    private int driver_id; // 司机id

    @Override
    public String encode() {
        super.setD(this.getOrder_sn() + "#" + this.getCar_id() + "#" + this.getDriver_id());
        return super.encode();
    }

    @Override
    public void decode(String data) {
        super.decode(data);
        // Ids are parsed with str2int, so a blank or non-numeric id decodes as 0 instead of
        // throwing. For example, "SN1#7#" gives car_id 7 and driver_id 0.
        String[] contents = this.getD().split("#", -1);
        this.setOrder_sn(contents[0]);
        this.setCar_id(str2int(contents[1]));
        this.setDriver_id(str2int(contents[2]));
    }

    public GrabOrderMessage() {
        this.setT(BaseMessage.GRAB_ORDER);
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public int getCar_id() {
        return car_id;
    }

    public void setCar_id(int car_id) {
        this.car_id = car_id;
    }

    public int getDriver_id() {
        return driver_id;
    }

    public void setDriver_id(int driver_id) {
        this.driver_id = driver_id;
    }

    @Override
    public String toString() {
        return "GrabOrderMessage [order_sn=" + order_sn + ", car_id=" + car_id + ", driver_id=" + driver_id + "]";
    }
}
