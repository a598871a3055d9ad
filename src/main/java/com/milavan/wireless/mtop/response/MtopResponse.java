/*
 * Generic reply wrapper that narrows BaseOutDo's getData to the payload type T.
 */
package com.milavan.wireless.mtop.response;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * A reply whose data is of type T.
 */
public class MtopResponse<T> extends BaseOutDo {

    /**
     * Null until setData is called.
     */
    private T data;

    @Override
    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
