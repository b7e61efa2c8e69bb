package com.bm001.arena.android.config.net.user;

/**
 * 网络类型
 */
public enum NetType {
    /**
     * 无网络 / 未知
     */
    NONE
}
