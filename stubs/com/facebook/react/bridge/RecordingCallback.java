// Stand-in helper for React Native's bridge callbacks (not served here): a Callback Java can pass for JS; it keeps the arguments and, like RN, allows one invocation only.
package com.facebook.react.bridge;

import java.util.Arrays;

/**
 * 供 Java 侧扮演 JS 时传入的回调：记录被调用时的参数。
 * 与 RN 一样，同一个回调只允许调用一次，第二次调用抛出异常。
 */
public class RecordingCallback implements Callback {

    private Object[] mArgs;

    @Override
    public synchronized void invoke(Object... args) {
        if (mArgs != null) {
            throw new RuntimeException("Illegal callback invocation from native module. "
                    + "This callback type only permits a single invocation from native code.");
        }
        mArgs = args != null ? args : new Object[0];
    }

    /** 是否已被调用 */
    public synchronized boolean isInvoked() {
        return mArgs != null;
    }

    /** 调用时的参数，未调用时为 null */
    public synchronized Object[] getArgs() {
        return mArgs;
    }

    @Override
    public synchronized String toString() {
        return mArgs == null ? "RecordingCallback(not invoked)" : "RecordingCallback" + Arrays.deepToString(mArgs);
    }
}
