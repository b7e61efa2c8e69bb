// Stand-in for AMap search's GeocodeAddress (not served here): one answer of a geocoding query.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

/**
 * 地理编码结果：结构化地址与坐标。level 为匹配级别（“市”或“兴趣点”）。
 */
public class GeocodeAddress {
    private String formatAddress;
    private String province;
    private String city;
    private String district;
    private String adcode;
    private String level;
    private LatLonPoint latLonPoint;

    public String getFormatAddress() {
        return formatAddress;
    }

    public void setFormatAddress(String formatAddress) {
        this.formatAddress = formatAddress;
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

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAdcode() {
        return adcode;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public void setLatLonPoint(LatLonPoint latLonPoint) {
        this.latLonPoint = latLonPoint;
    }
}
