package com.cydavo.appapplication;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.google.common.util.concurrent.MoreExecutors;
import com.bean.Passenger;
import com.http.AllHttp;
import com.jalretix.BaseMessage;
import com.util.MacauTaxiMessgeService;
import com.util.Signature;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app under Robolectric against the stand-in server and its broker, started once in this JVM
 * on the tests' own ports, which the app's settings point at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static final int HTTP_PORT = Integer.getInteger("test.http.port", 18080);
    static final int MQTT_PORT = Integer.getInteger("test.mqtt.port", 11883);
    static StandInServer server;
    private static int phones;

    static {
        System.setProperty("macautaxi.server", "http://127.0.0.1:" + HTTP_PORT + "/");
        System.setProperty("macautaxi.mqtt.host", "127.0.0.1");
        System.setProperty("macautaxi.mqtt.port", String.valueOf(MQTT_PORT));
    }

    Application app;
    private ServiceController<MacauTaxiMessgeService> service;
    private int startId;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = StandInServer.start(HTTP_PORT, MQTT_PORT);
        }
        app = RuntimeEnvironment.getApplication();
        if (!Glide.isSetup()) {
            // Images load on the test's thread: a load ending after its test would lay out a view
            // of that test while Robolectric sets up the next one.
            Glide.setup(new GlideBuilder(app).setDiskCacheService(MoreExecutors.newDirectExecutorService())
                    .setResizeService(MoreExecutors.newDirectExecutorService()));
        }
        MyApplication.passenger = null;
        MyApplication.order = null;
        MyApplication.orderIng = null;
        MyApplication.tripingActivity = null;
        MyApplication.orders.clear();
    }

    /** Stops the service as the app does (ACTION_STOP), so its client leaves the broker. */
    @After
    public void stopService() {
        if (service != null && connected()) {
            MacauTaxiMessgeService.actionStop(app);
            commands();
            awaitStopped(prefs("islogin").getString("id", ""));
        }
    }

    /** The service told the broker that passenger id left, and dropped its keepalive. */
    void awaitStopped(String id) {
        await("disconnect", () -> server.received().contains("macautaxi/keepalive " + id + "#0") && !connected());
    }

    /** A number no test has used yet (the server keeps its passengers for the whole run). */
    static String newPhone() {
        return String.valueOf(66100000 + ++phones);
    }

    SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Runs the main looper until the condition holds: answers come on OkHttp and MQTT threads. */
    static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Logs in over the API with an SMS code and saves the login as LoginActivity does. */
    Passenger loggedIn(String phone) throws Exception {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("type", "1");
        map.put("lang", "0");
        map.put("phone_area_code", "853");
        map.put("sign", Signature.getSign(map));
        post(AllHttp.GETMOBILECODE, map);
        map.put("identifying_code", server.lastCode(phone));
        map.remove("sign");
        map.put("sign", Signature.getSign(map));
        long logintime = System.currentTimeMillis() / 1000;
        map.put("deviceNo", MyApplication.getIMEI(app));
        map.put("logintime", String.valueOf(logintime));
        JSONObject passenger = post(AllHttp.LOGIN, map).getJSONObject("data").getJSONObject("passenger");
        prefs("islogin").edit().putBoolean("is", true).putString("id", passenger.getString("ID"))
                .putString("token", passenger.getString("TOKEN")).putString("phone", phone)
                .putString("name", passenger.getString("ACCOUNT_NUMBER")).putString("phone_area_code", "853")
                .putLong("longtime", logintime).commit();
        return passenger.toJavaObject(Passenger.class);
    }

    private static JSONObject post(String url, Map<String, String> map) throws Exception {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> e : map.entrySet()) {
            body.add(e.getKey(), e.getValue());
        }
        Request request = new Request.Builder().url(url).post(body.build()).build();
        JSONObject answer = JSONObject.parseObject(new OkHttpClient().newCall(request).execute().body().string());
        assertEquals(answer.toJSONString(), 1, answer.getIntValue("status"));
        return answer;
    }

    /** Creates the service MainActivity started and waits until it has connected and subscribed. */
    MacauTaxiMessgeService startService() {
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(MacauTaxiMessgeService.class.getName(), intent.getComponent().getClassName());
        service = Robolectric.buildService(MacauTaxiMessgeService.class, intent).create().startCommand(0, startId = 1);
        await("connection", this::connected);
        return service.get();
    }

    /** Hands the service the commands the app sent it, in order, and lets its MQTT thread work them off. */
    void commands() {
        for (Intent command; (command = shadowOf(app).getNextStartedService()) != null; ) {
            service.withIntent(command).startCommand(0, ++startId);
        }
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper.getThread().getName().startsWith("MqttService")) {
                shadowOf(looper).idle();
            }
        }
    }

    /** The service schedules its keepalive once it is connected and subscribed. */
    boolean connected() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm() != null;
    }

    /** Publishes as the dispatch platform does, on the broker the app is connected to. */
    static void publish(String topic, BaseMessage message) throws Exception {
        MqttClient client = new MqttClient("tcp://127.0.0.1:" + MQTT_PORT, "test-platform", new MemoryPersistence());
        client.connect();
        client.publish(topic, message.encode().getBytes("utf-8"), 1, false);
        client.disconnect();
        client.close();
    }
}
