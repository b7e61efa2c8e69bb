// Stand-in for AMap's marker Animation (not served here): duration and interpolator of a marker animation.
package com.amap.api.maps.model.animation;

import android.view.animation.Interpolator;

/**
 * 标记动画的基类。没有渲染器，Marker.startAnimation 只把动画的结束状态落到标记上。
 */
public abstract class Animation {
    private Interpolator mInterpolator;
    private long mDuration = 250;

    public void setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator;
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    /** Stand-in only: the interpolator set, or null. */
    public Interpolator getInterpolator() {
        return mInterpolator;
    }

    /** Stand-in only: the duration set, in milliseconds. */
    public long getDuration() {
        return mDuration;
    }
}
