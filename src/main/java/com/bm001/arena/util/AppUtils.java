/*
 * Reads details of the running app from the PackageManager, using the context's own package name.
 * Each reader returns a fallback instead of throwing when the lookup fails: an empty string for
 * the label and version name, -1 for the version code, and an empty Bundle for meta-data.
 * compareVersion works on plain strings, and openAppByPackage starts another app's launcher entry.
 */
package com.bm001.arena.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 应用信息：名称、版本、清单 meta-data（渠道）、版本比较、按包名打开其他应用。
 */
public class AppUtils {

    /**
     * 应用名称（清单中 application 的 label）。
     */
    public static String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            return String.valueOf(packageManager.getApplicationLabel(applicationInfo));
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 版本名称（versionName），读取失败返回空串。
     */
    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 版本号（versionCode），读取失败返回 -1。
     */
    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    /**
     * 清单 application 节点下的 meta-data；没有时返回空 Bundle。
     */
    public static Bundle getMeta(Context context) {
        try {
            // GET_META_DATA is required here; without it metaData comes back null and every caller
            // would get the empty Bundle.
            ApplicationInfo applicationInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo.metaData != null) {
                return applicationInfo.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return new Bundle();
    }

    /**
     * 友盟渠道：清单 meta-data UMENG_CHANNEL 的值。
     */
    public static String getUmengChannel() {
        // Returns null when the manifest lacks this key, because getMeta never returns null but
        // the key itself may be absent.
        return getMeta(UIUtils.getContext()).getString("UMENG_CHANNEL");
    }

    /**
     * 比较点分版本号，逐段按数字比较，缺的段按 0 计。
     *
     * @return version1 小于 version2 返回 -1，相等返回 0，大于返回 1
     */
    public static int compareVersion(String version1, String version2) {
        // Both inputs must be non-null; an empty string splits into one empty part, which parses
        // as 0.
        String[] parts1 = version1.split("\\.");
        String[] parts2 = version2.split("\\.");
        // Looping to the longer length pads the shorter version with zeros, so "1.2" and "1.2.0"
        // compare equal, and "1.10" against "1.9" returns 1 at the second segment because 10 > 9
        // numerically.
        int length = Math.max(parts1.length, parts2.length);
        for (int i = 0; i < length; i++) {
            int v1 = i < parts1.length ? parseVersionPart(parts1[i]) : 0;
            int v2 = i < parts2.length ? parseVersionPart(parts2[i]) : 0;
            if (v1 < v2) {
                return -1;
            }
            if (v1 > v2) {
                return 1;
            }
        }
        return 0;
    }

    private static int parseVersionPart(String part) {
        // Only the leading digits count, so "3-beta" compares as 3.
        int end = 0;
        while (end < part.length() && Character.isDigit(part.charAt(end))) {
            end++;
        }
        // A part with no leading digit, such as "beta", counts as 0; a digit run too long for an
        // int makes parseInt throw NumberFormatException.
        return end == 0 ? 0 : Integer.parseInt(part.substring(0, end));
    }

    /**
     * 按包名打开已安装的应用；未安装则提示。
     *
     * @return 是否已发起打开
     */
    public static boolean openAppByPackage(Activity activity, String packageName) {
        // Null when the package isn't installed or declares no launcher activity, which leads to
        // the toast branch.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            UIUtils.showToastShort("未安装该应用");
            return false;
        }
        // The other app starts in its own task rather than on the caller's back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        return true;
    }
}
