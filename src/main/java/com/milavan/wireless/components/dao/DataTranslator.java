/*
 * Maps local cache rows to screen address objects field by field, one output per input row, in the
 * same order.
 */
package com.milavan.wireless.components.dao;

import com.milavan.commonlibrary.net.dto.UserAddressInfoData;
import com.milavan.wireless.components.dao.db.GuoguoAddress;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns cache rows into the address objects the screens use.
 */
public class DataTranslator {

    /**
     * Never returns null: an empty input gives an empty list, while a null input throws
     * NullPointerException at the loop.
     */
    public static List<UserAddressInfoData> convert2UserAddressList(List<GuoguoAddress> rows) {
        List<UserAddressInfoData> addresses = new ArrayList<UserAddressInfoData>();
        for (GuoguoAddress row : rows) {
            UserAddressInfoData info = new UserAddressInfoData();
            info.addressId = row.addressId;
            // Any options value other than 1 becomes sender; for example 0 gives sender and 1
            // gives receiver.
            info.addressType = row.options == 1 ? "receiver" : "sender";
            info.name = row.name;
            info.mobilePhone = row.mobilePhone;
            info.telePhone = row.telePhone;
            info.provName = row.provName;
            info.cityName = row.cityName;
            info.areaName = row.areaName;
            info.areaId = row.areaId;
            info.streetId = row.streetId;
            info.streetName = row.streetName;
            // areaString, the poi fields, the coordinates and source stay unset, so longitude and
            // latitude remain null; the row's userId and gmtModified are dropped.
            info.address = row.address;
            addresses.add(info);
        }
        return addresses;
    }
}
