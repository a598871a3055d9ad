/*
 * Robolectric tests of the address edit activity, opened with an address mode, an address type and
 * an optional address. Mode 100 starts with no address, and mode 200 starts from the given one.
 * Helpers fill text fields, choose an area through the city picker and the first street through
 * the street picker, and press save. The saved address comes back as the infoData extra of the
 * result intent, validation failures show as toasts, and every action that loads or saves is
 * followed by TestSupport.settle().
 */
package com.milavan.wireless.sendpackage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.milavan.commonlibrary.net.dto.UserAddressInfoData;
import com.milavan.wireless.components.dao.db.GuoguoAddress;
import com.milavan.wireless.mtop.datamodel.ContactBookUserInfo;
import com.milavan.wireless.ggsend.R;
import com.milavan.wireless.sendpackage.presentation.view.activity.AddressEditActivity;
import com.milavan.wireless.sendpackage.presentation.view.activity.ContactActivity;
import com.milavan.wireless.sendpackage.presentation.view.widget.StreetPicker;
import com.milavan.wireless.widget.view.CityPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import unnamed.AddressCacheManager;
import unnamed.AddressQuery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddressEditTest {

    private AddressEditActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        TestSupport.signIn(TestSupport.USER);
    }

    private void open(int mode, String type, UserAddressInfoData info) throws InterruptedException {
        Intent intent = new Intent().putExtra("address_mode", mode).putExtra("address_type", type)
                .putExtra("address_info", info);
        intent.setClassName("com.milavan.wireless.ggsend", AddressEditActivity.class.getName());
        activity = Robolectric.buildActivity(AddressEditActivity.class, intent).setup().get();
        TestSupport.settle();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The area row opens the city picker; the code is selected directly rather than by scrolling,
     * and confirm writes it back to the form.
     */
    private void pickArea(String areaCode) {
        activity.findViewById(R.id.postman_order_city_picker_area).performClick();
        CityPicker picker = (CityPicker) activity.findViewById(R.id.receiver_city_picker);
        picker.setSelectedByAreaCodeImmediately(areaCode);
        picker.findViewById(R.id.city_picker_confirm).performClick();
    }

    /**
     * Settling after opening lets the district's streets load; confirming without scrolling keeps
     * the first street.
     */
    private void pickFirstStreet() throws InterruptedException {
        activity.findViewById(R.id.postman_order_street_picker_area).performClick();
        TestSupport.settle();
        StreetPicker picker = (StreetPicker) activity.findViewById(R.id.street_picker);
        picker.findViewById(R.id.city_picker_confirm).performClick();
    }

    private void save() throws InterruptedException {
        activity.findViewById(R.id.save).performClick();
        TestSupport.settle();
    }

    private UserAddressInfoData result() {
        return (UserAddressInfoData) shadowOf(activity).getResultIntent().getSerializableExtra("infoData");
    }

    @Test
    public void newReceiverIsSavedReturnedAndCached() throws Exception {
        open(100, "receiver", null);
        type(R.id.sender_et, "李雷");
        // The phone is typed with spaces, which the saved address drops, giving 13900139999.
        type(R.id.sender_phone_et, "139 0013 9999");
        pickArea("110105");
        // The area label joins province, city and district names, and for this code the province
        // and city names are the same.
        assertEquals("北京市北京市朝阳区", text(R.id.sender_poi_tv));
        pickFirstStreet();
        assertEquals("建外街道", text(R.id.street_text_view));
        assertEquals(1, ((StreetPicker) activity.findViewById(R.id.street_picker)).getChildCount());
        type(R.id.address_input, "建国门外大街2号");
        save();
        UserAddressInfoData saved = result();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("13900139999", saved.mobilePhone);
        assertEquals("110105001", saved.streetId);
        assertEquals("receiver", saved.addressType);
        // The saved id must also be found in the local address cache, holding the typed detail
        // address.
        List<GuoguoAddress> cached = AddressCacheManager.getInstance().queryAddresses(
                AddressQuery.from(GuoguoAddress.class).whereEquals("address_id", saved.addressId));
        assertEquals(1, cached.size());
        assertEquals(1, cached.get(0).options);
        assertEquals("建国门外大街2号", cached.get(0).address);
    }

    @Test
    public void checksRunInOrderAndStopAtTheFirstFailure() throws Exception {
        open(100, "sender", null);
        // Each step types one field, saves and expects that toast, so the form keeps earlier
        // entries and each save reports only the first unmet check; the 21-character name trips
        // the 20-character limit.
        String[][] steps = {
                {"sender_et", "", "请填写寄件人姓名"},
                {"sender_et", "一二三四五六七八九十一二三四五六七八九十一", "寄件人姓名不能超过20个字"},
                {"sender_et", "王小明", "请填写手机号码"},
                {"sender_phone_et", "13800138001", "请选择所在地区"}};
        for (String[] step : steps) {
            // Field ids are resolved from the resource names in the table.
            type(activity.getResources().getIdentifier(step[0], "id", activity.getPackageName()), step[1]);
            save();
            assertEquals(step[2], ShadowToast.getTextOfLatestToast());
        }
        pickArea("330106");
        save();
        // Once an area is chosen, the street becomes the next required field.
        assertEquals("请选择街道", ShadowToast.getTextOfLatestToast());
        pickFirstStreet();
        type(R.id.address_input, "北山路");
        save();
        // The three-character detail address is under the five-character minimum, and since every
        // save failed, the activity never set a result.
        assertEquals("详细地址不能少于5个字", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getResultIntent());
    }

    /**
     * Builds the saved receiver 505 in 朝阳区; its detail address starts with the street name, which
     * the edit form strips, leaving 朝外大街10号.
     */
    private static UserAddressInfoData bookAddress(String streetId, String streetName) {
        UserAddressInfoData info = new UserAddressInfoData();
        info.addressId = "505";
        info.addressType = "receiver";
        info.name = "韩梅梅";
        info.mobilePhone = "13700137003";
        info.provName = "北京市";
        info.cityName = "北京市";
        info.areaName = "朝阳区";
        info.areaId = "110105";
        info.streetId = streetId;
        info.streetName = streetName;
        info.address = streetName + "朝外大街10号";
        return info;
    }

    @Test
    public void editKeepsTheAddressIds() throws Exception {
        // Only the phone changes, so the result must keep the address id and street id while
        // carrying the new number.
        open(200, "receiver", bookAddress("110105002", "朝外街道"));
        assertEquals("朝外大街10号", text(R.id.address_input));
        type(R.id.sender_phone_et, "13700137004");
        save();
        assertEquals("505", result().addressId);
        assertEquals("110105002", result().streetId);
        assertEquals("13700137004", result().mobilePhone);
    }

    @Test
    public void streetOutsideTheDistrictAsksToConfirmThenRetriesForced() throws Exception {
        // The stored street does not belong to 朝阳区 as the save check sees it, so the first save
        // returns nothing and asks whether to switch to 建外街道; confirming switches the street and
        // saves again.
        open(200, "receiver", bookAddress("110101001", "东华门街道"));
        save();
        assertNull(shadowOf(activity).getResultIntent());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("该地址可能属于建外街道，是否修改？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.settle();
        assertEquals("建外街道", text(R.id.street_text_view));
        assertEquals("110105001", result().streetId);
    }

    @Test
    public void districtWithoutStreetsOrUnreachableStreetsSaySo() throws Exception {
        open(100, "receiver", null);
        // This district has no streets, so opening the street picker only shows a toast and leaves
        // the street unchosen.
        pickArea("330203");
        activity.findViewById(R.id.postman_order_street_picker_area).performClick();
        TestSupport.settle();
        assertEquals("该地区暂无街道信息", ShadowToast.getTextOfLatestToast());
        assertEquals("暂不选择", text(R.id.street_text_view));

        UserAddressInfoData unknown = bookAddress("", "");
        // An area id the street lookup can't serve turns the street label into a retry prompt
        // instead.
        unknown.areaId = "999999";
        open(200, "receiver", unknown);
        activity.findViewById(R.id.postman_order_street_picker_area).performClick();
        TestSupport.settle();
        assertEquals("暂时无法获取街道信息", ShadowToast.getTextOfLatestToast());
        assertEquals("点击重试", text(R.id.street_text_view));
    }

    @Test
    public void chosenPlaceFillsAreaAndStreet() throws Exception {
        open(100, "receiver", null);
        pickArea("330106");
        // The detail field must have focus for typing to show place suggestions; settling lets the
        // single match for 体育 arrive.
        activity.findViewById(R.id.address_input).requestFocus();
        type(R.id.address_input, "体育");
        TestSupport.settle();
        ListView suggestions = (ListView) activity.findViewById(R.id.name_listview);
        assertEquals(1, suggestions.getAdapter().getCount());
        suggestions.performItemClick(null, 0, 0);
        assertEquals("黄龙体育中心", text(R.id.address_input));
        // After the back press settles, the area label and street are those of the chosen place.
        activity.onBackPressed();
        TestSupport.settle();
        assertEquals("浙江省杭州市西湖区", text(R.id.sender_poi_tv));
        assertEquals("北山街道", text(R.id.street_text_view));
    }

    @Test
    public void copiedAddressIsOfferedAndFillsTheForm() throws Exception {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard is filled before the activity opens because the offer dialog appears on
        // open; accepting splits the text into name, phone, area, street and the rest of the
        // address.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", "张三 13800138000 浙江省杭州市西湖区北山街道北山路88号"));
        open(100, "receiver", null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.settle();
        assertEquals("张三", text(R.id.sender_et));
        assertEquals("13800138000", text(R.id.sender_phone_et));
        assertEquals("浙江省杭州市西湖区", text(R.id.sender_poi_tv));
        assertEquals("北山街道", text(R.id.street_text_view));
        assertEquals("北山路88号", text(R.id.address_input));
    }

    @Test
    public void pickedPhoneContactFillsNameAndPhone() throws Exception {
        open(100, "receiver", null);
        activity.findViewById(R.id.view_phonebook).performClick();
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactActivity.class.getName(), request.getComponent().getClassName());
        // The contact result is cleaned on its way into the form: the space in the name goes, and
        // dropping the +86 prefix, spaces and dashes leaves 13800000001.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK,
                new Intent().putExtra("name", "张 三").putExtra("phone", "+86 138-0000-0001"));
        assertEquals("张三", text(R.id.sender_et));
        assertEquals("13800000001", text(R.id.sender_phone_et));
    }

    private void chooseSuggestion(String typed, String name) throws InterruptedException {
        // Suggestions are read right after typing, without settle, so they must already be in the
        // list by then; the name field needs focus to show them.
        activity.findViewById(R.id.sender_et).requestFocus();
        type(R.id.sender_et, typed);
        ListView suggestions = (ListView) activity.findViewById(R.id.name_listview);
        for (int i = 0; i < suggestions.getAdapter().getCount(); i++) {
            if (name.equals(((ContactBookUserInfo) suggestions.getAdapter().getItem(i)).name)) {
                suggestions.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(name + " is not suggested");
    }

    @Test
    public void chosenSavedReceiverOrPhoneContactSavesWithItsStreetAndWholePhone() throws Exception {
        // A saved receiver goes into the cache and one phone contact into the fake provider, so
        // typing 韩 can offer both 韩梅梅 and 韩信.
        AddressCacheManager.getInstance().saveAddress(TestSupport.USER, bookAddress("110105002", "朝外街道"));
        ContactPickerTest.served = new String[][]{{"1", "韩信", "186 1111 2222"}};
        Robolectric.setupContentProvider(ContactPickerTest.PhoneContactsProvider.class, ContactsContract.AUTHORITY);
        open(100, "receiver", null);
        chooseSuggestion("韩", "韩梅梅");
        // Choosing the saved receiver also brings its street, which the save keeps.
        assertEquals("朝外街道", text(R.id.street_text_view));
        save();
        assertEquals("110105002", result().streetId);
        assertEquals("朝外街道", result().streetName);

        open(100, "receiver", null);
        // A partial phone typed first must be replaced by the contact's whole number, with its
        // spaces removed.
        type(R.id.sender_phone_et, "1");
        chooseSuggestion("韩", "韩信");
        pickArea("110105");
        pickFirstStreet();
        type(R.id.address_input, "建国门外大街2号");
        save();
        assertEquals("18611112222", result().mobilePhone);
    }

    @Test
    public void leavingWithChangesAsksFirst() throws Exception {
        open(100, "receiver", null);
        // An untouched form closes straight away, while a typed name makes back ask first, and
        // only the positive button then leaves.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        open(100, "receiver", null);
        type(R.id.sender_et, "李雷");
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.settle();
        assertTrue(activity.isFinishing());
    }
}
