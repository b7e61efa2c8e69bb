// Stand-in for React Native's ReadableArray (not served here): read side of a JSON-like array passed between JS and Java.
package com.facebook.react.bridge;

import java.util.ArrayList;

/**
 * JS 数组在 Java 侧的只读视图。数字一律按 double 保存。
 */
public interface ReadableArray {

    int size();

    boolean isNull(int index);

    boolean getBoolean(int index);

    double getDouble(int index);

    int getInt(int index);

    String getString(int index);

    ReadableArray getArray(int index);

    ReadableMap getMap(int index);

    ReadableType getType(int index);

    /** 转为 ArrayList：嵌套对象为 HashMap，数组为 ArrayList，数字为 Double */
    ArrayList<Object> toArrayList();
}
