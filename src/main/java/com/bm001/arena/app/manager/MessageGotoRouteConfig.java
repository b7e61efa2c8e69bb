package com.bm001.arena.app.manager;

/**
 * 消息跳转路由配置（RN 通过 configPramToNative 的 messageGotoRouteConfig 下发）：页面类型对应的路由
 */
public class MessageGotoRouteConfig {
    /**
     * Public fields are set from the config RN delivers, and none are checked here.
     */
    public int pageType;
    /**
     * RN 模块名、rn:// / h5:// 路由或 http(s) 地址
     */
    public String route;
    /**
     * 页面标题
     */
    public String name;
}
