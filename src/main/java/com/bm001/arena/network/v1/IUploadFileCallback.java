package com.bm001.arena.network.v1;

import java.util.List;

/**
 * 文件上传回调，在上传线程中回调
 */
public interface IUploadFileCallback {
    /**
     * @param filePathList 上传成功的文件网络地址（至少一个）
     */
    void success(List<String> filePathList);

    /**
     * @param error 错误信息
     */
    void error(String error);
}
