/*
 * Checks the order detail screen, TripingActivity opened with type "detail", against orders made
 * through the platform and against orders built by hand. The first test places and advances a real
 * order with the helpers inherited from OrdersTest, opens it from the history list, and compares
 * its texts, rating image, end markers, camera centre and GPS track with the server's record. The
 * second loops over the twelve order states, setting MyApplication.order directly before each
 * activity is built. The third follows a driver's acceptance push onto the trip screen, then
 * through the CALL_PHONE request to the call intent.
 */
package com.cydavo.appapplication;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.bean.Order;
import com.bean.Passenger;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderDetailTest extends OrdersTest {

    /**
     * Compares both coordinates within 1e-9 degrees, so points that went through string parsing or
     * arithmetic still match the expected decimals.
     */
    private static void assertAt(double lat, double lng, LatLng point) {
        assertEquals(lat, point.latitude, 1e-9);
        assertEquals(lng, point.longitude, 1e-9);
    }

    @Test
    public void historyItemOpensTheDetailWithTextsStateStarsMarkersBoundsAndTrack() throws Exception {
        Passenger p = loggedIn(newPhone());
        String sn = order(p, "Hotel Lisboa");
        server.accept(sn);
        server.gps(sn, 22.18, 113.545);
        server.gps(sn, 22.16, 113.555);
        // State 7 is the finished state, which the detail shows as R.string.ok, with the rate
        // button in the state table below.
        server.state(sn, 7);
        // Read after the state change, so the driver name, plate and create time compared below
        // are the server's final values.
        JSONObject o = server.order(sn);

        // Row 0 is this order, since newPhone made a new passenger who has no other orders.
        TripingActivity detail = detail(history().get(), 0).get();

        assertEquals("detail", detail.getIntent().getStringExtra("type"));
        assertEquals(sn, MyApplication.order.getORDER_SN());
        assertEquals("Hotel Lisboa", text(detail, R.id.triping_start));
        assertEquals("Ferry terminal", text(detail, R.id.triping_end));
        assertEquals(o.getString("CREATETIME"), text(detail, R.id.triping_time));
        assertEquals(o.getString("DRIVER_NAME"), text(detail, R.id.triping_driver_name));
        assertEquals(o.getString("PLATE_NUMBER"), text(detail, R.id.triping_carno));
        assertEquals(app.getString(R.string.ok), text(detail, R.id.triping_order_status));
        ImageView stars = detail.findViewById(R.id.ratingBar);
        // No rating has been given yet, so the stars are expected from the rating0 drawable;
        // RateTest checks rating4 after a rating.
        assertEquals(R.drawable.rating0, shadowOf(stars.getDrawable()).getCreatedFromResId());
        AMap map = ((MapView) detail.findViewById(R.id.triping_map)).getMap();
        assertEquals(2, map.getMapScreenMarkers().size());
        // START_LOCATION was sent as "113.54,22.19", longitude first, so the first marker sits at
        // latitude 22.19 and longitude 113.54.
        assertAt(22.19, 113.54, map.getMapScreenMarkers().get(0).getPosition());
        assertAt(22.15, 113.56, map.getMapScreenMarkers().get(1).getPosition());
        // The camera target is expected midway between the markers: (22.19 + 22.15) / 2 = 22.17
        // and (113.54 + 113.56) / 2 = 113.55.
        assertAt(22.17, 113.55, map.getCameraPosition().target);
        // The polyline holds the two GPS fixes in the order the server got them, not the start and
        // end points.
        List<LatLng> track = map.getPolylines().get(0).getPoints();
        assertEquals(2, track.size());
        assertAt(22.18, 113.545, track.get(0));
        assertAt(22.16, 113.555, track.get(1));
    }

    @Test
    public void detailShowsTheTextTimeAndButtonsOfEachOrderState() {
        // Indexed by ORDER_STATE: entry s is the status text expected when the state string is
        // String.valueOf(s), for s from 0 to 11.
        int[] texts = {R.string.wait_pai, R.string.fenpeizhong, R.string.yifenpei, R.string.tuis, R.string.yituis,
                R.string.have_order, R.string.songke, R.string.ok, R.string.ckquxiao, R.string.sjquxiao,
                R.string.yipj, R.string.xitongquxiao};
        // Each entry names the views expected visible for that state, matched by substring: "call
        // ing" shows both the driver phone and the ing view, and an empty entry shows none of the
        // five.
        String[] shown = {"", "close", "close", "close", "close", "close", "call ing", "rate", "", "", "look", ""};
        for (int s = 0; s < texts.length; s++) {
            Order order = new Order();
            order.setORDER_STATE(String.valueOf(s));
            // Locations are given longitude first, as the platform stores them; the empty list
            // gives the detail no GPS points to draw.
            order.setSTART_LOCATION("113.54,22.19");
            order.setEND_LOCATION("113.56,22.15");
            order.setLOCATIONS(new ArrayList<>());
            order.setCREATETIME("created");
            order.setRECEIVE_ORDER_TIME("taken");
            order.setCANCEL_ORDER_TIME("cancelled");
            // The intent below carries only the type, so the screen takes its order from this
            // static field, which must be set before the activity is built.
            MyApplication.order = order;

            TripingActivity d = Robolectric.buildActivity(TripingActivity.class,
                    new Intent().putExtra("type", "detail")).setup().get();
            // Passed as the assertion message, so a failure names the state it happened in.
            String state = "state " + s;
            assertEquals(state, app.getString(texts[s]), text(d, R.id.triping_order_status));
            // States 8 and 11 expect the cancel time, state 9 the receive time, and every other
            // state the create time.
            assertEquals(state, s == 8 || s == 11 ? "cancelled" : s == 9 ? "taken" : "created", text(d, R.id.triping_time));
            assertEquals(state, shown[s].contains("close"), d.findViewById(R.id.triping_close).isShown());
            assertEquals(state, shown[s].contains("rate"), d.findViewById(R.id.pingjia).isShown());
            assertEquals(state, shown[s].contains("look"), d.findViewById(R.id.look_pingjia).isShown());
            assertEquals(state, shown[s].contains("ing"), d.findViewById(R.id.ing).isShown());
            assertEquals(state, shown[s].contains("call"), d.findViewById(R.id.triping_driver_phone).isShown());
        }
    }

    @Test
    public void callButtonAsksForThePhonePermissionThenCallsTheDriver() throws Exception {
        Passenger p = loggedIn(newPhone());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        startService();
        String sn = order(p, "Senado Square");
        // Clears the activities started so far, so the one peeked below is the one the acceptance
        // push starts.
        shadowOf(app).clearNextStartedActivities();
        server.accept(sn);
        // The push comes through the service on another thread, so the test waits until
        // MainActivity has started the trip screen.
        await("the driver's push", () -> shadowOf(main).peekNextStartedActivity() != null);
        TripingActivity triping = Robolectric.buildActivity(TripingActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertTrue(triping.findViewById(R.id.triping_driver_phone).isShown());

        // The permission is not granted yet, so the click is expected only to request CALL_PHONE
        // with code 456 and to start no call.
        triping.findViewById(R.id.triping_driver_phone).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(triping).getLastRequestedPermission();
        assertEquals(456, asked.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, asked.requestedPermissions);
        assertNotEquals(Intent.ACTION_CALL, shadowOf(triping).getNextStartedActivity().getAction());
        // Granted in Robolectric before the result callback, so a permission check made inside the
        // callback passes as well.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        triping.onRequestPermissionsResult(456, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});

        Intent call = shadowOf(triping).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The number called is the DRIVER_PHONE the server set when the driver accepted.
        assertEquals("tel:" + server.order(sn).getString("DRIVER_PHONE"), call.getDataString());
    }
}
