/*
 * Robolectric tests of the contact picker. A fake contacts provider serves whatever the static
 * served table holds, and shared preferences seed frequent contacts as a JSON array with creation
 * times. Together they build a list of group headers and contact rows. The tests check grouping
 * order, the result a tap returns, letter-bar scrolling, inert header taps, and how search
 * flattens and restores the list.
 */
package com.milavan.wireless.sendpackage;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.milavan.wireless.ggsend.R;
import com.milavan.wireless.mtop.datamodel.ContactInfo;
import com.milavan.wireless.sendpackage.presentation.view.activity.ContactActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.ContactsAdapter;
import unnamed.FrequentContactsStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContactPickerTest {

    /**
     * The phone's contacts: id, name, number.
     */
    static final String[][] CONTACTS = {
            {"1", "张三", "13800000001"}, {"2", "Bob", "13900000002"}, {"3", "李四", "13700000003"},
            {"4", "123", "13600000004"}, {"5", "张三", "13800000009"}};

    /**
     * What the provider serves; CONTACTS unless a test swaps it before opening the picker.
     */
    static String[][] served = CONTACTS;

    /**
     * Serves CONTACTS as the contacts provider's contacts and phone rows.
     */
    public static class PhoneContactsProvider extends ContentProvider {
        /**
         * Returning true lets the provider be used once Robolectric registers it.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Phone rows and contact rows are told apart by the uri prefix alone.
            boolean phones = uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString());
            String[] columns = phones
                    ? new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME}
                    : new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME,
                    ContactsContract.Contacts.HAS_PHONE_NUMBER};
            MatrixCursor cursor = new MatrixCursor(columns);
            for (String[] contact : served) {
                // A null selection returns every contact; otherwise only the one whose id ends the
                // selection after '=', so a selection ending in =3 yields 李四 alone.
                if (selection == null || selection.endsWith("=" + contact[0])) {
                    // Phone rows carry id, number and name; contact rows carry id, name and a
                    // has-phone flag of 1, so every served contact counts as having a number.
                    cursor.addRow(phones ? new Object[]{contact[0], contact[2], contact[1]} : new Object[]{contact[0], contact[1], "1"});
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The provider is read-only: type, insert, delete and update do nothing.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    private ContactActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // served is static and some tests replace it, so it is put back before the provider and
        // the activity read it.
        served = CONTACTS;
        Robolectric.setupContentProvider(PhoneContactsProvider.class, ContactsContract.AUTHORITY);
        // Four frequent contacts with creation times 100, 300, 200 and 50; 阿张 shares 张三's number
        // 13800000001.
        RuntimeEnvironment.getApplication().getSharedPreferences(FrequentContactsStore.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(FrequentContactsStore.KEY_CONTACTS, "[{\"nick\":\"老王\",\"mobile\":\"13500000001\",\"gmtCreate\":100},"
                        + "{\"nick\":\"小李\",\"mobile\":\"13500000002\",\"gmtCreate\":300},"
                        + "{\"nick\":\"阿张\",\"mobile\":\"13800000001\",\"gmtCreate\":200},"
                        + "{\"nick\":\"旧友\",\"mobile\":\"13500000004\",\"gmtCreate\":50}]").apply();
        open();
    }

    private void open() throws InterruptedException {
        activity = Robolectric.buildActivity(ContactActivity.class).setup().get();
        TestSupport.settle();
    }

    private ListView list() {
        return (ListView) activity.findViewById(R.id.list_select_contact);
    }

    private List<String> rows() {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list().getAdapter().getCount(); i++) {
            ContactInfo info = (ContactInfo) list().getAdapter().getItem(i);
            // Headers have mType 1 and are prefixed with # so headers and names can be compared in
            // one string.
            rows.add(info.mType == 1 ? "#" + info.mGroupName : info.contactName);
        }
        return rows;
    }

    private void search(String text) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.popup_select_contact_search_bar_input)).setText(text);
        TestSupport.settle();
    }

    @Test
    public void contactsAreGroupedUnderNewestFrequentOnesAndATapReturnsTheContact() {
        // Frequent contacts come first, newest first by creation time, and only three of the four
        // show, so 旧友 at 50 is left out; names not starting with a letter go under 其他, Chinese
        // names sort under their pinyin initials, and both 张三 rows stay because their numbers
        // differ.
        String grouped = "[#常用联系人, 小李, 阿张, 老王, #其他, 123, #B, Bob, #L, 李四, #Z, 张三, 张三]";
        assertEquals(grouped, rows().toString());
        ((ContactsAdapter) list().getAdapter()).init();
        assertEquals(grouped, rows().toString());
        int position = rows().indexOf("李四");
        list().performItemClick(null, position, position);
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("李四", result.getStringExtra(ContactActivity.NAME));
        assertEquals("13700000003", result.getStringExtra(ContactActivity.PHONE));
        // Besides name and phone, the whole contact comes back as JSON in resultData.
        assertEquals("13700000003", JSON.parseObject(result.getStringExtra("resultData"), ContactInfo.class).contactPhone);
        assertTrue(activity.isFinishing());
    }

    /**
     * From the top and from the bottom of the list, a tap on each letter of the bar brings that
     * letter's header wholly into view.
     */
    private void assertLettersScrollToTheirHeaders(String... letters) {
        ViewGroup bar = (ViewGroup) activity.findViewById(R.id.contact_list_alpha);
        for (String letter : letters) {
            // Each letter is tried from the first row and from the last, so scrolling is checked
            // in both directions.
            for (int from : new int[]{0, list().getCount() - 1}) {
                list().setSelection(from);
                // The main looper is idled before and after the tap so the selection lands and the
                // scroll finishes.
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                bar.findViewWithTag(letter).performClick();
                ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
                // The header's child index is its adapter position minus the first visible
                // position, and the header must lie within the list's height.
                View header = list().getChildAt(rows().indexOf("#" + letter) - list().getFirstVisiblePosition());
                assertTrue(letter + " from row " + from, header != null && header.getTop() >= 0 && header.getBottom() <= list().getHeight());
            }
        }
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void aLetterOfTheBarScrollsToItsHeader() throws Exception {
        // Replacing served and reopening gives letters A, C, D, W and Y, with 123 under 其他.
        served = new String[][]{{"1", "Amy", "13800000001"}, {"2", "Andy", "13800000002"}, {"3", "Carl", "13800000003"},
                {"4", "Dan", "13800000004"}, {"5", "Will", "13800000005"}, {"6", "Yoyo", "13800000006"}, {"7", "123", "13800000007"}};
        open();
        assertEquals("[#常用联系人, 小李, 阿张, 老王, #其他, 123, #A, Amy, Andy, #C, Carl, #D, Dan, #W, Will, #Y, Yoyo]", rows().toString());
        TextView letter = (TextView) activity.findViewById(R.id.contact_list_alpha).findViewWithTag("A");
        // The bar's letters use the cp_list_alpha_font_size dimension, within one pixel.
        assertEquals(activity.getResources().getDimension(R.dimen.cp_list_alpha_font_size), letter.getTextSize(), 1f);
        assertLettersScrollToTheirHeaders("A", "C", "Y");

        // With the frequent contacts cleared, the 常用联系人 group disappears entirely, and the letters
        // must still scroll correctly.
        RuntimeEnvironment.getApplication().getSharedPreferences(FrequentContactsStore.PREFS_NAME, Context.MODE_PRIVATE).edit().clear().apply();
        open();
        assertEquals("[#其他, 123, #A, Amy, Andy, #C, Carl, #D, Dan, #W, Will, #Y, Yoyo]", rows().toString());
        assertLettersScrollToTheirHeaders("A", "C", "Y");
    }

    @Test
    public void headerTapReturnsNothing() {
        // Position 0 is the frequent contacts header, so the tap must not finish the activity.
        list().performItemClick(null, 0, 0);
        assertEquals(false, activity.isFinishing());
    }

    @Test
    public void searchMatchesAnywhereInTheNameOnceANumberAndEmptyTextRestoresGroups() throws Exception {
        // Search gives a flat list without headers and matches inside the name, as 三 matches 张三;
        // 阿张 shares a number with one 张三 and adds no third row.
        search("三");
        assertEquals("[张三, 张三]", rows().toString());
        search("张");
        assertEquals("[张三, 张三]", rows().toString());
        search("b");
        assertEquals("[Bob]", rows().toString());
        // Clearing the text restores the 13 grouped rows: 4 frequent, 2 under 其他, 2 under B, 2
        // under L and 3 under Z.
        search("");
        assertEquals(13, rows().size());

        // A frequent contact with no nick must not disturb search, which still returns only Bob.
        RuntimeEnvironment.getApplication().getSharedPreferences(FrequentContactsStore.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(FrequentContactsStore.KEY_CONTACTS, "[{\"mobile\":\"13500000009\",\"gmtCreate\":400}]").apply();
        open();
        search("b");
        assertEquals("[Bob]", rows().toString());
    }
}
