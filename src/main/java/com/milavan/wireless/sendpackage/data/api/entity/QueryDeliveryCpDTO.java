package com.milavan.wireless.sendpackage.data.api.entity;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * One carrier option as shown to the user: the aging label, the carrier's display name and its
 * code.
 */
public class QueryDeliveryCpDTO implements IMTOPDataObject {
    /**
     * 描述
     * 例如：极速件
     */
    private String aging;

    /**
     * 描述 例如：韵达
     */
    private String cpName;

    /**
     * 描述 例如：yunda
     */
    private String cpCode;

    public QueryDeliveryCpDTO(){};

    public QueryDeliveryCpDTO(String aging, String cpName, String cpCode) {
        this.aging = aging;
        this.cpName = cpName;
        this.cpCode = cpCode;
    }

    public String getAging() {
        return aging;
    }

    public void setAging(String aging) {
        this.aging = aging;
    }

    public String getCpName() {
        return cpName;
    }

    public void setCpName(String cpName) {
        this.cpName = cpName;
    }

    public String getCpCode() {
        return cpCode;
    }

    public void setCpCode(String cpCode) {
        this.cpCode = cpCode;
    }

    /**
     * Two entries match on cpCode alone; aging and cpName play no part. A null argument, or one
     * without a cpCode, gives false.
     */
    public boolean isEqual(QueryDeliveryCpDTO queryDeliveryCpDTO)
    {
        if (queryDeliveryCpDTO == null)
        {
            return false;
        }

        return queryDeliveryCpDTO.getCpCode() != null && queryDeliveryCpDTO.getCpCode().equals(this.getCpCode());
    }
}
