/*
 * AddressPresenter posts it after a successful save, carrying the saved address's areaId.
 */
package unnamed;

/**
 * Posted with the area of a newly saved address.
 */
public class AreaEvent {

    public String areaId;

    public AreaEvent(String areaId) {
        this.areaId = areaId;
    }
}
