// Stand-in for AMap's Marker (not served here): a marker kept on the map (not drawn), fixed to a point or to screen pixels.
package com.amap.api.maps.model;

import android.graphics.Point;
import android.view.animation.Interpolator;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.TranslateAnimation;

/**
 * 地图上的标记，由 AMap.addMarker 创建。用 setPositionByPixels 固定在屏幕上的标记，
 * 其位置随视角变化，由投影从屏幕坐标算出。
 */
public final class Marker {
    private final AMap mMap;
    private LatLng mPosition;
    private Point mPixelPosition;
    private final String mTitle;
    private final String mSnippet;
    private final BitmapDescriptor mIcon;
    private float mZIndex;
    private Animation mAnimation;
    private boolean mInfoWindowShown;

    public Marker(AMap map, MarkerOptions options) {
        mMap = map;
        mPosition = options.position;
        mTitle = options.title;
        mSnippet = options.snippet;
        mIcon = options.icon;
    }

    public LatLng getPosition() {
        if (mPixelPosition != null) {
            return mMap.getProjection().fromScreenLocation(mPixelPosition);
        }
        return mPosition;
    }

    /**
     * 把标记固定在屏幕像素位置上，不再跟随地图移动。
     */
    public void setPositionByPixels(int x, int y) {
        mPixelPosition = new Point(x, y);
    }

    public void setZIndex(float zIndex) {
        // The z-index is only stored; with nothing drawn it orders nothing, while the real map
        // stacks overlapping markers by it.
        mZIndex = zIndex;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSnippet() {
        return mSnippet;
    }

    public void setAnimation(Animation animation) {
        mAnimation = animation;
    }

    /**
     * 没有渲染器，动画不逐帧播放：平移动画直接落到结束状态，即起点到目标点之间
     * interpolator(1) 所指的位置。
     */
    public void startAnimation() {
        if (!(mAnimation instanceof TranslateAnimation)) {
            return;
        }
        LatLng target = ((TranslateAnimation) mAnimation).getTarget();
        Interpolator interpolator = mAnimation.getInterpolator();
        float fraction = interpolator != null ? interpolator.getInterpolation(1f) : 1f;
        LatLng start = getPosition();
        if (start == null || target == null) {
            return;
        }
        LatLng end = new LatLng(start.latitude + (target.latitude - start.latitude) * fraction,
                start.longitude + (target.longitude - start.longitude) * fraction);
        if (mPixelPosition != null) {
            mPixelPosition = mMap.getProjection().toScreenLocation(end);
        } else {
            mPosition = end;
        }
    }

    public void showInfoWindow() {
        // Only the flag is set and no info window appears, unlike the real marker, which shows its
        // title and snippet in a window.
        mInfoWindowShown = true;
    }

    public boolean isInfoWindowShown() {
        return mInfoWindowShown;
    }
}
