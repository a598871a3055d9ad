/*
 * Describes an extra service attached to an order: its id, name, time, display title, type, remark
 * and price. It converts to and from an Android Parcel so that it can be nested inside
 * PostmanOrderInfoEntity. SERVICE_ID_30M and SERVICE_ID_2H are String constants, so comparing them
 * with serviceId needs equals, not ==.
 */
package com.milavan.wireless.sendpackage.data.api.entity;

import android.os.Parcel;
import android.os.Parcelable;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 附加服务信息
 * @hide 隐藏此文档类型
 */
public class PostmanOrderServiceInfoEntity implements Parcelable, IMTOPDataObject {

    /**
     * 30分钟送达
     */
    public static final String SERVICE_ID_30M = "1001";
    /**
     * 2小时送达
     */
    public static final String SERVICE_ID_2H = "1002";

    public String serviceId;
    public String serviceName;
    public String serviceTime;
    public String serviceShowTitle;
    public String serviceType;
    public String remark;
    public double servicePrice;

    public PostmanOrderServiceInfoEntity() {
    }

    /**
     * Reads the six strings in declaration order and then the price, which matches writeToParcel
     * exactly.
     */
    protected PostmanOrderServiceInfoEntity(Parcel in) {
        serviceId = in.readString();
        serviceName = in.readString();
        serviceTime = in.readString();
        serviceShowTitle = in.readString();
        serviceType = in.readString();
        remark = in.readString();
        servicePrice = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.serviceId);
        dest.writeString(this.serviceName);
        dest.writeString(this.serviceTime);
        dest.writeString(this.serviceShowTitle);
        dest.writeString(this.serviceType);
        dest.writeString(this.remark);
        // servicePrice is written last, after the six strings, and the constructor reads it last,
        // so both methods must keep that order.
        dest.writeDouble(this.servicePrice);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field carries a file descriptor.
        return 0;
    }

    /**
     * newArray returns an array of nulls of the requested size.
     */
    public static final Creator<PostmanOrderServiceInfoEntity> CREATOR = new Creator<PostmanOrderServiceInfoEntity>() {

        @Override
        public PostmanOrderServiceInfoEntity createFromParcel(Parcel source) {
            return new PostmanOrderServiceInfoEntity(source);
        }

        @Override
        public PostmanOrderServiceInfoEntity[] newArray(int size) {
            return new PostmanOrderServiceInfoEntity[size];
        }
    };

}
