/*
 * Handle given to explain-reason callbacks; its one method calls the builder's shared dialog with
 * the settings flag false.
 */
package com.bm001.arena.permissionx;

import java.util.List;

/**
 * 向用户解释为何需要权限：弹框确认后重新请求这些权限，取消则结束请求。
 */
public class ExplainReasonScope {

    private final PermissionBuilder permissionBuilder;

    public ExplainReasonScope(PermissionBuilder permissionBuilder) {
        this.permissionBuilder = permissionBuilder;
    }

    public void showRequestReasonDialog(List<String> permissions, String message, String positiveText, String negativeText) {
        permissionBuilder.showHandlePermissionDialog(false, permissions, message, positiveText, negativeText);
    }
}
