// Stand-in for Agora's RtcEngine (not served here): keeps the CDN publish URLs and the transcoding layout set; no media engine or server is reached. Methods return the SDK's success code 0.
package io.agora.rtc;

import io.agora.rtc.live.LiveTranscoding;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 实时音视频引擎（只含旁路推流部分）。
 */
public class RtcEngine {
    private final Map<String, Boolean> mPublishUrls = new LinkedHashMap<>();
    private LiveTranscoding mLiveTranscoding;

    /** 设置旁路推流的合图布局。 */
    public int setLiveTranscoding(LiveTranscoding transcoding) {
        mLiveTranscoding = transcoding;
        return 0;
    }

    /** 添加推流地址；transcodingEnabled 为是否按合图布局转码。 */
    public int addPublishStreamUrl(String url, boolean transcodingEnabled) {
        mPublishUrls.put(url, transcodingEnabled);
        return 0;
    }

    /** 删除推流地址。 */
    public int removePublishStreamUrl(String url) {
        mPublishUrls.remove(url);
        return 0;
    }
}
