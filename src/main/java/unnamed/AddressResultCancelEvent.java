/*
 * Carries the address book's outcome to a hybrid page: the cancel flag from the constructor, and
 * the picked address set afterwards.
 */
package unnamed;

import com.milavan.commonlibrary.net.dto.UserAddressInfoData;

/**
 * Tells a hybrid page how the address book (Weex pages) ended: cancelled, or with the address picked.
 */
public class AddressResultCancelEvent {

    public boolean cancel;

    public UserAddressInfoData address;

    public AddressResultCancelEvent(boolean cancel) {
        this.cancel = cancel;
    }
}
