// Stand-in for React Native's Promise (not served here): the JS promise a module method settles; PromiseImpl forwards to two Callbacks.
package com.facebook.react.bridge;

/**
 * 原生方法返回给 JS 的 Promise。
 */
public interface Promise {

    void resolve(Object value);

    void reject(String code, String message);
}
