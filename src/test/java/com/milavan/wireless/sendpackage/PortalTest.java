/*
 * Checks the send-package portal: which items its two grids list, where tapping an item or the
 * title bar's records button routes, how sign-in gates that button, and how a simulated location
 * fix and remote config change what is shown. Each test resets TestSupport state, opens
 * SendPackagePortalActivity and settles, so asynchronous work has finished before the grids are
 * read. Items are identified by the key field of each adapter item, not by on-screen text.
 */
package com.milavan.wireless.sendpackage;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.milavan.wireless.ggsend.R;
import com.milavan.wireless.sendpackage.data.api.entity.SendPackagePortalItem;
import com.milavan.wireless.sendpackage.presentation.view.activity.SendPackagePortalActivity;
import com.milavan.wireless.sendpackage.presentation.view.activity.SendPackageRecordsActivity;
import com.taobao.login4android.Login;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import unnamed.RemoteConfigManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PortalTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    private SendPackagePortalActivity open() throws InterruptedException {
        SendPackagePortalActivity activity = Robolectric.buildActivity(SendPackagePortalActivity.class).setup().get();
        TestSupport.settle();
        return activity;
    }

    /**
     * Reads keys from the adapter rather than child views, so items not laid out yet are still
     * listed in order.
     */
    private static List<String> keys(SendPackagePortalActivity activity, int gridId) {
        GridView grid = (GridView) activity.findViewById(gridId);
        List<String> keys = new ArrayList<String>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            keys.add(((SendPackagePortalItem) grid.getAdapter().getItem(i)).key);
        }
        return keys;
    }

    /**
     * The key must be in the grid, since indexOf gives -1 otherwise; a fresh row view is built for
     * performItemClick, with the position also passed as the item id.
     */
    private static void tap(SendPackagePortalActivity activity, int gridId, String key) {
        GridView grid = (GridView) activity.findViewById(gridId);
        int position = keys(activity, gridId).indexOf(key);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    /**
     * The records button is the first child of the title bar's last child; checking its label
     * makes a layout change fail here rather than click another view.
     */
    private static View recordsButton(SendPackagePortalActivity activity) {
        ViewGroup titleBar = (ViewGroup) activity.findViewById(R.id.title_bar);
        ViewGroup right = (ViewGroup) titleBar.getChildAt(titleBar.getChildCount() - 1);
        TextView button = (TextView) right.getChildAt(0);
        assertEquals(activity.getString(R.string.send_package_records), button.getText().toString());
        return button;
    }

    @Test
    public void portalShowsConfiguredGridsAndRoutesTappedItem() throws Exception {
        TestSupport.signIn(TestSupport.USER);
        SendPackagePortalActivity activity = open();
        assertEquals("[postman_send]", keys(activity, R.id.big_item_container).toString());
        assertEquals("[send_records, query_delivery_time]", keys(activity, R.id.small_item_container).toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sender_portal_banners).getVisibility());

        tap(activity, R.id.small_item_container, "send_records");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("guoguo://go/sender_record?orderType=send", started.getDataString());
        // Resolving the started intent through the package manager shows the URI maps to the
        // records activity.
        assertEquals(SendPackageRecordsActivity.class.getName(), started.resolveActivity(activity.getPackageManager()).getClassName());

        // Detaching and reattaching the portal fragment tears down and rebuilds its view; after
        // settling the banner must be visible again.
        Fragment portal = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        activity.getSupportFragmentManager().beginTransaction().detach(portal).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        activity.getSupportFragmentManager().beginTransaction().attach(portal).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        TestSupport.settle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sender_portal_banners).getVisibility());
    }

    @Test
    public void recordsButtonSignsInFirstWhenSignedOut() throws Exception {
        // Setting this property lets the sign-in started by the click complete with
        // TestSupport.USER; the click itself routes nowhere until settle runs it.
        System.setProperty(Login.ACCOUNT_PROPERTY, TestSupport.USER);
        SendPackagePortalActivity activity = open();
        recordsButton(activity).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        TestSupport.settle();
        assertEquals(TestSupport.USER, Login.getUserId());
        assertEquals("guoguo://go/sender_record?orderType=send", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void failedSignInDropsTheWaitingTap() throws Exception {
        // No account property is set here, so the sign-in the click starts fails and no route is
        // taken.
        SendPackagePortalActivity activity = open();
        recordsButton(activity).performClick();
        TestSupport.settle();
        assertNull(Login.getUserId());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // After the retry signs in, exactly one route starts; the final null shows the tap dropped
        // by the failed sign-in is not replayed.
        System.setProperty(Login.ACCOUNT_PROPERTY, TestSupport.USER);
        recordsButton(activity).performClick();
        TestSupport.settle();
        assertEquals("guoguo://go/sender_record?orderType=send", shadowOf(activity).getNextStartedActivity().getDataString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void recordsButtonRoutesAtOnceWhenSignedIn() throws Exception {
        TestSupport.signIn(TestSupport.USER);
        SendPackagePortalActivity activity = open();
        recordsButton(activity).performClick();
        assertEquals("guoguo://go/sender_record?orderType=send", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /**
     * Permission and GPS provider are set before opening, and the fix is simulated after, stamped
     * with the current time, so it reaches the already open portal.
     */
    private SendPackagePortalActivity openAt(double latitude, double longitude) throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        SendPackagePortalActivity activity = open();
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(location);
        TestSupport.settle();
        return activity;
    }

    @Test
    public void nearbyPostmanAndTruckingItemsShowBesideAPostmanInAnOpenCity() throws Exception {
        // A fix at these coordinates must add nearby_postman to the big grid and a trucking item
        // whose URL carries a city code.
        SendPackagePortalActivity activity = openAt(30.263, 120.139);
        assertEquals("[postman_send, nearby_postman]", keys(activity, R.id.big_item_container).toString());
        assertTrue(keys(activity, R.id.small_item_container).contains("trucking"));
        GridView small = (GridView) activity.findViewById(R.id.small_item_container);
        SendPackagePortalItem trucking = (SendPackagePortalItem) small.getAdapter().getItem(keys(activity, R.id.small_item_container).indexOf("trucking"));
        assertEquals("guoguo://go/trucking?city=330100", trucking.url);
    }

    @Test
    public void nearbyPostmanAndTruckingItemsDropFarFromPostmenAndOutsideOpenCities() throws Exception {
        // A fix at these coordinates must leave both grids as in the default layout.
        SendPackagePortalActivity activity = openAt(22.531, 113.930);
        assertEquals("[postman_send]", keys(activity, R.id.big_item_container).toString());
        assertEquals("[send_records, query_delivery_time]", keys(activity, R.id.small_item_container).toString());
    }

    @Test
    public void bannerHidesWhenNoneConfigured() throws Exception {
        // An empty JSON array for the banners key, set before opening, must hide the banner view.
        RemoteConfigManager.getInstance().updateConfig("sendpackage", "banners", "[]");
        SendPackagePortalActivity activity = open();
        assertEquals(View.GONE, activity.findViewById(R.id.sender_portal_banners).getVisibility());
    }
}
