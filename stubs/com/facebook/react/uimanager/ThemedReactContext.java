// Stand-in for React Native's ThemedReactContext (not served here): the context views are created with; wraps the host (activity) context and shares the RN instance's state.
package com.facebook.react.uimanager;

import android.content.Context;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

/**
 * 创建原生 View 用的上下文：以 base（通常是 Activity）为 Context，
 * 当前 Activity、监听器、原生模块与 JS 事件与 reactApplicationContext 共用。
 */
public class ThemedReactContext extends ReactContext {

    public ThemedReactContext(ReactApplicationContext reactApplicationContext, Context base) {
        super(base, reactApplicationContext);
    }
}
