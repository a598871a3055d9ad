/*
 * Holds a single success flag fixed at construction. Subclasses such as AddressChangeEvent add the
 * result's details.
 */
package unnamed;

/**
 * Base of the events that tell a presenter how an API call ended.
 */
public class ApiResultEvent {

    private boolean success;

    public ApiResultEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
