package com.bm001.arena.permissionx;

/**
 * 有权限被拒绝（可再次询问）时回调，实现里用 {@link #getScope()} 弹框解释原因；不弹框则请求以拒绝结束。
 */
public abstract class ExplainReasonScopeCallback {

    /** 由 PermissionBuilder.onExplainRequestReason 设置 */
    PermissionBuilder permissionBuilder;

    /**
     * @param deniedPermissions 被拒绝、可再次请求的权限
     */
    public abstract void callbcak(String[] deniedPermissions);

    /**
     * Only usable once onExplainRequestReason has set permissionBuilder; before that it is null.
     */
    protected ExplainReasonScope getScope() {
        return permissionBuilder.explainReasonScope;
    }
}
