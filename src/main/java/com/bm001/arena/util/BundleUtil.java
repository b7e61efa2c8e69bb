/*
 * Converts a string-keyed map into a Bundle, recursing so that nested maps become nested Bundles.
 */
package com.bm001.arena.util;

import android.os.Bundle;

import java.io.Serializable;
import java.util.Map;

/**
 * Map 转 Bundle。
 */
public class BundleUtil {

    /**
     * 按值类型放入 Bundle：字符串、布尔、各数字类型原样放入，嵌套 Map 转成嵌套 Bundle，
     * 其他可序列化的值（如列表）按 Serializable 放入，其余转成字符串。map 为 null 时返回空 Bundle。
     */
    public static Bundle getBundleByMap(Map<String, Object> map) {
        Bundle bundle = new Bundle();
        if (map == null) {
            return bundle;
        }
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            // A null value is still stored under its key, as a null string.
            if (value == null) {
                bundle.putString(key, null);
            } else if (value instanceof String) {
                bundle.putString(key, (String) value);
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                bundle.putLong(key, (Long) value);
            } else if (value instanceof Double) {
                bundle.putDouble(key, (Double) value);
            } else if (value instanceof Float) {
                bundle.putFloat(key, (Float) value);
            } else if (value instanceof Map) {
                bundle.putBundle(key, getBundleByMap((Map<String, Object>) value));
            } else if (value instanceof Serializable) {
                bundle.putSerializable(key, (Serializable) value);
            } else {
                bundle.putString(key, value.toString());
            }
        }
        return bundle;
    }
}
