// Stand-in for AMap's LatLng (not served here): an immutable map coordinate (AMap/GCJ-02 degrees).
package com.amap.api.maps.model;

/**
 * 地图坐标点。纬度限制在 [-90, 90]，经度折算到 [-180, 180)。
 */
public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = Math.max(-90.0, Math.min(90.0, latitude));
        if (longitude >= -180.0 && longitude < 180.0) {
            this.longitude = longitude;
        } else {
            this.longitude = ((longitude + 180.0) % 360.0 + 360.0) % 360.0 - 180.0;
        }
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
