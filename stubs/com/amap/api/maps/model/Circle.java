// Stand-in for AMap's Circle (not served here): a circle kept on the map (not drawn here).
package com.amap.api.maps.model;

/**
 * 地图上的圆，由 AMap.addCircle 创建。
 */
public final class Circle {
    private final CircleOptions mOptions;

    public Circle(CircleOptions options) {
        mOptions = options;
    }

    public LatLng getCenter() {
        return mOptions.center;
    }

    public double getRadius() {
        return mOptions.radius;
    }
}
