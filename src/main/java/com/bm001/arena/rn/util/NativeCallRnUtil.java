/*
 * Sends events from native code to JavaScript through React Native's device event emitter. It
 * takes either a WritableMap or a plain Map, which ReactCommon converts first. The constants name
 * event keys and two event kinds for callers to use.
 */
package com.bm001.arena.rn.util;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.Map;

/**
 * Native -> rn 通知相关工具类
 */
public class NativeCallRnUtil {


    /**
     * 事件名称key
     */
    public static final String EVENT_NAME = "eventName";
    /**
     * 事件名称要传递的数据key
     */
    public static final String EVENT_DATA = "eventData";

    /**
     * native到rn的通知种类
     */
    //native通知rn通用方法
    public static final String MSG_NATIVE_RN = "nativeCallRn";
    //native通知h5
    public static final String MSG_NATIVE_H5 = "nativeCallH5";


    /**
     * native到rn的通知方式
     * @param reactContext
     * @param script 事件名称
     * @param map  通知js的数据
     */
    public static void nativeCallRn(ReactContext reactContext, String script, WritableMap map) {
        // With no React context the event is dropped silently rather than throwing.
        if (reactContext != null) {
            reactContext
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(script, map);
        }
    }

    /**
     * native到rn的通知方式
     * @param reactContext
     * @param script 事件名称
     * @param map  通知js的数据
     */
    public static void nativeCallRn(ReactContext reactContext, String script, Map<String, Object> map) {
        if (reactContext != null) {
            // The map is converted only when a context exists, then routed through the WritableMap
            // overload.
            nativeCallRn(reactContext, script, ReactCommon.convertMapToWritableMap(map));
        }
    }

}
