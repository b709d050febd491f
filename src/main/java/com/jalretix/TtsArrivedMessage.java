/*
 * Builds and parses the TTS_ARRIVED message, a payload of five '#'-joined fields: sn, msg_id,
 * car_id, time and send_time. encode sets d before delegating to the base encode. decode lets the
 * base decode run, then splits d and parses each field by its position.
 */
package com.jalretix;

public class TtsArrivedMessage extends BaseMessage {

	private String sn;
	private int msg_id;
	private int car_id;
	private long time;
	private long send_time;

	@Override
	public String encode() {
		// sn goes through formatNull via getSn, and the two long times are written as plain
		// decimal text.
		super
				.setD(getSn() + "#" + getMsg_id() + "#"
						+ getCar_id() + "#" + getTime() + "#"
						+ getSend_time());
		return super.encode();
	}

	@Override
	public void decode(String encryStr) {
		super.decode(encryStr);
		// d must hold at least five fields. With limit -1, an empty trailing send_time is kept and
		// passed to str2long.
		String tempd[] = getD().split("#", -1);
		sn = tempd[0];
		msg_id = str2int(tempd[1]);
		car_id = str2int(tempd[2]);
		time = str2long(tempd[3]);
		send_time = str2long(tempd[4]);
	}

	public String getSn() {
		return formatNull(sn);
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public int getMsg_id() {
		return msg_id;
	}

	public void setMsg_id(int msg_id) {
		this.msg_id = msg_id;
	}

	public int getCar_id() {
		return car_id;
	}

	public void setCar_id(int car_id) {
		this.car_id = car_id;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public long getSend_time() {
		return send_time;
	}

	public void setSend_time(long send_time) {
		this.send_time = send_time;
	}

	public TtsArrivedMessage(String sn, int msg_id, int car_id, long time,
			long send_time) {
		setT(BaseMessage.TTS_ARRIVED);
		this.sn = sn;
		this.msg_id = msg_id;
		this.car_id = car_id;
		this.time = time;
		this.send_time = send_time;
	}

	public TtsArrivedMessage() {
		setT(BaseMessage.TTS_ARRIVED);
	}

	@Override
	public String toString() {
		return "TtsArrivedMessage [sn=" + sn + ", msg_id=" + msg_id
				+ ", car_id=" + car_id + ", time=" + time + ", send_time="
				+ send_time + ", t=" + t + ", d=" + d + ", encode()="
				+ encode() + "]";
	}

}
