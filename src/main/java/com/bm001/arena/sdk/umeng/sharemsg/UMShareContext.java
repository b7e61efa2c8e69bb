/*
 * Wraps the Umeng share SDK around one activity. Each public method builds a ShareAction and
 * either opens a panel limited to WeChat friends and Moments through board() or shares straight to
 * one platform. Every share uses the single mListener, so every outcome ends up in sendResult's
 * local broadcast.
 */
package com.bm001.arena.sdk.umeng.sharemsg;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bm001.arena.android.config.BasisConfigConstant;
import com.bm001.arena.sdk.umeng.sharemsg.bean.UiShareInfo;
import com.bm001.arena.util.FileUtil;
import com.bm001.arena.util.UIUtils;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

import java.io.File;

/**
 * 友盟分享：文字、图片、网页、微信小程序，弹分享面板（微信好友、朋友圈）或直接分享到指定平台。
 * 分享结果以本地广播 {@link BasisConfigConstant.ReceiverAction#ACTION_RN_CALLBACK} 发出，
 * 带 success（boolean）和 message（String）。
 */
public class UMShareContext {

    private final Activity mActivity;

    /**
     * Shared by every share call. onStart reports nothing, so the receiver hears only success,
     * error or cancel.
     */
    private final UMShareListener mListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            sendResult(true, "分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // A null throwable falls back to a fixed failure message.
            sendResult(false, t != null ? t.getMessage() : "分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            sendResult(false, "分享已取消");
        }
    };

    public UMShareContext(Activity activity) {
        mActivity = activity;
    }

    /**
     * @param platform 2 微信朋友圈，4 QQ，其他（14）微信好友
     */
    public void shareText(String text, int platform) {
        // Maps the numeric code: 2 gives WEIXIN_CIRCLE, 4 gives QQ, and 14 or any other value
        // gives WEIXIN.
        SHARE_MEDIA media = platform == 2 ? SHARE_MEDIA.WEIXIN_CIRCLE : platform == 4 ? SHARE_MEDIA.QQ : SHARE_MEDIA.WEIXIN;
        new ShareAction(mActivity).setPlatform(media).withText(text).setCallback(mListener).share();
    }

    /** 弹分享面板分享网页（面板上选平台，platform 不用） */
    public void sharedURL(String platform, UiShareInfo info) {
        // The platform argument is ignored; the user picks one of the two panel entries.
        board().withMedia(web(info)).setCallback(mListener).open();
    }

    /** 直接把网页分享到 platform（WEIXIN、WEIXIN_CIRCLE、QQ，其他按 WEIXIN） */
    public void shareUrlNoDispaly(String platform, UiShareInfo info) {
        new ShareAction(mActivity).setPlatform(media(platform)).withMedia(web(info)).setCallback(mListener).share();
    }

    /** 弹分享面板分享图片（本地路径或网址） */
    public void sharedImageWithPlatform(String title, String filePath) {
        board().withMedia(image(title, filePath)).setCallback(mListener).open();
    }

    /** 直接把图片（本地路径或网址）分享到 platform */
    public void sharedImageNoDisplay(String title, String filePath, String platform) {
        new ShareAction(mActivity).setPlatform(media(platform)).withMedia(image(title, filePath)).setCallback(mListener).share();
    }

