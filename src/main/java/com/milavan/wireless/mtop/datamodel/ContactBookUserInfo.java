/*
 * Plain holder of a suggested name with phone and detail address, plus optional area and street
 * fields.
 */
package com.milavan.wireless.mtop.datamodel;

/**
 * A name suggestion in the address form: a phone contact or a saved receiver, with the saved
 * receiver's area and street.
 */
public class ContactBookUserInfo {

    public String name;
    public String phone;
    public String detailAddress;
    public String areaId;
    public String areaName;
    public String provName;
    public String cityName;
    public String streetId;
    public String streetName;

    public ContactBookUserInfo() {
    }

    /**
     * Sets only name, phone and detail address; the area, province, city and street fields stay
     * null.
     */
    public ContactBookUserInfo(String name, String phone, String detailAddress) {
        this.name = name;
        this.phone = phone;
        this.detailAddress = detailAddress;
    }
}
