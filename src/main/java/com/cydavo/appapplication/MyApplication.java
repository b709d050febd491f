/*
 * Keeps process-wide static state shared by the screens: passenger, current and listed orders,
 * location history and a TripingActivity reference. It also supplies the device identifier sent at
 * login. onCreate loads the identifier from the maccaotaxi preferences. getIMEI derives and saves
 * a new one only while it is empty, so later calls return the cached value.
 */
package com.cydavo.appapplication;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.bean.HisLocation;
import com.bean.Order;
import com.bean.Passenger;
import com.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class MyApplication extends Application {

    public static Passenger passenger;
    public static Order order;
    public static List<Order> orders = new ArrayList<>();
    public static boolean isFirst = true;
    public static Order orderIng;
    public static List<HisLocation> HisLocation = new ArrayList<>();
    public static String IMEI;
    public static TripingActivity tripingActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        SharedPreferences sharedPreferences = MyApplication.this.getSharedPreferences("maccaotaxi", MODE_PRIVATE);
        // Defaults to an empty string when nothing is saved, so the first getIMEI call derives a
        // value.
        IMEI=sharedPreferences.getString("imei","");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
    }
    /**
     * 判断是否缺少某项权限
     * @param string_permission
     */
    public static boolean islacksOfPermission(String string_permission, Context context) {
        // Below API 23 this always returns false, since permissions are granted at install time
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, string_permission) ==
                    android.content.pm.PackageManager.PERMISSION_DENIED) {
                return true;
            }
        }
        return false;
    }

    public static String getIMEI(Context context){
        if(StringUtils.isEmpty(IMEI)) {
            try {
                // Below API 23 the telephony device id is used, from API 26 the ANDROID_ID
                // setting, and on API 23 to 25 a generated UUID. An empty result from any branch
                // falls back to a UUID.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    IMEI = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    IMEI = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                } else {
                    IMEI = Utils.getUUID();
                }
                if (StringUtils.isEmpty(IMEI)){
                    IMEI = Utils.getUUID();
                }

                // Spaces and hyphens are stripped, so "ab-12 cd" becomes "ab12cd".
                if(!StringUtils.isEmpty(IMEI)){
                    IMEI = IMEI.replaceAll(" ", "").replaceAll("-","");
                }

                SharedPreferences sharedPreferences = context.getSharedPreferences("maccaotaxi", MODE_PRIVATE);
                sharedPreferences.edit().putString("imei",IMEI).commit();
                return IMEI;
            }catch (Exception e){
                Log.e("MyApplication", e.getMessage(), e);
            }
        }
        return IMEI;
    }

}
