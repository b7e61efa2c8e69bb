/*
 * Lets JavaScript start the Umeng SDK in one call. It sets logging, initialises the common SDK for
 * a phone device with the given key, channel and secret, then starts the push agent with push
 * checking turned on.
 */
package com.bm001.arena.rn.pg.bmkit.umeng;

import com.bm001.arena.util.UIUtils;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;

import javax.annotation.Nonnull;

public class UmCommon extends ReactContextBaseJavaModule {
    private ReactApplicationContext reactContext;

    public UmCommon instance;

    public UmCommon(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
        instance = this;
    }


    @ReactMethod
    public void initWithAppkey(String appKey, String channel, Boolean log, String secret) {
        UMConfigure.setLogEnabled(log);
        UMConfigure.init(UIUtils.getContext(), appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, secret);
        // The push agent uses the application context from UIUtils, not reactContext.
        PushAgent.getInstance(UIUtils.getContext()).onAppStart();
        PushAgent.getInstance(UIUtils.getContext()).setPushCheck(true);
    }


    @Override
    public String getName() {
        return "UmCommon";
    }
}
