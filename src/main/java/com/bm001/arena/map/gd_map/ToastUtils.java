/*
 * Thin entry point, so map code shows short toasts through ToastUtil.
 */
package com.bm001.arena.map.gd_map;

import android.content.Context;

import com.bm001.arena.util.ToastUtil;

/**
 * 地图模块的提示。
 */
public class ToastUtils {

    public static void show(Context context, String msg) {
        ToastUtil.showShort(context, msg);
    }
}
