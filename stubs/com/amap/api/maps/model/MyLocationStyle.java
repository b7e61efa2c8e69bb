// Stand-in for AMap's MyLocationStyle (not served here): how the map locates the device and shows it.
package com.amap.api.maps.model;

/**
 * 定位蓝点样式。定位类型决定定位一次还是连续定位，以及是否把视角移到定位点。
 */
public final class MyLocationStyle {
    /** 只定位一次，不移动视角。 */
    public static final int LOCATION_TYPE_SHOW = 0;
    /** 定位一次，并把视角移到定位点。 */
    public static final int LOCATION_TYPE_LOCATE = 1;
    /** 连续定位，视角跟随定位点。 */
    public static final int LOCATION_TYPE_FOLLOW = 2;

    /**
     * Defaults to follow mode here; the AMap SDK's default is LOCATION_TYPE_LOCATION_ROTATE, which
     * this stub lacks.
     */
    private int mMyLocationType = LOCATION_TYPE_FOLLOW;
    private long mInterval = 1000;
    private int mStrokeColor;
    private int mRadiusFillColor;

    public MyLocationStyle myLocationType(int type) {
        mMyLocationType = type;
        return this;
    }

    public MyLocationStyle interval(long interval) {
        mInterval = interval;
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        mStrokeColor = color;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        mRadiusFillColor = color;
        return this;
    }

    public int getMyLocationType() {
        return mMyLocationType;
    }

    public long getInterval() {
        return mInterval;
    }
}
