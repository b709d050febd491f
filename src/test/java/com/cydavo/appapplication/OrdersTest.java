package com.cydavo.appapplication;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.bean.Passenger;
import com.jalretix.NewOrderMessage;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Orders made as the platform gets them, and the history screen as MainActivity opens it. */
abstract class OrdersTest extends AppTest {

    /** Places an order for the passenger from (113.54, 22.19) to (113.56, 22.15); returns its number. */
    static String order(Passenger p, String start) throws Exception {
        int before = server.orders(p.getID()).size();
        NewOrderMessage m = new NewOrderMessage();
        m.setPassenger_createtime(System.currentTimeMillis());
        m.setPassenger_id(Integer.parseInt(p.getID()));
        m.setPassenger_phone(p.getPHONE());
        m.setStart_position(start);
        m.setStart_location("113.54,22.19");
        m.setEnd_position("Ferry terminal");
        m.setEnd_location("113.56,22.15");
        publish("macautaxi/ordertopic", m);
        await("order " + start, () -> server.orders(p.getID()).size() > before);
        return server.orders(p.getID()).get(0).getString("ORDER_SN");
    }

    /** MainActivity's main_trip opens the history; returns it once its first page has come. */
    ActivityController<TripActivity> history() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(app).clearNextStartedActivities();
        main.findViewById(R.id.main_trip).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(TripActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<TripActivity> trip = Robolectric.buildActivity(TripActivity.class, intent).setup();
        answered();
        return trip;
    }

    /** Waits until the loading dialog of the last request is gone, and lets the list lay out. */
    static void answered() {
        await("answer", () -> !ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Scrolls the list to its top and pulls down (y 100 to 400), or to its end and pulls up (400 to 100). */
    static void pull(TripActivity trip, boolean down) {
        RecyclerView list = trip.findViewById(R.id.list_trip);
        list.scrollToPosition(down ? 0 : list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        View layout = trip.findViewById(R.id.list_trip_bao);
        float from = down ? 100 : 400, to = down ? 400 : 100;
        long t = System.currentTimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, to, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, to, 0));
    }

    /** Clicks the history row at position and creates the detail screen it opens. */
    static ActivityController<TripingActivity> detail(TripActivity trip, int position) {
        RecyclerView list = trip.findViewById(R.id.list_trip);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        await("order detail", () -> shadowOf(trip).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(TripingActivity.class, shadowOf(trip).getNextStartedActivity()).setup();
    }
}
