/*
 * Formats the current system time as a "yyyy-MM-dd HH:mm:ss" string in the default time zone,
 * building a new formatter on each call.
 */
package com.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Toop {
    //获取当前系统时间
    public static String Date() {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        return formatter.format(curDate);
    }
}
