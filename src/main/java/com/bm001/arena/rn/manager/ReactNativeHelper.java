/*
 * Picks the activity a native module should act on: the React context's current activity, or the
 * app's foreground activity when RN has none attached. Either one may still be null.
 */
package com.bm001.arena.rn.manager;

import android.app.Activity;

import com.bm001.arena.basis.ArenaBaseActivity;
import com.facebook.react.bridge.ReactContext;

/**
 * RN模块的辅助方法
 */
public class ReactNativeHelper {

    /**
     * RN上下文当前的Activity，没有时取前台Activity
     */
    public static Activity getActivity(ReactContext context) {
        Activity activity = context.getCurrentActivity();
        return activity != null ? activity : ArenaBaseActivity.getForegroundActivity();
    }
}
