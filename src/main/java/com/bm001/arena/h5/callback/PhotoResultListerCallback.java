/*
 * Implementations get the full onActivityResult arguments plus the Activity that received them.
 */
package com.bm001.arena.h5.callback;

import android.app.Activity;
import android.content.Intent;

/**
 * 选图 / 拍照等页面的 onActivityResult 转交。
 */
public interface PhotoResultListerCallback {
    void result(int requestCode, int resultCode, Intent data, Activity activity);
}
