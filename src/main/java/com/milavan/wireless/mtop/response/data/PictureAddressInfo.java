/*
 * Nested holder of an address read from a picture: model carries the name and phones, and its
 * addressDetailDTO carries the area and address text.
 */
package com.milavan.wireless.mtop.response.data;

/**
 * What was read from a picture of an address: model holds the name, phones and address found.
 */
public class PictureAddressInfo {

    /**
     * Null until set, so check it before reading the nested fields.
     */
    public Model model;

    public static class Model {
        public String name;
        public String mobilePhone;
        public String telPhone;
        public AddressDetailDTO addressDetailDTO;
    }

    public static class AddressDetailDTO {
        public String provName;
        public String cityName;
        public String areaName;
        public String areaId;
        public String address;
    }
}
