/*
 * Response body of the order jump-type query: `Data` carries an integer page type and a
 * `SendRecordJumpPrefix`, delivered as the `MtopResponse` payload, which a caller reads to choose
 * which order page to open.
 */
package com.milavan.wireless.sendpackage.data.api.response;

import com.milavan.wireless.mtop.response.MtopResponse;
import com.milavan.wireless.sendpackage.data.api.entity.SendRecordJumpPrefix;

/**
 * The page type for the order (PostmanOrderRecordFragment's POSTMAN_* values) and the url
 * prefixes.
 */
public class MtopNborderfrontNbSenderOrderServiceQueryOrderJumpTypeResponse extends MtopResponse<MtopNborderfrontNbSenderOrderServiceQueryOrderJumpTypeResponse.Data> {

    public static class Data {
        public int type;
        public SendRecordJumpPrefix jumpPrefix;
    }
}
