/*
 * Response wrapper for that mtop call: getData overrides the BaseOutDo accessor to return the
 * typed data object, which holds the courier names, codes and aging names, as stored through
 * setData.
 */
package com.milavan.wireless.sendpackage.data.api.response;

import com.milavan.wireless.sendpackage.data.api.entity.MtopCnwirelessCNSenderServiceObtainCPAgingListResponseData;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopCnwirelessCNSenderServiceObtainCPAgingListResponse extends BaseOutDo {


    /**
     * 描述 返回列表，包括快递公司名称，快递公司编码，时效名称
     */
    private MtopCnwirelessCNSenderServiceObtainCPAgingListResponseData data;

    @Override
    public MtopCnwirelessCNSenderServiceObtainCPAgingListResponseData getData() {
        return data;
    }

    public void setData(MtopCnwirelessCNSenderServiceObtainCPAgingListResponseData data) {
        this.data = data;
    }
}
