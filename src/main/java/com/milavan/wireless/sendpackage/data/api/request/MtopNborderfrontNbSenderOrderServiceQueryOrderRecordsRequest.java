/*
 * Holds the parameters of a queryOrderRecords call on the mtop gateway. The constructor fixes the
 * API name and version 3.4 and asks for both an ecode and a session. It leaves the paging counters
 * at zero and the time range and query type at null for the caller to fill in.
 */
package com.milavan.wireless.sendpackage.data.api.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopNborderfrontNbSenderOrderServiceQueryOrderRecordsRequest implements IMTOPDataObject {
    public MtopNborderfrontNbSenderOrderServiceQueryOrderRecordsRequest() {
        this.API_NAME = "mtop.nborderfront.NbSenderOrderService.queryOrderRecords";
        this.VERSION = "3.4";
        this.NEED_ECODE = true;
        this.NEED_SESSION = true;
        this.startTime = null;
        this.queryType = null;
        this.pageSize = 0L;
        this.currentPage = 0L;
        this.endTime = null;
    }

    public long pageSize;
    public String API_NAME;
    public String VERSION;
    public boolean NEED_ECODE;
    public boolean NEED_SESSION;
    public String startTime;
    public long currentPage;
    public String queryType;
    public String endTime;
}
