/*
 * Sets up Umeng push once per app start. Registration passes the device token to the host
 * callback, and a click handler turns tapped notifications into StickBanner objects. Where a
 * banner goes depends on whether a live foreground page exists. A live page gets it at once;
 * otherwise it is stored and the app is launched to pick it up.
 */
package com.bm001.arena.message;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.bm001.arena.android.config.BasisConfigConstant;
import com.bm001.arena.basis.ArenaBaseActivity;
import com.bm001.arena.cache.CacheApplication;
import com.bm001.arena.message.bean.StickBanner;
import com.bm001.arena.message.push.umeng.IUmengPushCallback;
import com.bm001.arena.util.GsonHelper;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

/**
 * 消息推送（友盟）初始化
 */
public class MessageApplication {

    /**
     * Created eagerly with the class, so getInstance needs no locking.
     */
    private static final MessageApplication sInstance = new MessageApplication();

    private MessageApplication() {
    }

    public static MessageApplication getInstance() {
        return sInstance;
    }

    /**
     * 注册推送并处理通知点击。点击的消息（UMessage 的 custom JSON，没有时取 extra）解析为 StickBanner：
     * 应用有未关闭的前台页面时交给 callback.dealWithCustomAction；否则存为 SP offLinePushMessage 并启动应用，
     * 由主页打开时处理。
     *
     * @param iconRes 通知栏图标；这里的推送服务不画通知栏，未使用
     */
    public void init(Application app, int iconRes, final IUmengPushCallback callback) {
        PushAgent pushAgent = PushAgent.getInstance(app);
        // Registration completes asynchronously. initFinish runs only on success; a failure is
        // only logged, so the host is not told.
        pushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                callback.initFinish(deviceToken);
            }

            @Override
            public void onFailure(String code, String message) {
                Log.e("MessageApplication", "push register failed: " + code + " " + message);
            }
        });
        pushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                // An empty custom payload falls back to the extra map serialized to JSON, so both
                // payload forms parse into the same StickBanner fields.
                String json = !TextUtils.isEmpty(msg.custom) ? msg.custom : GsonHelper.getInstance().toJson(msg.extra);
                StickBanner stickBanner = GsonHelper.getInstance().fromJson(json, StickBanner.class);
                // Gson returns null for empty input, and such clicks are dropped.
                if (stickBanner == null) {
                    return;
                }
                // 前台页面引用在页面关闭后不清空：已关闭的页面也算应用已关闭
                Activity foreground = ArenaBaseActivity.getForegroundActivity();
                if (foreground != null && !foreground.isFinishing()) {
                    callback.dealWithCustomAction(context, stickBanner);
                } else {
                    CacheApplication.getInstance().refreshSpCache(BasisConfigConstant.SPKey.OFF_LINE_PUSH_MESSAGE, String.class,
                            GsonHelper.getInstance().toJson(stickBanner), true);
                    // getLaunchIntentForPackage returns null when the app has no launcher
                    // activity. Then nothing starts, but the message stays stored.
                    Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                    if (launch != null) {
                        // NEW_TASK lets the launch start from a context that is not an Activity.
                        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(launch);
                    }
                }
            }
        });
    }
}
