/*
 * Builds an AddressQuery on the address table for the current user, newest rows first. It adds one
 * equality per map entry and runs the query through AddressCacheManager's shared helper.
 */
package unnamed;

import com.milavan.wireless.components.dao.db.GuoguoAddress;
import com.milavan.wireless.utils.RuntimeUtils;

import java.util.List;
import java.util.Map;

/**
 * Reads the signed-in user's addresses from the local cache, filtered by the given columns.
 */
public class AddressDataSource {

    public static List<GuoguoAddress> queryAddressList(Map<String, Integer> conditions) {
        AddressQuery query = AddressQuery.from(GuoguoAddress.class).orderBy("gmt_modified")
                .whereEquals("user_id", RuntimeUtils.getInstance().getUserId());
        // Each entry becomes a "column = ?" clause ANDed with the user clause, and its Integer is
        // bound as text, so 1 becomes "1". An empty map returns all of the user's rows.
        for (Map.Entry<String, Integer> condition : conditions.entrySet()) {
            query.whereEquals(condition.getKey(), condition.getValue());
        }
        return AddressCacheManager.getInstance().queryAddresses(query);
    }
}
