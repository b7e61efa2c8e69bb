// Stand-in for React Native's MapBuilder (not served here): builds the mutable maps view managers return (e.g. getCommandsMap).
package com.facebook.react.common;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {

    /** 含一个键值的可修改 HashMap */
    public static <K, V> Map<K, V> of(K k1, V v1) {
        Map<K, V> map = new HashMap<>();
        map.put(k1, v1);
        return map;
    }
}
