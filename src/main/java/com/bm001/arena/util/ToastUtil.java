/*
 * Shows a short-duration system toast for the given context and message, with no switch to another
 * thread.
 */
package com.bm001.arena.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 提示。
 */
public class ToastUtil {

    public static void showShort(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
