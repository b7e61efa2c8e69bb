// Stand-in for AMap search's AMapException (not served here): search error and result codes.
package com.amap.api.services.core;

public class AMapException extends Exception {
    /** 请求成功。 */
    public static final int CODE_AMAP_SUCCESS = 1000;
    /** 无效的参数。 */
    public static final int CODE_AMAP_CLIENT_INVALID_PARAMETER = 1901;
    /** 网络连接失败（设备没有网络）。 */
    public static final int CODE_AMAP_CLIENT_NETWORK_EXCEPTION = 1806;

    private final int mErrorCode;

    public AMapException(String message, int errorCode) {
        super(message);
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
