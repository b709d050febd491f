/*
 * Builds and parses the UPDATE_ORDER_STATUS message, which carries order_sn, updatetime,
 * order_state and desc joined by '#'. desc passes through zysharp on encode and rezysharp on
 * decode. decode fills the fields through the setters after the base decode has run.
 */
package com.jalretix;

import java.io.Serializable;

/**
 * @Description:司机更新订单状态
 */
public class UpdateOrderStatusMessage extends BaseMessage implements Serializable {
	private static final long serialVersionUID = 1L;
	private String order_sn;
	private long updatetime;
	private int order_state;
	/**
	 * desc and received_gift start as empty strings, and their getters also return an empty string
	 * in place of null.
	 */
	private String desc = "";
	private String received_gift = "";
	

	public UpdateOrderStatusMessage() {
		setT(BaseMessage.UPDATE_ORDER_STATUS);
	}
 
	@Override
	public String encode() {
		// received_gift is not part of the payload, so it is not carried through encode and
		// decode. Example: A1, 100, 2 and an empty desc give A1#100#2#, followed by zysharp of an
		// empty string.
		super.setD(getOrder_sn() + "#"  + getUpdatetime() + "#"  + getOrder_state() + "#"  + zysharp(getDesc()));
		return super.encode();
	}

	@Override
	public void decode(String encryStr) {
		super.decode(encryStr);
		// d needs at least four fields, or tempd[3] throws ArrayIndexOutOfBoundsException.
		String tempd[] = getD().split("#" , -1);
		setOrder_sn(tempd[0]);
		setUpdatetime(str2long(tempd[1]));
		setOrder_state(str2int(tempd[2]));
		setDesc(rezysharp(tempd[3]));
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public String getDesc() {
		return desc == null ? "" : desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public long getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(long updatetime) {
		this.updatetime = updatetime;
	}

	public int getOrder_state() {
		return order_state;
	}

	public void setOrder_state(int order_state) {
		this.order_state = order_state;
	}

	public String getReceived_gift() {
		return received_gift == null ? "" : received_gift;
	}

	public void setReceived_gift(String received_gift) {
		this.received_gift = received_gift;
	}

	@Override
	public String toString() {
		return "UpdateOrderStatusMessage [order_sn=" + order_sn + ", updatetime=" + updatetime
				+ ", order_state=" + order_state + ", desc=" + desc + ", received_gift="
				+ received_gift + "]";
	}
	 

}
