/*
 * Robolectric tests of the account screen, built on AppTest's login, await, prefs and service
 * helpers. Each test logs a fresh number in over the API, then opens UserActivity through
 * MainActivity's user button and drives it with clicks while reading the intents it starts. logOut
 * clicks exit and returns the started intent only after the "islogin" flag has turned false. The
 * service is started after userScreen because startService takes the service intent that
 * MainActivity sent.
 */
package com.cydavo.appapplication;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTest {

    @Test
    public void accountShowsTheMaskedNumberSwitchesAccountAndLogsOut() throws Exception {
        String phone = newPhone();
        loggedIn(phone);
        UserActivity user = userScreen();
        // The number is masked as its first digit, four stars, then everything from index 6: for
        // 66100001 that is "6****01".
        assertEquals(phone.charAt(0) + "****" + phone.substring(6), text(user, R.id.user_iphone));
        user.findViewById(R.id.update_phone).performClick();
        assertEquals(UpdatePhoneActivity.class.getName(), shadowOf(user).getNextStartedActivity().getComponent().getClassName());

        user.findViewById(R.id.switch_login).performClick();
        Intent switching = shadowOf(user).getNextStartedActivity();
        assertEquals("user", switching.getStringExtra("from"));
        // The login screen is built from the intent the switch button started, so it carries the
        // "from" extra checked above.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, switching).setup().get();
        login.findViewById(R.id.wait_login).performClick();
        assertTrue(login.isFinishing());
        // Coming from the switch path, wait_login only finishes the screen and starts nothing.
        assertNull(shadowOf(login).getNextStartedActivity());

        Intent back = logOut(user);
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        // Masking with CLEAR_TASK checks that both task flags are set.
        assertEquals(LoginTest.CLEAR_TASK, back.getFlags() & LoginTest.CLEAR_TASK);
        // the server no longer takes the token
        user.findViewById(R.id.user_exit).performClick();
        // A second logout sends a token that is no longer valid, and the test waits for the toast
        // showing the token string resource.
        await("4001", () -> user.getString(R.string.token).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void afterLogoutTheServiceEndsTheLoginScreenAsksForACodeAndNoOrderIsInProgress() throws Exception {
        String id = loggedIn(newPhone()).getID();
        UserActivity user = userScreen();
        startService();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, logOut(user)).setup().get();
        // Delivers the stop command that logout queued to the service, after which awaitStopped
        // expects the final keepalive and no scheduled alarm.
        commands();
        awaitStopped(id);
        assertEquals(View.VISIBLE, login.findViewById(R.id.chap_layout).getVisibility());
        // -1 is the default, so this holds when no status is stored or when -1 was written.
        assertEquals(-1, prefs("haveorder").getInt("status", -1));
    }

    @Test
    public void aSwitchedToPassengerGetsItsOwnOrderNumberAndNoneOfThePreviousOrder() throws Exception {
        loggedIn(newPhone());
        // A status is planted before the switch so the test can check that it does not leak into
        // the new passenger's trips.
        prefs("haveorder").edit().putInt("status", 6).commit();
        UserActivity user = userScreen();
        startService();
        String other = newPhone();
        user.findViewById(R.id.switch_login).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(user).getNextStartedActivity()).setup().get();
        LoginTest.type(login, R.id.login_phone, other);
        login.findViewById(R.id.login_get_chap).performClick();
        // The server records each SMS code by phone, so the test polls until one exists for the
        // new number.
        await("code", () -> server.lastCode(other) != null);
        LoginTest.type(login, R.id.login_chap, server.lastCode(other));
        ((CheckBox) login.findViewById(R.id.user_radio)).setChecked(true);
        login.findViewById(R.id.login).performClick();
        await("login", login::isFinishing);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        commands();

        main.findViewById(R.id.main_trip).performClick();
        TripActivity trips = Robolectric.buildActivity(TripActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        OrdersTest.answered();
        assertEquals(View.VISIBLE, trips.findViewById(R.id.wujilu).getVisibility());
        assertEquals(View.GONE, trips.findViewById(R.id.triping).getVisibility());
        OrderTest.fillIn(main);
        main.findViewById(R.id.main_call).performClick();
        await("order number", () -> !prefs("haveorder").getString("order", "").isEmpty());
        // The order on the server must belong to the id saved for the new login, not the previous
        // passenger's.
        assertEquals(prefs("islogin").getString("id", ""),
                server.order(prefs("haveorder").getString("order", "")).getString("PASSENGER_ID"));
    }

    private UserActivity userScreen() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_user).performClick();
        // UserActivity is built from the intent MainActivity started, as the app would open it.
        return Robolectric.buildActivity(UserActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private Intent logOut(UserActivity user) {
        user.findViewById(R.id.user_exit).performClick();
        await("logout", () -> !prefs("islogin").getBoolean("is", true));
        return shadowOf(user).getNextStartedActivity();
    }
}
