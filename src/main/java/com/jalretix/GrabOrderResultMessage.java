/*
 * Reports the outcome of a grab attempt (type GRAB_ORDER_RESULT). encode always writes eight
 * '#'-separated fields: order number, result, car id and driver id, then passenger name, phone,
 * username and picture. decode always reads the first two fields but reads the rest only when
 * result is 1. On any other result the car, driver and passenger fields keep their current values.
 * The passenger getters turn null into "", so encode writes empty fields for unset passenger data.
 */
package com.jalretix;

import java.io.Serializable;

/**
 * 订单抢单结果 16
 */
public class GrabOrderResultMessage extends BaseMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    private String order_sn; // 订单号
    private int result; // 1 成功
    private String passenger_name; // 乘客名称
    private String passenger_phone; // 乘客电话
    private String passenger_username; // 乘客用户名称
    private String passenger_picture; // 乘客头像
    private int driver_id; // 司机id
    private int car_id; // 机器id

    @Override
    public String encode() {
        // Only passenger_name is escaped with zysharp. Phone, username and picture are written as
        // they are, so they must not contain '#', because decode splits on every '#'.
        super.setD(this.getOrder_sn() + "#" + this.getResult() + "#" + this.getCar_id() + "#" + this.getDriver_id() + "#" + this.zysharp(this.getPassenger_name()) + "#" + this.getPassenger_phone() + "#" + this.getPassenger_username() + "#" + this.getPassenger_picture());
        return super.encode();
    }

    @Override
    public void decode(String data) {
        super.decode(data);
        String[] contents = this.getD().split("#", -1);
        this.setOrder_sn(contents[0]);
        this.setResult(str2int(contents[1]));
        // With result 1, a payload such as "SN1#1#7#9#A&cp;B#..." sets car 7 and driver 9 and
        // unescapes the name to "A#B". A result of 0 stops after the order number and the result.
        if (this.getResult() == 1) {
            this.setCar_id(str2int(contents[2]));
            this.setDriver_id(str2int(contents[3]));
            this.setPassenger_name(this.rezysharp(contents[4]));
            this.setPassenger_phone(contents[5]);
            this.setPassenger_username(contents[6]);
            this.setPassenger_picture(contents[7]);
        }
    }

    public GrabOrderResultMessage() {
        this.setT(BaseMessage.GRAB_ORDER_RESULT);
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

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getPassenger_name() {
        return passenger_name == null ? "" : passenger_name;
    }

    public void setPassenger_name(String passenger_name) {
        this.passenger_name = passenger_name;
    }

    public String getPassenger_phone() {
        return passenger_phone == null ? "" : passenger_phone;
    }

    public void setPassenger_phone(String passenger_phone) {
        this.passenger_phone = passenger_phone;
    }

    public String getPassenger_username() {
        return passenger_username == null ? "" : passenger_username;
    }

    public void setPassenger_username(String passenger_username) {
        this.passenger_username = passenger_username;
    }

    public String getPassenger_picture() {
        return passenger_picture == null ? "" : passenger_picture;
    }

    public void setPassenger_picture(String passenger_picture) {
        this.passenger_picture = passenger_picture;
    }

    @Override
    public String toString() {
        // toString prints the raw fields, so unset passenger values show as null here even though
        // their getters return "".
        return "GrabOrderResultMessage [order_sn=" + order_sn + ", result=" + result + ", passenger_name=" + passenger_name + ", passenger_phone=" + passenger_phone + ", passenger_username=" + passenger_username + ", passenger_picture=" + passenger_picture + ", driver_id=" + driver_id + ", car_id=" + car_id + "]";
    }
}