    /** 截当前页面（去掉状态栏），底部写上 textOnImg，弹分享面板分享 */
    public void screenShotAndShare(String textOnImg) {
        // Needs a mutable ARGB copy because a Canvas can only draw into a mutable bitmap; the
        // caption band is painted onto this copy.
        Bitmap bitmap = FileUtil.shotActivityNoStatusBar(mActivity).copy(Bitmap.Config.ARGB_8888, true);
        if (!TextUtils.isEmpty(textOnImg)) {
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            int band = UIUtils.dip2px(40);
            // Draws a translucent black band (alpha 0x99) behind the caption.
            paint.setColor(0x99000000);
            canvas.drawRect(0, bitmap.getHeight() - band, bitmap.getWidth(), bitmap.getHeight(), paint);
            paint.setColor(Color.WHITE);
            paint.setTextSize(UIUtils.dip2px(16));
            paint.setTextAlign(Paint.Align.CENTER);
            // Centers the caption horizontally and puts its baseline a third of the text size
            // below the band's middle, so the glyphs sit about centered. Example at density 3 with
            // a 2000 px image: the band is 120, the size 48, and the baseline y = 2000 - 60 + 16 =
            // 1956.
            canvas.drawText(textOnImg, bitmap.getWidth() / 2f, bitmap.getHeight() - band / 2f + paint.getTextSize() / 3, paint);
        }
        board().withMedia(new UMImage(mActivity, bitmap)).setCallback(mListener).open();
    }

    /**
     * 分享微信小程序卡片到微信好友。
     *
     * @param url             低版本微信打开的网页
     * @param image           卡片图片网址
     * @param spPath          小程序页面路径
     * @param userName        小程序原始 id
     * @param miniProgramType 0 正式版，1 开发版，2 体验版
     */
    public void sharedSp(String url, String title, String content, String image, String spPath, String userName, int miniProgramType) {
        UMMin min = new UMMin(url);
        min.setTitle(title);
        min.setDescription(content);
        if (!TextUtils.isEmpty(image)) {
            min.setThumb(new UMImage(mActivity, image));
        }
        min.setPath(spPath);
        min.setUserName(userName);
        // Types 1 and 2 switch the SDK's global Config before sharing; 0 or any other value makes
        // no Config call.
        if (miniProgramType == 1) {
            Config.setMiniTest();
        } else if (miniProgramType == 2) {
            Config.setMiniPreView();
        }
        // Mini program cards always go to WeChat friends.
        new ShareAction(mActivity).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(min).setCallback(mListener).share();
    }

    private ShareAction board() {
        // Only these two targets appear on the panel, so QQ is reachable only through the
        // direct-share methods.
        return new ShareAction(mActivity).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    private UMWeb web(UiShareInfo info) {
        UMWeb web = new UMWeb(info.getUrl());
        web.setTitle(info.getTitle());
        web.setDescription(info.getContent());
        // A null or empty image leaves the card without a thumbnail.
        if (!TextUtils.isEmpty(info.getImage())) {
            web.setThumb(new UMImage(mActivity, info.getImage()));
        }
        return web;
    }

    private UMImage image(String title, String filePath) {
        // filePath must be non-null. Anything starting with http, https included, loads as a URL,
        // and anything else as a local file.
        UMImage image = filePath.startsWith("http") ? new UMImage(mActivity, filePath) : new UMImage(mActivity, new File(filePath));
        image.setTitle(title);
        return image;
    }

    private static SHARE_MEDIA media(String platform) {
        for (SHARE_MEDIA media : SHARE_MEDIA.values()) {
            // Matches the enum constant name exactly and case-sensitively; a null, unknown or
            // differently cased name falls back to WEIXIN.
            if (media.name().equals(platform)) {
                return media;
            }
        }
        return SHARE_MEDIA.WEIXIN;
    }

    private static void sendResult(boolean success, String message) {
        Intent intent = new Intent(BasisConfigConstant.ReceiverAction.ACTION_RN_CALLBACK);
        intent.putExtra(BasisConfigConstant.ReceiverAction.ACTION_RN_CALLBACK_DATA_SUCCESS, success);
        intent.putExtra(BasisConfigConstant.ReceiverAction.ACTION_RN_CALLBACK_DATA_MESSAGE, message);
        // Only receivers registered with LocalBroadcastManager in this process get it, and it is
        // sent with the context from UIUtils, not the activity.
        LocalBroadcastManager.getInstance(UIUtils.getContext()).sendBroadcast(intent);
    }
}
