package com.bm001.arena.widget.tbs;

/**
 * 回给 H5 页面的回调：data 是 CallBackResponseGenerator 生成的 JSON 应答。
 */
public interface CallBackFunction {
    /**
     * data is passed through as the complete reply string.
     */
    void onCallBack(String data);
}
