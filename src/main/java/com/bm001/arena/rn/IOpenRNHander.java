package com.bm001.arena.rn;

/**
 * 打开RN页面的处理者，由应用通过 {@link RnApplication#setOpenRNHander(IOpenRNHander)} 设置
 */
public interface IOpenRNHander {

    /**
     * @param uri  路由（rn://xxx、h5://xxx、http地址或页面名）
     * @param name 页面名称
     */
    void openRN(String uri, String name);
}
