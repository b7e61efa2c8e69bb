/*
 * Turns results into JSON envelope strings with Gson, where status is 1 for success and -1 for
 * error. Success variants store a string in data, and getSuccessClass first encodes an object to
 * JSON, so data holds nested JSON text. Error variants store an object with errorCode and message
 * instead. Callers share a lazily created instance through getInstance.
 */
package com.bm001.arena.pub;

import com.bm001.arena.pub.error.ErrorCode;
import com.bm001.arena.pub.error.ErrorCodeGenerator;
import com.google.gson.Gson;

import java.io.Serializable;

public class CallBackResponseGenerator {
    /**
     * Per-instance constants; they are serialized as the status field of every envelope.
     */
    private final int SUCCESS = 1;
    private final int ERROR = -1;
    private Gson mGson;
    private static volatile CallBackResponseGenerator sInstance = null;

    /**
     * Double-checked locking; the volatile field keeps other threads from seeing a half-built
     * instance.
     */
    public static CallBackResponseGenerator getInstance() {
        if (sInstance == null) {
            synchronized (CallBackResponseGenerator.class) {
                if (sInstance == null) {
                    sInstance = new CallBackResponseGenerator();
                }
            }
        }
        return sInstance;
    }

    /**
     * The constructor is public, so instances apart from the shared one can also be created.
     */
    public CallBackResponseGenerator() {
        mGson = new Gson();
    }

    public String getSuccess(String data) {
        ResponseBean responseBean = new ResponseBean();
        responseBean.setStatus(SUCCESS);
        responseBean.setData(data);
        return mGson.toJson(responseBean);
    }

    public String getError(String data) {
        ResponseBean responseBean = new ResponseBean();
        responseBean.setStatus(ERROR);
        responseBean.setData(data);
        return mGson.toJson(responseBean);
    }

    /**
     * Gson leaves out null fields by default, so null data gives an object with status 1 only.
     * Otherwise data is encoded twice, e.g. an object with x=1 becomes the string {"x":1} inside
     * the envelope. If encoding throws, toString() is used instead.
     */
    public String getSuccessClass(Object data) {
        ResponseBean responseBean = new ResponseBean();
        responseBean.setStatus(SUCCESS);
        if (data == null) {
            return mGson.toJson(responseBean);
        }
        try {
            responseBean.setData(mGson.toJson(data));
        } catch (Exception e) {
            responseBean.setData(data.toString());
        }
        return mGson.toJson(responseBean);
    }

    /**
     * data is the two-character string "{}", not an empty object.
     */
    public String getSuccessEmpty() {
        ResponseBean responseBean = new ResponseBean();
        responseBean.setStatus(SUCCESS);
        responseBean.setData("{}");
        return mGson.toJson(responseBean);
    }

    public String getError(int errCode, String errMsg) {
        ResponseErrBean responseBean = new ResponseErrBean();
        responseBean.setStatus(ERROR);
        responseBean.setData(responseBean.new ErrData(errCode, errMsg));
        return mGson.toJson(responseBean);
    }

    /**
     * The message is looked up from ErrorCodeGenerator by the numeric code.
     */
    public String getError(ErrorCode code) {
        ResponseErrBean responseBean = new ResponseErrBean();
        responseBean.setStatus(ERROR);
        responseBean.setData(responseBean.new ErrData(code.getCode(), ErrorCodeGenerator.getInstance().getErrorMessage(code.getCode())));
        return mGson.toJson(responseBean);
    }

    /**
     * Gson uses field names, not accessors, so the JSON keys are errorCode and message even though
     * the accessors are named getCode and setCode.
     */
    private class ResponseErrBean implements Serializable {
        private ErrData data;
        private int status;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public ErrData getData() {
            return data;
        }

        public void setData(ErrData data) {
            this.data = data;
        }

        class ErrData implements Serializable {
            private int errorCode;
            private String message;

            public ErrData(int code, String msg) {
                errorCode = code;
                message = msg;
            }

            public int getCode() {
                return errorCode;
            }

            public void setCode(int code) {
                this.errorCode = code;
            }

            public String getMessage() {
                return message;
            }

            public void setMessage(String msg) {
                this.message = msg;
            }
        }
    }

    private class ResponseBean implements Serializable {
        private String data;
        private int status;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }
    }
}
