/*
 * Single-method hook that hands the picked location bean back to the caller.
 */
package com.bm001.arena.map.callback;

import com.bm001.arena.map.bean.ResponseBeanGetLocation;

/**
 * 地图选点页返回选中的地址。
 */
public interface ChooseAddressCallback {
    void choose(ResponseBeanGetLocation chooseAddress);
}
