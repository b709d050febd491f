/*
 * Lets a logged-in passenger place a taxi order from the map and then follows the order through
 * pushed messages. The location client keeps startLatLng on the latest fix, a map tap sets
 * endLatLng, and the tip chosen in GiftView is kept in money. placeOrder checks these values,
 * stores the order in MyApplication.orderIng, broadcasts it as a NEW_ORDER message and opens
 * TripingActivity. OrderReceiver then writes each reply's state into the "haveorder" preferences
 * and either drives the open TripingActivity or starts one. Login state is read from the "islogin"
 * preferences.
 */
package com.cydavo.appapplication;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.bean.Order;
import com.bean.Passenger;
import com.jalretix.BaseMessage;
import com.jalretix.CancelOrderResultMessage;
import com.jalretix.NewOrderMessage;
import com.jalretix.NewOrderResultMessage;
import com.jalretix.OfflineMessage;
import com.jalretix.OrderReceiveResultMessage;
import com.jalretix.UpdateOrderStatusMessage;
import com.util.MacauTaxiMessgeService;
import com.util.Toop;
import com.view.DialogInterface;
import com.view.GiftView;

import java.util.Locale;

/**
 * 主界面: the map with the start (location fix) and the destination (a tap), the tip, and the
 * order. It also takes the platform's pushes ("main.amds.orderMsg") to the trip screen.
 */
public class MainActivity extends AppCompatActivity implements AMap.OnMapClickListener, AMapLocationListener, DialogInterface {
    /**
     * Matched in onActivityResult, where this code together with result 899 runs login() again.
     */
    private static final int REQUEST_LOGIN = 1;
    private static final int REQUEST_LOCATION = 123;

