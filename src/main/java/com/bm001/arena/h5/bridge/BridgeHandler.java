/*
 * Contract each native bridge implements: handle one call's JSON and answer through the given
 * callback.
 */
package com.bm001.arena.h5.bridge;

import com.bm001.arena.widget.tbs.CallBackFunction;

/**
 * 页面可按名调用的原生接口：data 是页面传来的 JSON，function 把应答回给页面。
 */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
