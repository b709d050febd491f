/*
 * Builds and parses the UPDATE_INFO message, whose payload is appversion and then url, joined by
 * '#'.
 */
package com.jalretix;

/**
 * @Description 升级报文
 */
public class UpdateInfoMessage extends BaseMessage {
	private String url;
	private int appversion;

	@Override
	public String encode() {
		// appversion comes first, and a null url is written as the text null.
		super.setD(getAppversion() + "#" + getUrl());
		return super.encode();
	}

	@Override
	public void decode(String encryStr) {
		super.decode(encryStr);
		// d needs at least two fields. With limit -1, an empty url stays in the array as tempd[1].
		String tempd[] = getD().split("#", -1);
		appversion = str2int(tempd[0]);
		url = tempd[1];
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getAppversion() {
		return appversion;
	}

	public void setAppversion(int appversion) {
		this.appversion = appversion;
	}

	public UpdateInfoMessage(String url, int appversion) {
		setT(BaseMessage.UPDATE_INFO);
		this.url = url;
		this.appversion = appversion;
	}

	public UpdateInfoMessage() {
		setT(BaseMessage.UPDATE_INFO);
	}

	@Override
	public String toString() {
		return "UpdateInfoMessage [url=" + url + ", appversion=" + appversion + ", t=" + t + ", d=" + d + ", encode()="
				+ encode() + "]";
	}

}
