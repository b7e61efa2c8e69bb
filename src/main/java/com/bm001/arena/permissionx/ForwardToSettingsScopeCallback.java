package com.bm001.arena.permissionx;

/**
 * 有权限被永久拒绝（不再询问）时回调，实现里用 {@link #getScope()} 弹框引导去设置页；不弹框则请求以拒绝结束。
 */
public abstract class ForwardToSettingsScopeCallback {

    /** 由 PermissionBuilder.onForwardToSettings 设置 */
    PermissionBuilder permissionBuilder;

    /**
     * @param permanentDeniedPermissions 被永久拒绝的权限
     */
    public abstract void callbcak(String[] permanentDeniedPermissions);

    /**
     * Only usable once onForwardToSettings has set permissionBuilder; before that it is null.
     */
    protected ForwardToSettingsScope getScope() {
        return permissionBuilder.forwardToSettingsScope;
    }
}
