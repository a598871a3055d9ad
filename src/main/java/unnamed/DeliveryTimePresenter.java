/*
 * Presenter that holds the sender and receiver area codes, starts the carrier aging query through
 * DeliveryCpListModel, and passes each DeliveryCpListEvent result to DeliveryTimeView. setView
 * must be called before results arrive.
 */
package unnamed;

import android.text.TextUtils;

import com.milavan.wireless.sendpackage.data.api.entity.QueryDeliveryCpDTO;
import com.milavan.wireless.utils.SharedPreUtils;

import java.util.ArrayList;

/**
 * 承运商时效控制
 */

public class DeliveryTimePresenter extends BasePresenter {

    private DeliveryCpListModel model;
    private String selectedAreaCode;
    private String receiveAreaCode;

    private DeliveryTimeView view;
    public void setView(DeliveryTimeView view) {
        this.view = view;
    }

    public DeliveryTimePresenter() {
        model = DeliveryCpListModel.getInstance();
    }

    public String getSelectedAreaCode() {
        return selectedAreaCode;
    }


    public void setSelectedAreaCode(String areaCode) {
        selectedAreaCode = areaCode;
    }

    /**
     * Overwrites any code set before with the stored one.
     */
    public String loadSelectedAreaCode() {
        selectedAreaCode = SharedPreUtils.getInstance().getAreaCode();
        return selectedAreaCode;
    }

    public String getReceiveAreaCode() {
        return receiveAreaCode;
    }


    public void setReceiveAreaCode(String receiveAreaCode) {
        this.receiveAreaCode = receiveAreaCode;
    }

    public boolean hasAreaCodes() {
        return !TextUtils.isEmpty(receiveAreaCode) && !TextUtils.isEmpty(selectedAreaCode);
    }

    /**
     * Both codes must parse as long, for example "330100" becomes 330100L. A null or non-numeric
     * code throws NumberFormatException, and no request is sent.
     */
    public void queryDeliveryTime() {
        long sendAreaId;
        long receiveAreaId;
        try {
            sendAreaId = Long.parseLong(selectedAreaCode);
            receiveAreaId = Long.parseLong(receiveAreaCode);
        } catch (NumberFormatException e) {
            return;
        }
        model.queryAgingList(sendAreaId, receiveAreaId);
    }

    /**
     * 查询结果回调
     */
    public void onEvent(DeliveryCpListEvent event) {
        // A success can carry a null list, which is passed to the view unchanged.
        if (event.isSuccess()) {
            ArrayList<QueryDeliveryCpDTO> dtoList = event.getData();
            view.queryDeliveryTimeSuccess(dtoList);
        } else {
            view.queryDeliveryTimeFailure();
        }
    }

}
