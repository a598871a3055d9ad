/*
 * Robolectric tests of the address selector activity. Each test starts from reset support state
 * with TestSupport.USER signed in and usually runs sync() so the served addresses reach the book.
 * It then opens the activity with intent extras that choose sender or receiver addresses, a city
 * or an area constraint. Assertions read the list adapter's rows and the result intent a tap sets,
 * and every step that starts background work is followed by TestSupport.settle().
 */
package com.milavan.wireless.sendpackage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.milavan.commonlibrary.net.dto.UserAddressInfoData;
import com.milavan.wireless.cdss.Topic;
import com.milavan.wireless.components.dao.db.GuoguoAddress;
import com.milavan.wireless.components.hybrid.model.AreaConstraint;
import com.milavan.wireless.ggsend.R;
import com.milavan.wireless.sendpackage.presentation.view.activity.AddressSelectorActivity;
import com.taobao.login4android.Login;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AddressCacheManager;
import unnamed.AddressQuery;
import unnamed.CdssManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddressBookTest {

    private AddressSelectorActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        TestSupport.signIn(TestSupport.USER);
    }

    /**
     * Registering the address topic starts the sync; settling before the activity opens is what
     * lets the tests see addresses, since emptyBookReloadsThroughSync skips this and finds none.
     */
    private static void sync() throws InterruptedException {
        CdssManager.initTopics(new Topic[]{new Topic("guoguo_address", "2.1", true)});
        TestSupport.settle();
    }

    private void open(Intent intent) throws InterruptedException {
        // The intent carries only extras, so the component is set here; setup() drives the
        // activity to the resumed state, and settle() lets its first load finish.
        intent.setClassName("com.milavan.wireless.ggsend", AddressSelectorActivity.class.getName());
        activity = Robolectric.buildActivity(AddressSelectorActivity.class, intent).setup().get();
        TestSupport.settle();
    }

    private ListView list() {
        return (ListView) activity.findViewById(R.id.address_selector_activity_listview);
    }

    private List<String> ids() {
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < list().getAdapter().getCount(); i++) {
            Object item = list().getAdapter().getItem(i);
            // Rows that are not addresses, such as the divider, map to null so list indices still
            // match adapter positions.
            ids.add(item instanceof UserAddressInfoData ? ((UserAddressInfoData) item).addressId : null);
        }
        return ids;
    }

    @Test
    public void senderBookOfACityListsItsSenderAddressesAndATapReturnsOne() throws Exception {
        sync();
        open(new Intent().putExtra("is_from_sender", true).putExtra("sender_city", "杭州市"));
        List<String> ids = ids();
        // The ids pass through a TreeSet so the check ignores row order; the tap then uses
        // whatever address sits at position 1.
        assertEquals(Arrays.asList("501", "502"), new ArrayList<String>(new java.util.TreeSet<String>(ids)));
        list().performItemClick(null, 1, 1);
        UserAddressInfoData picked = (UserAddressInfoData) shadowOf(activity).getResultIntent().getSerializableExtra("infoData");
        assertEquals(ids.get(1), picked.addressId);
        assertEquals("杭州市", picked.cityName);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void constrainedAreasComeFirstAboveTheDividerAndDisabledRowsIgnoreTaps() throws Exception {
        sync();
        AreaConstraint constraint = new AreaConstraint();
        constraint.constrainedAreas = new ArrayList<String>(Arrays.asList("330110"));
        constraint.unusableAreaInListHeaderTip = "以下地址不在服务范围";
        open(new Intent().putExtra("is_from_sender", true).putExtra("is_from_weex", true).putExtra("area_constraint", constraint));
        // With area 330110 allowed, the four rows are the usable address 502 first, then the
        // divider carrying the header tip, then the rest drawn in the disabled color.
        assertEquals(4, list().getAdapter().getCount());
        assertEquals("502", ids().get(0));
        View divider = list().getAdapter().getView(1, null, list());
        assertEquals("以下地址不在服务范围", ((TextView) divider.findViewById(R.id.item_receiver_address_info_divider)).getText().toString());
        View disabled = list().getAdapter().getView(2, null, list());
        assertEquals(activity.getResources().getColor(R.color.address_book_item_disable),
                ((TextView) disabled.findViewById(R.id.item_receiver_address_info_name)).getCurrentTextColor());

        // A tap on a disabled row must not finish the activity, while a tap on the usable row
        // returns it.
        list().performItemClick(null, 2, 2);
        assertFalse(activity.isFinishing());
        list().performItemClick(null, 0, 0);
        assertEquals("502", ((UserAddressInfoData) shadowOf(activity).getResultIntent().getSerializableExtra("infoData")).addressId);
    }

    @Test
    public void confirmedDeleteRemovesTheRowAndTheCacheEntry() throws Exception {
        sync();
        open(new Intent().putExtra("is_from_sender", false));
        assertEquals(2, list().getAdapter().getCount());
        String deleted = ids().get(1);
        // The long press opens an item dialog; choosing its third item and then pressing the
        // positive button deletes, and the row must leave both the list and the cache.
        list().getOnItemLongClickListener().onItemLongClick(list(), null, 1, 1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.settle();
        assertEquals(1, list().getAdapter().getCount());
        assertFalse(ids().contains(deleted));
        assertEquals(0, AddressCacheManager.getInstance().queryAddresses(
                AddressQuery.from(GuoguoAddress.class).whereEquals("address_id", deleted)).size());
    }

    @Test
    public void emptyBookReloadsThroughSync() throws Exception {
        // No sync ran, so the sender book opens empty with the empty view shown; reload then
        // brings three sender addresses, one more than the 杭州市 filter of the first test lets
        // through.
        open(new Intent().putExtra("is_from_sender", true));
        assertEquals(0, list().getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.address_selector_activity_empty).getVisibility());
        clickReload();
        assertEquals(Arrays.asList("501", "502", "503"), new ArrayList<String>(new java.util.TreeSet<String>(ids())));
    }

    @Test
    public void expiredSessionSignsInAgainAndReloads() throws Exception {
        sync();
        // Clearing Login's private sUserId through reflection makes the session look expired, so
        // the book opens empty until reload signs TestSupport.USER in again and lists the receiver
        // addresses.
        Field user = Login.class.getDeclaredField("sUserId");
        user.setAccessible(true);
        user.set(null, null);
        open(new Intent().putExtra("is_from_sender", false));
        assertEquals(0, list().getAdapter().getCount());
        clickReload();
        assertEquals(TestSupport.USER, Login.getUserId());
        assertEquals(Arrays.asList("504", "505"), new ArrayList<String>(new java.util.TreeSet<String>(ids())));
    }

    private void clickReload() throws InterruptedException {
        // The reload control is found as the third child of the empty view, so this helper breaks
        // if that layout's children are reordered.
        android.view.ViewGroup empty = (android.view.ViewGroup) activity.findViewById(R.id.address_selector_activity_empty);
        empty.getChildAt(2).performClick();
        TestSupport.settle();
    }
}
