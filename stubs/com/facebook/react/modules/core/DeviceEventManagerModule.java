// Stand-in for React Native's DeviceEventManagerModule (not served here): holds the RCTDeviceEventEmitter JS module interface; ReactContext.getJSModule gives an emitter that hands events to Java listeners.
package com.facebook.react.modules.core;

import com.facebook.react.bridge.JavaScriptModule;

public class DeviceEventManagerModule {

    /**
     * 向 JS 发送设备事件。这里没有 JS：事件交给 ReactContext.addDeviceEventListener 注册的监听。
     */
    public interface RCTDeviceEventEmitter extends JavaScriptModule {
        void emit(String eventName, Object data);
    }
}
