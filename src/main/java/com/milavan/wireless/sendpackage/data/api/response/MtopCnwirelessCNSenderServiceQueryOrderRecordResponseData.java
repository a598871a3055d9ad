/*
 * Payload of an order-records query reply: four paging counters alongside two separate lists of
 * order entries, the finished ones and the unfinished ones.
 */
package com.milavan.wireless.sendpackage.data.api.response;

import com.milavan.wireless.sendpackage.data.api.entity.PostmanOrderInfoEntity;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopCnwirelessCNSenderServiceQueryOrderRecordResponseData implements IMTOPDataObject {

    public int totalSize;

    public int currentPage;

    public int pageSize;

    public int totalPage;

    public List<PostmanOrderInfoEntity> finishedOrders;

    public List<PostmanOrderInfoEntity> unfinishOrders;

}
