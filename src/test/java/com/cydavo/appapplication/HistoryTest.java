/*
 * Robolectric tests of TripActivity's order history and its in-progress card, using order-creating
 * and history-opening helpers inherited from OrdersTest. The history test seeds eleven orders, one
 * more than a page, and checks paging by pulling the refresh layout. The card test writes the
 * "haveorder" prefs and resumes the activity to see each status. The last test checks how the list
 * reacts to an unknown order id and to a refused token.
 */
package com.cydavo.appapplication;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bean.Passenger;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class HistoryTest extends OrdersTest {

    /** The text of a history row as the list binds it (rows below the screen are not laid out); id 0: the footer. */
    private static String text(RecyclerView list, int position, int id) {
        // A fresh holder is created and bound for the position, so rows off screen can be read
        // without laying out the list.
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        View row = holder.itemView;
        // For id 0 the row view itself is the TextView, which is how the footer is read.
        return ((TextView) (id == 0 ? row : row.findViewById(id))).getText().toString();
    }

    @Test
    public void historyShowsPagesOfTenNewestFirstPullUpLoadsTheNextPageAndPullDownPageOneAgain() throws Exception {
        Passenger p = loggedIn(newPhone());
        // Eleven orders give a first page of ten plus one left for the next page.
        for (int i = 1; i <= 11; i++) {
            // Each order is put in state 9, which the list shows as the sjquxiao text asserted
            // below.
            server.state(order(p, "Stop " + i), 9);
        }

        TripActivity trip = history().get();
        RecyclerView list = trip.findViewById(R.id.list_trip);
        // The count is 11: ten orders plus the load-more footer row.
        assertEquals(11, list.getAdapter().getItemCount());
        // Newest first, so the last order created ("Stop 11") is row 0.
        assertEquals("Stop 11", text(list, 0, R.id.order_start));
        assertEquals(app.getString(R.string.sjquxiao), text(list, 0, R.id.order_state));
        assertEquals(app.getString(R.string.load_more), text(list, 10, 0));

        // Pulling up loads page two, bringing the orders to 11; the footer moves to position 11
        // and reads no_more.
        pull(trip, false);
        await("page 2", () -> MyApplication.orders.size() == 11);
        assertEquals("Stop 1", text(list, 10, R.id.order_start));
        assertEquals(app.getString(R.string.no_more), text(list, 11, 0));

        // the layout takes a new pull once finishLoadmore(2000) has run
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Pulling down reloads page one and replaces the list, so the orders drop back to 10 and
        // the footer reads load_more again.
        pull(trip, true);
        await("page 1 again", () -> MyApplication.orders.size() == 10);
        assertEquals("Stop 11", text(list, 0, R.id.order_start));
        assertEquals(app.getString(R.string.load_more), text(list, 10, 0));
    }

    @Test
    public void inProgressCardShowsTheSavedOrderInItsStateAndTheEmptyViewShowsOnlyWithoutOne() throws Exception {
        loggedIn(newPhone());
        prefs("haveorder").edit().putInt("status", 0).putString("start", "Hotel").putString("end", "Airport")
                .putString("time", "2026-08-01 10:00:00").commit();

        ActivityController<TripActivity> trip = history();
        assertEquals("Hotel", text(trip.get(), R.id.triping_start));
        assertEquals("Airport", text(trip.get(), R.id.triping_end));
        assertEquals("2026-08-01 10:00:00", text(trip.get(), R.id.triping_time));
        assertEquals(View.GONE, trip.get().findViewById(R.id.wujilu).getVisibility());
        // Indexed by status 0 to 11: statuses 0 to 4 show wait_driver, and each later status has
        // its own text.
        int[] texts = {R.string.wait_driver, R.string.wait_driver, R.string.wait_driver, R.string.wait_driver,
                R.string.wait_driver, R.string.have_order, R.string.songke, R.string.ok, R.string.ckquxiao,
                R.string.sjquxiao, R.string.yipj, R.string.xitongquxiao};
        for (int s = 0; s < texts.length; s++) {
            prefs("haveorder").edit().putInt("status", s).commit();
            // Pause and resume make the activity show the newly written status; the loop relies on
            // the card updating on resume.
            trip.pause().resume();
            assertEquals("status " + s, app.getString(texts[s]), text(trip.get(), R.id.triping_status));
            assertEquals(View.VISIBLE, trip.get().findViewById(R.id.triping).getVisibility());
        }

        // Status -1 hides the card.
        prefs("haveorder").edit().putInt("status", -1).commit();
        trip.pause().resume();
        assertEquals(View.GONE, trip.get().findViewById(R.id.triping).getVisibility());
        // A new screen with no order in progress and no history shows the empty view and no card.
        TripActivity empty = Robolectric.buildActivity(TripActivity.class).setup().get();
        answered();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.wujilu).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.triping).getVisibility());
    }

    @Test
    public void anUnknownOrderOpensNoDetailAndADeadTokenOpensTheLoginScreen() throws Exception {
        loggedIn(newPhone());
        TripActivity trip = history().get();
        // Order id "0" is unknown to the server, so no detail screen opens and MyApplication.order
        // stays null.
        trip.getDetail("0", prefs("islogin").getString("token", ""));
        answered();
        assertNull(shadowOf(trip).getNextStartedActivity());
        assertNull(MyApplication.order);

        // With a refused token, reopening the history logs the user out, shows the token toast and
        // opens login in a new, cleared task.
        prefs("islogin").edit().putString("token", "dead").commit();
        trip = Robolectric.buildActivity(TripActivity.class).setup().get();
        answered();
        Intent login = shadowOf(trip).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, login.getFlags());
        assertFalse(prefs("islogin").getBoolean("is", true));
        assertEquals(app.getString(R.string.token), ShadowToast.getTextOfLatestToast());
    }
}
