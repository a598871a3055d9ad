/*
 * Plain mtop data object that carries one banner's start date, end date, image name, link and
 * image suffix, all as strings.
 */
package com.milavan.wireless.sendpackage.data.api.entity;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BannerEntity implements IMTOPDataObject {

    public String startDate;

    public String endDate;

    //图片名称
    public String name;

    //banner链接
    public String link;

    //banner图片后缀
    public String image;
}
