/*
 * Converts data between React Native bridge types and JSON. ReadableMap and ReadableArray become
 * org.json; org.json and fastjson objects and arrays become WritableMap and WritableArray. Java
 * objects, lists and maps reach bridge types through Gson text or org.json wrapping. The
 * converters recurse into nested maps and arrays, pairing each object converter with the array
 * converter of the same library. Errors are mostly caught inside: a failing entry is logged,
 * skipped or replaced, and the partly built result is still returned.
 */
package com.bm001.arena.rn.util;

import android.util.Log;

import com.bm001.arena.util.GsonHelper;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * rn工具类
 */
public class ReactCommon {

    /**
     * Walks the keys and copies each value by its bridge type, recursing for maps and arrays.
     * Every number becomes a double, so 3 arrives as 3.0, unlike in the array converter. A
     * JSONException drops only that key, and org.json's put with a null value removes the key, so
     * Null entries end up absent.
     */
    public static JSONObject convertReadableToJsonObject(ReadableMap readableMap) {
        JSONObject jsonObject = new JSONObject();
        ReadableMapKeySetIterator it = readableMap.keySetIterator();
        while(it.hasNextKey()){
            String key = it.nextKey();
            ReadableType readableType = readableMap.getType(key);
            try{
                switch(readableType){
                    case Null:
                        jsonObject.put(key, null);
                        break;
                    case Boolean:
                        jsonObject.put(key, readableMap.getBoolean(key));
                        break;
                    case Number:
                        jsonObject.put(key,readableMap.getDouble(key));
                        break;
                    case String:
                        jsonObject.put(key, readableMap.getString(key));
                        break;
                    case Map:
                        jsonObject.put(key, convertReadableToJsonObject(readableMap.getMap(key)));
                        break;
                    case Array:
                        jsonObject.put(key, convertReadableToJsonArray(readableMap.getArray(key)));
                        break;
                    // A type outside the listed ones abandons the whole map and returns null
                    // instead of a partial object.
                    default:
                        return null;
                }
            } catch (JSONException e) {
                Log.e("ReactCommon","error " + e);
            }
        }
        return jsonObject;
    }

    /**
     * Copies elements in index order, so positions match the source except where a number fails to
     * convert.
     */
    public static JSONArray convertReadableToJsonArray(ReadableArray array) {
        JSONArray jsonArray=new JSONArray();
        for(int i=0;i<array.size();i++){
            ReadableType readableType = array.getType(i);
            switch(readableType){
                case Null:
                    jsonArray.put(null);
                    break;
                case Boolean:
                    jsonArray.put(array.getBoolean(i));
                    break;
                case Number:
                    Double num=array.getDouble(i);
                    // Whole finite numbers are stored as long, so 3.0 becomes 3 while 2.5 stays a
                    // double. Infinite values skip this branch, and the double put rejects them
                    // and NaN with a JSONException that is logged, leaving that element out.
                    if(num.doubleValue() == Math.floor(num) && !Double.isInfinite(num)){
                        jsonArray.put(num.longValue())    ;
                    }else{
                        try {
                            jsonArray.put(num.doubleValue());
                        } catch (JSONException e) {
                            Log.e("ReactCommon","jsonException"+e);
                        }
                    }
                    break;
                case String:
                    jsonArray.put(array.getString(i));
                    break;
                case Map:
                    jsonArray.put(convertReadableToJsonObject(array.getMap(i)));
                    break;
                case Array:
                    jsonArray.put(convertReadableToJsonArray(array.getArray(i)));
                    break;
            }
        }
        return jsonArray;
    }


    /**
     * Flattens one level of a JSON object into a map of strings: getString turns numbers, booleans
     * and nested objects into their text, e.g. {"n":1,"o":{"a":true}} gives n → "1" and o →
     * "{"a":true}". Null or empty input returns an empty map, and a key that fails is skipped
     * silently.
     */
    public static HashMap<String, Object> toMap(JSONObject json) {
        HashMap<String, Object> mapHolder = new HashMap<>();
        if (json == null || json.length() == 0) {
            return mapHolder;
        }
        Iterator<?> keys = json.keys();
        while (keys.hasNext()) {
            try {
                String key = String.valueOf(keys.next());
                String value = json.getString(key);
                Log.d("ReactCommon", "key: " + key + ",value" + value);
                mapHolder.put(key, value);
            } catch (Exception e) {
            }
        }
        return mapHolder;
    }

