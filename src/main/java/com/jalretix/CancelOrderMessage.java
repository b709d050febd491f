/*
 * Builds and parses the cancel-order message (type CANCEL_ORDER). Its payload is order number,
 * passenger id and reason, joined by '#' in that order. The reason is the only free-text field, so
 * only it is escaped with zysharp on encode and restored with rezysharp on decode.
 */
package com.jalretix;

import java.io.Serializable;

/**
 * 计算中心 向司机端取消订单 12
 */
public class CancelOrderMessage extends BaseMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    private String order_sn; // 订单号
    private String desc; // 取消订单原因


    private int passenger_id;

    @Override
    public String encode() {
        super.setD(this.getOrder_sn() + "#" + this.getPassenger_id() + "#" + this.zysharp(this.getDesc()));
        return super.encode();
    }

    @Override
    public void decode(String data) {
        super.decode(data);
        // The three fields are read by position, so encode and decode must keep the same order. A
        // reason of "late#rain" travels as "late&cp;rain", so it does not add a fourth field.
        String[] contents = this.getD().split("#", -1);
        this.setOrder_sn(contents[0]);
        this.setPassenger_id(str2int(contents[1]));
        this.setDesc(this.rezysharp(contents[2]));
    }

    public CancelOrderMessage() {
        this.setT(BaseMessage.CANCEL_ORDER);
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getPassenger_id() {
        return passenger_id;
    }

    public void setPassenger_id(int passenger_id) {
        this.passenger_id = passenger_id;
    }

    @Override
    public String toString() {
        return "CancelOrderMessage [order_sn=" + order_sn + ", desc=" + desc + "]";
    }
}
