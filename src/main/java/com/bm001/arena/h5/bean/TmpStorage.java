/*
 * Static map holding string values by key for the life of the process; a repeated key overwrites.
 */
package com.bm001.arena.h5.bean;

import java.util.HashMap;

/**
 * 页面存入的非字符串值（JSON 文本）的内存副本。
 */
public class TmpStorage {
    private static final HashMap<String, String> sStorage = new HashMap<>();

    public static void setHashMap(String key, String value) {
        sStorage.put(key, value);
    }
}
