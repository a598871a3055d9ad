/*
 * Models one order as the courier sees it: both parties, the package, pricing, status, any extra
 * service, the appointment and validation data. It also defines int codes for the order type,
 * weight class and payment state. The nested PostmanCustomInfoEntity,
 * PostmanOrderServiceInfoEntity and PostmanAppointmentInfo objects are written into the same
 * Parcel through their own writeToParcel and CREATOR, so the whole order passes between Android
 * components as one Parcelable. The Parcel constructor and writeToParcel form a positional format:
 * each field is read at the same place it was written, so the two must always be changed together.
 */
package com.milavan.wireless.sendpackage.data.api.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 快递员详单。
 * @hide 隐藏此文档类型
 */
public class PostmanOrderInfoEntity implements Parcelable, IMTOPDataObject {

    /**
     * 仓配的订单类型
     */
    public static final int ORDER_TYPE_CP_BACKUP = 11;

    /**
     * 货物重量类型
     */
    public static final int LIGHT_GOODS = 1;
    /**
     * The weight-class codes are plain ints, and no code in this class ties them to orderKind or
     * weightType.
     */
    public static final int HEAVY_GOODS = 2;
    public static final int SUPER_HEAVY_GOODS = 3;

    /**
     * 支付状态
     */
    public static final int PAY_STATE_NO_PAY = 0;
    /**
     * payState holds these codes, and a newly built order starts at PAY_STATE_NO_PAY because
     * payState is set to 0.
     */
    public static final int PAY_STATE_CASH = 1;
    public static final int PAY_STATE_ONLINE = 2;

    public boolean viewStartWeight = false;//是否显示起始重量和价格

    public boolean haveReward = false;// 是否有奖励或者考核
    /**
     * This default applies only to objects built with the no-argument constructor. The Parcel
     * constructor overwrites it with whatever string was written, including null.
     */
    public String nullRewardDesc = "此单无补贴";// 无报名和考核描述

    public String sourceTag;//订单标签
    public int startWeight;//起始重量
    public int startPrice;//起始价格
    public int continuedHeavy;
    public int continuedHeavyPrice;

    public String senderType;//货主类型
    public String senderOrderCode;//货主单号
    public String senderOrderId;//商家订单Id

    public boolean showDetail;//是否显示详情入口
    public String orderId;
    public int orderType;//订单类型
    public int orderKind;//轻重货类型
    public String orderCode;
    public String outBizId;
    public int timeType;
    public Date createTime;
    public Date applyOrderTime;
    public Date takePackageTime;
    public Date submitMailnoTime;
    /**
     * sender and receiver are nested Parcelables and may be null. writeParcelable records a null,
     * and readParcelable returns null for it.
     */
    public PostmanCustomInfoEntity sender;
    public PostmanCustomInfoEntity receiver;
    public String sourceAddress;
    public String receiverAddress;
    public String packageDetail;
    public String packageType;
    public String packageImageUrl;
    public String packageMailNo;
    public String packageCpName;
    public String packageCpCode;
    public String packageCpNameNew;
    /**
     * 金额相关
     */
    public double price;//原始价格
    /**
     * No code here derives realPrice from price and addedPrice. All the amounts are stored exactly
     * as they are given.
     */
    public double addedPrice;//附加价格
    public double realPrice;//实际价格
    public double reward;//补贴价格
    public String rewardDesc;//补贴描述
    public double punishment;//考核价格
    public int payState = 0;//0:未支付，1:已支付[现金],2:已支付[非现金]

    /**
     * orderStatus is the only long field, so it must stay paired with writeLong and readLong.
     * Reading it as an int would shift every later field.
     */
    public long orderStatus;
    public PostmanOrderServiceInfoEntity orderServiceInfo;//附加服务
    public PostmanAppointmentInfo appointmentInfo;
    public String orderStatusDesc;
    public String userId;
    public String receiverArea;
    public boolean hasFinished;
    public String senderId;

    //运单验证相关信息
    public String validateStatusCode;  //终端校验状态代码
    public String validateStatusDesc;//终端验证描述
    public int outOrderType;
    public int outOrderSource;
    public int hideMode;
    public String designatedDeliveryUserId;//指派到人
    public String orderTypeName;//订单类型名字
    public int weightType;//货物重量类型
    public String couponText;//优惠券文案
    public String orderGrabSuccessDetailText;//领取成功之后详情页顶部文案
    /**
     * This list may be null. writeStringList and createStringArrayList carry null back as null and
     * an empty list back as an empty list.
     */
    public ArrayList<String> heightRangeTextArray;

    public PostmanOrderInfoEntity() {
    }

