/*
 * Checks app start for a logged-in passenger with language "1" saved: MainActivity is expected to
 * use the China locale, show Chinese texts and load the passenger's id and token into
 * MyApplication.passenger. After the service starts, status pushes on the shared alltopic and on
 * the passenger's ck_ topic must each reach the haveorder preferences.
 */
package com.cydavo.appapplication;

import android.widget.TextView;

import com.bean.Passenger;
import com.jalretix.UpdateOrderStatusMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Locale;

import static org.junit.Assert.assertEquals;

public class StartTest extends AppTest {

    @Test
    public void startRestoresTheLoginInTheSavedLanguageAndSubscribesToThePlatform() throws Exception {
        Passenger passenger = loggedIn(newPhone());
        // Saved before MainActivity is built, so the language is already there when the screen
        // starts.
        prefs("lang").edit().putString("lang", "1").commit();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(Locale.CHINA, main.getResources().getConfiguration().locale);
        assertEquals("叫车", ((TextView) main.findViewById(R.id.main_call)).getText().toString());
        assertEquals(passenger.getID(), MyApplication.passenger.getID());
        assertEquals(passenger.getTOKEN(), MyApplication.passenger.getTOKEN());
        startService();

        UpdateOrderStatusMessage aboard = new UpdateOrderStatusMessage();
        aboard.setOrder_state(6);
        publish("macautaxi/alltopic", aboard);
        await("push on alltopic", () -> prefs("haveorder").getInt("status", -1) == 6);
        UpdateOrderStatusMessage arrived = new UpdateOrderStatusMessage();
        arrived.setOrder_state(7);
        publish("macautaxi/ck_" + passenger.getID(), arrived);
        await("push on the private topic", () -> prefs("haveorder").getInt("status", -1) == 7);
    }
}
