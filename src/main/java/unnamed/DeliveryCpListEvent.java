/*
 * Result event for the carrier aging query: a success flag plus the returned list, which stays
 * null on failure or missing data.
 */
package unnamed;

import com.milavan.wireless.sendpackage.data.api.entity.QueryDeliveryCpDTO;

import java.util.ArrayList;

public class DeliveryCpListEvent extends ApiResultEvent {

    private ArrayList<QueryDeliveryCpDTO> queryDeliveryList;

    public DeliveryCpListEvent(boolean success) {
        super(success);
    }

    public void setData(ArrayList<QueryDeliveryCpDTO> queryDeliveryList) {
        this.queryDeliveryList = queryDeliveryList;
    }

    public ArrayList<QueryDeliveryCpDTO> getData() {
        return queryDeliveryList;
    }

}
