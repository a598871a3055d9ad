/*
 * Mtop response wrapper whose data field holds the postman-entry result. getData overrides the
 * base accessor to return that typed object, and setData fills it.
 */
package com.milavan.wireless.sendpackage.data.api.response;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopCnwirelessCNIsShowPostmanEntryResponse extends BaseOutDo {

    public MtopCnwirelessCNIsShowPostmanEntryResponseData data;

    @Override
    public MtopCnwirelessCNIsShowPostmanEntryResponseData getData() {
        return data;
    }

    public void setData(MtopCnwirelessCNIsShowPostmanEntryResponseData data) {
        this.data = data;
    }
}
