/*
 * start answers synchronously on the caller's thread with a map that holds only errMsg, and does
 * nothing when no listener is set. The Context argument is not kept.
 */
package com.bm001.arena.rn.items.iflytek;

import android.content.Context;
import android.util.ArrayMap;

/**
 * 语音识别的封装。语音识别 SDK（设备外的识别服务）不在这里：start 经监听报告“没有语音识别服务”，stop 不做事。
 */
public class XfRecognizer {

    public interface XfRecognizerListener {
        void onResult(ArrayMap<String, Object> arrayMap);
    }

    private XfRecognizerListener mListener;

    public XfRecognizer(Context context) {
    }

    public void setRecognizerListener(XfRecognizerListener listener) {
        mListener = listener;
    }

    public void start() {
        if (mListener != null) {
            ArrayMap<String, Object> map = new ArrayMap<>();
            map.put("errMsg", "没有语音识别服务");
            mListener.onResult(map);
        }
    }

    public void stop() {
    }
}
