package com.bm001.arena.basis;

/**
 * 基础库使用的常量，服务地址在应用启动时由应用配置写入
 */
public class ArenaBaseConstant {
    /**
     * 服务地址
     */
    public static String SERVER_URL = "";
    /**
     * fw 服务地址
     */
    public static String SERVER_FW_URL = "";
    /**
     * 登录 token 在本地缓存中的key
     */
    public static final String TOKEN = "token";
}
