/*
 * Carries the outcome of a cancellation (type CANCEL_ORDER_RESULT) as order number, integer result
 * and reason, joined by '#'. Only the reason is escaped with zysharp, and it is unescaped on
 * decode.
 */
package com.jalretix;

import java.io.Serializable;

/**
 * 取消订单结果 13
 */
public class CancelOrderResultMessage extends BaseMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    private String order_sn; // 订单号
    private String desc; // 取消订单原因
    private int result;

    @Override
    public String encode() {
        super.setD(this.getOrder_sn() + "#" + this.getResult() + "#" + this.zysharp(this.getDesc()));
        return super.encode();
    }

    @Override
    public void decode(String data) {
        super.decode(data);
        // Fields are positional: index 1 is the result and index 2 the reason. Because the -1
        // limit keeps the trailing empty field, "SN1#1#" gives result 1 and an empty reason.
        String[] contents = this.getD().split("#", -1);
        this.setOrder_sn(contents[0]);
        this.setResult(str2int(contents[1]));
        this.setDesc(this.rezysharp(contents[2]));
    }

    public CancelOrderResultMessage() {
        this.setT(BaseMessage.CANCEL_ORDER_RESULT);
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

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "CancelOrderResultMessage [order_sn=" + order_sn + ", result=" + result + ", desc=" + desc + "]";
    }
}
