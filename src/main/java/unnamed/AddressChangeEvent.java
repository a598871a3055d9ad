/*
 * Extends ApiResultEvent's success flag with the id that DeleteAddressApi held pending when the
 * reply arrived.
 */
package unnamed;

/**
 * Tells how deleting the address addressId ended.
 */
public class AddressChangeEvent extends ApiResultEvent {

    public String addressId;

    public AddressChangeEvent(boolean success, String addressId) {
        super(success);
        this.addressId = addressId;
    }
}
