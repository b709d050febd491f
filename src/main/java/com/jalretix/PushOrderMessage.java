/*
 * Packs an order for a driver into a PUSH_ORDER_TO_DRIVER message as nine '#'-joined fields, and
 * reads them back. encode fills d before delegating to the base encode. decode lets the base
 * decode run before it splits d and assigns each field by its index, so the field orders in the
 * two methods must stay matched.
 */
package com.jalretix;

import java.io.Serializable;

/**
 * @Description 推送新订单信息
 */
public class PushOrderMessage extends BaseMessage implements Serializable {
	private static final long serialVersionUID = 1L;
	// 乘客手机号
	private String passenger_phone;
	// 起点
	private String start_position;
	// 起点座标
	private String start_location;
	// 终点
	private String end_position;
	// 终点座标
	private String end_location;
	// 小费
	private int gift;
	// 订单号
	private String order_sn;
	// 建单时间
	private long createtime;
	// 乘客类型
	private int passenger_type;

	@Override
	public String encode() {
		// Only the two position texts go through zysharp, and decode applies rezysharp at the
		// matching indexes 3 and 5. A null String field is written as the text null.
		super.setD(getOrder_sn() + "#"  + getCreatetime() + "#" 
				+ getPassenger_phone() + "#"  + zysharp(getStart_position()) + "#" 
				+ getStart_location() + "#"  + zysharp(getEnd_position()) + "#" 
				+ getEnd_location() + "#"  + getGift() + "#"  + getPassenger_type());
		return super.encode();
	}

	@Override
	public void decode(String encryStr) {
		super.decode(encryStr);
		// With limit -1, an empty trailing passenger_type is kept as tempd[8]. d needs at least
		// nine fields, or the indexing throws ArrayIndexOutOfBoundsException.
		String tempd[] = getD().split("#" , -1);
		setOrder_sn(tempd[0]);
		// createtime is read with str2long and the other numbers with str2int, which matches the
		// long and int types of the fields.
		setCreatetime(str2long(tempd[1]));
		setPassenger_phone(tempd[2]);
		setStart_position(rezysharp(tempd[3]));
		setStart_location(tempd[4]);
		setEnd_position(rezysharp(tempd[5]));
		setEnd_location(tempd[6]);
		setGift(str2int(tempd[7]));
		setPassenger_type(str2int(tempd[8]));
	}

	/**
	 * Setting the type tag here lets a new instance be filled either through setters and encode or
	 * through decode.
	 */
	public PushOrderMessage() {
		setT(BaseMessage.PUSH_ORDER_TO_DRIVER);
	}

	public String getPassenger_phone() {
		return passenger_phone;
	}

	public void setPassenger_phone(String passenger_phone) {
		this.passenger_phone = passenger_phone;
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

	public String getOrder_sn() {
		return order_sn;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public long getCreatetime() {
		return createtime;
	}

	public void setCreatetime(long createtime) {
		this.createtime = createtime;
	}

	public int getPassenger_type() {
		return passenger_type;
	}

	public void setPassenger_type(int passenger_type) {
		this.passenger_type = passenger_type;
	}

	@Override
	public String toString() {
		return "PushOrderMessage [passenger_phone=" + passenger_phone + ", start_position=" + start_position
				+ ", start_location=" + start_location + ", end_position=" + end_position + ", end_location="
				+ end_location + ", gift=" + gift + ", order_sn=" + order_sn + ", createtime=" + createtime
				+ ", passenger_type=" + passenger_type + "]";
	}

}
