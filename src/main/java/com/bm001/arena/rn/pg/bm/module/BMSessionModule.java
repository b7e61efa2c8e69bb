/*
 * Bridges a React Native module named "session" to the in-memory cache, storing every entry as a
 * string under the cache type given at construction. set turns a string, number or map into text
 * before writing, and get reads the text back, turning it into a map when it parses as a JSON
 * object. Answers use error-first order: an error map goes in the first argument, a value in the
 * second.
 */
package com.bm001.arena.rn.pg.bm.module;

import androidx.annotation.NonNull;

import com.bm001.arena.cache.CacheApplication;
import com.bm001.arena.rn.util.ReactCommon;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableMap;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BMSessionModule extends ReactContextBaseJavaModule {

    /**
     * Passed to every cache call, so modules built with different cache types keep separate
     * entries for the same key.
     */
    private final String mCacheType;

    public BMSessionModule(@NonNull ReactApplicationContext reactContext, String cacheType) {
        super(reactContext);
        this.mCacheType = cacheType;
    }

    @NonNull
    @Override
    public String getName() {
        return "session";
    }

    @ReactMethod
    public void set(ReadableMap info, Callback callBack) {

        WritableMap errorMap = Arguments.createMap();

        // Both keys are required; if either is missing, the caller gets {error: ...} and nothing
        // is written.
        if (!info.hasKey("key") || !info.hasKey("value")) {
            errorMap.putString("error", "need set a key or value");
            callBack.invoke(errorMap, null);
        } else {
            ReadableType type = info.getType("value");

            if (ReadableType.String == type) {
                CacheApplication.getInstance().cache(
                        CacheApplication.CacheType.MEMORY,
                        CacheApplication.CacheMode.ADD,
                        null,
                        String.class,
                        mCacheType,
                        info.getString("key"), info.getString("value"));

            } else if (ReadableType.Map == type) {
                // A map is stored as its JSON text, e.g. {a: "x"} becomes the string {"a":"x"},
                // which get later turns back into a map.
                HashMap<String, Object> value = info.getMap("value").toHashMap();
                JSONObject jsonObject = new JSONObject(value);

                CacheApplication.getInstance().cache(
                        CacheApplication.CacheType.MEMORY,
                        CacheApplication.CacheMode.ADD,
                        null,
                        String.class,
                        mCacheType,
                        info.getString("key"), jsonObject.toString());

            } else if (ReadableType.Number == type) {
                // Numbers are kept as the text of a Double, so 3 is stored as "3.0"; get cannot
                // parse that as a JSON object and hands back the string "3.0", not a number.
                CacheApplication.getInstance().cache(
                        CacheApplication.CacheType.MEMORY,
                        CacheApplication.CacheMode.ADD,
                        null,
                        String.class,
                        mCacheType,
                        info.getString("key"), new Double(info.getDouble("value")).toString());

            } else {
                // Booleans, arrays and null values end here and are not cached.
                errorMap.putString("error", "value 只支持 string，数字型，和 json对象");
                callBack.invoke(errorMap, null);
            }
        }
    }

    @ReactMethod
    public void get(ReadableMap info, Callback callBack) {
        WritableMap errorMap = Arguments.createMap();

        if (!info.hasKey("key")) {
            errorMap.putString("error", "need set a key");
            callBack.invoke(errorMap, null);
        } else {
            // The type that was written is not recorded, so the branch below picks the returned
            // form from the text alone.
            String value = CacheApplication.getInstance().cache(
                    CacheApplication.CacheType.MEMORY,
                    CacheApplication.CacheMode.READ,
                    null,
                    String.class,
                    mCacheType,
                    info.getString("key"));
            if (value != null) {
                try {
                    // Any text that parses as a JSON object comes back as a map, including a
                    // string value that was set with object text.
                    JSONObject jsonObject = new JSONObject(value);
                    callBack.invoke(null, ReactCommon.convertJSONObectToWritableMap(jsonObject));
                } catch (JSONException e) {
                    callBack.invoke(null, value);
                }
            } else {
                // A key with no entry answers an empty string instead of an error.
                callBack.invoke(null, "");
            }
        }
    }

}
