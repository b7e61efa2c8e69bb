/*
 * Shares one eagerly created Gson through a single holder, so every caller serializes and parses
 * with the same default settings.
 */
package com.bm001.arena.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * 全局共用的 Gson 封装。
 */
public class GsonHelper {

    private static final GsonHelper INSTANCE = new GsonHelper();

    private final Gson mGson = new Gson();

    private GsonHelper() {
    }

    public static GsonHelper getInstance() {
        return INSTANCE;
    }

    public String toJson(Object object) {
        return mGson.toJson(object);
    }

    /**
     * 解析 JSON；空串返回 null，格式不对也返回 null。
     */
    public <T> T fromJson(String json, Class<T> clazz) {
        // JsonParseException covers malformed JSON and type mismatches, and both are mapped to
        // null here.
        try {
            return mGson.fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
