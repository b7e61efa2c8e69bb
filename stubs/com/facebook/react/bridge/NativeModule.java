// Stand-in for React Native's NativeModule (not served here): a Java module JS reaches by its name.
package com.facebook.react.bridge;

/**
 * 原生模块：JS 通过 getName() 返回的名字找到它。
 */
public interface NativeModule {

    String getName();
}