    private MapView mapView;
    private AMap aMap;
    private AMapLocationClient mLocationClient;
    private EditText start, end;
    private TextView gift, call, user, trip, lau;
    /**
     * startLatLng stays null until the first successful fix and endLatLng until the first map tap;
     * placeOrder refuses to run while either one is null.
     */
    private LatLng startLatLng, endLatLng;
    /**
     * Created on the first tap and moved on later taps, so the map shows at most one destination
     * marker.
     */
    private Marker endMarker;
    /**
     * Tip as decimal text, starting at "0". placeOrder parses it with Integer.valueOf, so it has
     * to remain a plain integer string.
     */
    private String money = "0";
    /**
     * islogin holds the login flag "is" and the passenger fields. havaorder holds the current
     * order's "status" (-1 meaning none), its "order" number and the driver details.
     */
    private SharedPreferences islogin, havaorder;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired,
     * because unregistering a receiver that is not registered throws.
     */
    private OrderReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so that the layout is inflated with the chosen locale's
        // strings.
        setLanguage();
        setContentView(R.layout.activity_main);
        islogin = getSharedPreferences("islogin", MODE_PRIVATE);
        havaorder = getSharedPreferences("haveorder", MODE_PRIVATE);
        // TripActivity reads the order in progress whenever "status" is not -1.
        if (MyApplication.orderIng == null && havaorder.getInt("status", -1) != -1) {
            // A blank Order is created when a saved status other than -1 says an order is active
            // but none is in memory, for example status 5 saved while orderIng is null.
            MyApplication.orderIng = new Order();
        }
        // Must come before anything that reads MyApplication.passenger, which is filled only when
        // the saved flag "is" is true.
        login();
        mapView = findViewById(R.id.main_map);
        // MapView needs each activity lifecycle callback forwarded, starting here with onCreate
        // and the saved state; the onResume, onPause, onSaveInstanceState and onDestroy overrides
        // continue this.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.setOnMapClickListener(this);
        init();
        location();
        receiver = new OrderReceiver();
        IntentFilter filter = new IntentFilter("main.amds.orderMsg");
        // From Android 13 a runtime receiver declares its export state; RECEIVER_NOT_EXPORTED
        // keeps other apps' broadcasts from reaching it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    /**
     * LauActivity's choice ("lang": "0" system, "1" Simplified, "2" Traditional Chinese, "3"
     * English) only lasts for the process, so it is applied again here.
     */
    private void setLanguage() {
        // Any stored value other than "1" to "3", including the default "0", keeps
        // Locale.getDefault().
        String lang = getSharedPreferences("lang", MODE_PRIVATE).getString("lang", "0");
        Locale locale = Locale.getDefault();
        if (lang.equals("1")) {
            locale = Locale.CHINA;
        } else if (lang.equals("2")) {
            locale = Locale.TRADITIONAL_CHINESE;
        } else if (lang.equals("3")) {
            locale = Locale.US;
        }
        Configuration configuration = getResources().getConfiguration();
        configuration.locale = locale;
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
    }

    //登录后恢复乘客信息并启动消息服务
    private void login() {
        if (islogin.getBoolean("is", false)) {
            Passenger passenger = new Passenger();
            passenger.setID(islogin.getString("id", ""));
            passenger.setTOKEN(islogin.getString("token", ""));
            passenger.setPHONE(islogin.getString("phone", ""));
            passenger.setACCOUNT_NUMBER(islogin.getString("name", ""));
            passenger.setAREA_CODE(islogin.getString("phone_area_code", ""));
            MyApplication.passenger = passenger;
            MacauTaxiMessgeService.actionStart(this);
        }
    }

    /**
     * Sets every view field, including the start field that onLocationChanged writes, so it must
     * run before click() and before location().
     */
    protected void init() {
        start = findViewById(R.id.main_start);
        end = findViewById(R.id.main_end);
        gift = findViewById(R.id.main_gift);
        call = findViewById(R.id.main_call);
        user = findViewById(R.id.main_user);
        trip = findViewById(R.id.main_trip);
        lau = findViewById(R.id.main_lau);
        click();
    }

    protected void click() {
        // Opens the tip picker with the current tip. The choice comes back through doSomething
        // because this activity is passed as the DialogInterface.
        gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new GiftView(MainActivity.this, MainActivity.this, money).show();
            }
        });
        // Ordering, the user screen and the trip list each pass through isLogin first, which opens
        // the login screen instead when no one is logged in; the language screen has no such
        // check.
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    placeOrder();
                }
            }
        });
        user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    startActivity(new Intent(MainActivity.this, UserActivity.class));
                }
            }
        });
        trip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    startActivity(new Intent(MainActivity.this, TripActivity.class));
                }
            }
        });
        lau.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, LauActivity.class));
            }
        });
    }

    /**
     * Not logged in: opens the login screen, which answers 899 on success.
     */
    private boolean isLogin() {
        if (islogin.getBoolean("is", false)) {
            return true;
        }
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("type", "main");
        // Returns false at once, and the tapped action is not repeated after login, so the user
        // has to tap again.
        startActivityForResult(intent, REQUEST_LOGIN);
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as a cancelled login, leaves MyApplication.passenger as it was.
        if (requestCode == REQUEST_LOGIN && resultCode == 899) {
            login();
        }
    }

    //下单
    private void placeOrder() {
        // Checks run in this order: start text, end text, destination tap, then location fix; the
        // first one that fails shows its message and stops the order.
        String startName = start.getText().toString().trim();
        String endName = end.getText().toString().trim();
        if (startName.equals("")) {
            start.setError(getResources().getString(R.string.start_hint));
            return;
        }
        if (endName.equals("")) {
            end.setError(getResources().getString(R.string.end_hint));
            return;
        }
        if (endLatLng == null) {
            Toast.makeText(this, getResources().getString(R.string.tap_destination), Toast.LENGTH_SHORT).show();
            return;
        }
        if (startLatLng == null) {
            Toast.makeText(this, getResources().getString(R.string.dingweisb), Toast.LENGTH_SHORT).show();
            return;
        }
        // Locations travel as "longitude,latitude".
        String startLocation = startLatLng.longitude + "," + startLatLng.latitude;
        // For example, a tap at latitude 22.19, longitude 113.54 gives "113.54,22.19", the same
        // order used for the start.
        String endLocation = endLatLng.longitude + "," + endLatLng.latitude;
        Order order = new Order();
        order.setSTART_POSITION(startName);
        order.setSTART_LOCATION(startLocation);
        order.setEND_POSITIOM(endName);
        order.setEND_LOCATION(endLocation);
        order.setGIFT(money);
        order.setPLACE_ORDER_TIME(Toop.Date());
        // The new order replaces any earlier one in orderIng and clears MyApplication.order before
        // any server reply; a successful NEW_ORDER_RESULT later adds the order number to this
        // object.
        MyApplication.orderIng = order;
        MyApplication.order = null;

        NewOrderMessage message = new NewOrderMessage();
        message.setPassenger_createtime(System.currentTimeMillis());
        message.setPassenger_phone(MyApplication.passenger.getPHONE());
        // Both this id and the tip below must be integer strings, or Integer.valueOf throws
        // NumberFormatException before the broadcast is sent.
        message.setPassenger_id(Integer.valueOf(MyApplication.passenger.getID()));
        message.setStart_position(startName);
        message.setStart_location(startLocation);
        message.setEnd_position(endName);
        message.setEnd_location(endLocation);
        message.setGift(Integer.valueOf(money));
        // The order leaves this activity only as this broadcast; replies come back as
        // "main.amds.orderMsg" broadcasts handled by OrderReceiver.
        Intent broadcast = new Intent("amds.mqtt.message");
        broadcast.putExtra("type", BaseMessage.NEW_ORDER);
        broadcast.putExtra("data", message);
        sendBroadcast(broadcast);

        // Opens the waiting screen at once with type "shi", before any server confirmation; a
        // refused NEW_ORDER_RESULT closes it again. Qv and Qv1 carry the start's latitude and
        // longitude, and Zv and Zv1 carry the end's.
        Intent intent = new Intent(this, TripingActivity.class);
        intent.putExtra("type", "shi");
        intent.putExtra("start", startName);
        intent.putExtra("end", endName);
        intent.putExtra("money", money);
        intent.putExtra("Qv", startLatLng.latitude);
        intent.putExtra("Qv1", startLatLng.longitude);
        intent.putExtra("Zv", endLatLng.latitude);
        intent.putExtra("Zv1", endLatLng.longitude);
        startActivity(intent);
    }

    //小费选择结果
    @Override
    public void doSomething(int index, String value) {
        // index is ignored; only the text value is kept, and it is later parsed as the tip.
        money = value;
        gift.setText(getResources().getString(R.string.tip) + " " + value);
    }

    //点击地图设置终点
    @Override
    public void onMapClick(LatLng latLng) {
        // Each tap replaces the destination point but not the end text, which the user types;
        // placeOrder needs both.
        endLatLng = latLng;
        if (endMarker == null) {
            endMarker = aMap.addMarker(new MarkerOptions().position(latLng).title(getResources().getString(R.string.zhongdianwz))
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.zhongdian))));
        } else {
            endMarker.setPosition(latLng);
        }
    }

    /***定位相关****/
    private void location() {
        // Uses the application context, so the client is not tied to this activity's context; it
        // is still destroyed in onDestroy.
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationClient.setLocationListener(this);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setNeedAddress(true);
        option.setInterval(2000);
        mLocationClient.setLocationOption(option);
        // Without the permission, location starts only from onRequestPermissionsResult after a
        // grant. If it is denied, no fix arrives, startLatLng stays null and ordering shows the
        // location-failed message.
        if (MyApplication.islacksOfPermission(Manifest.permission.ACCESS_FINE_LOCATION, this)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
        } else {
            mLocationClient.startLocation();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults can be empty when the permission request is interrupted, which is why the
        // length is checked.
        if (requestCode == REQUEST_LOCATION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            mLocationClient.startLocation();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Any non-zero error code only shows the failure toast and keeps the last good
        // startLatLng.
        if (amapLocation.getErrorCode() == 0) {
            // Zooms to level 16 only on the first fix; later fixes, which arrive every 2000 ms,
            // only pan the map, so a zoom the user sets is kept.
            if (startLatLng == null) {
                aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
            }
            startLatLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(startLatLng));
            // The address is filled in only while the field is empty, so text the user typed is
            // never replaced.
            if (start.getText().toString().trim().equals("")) {
                start.setText(amapLocation.getAddress());
            }
        } else {
            Toast.makeText(this, getResources().getString(R.string.dingweisb), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 订单消息: the platform's pushes forwarded by MacauTaxiMessgeService.
     */
    class OrderReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Read once per broadcast; it is null when no trip screen is registered, and each
            // branch checks it before calling into it.
            TripingActivity triping = MyApplication.tripingActivity;
            switch (intent.getIntExtra("type", 0)) {
                case BaseMessage.NEW_ORDER_RESULT:// 下单结果
                    NewOrderResultMessage result = (NewOrderResultMessage) intent.getSerializableExtra("data");
                    // On success only the order number is stored; "status" keeps its old value
                    // until a driver accepts.
                    if (result.getResult() == 1) {
                        havaorder.edit().putString("order", result.getOrder_sn()).commit();
                        if (MyApplication.orderIng != null) {
                            MyApplication.orderIng.setORDER_SN(result.getOrder_sn());
                        }
                    } else {
                        Toast.makeText(context, result.getDesc(), Toast.LENGTH_SHORT).show();
                        // A refused order resets the stored status to -1, so onCreate does not
                        // restore it on the next start, and the waiting screen is closed if it is
                        // open.
                        havaorder.edit().putInt("status", -1).commit();
                        if (triping != null) {
                            triping.finish();
                        }
                    }
                    break;
                case BaseMessage.ORDER_RECEIVE_RESULT:// 司机已接单
                    OrderReceiveResultMessage receive = (OrderReceiveResultMessage) intent.getSerializableExtra("data");
                    // Status 5 is saved together with the driver's name and picture, so a later
                    // onCreate sees an active order.
                    havaorder.edit().putInt("status", 5).putString("driver_name", receive.getDriver_name())
                            .putString("driver_logo", receive.getDriver_image()).commit();
                    if (MyApplication.orderIng == null) {
                        MyApplication.orderIng = new Order();
                    }
                    MyApplication.orderIng.setDRIVER_NAME(receive.getDriver_name());
                    MyApplication.orderIng.setDRIVER_PHONE(receive.getDriver_phone());
                    MyApplication.orderIng.setPLATE_NUMBER(receive.getPlate_number());
                    MyApplication.orderIng.setDRIVER_IMAGE(receive.getDriver_image());
                    MyApplication.orderIng.setORDER_SN(receive.getOrder_sn());
                    // An open trip screen refreshes itself from orderIng; otherwise a new one is
                    // started with type "zhong".
                    if (triping != null) {
                        triping.setData();
                    } else {
                        Intent zhong = new Intent(context, TripingActivity.class);
                        zhong.putExtra("type", "zhong");
                        startActivity(zhong);
                    }
                    break;
                case BaseMessage.UPDATE_ORDER_STATUS:// 订单状态更新
                    // For example, state 6 calls action3 and 7 calls action4, while 8, 9 and
                    // anything from 11 up call action0 and reset status to -1; 10 and anything
                    // below 6 is only stored.
                    int state = ((UpdateOrderStatusMessage) intent.getSerializableExtra("data")).getOrder_state();
                    havaorder.edit().putInt("status", state).commit();
                    if (state == 6) {
                        if (triping != null) {
                            triping.action3();
                        }
                    } else if (state == 7) {
                        if (triping != null) {
                            triping.action4();
                        }
                    } else if (state == 8 || state == 9 || state > 10) {
                        if (triping != null) {
                            triping.action0();
                        }
                        // Runs even when no trip screen is open, so these states are never
                        // restored on the next start.
                        havaorder.edit().putInt("status", -1).commit();
                    }
                    break;
                case BaseMessage.CANCEL_ORDER_RESULT:// 取消订单结果
                    CancelOrderResultMessage cancel = (CancelOrderResultMessage) intent.getSerializableExtra("data");
                    // Only a successful cancel clears the stored status and closes the trip
                    // screen; the server's description is shown in both cases.
                    if (cancel.getResult() == 1) {
                        havaorder.edit().putInt("status", -1).commit();
                        if (triping != null) {
                            triping.finish();
                        }
                    }
                    Toast.makeText(context, cancel.getDesc(), Toast.LENGTH_SHORT).show();
                    break;
                case BaseMessage.PASSENGER_OFFLINE:// 账号在其他设备登录
                    OfflineMessage offline = (OfflineMessage) intent.getSerializableExtra("data");
                    // The session ends if either the pushed device number differs from this
                    // device's or the pushed login time differs from the saved "longtime"; only a
                    // push matching both is ignored.
                    if (!offline.getDeviceNo().equals(MyApplication.getIMEI(context))
                            || offline.getLogintime() != islogin.getLong("longtime", 0)) {
                        islogin.edit().putBoolean("is", false).commit();
                        MacauTaxiMessgeService.actionStop(context);
                        Intent login = new Intent(context, LoginActivity.class);
                        // NEW_TASK together with CLEAR_TASK removes this activity and the rest of
                        // the task, so Back cannot return to the logged-out screens.
                        login.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(login);
                        Toast.makeText(context, getResources().getString(R.string.token), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case BaseMessage.PUSH_ERROR:// 消息发送失败
                    Toast.makeText(context, getResources().getString(R.string.fail), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered first, so no push reaches the receiver while the map and the location
        // client are being torn down.
        unregisterReceiver(receiver);
        mapView.onDestroy();
        // location() always creates the client in onCreate, so it is never null here; this stops
        // the updates and frees the client.
        mLocationClient.onDestroy();
    }
}
