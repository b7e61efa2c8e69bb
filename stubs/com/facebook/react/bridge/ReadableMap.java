// Stand-in for React Native's ReadableMap (not served here): read side of a JSON-like object passed between JS and Java.
package com.facebook.react.bridge;

import java.util.HashMap;

/**
 * JS 对象在 Java 侧的只读视图。数字一律按 double 保存。
 */
public interface ReadableMap {

    boolean hasKey(String name);

    boolean isNull(String name);

    boolean getBoolean(String name);

    double getDouble(String name);

    int getInt(String name);

    String getString(String name);

    ReadableArray getArray(String name);

    ReadableMap getMap(String name);

    ReadableType getType(String name);

    ReadableMapKeySetIterator keySetIterator();

    /** 转为 HashMap：嵌套对象为 HashMap，数组为 ArrayList，数字为 Double */
    HashMap<String, Object> toHashMap();
}
