/*
 * Event for an address sync outcome: the success flag is passed up to ApiResultEvent, and the
 * address list is stored as given, null included.
 */
package unnamed;

import com.milavan.commonlibrary.net.dto.UserAddressInfoData;

import java.util.List;

/**
 * The user's addresses after a sync. A failed sync keeps a non-null result only for an expired session.
 */
public class UserAddressListResponse extends ApiResultEvent {

    private List<UserAddressInfoData> result;

    public UserAddressListResponse(boolean success, List<UserAddressInfoData> result) {
        super(success);
        this.result = result;
    }

    public List<UserAddressInfoData> getResult() {
        return result;
    }
}
