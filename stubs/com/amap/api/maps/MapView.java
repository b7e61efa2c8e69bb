// Stand-in for AMap's MapView (not served here): a plain view holding an AMap; it draws no map (the renderer is native), pans on drag.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 地图控件。生命周期方法由页面转调；地图状态由 getMap() 返回的 AMap 保存。
 */
public class MapView extends FrameLayout {
    static final String STATE_CAMERA = "com.amap.api.maps.MapView.camera";

    private AMap mMap;

    public MapView(Context context) {
        super(context);
        init();
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // 没有地图瓦片，留一块浅灰底色标出地图区域
        if (getBackground() == null) {
            setBackgroundColor(0xFFF2F1EC);
        }
    }

    public AMap getMap() {
        if (mMap == null) {
            mMap = new AMap(this);
        }
        return mMap;
    }

    /** 创建地图；带有 onSaveInstanceState 存下的视角时恢复它。 */
    public void onCreate(Bundle savedInstanceState) {
        AMap map = getMap();
        if (savedInstanceState != null) {
            map.restoreState(savedInstanceState);
        }
    }

    public void onResume() {
        // 没有渲染，不需要恢复绘制
    }

    public void onPause() {
        // 没有渲染，不需要暂停绘制
    }

    public void onDestroy() {
        if (mMap != null) {
            mMap.destroy();
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if (mMap != null && outState != null) {
            mMap.saveState(outState);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The map counts as loaded at its first layout with a non-zero size, whereas the real map
        // reports loaded only after its native renderer has drawn it.
        if (getWidth() > 0 && getHeight() > 0) {
            getMap().onViewReady();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        getMap().onTouch(event);
        return true;
    }
}
