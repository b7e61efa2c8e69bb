// Stand-in for React Native's Arguments (not served here): creates maps and arrays and turns plain Java maps/lists into them.
package com.facebook.react.bridge;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 创建 WritableMap / WritableArray，以及把 Java 的 Map、List 转成它们。
 * 可转换的值：null、Boolean、Number（存为 double）、String、Map、List、Object[]、
 * ReadableMap、ReadableArray；其他类型抛 IllegalArgumentException。
 */
public class Arguments {

    public static WritableMap createMap() {
        return new WritableNativeMap();
    }

    public static WritableArray createArray() {
        return new WritableNativeArray();
    }

    public static WritableNativeMap makeNativeMap(Map<String, Object> objects) {
        WritableNativeMap nativeMap = new WritableNativeMap();
        if (objects == null) {
            return nativeMap;
        }
        for (Map.Entry<String, Object> entry : objects.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value == null) {
                nativeMap.putNull(key);
            } else if (value instanceof Boolean) {
                nativeMap.putBoolean(key, (Boolean) value);
            } else if (value instanceof Number) {
                nativeMap.putDouble(key, ((Number) value).doubleValue());
            } else if (value instanceof String) {
                nativeMap.putString(key, (String) value);
            } else if (value instanceof ReadableMap) {
                nativeMap.putMap(key, (ReadableMap) value);
            } else if (value instanceof ReadableArray) {
                nativeMap.putArray(key, (ReadableArray) value);
            } else if (value instanceof Map) {
                nativeMap.putMap(key, makeNativeMap((Map<String, Object>) value));
            } else if (value instanceof List) {
                nativeMap.putArray(key, makeNativeArray((List) value));
            } else if (value instanceof Object[]) {
                nativeMap.putArray(key, makeNativeArray(Arrays.asList((Object[]) value)));
            } else {
                // Only Object[] arrays are converted here, in both methods. Primitive arrays such
                // as int[] and Bundle values reach this throw, while React Native's Arguments
                // converts them as well.
                throw new IllegalArgumentException("Could not convert " + value.getClass());
            }
        }
        return nativeMap;
    }

    public static WritableNativeArray makeNativeArray(List objects) {
        WritableNativeArray nativeArray = new WritableNativeArray();
        if (objects == null) {
            return nativeArray;
        }
        for (Object value : objects) {
            if (value == null) {
                nativeArray.pushNull();
            } else if (value instanceof Boolean) {
                nativeArray.pushBoolean((Boolean) value);
            } else if (value instanceof Number) {
                nativeArray.pushDouble(((Number) value).doubleValue());
            } else if (value instanceof String) {
                nativeArray.pushString((String) value);
            } else if (value instanceof ReadableMap) {
                nativeArray.pushMap((ReadableMap) value);
            } else if (value instanceof ReadableArray) {
                nativeArray.pushArray((ReadableArray) value);
            } else if (value instanceof Map) {
                nativeArray.pushMap(makeNativeMap((Map<String, Object>) value));
            } else if (value instanceof List) {
                nativeArray.pushArray(makeNativeArray((List) value));
            } else if (value instanceof Object[]) {
                nativeArray.pushArray(makeNativeArray(Arrays.asList((Object[]) value)));
            } else {
                throw new IllegalArgumentException("Could not convert " + value.getClass());
            }
        }
        return nativeArray;
    }
}
