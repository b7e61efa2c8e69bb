// Stand-in for AMap's Projection (not served here): converts between map coordinates and view pixels (Web Mercator, 256-dp tiles).
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

/**
 * 地图投影：在某一视角下，地图坐标与地图控件像素坐标互相换算。
 * 使用 Web 墨卡托投影，缩放级别 z 时整个世界宽 256·2^z dp，视角中心对准控件中心。
 */
public final class Projection {
    private final CameraPosition mCamera;
    private final int mWidth;
    private final int mHeight;
    private final double mWorldSize;

    Projection(CameraPosition camera, int width, int height, float density) {
        mCamera = camera;
        mWidth = width;
        mHeight = height;
        // Only target and zoom are used, so points are placed as if the map were flat and
        // north-up; the real projection follows the camera's tilt and bearing too.
        mWorldSize = 256.0 * density * Math.pow(2.0, camera.zoom);
    }

    public Point toScreenLocation(LatLng latLng) {
        double x = worldX(latLng.longitude) - worldX(mCamera.target.longitude) + mWidth / 2.0;
        double y = worldY(latLng.latitude) - worldY(mCamera.target.latitude) + mHeight / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point point) {
        double wx = worldX(mCamera.target.longitude) + point.x - mWidth / 2.0;
        double wy = worldY(mCamera.target.latitude) + point.y - mHeight / 2.0;
        double longitude = wx / mWorldSize * 360.0 - 180.0;
        double n = Math.PI * (1.0 - 2.0 * wy / mWorldSize);
        double latitude = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(latitude, longitude);
    }

    private double worldX(double longitude) {
        return (longitude + 180.0) / 360.0 * mWorldSize;
    }

    private double worldY(double latitude) {
        double lat = Math.max(-85.05112878, Math.min(85.05112878, latitude));
        double sin = Math.sin(Math.toRadians(lat));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * mWorldSize;
    }
}
