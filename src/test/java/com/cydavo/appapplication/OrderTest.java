/*
 * Drives an order from the main screen to the platform and follows it on the trip screen.
 * fillInOrder and fillIn give MainActivity a logged-in passenger, a simulated GPS fix, both place
 * names and a map tap; placeOrder then starts the service, clicks main_call and waits for the
 * order number in the haveorder preferences. Tests read the server's copy of the order, open
 * TripingActivity from the intent MainActivity started, then make the server accept the order,
 * send GPS points or change its state, waiting each time for the push to change the screen or the
 * preferences. Other tests cover missing input, a passenger not logged in, cancelling, and a
 * service that never started.
 */
package com.cydavo.appapplication;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.bean.Passenger;
import com.alibaba.fastjson.JSONObject;
import com.util.MacauTaxiMessgeService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 6 to 8: an order placed on the main screen, the platform's pushes on the trip screen, cancel. */
public class OrderTest extends AppTest {
    /**
     * Set by fillInOrder or by a test itself; its ID is used to look up the passenger's orders on
     * the server.
     */
    private Passenger passenger;
    /**
     * The main screen whose started activities the tests inspect; placeOrder sets it through
     * fillInOrder.
     */
    private MainActivity main;

    /** Logged in on the main screen: a location fix, the names typed and the destination tapped. */
    private void fillInOrder() throws Exception {
        passenger = loggedIn(newPhone());
        // Granted before MainActivity is created, so the permission is in place from its first
        // lifecycle call.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        fillIn(main);
    }

    static void fillIn(MainActivity main) {
        // This fix becomes the order's start: the platform is expected to store it as
        // "113.5439,22.1987", longitude first.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.1987);
        fix.setLongitude(113.5439);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Runs the main looper's pending tasks so the location is delivered before the names are
        // typed.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) main.findViewById(R.id.main_start)).setText("Senado Square");
        ((EditText) main.findViewById(R.id.main_end)).setText("Macau Tower");
        // Calls the map's click listener directly, as a tap would; (22.18, 113.536) is expected
        // back as END_LOCATION "113.536,22.18".
        map(main, R.id.main_map).getOnMapClickListener().onMapClick(new LatLng(22.18, 113.536));
    }

    /** Places the order with the service connected; returns the number the platform gave it. */
    private String placeOrder() throws Exception {
        fillInOrder();
        // The order is published through the service, so it must run before the click; the last
        // test shows the failure without it.
        startService();
        main.findViewById(R.id.main_call).performClick();
        // The number comes back from the platform later and is saved under "order" in haveorder;
        // an empty string means it has not come yet.
        await("order number", () -> !prefs("haveorder").getString("order", "").isEmpty());
        return prefs("haveorder").getString("order", "");
    }

