/*
 * Adds a FloatView straight to the activity's decor view, sized and inset by dp constants scaled
 * to screen density, and later detaches it. mFloatView holds the one view this manager tracks.
 */
package com.bm001.arena.service;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bm001.arena.service.floatview.FloatView;

/**
 * 页面内悬浮窗管理：在当前页面的 DecorView 上加一个截图悬浮小窗（靠右居中），关闭时移除
 */
public class FloatingManager {
    /**
     * 缩略图宽度（dp）
     */
    private static final int THUMBNAIL_WIDTH_DP = 60;
    /**
     * 距屏幕右边距离（dp）
     */
    private static final int MARGIN_END_DP = 12;

    private FloatView mFloatView;

    /**
     * 显示截图悬浮窗
     *
     * @param activity 当前页面
     * @param path     截图文件路径
     */
    public void showFloatWindow(Activity activity, String path) {
        // Converts dp to px: at density 3.0 the thumbnail is 180 px wide and the end margin 36 px.
        float density = activity.getResources().getDisplayMetrics().density;
        mFloatView = new FloatView(activity, path, (int) (THUMBNAIL_WIDTH_DP * density));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.CENTER_VERTICAL);
        layoutParams.setMarginEnd((int) (MARGIN_END_DP * density));
        // The decor view is a FrameLayout, so the gravity in these FrameLayout params takes effect
        // and the view floats above the page content.
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        decorView.addView(mFloatView, layoutParams);
    }

    /**
     * 移除悬浮窗
     */
    public void dismissFloatWindow() {
        // Skips removal when the view is already detached; the reference is cleared either way.
        if (mFloatView != null && mFloatView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mFloatView.getParent()).removeView(mFloatView);
        }
        mFloatView = null;
    }

    public FloatView getFloatView() {
        return mFloatView;
    }
}
