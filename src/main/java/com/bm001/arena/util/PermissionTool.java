/*
 * Wraps a PermissionBuilder request. Optional explain and go-to-settings hooks are registered
 * depending on the two message texts. A single request then reports through one callback, which
 * runs either the granted or the denied runnable.
 */
package com.bm001.arena.util;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.bm001.arena.permissionx.ExplainReasonScopeCallback;
import com.bm001.arena.permissionx.ForwardToSettingsScopeCallback;
import com.bm001.arena.permissionx.InvisibleFragment;
import com.bm001.arena.permissionx.PermissionBuilder;

import java.util.Arrays;
import java.util.List;

/**
 * 运行时权限申请。
 */
public class PermissionTool {

    /**
     * 申请权限；全部授予后在主线程执行 granted，否则执行 denied（可为 null）。
     * 被拒绝时用 explainMsg 弹框说明并可重新申请，被永久拒绝时用 settingsMsg 弹框引导去设置页；文字为空则不弹该框。
     */
    public static void checkPermission(FragmentActivity activity, final String explainMsg, final String settingsMsg,
                                       final Runnable granted, final Runnable denied, String... permissions) {
        // The varargs array becomes a fixed-size list of permission names for the builder.
        PermissionBuilder builder = new PermissionBuilder(activity, Arrays.asList(permissions));
        if (!TextUtils.isEmpty(explainMsg)) {
            // The explain hook is registered only for a non-empty message, so an empty one means
            // no reason dialog is offered before the result.
            builder.onExplainRequestReason(new ExplainReasonScopeCallback() {
                @Override
                public void callbcak(String[] deniedPermissions) {
                    getScope().showRequestReasonDialog(Arrays.asList(deniedPermissions), explainMsg, "确定", "取消");
                }
            });
        }
        if (!TextUtils.isEmpty(settingsMsg)) {
            // The same rule applies here: without settingsMsg, permanently denied permissions go
            // straight to the result callback without a settings dialog.
            builder.onForwardToSettings(new ForwardToSettingsScopeCallback() {
                @Override
                public void callbcak(String[] permanentDeniedPermissions) {
                    getScope().showForwardToSettingsDialog(Arrays.asList(permanentDeniedPermissions), settingsMsg, "去设置", "取消");
                }
            });
        }
        builder.request(new InvisibleFragment.RequestCallback() {
            @Override
            public void callback(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                // Only allGranted decides the outcome, so a partial grant with some names in
                // grantedList still runs denied; a null runnable is skipped.
                if (allGranted) {
                    if (granted != null) {
                        granted.run();
                    }
                } else if (denied != null) {
                    denied.run();
                }
            }
        });
    }
}
