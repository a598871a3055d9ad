package unnamed;

/**
 * Posted when the user's addresses were saved or synced; the address book reloads.
 */
public class AddressChangedEvent {
}
