/*
 * Carries an order number and a car count as a two-field payload: encode joins them with '#' and
 * decode splits them back, while BaseMessage handles the type code and the Des3Util step on the
 * payload.
 */
package com.jalretix;

import java.io.Serializable;

/**
 * 手动订单分配司机 17
 */
public class AssignOrderDriverNumMessage extends BaseMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    private String order_sn; // 订单号
    private int car_num;

    @Override
    public String encode() {
        super.setD(this.getOrder_sn() + "#" + this.getCar_num());
        return super.encode();
    }

    @Override
    public void decode(String data) {
        super.decode(data);
        // The -1 limit keeps trailing empty fields, so "SN1#" splits into two elements and car_num
        // becomes 0 through str2int instead of failing on a missing index.
        String[] contents = this.getD().split("#", -1);
        this.setOrder_sn(contents[0]);
        this.setCar_num(str2int(contents[1]));
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public int getCar_num() {
        return car_num;
    }

    public void setCar_num(int car_num) {
        this.car_num = car_num;
    }

    @Override
    public String toString() {
        return "AssignOrderDriverNumMessage [order_sn=" + order_sn + ", car_num=" + car_num + "]";
    }

}
