/*
 * Reads the frequent contacts saved as one JSON array string in private shared preferences, and
 * decodes a phone contact's photo from the contacts provider; both methods are static and keep no
 * state.
 */
package unnamed;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.ContactsContract;

import com.alibaba.fastjson.JSON;
import com.milavan.wireless.components.contacts.CNFrequentContacts;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The frequent contacts kept on the device (a JSON list in the app's preferences), and phone
 * contacts' photos from the contacts provider.
 */
public class FrequentContactsStore {

    public static final String PREFS_NAME = "frequent_contacts";
    public static final String KEY_CONTACTS = "contacts";

    public static List<CNFrequentContacts> getFrequentContacts(Context context) {
        String json = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_CONTACTS, null);
        List<CNFrequentContacts> contacts = json == null ? null : JSON.parseArray(json, CNFrequentContacts.class);
        // Callers always get a list: an absent key and a parse that yields null both end in a new
        // empty ArrayList.
        return contacts == null ? new ArrayList<CNFrequentContacts>() : contacts;
    }

    /**
     * The contact's photo, or null when it has none.
     */
    public static Bitmap getContactAvatar(Context context, String contactId) {
        // contactId must be a numeric contact row id; Long.parseLong throws otherwise, and that,
        // like any provider or decode failure, is caught and gives null. The stream is closed by
        // try-with-resources.
        try (InputStream in = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(),
                ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(contactId)))) {
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }
}
