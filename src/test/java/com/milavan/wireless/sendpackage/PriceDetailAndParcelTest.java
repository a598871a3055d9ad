/*
 * Checks how SendRecordDetailShowDetailActivity renders the price extras it is started with, and
 * that a filled PostmanOrderInfoEntity with nested entities survives writing to and reading from a
 * Parcel.
 */
package com.milavan.wireless.sendpackage;

import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import com.milavan.wireless.ggsend.R;
import com.milavan.wireless.sendpackage.data.api.entity.PostmanAppointmentInfo;
import com.milavan.wireless.sendpackage.data.api.entity.PostmanCustomInfoEntity;
import com.milavan.wireless.sendpackage.data.api.entity.PostmanOrderInfoEntity;
import com.milavan.wireless.sendpackage.data.api.entity.PostmanOrderServiceInfoEntity;
import com.milavan.wireless.sendpackage.presentation.view.activity.SendRecordDetailShowDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class PriceDetailAndParcelTest {

    /**
     * Every price is a string extra; only coupon and insurance change between calls, so the fixed
     * ones give stable expected texts.
     */
    private SendRecordDetailShowDetailActivity open(String coupon, String insure) {
        Intent intent = new Intent().putExtra("acturalPayPrice", "18.00").putExtra("orderPrice", "15.00")
                .putExtra("deliveryServicePrice", "5.00").putExtra("couponPrice", coupon)
                .putExtra("orderInsurePrice", insure);
        intent.setClassName("com.milavan.wireless.ggsend", SendRecordDetailShowDetailActivity.class.getName());
        return Robolectric.buildActivity(SendRecordDetailShowDetailActivity.class, intent).setup().get();
    }

    private static String text(SendRecordDetailShowDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void priceDetailShowsPricesAndOnlyPositiveCouponAndInsurance() {
        SendRecordDetailShowDetailActivity activity = open("2.00", "0");
        // The paid price is shown bare, the other amounts get a ¥ prefix and the coupon a -¥
        // prefix.
        assertEquals("18.00", text(activity, R.id.price));
        assertEquals("¥15.00", text(activity, R.id.price_sendpackage));
        assertEquals("¥5.00", text(activity, R.id.price_ext));
        // A coupon of 2.00 is positive and shown; insurance of 0 is not positive, so its row is
        // GONE.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.price_layout_coupon).getVisibility());
        assertEquals("-¥2.00", text(activity, R.id.price_coupon));
        assertEquals(View.GONE, activity.findViewById(R.id.insure_layout).getVisibility());

        // A non-numeric coupon is hidden, and insurance 3.5 is shown as given, not padded to two
        // decimals.
        SendRecordDetailShowDetailActivity other = open("free", "3.5");
        assertEquals(View.GONE, other.findViewById(R.id.price_layout_coupon).getVisibility());
        assertEquals(View.VISIBLE, other.findViewById(R.id.insure_layout).getVisibility());
        assertEquals("¥3.5", text(other, R.id.insure_price));
    }

    @Test
    public void filledOrderSurvivesParcelRoundTrip() {
        // The fields cover each kind the parcel code must handle: strings, a long, booleans, a
        // null string, doubles, a Date, a string list and nested sender, receiver, service and
        // appointment objects.
        PostmanOrderInfoEntity order = new PostmanOrderInfoEntity();
        order.orderId = "A1001";
        order.orderStatus = 30L;
        order.payState = PostmanOrderInfoEntity.PAY_STATE_ONLINE;
        order.haveReward = true;
        // Set to null on purpose so the round trip must read it back as null.
        order.nullRewardDesc = null;
        order.realPrice = 12.5;
        order.createTime = new Date(1700000000000L);
        order.heightRangeTextArray = new ArrayList<String>(Arrays.asList("1kg", "5kg"));
        order.sender = new PostmanCustomInfoEntity();
        order.sender.name = "王小明";
        order.sender.zipCode = "310000";
        order.receiver = new PostmanCustomInfoEntity();
        order.receiver.areaId = "110105";
        order.orderServiceInfo = new PostmanOrderServiceInfoEntity();
        order.orderServiceInfo.serviceId = PostmanOrderServiceInfoEntity.SERVICE_ID_2H;
        order.orderServiceInfo.servicePrice = 6.0;
        order.appointmentInfo = new PostmanAppointmentInfo();
        order.appointmentInfo.appointStr = "今天 14:00";
        order.appointmentInfo.isBookTimeout = true;
        order.hideMode = 2;

        // writeParcelable records the class along with the fields; rewinding to position 0 is
        // needed before reading, or the read starts past the written data.
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(order, 0);
        parcel.setDataPosition(0);
        // The entity's class loader is passed so the recorded class name can be resolved.
        PostmanOrderInfoEntity copy = parcel.readParcelable(PostmanOrderInfoEntity.class.getClassLoader());
        parcel.recycle();

        assertEquals("A1001", copy.orderId);
        assertEquals(30L, copy.orderStatus);
        assertEquals(PostmanOrderInfoEntity.PAY_STATE_ONLINE, copy.payState);
        assertEquals(true, copy.haveReward);
        assertNull(copy.nullRewardDesc);
        assertEquals(12.5, copy.realPrice, 0);
        assertEquals(new Date(1700000000000L), copy.createTime);
        assertEquals(Arrays.asList("1kg", "5kg"), copy.heightRangeTextArray);
        assertEquals("王小明", copy.sender.name);
        assertEquals("310000", copy.sender.zipCode);
        assertEquals("110105", copy.receiver.areaId);
        // The expected service id is the value of SERVICE_ID_2H written above.
        assertEquals("1002", copy.orderServiceInfo.serviceId);
        assertEquals(6.0, copy.orderServiceInfo.servicePrice, 0);
        assertEquals("今天 14:00", copy.appointmentInfo.appointStr);
        assertEquals(true, copy.appointmentInfo.isBookTimeout);
        assertEquals(2, copy.hideMode);
    }
}
