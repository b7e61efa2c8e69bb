// Stand-in for React Native's Callback (not served here): the function JS hands to a module method; a Java lambda or RecordingCallback plays JS.
package com.facebook.react.bridge;

/**
 * JS 传给原生方法的回调函数。
 */
public interface Callback {

    /**
     * 调用 JS 回调，参数按 JS 的约定（通常第一个为错误，第二个为结果）。
     */
    void invoke(Object... args);
}
