/*
 * Static helper that reports whether one permission is granted right now, comparing
 * ContextCompat's self-check with PERMISSION_GRANTED.
 */
package com.bm001.arena.permissionx;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * 权限工具的静态入口。
 */
public class PermissionX {

    /**
     * 该权限当前是否已授予。
     */
    public static boolean isGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