    /**
     * json对象转成WritableMap,供rn使用
     * @param json 要转化的json
     * @return
     */
    public static WritableMap convertJSONObectToWritableMap(com.alibaba.fastjson.JSONObject json) {
        // Integer is tested before Number so ints stay ints, while Long, BigDecimal and other
        // numbers become doubles; unknown value types become null. Any exception ends the loop,
        // keeps the entries written so far and adds an error key holding the exception text.
        WritableMap writableNativeMap = new WritableNativeMap();
        Iterator<String> iterator = json.keySet().iterator();
        try {
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object value = json.get(key);

                if (value == null || value == "null") {
                    writableNativeMap.putNull(key);
                } else if (value instanceof Boolean) {
                    writableNativeMap.putBoolean(key, (Boolean) value);
                } else if (value instanceof Integer) {
                    writableNativeMap.putInt(key, (Integer) value);
                } else if (value instanceof Number) {
                    writableNativeMap.putDouble(key, ((Number) value).doubleValue());
                } else if (value instanceof String) {
                    writableNativeMap.putString(key, (String) value);
                } else if (value instanceof com.alibaba.fastjson.JSONArray) {
                    writableNativeMap.putArray(key, convertJSONArrayToWritableAarray((com.alibaba.fastjson.JSONArray) value));
                } else if (value instanceof com.alibaba.fastjson.JSONObject) {
                    writableNativeMap.putMap(key, convertJSONObectToWritableMap((com.alibaba.fastjson.JSONObject) value));
                } else {
                    writableNativeMap.putNull(key);
                }
            }
        } catch (Exception e) {
            Log.e("BMSessionModule err:", e.getMessage());
            writableNativeMap.putString("error", e.toString());
        }
        return writableNativeMap;
    }

    /**
     * json对象转成WritableMap,供rn使用
     * @param json 要转化的jsonObject
     * @return
     */
    public static WritableMap convertJSONObectToWritableMap(JSONObject json) {
        // Same mapping as the fastjson overload, for org.json values. JSONObject.NULL is none of
        // the tested types, so it reaches the final branch and becomes a null entry. A
        // JSONException stops the loop and adds the error key.
        WritableMap writableNativeMap = new WritableNativeMap();
        Iterator<?> iterator = json.keys();
        try {
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                Object value = json.get(key);

                if (value == null || value == "null") {
                    writableNativeMap.putNull(key);
                } else if (value instanceof Boolean) {
                    writableNativeMap.putBoolean(key, (Boolean) value);
                } else if (value instanceof Integer) {
                    writableNativeMap.putInt(key, (Integer) value);
                } else if (value instanceof Number) {
                    writableNativeMap.putDouble(key, ((Number) value).doubleValue());
                } else if (value instanceof String) {
                    writableNativeMap.putString(key, (String) value);
                } else if (value instanceof JSONArray) {
                    writableNativeMap.putArray(key, convertJSONArrayToWritableAarray((JSONArray) value));
                } else if (value instanceof JSONObject) {
                    writableNativeMap.putMap(key, convertJSONObectToWritableMap((JSONObject) value));
                } else {
                    writableNativeMap.putNull(key);
                }
            }
        } catch (JSONException e) {
            Log.e("BMSessionModule err:", e.getMessage());
            writableNativeMap.putString("error", e.toString());
        }
        return writableNativeMap;
    }

    /**
     * json数组转成WritableArray
     * @param array 数组
     * @return
     */
    public static WritableArray convertJSONArrayToWritableAarray(JSONArray array) {
        // Each element is converted on its own; a JSONException pushes the exception text as a
        // string in that slot, so indices still line up with the source. Integers keep int type,
        // other numbers become doubles, and JSONObject.NULL falls through to a null.
        int length = array.length();
        WritableArray writableArray = new WritableNativeArray();
        for (int i = 0; i < length; i++) {
            try {
                Object value = array.get(i);
                if (value == null) {
                    writableArray.pushNull();
                } else if (value instanceof Boolean) {
                    writableArray.pushBoolean((Boolean) value);
                } else if (value instanceof Integer) {
                    writableArray.pushInt((Integer) value);
                } else if (value instanceof Number) {
                    writableArray.pushDouble(((Number) value).doubleValue());
                } else if (value instanceof String) {
                    writableArray.pushString((String) value);
                } else if (value instanceof JSONArray) {
                    writableArray.pushArray(convertJSONArrayToWritableAarray((JSONArray) value));
                } else if (value instanceof JSONObject) {
                    writableArray.pushMap(convertJSONObectToWritableMap((JSONObject) value));
                } else {
                    writableArray.pushNull();
                }
            } catch (JSONException e) {
                Log.e("BMSessionModule err:", e.getMessage());
                writableArray.pushString(e.toString());
            }
        }
        return writableArray;
    }

    /**
     * json数组转成WritableArray
     * @param array 数组
     * @return
     */
    public static WritableArray convertJSONArrayToWritableAarray(com.alibaba.fastjson.JSONArray array) {
        // The fastjson counterpart follows the same per-element rules but catches any exception,
        // not only JSONException.
        int length = array.size();
        WritableArray writableArray = new WritableNativeArray();
        for (int i = 0; i < length; i++) {
            try {
                Object value = array.get(i);
                if (value == null) {
                    writableArray.pushNull();
                } else if (value instanceof Boolean) {
                    writableArray.pushBoolean((Boolean) value);
                } else if (value instanceof Integer) {
                    writableArray.pushInt((Integer) value);
                } else if (value instanceof Number) {
                    writableArray.pushDouble(((Number) value).doubleValue());
                } else if (value instanceof String) {
                    writableArray.pushString((String) value);
                } else if (value instanceof com.alibaba.fastjson.JSONArray) {
                    writableArray.pushArray(convertJSONArrayToWritableAarray((com.alibaba.fastjson.JSONArray) value));
                } else if (value instanceof com.alibaba.fastjson.JSONObject) {
                    writableArray.pushMap(convertJSONObectToWritableMap((com.alibaba.fastjson.JSONObject) value));
                } else {
                    writableArray.pushNull();
                }
            } catch (Exception e) {
                Log.e("BMSessionModule err:", e.getMessage());
                writableArray.pushString(e.toString());
            }
        }
        return writableArray;
    }

    /**
     * 将list转换为 convertJSONArrayToWritableAarray(JSONArray)
     * @param list list集合
     * @return
     */
    public static WritableArray convertListToWritableArray(List list) {
        // Each element goes through Gson to JSON text and back through JSONTokener, so a bean
        // becomes a JSONObject, a string a String and a number a Number before the org.json array
        // converter runs. Example: a list holding one object with field a = 1 yields [{a: 1}]. A
        // parse failure returns the empty array created first.
        JSONArray jsonArray = new JSONArray();
        WritableArray writableArray = new WritableNativeArray();

        try {
            for (int i = 0; i < list.size(); i++) {
                Object classObject = list.get(i);
                jsonArray.put(new JSONTokener(GsonHelper.getInstance().toJson(classObject)).nextValue());
            }
            writableArray = convertJSONArrayToWritableAarray(jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return writableArray;
    }

    /**
     * 将Object 数据 转换为 convertJSONObectToWritableMap(json)
     * @param object 对象
     * @return
     */
    public static WritableMap convertObjectToWritableMap(Object object) {
        WritableMap writableMap = new WritableNativeMap();

        try {
            // The object must serialize to a JSON object; a string, number or list gives text the
            // JSONObject constructor rejects, and then the empty map created first is returned.
            writableMap = convertJSONObectToWritableMap(new JSONObject(GsonHelper.getInstance().toJson(object)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return writableMap;
    }

    /**
     * 将Map<String, Object> 数据 转换为 convertJSONObectToWritableMap(json)
     * @param map map集合
     * @return
     */
    public static WritableMap convertMapToWritableMap(Map<String, Object> map) {
        WritableMap writableMap = new WritableNativeMap();

        try {
            JSONObject jsonObject = new JSONObject();
            for (String key: map.keySet()) {
                // JSONObject.wrap turns nested collections, maps and arrays into org.json types
                // the converter can walk, and turns a null value into JSONObject.NULL, which
                // becomes a null entry.
                jsonObject.put(key, JSONObject.wrap(map.get(key)));
            }
            writableMap = convertJSONObectToWritableMap(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return writableMap;
    }

    /**
     * 将Object数组转换为ReadableArray，只处理String、Integer、Double、Boolean元素
     * @param objects
     * @return
     */
    public static ReadableArray convertListToWritableArray(Object[] objects) {
        // Only String, Integer, Double and Boolean are pushed; anything else, such as a Long or a
        // nested list, is skipped, so [1L, "a", 2] yields ["a", 2]. Any exception is swallowed and
        // the partial array is returned.
        WritableArray array = Arguments.createArray();

        try {
            for (Object obj: objects) {
                if (obj instanceof String) {
                    array.pushString((String)obj);
                } else  if (obj instanceof Integer) {
                    array.pushInt((Integer)obj);
                } else if (obj instanceof Double) {
                    array.pushDouble((Double)obj);
                }  else  if (obj instanceof Boolean) {
                    array.pushBoolean((Boolean) obj);
                }
            }
        } catch (Exception e) {
        }
        return array;
    }

}
