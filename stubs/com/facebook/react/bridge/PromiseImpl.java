// Stand-in for React Native's PromiseImpl (not served here): settles once, calling the resolve or the reject Callback as the bridge would.
package com.facebook.react.bridge;

/**
 * Promise 的实现：resolve 时以结果调用 resolve 回调，reject 时以错误对象
 * {code, message} 调用 reject 回调。只生效一次，之后的调用被忽略。
 */
public class PromiseImpl implements Promise {

    private static final String DEFAULT_ERROR = "EUNSPECIFIED";

    private Callback mResolve;
    private Callback mReject;

    public PromiseImpl(Callback resolve, Callback reject) {
        mResolve = resolve;
        mReject = reject;
    }

    @Override
    public void resolve(Object value) {
        if (mResolve != null) {
            Callback resolve = mResolve;
            mResolve = null;
            mReject = null;
            resolve.invoke(value);
        }
    }

    @Override
    public void reject(String code, String message) {
        if (mReject != null) {
            Callback reject = mReject;
            mResolve = null;
            mReject = null;
            // Only code and message; React Native also adds userInfo and nativeStackAndroid.
            WritableMap error = new WritableNativeMap();
            error.putString("code", code != null ? code : DEFAULT_ERROR);
            error.putString("message", message != null ? message : "Error not specified.");
            reject.invoke(error);
        }
    }
}
