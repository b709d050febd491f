/*
 * Runs an Android started service that holds one MQTT connection to a broker for the user id saved
 * in the "islogin" preferences, and links that connection with the rest of the app through
 * broadcasts. Start, stop, keepalive and reconnect requests arrive as intents in onStartCommand.
 * Connecting, teardown, keepalives and most publishes are posted to a single HandlerThread, so
 * they run one at a time in the order they were posted. The int mStarted records how far the
 * connection has got, and reconnectIfNecessary reads it to choose between building a new client,
 * reconnecting the current one, or starting over. Messages received on the broadcast and private
 * topics are decoded by their "t" field and rebroadcast to the app, while order requests from the
 * app are published on the order topic.
 */
package com.util;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.cydavo.appapplication.MainActivity;
import com.cydavo.appapplication.R;
import com.jalretix.BaseMessage;
import com.jalretix.CancelOrderMessage;
import com.jalretix.CancelOrderResultMessage;
import com.jalretix.GpsCmdMessage;
import com.jalretix.GpsMessage;
import com.jalretix.NewOrderMessage;
import com.jalretix.NewOrderResultMessage;
import com.jalretix.OfflineMessage;
import com.jalretix.OrderReceiveResultMessage;
import com.jalretix.TTSLanguage;
import com.jalretix.UpdateOrderStatusMessage;

import java.util.Locale;
import java.util.concurrent.ScheduledExecutorService;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.MqttPersistenceException;
import org.eclipse.paho.client.mqttv3.MqttTopic;

/**
 * Implements MqttCallback so this one object receives connectionLost, messageArrived and
 * deliveryComplete from the Paho client; reconnect registers it on the client before every
 * connect.
 */
public class MacauTaxiMessgeService extends Service  implements MqttCallback{

    private static final String MQTT_BROKER = System.getProperty("macautaxi.mqtt.host", "127.0.0.1");
    private static final int MQTT_PORT = Integer.getInteger("macautaxi.mqtt.port", 1883);

    private static final String DEVICE_ID_FORMAT = "%s";
    public static final int MQTT_QOS_0 = 0; // QOS Level 0 ( Delivery Once No Confirmation )
    public static final int MQTT_QOS_1 = 1; // QOS Level 1 ( Delivery at Least Once with Confirmation Required )
    public static final int MQTT_QOS_2 = 2; // QOS Level 2 ( Delivery Once With Confirmation Required )
    /**
     * Reassigned from the current client on every sendKeepAlive, so it never refers to a client
     * from an earlier connection.
     */
    private MqttTopic     mKeepAliveTopic;

    /**
     * Payload "<id>#<flag>": for id 42, a periodic keepalive sends "42#1", while the last will and
     * the explicit goodbye in stop both send "42#0".
     */
    private static final String KEEPALIVE_MSG_FORMAT = "%s#%d";

    // 调用方标识
    public static String MQTT_CLIENT_ID = "macautaxi";
    // 订阅主题
    private static final String UPTOPIC = MQTT_CLIENT_ID+"/uptopic";
    private static final String ALLTOPIC = MQTT_CLIENT_ID+"/alltopic";
    /**
     * Becomes "macautaxi/ck_<id>"; connect rebuilds it when the stored id changes, and
     * messageArrived compares incoming topics against it.
     */
    private String privateTopic;
    /**
     * Used by SendMessageToMqtt to publish new-order and cancel-order requests at QoS 2.
     */
    private static String ORDERTOPIC = "macautaxi/ordertopic";

    private static final String MQTT_URL_FORMAT = "tcp://%s:%d";
    private static final String ACTION_START = "MacauTaxiMessgeService.START";
    private static final String ACTION_STOP = "MacauTaxiMessgeService.STOP";
    private static final String ACTION_KEEPALIVE = "MacauTaxiMessgeService.KEEPALIVE";
    private static final String ACTION_RECONNECT = "MacauTaxiMessgeService.RECONNECT";


    /**
     * With a persistent session, the broker keeps the subscriptions and queued QoS 1 and QoS 2
     * messages for client id "ck_<id>" across reconnects.
     */
    private static final boolean MQTT_CLEAN_SESSION = false; // 清空session
    private static final String MQTT_USERNAME = "YOUR_MQTT_USERNAME";
    private static final String MQTT_PASSWD = "YOUR_MQTT_PASSWORD";
    /**
     * 120000 ms is the repeat interval of the keepalive alarm, which is separate from the MQTT
     * protocol keepalive of 30 seconds set on mOpts.
     */
    private static final int MQTT_KEEP_ALIVE = 1000 * 60 * 2; // 保持活动
    private static final int MQTT_KEEP_ALIVE_QOS = MQTT_QOS_0; //QOS LEVEL
    private static final String MQTT_THREAD_NAME = "MqttService[MacauTaxiMessgeService]";

