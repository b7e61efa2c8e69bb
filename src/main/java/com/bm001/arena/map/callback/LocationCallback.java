/*
 * Called once per request in single mode, and for every delivered fix in continuous mode.
 */
package com.bm001.arena.map.callback;

import com.bm001.arena.map.bean.ResponseBeanGetLocation;

/**
 * 定位结果回调；定位失败时参数为 null。
 */
public interface LocationCallback {
    void executeCallback(ResponseBeanGetLocation bean);
}
