/*
 * Drives the delivery-time query screen inside a bare FragmentActivity. Each test picks sender and
 * receiver areas through the city picker, taps the query button and reads the carriers from the
 * result list's adapter. The query helper waits on the progress view, so assertions after it see a
 * finished response. The last test skips the screen and calls the presenter directly to check
 * which area codes lead to any answer.
 */
package com.milavan.wireless.sendpackage;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.milavan.wireless.ggsend.R;
import com.milavan.wireless.sendpackage.data.api.entity.QueryDeliveryCpDTO;
import com.milavan.wireless.sendpackage.presentation.view.fragment.QueryDeliveryTimeFragment;
import com.milavan.wireless.widget.view.CityPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import unnamed.DeliveryTimePresenter;
import unnamed.DeliveryTimeView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DeliveryTimeQueryTest {

    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        // Reset runs before the activity is built, so nothing TestSupport kept from an earlier
        // test is present when the fragment is created.
        TestSupport.reset();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new QueryDeliveryTimeFragment()).commit();
        // Runs the commit at once, so the fragment's views exist before any test calls
        // findViewById.
        activity.getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * Opens the picker from the tapped field, selects the area by code without animation, then
     * confirms; the first test checks the field's text after this.
     */
    private void pick(int fieldId, String areaCode) {
        activity.findViewById(fieldId).performClick();
        ((CityPicker) activity.findViewById(R.id.delivery_time_city_picker)).setSelectedByAreaCodeImmediately(areaCode);
        activity.findViewById(R.id.city_picker_confirm).performClick();
    }

    private ListView list() {
        return (ListView) activity.findViewById(R.id.query_delivery_recent_list);
    }

    private String aging(int row) {
        return ((QueryDeliveryCpDTO) list().getAdapter().getItem(row)).getAging();
    }

    /**
     * The answer arrives asynchronously, so a click alone is not enough; the condition holds once
     * the centre progress view is GONE.
     */
    private void query() throws InterruptedException {
        activity.findViewById(R.id.query_delivery_time_btn).performClick();
        TestSupport.settle(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return activity.findViewById(R.id.center_query_delivery_progress).getVisibility() == View.GONE;
            }
        });
    }

    @Test
    public void queryListsEachCarrierWithItsAgingForThePickedAreas() throws Exception {
        TestSupport.signIn(TestSupport.USER);
        // With no areas chosen the query button starts disabled and becomes enabled only after
        // both picks.
        assertFalse(activity.findViewById(R.id.query_delivery_time_btn).isEnabled());
        pick(R.id.select_sender_address, "330106");
        pick(R.id.select_receiver_address, "110105");
        assertEquals("浙江省 杭州市 西湖区 ", ((TextView) activity.findViewById(R.id.select_sender_address)).getText().toString());
        assertTrue(activity.findViewById(R.id.query_delivery_time_btn).isEnabled());
        query();
        assertEquals(3, list().getAdapter().getCount());
        assertEquals("顺丰", ((QueryDeliveryCpDTO) list().getAdapter().getItem(0)).getCpName());
        assertEquals("隔日达", aging(1));
        // A filled row must not compare equal to a blank DTO.
        assertFalse(((QueryDeliveryCpDTO) list().getAdapter().getItem(0)).isEqual(new QueryDeliveryCpDTO()));

        // Only the receiver changes, and the new query must replace the rows: the second row's
        // aging differs from the first query's.
        pick(R.id.select_receiver_address, "330110");
        query();
        assertEquals("次日达", aging(1));
        assertEquals("当日达", aging(0));
    }

    @Test
    public void failedQueryShowsToastAndKeepsRows() throws Exception {
        TestSupport.signIn(TestSupport.USER);
        pick(R.id.select_sender_address, "440106");
        pick(R.id.select_receiver_address, "440305");
        query();
        assertEquals(3, list().getAdapter().getCount());

        // Clearing the Login class's static user id by reflection signs the user out behind the
        // screen, so the next query fails; the toast and the three earlier rows are then checked.
        Field user = com.taobao.login4android.Login.class.getDeclaredField("sUserId");
        user.setAccessible(true);
        user.set(null, null);
        query();
        assertEquals(activity.getString(R.string.err_system_error), ShadowToast.getTextOfLatestToast());
        assertEquals(3, list().getAdapter().getCount());
    }

    @Test
    public void missingOrNonNumericAreaCodeSendsNothing() throws Exception {
        TestSupport.signIn(TestSupport.USER);
        // A one-element array lets the anonymous view count calls; success and failure both count,
        // so any answer would show.
        final int[] calls = new int[1];
        DeliveryTimePresenter presenter = new DeliveryTimePresenter();
        presenter.setView(new DeliveryTimeView() {
            @Override
            public void queryDeliveryTimeSuccess(List<QueryDeliveryCpDTO> deliveryCpDTO) {
                calls[0]++;
            }

            @Override
            public void queryDeliveryTimeFailure() {
                calls[0]++;
            }
        });
        de.greenrobot.event.EventBus.getDefault().register(presenter);
        // A non-numeric sender code and then a null one are each queried; after settle the count
        // must still be zero.
        presenter.setSelectedAreaCode("西湖区");
        presenter.setReceiveAreaCode("110105");
        presenter.queryDeliveryTime();
        presenter.setSelectedAreaCode(null);
        presenter.queryDeliveryTime();
        TestSupport.settle();
        assertEquals(0, calls[0]);
    }
}
