/*
 * Reports the result of assigning an order (type NEW_ORDER_RESULT) as six '#'-separated fields.
 * They are order number, passenger creation time, passenger id, result, creation time and
 * description. Only the description, which is the last field, is escaped with zysharp and
 * unescaped on decode. decode reads every field by index, so encode and decode must change
 * together.
 */
package com.jalretix;

import java.io.Serializable;

/**
 * 订单分配结果
 */
public class NewOrderResultMessage extends BaseMessage implements Serializable {

    private static final long serialVersionUID = 1L;
    private long passenger_createtime;
    private int passenger_id;
    private String order_sn;
    private int result;
    private long createtime;
    private String desc;

    @Override
    public String encode() {
        // passenger_createtime follows the order number and createtime follows result. For
        // example, "SN1#1700#42#1#1800#ok" decodes to passenger time 1700, id 42, result 1,
        // createtime 1800 and desc "ok".
        super.setD(this.getOrder_sn() + "#" + this.getPassenger_createtime() + "#" + this.getPassenger_id() + "#" + this.getResult() + "#" + this.getCreatetime() + "#" + this.zysharp(this.getDesc()));
        return super.encode();
    }

    @Override
    public void decode(String data) {
        super.decode(data);
        // Limit -1 keeps an empty trailing description as "" rather than dropping index 5.
        String[] contents = this.getD().split("#", -1);
        this.setOrder_sn(contents[0]);
        this.setPassenger_createtime(str2long(contents[1]));
        this.setPassenger_id(str2int(contents[2]));
        this.setResult(str2int(contents[3]));
        this.setCreatetime(str2long(contents[4]));
        this.setDesc(this.rezysharp(contents[5]));
    }

    public NewOrderResultMessage() {
        this.setT(BaseMessage.NEW_ORDER_RESULT);
    }

    public long getPassenger_createtime() {
        return passenger_createtime;
    }

    public void setPassenger_createtime(long passenger_createtime) {
        this.passenger_createtime = passenger_createtime;
    }

    public int getPassenger_id() {
        return passenger_id;
    }

    public void setPassenger_id(int passenger_id) {
        this.passenger_id = passenger_id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public String toString() {
        return "NewOrderResultMessage [passenger_createtime=" + passenger_createtime + ", passenger_id=" + passenger_id + ", order_sn=" + order_sn + ", result=" + result + ", createtime=" + createtime + ", desc=" + desc + "]";
    }

}
