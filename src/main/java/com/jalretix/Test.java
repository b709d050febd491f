/*
 * Decodes a fixed encoded string into a RegMessage, prints the result, and then prints it encoded
 * again.
 */
package com.jalretix;

import java.text.SimpleDateFormat;

public class Test {
	 static SimpleDateFormat gpssdf = new SimpleDateFormat("yyyyMMddHHmmss");
	public static void main(String[] args) {
		RegMessage msg = new RegMessage();
		msg.decode("zPikRhdfVxBVCg6fotGYbhUgzv1mRhoeEjOlbxtRFGM=");
		System.out.println(msg);
		System.out.println(msg.encode());
	}
}
