package io.agora.openlive;

import java.util.HashMap;

/**
 * 直播模块请求宿主 App 办事的入口（由 App 在启动时交给 {@link AgoraApplication}）
 */
public interface IAgoraApplicationHander {
    /**
     * @param cmdType        命令类型（1 查询课程直播）
     * @param params         命令参数
     * @param handerCallback 异步结果回调，可为 null
     * @return 同步结果，异步命令返回 null
     */
    String handler(int cmdType, HashMap<String, Object> params, IAgoraApplicationHanderCallback handerCallback);
}