    /**
     * Holds the latest position passed to SendGPSMssage; the posted runnable reads this field when
     * it runs, so a queued post may publish a newer position.
     */
    private GpsMessage GPSinfo;

    public static final String DEBUG_TAG = "MacauTaxiMessgeService";


    private SendMessageToMqtt mqttReceiver;
    private IntentFilter filter;
    private String mDeviceId;
    private MqttConnectOptions mOpts;
    /**
     * Static so the static pubTopic can reach it. It is replaced in connect and set to null by
     * stop and connectionLost, which is why readers copy it into a local variable first.
     */
    private static MqttClient mClient;
    private AlarmManager mAlarmManager;
    private static ConnectivityManager mConnectivityManager;
    private NotificationManager mNotificationManager;
    private Notification mNotification;
    private static Handler mConnHandler;// 用于访问mqtt网络连接
    private ScheduledExecutorService scheduler;
    private TextToSpeech texttospeech;
    private TTSLanguage ttl;
    /**
     * Connection state: 0 stopped or aborted, 1 started or waiting to reconnect, 2 connect in
     * progress, 3 connected and subscribed. isConnected counts only state 3.
     */
    private int mStarted = 0;
    private int cat_id = 1;
    private long spacetime=0;
    /**
     * Stays true until start registers mConnectivityReceiver; onDestroy unregisters that receiver
     * only once this has become false.
     */
    private boolean isstartbc=true;
    DownloadManager manager;
    DownloadCompleteReceiver receiver;
    private boolean callfirst = false;

