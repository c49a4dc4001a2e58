/*
 * Represents one shipping address: an id, receiver and phone, then the province, city and zone,
 * each as a code with a matching display name, then the street address and a default flag. Codes
 * and names are separate fields, and nothing here keeps a pair in step, so setting one does not
 * change the other. LocationVO uses the same code-and-name layout.
 */
package com.wellatra.jx.frame.pojo.order;

import com.wellatra.jx.frame.pojo.BaseObj;

/**
 * 收货地址
 */
public class AddressAdaptorVo extends BaseObj {
    //地址id
    private String addressId;
    //收货人
    private String receiver;
    //电话
    private String phone;
    //省编码
    private String province;
    /**
     * Display name for the province code above.
     */
    private String provinceName;
    //市编码
    private String city;
    /**
     * Display name for the city code above.
     */
    private String cityName;
    //区编码
    private String zone;
    /**
     * Display name for the zone code above.
     */
    private String zoneName;
    //详细地址
    private String address;
    //1 默认地址
    private int isDefault;

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * An int flag where 1 marks the default address; a new instance holds 0, which is not the
     * default.
     */
    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }
}
