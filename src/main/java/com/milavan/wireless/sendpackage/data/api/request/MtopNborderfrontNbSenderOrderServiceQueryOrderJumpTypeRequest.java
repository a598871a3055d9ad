/*
 * Request for the jump-type call of one send order, which needs a session.
 */
package com.milavan.wireless.sendpackage.data.api.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Asks which page a send order's state calls for, with the jump url prefixes.
 */
public class MtopNborderfrontNbSenderOrderServiceQueryOrderJumpTypeRequest implements IMTOPDataObject {

    public String API_NAME = "mtop.nborderfront.NbSenderOrderService.queryOrderJumpType";

    public String VERSION = "1.0";

    public boolean NEED_ECODE = false;

    public boolean NEED_SESSION = true;

    public String orderId = null;

    /**
     * Stays 0 unless set; orderId has to be set by the caller.
     */
    public long outOrderType = 0L;
}
