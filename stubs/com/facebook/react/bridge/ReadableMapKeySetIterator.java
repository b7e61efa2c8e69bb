// Stand-in for React Native's ReadableMapKeySetIterator (not served here): walks the keys of a ReadableMap in insertion order.
package com.facebook.react.bridge;

public interface ReadableMapKeySetIterator {

    boolean hasNextKey();

    String nextKey();
}
