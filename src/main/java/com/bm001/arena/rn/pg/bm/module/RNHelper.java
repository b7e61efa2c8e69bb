/*
 * Static helpers that wrap a value into a React Native map or array and invoke a callback in
 * error-first order: (null, result) for success, (map, null) for error. Any Throwable raised by
 * invoke is reported to Bugly's CrashReport. A failure of that report is ignored too, so callers
 * never see an exception from answering.
 */
package com.bm001.arena.rn.pg.bm.module;

import com.bm001.arena.rn.util.ReactCommon;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class RNHelper {

    /**
     * Puts message under dataKey, e.g. ("path", "/a") answers {path: "/a"}. A null callback is
     * skipped.
     */
    public static void configCallbackSuccess(Callback callback, String dataKey, String message) {
        WritableMap map = Arguments.createMap();
        map.putString(dataKey, message);
        if (callback != null) {
            try {
                // A React Native callback may be invoked only once, so a second answer throws here
                // and is reported, not raised.
                callback.invoke(null, map);
            } catch (Throwable e) {
                try {
                    CrashReport.postCatchedException(e);
                } catch (Throwable e1) {

                }
            }
        }
    }

    public static void configCallbackSuccess(Callback callback, JSONArray message) {
        // Uses "value" as the key, so [1,2] answers {value: [1,2]}.
        configCallbackSuccess(callback, "value", message);
    }

    public static void configCallbackSuccess(Callback callback, String dataKey, JSONArray message) {
        WritableMap map = Arguments.createMap();
        map.putArray(dataKey, ReactCommon.convertJSONArrayToWritableAarray(message));
        if (callback != null) {
            try {
                callback.invoke(null, map);
            } catch (Throwable e) {
                try {
                    CrashReport.postCatchedException(e);
                } catch (Throwable e1) {

                }
            }
        }
    }

    /**
     * Same as the dataKey form, with the key fixed to "value".
     */
    public static void configCallbackSuccess(Callback callback, String message) {
        WritableMap map = Arguments.createMap();
        map.putString("value", message);
        if (callback != null) {
            try {
                callback.invoke(null, map);
            } catch (Throwable e) {
                try {
                    CrashReport.postCatchedException(e);
                } catch (Throwable e1) {

                }
            }
        }
    }

    public static void configCallbackError(Callback callback, String message) {
        // Error form that uses "message" as the key, e.g. "timeout" answers {message: "timeout"}
        // as the first argument.
        configCallbackError(callback, "message", message);
    }

    public static void configCallbackError(Callback callback, String dataKey, String message) {
        WritableMap map = Arguments.createMap();
        map.putString(dataKey, message);
        if (callback != null) {
            try {
                callback.invoke(map, null);
            } catch (Throwable e) {
                try {
                    CrashReport.postCatchedException(e);
                } catch (Throwable e1) {

                }
            }
        }
    }

    /**
     * 配置结果
     *
     * @param callback callback
     * @param key      结果的键
     * @param list     结果集合
     */
    public static void configCallbackSuccess(Callback callback, String key, List<String> list) {
        WritableMap map = Arguments.createMap();
        WritableArray array = Arguments.createArray();
        // list must not be null, because the loop runs outside the try. Entries keep their order
        // in the array.
        for (String s : list) {
            array.pushString(s);
        }
        map.putArray(key, array);
        try {
            // This overload and the next two have no null check, so a null callback raises a
            // NullPointerException, which the catch reports.
            callback.invoke(null, map);
        } catch (Throwable e) {
            try {
                CrashReport.postCatchedException(e);
            } catch (Throwable e1) {

            }
        }
    }

    /**
     * 返回成功的结果
     *
     * @param callback RN的callback
     * @param map      返回参数
     */
    public static void configCallbackSuccess(Callback callback, WritableMap map) {
        try {
            callback.invoke(null, map);
        } catch (Throwable e) {
            try {
                CrashReport.postCatchedException(e);
            } catch (Throwable e1) {

            }
        }
    }

    public static void configCallbackSuccess(Callback callback, WritableArray array) {
        try {
            callback.invoke(null, array);
        } catch (Throwable e) {
            try {
                CrashReport.postCatchedException(e);
            } catch (Throwable e1) {

            }
        }
    }

    public static void configCallbackSuccess(Callback callback, Map<String, Object> map) {
        // The Map is converted before the null check, so conversion runs even when no callback
        // will be invoked.
        WritableMap tempMap = ReactCommon.convertMapToWritableMap(map);
        if (callback != null) {
            try {
                callback.invoke(null, tempMap);
            } catch (Throwable e) {
                try {
                    CrashReport.postCatchedException(e);
                } catch (Throwable e1) {

                }
            }
        }
    }

}
