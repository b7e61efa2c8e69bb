package io.agora.openlive;

/**
 * {@link IAgoraApplicationHander} 的异步结果
 */
public interface IAgoraApplicationHanderCallback {
    /**
     * @param success 是否成功
     * @param data    成功时为返回数据，失败时为提示信息（可为 null）
     */
    void handlerCallback(boolean success, Object data);
}
