/*
 * Presenter for an address book screen: it keeps the list of the user's addresses and pushes it to
 * an AddressBookView. Addresses come either from the local source through queryAddresses or from a
 * UserAddressListResponse event, and both paths go through updateAddressList. In sender mode,
 * updateAddressList drops addresses outside the configured city. Deletion is two-step:
 * deleteAddress sends the request, and a successful AddressChangeEvent then removes the matching
 * entry from the list and from AddressCacheManager. setView must be called before any event or
 * update arrives, since those paths dereference view.
 */
package unnamed;

import com.milavan.commonlibrary.net.dto.UserAddressInfoData;
import com.milavan.wireless.components.dao.DataTranslator;
import com.milavan.wireless.utils.RuntimeUtils;
import com.milavan.wireless.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressBookPresenter extends BasePresenter {

    private AddressBookView view;

    /**
     * deleteAddress sends its requests through this shared instance.
     */
    private ActionListener addressRepository = DeleteAddressApi.getInstance();
    /**
     * This is the list handed to view.swapData. It is only cleared and refilled, never reassigned,
     * so the view receives the same list object each time.
     */
    private ArrayList<UserAddressInfoData> addresses = new ArrayList<>();

    private String mType;
    private boolean mIsEditable;
    private boolean mIsFromSender;
    private String cityName;

    public void setView(AddressBookView view) {
        this.view = view;
    }

    /**
     * updateAddressList reads isFromSender and cityName, so set these before loading or events
     * arrive.
     */
    public void setQueryParams(boolean isFromSender, String cityName, boolean isEditable) {
        mIsFromSender = isFromSender;
        this.cityName = cityName;
        mIsEditable = isEditable;
    }

    public String getCityName() {
        return cityName;
    }

    public boolean isFromSender() {
        return mIsFromSender;
    }

    /**
     * Reads addresses from the local data source, and does nothing while no user id is present.
     * The address type is passed under the "options" key.
     */
    public void queryAddresses(int addressType, int page) {
        if (RuntimeUtils.getInstance().getUserId() == null) {
            return;
        }

        Map<String, Integer> map = new HashMap<>();
        map.put("options", addressType);
        // The converted list goes through updateAddressList, which removes filtered entries from
        // this same list. In sender mode, the logged size is therefore the size after filtering.
        List<UserAddressInfoData> addressBookList = DataTranslator
                .convert2UserAddressList(AddressDataSource.queryAddressList(map));
        updateAddressList(addressBookList);
        AppLogger.info(AddressBookPresenter.class.getSimpleName(), "address book size is: " + addressBookList.size());
    }

    /**
     * Every response closes the dialog. On failure, a non-null result sends the view to re-login,
     * and a null result marks the list as failed.
     */
    public void onEvent(UserAddressListResponse event) {
        view.dismissDialog();
        if (event.isSuccess()) {
            List<UserAddressInfoData> addressBooks = event.getResult();
            updateAddressList(addressBooks);
        } else {
            if (event.getResult() != null) { // session 过期

                view.reAutoLogin();
            } else {
                view.setListError(true);
            }

        }
    }

    /**
     * A null list is ignored, so the shown data stays as it was. In sender mode with a non-blank
     * city, every address whose cityName differs is removed from the caller's own list. For
     * example, with city "Hangzhou" and addresses in Hangzhou and Shanghai, only the Hangzhou one
     * is kept. A blank city keeps all.
     */
    public void updateAddressList(List<UserAddressInfoData> addressInfoDatas) {
        if (addressInfoDatas != null) {
            if (isFromSender()) {
                // Matches are collected first and removed afterwards, because removing inside the
                // for-each loop would throw ConcurrentModificationException.
                List<UserAddressInfoData> addressInfoDataTobeRemove = new ArrayList<>();
                if (StringUtil.isNotBlank(getCityName())) {
                    for (UserAddressInfoData addressInfoData : addressInfoDatas) {
                        if (!addressInfoData.cityName.equals(getCityName())) {
                            addressInfoDataTobeRemove.add(addressInfoData);
                        }
                    }
                }

                addressInfoDatas.removeAll(addressInfoDataTobeRemove);
            }

            addresses.clear();
            addresses.addAll(addressInfoDatas);
            view.swapData(addresses, false);
        }
    }

    /**
     * Blank ids send nothing. Otherwise the current user id, the address id and mType go to the
     * repository.
     */
    public void deleteAddress(String addressId) {
        if (!StringUtil.isBlank(addressId)) {
            addressRepository.onActionTriggered(RuntimeUtils.getInstance().getUserId(), addressId, mType);
        }
    }

    /**
     * The loop does not stop at a match, so the last entry with the event's addressId is the one
     * removed. The view is refreshed on every success, even when no entry matched.
     */
    public void onEvent(AddressChangeEvent event) {
        view.dismissDialog();
        if (event.isSuccess() && addresses != null) {
            int indexToDelete = -1;
            for (int i = 0; i < addresses.size(); i++) {
                if (addresses.get(i) != null && addresses.get(i).addressId != null &&
                        addresses.get(i).addressId.equals(event.addressId)) {
                    indexToDelete = i;
                }
            }
            if (indexToDelete != -1) {
                UserAddressInfoData deleteItem = addresses.get(indexToDelete);
                addresses.remove(deleteItem);
                AddressCacheManager.getInstance().removeAddress(deleteItem);
            }
            view.swapData(addresses, false);
        }
    }

    public void onEvent(AreaEvent event) {
        view.showAddressAddedAlert(event.areaId);
    }

    /**
     * This clears the list without calling the view, so the screen keeps its old rows until the
     * next swapData.
     */
    public void reset(boolean pullDown) {
        addresses.clear();
    }

    public boolean isEditable() {
        return mIsEditable;
    }

    /**
     * Any address change makes the view query the list again.
     */
    public void onEvent(AddressChangedEvent event) {
        view.queryUserAddressInfoList();
    }

}
