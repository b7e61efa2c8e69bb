// Stand-in for React Native's JavaScriptModule (not served here): marks the interfaces Java uses to call into JS (see ReactContext.getJSModule).
package com.facebook.react.bridge;

/**
 * Java 调用 JS 的接口的标记。
 */
public interface JavaScriptModule {
}
