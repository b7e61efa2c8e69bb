/*
 * Returns screen size and system bar heights in pixels from the context's resources; the bar
 * heights are looked up by name among the platform's own dimen resources.
 */
package com.bm001.arena.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * 屏幕尺寸与系统栏高度（像素）。
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 状态栏高度，取系统 dimen status_bar_height，没有时为 0。
     */
    public static int getStatusHeight(Context context) {
        return getSystemDimen(context, "status_bar_height");
    }

    /**
     * 导航栏高度，取系统 dimen navigation_bar_height，没有时为 0。
     */
    public static int getNavBarHeight(Context context) {
        return getSystemDimen(context, "navigation_bar_height");
    }

    private static int getSystemDimen(Context context, String name) {
        Resources resources = context.getResources();
        // getIdentifier returns 0 when the platform has no such dimen, and that maps to 0 pixels
        // instead of a lookup error.
        int resId = resources.getIdentifier(name, "dimen", "android");
        return resId > 0 ? resources.getDimensionPixelSize(resId) : 0;
    }
}
