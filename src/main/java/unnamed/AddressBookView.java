/*
 * Callbacks a presenter uses to drive an address list screen: show rows, close dialogs, re-login,
 * flag errors, refresh.
 */
package unnamed;

import com.milavan.commonlibrary.net.dto.UserAddressInfoData;

import java.util.List;

public interface AddressBookView {

    void swapData(List<UserAddressInfoData> addresses, boolean isCachedData);

    void dismissDialog();

    void reAutoLogin();

    void setListError(boolean error);

    void showAddressAddedAlert(String areaCode);

    void queryUserAddressInfoList();
}
