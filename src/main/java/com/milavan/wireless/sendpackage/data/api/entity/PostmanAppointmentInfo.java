/*
 * Carries the details of one pickup booking: the booked time and its text, the start and end of
 * the expected pickup window, and flags for booking success and timeout. It also converts all of
 * this to and from an Android Parcel. Parcel values are read back purely by position, so
 * writeToParcel and the Parcel constructor must handle the same fields in the same order.
 */
package com.milavan.wireless.sendpackage.data.api.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * @hide 隐藏此文档类型
 */
public class PostmanAppointmentInfo implements Parcelable, IMTOPDataObject {

    public Date appointment;
    public String appointStr;
    /**
     * 最短等待时间
     */
    public Date expectedGotStart;
    /**
     * 最长等待时间
     */
    public Date expectedGotEnd;
    public boolean isBookSuccess = false;
    /**
     * 预约是否超时
     */
    public boolean isBookTimeout = false;

    public PostmanAppointmentInfo() {
    }

    protected PostmanAppointmentInfo(Parcel in) {
        // Dates travel as Java-serialized objects, and a null Date written by writeToParcel is
        // read back as null.
        appointment = (Date) in.readSerializable();
        appointStr = in.readString();
        expectedGotStart = (Date) in.readSerializable();
        expectedGotEnd = (Date) in.readSerializable();
        // Each boolean is stored as one byte, 1 for true and 0 for false, and any non-zero byte
        // reads back as true.
        isBookSuccess = in.readByte() != 0;
        isBookTimeout = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this.appointment);
        dest.writeString(this.appointStr);
        dest.writeSerializable(this.expectedGotStart);
        dest.writeSerializable(this.expectedGotEnd);
        dest.writeByte((byte) (isBookSuccess ? 1 : 0));
        dest.writeByte((byte) (isBookTimeout ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * newArray returns an array of nulls of the requested size.
     */
    public static final Creator<PostmanAppointmentInfo> CREATOR = new Creator<PostmanAppointmentInfo>() {

        @Override
        public PostmanAppointmentInfo createFromParcel(Parcel source) {
            return new PostmanAppointmentInfo(source);
        }

        @Override
        public PostmanAppointmentInfo[] newArray(int size) {
            return new PostmanAppointmentInfo[size];
        }
    };
}
