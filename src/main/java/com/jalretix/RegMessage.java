/*
 * Builds and parses the REG_MACHINE message, whose payload is sn, osversion and appversion joined
 * by '#'. Both constructors set the type tag.
 */
package com.jalretix;

/**
 * 
 * @Description 注册消息
 */
public class RegMessage extends BaseMessage {

	private String sn;
	private String osversion;
	private int appversion;

	@Override
	public String encode() {
		// sn and osversion are read through getters that apply formatNull, while appversion is
		// written as a plain int.
		super.setD(getSn() + "#" + getOsversion() + "#" + getAppversion());
		return super.encode();
	}

	@Override
	public void decode(String encryStr) {
		super.decode(encryStr);
		String tempd[] = getD().split("#", -1);
		// Fields are assigned directly rather than through setters, and d needs at least three
		// fields.
		sn = tempd[0];
		osversion = tempd[1];
		appversion = str2int(tempd[2]);
	}

	public String getSn() {
		return formatNull(sn);
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getOsversion() {
		return formatNull(osversion);
	}

	public void setOsversion(String osversion) {
		this.osversion = osversion;
	}

	public int getAppversion() {
		return appversion;
	}

	public void setAppversion(int appversion) {
		this.appversion = appversion;
	}

	public RegMessage(String sn, String osversion, int appversion) {
		setT(BaseMessage.REG_MACHINE);
		this.sn = sn;
		this.osversion = osversion;
		this.appversion = appversion;
	}

	public RegMessage() {
		setT(BaseMessage.REG_MACHINE);
	}

	@Override
	public String toString() {
		// Concatenation runs left to right, so d shows the value held before encode() runs and
		// sets it again.
		return "RegMessage [sn=" + sn + ", osversion=" + osversion + ", appversion=" + appversion + ", t=" + t + ", d="
				+ d + ", encode()=" + encode() + "]";
	}

}
