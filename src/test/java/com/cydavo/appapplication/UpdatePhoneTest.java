/*
 * Robolectric tests of the phone-change screen: a passenger logged in through AppTest's helpers
 * and stored in MyApplication.passenger asks for a code for a new number, types the code
 * server.lastCode reports for that number, and confirms. changedPhone runs that whole flow and
 * returns the new number. The first two tests check it against the app's passenger, a fresh login
 * and a rebuilt MainActivity. The third test walks the refusals in order on one screen: area-code
 * choice, a short number, a number already used, a second code request, a wrong code and a
 * repeated login. Each step relies on the state the one before left behind.
 */
package com.cydavo.appapplication;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.bean.Passenger;
import com.util.LoadingDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class UpdatePhoneTest extends AppTest {

    @Test
    public void changingThePhoneAsksACodeForTheNewNumberAndChangesItHereAndOnTheServer() throws Exception {
        // me keeps the passenger from before the change, so logging in with the new number must
        // give the same ID; the account was changed rather than a new one made.
        Passenger me = MyApplication.passenger = loggedIn(newPhone());
        String number = changedPhone();
        assertEquals(number, MyApplication.passenger.getPHONE());
        assertEquals(me.getID(), loggedIn(number).getID());
    }

    @Test
    public void aChangedPhoneIsStillThereAfterARestart() throws Exception {
        MyApplication.passenger = loggedIn(newPhone());
        String number = changedPhone();
        // Building MainActivity again stands for the restart, and the number must still be the
        // changed one after its setup.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(number, MyApplication.passenger.getPHONE());
    }

    @Test
    public void updatePhoneKeepsAChosenAreaCodeRefusesShortMainlandNumbersAndShowsTheServersRefusals() throws Exception {
        String phone = newPhone();
        MyApplication.passenger = loggedIn(phone);
        ActivityController<UpdatePhoneActivity> screen = Robolectric.buildActivity(UpdatePhoneActivity.class).setup();
        UpdatePhoneActivity update = screen.get();
        update.findViewById(R.id.update_quhao).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Typing the number after choosing item 1 must leave the chosen +852 in place.
        LoginTest.type(update, R.id.new_phone, newPhone());
        assertEquals("+852", text(update, R.id.update_quhao));
        EditText number = update.findViewById(R.id.new_phone);
        number.setText(newPhone());
        update.findViewById(R.id.update_quhao).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // newPhone() alone gives 8 digits (changedPhone adds 139 to reach 11), so under item 0,
        // the mainland code, OK must set the e_phone error and never open a LoadingDialog.
        update.findViewById(R.id.update_ok).performClick();
        assertEquals(update.getString(R.string.e_phone), number.getError());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof LoadingDialog);
        }

        number.setText(phone);
        // phone is the number already logged in, so a code request for it is refused with the
        // already-used toast.
        update.findViewById(R.id.get_chap).performClick();
        awaitToast("This number is already used");
        String other = "139" + newPhone();
        number.setText(other);
        update.findViewById(R.id.get_chap).performClick();
        // wait_get becomes visible once a code is sent, and it is where the countdown is shown.
        await("code", () -> update.findViewById(R.id.wait_get).getVisibility() == View.VISIBLE);
        // A second screen asking for the same number while the first code still counts must get
        // the youxiao toast and no new code.
        UpdatePhoneActivity again = Robolectric.buildActivity(UpdatePhoneActivity.class).setup().get();
        LoginTest.type(again, R.id.new_phone, other);
        again.findViewById(R.id.get_chap).performClick();
        awaitToast(update.getString(R.string.youxiao));

        // Appending 0 makes the code one digit too long, so confirming fails with upfail.
        LoginTest.type(update, R.id.update_chap, server.lastCode(other) + "0");
        update.findViewById(R.id.update_ok).performClick();
        awaitToast(update.getString(R.string.upfail));
        // After phone logs in again, the server answers this screen's change with the token
        // message, and the app must start LoginActivity with CLEAR_TASK.
        loggedIn(phone);
        update.findViewById(R.id.update_ok).performClick();
        awaitToast(update.getString(R.string.token));
        Intent login = shadowOf(update).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(LoginTest.CLEAR_TASK, login.getFlags() & LoginTest.CLEAR_TASK);
        // The default is true, so this passes only if islogin's is flag is stored as false.
        assertFalse(prefs("islogin").getBoolean("is", true));
        screen.destroy();// ends its countdown, as closing the screen does
    }

    /** Changes MyApplication.passenger's number to a new 11-digit one on the screen, as the user does. */
    private String changedPhone() {
        String number = "139" + newPhone();
        ActivityController<UpdatePhoneActivity> screen = Robolectric.buildActivity(UpdatePhoneActivity.class).setup();
        UpdatePhoneActivity update = screen.get();
        LoginTest.type(update, R.id.new_phone, number);
        // With no choice made, the area code starts at 86.
        assertEquals("86", text(update, R.id.update_quhao));
        update.findViewById(R.id.get_chap).performClick();
        // The pattern needs, for example, 118s followed by the again_get_chap text, so the
        // countdown must be between 110 and 119 seconds when first seen.
        await("countdown", () -> text(update, R.id.wait_get).matches("11\\ds" + update.getString(R.string.again_get_chap)));
        assertEquals(View.GONE, update.findViewById(R.id.get_chap).getVisibility());
        LoginTest.type(update, R.id.update_chap, server.lastCode(number));
        update.findViewById(R.id.update_ok).performClick();
        // A successful change closes the screen itself, and the upsuss toast is checked only after
        // that.
        await("change", update::isFinishing);
        screen.destroy();
        assertEquals(update.getString(R.string.upsuss), ShadowToast.getTextOfLatestToast());
        return number;
    }

    private static void awaitToast(String text) {
        // Polls until the latest toast has exactly this text; a matching toast shown before the
        // call also passes.
        await(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
