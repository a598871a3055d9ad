/*
 * Response wrapper for the queryOrderRecords call. It overrides getData from BaseOutDo to return
 * the typed records payload, so callers read the paging counters and order lists without a cast.
 */
package com.milavan.wireless.sendpackage.data.api.response;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopNborderfrontNbSenderOrderServiceQueryOrderRecordsResponse extends BaseOutDo {

    private MtopCnwirelessCNSenderServiceQueryOrderRecordResponseData data;

    @Override
    public MtopCnwirelessCNSenderServiceQueryOrderRecordResponseData getData() {
        return data;
    }

    public void setData(MtopCnwirelessCNSenderServiceQueryOrderRecordResponseData data) {
        this.data = data;
    }
}
