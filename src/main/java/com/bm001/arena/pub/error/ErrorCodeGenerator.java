/*
 * Maps each ErrorCode's numeric code to the message text returned to H5/RN pages. The mapping
 * lives in one shared instance, built once when the class loads and filled only by the
 * constructor.
 */
package com.bm001.arena.pub.error;

import java.util.HashMap;
import java.util.Map;

/**
 * 错误码对应的错误信息
 */
public class ErrorCodeGenerator {
    private static final ErrorCodeGenerator sInstance = new ErrorCodeGenerator();

    private final Map<Integer, String> mErrorMessages = new HashMap<>(4);

    private ErrorCodeGenerator() {
        mErrorMessages.put(ErrorCode.DEFAULT_ERROR.getCode(), "未知错误");
        mErrorMessages.put(ErrorCode.LOCATION_ERROR.getCode(), "定位失败");
        mErrorMessages.put(ErrorCode.POISEARCH_ERROR.getCode(), "未搜索到相关地点");
        mErrorMessages.put(ErrorCode.SECURITY_DEVICE_ERROR.getCode(), "没有获取到设备权限");
    }

    public static ErrorCodeGenerator getInstance() {
        return sInstance;
    }

    /**
     * @param code 错误码
     * @return 错误信息，未登记的错误码返回未知错误的信息
     */
    public String getErrorMessage(int code) {
        String message = mErrorMessages.get(code);
        // An unregistered code, e.g. 9999, gets null from the map and falls back to the message
        // for 1000. The result is non-null as long as DEFAULT_ERROR stays registered in the
        // constructor.
        return message != null ? message : mErrorMessages.get(ErrorCode.DEFAULT_ERROR.getCode());
    }
}
