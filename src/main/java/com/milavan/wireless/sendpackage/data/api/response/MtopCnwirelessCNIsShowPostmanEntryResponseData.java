/*
 * Single-field mtop data object that holds the boolean result of the postman-entry query.
 */
package com.milavan.wireless.sendpackage.data.api.response;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopCnwirelessCNIsShowPostmanEntryResponseData implements IMTOPDataObject {

    //当前定位周边是否有可用的邑呗快递员
    public boolean result;
}
