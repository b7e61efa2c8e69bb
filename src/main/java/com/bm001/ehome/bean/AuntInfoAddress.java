/*
 * Plain data holder for an address and its coordinates, with public fields and no logic.
 */
package com.bm001.ehome.bean;

/**
 * 阿姨的居住地址及其经纬度。
 */
public class AuntInfoAddress {
    public String province;
    public String city;
    public String area;
    public String detail;
    public double latitude;
    public double longitude;
}
