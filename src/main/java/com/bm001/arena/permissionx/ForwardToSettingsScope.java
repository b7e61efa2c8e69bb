/*
 * Counterpart of ExplainReasonScope that calls the same builder dialog with the settings flag
 * true.
 */
package com.bm001.arena.permissionx;

import java.util.List;

/**
 * 权限被永久拒绝时引导用户去应用设置页：弹框确认后打开设置页，返回时再检查这些权限。
 */
public class ForwardToSettingsScope {

    private final PermissionBuilder permissionBuilder;

    public ForwardToSettingsScope(PermissionBuilder permissionBuilder) {
        this.permissionBuilder = permissionBuilder;
    }

    public void showForwardToSettingsDialog(List<String> permissions, String message, String positiveText, String negativeText) {
        permissionBuilder.showHandlePermissionDialog(true, permissions, message, positiveText, negativeText);
    }
}
