/*
 * Tests rating a trip through EvaluationActivity. The first test finishes an order on the server,
 * opens its detail from the history, follows the rate button to the rating screen, picks a label
 * and four stars and submits; it then checks the app's order, the server's record and, after the
 * detail is paused and resumed, the star image and the Pingjia dialog. The second rates an order
 * still in state 5, which the server refuses, then saves a bad token so the next submit logs the
 * passenger out.
 */
package com.cydavo.appapplication;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bean.Order;
import com.bean.Passenger;
import com.view.Pingjia;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RateTest extends OrdersTest {

    /**
     * Returns the drawable resource id the image was created from; the tests compare it with
     * rating0 or rating4.
     */
    private static int stars(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void ratingAFinishedTripSendsStarsAndLabelAndTheDetailThenShowsTheRating() throws Exception {
        Passenger p = loggedIn(newPhone());
        String sn = order(p, "Taipa Village");
        server.accept(sn);
        server.state(sn, 7);
        ActivityController<TripingActivity> detail = detail(history().get(), 0);

        detail.get().findViewById(R.id.pingjia).performClick();
        Intent intent = shadowOf(detail.get()).getNextStartedActivity();
        // The rate intent carries zc = 1; the second test builds the same extra by hand.
        assertEquals(1, intent.getIntExtra("zc", 0));
        EvaluationActivity rate = Robolectric.buildActivity(EvaluationActivity.class, intent).setup().get();
        // The rating screen loads its labels with a request, so the test waits for its loading
        // dialog to close.
        answered();
        ViewGroup labels = rate.findViewById(R.id.line_label);
        assertEquals(5, labels.getChildCount());
        // The third of the five labels; the click is expected to copy its text into the textarea.
        labels.getChildAt(2).performClick();
        assertEquals("Safe driving", text(rate, R.id.textarea));
        ((RatingBar) rate.findViewById(R.id.ratingBar)).setRating(4);
        rate.findViewById(R.id.eva_driver_sub).performClick();
        // The screen finishes only after the server accepts the rating.
        await("rating sent", rate::isFinishing);

        assertEquals(app.getString(R.string.plsuss), ShadowToast.getTextOfLatestToast());
        assertEquals("4", MyApplication.order.getGRADE());
        assertEquals("Safe driving", MyApplication.order.getCOMMENT_ITEM());
        JSONObject o = server.order(sn);
        // Rating moves the server's order to state 10, which the detail table shows as yipj with
        // the look button.
        assertEquals("10", o.getString("ORDER_STATE"));
        assertEquals("4", o.getString("GRADE"));
        assertEquals("Safe driving", o.getString("COMMENT_ITEM"));

        // Pausing and resuming the detail makes it show the new rating: the rate button hidden and
        // the rating4 stars.
        TripingActivity shown = detail.pause().resume().get();
        assertFalse(shown.findViewById(R.id.pingjia).isShown());
        assertEquals(R.drawable.rating4, stars(shown.findViewById(R.id.ratingBar)));
        shown.findViewById(R.id.look_pingjia).performClick();
        Dialog pingjia = ShadowDialog.getLatestDialog();
        assertTrue(pingjia instanceof Pingjia && pingjia.isShowing());
        assertEquals("Safe driving", ((TextView) pingjia.findViewById(R.id.look_wenzi)).getText().toString());
        assertEquals(R.drawable.rating4, stars(pingjia.findViewById(R.id.rating)));
    }

    @Test
    public void ratingAnUnfinishedTripFailsAndADeadTokenOpensTheLoginScreen() throws Exception {
        Passenger p = loggedIn(newPhone());
        String sn = order(p, "Cotai");
        server.accept(sn);
        // The rating screen reads MyApplication.order, so it is set from the server's JSON for an
        // order accepted but still in state 5.
        MyApplication.order = JSON.parseObject(server.order(sn).toJSONString(), Order.class);
        EvaluationActivity rate = Robolectric.buildActivity(EvaluationActivity.class,
                new Intent().putExtra("zc", 1)).setup().get();
        answered();

        rate.findViewById(R.id.eva_driver_sub).performClick();
        // The submit also shows a loading dialog, so the test waits for it before reading the
        // toast.
        answered();
        assertEquals(app.getString(R.string.plfail), ShadowToast.getTextOfLatestToast());
        // On refusal the screen stays open and the server's state remains 5.
        assertFalse(rate.isFinishing());
        assertEquals("5", server.order(sn).getString("ORDER_STATE"));

        // commit writes at once, so the next submit already sends the bad token.
        prefs("islogin").edit().putString("token", "dead").commit();
        rate.findViewById(R.id.eva_driver_sub).performClick();
        answered();
        Intent login = shadowOf(rate).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertFalse(prefs("islogin").getBoolean("is", true));
        assertTrue(rate.isFinishing());
    }
}
