/*
 * Fetches a route's remote file asynchronously and hands the stream to CacheManager.saveRouter for
 * storage. The result callbacks are looked up in SerialExecutor by remote file and then removed
 * there, so the caller must register them with SerialExecutor before the download finishes.
 */
package com.bm001.arena.rn.cache;

import android.text.TextUtils;

import com.bm001.arena.network.v1.BizNetworkHelp;
import com.bm001.arena.rn.router.Router;

import java.io.IOException;
import java.io.InputStream;

/**
 * 下载管理器。负责后台下载
 */
public class DownloadManager {
    private static DownloadManager sDownloadManager = new DownloadManager();

    public static DownloadManager getInstance() {
        return sDownloadManager;
    }

    private DownloadManager() {

    }

    /**
     * 负责后台下载操作
     */
    public void downloadRouter(final Router router, DownloadRouterCallBack callBack) {
        final String remoteFile = router.getRemote_file();

        // An empty remote file ends the call without invoking any callback.
        if (TextUtils.isEmpty(remoteFile)) {
            return;
        }
        //开始从网络下载数据
        BizNetworkHelp.getInstance().downloadAsyncHttp(remoteFile, new BizNetworkHelp.NetworkCallBack() {
            @Override
            public void onSuccess(Object data) {
                // The network helper's success data is used as the response body stream.
                InputStream inputStream = (InputStream) data;
                try {
                    CacheManager.getInstance().saveRouter(router, inputStream);
                    // The callback is looked up rather than taken from the parameter, so whatever
                    // SerialExecutor holds for this remote file is the one notified.
                    DownloadRouterCallBack downloadRouterCallBack = SerialExecutor.getInstance().getCallBackByUri(router.getRemote_file());
                    if (downloadRouterCallBack != null) {
                        downloadRouterCallBack.onSuccess(router);
                    }
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    DownloadRouterCallBack downloadRouterCallBack = SerialExecutor.getInstance().getCallBackByUri(router.getRemote_file());
                    if (downloadRouterCallBack != null) {
                        downloadRouterCallBack.onFailure("存储失败了");
                    }
                } finally {
                    // Runs on both the success path and the storage-failure path, so the
                    // registration is cleared whichever way saving ends.
                    SerialExecutor.getInstance().removeCallBackByUri(router.getRemote_file());
                }
            }

            @Override
            public void onFailure(Object data) {
                DownloadRouterCallBack downloadRouterCallBack = SerialExecutor.getInstance().getCallBackByUri(router.getRemote_file());
                // The registration is removed before the failure is reported.
                SerialExecutor.getInstance().removeCallBackByUri(router.getRemote_file());
                if (downloadRouterCallBack != null) {
                    downloadRouterCallBack.onFailure("失败了");
                }
            }

        });
    }



    /**
     * Two download modes, each holding a label: PRIORITY downloads only high-priority items, and
     * ALL downloads everything.
     */
    public enum DownloadMode {
        PRIORITY ("只下载优先级高的"),
        ALL("全部下载");
        String mode;
        DownloadMode(String mode) {
            this.mode = mode;
        }
    }

    /**
     * On success it receives the route with its local path set; on failure it receives a message.
     */
    public interface DownloadRouterCallBack {
        void onSuccess(Router router);

        void onFailure(String errorMessage);
    }

}
