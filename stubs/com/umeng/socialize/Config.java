// Stand-in for Umeng share's Config (not served here): which build of a WeChat mini program shares open.
package com.umeng.socialize;

/**
 * 分享小程序时打开的版本：0 正式版，1 开发版，2 体验版。全局设置，设了就一直有效。
 */
public class Config {
    private static int sMiniType = 0;

    public static void setMiniTest() {
        sMiniType = 1;
    }

    public static void setMiniPreView() {
        sMiniType = 2;
    }

    /** Stand-in only: the mini program build set (0 release, 1 test, 2 preview). */
    public static int getMiniType() {
        return sMiniType;
    }
}
