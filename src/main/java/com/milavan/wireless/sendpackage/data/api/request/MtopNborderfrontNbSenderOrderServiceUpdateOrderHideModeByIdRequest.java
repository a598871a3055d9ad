/*
 * Carries the parameters of an updateOrderHideModeById call. The API name and version 3.4 are
 * fixed, and a session is required but no ecode. The caller sets orderId and the numeric status
 * before sending.
 */
package com.milavan.wireless.sendpackage.data.api.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopNborderfrontNbSenderOrderServiceUpdateOrderHideModeByIdRequest implements IMTOPDataObject {
    public MtopNborderfrontNbSenderOrderServiceUpdateOrderHideModeByIdRequest() {
        this.API_NAME = "mtop.nborderfront.NbSenderOrderService.updateOrderHideModeById";
        this.VERSION = "3.4";
        this.NEED_ECODE = false;
        this.NEED_SESSION = true;
        this.status = 0L;
        this.orderId = null;
    }

    public long status;
    public String API_NAME;
    public String VERSION;
    public boolean NEED_ECODE;
    public boolean NEED_SESSION;
    public String orderId;
}
