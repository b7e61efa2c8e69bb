// Stand-in for React Native's WritableNativeArray (not served here): a JSON-like array kept in an ArrayList; numbers are stored as double, as RN passes them.
package com.facebook.react.bridge;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * 可读写的 JS 数组。下标越界抛 IndexOutOfBoundsException，类型不符抛 UnexpectedNativeTypeException。
 */
public class WritableNativeArray implements WritableArray {

    private final ArrayList<Object> mData = new ArrayList<>();

    public WritableNativeArray() {
    }

    private <T> T getValue(int index, Class<T> type) {
        Object value = mData.get(index);
        if (value != null && !type.isInstance(value)) {
            throw new UnexpectedNativeTypeException("Value at " + index + " cannot be cast from "
                    + WritableNativeMap.typeOf(value) + " to " + type.getSimpleName());
        }
        return type.cast(value);
    }

    @Override
    public int size() {
        return mData.size();
    }

    @Override
    public boolean isNull(int index) {
        return mData.get(index) == null;
    }

    @Override
    public boolean getBoolean(int index) {
        return getValue(index, Boolean.class);
    }

    @Override
    public double getDouble(int index) {
        return getValue(index, Double.class);
    }

    @Override
    public int getInt(int index) {
        return getValue(index, Double.class).intValue();
    }

    @Override
    public String getString(int index) {
        return getValue(index, String.class);
    }

    @Override
    public ReadableArray getArray(int index) {
        return getValue(index, ReadableArray.class);
    }

    @Override
    public ReadableMap getMap(int index) {
        return getValue(index, ReadableMap.class);
    }

    @Override
    public ReadableType getType(int index) {
        return WritableNativeMap.typeOf(mData.get(index));
    }

    @Override
    public ArrayList<Object> toArrayList() {
        ArrayList<Object> result = new ArrayList<>(mData.size());
        for (Object value : mData) {
            result.add(WritableNativeMap.toJava(value));
        }
        return result;
    }

    @Override
    public void pushNull() {
        mData.add(null);
    }

    @Override
    public void pushBoolean(boolean value) {
        mData.add(value);
    }

    @Override
    public void pushDouble(double value) {
        mData.add(value);
    }

    @Override
    public void pushInt(int value) {
        mData.add((double) value);
    }

    @Override
    public void pushString(String value) {
        mData.add(value);
    }

    @Override
    public void pushArray(ReadableArray array) {
        // The array is stored by reference, and so is the map in pushMap, so later writes to it
        // show through here. React Native's WritableNativeArray accepts only native arrays and
        // maps in these methods.
        mData.add(array);
    }

    @Override
    public void pushMap(ReadableMap map) {
        mData.add(map);
    }

    /** JSON 文本，便于日志查看 */
    @Override
    public String toString() {
        return new JSONArray(toArrayList()).toString();
    }
}