    /**
     * Follows the write sequence, not the declaration order. For example, haveReward and
     * nullRewardDesc come between realPrice and reward here, so an insertion must follow this
     * sequence in both methods.
     */
    protected PostmanOrderInfoEntity(Parcel in) {
        viewStartWeight = in.readByte() != 0;
        sourceTag = in.readString();
        startWeight = in.readInt();
        startPrice = in.readInt();
        continuedHeavy = in.readInt();
        continuedHeavyPrice = in.readInt();
        senderType = in.readString();
        senderOrderCode = in.readString();
        senderOrderId = in.readString();
        showDetail = in.readByte() != 0;
        orderId = in.readString();
        orderType = in.readInt();
        orderKind = in.readInt();
        orderCode = in.readString();
        outBizId = in.readString();
        timeType = in.readInt();
        // Dates come back through Java serialization, and a null that was written is read as null.
        createTime = (Date) in.readSerializable();
        applyOrderTime = (Date) in.readSerializable();
        takePackageTime = (Date) in.readSerializable();
        submitMailnoTime = (Date) in.readSerializable();
        // Passes the nested class's own class loader so that readParcelable can find its CREATOR.
        sender = in.readParcelable(PostmanCustomInfoEntity.class.getClassLoader());
        receiver = in.readParcelable(PostmanCustomInfoEntity.class.getClassLoader());
        sourceAddress = in.readString();
        receiverAddress = in.readString();
        packageDetail = in.readString();
        packageType = in.readString();
        packageImageUrl = in.readString();
        packageMailNo = in.readString();
        packageCpName = in.readString();
        packageCpCode = in.readString();
        packageCpNameNew = in.readString();
        price = in.readDouble();
        addedPrice = in.readDouble();
        realPrice = in.readDouble();
        haveReward = in.readByte() != 0;
        nullRewardDesc = in.readString();
        reward = in.readDouble();
        rewardDesc = in.readString();
        punishment = in.readDouble();
        payState = in.readInt();
        orderStatus = in.readLong();
        orderServiceInfo = in.readParcelable(PostmanOrderServiceInfoEntity.class.getClassLoader());
        appointmentInfo = in.readParcelable(PostmanAppointmentInfo.class.getClassLoader());
        orderStatusDesc = in.readString();
        userId = in.readString();
        receiverArea = in.readString();
        hasFinished = in.readByte() != 0;
        senderId = in.readString();

        // The validation, source, assignment and text fields follow senderId in both methods.
        // Adding new fields at the end of both lists keeps every earlier position aligned.
        validateStatusCode = in.readString();
        validateStatusDesc = in.readString();
        outOrderType = in.readInt();
        outOrderSource = in.readInt();
        hideMode = in.readInt();
        designatedDeliveryUserId = in.readString();
        orderTypeName = in.readString();

        weightType = in.readInt();
        couponText = in.readString();
        orderGrabSuccessDetailText = in.readString();
        // This is the last value in the Parcel, matching the writeStringList call at the end of
        // writeToParcel.
        heightRangeTextArray = in.createStringArrayList();
    }

    /**
     * newArray returns an array of nulls of the requested size.
     */
    public static final Creator<PostmanOrderInfoEntity> CREATOR = new Creator<PostmanOrderInfoEntity>() {

        @Override
        public PostmanOrderInfoEntity createFromParcel(Parcel source) {
            return new PostmanOrderInfoEntity(source);
        }

        @Override
        public PostmanOrderInfoEntity[] newArray(int size) {
            return new PostmanOrderInfoEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean becomes a single byte, 1 or 0, and the constructor treats any non-zero byte
        // as true.
        dest.writeByte((byte) (viewStartWeight ? 1 : 0));
        dest.writeString(this.sourceTag);
        dest.writeInt(this.startWeight);
        dest.writeInt(this.startPrice);
        dest.writeInt(this.continuedHeavy);
        dest.writeInt(this.continuedHeavyPrice);
        dest.writeString(this.senderType);
        dest.writeString(this.senderOrderCode);
        dest.writeString(this.senderOrderId);
        dest.writeByte((byte) (showDetail ? 1 : 0));
        dest.writeString(this.orderId);
        dest.writeInt(this.orderType);
        dest.writeInt(this.orderKind);
        dest.writeString(this.orderCode);
        dest.writeString(this.outBizId);
        dest.writeInt(this.timeType);
        dest.writeSerializable(this.createTime);
        dest.writeSerializable(this.applyOrderTime);
        dest.writeSerializable(this.takePackageTime);
        dest.writeSerializable(this.submitMailnoTime);
        // The flags are passed down so that nested objects are written with the same options as
        // the outer order.
        dest.writeParcelable(this.sender, flags);
        dest.writeParcelable(this.receiver, flags);
        dest.writeString(this.sourceAddress);
        dest.writeString(this.receiverAddress);
        dest.writeString(this.packageDetail);
        dest.writeString(this.packageType);
        dest.writeString(this.packageImageUrl);
        dest.writeString(this.packageMailNo);
        dest.writeString(this.packageCpName);
        dest.writeString(this.packageCpCode);
        dest.writeString(this.packageCpNameNew);
        dest.writeDouble(this.price);
        dest.writeDouble(this.addedPrice);
        dest.writeDouble(this.realPrice);
        dest.writeByte((byte) (haveReward ? 1 : 0));
        dest.writeString(this.nullRewardDesc);
        dest.writeDouble(this.reward);
        dest.writeString(this.rewardDesc);
        dest.writeDouble(this.punishment);
        dest.writeInt(this.payState);
        dest.writeLong(this.orderStatus);
        dest.writeParcelable(this.orderServiceInfo, flags);
        dest.writeParcelable(this.appointmentInfo, flags);
        dest.writeString(this.orderStatusDesc);
        dest.writeString(this.userId);
        dest.writeString(this.receiverArea);
        dest.writeByte((byte) (hasFinished ? 1 : 0));
        dest.writeString(this.senderId);

        dest.writeString(this.validateStatusCode);
        dest.writeString(this.validateStatusDesc);
        dest.writeInt(this.outOrderType);
        dest.writeInt(this.outOrderSource);
        dest.writeInt(this.hideMode);
        dest.writeString(this.designatedDeliveryUserId);
        dest.writeString(this.orderTypeName);
        dest.writeInt(this.weightType);
        dest.writeString(this.couponText);
        dest.writeString(this.orderGrabSuccessDetailText);
        dest.writeStringList(heightRangeTextArray);
    }

}
