/*
 * Robolectric tests of LoginActivity covering the area code picker, the SMS code countdown, the
 * agreement checkbox, input errors, token reuse when opened from main, and the agreement pages.
 * Inputs are filled with type() and codes are read from what the server recorded, then the test
 * checks the saved "islogin" prefs and the started intents or result code. CLEAR_TASK holds both
 * task flags, so a masked comparison checks that each flag is set.
 */
package com.cydavo.appapplication;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.http.AllHttp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {
    static final int CLEAR_TASK = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;

    @Test
    public void loginWithTheSmsCodeSavesTheLoginAndOpensMain() {
        String phone = newPhone();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.quhao).performClick();
        // Item 2 of the area code list is +852.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals("+852", text(login, R.id.quhao));
        type(login, R.id.login_phone, phone);

        login.findViewById(R.id.login_get_chap).performClick();
        // Matches a countdown between 110 and 119 seconds followed by the again_get_chap text.
        await("countdown", () -> text(login, R.id.wait).matches("11\\ds" + login.getString(R.string.again_get_chap)));
        assertEquals(View.VISIBLE, login.findViewById(R.id.wait).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.login_get_chap).getVisibility());
        type(login, R.id.login_chap, server.lastCode(phone));
        ((CheckBox) login.findViewById(R.id.user_radio)).setChecked(true);
        login.findViewById(R.id.login).performClick();

        await("login", login::isFinishing);
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(CLEAR_TASK, main.getFlags() & CLEAR_TASK);
        SharedPreferences saved = prefs("islogin");
        assertTrue(saved.getBoolean("is", false));
        assertEquals(phone, saved.getString("phone", ""));
        // The saved name equals the phone number.
        assertEquals(phone, saved.getString("name", ""));
        assertEquals("852", saved.getString("phone_area_code", ""));
        assertTrue(saved.getString("id", "").matches("\\d+"));
        // A 32-character token made of letters, digits or underscores.
        assertTrue(saved.getString("token", "").matches("\\w{32}"));
    }

    @Test
    public void loginFromMainSendsTheSavedTokenForTheSavedNumberAndAnswers899() throws Exception {
        String phone = newPhone();
        String token = loggedIn(phone).getTOKEN();
        // With the "main" type extra, the code box hides while the typed number equals the saved
        // one and a non-blank token is saved.
        Intent intent = new Intent(app, LoginActivity.class).putExtra("type", "main");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        View codeBox = login.findViewById(R.id.chap_layout);
        assertEquals(View.GONE, codeBox.getVisibility());
        type(login, R.id.login_phone, newPhone());
        assertEquals(View.VISIBLE, codeBox.getVisibility());
        // A blank token (a single space) still counts as missing, so the box stays visible.
        prefs("islogin").edit().putString("token", " ").commit();
        type(login, R.id.login_phone, phone);
        assertEquals(View.VISIBLE, codeBox.getVisibility());
        prefs("islogin").edit().putString("token", token).commit();
        type(login, R.id.login_phone, phone);
        assertEquals(View.GONE, codeBox.getVisibility());

        ((CheckBox) login.findViewById(R.id.user_radio)).setChecked(true);
        login.findViewById(R.id.login).performClick();
        await("login", login::isFinishing);
        // Opened from main, a successful login ends with result 899 and starts no activity.
        assertEquals(899, shadowOf(login).getResultCode());
        assertNull(shadowOf(login).getNextStartedActivity());
        // The saved token must have changed after the login.
        assertTrue(!token.equals(prefs("islogin").getString("token", token)));
    }

    @Test
    public void loginRefusesWithoutAgreementNumberOrCodeAndShowsTheServersInfoForARefusedToken() throws Exception {
        String phone = newPhone();
        loggedIn(phone);
        prefs("islogin").edit().putString("token", "stale").commit();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText code = login.findViewById(R.id.login_chap);
        // The first login click, with the agreement unchecked, only shows the readxie dialog.
        login.findViewById(R.id.login).performClick();
        assertEquals(login.getString(R.string.readxie), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        ((CheckBox) login.findViewById(R.id.user_radio)).setChecked(true);
        login.findViewById(R.id.login).performClick();
        // The server's refusal message is shown; afterwards the token is saved as an empty string
        // and the code box is visible.
        await("refusal", () -> "Wrong code".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        assertEquals("", prefs("islogin").getString("token", null));
        assertEquals(View.VISIBLE, login.findViewById(R.id.chap_layout).getVisibility());

        type(login, R.id.login_phone, "");
        login.findViewById(R.id.login_get_chap).performClick();
        // With an empty number, get-code sets the e_phone error on the phone field.
        assertEquals(login.getString(R.string.e_phone), ((EditText) login.findViewById(R.id.login_phone)).getError());
        login.findViewById(R.id.login).performClick();
        assertEquals(login.getString(R.string.srwanz), code.getError());
        code.setError(null);
        type(login, R.id.login_phone, phone);
        login.findViewById(R.id.login).performClick();
        // Without a code, login sets srwanz on the code field even after the number is restored.
        assertEquals(login.getString(R.string.srwanz), code.getError());

        login.findViewById(R.id.wait_login).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void elevenDigitNumbersSwitchTheAreaCodeToMainlandOnFocusAndOnGetCode() {
        // "138" plus an eight-digit number makes eleven digits.
        String phone = "138" + newPhone();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_phone, phone);
        // Moving focus off the phone field switches to +86; a manual pick of +853 is then
        // overridden again by get-code.
        login.findViewById(R.id.login_chap).requestFocus();
        assertEquals("+86", text(login, R.id.quhao));
        login.findViewById(R.id.quhao).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("+853", text(login, R.id.quhao));

        login.findViewById(R.id.login_get_chap).performClick();
        assertEquals("+86", text(login, R.id.quhao));
        await("code", () -> login.findViewById(R.id.wait).getVisibility() == View.VISIBLE);
        type(login, R.id.login_chap, server.lastCode(phone));
        ((CheckBox) login.findViewById(R.id.user_radio)).setChecked(true);
        login.findViewById(R.id.login).performClick();
        await("login", login::isFinishing);
        // The area code is saved without the plus sign.
        assertEquals("86", prefs("islogin").getString("phone_area_code", ""));
    }

    @Test
    public void agreementScreensLoadTheAgreementInTheSavedLanguage() {
        prefs("lang").edit().putString("lang", "2").commit();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.user_xieyi).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        XieyiActivity xieyi = Robolectric.buildActivity(XieyiActivity.class, intent).setup().get();
        // Both agreement screens are expected to load type 0 in the saved language "2".
        String url = AllHttp.GETXIEYI + "?type=0&lang=2";
        assertEquals(url, shadowOf((WebView) xieyi.findViewById(R.id.xieyiWeb)).getLastLoadedUrl());
        AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class).setup().get();
        assertEquals(url, shadowOf((WebView) agreement.findViewById(R.id.AgreeWeb)).getLastLoadedUrl());
    }

    /**
     * Sets the text directly without key events; text watchers still fire, which the code box
     * checks rely on.
     */
    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }
}
