// Stand-in for AMap's CircleOptions (not served here): what a new circle is made of.
package com.amap.api.maps.model;

/**
 * 圆的参数：圆心、半径（米）、填充色、边框色、边框宽度。
 */
public final class CircleOptions {
    LatLng center;
    double radius;
    /**
     * Circle exposes only center and radius; the colours and stroke width are kept without being
     * drawn, unlike on the real map, where they style the circle.
     */
    int fillColor;
    int strokeColor;
    float strokeWidth;

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions radius(double radius) {
        this.radius = radius;
        return this;
    }

    public CircleOptions fillColor(int color) {
        this.fillColor = color;
        return this;
    }

    public CircleOptions strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public CircleOptions strokeWidth(float width) {
        this.strokeWidth = width;
        return this;
    }
}
