/*
 * Plain Serializable bean for one postal address; every field is a String, including
 * default_address, and each has a getter and setter except addressId, which has only a getter and
 * so can be filled only by deserialization or from inside the class.
 */
package com.galmeno.baobao.baby.logic.common;

import java.io.Serializable;

/**
 * A postal address, parsed from JSON by Gson; the fields are named like the JSON keys.
 */
public class AddressInfo implements Serializable {
    /**
     * Kept fixed so instances serialized before a compatible change to the fields can still be
     * read back.
     */
    private static final long serialVersionUID = 1L;

    private String receiver_name;
    private String phone_num;
    private String province;
    private String city;
    private String area;
    private String address_detail;
    private String default_address;
    private String addressId;

    public String getReceiver_name() {
        return receiver_name;
    }

    public void setReceiver_name(String receiver_name) {
        this.receiver_name = receiver_name;
    }

    public String getPhone_num() {
        return phone_num;
    }

    public void setPhone_num(String phone_num) {
        this.phone_num = phone_num;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddress_detail() {
        return address_detail;
    }

    public void setAddress_detail(String address_detail) {
        this.address_detail = address_detail;
    }

    public String getDefault_address() {
        return default_address;
    }

    public void setDefault_address(String default_address) {
        this.default_address = default_address;
    }

    /**
     * No setter exists, so an address built by hand through the setters leaves this null.
     */
    public String getAddressId() {
        return addressId;
    }
}
