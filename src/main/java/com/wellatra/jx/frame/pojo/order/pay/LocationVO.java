/*
 * Holds the province, city and zone found by a location lookup, each as a code plus a display
 * name, the same six fields that AddressAdaptorVo uses.
 */
package com.wellatra.jx.frame.pojo.order.pay;

import com.wellatra.jx.frame.pojo.BaseObj;

/**
 * 定位得到的省市区
 */
public class LocationVO extends BaseObj {
    /**
     * Province code; provinceName holds its text.
     */
    private String province;
    private String provinceName;
    /**
     * City code; cityName holds its text.
     */
    private String city;
    private String cityName;
    /**
     * Zone code; zoneName holds its text. Nothing here keeps a code and its name in step.
     */
    private String zone;
    private String zoneName;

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
}
