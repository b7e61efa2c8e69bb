// Stand-in for React Native's ViewManager (not served here): creates the native view for a JS component, applies @ReactProp props and receives commands; nothing lays views out from JS here.
package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.bridge.JavaModuleCaller;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 原生组件的管理器。JS 使用组件时 RN 调用 createView、updateProperties、receiveCommand；
 * 这里由 Java 直接调用这些方法。
 * 命令：JS 以 getCommandsMap() 中的数字 id 派发，即 receiveCommand(view, id, args)。
 */
public abstract class ViewManager<T extends View> {

    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    /** 创建一个 View 实例 */
    public T createView(ThemedReactContext reactContext) {
        return createViewInstance(reactContext);
    }

    /**
     * 按 props 的键调用同名 @ReactProp 的 setter（setter 形如 set(T view, value)）；
     * 没有 setter 的键被忽略。null 值对基本类型参数取 0 / false。
     */
    public void updateProperties(T viewToUpdate, ReadableMap props) {
        Map<String, Method> setters = new HashMap<>();
        for (Method method : getClass().getMethods()) {
            ReactProp prop = method.getAnnotation(ReactProp.class);
            if (prop != null && method.getParameterTypes().length == 2) {
                setters.put(prop.name(), method);
            }
        }
        HashMap<String, Object> values = props.toHashMap();
        ReadableMapKeySetIterator iterator = props.keySetIterator();
        while (iterator.hasNextKey()) {
            String key = iterator.nextKey();
            Method setter = setters.get(key);
            if (setter == null) {
                continue;
            }
            Class<?> type = setter.getParameterTypes()[1];
            Object value = JavaModuleCaller.convertArgument(values.get(key), type);
            if (value == null && type.isPrimitive()) {
                // A null value for a primitive gives 0 or false here, while React Native uses the
                // defaultInt, defaultBoolean and similar values declared in @ReactProp.
                value = type == boolean.class ? Boolean.FALSE : JavaModuleCaller.convertArgument(0, type);
            }
            try {
                setter.setAccessible(true);
                setter.invoke(this, viewToUpdate, value);
            } catch (InvocationTargetException e) {
                throw new RuntimeException("Error while updating prop " + key, e.getCause());
            } catch (IllegalAccessException e) {
                throw new RuntimeException("Error while updating prop " + key, e);
            }
        }
    }

    /** View 被移除时调用 */
    public void onDropViewInstance(T view) {
    }

    /** 命令名到命令 id 的映射，没有命令时为 null */
    public Map<String, Integer> getCommandsMap() {
        return null;
    }

    public void receiveCommand(T root, int commandId, ReadableArray args) {
    }

    public void receiveCommand(T root, String commandId, ReadableArray args) {
    }
}
