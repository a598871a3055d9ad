/*
 * mtop data object holding one jump prefix string per send-record action (order detail, cancel,
 * place order, pay) in public fields.
 */
package com.milavan.wireless.sendpackage.data.api.entity;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SendRecordJumpPrefix implements IMTOPDataObject {
    /**
     * 跳转到寄件单详情页
     */
    public String postman_order_detail;

    /**
     * 跳转到取消寄件页面
     */
    public String postman_order_cancel;

    /**
     * 跳转到下单页面
     */
    public String postman_take_order;

    public String postman_pay_order;
}
