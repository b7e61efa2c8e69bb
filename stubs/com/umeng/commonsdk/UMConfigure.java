// Stand-in for Umeng's UMConfigure (not served here): keeps the app key, channel, device type and push secret the app initialises with; nothing is sent.
package com.umeng.commonsdk;

import android.content.Context;

/**
 * 友盟基础组件的初始化参数。
 */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static final int DEVICE_TYPE_BOX = 2;

    private static boolean sLogEnabled;
    private static boolean sInit;
    private static String sAppKey;
    private static String sChannel;
    private static int sDeviceType;
    private static String sPushSecret;

    public static void setLogEnabled(boolean enabled) {
        // Only stored; Umeng's call switches the SDK's log output.
        sLogEnabled = enabled;
    }

    public static synchronized void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        sAppKey = appKey;
        sChannel = channel;
        sDeviceType = deviceType;
        sPushSecret = pushSecret;
        sInit = true;
    }

    /** 是否已调用过 init。 */
    public static synchronized boolean getInitStatus() {
        return sInit;
    }
}
