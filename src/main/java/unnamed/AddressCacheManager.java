/*
 * Keeps a per-user copy of the server's address list in one SQLite table and answers AddressQuery
 * objects against it. CdssManager's sync replaces a user's rows wholesale through
 * replaceAddresses, and AddressPresenter writes single saved addresses through saveAddress.
 * AddressDataSource reads the rows back through queryAddresses. Every caller shares the one helper
 * from getInstance, so all of them work on the same database file.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.milavan.commonlibrary.net.dto.UserAddressInfoData;
import com.milavan.wireless.MilavanApplication;
import com.milavan.wireless.components.dao.db.GuoguoAddress;

import java.util.ArrayList;
import java.util.List;

/**
 * The local address cache, an SQLite table of GuoguoAddress rows.
 */
public class AddressCacheManager extends SQLiteOpenHelper {

    /**
     * The order here must match both the CREATE TABLE in onCreate and the fixed indices that
     * queryAddresses reads, because the cursor is read by position. Inserting a column in the
     * middle would shift every later field.
     */
    private static final String[] COLUMNS = {"address_id", "user_id", "options", "name", "mobile_phone",
            "tele_phone", "prov_name", "city_name", "area_name", "area_id", "street_id", "street_name",
            "address", "gmt_modified"};

    private static AddressCacheManager sInstance;

    private AddressCacheManager(Context context) {
        super(context, "address_cache.db", null, 1);
    }

    /**
     * Lazily creates the single helper on the application context, so no Activity is held. The
     * method is synchronized so that two threads arriving first together still get one instance.
     */
    public static synchronized AddressCacheManager getInstance() {
        if (sInstance == null) {
            sInstance = new AddressCacheManager(MilavanApplication.getInstance());
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table name comes from GuoguoAddress.TABLE, which is the same field AddressQuery.from
        // reads by reflection, so queries always hit this table.
        db.execSQL("CREATE TABLE " + GuoguoAddress.TABLE + " (address_id TEXT, user_id TEXT, options INTEGER,"
                + " name TEXT, mobile_phone TEXT, tele_phone TEXT, prov_name TEXT, city_name TEXT, area_name TEXT,"
                + " area_id TEXT, street_id TEXT, street_name TEXT, address TEXT, gmt_modified INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Runs the query's table, selection, bound arguments and order as given, and maps each row to
     * a new GuoguoAddress by column index. No match yields an empty list, not null. The finally
     * block closes the cursor even if reading a row throws.
     */
    public List<GuoguoAddress> queryAddresses(AddressQuery query) {
        List<GuoguoAddress> rows = new ArrayList<GuoguoAddress>();
        Cursor cursor = getReadableDatabase().query(query.getTable(), COLUMNS, query.getSelection(),
                query.getSelectionArgs(), null, null, query.getOrderBy());
        try {
            while (cursor.moveToNext()) {
                GuoguoAddress row = new GuoguoAddress();
                row.addressId = cursor.getString(0);
                row.userId = cursor.getString(1);
                row.options = cursor.getInt(2);
                row.name = cursor.getString(3);
                row.mobilePhone = cursor.getString(4);
                row.telePhone = cursor.getString(5);
                row.provName = cursor.getString(6);
                row.cityName = cursor.getString(7);
                row.areaName = cursor.getString(8);
                row.areaId = cursor.getString(9);
                row.streetId = cursor.getString(10);
                row.streetName = cursor.getString(11);
                row.address = cursor.getString(12);
                row.gmtModified = cursor.getLong(13);
                rows.add(row);
            }
        } finally {
            cursor.close();
        }
        return rows;
    }

    /**
     * Writes the user's address, replacing the row with the same id.
     */
    public void saveAddress(String userId, UserAddressInfoData info) {
        SQLiteDatabase db = getWritableDatabase();
        // Deleting the row of this id and user first keeps at most one row per pair. For an
        // address not yet cached, the delete simply removes nothing before the insert.
        db.delete(GuoguoAddress.TABLE, "address_id = ? AND user_id = ?", new String[]{info.addressId, userId});
        db.insert(GuoguoAddress.TABLE, null, toValues(userId, info));
    }

    /**
     * Replaces all of the user's rows with the given addresses.
     */
    public void replaceAddresses(String userId, List<UserAddressInfoData> addresses) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            // All of the user's old rows go and the new ones come in inside one transaction. If
            // any insert throws, endTransaction runs without setTransactionSuccessful, which rolls
            // back, and the old rows remain. An empty list leaves the user with no rows.
            db.delete(GuoguoAddress.TABLE, "user_id = ?", new String[]{userId});
            for (UserAddressInfoData info : addresses) {
                db.insert(GuoguoAddress.TABLE, null, toValues(userId, info));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void removeAddress(UserAddressInfoData info) {
        // Matches on address_id alone, so a row with that id is removed whatever its user_id.
        getWritableDatabase().delete(GuoguoAddress.TABLE, "address_id = ?", new String[]{info.addressId});
    }

    private static ContentValues toValues(String userId, UserAddressInfoData info) {
        ContentValues values = new ContentValues();
        values.put("address_id", info.addressId);
        values.put("user_id", userId);
        // The options column is 1 only when addressType is exactly "receiver". Any other value,
        // including null, is stored as 0.
        values.put("options", "receiver".equals(info.addressType) ? 1 : 0);
        values.put("name", info.name);
        values.put("mobile_phone", info.mobilePhone);
        values.put("tele_phone", info.telePhone);
        values.put("prov_name", info.provName);
        values.put("city_name", info.cityName);
        values.put("area_name", info.areaName);
        values.put("area_id", info.areaId);
        values.put("street_id", info.streetId);
        values.put("street_name", info.streetName);
        values.put("address", info.address);
        // gmt_modified is the local write time, not a server time, and queries sort on it newest
        // first. Rows written in one replaceAddresses loop may share the same millisecond.
        values.put("gmt_modified", System.currentTimeMillis());
        return values;
    }
}
