/*
 * Holds a language string and an integer text type as a Serializable bean, and the setters store
 * values without checking them.
 */
package com.jalretix;

import java.io.Serializable;

public class TTSLanguage implements Serializable{
	private String Langguage;
	private int TextType;
	public String getLangguage() {
		return Langguage;
	}
	public void setLangguage(String langguage) {
		Langguage = langguage;
	}
	public int getTextType() {
		return TextType;
	}
	public void setTextType(int textType) {
		TextType = textType;
	}
	
}
