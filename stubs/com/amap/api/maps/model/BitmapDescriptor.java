// Stand-in for AMap's BitmapDescriptor (not served here): names the picture a marker uses (no renderer here).
package com.amap.api.maps.model;

/**
 * 标记图标，这里只记下图片资源 id。
 */
public final class BitmapDescriptor {
    private final int mResourceId;

    BitmapDescriptor(int resourceId) {
        mResourceId = resourceId;
    }

    public int getResourceId() {
        return mResourceId;
    }
}
