/*
 * The callbacks AddressPresenter makes into the address form. Every save outcome first hides the
 * progress mask. Refusals pass the server's corrected UserAddressDO when the refusal carried data,
 * and null otherwise.
 */
package unnamed;

import com.milavan.commonlibrary.net.dto.UserAddressInfoData;
import com.milavan.wireless.mtop.datamodel.AreaItem;
import com.milavan.wireless.mtop.datamodel.UserAddressDO;
import com.milavan.wireless.mtop.response.data.FormatAddressResponseData;
import com.milavan.wireless.postman.data.api.entity.IntersectDivisionEntity;

import java.util.List;

/**
 * The address form as its presenter drives it.
 */
public interface AddressView {

    void showProgressMask(boolean visible);

    void doAfterSuccess(UserAddressInfoData userAddressInfoData);

    void doAfterFailed(UserAddressDO addressDo, String errMsg);

    void doStreetAndPoiFailed(UserAddressDO addressDo, String errMsg);

    void doStreetConfirmFailed(UserAddressDO addressDo, String errMsg);

    void setStreetData(List<AreaItem> streetData);

    void noStreets();

    void cannotGetStreets();

    /**
     * result is null when the lookup failed. autoFillAddress is true only when
     * setIntersecting(true) preceded this lookup.
     */
    void setIntersectDivision(IntersectDivisionEntity result, boolean autoFillAddress);

    /**
     * content is the text that was sent to queryArea.
     */
    void fillAddressInfo(FormatAddressResponseData data, String content);
}
