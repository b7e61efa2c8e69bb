// Stand-in for React Native's WritableNativeMap (not served here): a JSON-like object kept in a LinkedHashMap; numbers are stored as double, as RN passes them.
package com.facebook.react.bridge;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 可读写的 JS 对象。取值时键不存在抛 NoSuchKeyException，类型不符抛 UnexpectedNativeTypeException。
 */
public class WritableNativeMap implements WritableMap {

    private final LinkedHashMap<String, Object> mData = new LinkedHashMap<>();

    public WritableNativeMap() {
    }

    private Object getValue(String name) {
        if (!mData.containsKey(name)) {
            throw new NoSuchKeyException(name);
        }
        return mData.get(name);
    }

    private <T> T getValue(String name, Class<T> type) {
        Object value = getValue(name);
        if (value != null && !type.isInstance(value)) {
            throw new UnexpectedNativeTypeException("Value for " + name + " cannot be cast from "
                    + typeOf(value) + " to " + type.getSimpleName());
        }
        return type.cast(value);
    }

    @Override
    public boolean hasKey(String name) {
        return mData.containsKey(name);
    }

    @Override
    public boolean isNull(String name) {
        return getValue(name) == null;
    }

    @Override
    public boolean getBoolean(String name) {
        return getValue(name, Boolean.class);
    }

    @Override
    public double getDouble(String name) {
        return getValue(name, Double.class);
    }

    @Override
    public int getInt(String name) {
        return getValue(name, Double.class).intValue();
    }

    @Override
    public String getString(String name) {
        return getValue(name, String.class);
    }

    @Override
    public ReadableArray getArray(String name) {
        return getValue(name, ReadableArray.class);
    }

    @Override
    public ReadableMap getMap(String name) {
        return getValue(name, ReadableMap.class);
    }

    @Override
    public ReadableType getType(String name) {
        return typeOf(getValue(name));
    }

    @Override
    public ReadableMapKeySetIterator keySetIterator() {
        final Iterator<String> keys = new ArrayList<>(mData.keySet()).iterator();
        return new ReadableMapKeySetIterator() {
            @Override
            public boolean hasNextKey() {
                return keys.hasNext();
            }

            @Override
            public String nextKey() {
                return keys.next();
            }
        };
    }

    @Override
    public HashMap<String, Object> toHashMap() {
        // Built as a LinkedHashMap, so keys come back in the order they were put; React Native's
        // toHashMap returns a plain HashMap with no set key order.
        HashMap<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : mData.entrySet()) {
            result.put(entry.getKey(), toJava(entry.getValue()));
        }
        return result;
    }

    @Override
    public void putNull(String key) {
        mData.put(key, null);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        mData.put(key, value);
    }

    @Override
    public void putDouble(String key, double value) {
        mData.put(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        mData.put(key, (double) value);
    }

    @Override
    public void putString(String key, String value) {
        mData.put(key, value);
    }

    @Override
    public void putArray(String key, ReadableArray value) {
        mData.put(key, value);
    }

    @Override
    public void putMap(String key, ReadableMap value) {
        mData.put(key, value);
    }

    /** JSON 文本，便于日志查看 */
    @Override
    public String toString() {
        return new JSONObject(toHashMap()).toString();
    }

    static ReadableType typeOf(Object value) {
        if (value == null) {
            return ReadableType.Null;
        } else if (value instanceof Boolean) {
            return ReadableType.Boolean;
        } else if (value instanceof Double) {
            return ReadableType.Number;
        } else if (value instanceof String) {
            return ReadableType.String;
        } else if (value instanceof ReadableMap) {
            return ReadableType.Map;
        } else {
            return ReadableType.Array;
        }
    }

    static Object toJava(Object value) {
        if (value instanceof ReadableMap) {
            return ((ReadableMap) value).toHashMap();
        } else if (value instanceof ReadableArray) {
            return ((ReadableArray) value).toArrayList();
        }
        return value;
    }
}
