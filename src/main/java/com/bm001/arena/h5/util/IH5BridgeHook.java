package com.bm001.arena.h5.util;

import java.util.Map;

/**
 * 宿主 App 给 H5 桥提供的数据与动作。
 * getData：1 用户信息，2 / 3 会话与设置缓存的归属 id，4 token，5 门店编码，6 门店角色；值在 key "0"。
 * motion：10001 起的动作码，params[0] 是 Activity，params[1] 是 CallBackFunction，params[2] 是参数。
 */
public interface IH5BridgeHook {
    /**
     * Readers cast the "0" value to String for codes 4, 5 and 6, so the host must store Strings
     * there.
     */
    Map<String, Object> getData(int code, Object... params);

    boolean motion(int code, Object... params);
}
