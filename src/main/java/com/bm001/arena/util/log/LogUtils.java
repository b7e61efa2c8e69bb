/*
 * Thin wrappers over android.util.Log. String.valueOf turns a null message into the text "null"
 * before it reaches Log.
 */
package com.bm001.arena.util.log;

import android.util.Log;

/**
 * 日志输出，默认 tag 为 BM001_LOG。
 */
public class LogUtils {

    private static final String TAG = "BM001_LOG";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
