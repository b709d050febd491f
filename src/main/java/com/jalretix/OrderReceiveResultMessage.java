/*
 * Packs the details of the driver and car for an order into an ORDER_RECEIVE_RESULT message as
 * eight '#'-joined fields, and reads them back. encode fills d and then hands off to the base
 * encode. decode lets the base decode run, then splits d and assigns each field by its index, so
 * the field order in both methods must stay matched.
 */
package com.jalretix;

import java.io.Serializable;

public class OrderReceiveResultMessage extends BaseMessage implements Serializable {
	private static final long serialVersionUID = 1L;
	private String order_sn;
	private int car_id;
	private int driver_id;
	private String plate_number;
	private String driver_name;
	private String driver_phone;
	private int credit_score;
	private String driver_image;

	/**
	 * The type tag is set at construction, so an empty instance made for decode already carries
	 * ORDER_RECEIVE_RESULT.
	 */
	public OrderReceiveResultMessage() {
		setT(BaseMessage.ORDER_RECEIVE_RESULT);
	}
	 //乘客抢单结果通知
	@Override
	public String encode() {
		// Only driver_name passes through zysharp, and a null String field is written as the text
		// null. Example: A1, 5, P, 7, name, phone, 90 and an empty image give A1#5#P#7#, then
		// zysharp of name, then #phone#90#.
		super.setD(getOrder_sn() + "#"  + getCar_id() + "#"  + getPlate_number() + "#" 
				+ getDriver_id() + "#" 
				+ zysharp(getDriver_name()) + "#"  + getDriver_phone() + "#" 
				+ getCredit_score() + "#"  + getDriver_image());
		return super.encode();
	}

	@Override
	public void decode(String encryStr) {
		super.decode(encryStr);
		// The -1 limit keeps a trailing empty driver_image as tempd[7]. d needs at least eight
		// fields, or the indexing throws ArrayIndexOutOfBoundsException; any extra fields are
		// ignored.
		String tempd[] = getD().split("#" , -1);
		setOrder_sn(tempd[0]);
		setCar_id(str2int(tempd[1]));
		setPlate_number(tempd[2]);
		setDriver_id(str2int(tempd[3]));
		setDriver_name(rezysharp(tempd[4]));
		setDriver_phone(tempd[5]);
		setCredit_score(str2int(tempd[6]));
		setDriver_image(tempd[7]);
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

	public String getPlate_number() {
		return plate_number;
	}

	public void setPlate_number(String plate_number) {
		this.plate_number = plate_number;
	}

	public String getDriver_name() {
		return driver_name;
	}

	public void setDriver_name(String driver_name) {
		this.driver_name = driver_name;
	}

	public String getDriver_phone() {
		return driver_phone;
	}

	public void setDriver_phone(String driver_phone) {
		this.driver_phone = driver_phone;
	}

	public int getCredit_score() {
		return credit_score;
	}

	public void setCredit_score(int credit_score) {
		this.credit_score = credit_score;
	}

	public String getDriver_image() {
		return driver_image;
	}

	public void setDriver_image(String driver_image) {
		this.driver_image = driver_image;
	}

	@Override
	public String toString() {
		return "OrderReceiveResultMessage [order_sn=" + order_sn + ", car_id=" + car_id + ", driver_id=" + driver_id
				+ ", plate_number=" + plate_number + ", driver_name=" + driver_name + ", driver_phone=" + driver_phone
				+ ", credit_score=" + credit_score + ", driver_image=" + driver_image + "]";
	}

	 
}
