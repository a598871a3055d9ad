/*
 * Carries the address book's outcome to a hybrid page: the cancel flag set when the event is
 * built, and the picked address assigned afterwards.
 */
package unnamed;

import com.milavan.commonlibrary.net.dto.UserAddressInfoData;

/**
 * Tells a hybrid page how the address book (React Native pages) ended: cancelled, or with the address picked.
 */
public class AddressCancelEvent {

    public boolean cancel;

    public UserAddressInfoData address;

    public AddressCancelEvent(boolean cancel) {
        this.cancel = cancel;
    }
}
