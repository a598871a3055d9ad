/*
 * Mtop data object with two strings: whether same-city freight service is open, and the URL of its
 * page.
 */
package com.milavan.wireless.sendpackage.data.api.entity;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CityTruckingEntity implements IMTOPDataObject {

    //是否开通同城货运服务
    public String open;

    //跳转至同城货运页面的url
    public String url;
}
