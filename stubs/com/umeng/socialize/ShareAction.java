// Stand-in for Umeng share's ShareAction (not served here): records the share it describes (readable via getLastShare) and, with no platform app to hand it to, reports onStart then onError.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 一次分享：平台、文字、媒体、回调。share() 把分享交给平台应用；这里没有可调起的平台应用，
 * 在主线程先回调 onStart，再回调 onError（未安装时为“没有安装应用”）。
 * 最近一次 share() / open() 的分享可由 {@link #getLastShare()} 读出。
 */
public class ShareAction {
    private static ShareAction sLastShare;

    private final Activity mActivity;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private SHARE_MEDIA mPlatform;
    private String mText;
    private BaseMediaObject mMedia;
    private UMShareListener mListener;
    private List<SHARE_MEDIA> mDisplayList = Collections.emptyList();

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        mText = text;
        return this;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        mMedia = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    /** 分享面板上列出的平台。 */
    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        mDisplayList = Collections.unmodifiableList(Arrays.asList(platforms));
        return this;
    }

    public void share() {
        synchronized (ShareAction.class) {
            sLastShare = this;
        }
        final SHARE_MEDIA platform = mPlatform;
        final boolean installed = UMShareAPI.isInstalled(mActivity, platform);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener == null) {
                    return;
                }
                mListener.onStart(platform);
                mListener.onError(platform, new Throwable(installed ? "分享失败：无法连接客户端" : "没有安装应用"));
            }
        });
    }

    /**
     * 打开分享面板让用户选平台。这里不画面板，也就没有选择：只记下这次分享，不回调。
     */
    public void open() {
        synchronized (ShareAction.class) {
            sLastShare = this;
        }
    }

    public SHARE_MEDIA getPlatform() {
        return mPlatform;
    }

    /** Stand-in only: the text set with withText. */
    public String getText() {
        return mText;
    }

    /** Stand-in only: the medium set with withMedia. */
    public BaseMediaObject getMedia() {
        return mMedia;
    }

    /** Stand-in only: the platforms set with setDisplayList. */
    public List<SHARE_MEDIA> getDisplayList() {
        return mDisplayList;
    }

    /** Stand-in only: the last ShareAction that share() or open() was called on, or null. */
    public static synchronized ShareAction getLastShare() {
        return sLastShare;
    }
}
