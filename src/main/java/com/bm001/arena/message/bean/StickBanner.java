/*
 * Serializable push-notification payload pairing a numeric page type with an optional parameter
 * map for the page that opens.
 */
package com.bm001.arena.message.bean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 推送消息（通知的自定义内容）：要打开的页面类型及带给页面的参数。
 * pageType 按 RN 保存的消息路由配置（MessageGotoRouteConfig）找到页面路由。
 */
public class StickBanner implements Serializable {
    public int pageType;
    /**
     * 打开页面时带的参数，可为空
     */
    public HashMap<String, Object> param;
}
