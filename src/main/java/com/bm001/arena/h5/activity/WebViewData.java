/*
 * Plain holder of public fields carrying what a web page view needs to load: source kind, remote
 * or local address, title, parameters, headers and host activity.
 */
package com.bm001.arena.h5.activity;

import android.app.Activity;
import android.content.Intent;

import java.util.Map;

/**
 * WebViewHolder 的数据：要加载的页面、标题、参数与宿主 Activity。
 * 远程页面（isRemoteUrl）加载 intentUri；本地页面加载 loadFileUrl（文件路径，前面补 file://）。
 */
public class WebViewData {
    public boolean isRemoteUrl;
    public boolean isWholeWebView;
    public String intentUri;
    public String loadFileUrl;
    public String intentName;
    public Map<String, Object> param;
    public Map<String, String> headerParam;
    public Activity activity;
    public Intent intent;
}
