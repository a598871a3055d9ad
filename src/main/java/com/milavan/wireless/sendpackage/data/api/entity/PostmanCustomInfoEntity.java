/*
 * Holds one contact's name, avatar link, phone, zip code and address parts, and can be written to
 * and rebuilt from an Android Parcel. It also builds display addresses by joining those parts.
 * getFullAddress calls getThreeLevelAddress, so both strings draw on the same province, city and
 * area fields.
 */
package com.milavan.wireless.sendpackage.data.api.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * @hide 隐藏此文档类型
 */
public class PostmanCustomInfoEntity implements Parcelable, IMTOPDataObject {

    public String name;
    public String avatarUrl;
    public String phone;
    public String address;
    public String zipCode;

    /**
     * 三级地址
     */
    public String provName;
    public String cityName;
    public String areaName;
    public String areaId;

    public PostmanCustomInfoEntity() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. zipCode comes last here
     * even though it is declared before the province fields, so any new field must sit at the same
     * position in both methods.
     */
    public PostmanCustomInfoEntity(Parcel in) {
        name = in.readString();
        avatarUrl = in.readString();
        phone = in.readString();
        address = in.readString();
        provName = in.readString();
        cityName = in.readString();
        areaName = in.readString();
        areaId = in.readString();
        zipCode = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.avatarUrl);
        dest.writeString(this.phone);
        dest.writeString(this.address);
        dest.writeString(this.provName);
        dest.writeString(this.cityName);
        dest.writeString(this.areaName);
        dest.writeString(this.areaId);
        dest.writeString(this.zipCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * newArray returns an array of nulls of the requested size.
     */
    public static final Creator<PostmanCustomInfoEntity> CREATOR = new Creator<PostmanCustomInfoEntity>() {

        @Override
        public PostmanCustomInfoEntity createFromParcel(Parcel source) {
            return new PostmanCustomInfoEntity(source);
        }

        @Override
        public PostmanCustomInfoEntity[] newArray(int size) {
            return new PostmanCustomInfoEntity[size];
        }
    };

    /**
     * Joins province, city and area with no separator and skips any that is null or empty. For
     * example, province A, a null city and area C give "AC". If all three are missing, the result
     * is an empty string, never null.
     */
    public String getThreeLevelAddress() {
        StringBuilder result = new StringBuilder();
        if(!TextUtils.isEmpty(provName)) {
            result.append(provName);
        }
        if(!TextUtils.isEmpty(cityName)) {
            result.append(cityName);
        }
        if(!TextUtils.isEmpty(areaName)) {
            result.append(areaName);
        }
        return result.toString();
    }

    /**
     * Appends the street address right after the three-level prefix, with no space, so "AC" and
     * "Road 5" give "ACRoad 5". If every part is empty, the result is an empty string.
     */
    public String getFullAddress() {
        StringBuilder result = new StringBuilder();
        String threelevel = getThreeLevelAddress();
        if(!TextUtils.isEmpty(threelevel)) {
            result.append(threelevel);
        }
        if(!TextUtils.isEmpty(address)) {
            result.append(address);
        }
        return result.toString();
    }

}
