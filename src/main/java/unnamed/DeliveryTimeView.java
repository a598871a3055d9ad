/*
 * Callbacks that receive the carrier aging list, or a failure.
 */
package unnamed;

import com.milavan.wireless.sendpackage.data.api.entity.QueryDeliveryCpDTO;

import java.util.List;

public interface DeliveryTimeView  {
    void queryDeliveryTimeSuccess(List<QueryDeliveryCpDTO> deliveryCpDTO);
    void queryDeliveryTimeFailure();
}
