/*
 * Read-only holder filled from JSON; a missing key leaves that coordinate at 0.0.
 */
package com.bm001.arena.map.bean;

/**
 * H5 地图查看 / 路线参数：{"latitude":30.27,"longitude":120.15}。
 */
public class ViewLocationBean {
    private double latitude;
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
