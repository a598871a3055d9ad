/*
 * Robolectric tests that build SendPackageRecordsActivity and check which records fragment it
 * shows, how its order list pages, deletes and opens orders, and how it recovers from a failed
 * load. Each test starts from TestSupport.reset, may sign in, then calls open, which builds the
 * activity and waits with settle for work that comes back to the main thread. The helpers read the
 * order ids straight from the list's adapter, so every assertion checks what the adapter holds
 * after settle, not what has been drawn.
 */
package com.milavan.wireless.sendpackage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.widget.ListView;

import com.milavan.commonlibrary.fragment.StationSentRecordFragment;
import com.milavan.wireless.components.hybrid.rn.RNRecordFragment;
import com.milavan.wireless.ggsend.R;
import com.milavan.wireless.sendpackage.data.api.entity.PostmanOrderInfoEntity;
import com.milavan.wireless.sendpackage.presentation.view.activity.SendPackageRecordsActivity;
import com.milavan.wireless.sendpackage.presentation.view.fragment.PostmanOrderRecordFragment;
import com.milavan.wireless.widget.view.EmptyResultView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import unnamed.RemoteConfigManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SendRecordsTest {

    /**
     * Set by open; every helper below reads it, so a test must call open before using them.
     */
    private SendPackageRecordsActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    private void open() throws InterruptedException {
        // setup() runs the activity through create, start and resume; settle then waits for the
        // first load to post its result back.
        activity = Robolectric.buildActivity(SendPackageRecordsActivity.class).setup().get();
        TestSupport.settle();
    }

    private Fragment shown() {
        // The tests tell which page is shown by the type of the fragment in this container.
        return activity.getSupportFragmentManager().findFragmentById(R.id.rush_order_detail_fragment);
    }

    private ListView list() {
        return (ListView) activity.findViewById(R.id.reservation_record_lv);
    }

    /**
     * Null adapter items are skipped, so the result can be shorter than getCount; a non-null item
     * that is not a PostmanOrderInfoEntity would throw ClassCastException.
     */
    private List<String> orderIds() {
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < list().getAdapter().getCount(); i++) {
            Object item = list().getAdapter().getItem(i);
            if (item != null) {
                ids.add(((PostmanOrderInfoEntity) item).orderId);
            }
        }
        return ids;
    }

    private int position(String orderId) {
        // Gives -1 for an id that is not listed, and the click calls below would then act on an
        // invalid position.
        return orderIds().indexOf(orderId);
    }

    @Test
    public void postmanTabListsTheUsersOrdersPageByPageAndTabsSwapFragments() throws Exception {
        // Signing in before open makes the first load run for this user.
        TestSupport.signIn(TestSupport.USER);
        open();
        assertTrue(shown() instanceof PostmanOrderRecordFragment);
        assertEquals(10, orderIds().size());
        assertEquals("A1001", orderIds().get(0));
        assertFalse(orderIds().contains("B2001"));

        // Building the last row's view is what the test expects to start loading the next page;
        // after settle the list grows from 10 to 12 ids.
        list().getAdapter().getView(list().getAdapter().getCount() - 1, null, list());
        TestSupport.settle();
        assertEquals(12, orderIds().size());
        assertTrue(orderIds().contains("A1012"));

        activity.findViewById(R.id.station_text_view).performClick();
        // Commits the tab's fragment swap at once, so shown() already sees the new fragment.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(shown() instanceof StationSentRecordFragment);
        activity.findViewById(R.id.postman_text_view).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(shown() instanceof PostmanOrderRecordFragment);
    }

    @Test
    public void configuredRedirectShowsTheReactNativeRecords() throws Exception {
        // With this redirect set, opening the records page is expected to show the React Native
        // fragment, with no sign-in at all.
        RemoteConfigManager.getInstance().updateConfig("redirect", "guoguo://go/send_package_records", "guoguo://go/rn_records");
        open();
        assertTrue(shown() instanceof RNRecordFragment);
        // A callback carrying an empty JSON result must leave the React Native fragment in place.
        activity.OnActivityCallBack(new Intent().putExtra("resultData", "{}"));
        assertTrue(shown() instanceof RNRecordFragment);
    }

    @Test
    public void confirmedDeleteHidesAFinishedOrderAndReloads() throws Exception {
        TestSupport.signIn(TestSupport.USER);
        open();
        int unfinished = position("A1001");
        // The row view is null and the position doubles as the id; an unfinished order must open
        // no delete dialog.
        list().getOnItemLongClickListener().onItemLongClick(list(), null, unfinished, unfinished);
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

        int finished = position("A1003");
        list().getOnItemLongClickListener().onItemLongClick(list(), null, finished, finished);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming the dialog hides A1003; settle waits for the request and the reload that
        // follows, after which A1004 is still listed.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.settle();
        assertFalse(orderIds().contains("A1003"));
        assertTrue(orderIds().contains("A1004"));
    }

    @Test
    public void tappedRushOrderOpensThePageItsStateCallsFor() throws Exception {
        TestSupport.signIn(TestSupport.USER);
        open();
        // Tapping A1002 is expected to start a page for a result with the fragment's request code,
        // and then the pay page, whose success_url carries the percent-encoded detail link for the
        // same order.
        list().performItemClick(null, position("A1002"), 0);
        TestSupport.settle();
        assertEquals(PostmanOrderRecordFragment.REQUEST_CODE, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals("guoguo://go/postman_pay_order?success_url=guoguo%3A%2F%2Fgo%2Fpostman_order_detail%3ForderId%3DA1002&orderId=A1002",
                pay.getDataString());
        assertEquals("A1002", pay.getStringExtra("orderId"));

        list().performItemClick(null, position("A1004"), 0);
        TestSupport.settle();
        assertEquals("guoguo://go/postman_order_cancel?orderId=A1004", shadowOf(activity).getNextStartedActivity().getDataString());

        list().performItemClick(null, position("A1005"), 0);
        TestSupport.settle();
        // A1005's state calls for no page, so nothing is started.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    private void touch(int action, float x, float y) {
        // Down time and event time are both now, and the meta state is 0; recycle returns the
        // event to the pool once it has been dispatched.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        activity.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void gatewayErrorShowsTheErrorLayoutAndAPullOverItReloads() throws Exception {
        // No one is signed in, so the first load fails: the list stays empty and the empty view
        // shows the load-failed text.
        open();
        EmptyResultView empty = (EmptyResultView) activity.findViewById(R.id.empty_result_view);
        assertEquals(0, list().getAdapter().getCount());
        assertEquals(activity.getString(R.string.load_data_failed), empty.getText().toString());

        // Signed in only now, so the reload started by the pull succeeds.
        TestSupport.signIn(TestSupport.USER);
        int[] at = new int[2];
        empty.getLocationInWindow(at);
        float x = at[0] + empty.getWidth() / 2f;
        // The drag starts at the middle of the empty view, a quarter of its height down from the
        // top.
        float y = at[1] + empty.getHeight() / 4f;
        touch(MotionEvent.ACTION_DOWN, x, y);
        // Ten moves of 20 px each drag the finger 200 px downwards in steps, and the up event
        // lands at y + 200.
        for (int step = 1; step <= 10; step++) {
            touch(MotionEvent.ACTION_MOVE, x, y + step * 20);
        }
        touch(MotionEvent.ACTION_UP, x, y + 200);
        TestSupport.settle();
        assertEquals(10, orderIds().size());
        assertEquals("A1001", orderIds().get(0));
    }
}
