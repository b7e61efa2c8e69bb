/*
 * Abstract listener for network changes that carries two flags, whether it may still be used and
 * whether it is meant for a single use; subclasses implement networkChange, and the code that
 * dispatches decides how the flags apply.
 */
package com.bm001.arena.android.config.net.status;

import com.bm001.arena.android.config.net.user.NetType;

/**
 * <p>desc:网络回调</p >
 *
 */
public abstract class NetworkStatusCallback {

    /**
     * 当前回调内容，是否还能继续使用
     */
    private boolean mEnable = true;
    /**
     * 是否单次使用
     */
    private boolean mSingleUse = false;

    public NetworkStatusCallback() {

    }

    /**
     * Only the single-use flag is set here; the callback still starts enabled.
     */
    public NetworkStatusCallback(boolean singleUse) {
        mSingleUse = singleUse;
    }

    public boolean isEnable() {
        return mEnable;
    }

    public void setEnable(boolean enable) {
        this.mEnable = enable;
    }

    public boolean isSingleUse() {
        return mSingleUse;
    }

    public void setSingleUse(boolean singleUse) {
        this.mSingleUse = singleUse;
    }

    public abstract void networkChange(boolean isUsed, NetType type);
}
