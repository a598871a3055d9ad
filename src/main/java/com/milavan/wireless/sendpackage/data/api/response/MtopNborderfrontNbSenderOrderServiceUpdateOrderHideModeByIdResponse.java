/*
 * Response wrapper for the updateOrderHideModeById call, narrowing BaseOutDo's getData to return
 * the typed ResultModel held in its private data field.
 */
package com.milavan.wireless.sendpackage.data.api.response;

import com.milavan.wireless.sendpackage.data.api.entity.ResultModel;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopNborderfrontNbSenderOrderServiceUpdateOrderHideModeByIdResponse extends BaseOutDo {

    private ResultModel data;

    @Override
    public ResultModel getData() {
        return data;
    }

    public void setData(ResultModel data) {
        this.data = data;
    }
}
