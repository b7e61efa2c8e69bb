// Stand-in for Umeng push's PushAgent (not served here): hands out a generated device token, keeps tags and settings, and delivers notification clicks a run asks for (deliverClick); no push server is reached.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.entity.UMessage;
import com.umeng.message.tag.TagManager;

import java.security.SecureRandom;

/**
 * 推送入口，每个进程一个。register 生成本设备的 device token（44 位，存于偏好，之后不变），
 * 在主线程回调。没有推送服务器：要让应用收到一条通知点击，调用 {@link #deliverClick(UMessage)}。
 */
public class PushAgent {
    private static final String PREFS = "umeng_push_stand_in";
    private static final String KEY_DEVICE_TOKEN = "device_token";
    private static final String TOKEN_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private static PushAgent sInstance;

    private final Context mContext;
    private final SharedPreferences mPrefs;
    private final TagManager mTagManager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private UmengNotificationClickHandler mNotificationClickHandler;
    private boolean mNotificationOnForeground = true;
    private boolean mPushCheck;

    private PushAgent(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mPrefs = mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        mTagManager = new TagManager(mPrefs, KEY_DEVICE_TOKEN);
    }

    public static synchronized PushAgent getInstance(Context context) {
        // 一个进程一个应用；测试宿主每个测试新建应用，代理随之新建
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new PushAgent(context);
        }
        return sInstance;
    }

    /** 注册推送，回调本设备的 device token。 */
    public void register(final IUmengRegisterCallback callback) {
        final String token;
        synchronized (this) {
            String stored = mPrefs.getString(KEY_DEVICE_TOKEN, null);
            if (stored == null) {
                SecureRandom random = new SecureRandom();
                StringBuilder builder = new StringBuilder(44);
                for (int i = 0; i < 44; i++) {
                    builder.append(TOKEN_CHARS.charAt(random.nextInt(TOKEN_CHARS.length())));
                }
                stored = builder.toString();
                mPrefs.edit().putString(KEY_DEVICE_TOKEN, stored).apply();
            }
            token = stored;
        }
        // onFailure is never called here, unlike Umeng, where registration can fail.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(token);
                }
            }
        });
    }

    /** 已注册时为 device token，否则为空串。 */
    public String getRegistrationId() {
        return mPrefs.getString(KEY_DEVICE_TOKEN, "");
    }

    public TagManager getTagManager() {
        return mTagManager;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        mNotificationClickHandler = handler;
    }

    public void setNotificaitonOnForeground(boolean show) {
        // Only stored; no notification is ever shown here, in foreground or not.
        mNotificationOnForeground = show;
    }

    public void setPushCheck(boolean check) {
        mPushCheck = check;
    }

    /** 统计应用启动；这里不上报。 */
    public void onAppStart() {
    }

    /**
     * Stand-in only: the way a run delivers a push notification click to the app. The message goes
     * on the main thread to the handler set with setNotificationClickHandler, as a click on a
     * custom-action notification does on a device.
     *
     * @return false when the app has set no click handler (nothing is delivered)
     */
    public boolean deliverClick(final UMessage message) {
        final UmengNotificationClickHandler handler = mNotificationClickHandler;
        if (handler == null) {
            return false;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.handleMessage(mContext, message);
            }
        });
        return true;
    }
}
