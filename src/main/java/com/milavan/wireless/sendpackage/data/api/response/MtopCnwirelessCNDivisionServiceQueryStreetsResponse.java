/*
 * Reply whose Data payload wraps the street list, each AreaItem holding a code and a name.
 */
package com.milavan.wireless.sendpackage.data.api.response;

import com.milavan.wireless.mtop.datamodel.AreaItem;
import com.milavan.wireless.mtop.response.MtopResponse;
import java.util.List;

/**
 * The district's streets; an empty list when it has none.
 */
public class MtopCnwirelessCNDivisionServiceQueryStreetsResponse extends MtopResponse<MtopCnwirelessCNDivisionServiceQueryStreetsResponse.Data> {

    /**
     * getData returns null until set, so check it before reading streets.
     */
    public static class Data {
        public List<AreaItem> streets;
    }
}
