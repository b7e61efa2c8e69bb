package com.bm001.arena.pub.error;

/**
 * 返回给 H5 / RN 的错误码，错误信息见 {@link ErrorCodeGenerator}
 */
public enum ErrorCode {
    /**
     * 未知错误
     */
    DEFAULT_ERROR(1000),
    /**
     * 定位失败
     */
    LOCATION_ERROR(2001),
    /**
     * 地点搜索失败
     */
    POISEARCH_ERROR(2002),
    /**
     * 没有设备权限
     */
    SECURITY_DEVICE_ERROR(3001);

    /**
     * Codes must stay unique: ErrorCodeGenerator keys messages by this number, so a duplicate code
     * would overwrite the earlier message.
     */
    private final int mCode;

    ErrorCode(int code) {
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
