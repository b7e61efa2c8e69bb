/*
 * Process-wide singleton that keeps the online page base URL handed to init in a private field.
 */
package com.bm001.arena.network;

/**
 * 网络模块初始化入口
 */
public class NetworkApplication {
    private static final NetworkApplication sInstance = new NetworkApplication();

    /**
     * 线上页面根地址
     */
    private String mOnlineUrl;

    private NetworkApplication() {

    }

    public static NetworkApplication getInstance() {
        return sInstance;
    }

    /**
     * @param onlineUrl 线上页面根地址
     */
    public void init(String onlineUrl) {
        mOnlineUrl = onlineUrl;
    }
}
