/*
 * Serializable, so it can pass through Intent extras or a Bundle. Only the coordinates have
 * getters; the other fields are written through setters and read by serialization. Unset text
 * fields stay null and unset coordinates stay 0.0, so a bean made from a bare fix has no address
 * parts.
 */
package com.bm001.arena.map.bean;

import java.io.Serializable;

/**
 * 一个位置：坐标与省市区、地址、名称。定位、搜索和地图选点都用它返回。
 */
public class ResponseBeanGetLocation implements Serializable {
    private double latitude;
    private double longitude;
    private String province;
    private String city;
    private String district;
    private String address;
    private String title;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
