/*
 * Background task that reads every contact with a display name and a phone number from the Android
 * contacts provider. It adds one ContactBookUserInfo per phone number to the caller's
 * allContactInfo list, then appends that list to currentContactInfo on the main thread in
 * onPostExecute. The Context is passed as the first execute argument. Both lists belong to the
 * caller and are changed in place. When the query fails or returns no rows, nothing is added, but
 * onPostExecute still copies whatever allContactInfo already held.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.milavan.wireless.mtop.datamodel.ContactBookUserInfo;

import java.util.List;

public class ContactsLoadTask extends AsyncTask<Context, Void, Void> {
    private List<ContactBookUserInfo> mAllContactInfo;
    private List<ContactBookUserInfo> mCurrentContactInfo;
    @Override
    protected Void doInBackground(Context... contexts) {
        return loadContacts(contexts);
    }

    public ContactsLoadTask(List<ContactBookUserInfo> allContactInfo, List<ContactBookUserInfo> currentContactInfo) {
        mAllContactInfo = allContactInfo;
        mCurrentContactInfo = currentContactInfo;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected Void loadContacts(Context... contexts){
        // Only the first context passed to execute is used.
        ContentResolver contentResolver = contexts[0].getContentResolver();
        if(contentResolver == null){
            return null;
        }

        Cursor contactCursor = null;
        try {
            // A query that throws is handled like an empty result.
            contactCursor = contentResolver.query(
                    ContactsContract.Contacts.CONTENT_URI,
                    null, null, null,
                    ContactsContract.Contacts.SORT_KEY_PRIMARY);
        } catch (Exception e) {
            contactCursor = null;
        }

        if(contactCursor == null || contactCursor.getCount() <= 0) {
            if(contactCursor != null){
                contactCursor.close();
            }
            return null;
        }
        while (contactCursor.moveToNext()) {
            String contactId = contactCursor.getString(contactCursor
                    .getColumnIndex(ContactsContract.Contacts._ID));
            String name = contactCursor
                    .getString(contactCursor
                            .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            // HAS_PHONE_NUMBER is read as an integer, and 0 means none. Such contacts and nameless
            // ones are skipped before the per-contact phone query.
            if (TextUtils.isEmpty(name)
                    || Integer.parseInt(contactCursor
                    .getString(contactCursor
                            .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) <= 0) {
                continue;
            }

            // One phone query per contact, selected by CONTACT_ID. A contact with three numbers
            // yields three entries with the same name.
            Cursor phoneCursor = contentResolver.query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                            + "=" + contactId, null, null);
            while (phoneCursor != null && phoneCursor.moveToNext()) {
                String phone = phoneCursor
                        .getString(phoneCursor
                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                ContactBookUserInfo userInfo = new ContactBookUserInfo();
                userInfo.name = name;
                userInfo.phone = phone;
                // allContactInfo is filled on the background thread. currentContactInfo is only
                // touched later, in onPostExecute on the main thread.
                mAllContactInfo.add(userInfo);
            }
            if (phoneCursor != null) {
                phoneCursor.close();
            }
        }
        if(contactCursor != null){
            contactCursor.close();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        mCurrentContactInfo.addAll(mAllContactInfo);
    }
}
