package com.bm001.arena.rn.pg.bm.module.item;

import java.util.Map;

/**
 * RN模块调用应用功能的钩子，由应用实现（见 RnApplication.init）
 */
public interface IBMModuleHook {

    /**
     * 取应用数据：1 版本更新信息，2 用户信息，3 微信appid，4 缓存目录，5 通知id，6 会话缓存类型
     */
    Map<String, Object> getData(int dataType, Object... objects);

    /**
     * 执行应用动作（10004 客服、10005 检查更新、10006 原生页面、10007 打开路由、10008 退出登录...）
     */
    boolean motion(int configCode, Object... objects);
}
