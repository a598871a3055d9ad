/*
 * Callback through which an action on one address reaches its handler, such as DeleteAddressApi.
 */
package unnamed;

/**
 * An action on one of the user's addresses.
 */
public interface ActionListener {

    void onActionTriggered(String userId, String addressId, String type);
}