    private TripingActivity openTrip(Intent intent) {
        // Checks the target before building, so a wrong intent fails with a clear assertion rather
        // than inside setup.
        assertEquals(TripingActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(TripingActivity.class, intent).setup().get();
    }

    static AMap map(android.app.Activity activity, int id) {
        return ((MapView) activity.findViewById(id)).getMap();
    }

    @Test
    public void anOrderPlacedOnTheMapReachesThePlatformAndOpensTheTripScreen() throws Exception {
        String orderSn = placeOrder();

        JSONObject order = server.order(orderSn);
        assertEquals(passenger.getID(), order.getString("PASSENGER_ID"));
        assertEquals("Senado Square", order.getString("START_POSITION"));
        assertEquals("113.5439,22.1987", order.getString("START_LOCATION"));
        assertEquals("Macau Tower", order.getString("END_POSITIOM"));
        assertEquals("113.536,22.18", order.getString("END_LOCATION"));
        // MyApplication.orderIng holds the order in progress; a later test expects it null once
        // the driver cancels.
        assertEquals(orderSn, MyApplication.orderIng.getORDER_SN());
        TripingActivity trip = openTrip(shadowOf(main).getNextStartedActivity());
        assertEquals("Senado Square", text(trip, R.id.triping_start));
        assertEquals("Macau Tower", text(trip, R.id.triping_end));
        assertEquals(trip.getString(R.string.wait_driver), text(trip, R.id.trip_title));
        // Only latitude is compared, exactly: the first marker is expected at the tapped
        // destination's 22.18.
        assertEquals(new LatLng(22.18, 113.536).latitude,
                map(trip, R.id.triping_map).getMapScreenMarkers().get(0).getPosition().latitude, 0);
    }

    @Test
    public void anOrderNeedsBothNamesAndATappedDestination() throws Exception {
        passenger = loggedIn(newPhone());
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each click tests one missing input in turn: first the start name, then the end name,
        // then the destination tap.
        main.findViewById(R.id.main_call).performClick();
        assertEquals(main.getString(R.string.start_hint), ((EditText) main.findViewById(R.id.main_start)).getError());
        ((EditText) main.findViewById(R.id.main_start)).setText("Senado Square");
        main.findViewById(R.id.main_call).performClick();
        assertEquals(main.getString(R.string.end_hint), ((EditText) main.findViewById(R.id.main_end)).getError());
        ((EditText) main.findViewById(R.id.main_end)).setText("Macau Tower");
        main.findViewById(R.id.main_call).performClick();
        assertEquals(main.getString(R.string.tap_destination), ShadowToast.getTextOfLatestToast());
        // None of the three attempts may open the trip screen.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void notLoggedInTheOrderAsksForTheLoginFirst() {
        // No loggedIn call here, so no passenger is saved and the click is expected to open the
        // login screen instead of ordering.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_call).performClick();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("main", login.getStringExtra("type"));
        // No service is started while logged out.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void theDriversPushesUpdateTheOpenTripScreen() throws Exception {
        String orderSn = placeOrder();
        TripingActivity trip = openTrip(shadowOf(main).getNextStartedActivity());

        // The server assigns a driver and pushes the acceptance; the screen updates later, so the
        // test waits for the driver name.
        server.accept(orderSn);
        String driver = server.order(orderSn).getString("DRIVER_NAME");
        await("driver", () -> driver.equals(text(trip, R.id.triping_driver_name)));
        assertEquals(server.order(orderSn).getString("PLATE_NUMBER"), text(trip, R.id.triping_carno));
        assertEquals(trip.getString(R.string.have_order), text(trip, R.id.trip_title));
        // Status 5 is the accepted state, matching the have_order title and the detail test's
        // state table.
        assertEquals(5, prefs("haveorder").getInt("status", -1));
        assertEquals(driver, prefs("haveorder").getString("driver_name", ""));

        server.gps(orderSn, 22.19, 113.54);
        // The first GPS point creates the polyline; the second is expected to lengthen it to two
        // points.
        await("track", () -> !map(trip, R.id.triping_map).getPolylines().isEmpty());
        List<LatLng> track = map(trip, R.id.triping_map).getPolylines().get(0).getPoints();
        assertEquals(113.54, track.get(0).longitude, 0);
        server.gps(orderSn, 22.185, 113.538);
        await("longer track", () -> map(trip, R.id.triping_map).getPolylines().get(0).getPoints().size() == 2);
        // Still one polyline: the new point extends the existing track instead of drawing a second
        // line.
        assertEquals(1, map(trip, R.id.triping_map).getPolylines().size());

        // States 6 and 7 change the title to having_trip and then tripok; state 7 also shows the
        // rate button and is saved as the status.
        server.state(orderSn, 6);
        await("aboard", () -> trip.getString(R.string.having_trip).equals(text(trip, R.id.trip_title)));
        server.state(orderSn, 7);
        await("arrived", () -> trip.getString(R.string.tripok).equals(text(trip, R.id.trip_title)));
        assertEquals(View.VISIBLE, trip.findViewById(R.id.pingjia).getVisibility());
        assertEquals(7, prefs("haveorder").getInt("status", -1));
    }

    @Test
    public void aDriverTakingTheOrderOpensTheTripScreenAndADriverCancelEndsIt() throws Exception {
        String orderSn = placeOrder();
        // Discards the trip screen placeOrder opened, so the next started activity is the one the
        // acceptance push opens.
        shadowOf(main).getNextStartedActivity();

        server.accept(orderSn);
        await("trip screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent pushed = shadowOf(main).getNextStartedActivity();
        // A pushed trip screen carries type "zhong", where one opened from the history carries
        // "detail".
        assertEquals("zhong", pushed.getStringExtra("type"));
        TripingActivity trip = openTrip(pushed);
        assertEquals(server.order(orderSn).getString("DRIVER_NAME"), text(trip, R.id.triping_driver_name));
        assertEquals("Macau Tower", text(trip, R.id.triping_end));

        // State 9 is expected to end the order: the xitongquxiao title, the saved status reset to
        // -1 and the order in progress cleared.
        server.state(orderSn, 9);
        await("driver cancel", () -> trip.getString(R.string.xitongquxiao).equals(text(trip, R.id.trip_title)));
        // The default 0 differs from -1, so this passes only if -1 was actually written.
        assertEquals(-1, prefs("haveorder").getInt("status", 0));
        assertNull(MyApplication.orderIng);
    }

    @Test
    public void cancellingTheOrderReachesThePlatformAndClosesTheTripScreen() throws Exception {
        String orderSn = placeOrder();
        TripingActivity trip = openTrip(shadowOf(main).getNextStartedActivity());

        trip.findViewById(R.id.triping_close).performClick();
        // Confirms the cancel in the alert dialog that the close button opened.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The screen finishes only after the platform answers the cancel, so the test waits on
        // isFinishing.
        await("cancel result", trip::isFinishing);
        // State 8 is the passenger's own cancel, which the detail table pairs with ckquxiao and
        // the cancel time.
        assertEquals("8", server.order(orderSn).getString("ORDER_STATE"));
        assertEquals(-1, prefs("haveorder").getInt("status", 0));
        assertEquals("Order cancelled", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anOrderTheServiceCannotPublishIsShownAsAFailure() throws Exception {
        fillInOrder();
        // Creates the service without a start command, unlike startService, so the order cannot be
        // published.
        Robolectric.buildService(MacauTaxiMessgeService.class).create();

        main.findViewById(R.id.main_call).performClick();

        await("failure", () -> main.getString(R.string.fail).equals(ShadowToast.getTextOfLatestToast()));
        // Nothing reached the platform: the server holds no order for this passenger.
        assertEquals(0, server.orders(passenger.getID()).size());
    }
}
