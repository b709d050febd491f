/*
 * Builds and parses the TTS message: msg_id, time, lang, speed and content joined by '#', with
 * zysharp applied to content on encode and rezysharp on decode. encode must set d before the base
 * encode runs, and decode reads d only after the base decode.
 */
package com.jalretix;

import java.io.Serializable;

/**
 * @Description TTS消息报文
 */
public class TtsMessage extends BaseMessage implements Serializable {
	private static final long serialVersionUID = 1L;
	private int msg_id;
	private long time;
	/**
	 * These defaults hold until a value is set: lang is 1 and speed is 2.
	 */
	private int lang = 1;
	private int speed = 2;
	private String content;

	public TtsMessage() {
		setT(BaseMessage.TTS);
	}

	/**
	 * speed is not a parameter, so it keeps its default of 2, while lang replaces its default.
	 */
	public TtsMessage(int msg_id, long time, int lang, String content) {
		setT(BaseMessage.TTS);
		this.msg_id = msg_id;
		this.time = time;
		this.lang = lang;
		this.content = content;
	}

	@Override
	public String encode() {
		// Example: msg_id 3, time 100 and the default lang and speed give 3#100#1#2#, followed by
		// zysharp of the content, so d needs at least five fields when it is decoded.
		super.setD(getMsg_id() + "#"  + getTime() + "#"  + getLang() + "#" 
				+ getSpeed() + "#"  + zysharp(getContent()));
		return super.encode();
	}

	@Override
	public void decode(String encryStr) {
		super.decode(encryStr);
		// A limit of -1 keeps an empty content as tempd[4].
		String tempd[] = getD().split("#", -1);
		msg_id = str2int(tempd[0]);
		time = str2long(tempd[1]);
		lang = str2int(tempd[2]);
		speed = str2int(tempd[3]);
		content = rezysharp(tempd[4]);
	}

	public int getMsg_id() {
		return msg_id;
	}

	public void setMsg_id(int msg_id) {
		this.msg_id = msg_id;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getLang() {
		return lang;
	}

	public void setLang(int lang) {
		this.lang = lang;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getSpeed() {
		return speed;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	@Override
	public String toString() {
		return "TtsMessage [msg_id=" + msg_id + ", time=" + time + ", lang=" + lang + ", content=" + content + ", t=" + t + ", d=" + d + ", encode()=" + encode() + "]";
	}

	

}
