/*
 * Carries a device-offline notice whose payload is the literal tag "offline", the device number
 * and the login time, joined by '#'. The type code PASSENGER_OFFLINE is set only by the
 * two-argument constructor.
 */
package com.jalretix;

import java.io.Serializable;

public class OfflineMessage extends BaseMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 设备号deviceNo
     */
    private String deviceNo="";
	
	/**
	 *登录时间
	 */
	private Long logintime;
	
	public OfflineMessage() {
	}
	
	public OfflineMessage(String deviceNo,Long logintime) {
		setDeviceNo(deviceNo);
		setLogintime(logintime);
		this.setT(BaseMessage.PASSENGER_OFFLINE);
	}
	
	public String encode() {
        super.setD("offline#"+this.getDeviceNo()+"#"+this.getLogintime());
        return super.encode();
    }
	
	public void decode(String data) {
        super.decode(data);
        String[] contents = this.getD().split("#", -1);
        deviceNo = contents[1];
        // Index 0, the "offline" tag, is skipped. logintime uses Long.parseLong directly rather
        // than str2long, so an empty value or the text "null" throws NumberFormatException instead
        // of becoming 0.
        logintime=Long.parseLong(contents[2]);
    }

	public String getDeviceNo() {
		return deviceNo;
	}

	public void setDeviceNo(String deviceNo) {
		this.deviceNo = deviceNo;
	}

	public Long getLogintime() {
		return logintime;
	}

	public void setLogintime(Long logintime) {
		this.logintime = logintime;
	}

    @Override
    public String toString() {
        return "OfflineMessage{" +
                "deviceNo='" + deviceNo + '\'' +
                ", logintime=" + logintime +
                '}';
    }
}
