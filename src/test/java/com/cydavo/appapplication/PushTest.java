/*
 * Checks the offline push and the message service's connection handling against the MQTT server.
 * The first test publishes two OfflineMessages on the passenger's ck_ topic: one with this
 * device's IMEI and saved login time, which must leave the login alone, and one from another
 * device, which must log out, open LoginActivity in a new cleared task, show the token toast and
 * send the service its stop action. The second delivers the keepalive alarm's intent by hand,
 * counts the keepalive lines the server logged, forces a disconnect by reusing the client id, then
 * checks the reconnect and the update check before stopping the service.
 */
package com.cydavo.appapplication;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.bean.Passenger;
import com.jalretix.OfflineMessage;
import com.jalretix.UpdateOrderStatusMessage;
import com.util.MacauTaxiMessgeService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 15 and 16: the offline push, and the service's keepalive, reconnect, update check and stop. */
public class PushTest extends AppTest {

    @Test
    public void aLoginOnAnotherDeviceLogsThisOneOutButItsOwnLoginDoesNot() throws Exception {
        Passenger passenger = loggedIn(newPhone());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        startService();
        String topic = "macautaxi/ck_" + passenger.getID();

        publish(topic, new OfflineMessage(MyApplication.getIMEI(app), prefs("islogin").getLong("longtime", 0)));
        // A status push sent after the own-device message on the same topic: once status 6 is
        // saved, that earlier message has been handled, so the login check below does not race it.
        UpdateOrderStatusMessage marker = new UpdateOrderStatusMessage();
        marker.setOrder_state(6);
        publish(topic, marker);
        await("the push after it", () -> prefs("haveorder").getInt("status", -1) == 6);
        assertTrue(prefs("islogin").getBoolean("is", false));

        publish(topic, new OfflineMessage("another-device", prefs("islogin").getLong("longtime", 0)));
        await("logout", () -> !prefs("islogin").getBoolean("is", true));
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Exactly these two flags, so the login screen replaces the whole task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertEquals(main.getString(R.string.token), ShadowToast.getTextOfLatestToast());
        // Peeked, not taken, to read the action of the service intent sent on logout.
        assertEquals("MacauTaxiMessgeService.STOP", shadowOf(app).peekNextStartedService().getAction());
    }

    /**
     * Counts received lines equal to the keepalive topic, a space and the payload id#1; any other
     * line adds nothing.
     */
    private int keepalives(String id) {
        int n = 0;
        for (String line : server.received()) {
            n += line.equals("macautaxi/keepalive " + id + "#1") ? 1 : 0;
        }
        return n;
    }

    @Test
    public void theServiceKeepsItsConnectionChecksForUpdatesAndDisconnectsOnStop() throws Exception {
        Passenger passenger = loggedIn(newPhone());
        Robolectric.buildActivity(MainActivity.class).setup();
        MacauTaxiMessgeService service = startService();
        // Takes the intent saved in the PendingIntent of the next scheduled alarm, so the test can
        // deliver the keepalive at once instead of waiting for the alarm.
        Intent keepalive = shadowOf(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .peekNextScheduledAlarm().operation).getSavedIntent();

        service.onStartCommand(keepalive, 0, 2);
        await("keepalive", () -> keepalives(passenger.getID()) == 1);
        // One receiver, however many commands: a network change is one reconnect.
        assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)).size());

        // Another client taking over the client id drops the service's connection.
        publishAs("ck_" + passenger.getID());
        // Sends the keepalive command again on every poll until a second keepalive line arrives,
        // since the reconnect may take several attempts.
        await("reconnect", () -> {
            service.onStartCommand(keepalive, 0, 3);
            return keepalives(passenger.getID()) > 1;
        });

        app.sendBroadcast(new Intent("UPDATE_VERSION"));
        // The expected line is the topic, a space and the update request's string form.
        await("update check", () -> server.received().contains(
                "macautaxi/uptopic GpsCmdMessage [cmdtype=5, cmddata=1, t=7, d=5#1]"));

        stopService();
    }

    private static void publishAs(String clientId) throws Exception {
        org.eclipse.paho.client.mqttv3.MqttClient client = new org.eclipse.paho.client.mqttv3.MqttClient(
                "tcp://127.0.0.1:" + MQTT_PORT, clientId, new org.eclipse.paho.client.mqttv3.persist.MemoryPersistence());
        client.connect();
        client.disconnect();
        client.close();
    }
}
