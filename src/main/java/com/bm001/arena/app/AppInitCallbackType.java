package com.bm001.arena.app;

/**
 * 应用启动时分步初始化的类型，见 {@link IAppInitCallback}
 */
public enum AppInitCallbackType {
    /**
     * RN 初始化完成后
     */
    rn,
    /**
     * H5 初始化完成后
     */
    h5
}
