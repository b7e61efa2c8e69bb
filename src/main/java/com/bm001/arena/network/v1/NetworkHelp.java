/*
 * Only hosts NetworkCallBack, whose success and failure methods each take an untyped Object.
 */
package com.bm001.arena.network.v1;

/**
 * 旧版网络帮助类，现只保留其回调接口（新代码使用 {@link BizNetworkHelp}）
 */
public class NetworkHelp {

    /**
     * 网络请求回调
     */
    public interface NetworkCallBack {
        void onSuccess(Object data);

        void onFailure(Object data);
    }
}
