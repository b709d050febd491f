/*
 * Logs messages at error level under a fixed tag while isTrue is set.
 */
package com.util;

import android.util.Log;

public class LogUtil {
  private static boolean isTrue = true;
  public static void logShow(String agr) {
    if (isTrue){
      Log.e("11111", agr);
    }

  }
}
