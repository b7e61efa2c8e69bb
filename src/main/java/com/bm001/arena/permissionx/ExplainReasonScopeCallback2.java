package com.bm001.arena.permissionx;

/**
 * 同 {@link ExplainReasonScopeCallback}，另告知是否发生在向系统请求之前（explainReasonBeforeRequest）。
 */
public abstract class ExplainReasonScopeCallback2 {

    /** 由 PermissionBuilder.onExplainRequestReason 设置 */
    PermissionBuilder permissionBuilder;

    /**
     * @param beforeRequest     true 表示尚未向系统请求
     * @param deniedPermissions 需要解释的权限
     */
    public abstract void callbcak(boolean beforeRequest, String[] deniedPermissions);

    /**
     * Only usable once permissionBuilder is set. InvisibleFragment calls callbcak with false,
     * after the system result.
     */
    protected ExplainReasonScope getScope() {
        return permissionBuilder.explainReasonScope;
    }
}
