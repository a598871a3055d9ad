/*
 * Payload whose only content is the carrier list, reached through its getter and setter; the list
 * is null until setData.
 */
package com.milavan.wireless.sendpackage.data.api.entity;

import java.util.ArrayList;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The carriers with their agings for one pair of areas.
 */
public class MtopCnwirelessCNSenderServiceObtainCPAgingListResponseData implements IMTOPDataObject {

    private ArrayList<QueryDeliveryCpDTO> data;

    public ArrayList<QueryDeliveryCpDTO> getData() {
        return data;
    }

    public void setData(ArrayList<QueryDeliveryCpDTO> data) {
        this.data = data;
    }
}
