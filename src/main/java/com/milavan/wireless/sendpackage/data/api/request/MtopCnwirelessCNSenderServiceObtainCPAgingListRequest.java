/*
 * Parameters for the mtop call named in API_NAME: the sending and receiving area ids, both 0 until
 * set, plus the API name, version and the ECODE and session flags, each with a getter and setter.
 */
package com.milavan.wireless.sendpackage.data.api.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopCnwirelessCNSenderServiceObtainCPAgingListRequest implements IMTOPDataObject {


    /**
     * API_NAME, VERSION, NEED_ECODE and NEED_SESSION are plain instance fields rather than static
     * constants, so a setter changes them on one request object only.
     */
    private String API_NAME = "mtop.cnwireless.CNSenderService.obtainCPAgingList";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = true;

    /**
     * 描述 收件地id
     */
    private long receiveAreadId = 0L;

    /**
     * 描述 寄件地id
     */
    private long sendAreaId = 0L;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public long getReceiveAreadId() {
        return receiveAreadId;
    }

    public void setReceiveAreadId(long receiveAreadId) {
        this.receiveAreadId = receiveAreadId;
    }

    public long getSendAreaId() {
        return sendAreaId;
    }

    public void setSendAreaId(long sendAreaId) {
        this.sendAreaId = sendAreaId;
    }
}
