// Stand-in for React Native's ReadableType (not served here): the JSON-like type of a map or array entry.
package com.facebook.react.bridge;

/**
 * ReadableMap / ReadableArray 中值的类型。
 */
public enum ReadableType {
    Null,
    Boolean,
    Number,
    String,
    Map,
    Array
}
