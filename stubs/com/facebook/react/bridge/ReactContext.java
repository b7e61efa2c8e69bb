// Stand-in for React Native's ReactContext (not served here): holds the host activity, the activity/lifecycle listeners, the native modules and the JS event emitter; no JS runs, emitted events go to Java listeners.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * RN 运行环境的上下文。
 * <p>
 * 当前 Activity 由 onHostResume(activity) 设置、onHostDestroy() 清除（ReactInstanceManager 转发宿主的生命周期）；
 * onActivityResult / onNewIntent 分发给 addActivityEventListener 注册的监听。
 * <p>
 * 这里没有 JS 引擎：getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(name, data)
 * 在调用线程上同步交给 addDeviceEventListener 注册的 Java 监听（本替身新增的方法），没有监听时事件被丢弃，
 * 如同 JS 侧没有订阅。
 */
public class ReactContext extends ContextWrapper {

    /**
     * 收听发往 JS 的设备事件（RCTDeviceEventEmitter.emit）。本替身新增，RN 中没有。
     */
    public interface DeviceEventListener {
        void onDeviceEvent(String eventName, Object data);
    }

    /** 同一个 RN 实例的各个上下文（应用上下文与 ThemedReactContext）共用的状态 */
    private static class Shared {
        final CopyOnWriteArraySet<LifecycleEventListener> lifecycleListeners = new CopyOnWriteArraySet<>();
        final CopyOnWriteArraySet<ActivityEventListener> activityListeners = new CopyOnWriteArraySet<>();
        final CopyOnWriteArraySet<DeviceEventListener> deviceEventListeners = new CopyOnWriteArraySet<>();
        final Map<String, NativeModule> nativeModules = new LinkedHashMap<>();
        WeakReference<Activity> currentActivity;
        boolean resumed;

        final DeviceEventManagerModule.RCTDeviceEventEmitter emitter =
                new DeviceEventManagerModule.RCTDeviceEventEmitter() {
                    @Override
                    public void emit(String eventName, Object data) {
                        for (DeviceEventListener listener : deviceEventListeners) {
                            listener.onDeviceEvent(eventName, data);
                        }
                    }
                };
    }

    private final Shared mShared;

    public ReactContext(Context base) {
        super(base);
        mShared = new Shared();
    }

    /**
     * 与 shareWith 共用当前 Activity、监听器和原生模块（ThemedReactContext 用）。
     */
    protected ReactContext(Context base, ReactContext shareWith) {
        super(base);
        mShared = shareWith.mShared;
    }

    public Activity getCurrentActivity() {
        WeakReference<Activity> ref = mShared.currentActivity;
        return ref == null ? null : ref.get();
    }

    /**
     * 取 JS 模块。这里只有 DeviceEventManagerModule.RCTDeviceEventEmitter，其他接口抛 IllegalArgumentException。
     */
    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        if (jsInterface == DeviceEventManagerModule.RCTDeviceEventEmitter.class) {
            return jsInterface.cast(mShared.emitter);
        }
        throw new IllegalArgumentException(jsInterface.getName() + " is not a JS module served here");
    }

    /** 本替身新增：收听 emit 发出的事件 */
    public void addDeviceEventListener(DeviceEventListener listener) {
        mShared.deviceEventListeners.add(listener);
    }

    /** 本替身新增 */
    public void removeDeviceEventListener(DeviceEventListener listener) {
        mShared.deviceEventListeners.remove(listener);
    }

    /**
     * 按类取已创建的原生模块，没有时返回 null。
     */
    public <T extends NativeModule> T getNativeModule(Class<T> nativeModuleInterface) {
        synchronized (mShared.nativeModules) {
            for (NativeModule module : mShared.nativeModules.values()) {
                if (nativeModuleInterface.isInstance(module)) {
                    return nativeModuleInterface.cast(module);
                }
            }
        }
        return null;
    }

    /**
     * 按 getName() 的名字取原生模块（JS 就是这样找模块的），没有时返回 null。
     */
    public NativeModule getNativeModule(String moduleName) {
        synchronized (mShared.nativeModules) {
            return mShared.nativeModules.get(moduleName);
        }
    }

    /**
     * 本替身新增：登记原生模块（ReactInstanceManager 创建上下文时调用）。名字重复时抛 IllegalStateException，同 RN。
     */
    public void registerNativeModules(Collection<NativeModule> modules) {
        synchronized (mShared.nativeModules) {
            for (NativeModule module : modules) {
                NativeModule existing = mShared.nativeModules.get(module.getName());
                if (existing != null) {
                    throw new IllegalStateException("Native module " + module.getClass().getSimpleName()
                            + " tried to override " + existing.getClass().getSimpleName()
                            + " for module name " + module.getName());
                }
                mShared.nativeModules.put(module.getName(), module);
            }
        }
    }

    /**
     * When the host is already resumed, onHostResume runs at once on the calling thread, before
     * this method returns. React Native posts that call to its UI queue thread instead.
     */
    public void addLifecycleEventListener(LifecycleEventListener listener) {
        mShared.lifecycleListeners.add(listener);
        if (mShared.resumed) {
            listener.onHostResume();
        }
    }

    public void addActivityEventListener(ActivityEventListener listener) {
        mShared.activityListeners.add(listener);
    }

    public void onHostResume(Activity activity) {
        mShared.resumed = true;
        mShared.currentActivity = new WeakReference<>(activity);
        for (LifecycleEventListener listener : mShared.lifecycleListeners) {
            listener.onHostResume();
        }
    }

    public void onHostPause() {
        mShared.resumed = false;
        for (LifecycleEventListener listener : mShared.lifecycleListeners) {
            listener.onHostPause();
        }
    }

    public void onHostDestroy() {
        mShared.resumed = false;
        for (LifecycleEventListener listener : mShared.lifecycleListeners) {
            listener.onHostDestroy();
        }
        mShared.currentActivity = null;
    }

    public void onNewIntent(Activity activity, Intent intent) {
        mShared.currentActivity = new WeakReference<>(activity);
        for (ActivityEventListener listener : mShared.activityListeners) {
            listener.onNewIntent(intent);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ActivityEventListener listener : mShared.activityListeners) {
            listener.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * 销毁：通知生命周期监听 onHostDestroy，清空监听与模块。
     */
    public void destroy() {
        onHostDestroy();
        mShared.lifecycleListeners.clear();
        mShared.activityListeners.clear();
        mShared.deviceEventListeners.clear();
        synchronized (mShared.nativeModules) {
            mShared.nativeModules.clear();
        }
    }
}
