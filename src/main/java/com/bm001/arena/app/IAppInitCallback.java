package com.bm001.arena.app;

/**
 * 应用分步初始化的回调，由具体应用完成各步骤自己的初始化
 */
public interface IAppInitCallback {
    /**
     * @param initType 初始化步骤
     * @param params   附带参数
     */
    void init(AppInitCallbackType initType, Object... params);
}