    /**
     * On API 26 and above startForegroundService requires the service to call startForeground soon
     * afterwards; the ACTION_START branch does this through createNotificationChannel.
     */
    public static void actionStart(Context ctx) {
        Intent i = new Intent(ctx, MacauTaxiMessgeService.class);
        i.setAction(ACTION_START);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ctx.startForegroundService(i);
        } else {
            ctx.startService(i);
        }

    }

    public static void actionStop(Context ctx) {
        Intent i = new Intent(ctx, MacauTaxiMessgeService.class);
        i.setAction(ACTION_STOP);
        ctx.startService(i);// not a foreground start: the stop path never calls startForeground
    }

    /**
     * Sends the same action that the repeating alarm from startKeepAlives delivers through its
     * PendingIntent.
     */
    public static void actionKeepalive(Context ctx) {
        Intent i = new Intent(ctx, MacauTaxiMessgeService.class);
        i.setAction(ACTION_KEEPALIVE);
        ctx.startService(i);
    }

    /**
     * A single receiver object is registered by start under two filters, one for connectivity
     * changes and one for the in-app "UPDATE_VERSION" action, and the action string picks the
     * branch.
     */
    private final BroadcastReceiver mConnectivityReceiver  = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                // A missing network extra counts as no connectivity.
                boolean hasConnectivity = (networkInfo != null && networkInfo.isConnected()) ? true : false;

                Log.i(DEBUG_TAG, "网络连接状态... " + hasConnectivity);

                // Reconnects only when the network has come back and the client is not in state 3
                // with a live connection.
                if (hasConnectivity && !isConnected()) {
                    reconnectIfNecessary();
                }
            }
            else if (action.equals("UPDATE_VERSION")){
                try {
                    GpsCmdMessage msg = new GpsCmdMessage();
                    msg.setCmdtype(5);// 升级软件
                    msg.setCmddata(String.valueOf(Utils.getVersionCode(context)));
                    // This runs on the main thread, not the MQTT thread. When the client is
                    // offline pubTopic throws, and the version report is only printed and never
                    // retried.
                    pubTopic(UPTOPIC,msg.encode(),MQTT_QOS_1);
                }catch (MqttException e){
                    e.printStackTrace();
                }
            }
        }
    };
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int versionCode = Utils.getVersionCode(getApplicationContext());
             switch (msg.what){
                 case -2:

                     break;
             }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

        TelephonyManager telephonyManager = ((TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE));
        try{

            Log.e("链接的ID", "进来了进来了");
            // The default of a single space trims to nothing, so with no stored id connect aborts
            // before creating a client.
            mDeviceId = getSharedPreferences("islogin",MODE_PRIVATE).getString("id", " ");
            privateTopic = MQTT_CLIENT_ID+"/ck_"+mDeviceId;
            LogUtil.logShow("privateTopic==="+privateTopic);
            // 启动线程
            HandlerThread thread = new HandlerThread(MQTT_THREAD_NAME);
            thread.start();
            // 启动服务，但不要影响应用UI
            mConnHandler = new Handler(thread.getLooper());
            // Created without an init listener; used by speak and shut down in onDestroy.
            texttospeech = new TextToSpeech(getApplicationContext(),null);
            mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            mOpts = new MqttConnectOptions();
            mOpts.setKeepAliveInterval(30);
            mOpts.setCleanSession(MQTT_CLEAN_SESSION);
            mOpts.setUserName(MQTT_USERNAME);
            mOpts.setPassword(MQTT_PASSWD.toCharArray());
            // The broker publishes this "<id>#0" will on the keepalive topic if the connection
            // drops without a clean disconnect, which is the same payload stop sends on purpose.
            String willPayload = String.format(Locale.US,
                    KEEPALIVE_MSG_FORMAT, mDeviceId, 0);
            mOpts.setWill(MQTT_CLIENT_ID+"/keepalive",willPayload.getBytes(), MQTT_QOS_0, false);
            mAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            mConnectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            // Order requests from the app are accepted from creation onward, whether or not start
            // has run yet.
            receiver();


        } catch (Exception e){
            LogUtil.logShow("onCreate error:"+e.getMessage()+","+e);
            e.printStackTrace();
        }
    }

    /**
     * Apps targeting API 33 and above must state an export flag for runtime receivers of
     * non-system broadcasts; RECEIVER_NOT_EXPORTED accepts "amds.mqtt.message" only from this app.
     */
    private void receiver(){
        mqttReceiver = new MacauTaxiMessgeService.SendMessageToMqtt();
        filter = new IntentFilter("amds.mqtt.message");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(mqttReceiver,filter,Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(mqttReceiver,filter);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        final String action = intent.getAction();

        Log.i(DEBUG_TAG, "Received action of " + action);

        // A null action only logs, so the service stays up without connecting.
        if (action == null) {
            Log.i(DEBUG_TAG, "Starting service with no action\n Probably from a crash");
        } else if (action.equals(ACTION_START)) {
            // This runs on the calling thread before the post, so startForeground is called right
            // away instead of waiting behind queued MQTT work.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                createNotificationChannel();
            }
            Log.i(DEBUG_TAG, "Received ACTION_START");
            // Queued on the MQTT thread, so a stop sent just before (a switch of passenger) ends first.
            mConnHandler.post(new Runnable() {
                @Override
                public void run() {
                    start();
                }
            });
        } else if (action.equals(ACTION_STOP)) {
            // The null check on mClient runs on this thread; the disconnect itself is posted to
            // the MQTT thread.
            stop(startId);
        } else if (action.equals(ACTION_KEEPALIVE)) {
            keepAlive();
        } else if (action.equals(ACTION_RECONNECT)) {
            if (isNetworkAvailable()) {
                reconnectIfNecessary();
            }
        }
        // If the process is killed, the system restarts the service and redelivers the last
        // intent, so an interrupted ACTION_START runs again.
        return START_REDELIVER_INTENT;
    }
    /**
     * Creates the notification channel and calls startForeground with notification id 1; tapping
     * the notification brings MainActivity to the front through an immutable PendingIntent.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel() {
        String channelId = "com.cydavo.appapplication";
        String channelName = "MacauTaxiMessgeService";
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        mNotificationManager.createNotificationChannel(channel);
        Intent nfIntent = new Intent(this, MainActivity.class);
        nfIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, nfIntent, PendingIntent.FLAG_IMMUTABLE);
        Notification notification =  new Notification.Builder(this)
                .setContentTitle(channelName)
                .setContentText(channelName)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setChannelId(channelId)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build();
        startForeground(1, notification);
    }

    /**
     * Publishes the position at QoS 0 on the up topic; when the client is not connected the
     * message is logged and dropped with no retry.
     */
    public void SendGPSMssage(GpsMessage gps){
        GPSinfo = gps;
        mConnHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                MqttClient client = mClient;// connectionLost may null it on the library's thread
                if (client != null && client.isConnected()) {
                    pubTopic(UPTOPIC, GPSinfo.encode(),MQTT_QOS_0);
                 } else {
                     Log.e(DEBUG_TAG, "GpsMessage MQTT Send Faild:");
                 }
                } catch (MqttException e) {
                    e.printStackTrace();
                    Log.e(DEBUG_TAG,"MQTT Send Faild:"+String.valueOf(GPSinfo),e);
                }
            }
        });

    }
    /**
     * Because of the mStarted guard, repeated ACTION_START intents or reconnectIfNecessary calls
     * do nothing while a connection exists or is being made. A leftover keepalive alarm is
     * cancelled first, and reconnect arms a new one only after subscribing succeeds.
     */
    private synchronized void start() {
        if (mStarted > 0) {
            Log.i(DEBUG_TAG, "服务已启动，不需要再次启动,"+"mStarted:"+mStarted);
            return;
        }

        mStarted = 1;

        // Do we have an existing scheduled task? This means we are already trying to reconnect...
        if (hasScheduledKeepAlives()) {
            stopKeepAlives();
        }

        // connect may set mStarted back to 0 when there is no id or the client cannot be created,
        // but the receivers below are still registered.
        connect();

        if (isstartbc) {// once for the service: onDestroy unregisters it
            isstartbc = false;
            registerReceiver(mConnectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(mConnectivityReceiver, new IntentFilter("UPDATE_VERSION"), Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(mConnectivityReceiver, new IntentFilter("UPDATE_VERSION"));
            }
        }

    }

    private synchronized void stop(final int startId) {
        if (mClient == null) {
            return;
        }
        mConnHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // 告知服务器，本客户端主动断开
                    if (isConnected()) {
                        try {
                            // Sends "<id>#0" so the server sees a deliberate logout rather than
                            // waiting for the will.
                            sendKeepAlive(0);
                        } catch (MqttConnectivityException e) {
                            e.printStackTrace();
                        }
                    }
                    MqttClient client = mClient;// connectionLost may null it on the library's thread
                    if (client != null) {// null for the second of two quick stops
                        client.disconnect();
                    }
                } catch (MqttException e) {
                    e.printStackTrace();
                }
                // The client is cleared and the state reset even when disconnect threw, so the
                // next start builds a fresh client.
                mClient = null;
                mStarted = 0;
                // Without this, the next alarm would deliver ACTION_KEEPALIVE, find the service
                // not connected with mStarted 0, and reconnectIfNecessary would call start again.
                stopKeepAlives();
                stopSelf(startId);// a start sent after this stop keeps the service
            }
        });
    }

    /**
     * The stored id is read again on every call. If another passenger logged in since onCreate,
     * the id, private topic and will are all updated before the client id "ck_<id>" is built.
     */
    private synchronized void connect() {
        final String url = String.format(Locale.US, MQTT_URL_FORMAT, MQTT_BROKER, MQTT_PORT);
        Log.i(DEBUG_TAG, "服务器地址： " + url+","+mDeviceId);
        try {
            String id = getSharedPreferences("islogin",MODE_PRIVATE).getString("id", " ");
            if(!id.equals(mDeviceId)){// another passenger logged in
                mDeviceId = id;
                privateTopic = MQTT_CLIENT_ID+"/ck_"+mDeviceId;
                String willPayload = String.format(Locale.US,
                        KEEPALIVE_MSG_FORMAT, mDeviceId, 0);
                mOpts.setWill(MQTT_CLIENT_ID+"/keepalive",willPayload.getBytes(), MQTT_QOS_0, false);
            }
            if(mDeviceId == null || "".equals(mDeviceId.trim())) {
                Log.e(DEBUG_TAG, "设备ID为空，终止连接");
                mStarted = 0;
                return;
            }
            mClient = new MqttClient(url, "ck_"+mDeviceId, null);
        } catch (MqttException e) {
            e.printStackTrace();
            mStarted = 0;
        }

        // reconnect is posted even after a failure here; its runnable stops early when mClient is
        // null.
        reconnect();
    }

    /**
     * Posted to the MQTT thread. The mStarted > 1 check turns a second queued reconnect into a
     * no-op while one is connecting (2) or already connected (3).
     */
    private synchronized void reconnect() {
        mConnHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mClient == null) {
                        Log.e(DEBUG_TAG, "mClient为空，终止连接");
                        mStarted = 0;
                        return;
                    } else {
                        if (mStarted > 1) {
                            Log.e(DEBUG_TAG, "重连中,"+"mStarted:"+mStarted);
                            return;
                        }
                    }
                    mStarted = 2;
                    // Set first: a persistent session's queued messages come as soon as it connects.
                    mClient.setCallback(MacauTaxiMessgeService.this);
                    mClient.connect(mOpts);
                    // Both subscriptions use QoS 2. subTopic only logs when the client is offline,
                    // so a drop between connect and subscribe would leave a topic unsubscribed.
                    subTopic(ALLTOPIC,MQTT_QOS_2);
                    subTopic(privateTopic,MQTT_QOS_2);

                    // State 3 is set only after both subscriptions, and isConnected requires it
                    // before keepalives or stop publish anything.
                    mStarted = 3;
                    Log.e(DEBUG_TAG, "成功连接和订阅开始保持连接");
                    startKeepAlives();

                } catch (MqttException e) {
                    // Falling back to 1 lets the next reconnectIfNecessary reach its reconnect
                    // branch. The 5-second sleep blocks the MQTT thread, so queued GPS and order
                    // publishes wait behind it.
                    mStarted = 1;
                    Log.e(DEBUG_TAG, "连接推送服务错误", e);
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException ex) {
                    }
                    if (isNetworkAvailable()) {
                        reconnectIfNecessary();
                    }
                }

            }
        });
    }

    /**
     * Always subscribes at QoS 2; otherwise it behaves like the overload below.
     */
    public  void subTopic(String topicName) throws MqttException {
        MqttClient client = mClient;// connectionLost may null it on the library's thread
        if (client != null && client.isConnected()) {
            client.subscribe(topicName,MQTT_QOS_2);
        } else {
            Log.d(DEBUG_TAG, "订阅 ==> topicName:"
                    + topicName + " 失败:" + ((client==null)?"mClient is null":client.isConnected()));
        }
    }
    public  void subTopic(String topicName,Integer qos) throws MqttException {
        MqttClient client = mClient;// connectionLost may null it on the library's thread
        if (client != null && client.isConnected()) {
            client.subscribe(topicName,qos);
        } else {
            Log.d(DEBUG_TAG, "订阅 ==> topicName:"
                    + topicName + " 失败:" + ((client==null)?"mClient is null":client.isConnected()));
        }
    }

    /**
     * Publishes at QoS 2. Callers rely on the MqttException thrown when the client is offline to
     * broadcast PUSH_ERROR back to the app.
     */
    public static void pubTopic(String topicName, String message) throws MqttException{
        pubTopic(topicName, message,MQTT_QOS_2);
    }

    private static void pubTopic(String topicName, String message, Integer qos) throws MqttException {
        Log.d(DEBUG_TAG, "推送消息内容 ==> topicName:"
                + topicName + ",message:" + message);
        MqttClient client = mClient;// connectionLost may null it on the library's thread
        if (client != null && client.isConnected()) {
            // The payload is encoded with the platform default charset and sent as not retained;
            // messageArrived decodes payloads the same way.
            client.publish(topicName, message.getBytes(), qos, false);
        } else {
            throw new MqttException(new Throwable("Mqtt未连接服务器，发布主题["+topicName+"]消息["+message+"]失败"));
        }
    }

    /**
     * Thrown by sendKeepAlive when isConnected is false, which lets callers tell "not connected"
     * apart from broker and persistence errors.
     */
    private class MqttConnectivityException extends Exception {
        private static final long serialVersionUID = -7385866796799469420L;
    }

    /**
     * The first alarm fires at once and then about every two minutes, waking the device. The
     * intent, action and request code 0 match those in stopKeepAlives and hasScheduledKeepAlives,
     * so all three refer to the same PendingIntent.
     */
    private void startKeepAlives() {
        Intent i = new Intent();
        i.setClass(this, MacauTaxiMessgeService.class);
        i.setAction(ACTION_KEEPALIVE);
        PendingIntent pi = PendingIntent.getService(this, 0, i,PendingIntent.FLAG_IMMUTABLE);
        mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), MQTT_KEEP_ALIVE, pi);
    }

    private void stopKeepAlives() {
        Intent i = new Intent();
        i.setClass(this, MacauTaxiMessgeService.class);
        i.setAction(ACTION_KEEPALIVE);
        PendingIntent  pi = PendingIntent.getService(this, 0, i,PendingIntent.FLAG_IMMUTABLE);
        mAlarmManager.cancel(pi);
    }

    /**
     * Each alarm tick publishes "<id>#1" when connected. Any failure, or finding the client
     * offline, leads to reconnectIfNecessary, so the alarm also serves as a two-minute reconnect
     * timer.
     */
    private synchronized void keepAlive() {
        try {
             mConnHandler.post(new Runnable(){
                 @Override
                 public void run() {

                     if (isConnected()) {
                         try {
                             sendKeepAlive(1);
                             Log.e(DEBUG_TAG, "Send keepAlive param:1");
                         } catch (MqttConnectivityException ex) {
                             Log.e(DEBUG_TAG,"连接失败:" +  ex.getMessage(), ex);
                             // 连接失败，尝试重连
                             reconnectIfNecessary();

                         }catch (MqttPersistenceException ex){
                             Log.e(DEBUG_TAG,"持久化异常:" +  ex.getMessage(), ex);
                             reconnectIfNecessary();
                         } catch (MqttException ex) {
                             Log.e(DEBUG_TAG,"未知错误:" +  ex.getMessage(), ex);
                             reconnectIfNecessary();
                         }
                     } else {
                         reconnectIfNecessary();
                     }

                 }
             });
        }catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * After connectionLost (state 1, client null) it builds a new client; after a failed connect
     * (state 1, client present) it reconnects the existing client; after stop (state 0) it starts
     * over; when connected in state 3 it does nothing.
     */
    private synchronized void reconnectIfNecessary() {
        if (mStarted > 0 && mClient == null) {
            Log.d(DEBUG_TAG, "mClient is null ");
            connect();
        } else if (mStarted > 0 && !isConnected()) {
            Log.d(DEBUG_TAG, "mClient : " + (mClient == null ? "mClient is null" : (mClient.isConnected() + "")));
            reconnect();

        } else if (mStarted == 0) {
            Log.d(DEBUG_TAG, "mStarted false ");
            start();
        }
    }

    /**
     * Returns false when there is no active network at all.
     */
    public boolean isNetworkAvailable() {
        NetworkInfo info = mConnectivityManager.getActiveNetworkInfo();
        return (info == null) ? false : info.isConnected();
    }

    /**
     * Reports false during a connect in progress (state 2), even if the client's socket is already
     * up.
     */
    private boolean isConnected() {
        MqttClient client = mClient;// connectionLost may null it on the library's thread
        Log.d(DEBUG_TAG, "mStarted:" + mStarted + ",mClient:"
                + client);
        if (client != null) {
            Log.d(DEBUG_TAG, "mStarted:" + mStarted
                    + ",mClient isConnected:" + client.isConnected());
            return mStarted == 3 && client.isConnected();
        }
        return false;
    }

    /**
     * Publishes at QoS 0 on "macautaxi/keepalive"; the flag becomes the number after "#" in the
     * payload.
     */
    private synchronized MqttDeliveryToken sendKeepAlive(int keepalive) throws MqttConnectivityException, MqttPersistenceException, MqttException {
        if (!isConnected()) {
            throw new MqttConnectivityException();
        }

        Log.i(DEBUG_TAG, "Sending Keepalive to " + MQTT_BROKER);
        mKeepAliveTopic = mClient.getTopic(MQTT_CLIENT_ID+"/keepalive");
        String msg = String.format(Locale.US,
                KEEPALIVE_MSG_FORMAT, mDeviceId, keepalive);
        final MqttMessage message = new MqttMessage(msg.getBytes());
        message.setQos(MQTT_KEEP_ALIVE_QOS);

        return mKeepAliveTopic.publish(message);
    }

    /**
     * FLAG_NO_CREATE makes getService return null instead of creating a PendingIntent, so this
     * only checks whether the keepalive alarm's intent exists.
     */
    private synchronized boolean hasScheduledKeepAlives() {
        Intent i = new Intent();
        i.setClass(this, MacauTaxiMessgeService.class);
        i.setAction(ACTION_KEEPALIVE);
        PendingIntent pi = PendingIntent.getService(this, 0, i,
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        return pi != null;
    }



    /**
     * Called on the Paho client's thread. The old client is closed and cleared, and state 1 sends
     * reconnectIfNecessary into its connect branch, which builds a fresh client on this thread and
     * posts the connect.
     */
    @Override
    public synchronized void connectionLost(Throwable throwable) {
        // 失去连接，关闭旧客户端后重连
        System.out.println("正在进行重新连接！！");
        try {
            if (mClient != null) {
                mClient.close();
            }
        } catch (MqttException e) {
            e.printStackTrace();
        }
        mClient = null;
        mStarted = 1;
        if (isNetworkAvailable()) {
            reconnectIfNecessary();
        }
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {
        Log.d("IMSuccess:", String.valueOf(iMqttDeliveryToken));

    }

    /**
     * Receives "amds.mqtt.message" broadcasts, where the "type" extra picks the request and "data"
     * carries the Serializable message. On a publish failure it broadcasts "main.amds.orderMsg"
     * with PUSH_ERROR and names the failed request.
     */
    class SendMessageToMqtt extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, final Intent intent) {
        // A missing type gives 0, which matches no case and is ignored.
        int type = intent.getIntExtra("type",0);
        try {
          switch (type){
              case BaseMessage.NEW_ORDER:// 新订单
                  // A "data" extra of the wrong class throws here, and the outer catch only prints
                  // it.
                  final NewOrderMessage newOrder= (NewOrderMessage) intent.getSerializableExtra("data");
                  Log.e(DEBUG_TAG, "新订单信息为:"+ newOrder);
                  // 将订单信息推送至调度平台
                  // 不要阻塞  主线程
                  mConnHandler.post(new Runnable(){
                      @Override
                      public void run(){
                          try{
                              pubTopic(ORDERTOPIC,newOrder.encode());

                          }catch (MqttException e){
                              Log.e(DEBUG_TAG,"发送下单Mqtt消息失败,原因"+e.getMessage());
                              Intent in_aw = new Intent("main.amds.orderMsg");
                              in_aw.putExtra("type",BaseMessage.PUSH_ERROR);
                              in_aw.putExtra("data","newOrder");
                              getApplication().sendBroadcast(in_aw);
                          }
                      }
                  });
                  break;
              case BaseMessage.CANCEL_ORDER:// 取消订单
                  final CancelOrderMessage message= (CancelOrderMessage) intent.getSerializableExtra("data");
                  Log.e(DEBUG_TAG, "取消订单信息为:"+message);
                  // 将订单信息推送至调度平台
                  // 不要阻塞  主线程
                  mConnHandler.post(new Runnable(){
                      @Override
                      public void run(){
                          try{
                              pubTopic(ORDERTOPIC,message.encode());

                          }catch (MqttException e){
                              Log.e(DEBUG_TAG,"发送取消订单Mqtt消息失败,原因"+e.getMessage());
                              Intent in_aw = new Intent("main.amds.orderMsg");
                              in_aw.putExtra("type",BaseMessage.PUSH_ERROR);
                              in_aw.putExtra("data","cancelOrder");
                              getApplication().sendBroadcast(in_aw);
                          }
                      }
                  });

                  break;
          }

      } catch (Exception e){
        e.printStackTrace();
    }
    }
}

    // mqtt消息处理
    @Override
    public void messageArrived(String topic, MqttMessage mqttMessage) throws Exception {

        // Only the private and broadcast topics are handled. A missing "t" field makes the
        // unboxing of getInteger throw, which the catch below logs; t 0 and unknown types are
        // ignored.
        LogUtil.logShow("topic:"+topic+",msg:"+mqttMessage.toString());
        try {
            if(topic != null ){
                if (topic.equals(privateTopic) || topic.equals(ALLTOPIC) ) {
                    String str = new String(mqttMessage.getPayload());

                    int type = JSON.parseObject(str).getInteger("t");
                    LogUtil.logShow("解析的TTTTTTTT:"+type);
                    switch (type){
                        case 0:
                            break;
                        case BaseMessage.GPS:
                            GpsMessage message = new GpsMessage();
                            message.decode(str);
                            // Each known type is decoded into its message class and rebroadcast on
                            // "main.amds.orderMsg" with the same type number and the object as
                            // "data".
                            Intent intent = new Intent("main.amds.orderMsg");
                            intent.putExtra("type",type);
                            intent.putExtra("data",message);
                            getApplication().sendBroadcast(intent);
                            break;

                        case BaseMessage.NEW_ORDER_RESULT:
                            NewOrderResultMessage receiverOrder = new NewOrderResultMessage();
                            receiverOrder.decode(str);
                            Intent intentOrder = new Intent("main.amds.orderMsg");
                            intentOrder.putExtra("type",type);
                            intentOrder.putExtra("data",receiverOrder);
                            getApplication().sendBroadcast(intentOrder);
                            break;
                        case BaseMessage.CANCEL_ORDER_RESULT:
                            CancelOrderResultMessage cancelresult = new CancelOrderResultMessage();
                            cancelresult.decode(str);
                            Intent intentcancel = new Intent("main.amds.orderMsg");
                            intentcancel.putExtra("type",type);
                            intentcancel.putExtra("data",cancelresult);
                            getApplication().sendBroadcast(intentcancel);
                            break;
                        case BaseMessage.ORDER_RECEIVE_RESULT:
                            OrderReceiveResultMessage mos = new OrderReceiveResultMessage();
                            mos.decode(str);
                            Intent intentms = new Intent("main.amds.orderMsg");
                            intentms.putExtra("type",type);
                            intentms.putExtra("data",mos);
                            getApplication().sendBroadcast(intentms);
                            break;
                        case BaseMessage.PASSENGER_OFFLINE:
                            OfflineMessage offline = new OfflineMessage();
                            offline.decode(str);
                            Intent inoffline = new Intent("main.amds.orderMsg");
                            inoffline.putExtra("type",type);
                            inoffline.putExtra("data",offline);
                            getApplication().sendBroadcast(inoffline);
                            break;
                        case BaseMessage.UPDATE_ORDER_STATUS:
                            UpdateOrderStatusMessage uosOrder = new UpdateOrderStatusMessage();
                            uosOrder.decode(str);
                            Intent intentuos = new Intent("main.amds.orderMsg");
                            intentuos.putExtra("type",type);
                            intentuos.putExtra("data",uosOrder);
                            getApplication().sendBroadcast(intentuos);
                            break;
                    }

                }
            }
          } catch (Exception e){
            e.printStackTrace();
            LogUtil.logShow("messageArrived : "+e.getMessage());
        }
    }

    /**
     * Queues a download of the URL, allowed over Wi-Fi or mobile data, to "macautaxi.apk" in the
     * app's external Music directory, then registers the receiver that installs it. An unparseable
     * URL shows a toast instead.
     */
    private void initDownManager(String url) {
        manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        receiver = new DownloadCompleteReceiver();
            try {
                DownloadManager.Request down = new DownloadManager.Request(Uri.parse(url));
                down.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
                down.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);//显示
                down.setVisibleInDownloadsUi(true);
                down.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_MUSIC, "macautaxi.apk");// 存储的位置
                manager.enqueue(down);

        registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        } catch (Exception e) {
                Toast.makeText(this, "URL不正确", Toast.LENGTH_SHORT).show();
            }
    }
    // 下载完成的广播接收者
    class DownloadCompleteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                //下载的id
                long downId = intent.getLongExtra("extra_download_id", -1);
                // The id comes from the completion broadcast, with -1 when it is absent, and is
                // used to look up the downloaded file's Uri to install.
                installAPK(manager.getUriForDownloadedFile(downId));
            }
        }
    }

    /**
     * setDataAndType sets both the Uri and the package-archive MIME type together. NEW_TASK is
     * needed to start an activity from a service, and the service stops itself before the
     * installer opens.
     */
    private void installAPK(Uri apk) {

        // 通过Intent安装APK文件
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setType("application/vnd.android.package-archive");
        intent.setData(apk);
        intent.setDataAndType(apk,
                "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        stopSelf();
        startActivity(intent);

    }

    /**
     * Started-only service; it offers no binding.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * unregisterReceiver removes every filter registered for a receiver, so the single call covers
     * both the connectivity and the UPDATE_VERSION registrations.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if(!isstartbc){
                unregisterReceiver(mConnectivityReceiver);
            }
            if( mqttReceiver!= null){
                unregisterReceiver(mqttReceiver);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        if(texttospeech!=null){
            texttospeech.shutdown();
        }
    }


    /**
     * QUEUE_FLUSH drops any speech still queued. From API 21 the overload with the utterance id
     * "speech" is used, and the logged value is the TTS result code.
     */
    public void speak(String nu){
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Log.e(DEBUG_TAG, "New speak Code："+ String.valueOf(texttospeech.speak(nu,TextToSpeech.QUEUE_FLUSH,null,"speech")));
            } else {
                Log.e(DEBUG_TAG, "old speak Code:"+ String.valueOf(texttospeech.speak(nu,TextToSpeech.QUEUE_FLUSH,null)));
            }

        } catch (Exception e){
            Log.e(DEBUG_TAG, "TTSpeak:"+ e.getMessage(), e);
        }
    }

}
