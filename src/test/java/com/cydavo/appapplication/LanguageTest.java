/*
 * Checks the language picker in LauActivity. Starting from saved code "3", it first cancels a
 * choice and expects nothing saved or started. Then, for each of the four options, it confirms the
 * dialog and checks the saved code, the resource locale and which check image is shown. It also
 * checks that MainActivity is restarted in a cleared task and that its call button reads in the
 * chosen language.
 */
package com.cydavo.appapplication;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LanguageTest extends AppTest {

    @Test
    public void eachLanguageIsAskedForThenSavedAndShownByTheRestartedMain() {
        // Presetting "3" makes the eh option the one initially checked.
        prefs("lang").edit().putString("lang", "3").commit();
        LauActivity lau = Robolectric.buildActivity(LauActivity.class).setup().get();
        assertEquals(R.drawable.check, image(lau, R.id.eh_img));
        lau.findViewById(R.id.ch).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3", prefs("lang").getString("lang", ""));
        assertNull(shadowOf(lau).getNextStartedActivity());

        // Parallel arrays read at the same index; both lau_default ("0") and eh ("3") are expected
        // to give Locale.US here.
        int[] options = {R.id.ch, R.id.ah, R.id.lau_default, R.id.eh};
        int[] images = {R.id.ch_img, R.id.ah_img, R.id.default_img, R.id.eh_img};
        String[] codes = {"1", "2", "0", "3"};
        Locale[] locales = {Locale.CHINA, Locale.TRADITIONAL_CHINESE, Locale.US, Locale.US};
        String[] calls = {"叫车", "召車", "Call a taxi", "Call a taxi"};
        for (int i = 0; i < options.length; i++) {
            lau.findViewById(options[i]).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(codes[i], prefs("lang").getString("lang", ""));
            assertEquals(locales[i], lau.getResources().getConfiguration().locale);
            for (int image : images) {
                // Only the chosen option shows the check drawable; the other three show white.
                assertEquals(image == images[i] ? R.drawable.check : R.mipmap.white, image(lau, image));
            }
            Intent main = shadowOf(lau).getNextStartedActivity();
            assertEquals(LoginTest.CLEAR_TASK, main.getFlags() & LoginTest.CLEAR_TASK);
            MainActivity restarted = Robolectric.buildActivity(MainActivity.class, main).setup().get();
            assertEquals(calls[i], text(restarted, R.id.main_call));
        }
    }

    private static int image(LauActivity lau, int id) {
        // Compares the resource id the drawable was created from, not the pixels.
        return shadowOf(((ImageView) lau.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
