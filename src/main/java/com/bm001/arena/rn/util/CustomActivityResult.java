/*
 * Receives a forwarded activity result together with the activity it came to.
 */
package com.bm001.arena.rn.util;

import android.app.Activity;
import android.content.Intent;

/**
 * 模块等待的页面返回结果
 */
public interface CustomActivityResult {

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
