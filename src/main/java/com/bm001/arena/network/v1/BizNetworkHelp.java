/*
 * Sends the app's HTTP traffic through one shared OkHttp client, held by a lazily created
 * singleton, with blocking and callback-based GET, JSON POST, download and multipart upload calls.
 * getUrl resolves relative paths against the server base address. dealNetResponse unpacks most
 * JSON replies into a SimpleResponseData, and it opens the logout route when the server answers
 * result "fail" with rescode 202. interceptRequest drops a GET, or a deprecated JSON post, that
 * repeats the same URL and body within 400 ms. Uploads go either to OSSHelper or to the server's
 * batch endpoint with per-path retry counts; files whose path holds CJK characters are first
 * copied to the cache directory.
 */
package com.bm001.arena.network.v1;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bm001.arena.android.config.BasisConfigConstant;
import com.bm001.arena.android.config.ConfigConstant;
import com.bm001.arena.android.config.net.SimpleResponseData;
import com.bm001.arena.basis.ArenaBaseActivity;
import com.bm001.arena.basis.ArenaBaseConstant;
import com.bm001.arena.cache.CacheApplication;
import com.bm001.arena.error.LogRecord;
import com.bm001.arena.network.oss.OSSHelper;
import com.bm001.arena.thread.ThreadManager;
import com.bm001.arena.util.BasisToolFile;
import com.bm001.arena.util.FileUtil;
import com.bm001.arena.util.GsonHelper;
import com.bm001.arena.util.UIUtils;
import com.bm001.arena.util.log.LogUtils;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 描述：网络帮助类
 */
public class BizNetworkHelp {
    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile BizNetworkHelp sInstance;
    /**
     * Built once in the constructor and shared by every request method, so every call passes
     * through the header interceptor below.
     */
    private OkHttpClient mOkHttpClient;
    /**
     * Window in milliseconds used by interceptRequest: an identical URL-plus-body request that
     * arrives sooner than this after the previous one is dropped.
     */
    private int threshold = 400;
    /**
     * Maps each URL-plus-body key to the time of its last attempt, dropped attempts included.
     * Entries are overwritten but never removed, and all access goes through the synchronized
     * interceptRequest.
     */
    private HashMap<String,Long> urlParamsMap= new HashMap<String,Long>();

    /**
     * Content type of every JSON body posted by this class.
     */
    public final static MediaType JSONTYPE = MediaType.parse("application/json;charset=utf-8");

    public static final String SYSTEMCODE_VAL = "app";
    public static final String PLATFORM_VAL = "bm";
    public static final String SYSTEMCODE = "systemSource";
    public static final String PLATFORM = "platform";

    private BizNetworkHelp() {

        // Connect timeout is 15 s and read and write timeouts are 20 s each; OkHttp retries
        // connection failures itself before any failure reaches a callback.
        mOkHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // Runs for every request built in this class, so the system source,
                        // platform and uid headers never need to be set per call.
                        Request.Builder requestBuilder = chain.request().newBuilder();

                        requestBuilder
                                .addHeader("Content-Encoding", "gzip")
                                .addHeader(SYSTEMCODE, SYSTEMCODE_VAL)
                                .addHeader(PLATFORM, PLATFORM_VAL);

                        requestBuilder.addHeader("x-uid", "1");
                        return chain.proceed(requestBuilder.build());
                    }
                })
                .retryOnConnectionFailure(true)
                .connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
    }

    /**
     * token
     */
    public static volatile String TOKEN = "";

    /**
     * Loads the token lazily from CacheApplication's cache. While that cache holds nothing, TOKEN
     * stays empty and the cache is read again on every call, so a token saved later is picked up
     * without a restart.
     */
    public static String getToken() {
        if (TextUtils.isEmpty(TOKEN)) {
            TOKEN = CacheApplication.getInstance().readSpCache(ArenaBaseConstant.TOKEN, String.class,"");
            // Logs only whether a token was found, never its value.
            Log.i("SERVER_URL", "getToken---" + (TextUtils.isEmpty(TOKEN) ? "empty" : "loaded"));
        }
        return TOKEN;
    }

    /**
     * 单例模式，获取HTTP请求管理中心
     */
    public static BizNetworkHelp getInstance() {
        // The null check is repeated inside the lock, so only the first caller constructs it.
        if (sInstance == null) {
            synchronized (BizNetworkHelp.class) {
                if (sInstance == null) {
                    sInstance = new BizNetworkHelp();
                }
            }
        }
        return sInstance;
    }

    /**
     * json字符串格式get请求
     *
     * @param url   相对原来服务器根地址的路径，eg /picspace/picspaceAction!apiClientPicspaceList.htm
     * @param params 拼接到地址上的参数
     */
    public JSONObject getHttp(String url, HashMap<String, Object> params) {
        synchronized (url) {
            try {

                // Resolves the path against the server base and appends params as a query string
                // before the throttle check, so the throttle key includes the parameters.
                url = getUrl(url, params);

                // A repeat within 400 ms returns null without sending, and callers cannot tell
                // this apart from a failure.
                if (interceptRequest(url, "")) return null;

                Request request = new Request.Builder()
                        .url(url)
                        .build();
                Response response = mOkHttpClient.newCall(request).execute();
                if (response == null)
                    return null;
                // Reads the whole body whatever the HTTP status and decodes it with the platform
                // default charset. A non-JSON body makes parseObject throw, which ends in the
                // catch and yields null.
                String result = new String(response.body().bytes());

                return JSON.parseObject(result);
            } catch (Throwable e) {
                // Every exception leads to null; handleHttpError only decides whether the
                // exception is reported to Bugly.
                if (handleHttpError(e)) {
                    return null;
                }
            }
            return null;
        }
    }

    /**
     * DNS failures, meaning a class whose simple name contains GaiException or an
     * UnknownHostException, return true and are not reported. Anything else is posted to Bugly as
     * a caught exception and returns false. The inner try guards only the name checks, so an error
     * there still leads to the report.
     */
    private boolean handleHttpError(Throwable e) {
        try {
            if (e.getClass().getSimpleName().contains("GaiException")) {
                return true;
            } else if (e instanceof UnknownHostException) {
                return true;
            }
        } catch (Throwable t) {

        }
        CrashReport.postCatchedException(e);
        return false;
    }

    private void handerHttpError(NetworkHelp.NetworkCallBack callback, Throwable e) {
        if (e == null)
            return;
        CrashReport.postCatchedException(e);
        BuglyLog.i("HTTP", e.getMessage());

        if (callback != null)
            callback.onFailure("error");

    }

    /**
     * 描述：异步post json请求
     *
     * @param url      相对原来服务器根地址的路径，eg /picspace/picspaceAction!apiClientPicspaceList.htm
     * @param params   请求参数，转为json字符串
     * @param callback 回调函数
     */
    @Deprecated
    public void postAsyncHttpJson(final String url, HashMap<String, Object> params, final NetworkCallBack callback) {
        // Only the base address is applied here; params travel in the JSON body, not the query
        // string.
        String newUrl = getUrl(url, null);

        String paramJson = GsonHelper.getInstance().toJson(params);

        // The throttle key is the URL plus the serialized JSON, so calls to the same endpoint with
        // different bodies are not throttled against each other.
        if (interceptRequest(newUrl, paramJson)) return;

        RequestBody formBody = RequestBody.create(JSONTYPE, paramJson);
        Request request = new Request.Builder()
                .url(newUrl)
                .post(formBody)
                .build();
        // Both callbacks run on OkHttp's dispatcher thread, not the UI thread.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                try {
                    // Wrapped so that an exception in the caller's handler, or a null callback,
                    // cannot stop the error from being classified below.
                    callback.onFailure("error");
                } catch (Exception e1) {
                }
                handleHttpError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // onResponse fires for any reply received, 4xx and 5xx statuses included, so the
                // raw body passed to onSuccess may be error content.
                String result = response.body().string();

                try {
                    callback.onSuccess(result);
                } catch (Exception ee) {
                    ee.printStackTrace();
                }

            }
        });
    }

    /**
     * The postHttp overloads all funnel into postHttp(String, String, Class). Map params are
     * serialized with Gson, a missing body becomes "", and a null class means the data is kept as
     * a JSONObject.
     */
    public <T> SimpleResponseData postHttp(String url) {
        return postHttp(url, "", null);
    }

    public <T> SimpleResponseData postHttp(String url, Class<T> calss) {
        return postHttp(url, "", calss);
    }

    public <T> SimpleResponseData postHttp(final String url, Map<String, Object> params) {
        return postHttp(url, GsonHelper.getInstance().toJson(params), null);
    }

    public <T> SimpleResponseData postHttp(final String url, Map<String, Object> params, Class<T> calss) {
        return postHttp(url, GsonHelper.getInstance().toJson(params), calss);
    }

    public <T> SimpleResponseData postHttp(String url, String params, Class<T> calss) {
        synchronized (url) {
            try {
                // Posts are not throttled by interceptRequest, unlike the GET methods.
                url = getUrl(url, null);

                // An empty params string gives a zero-length JSON body rather than no body.
                RequestBody formBody = RequestBody.create(JSONTYPE, params);

                Request request = new Request.Builder()
                        .url(url)
                        .addHeader("Authorization", getToken())
                        .addHeader(SYSTEMCODE, SYSTEMCODE_VAL)
                        .addHeader(PLATFORM, PLATFORM_VAL)
                        .post(formBody)
                        .build();

                // Blocks the calling thread until the reply arrives, so this must not run on the
                // Android main thread, where network access is forbidden.
                Response response = mOkHttpClient.newCall(request).execute();

                // The raw Class cast lets JSONObject stand in for T when no class is given.
                return dealNetResponse(response, calss == null ? (Class) JSONObject.class : calss);
            } catch (Exception e) {
                // Any failure, a non-JSON reply included, gives null, so callers must null-check
                // before reading rescode or data.
                handleHttpError(e);
                return null;
            }
        }
    }

    /**
     * The getHttp overloads with a class funnel into the three-argument form; leaving out the
     * class keeps data as a JSONObject.
     */
    public <T> SimpleResponseData getHttp(String url) {
        return getHttp(url, null, null);
    }

    public <T> SimpleResponseData getHttp(String url, Map<String, Object> params) {
        return getHttp(url, params, null);
    }

    public <T> SimpleResponseData getHttp(String url, Map<String, Object> params, Class<T> calss) {
        synchronized (url) {
            try {

                // Example: "/order/list" with params {page=1, size=20} becomes SERVER_URL +
                // "/order/list?page=1&size=20"; the map's iteration order decides which key comes
                // first.
                url = getUrl(url, params);

                // Throttled like the JSONObject variant, so a repeat within 400 ms returns null.
                if (interceptRequest(url, "")) return null;

                Request request = new Request.Builder().url(url)
                        .addHeader("Authorization", getToken())
                        .addHeader(SYSTEMCODE, SYSTEMCODE_VAL)
                        .addHeader(PLATFORM, PLATFORM_VAL)
                        .build();
                Response response = mOkHttpClient.newCall(request).execute();


                return dealNetResponse(response, calss == null ? (Class) JSONObject.class : calss);
            } catch (Throwable e) {
                handleHttpError(e);
                return null;
            }
        }
    }

    public <T> void getAsyncHttp(String url, HashMap<String, Object> params, final Class<T> calss,
                                 final HttpCallBack<T> httpCallBack) {
        final String urlStr;
        try {
            urlStr = getUrl(url, params);

            // Adds no Authorization header, unlike getHttp, so only the interceptor's headers are
            // sent; the request is also not throttled.
            Request request = new Request.Builder()
                    .url(urlStr)
                    .build();
            mOkHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (httpCallBack != null)
                        httpCallBack.onFailure();

                    handleHttpError(e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    SimpleResponseData data = null;
                    try {
                        // Parse errors are swallowed here and onSuccess is still called with null
                        // data, so a success callback only means that a reply arrived.
                        data = dealNetResponse(response, calss == null ? (Class) JSONObject.class : calss);
                    } catch (Exception e) {
                        handleHttpError(e);
                    }
                    if (httpCallBack != null) {
                        httpCallBack.onSuccess(data);
                    }
                }
            });
        } catch (Throwable e) {
            // Catches failures while building the request, such as a params entry with a null
            // value or a malformed URL, and reports them through onFailure on the calling thread.
            handleHttpError(e);
            if (httpCallBack != null)
                httpCallBack.onFailure();
        }
    }

    public <T> SimpleResponseData postAsyncHttp(String url, HttpCallBack http) {
        // Every postAsyncHttp overload funnels into the four-argument form, with the same body and
        // class defaults as postHttp.
        return postAsyncHttp(url, "", null, http);
    }

    public <T> SimpleResponseData postAsyncHttp(String url,Class<T> calss, HttpCallBack http) {
        return postAsyncHttp(url, "", calss, http);
    }

    public <T> SimpleResponseData postAsyncHttp(String url, Map<String, Object> params, HttpCallBack http) {
        return postAsyncHttp(url, GsonHelper.getInstance().toJson(params), null, http);
    }

    public <T> SimpleResponseData postAsyncHttp(String url, Map<String, Object> params, Class<T> calss, HttpCallBack http) {
        return postAsyncHttp(url, GsonHelper.getInstance().toJson(params), calss, http);
    }

    public <T> SimpleResponseData postAsyncHttp(String module, String params, final Class<T> calss, final HttpCallBack httpCallBack) {
        synchronized (module) {
            // The request is built before the try, so an exception from getUrl or the builder
            // reaches the caller instead of onFailure.
            final String urlStr = getUrl(module, null);

            RequestBody formBody = RequestBody.create(JSONTYPE, params);
            Request request = new Request.Builder()
                    .url(urlStr)
                    .addHeader("Authorization", getToken())
                    .addHeader(SYSTEMCODE, SYSTEMCODE_VAL)
                    .addHeader(PLATFORM, PLATFORM_VAL)
                    .post(formBody)
                    .build();

            try {
                // Uses the same callback pattern as getAsyncHttp: onSuccess receives null data
                // when the reply cannot be parsed.
                mOkHttpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (httpCallBack != null)
                            httpCallBack.onFailure();

                        handleHttpError(e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        SimpleResponseData data = null;
                        try {
                            data = dealNetResponse(response, calss == null ? (Class) JSONObject.class : calss);
                        } catch (Exception e) {
                            handleHttpError(e);
                        }
                        if (httpCallBack != null) {
                            httpCallBack.onSuccess(data);
                        }
                    }
                });
            } catch (Exception e) {

                // Only failures while enqueueing reach this point, and they are not passed to
                // handleHttpError.
                if (httpCallBack != null)
                    httpCallBack.onFailure();
            }
        }
        // Always null; the reply is delivered only through httpCallBack.
        return null;
    }

    public void downloadAsyncHttp(String url, NetworkCallBack callBack) {
        downloadAsyncHttp(url, null, callBack);
    }

    /**
     * 描述：异步下载
     *
     * @param url      url
     * @param callBack 回调
     */
    public void downloadAsyncHttp(String url, HashMap<String, Object> params, final NetworkCallBack callBack) {
        final String urlStr;
        try {
            // Adds no throttle and no Authorization header; params become the query string as in
            // getUrl.
            urlStr = getUrl(url, params);

            Request request = new Request.Builder()
                    .url(urlStr)
                    .build();
            mOkHttpClient.newCall(request).enqueue(new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    try {
                        // callBack is dereferenced without a null check, so a null callback lands
                        // in the catch and only prints a stack trace.
                        callBack.onFailure("error");
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    handleHttpError(e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Hands over the open body stream, so the callback must read and close it. The
                    // HTTP status is not checked, so an error reply's body is delivered the same
                    // way.
                    InputStream inputStream = response.body().byteStream();
                    try {
                        callBack.onSuccess(inputStream);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Throwable e) {
            handleHttpError(e);
            if (callBack != null)
                callBack.onFailure("error");
        }
    }

    /**
     * 描述：同步下载。不需要回调的方法使用，如果需要可以使用异步下载并设置回调
     */
    public InputStream downloadHttp(String url) {
        return downloadHttp(url, null);
    }

    public InputStream downloadHttp(String url, HashMap<String, Object> params) {
        synchronized (url) {
            try {
                url = getUrl(url, params);
                Request request = new Request.Builder().url(url).build();
                // Returns once the headers arrive. The stream is still tied to the connection, so
                // the caller reads the body from the network and must close the stream.
                Response response = mOkHttpClient.newCall(request).execute();
                if (response == null)
                    return null;
                return response.body().byteStream();
            } catch (Throwable e) {
                // Every failure is reported to Bugly here, DNS errors included, and null is
                // returned.
                CrashReport.postCatchedException(e);
                BuglyLog.i("HTTP", e.getMessage());

            }
            return null;
        }
    }

    private String getUrl(String module, Map<String, Object> params) {

        String urlStr = module;
        // Any string that contains "http" anywhere is treated as a complete address and used
        // unchanged; everything else is a path under BasisConfigConstant.SERVER_URL.
        if (!urlStr.contains("http")) {
            if (urlStr.startsWith("/")) {
                // Drops one leading slash so that the join below yields exactly one; for example,
                // "/a/b" and "a/b" both become SERVER_URL + "/a/b".
                urlStr = urlStr.substring(1, urlStr.length());
            }

            urlStr = BasisConfigConstant.SERVER_URL + "/" + urlStr;
        }

        if (params == null) {
            return urlStr;
        }

        // Keys and values are appended as their toString text, without URL encoding, and a null
        // value throws NullPointerException. Example: "x?a=1" with {b=2} becomes "x?a=1&b=2".
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            String key = entry.getKey();
            String val = entry.getValue().toString();
            urlStr += (urlStr.contains("?") ? "&" : "?") + key + "=" + val;
        }
        return urlStr;
    }

    private <T> SimpleResponseData dealNetResponse(Response response, Class<T> tClass) throws Exception {
        SimpleResponseData responseData = new SimpleResponseData();
        // string() reads the body to the end and closes it, so the response cannot be read again
        // afterwards.
        String res = response.body().string();
        JSONObject resJson = JSON.parseObject(res);
        if (resJson.containsKey("msg"))
            responseData.msg = resJson.getString("msg");
        // rescode takes precedence, and status is used only when rescode is absent.
        if (resJson.containsKey("rescode"))
            responseData.rescode = resJson.getInteger("rescode");
        else if (resJson.containsKey("status"))
            responseData.rescode = resJson.getInteger("status");
        if (resJson.containsKey("result"))
            responseData.result = resJson.getString("result");
        // Only a result of exactly "fail" is an error; a missing or different result goes to the
        // data branch.
        if ("fail".equals(responseData.result)) {
            LogUtils.e("response error str : " + res);
            // A "fail" reply with rescode 202 means the login has expired. The toast and the route
            // to the controller with key "logout" are triggered from whichever thread parsed the
            // reply.
            if (responseData.rescode == 202) {
                Activity foregroundActivity = ArenaBaseActivity.getForegroundActivity();
                if (foregroundActivity != null) {
                    // 已在登录页时不再提示和跳转
                    if (!foregroundActivity.getClass().getSimpleName().contains("LoginActivity")){
                        UIUtils.showToastBySystem("登录信息已过期，请重新登录");
                        ARouter.getInstance().build("/basisapp/controller").withString("key","logout").navigation();
                    }
                } else {
                    UIUtils.showToastBySystem("登录信息已过期，请重新登录");
                    ARouter.getInstance().build("/basisapp/controller").withString("key","logout").navigation();
                }
            }
        } else {
            // Dispatches on the JSON type of data; a missing data field leaves both data and
            // dataList null.
            Object data = resJson.get("data");
            // A top-level array is parsed into a list of tClass elements; with a null tClass,
            // dataList stays null.
            if (data instanceof JSONArray) {
                if (tClass != null) {
                    responseData.dataList = JSON.parseArray(resJson.get("data").toString(), tClass);
                }
            } else if (data instanceof String) {
                // A string value is stored as it is, whatever tClass is.
                responseData.data = data;
            } else {
                JSONObject dataJson = resJson.getJSONObject("data");
                if (dataJson != null) {
                    // Paged replies such as {"data":{"dataList":[...],"totalCount":42}} fill
                    // dataList and set totalCount to 42. This applies to JSONObject callers as
                    // well, who then get dataList instead of data.
                    if (dataJson.containsKey("dataList") && tClass != null) {
                        responseData.dataList = JSON.parseArray(dataJson.get("dataList").toString(), tClass);
                        responseData.totalCount = dataJson.getIntValue("totalCount");
                    } else {
                        // Other objects are converted to tClass by fastjson, while a JSONObject
                        // request keeps the parsed object itself.
                        if (tClass != JSONObject.class) {
                            responseData.data = JSON.toJavaObject(dataJson, tClass);
                        } else {
                            responseData.data = dataJson;
                        }
                    }
                }
            }
        }
        return responseData;
    }

    private void dealNetFail(NetworkCallBack callBack) {
        try {
            callBack.onFailure("error");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    private synchronized boolean interceptRequest(String url, String params) {
        String key = url + params;
        Long current = System.currentTimeMillis();
        if (urlParamsMap.get(key)==null) {
            urlParamsMap.put(key, current);
            return false;
        }else{
            Long formertime = urlParamsMap.get(key);
            // Trace: first call at t=1000 is stored and allowed; a call at t=1300 (300 < 400) is
            // dropped and stores 1300; a call at t=1750 (450) is allowed. Because dropped calls
            // also refresh the time, repeats every 300 ms stay dropped.
            if(current - formertime < threshold){
                urlParamsMap.put(key, current);
                return true;
            }
            urlParamsMap.put(key, current);
            return false;
        }
    }


    /**
     * Remaining retries per file path. The map is shared by every upload on this instance, so an
     * entry can outlive the call that created it.
     */
    private Map<String, Integer> mHTTPRetryRecord = new HashMap<>(10);

    /**
     * @param filePaths 多上传路径
     */
    public void uploadFile(List<String> filePaths, boolean isWmark, boolean isOSSUpload, IUploadFileCallback callback) {
        // Uploads to the batch endpoint with field name "codes"; the callback runs on a pool
        // thread.
        LogRecord.getInstance().recordTempLog("HTTP_UPLOAD", "调用uploadFile开始上传文件");
        String url = ConfigConstant.SERVER_URL + "/core/upload/batchUploadGuard";
        BizNetworkHelp.getInstance().uploadAsyncHttp(url, "codes", filePaths, isWmark,isOSSUpload ,callback);
    }

    /**
     * 单文件上传
     * @param filePath 上传路径
     */
    public void uploadFile(String filePath, boolean isWmark, boolean isOSSUpload,IUploadFileCallback callback){
        // Wraps the single path so that the same batch flow applies; on success the callback gets
        // a one-element list.
        List<String> paths = new ArrayList<>(1);
        paths.add(filePath);
        uploadFile(paths,isWmark,isOSSUpload,callback);
    }

    /**
     * 异步上传文件
     *
     * @param url           接口地址
     * @param fileFieldName 文件对应字段名称
     * @param filePathList  文件路径
     * @param callBack      回调
     */
    public void uploadAsyncHttp(
            final String url,
            final String fileFieldName,
            final List<String> filePathList,
            final boolean isWmark,
            boolean isOSSUpload,
            final IUploadFileCallback callBack) {
        LogRecord.getInstance().recordTempLog("HTTP_UPLOAD", "调用uploadAsyncHttp开始上传文件");
        LogRecord.getInstance().recordTempLog("HTTP_UPLOAD", "文件信息:" + JSON.toJSONString(filePathList));

        boolean isExistChinese = false;
        // Scans the whole path, directories included, so "/sdcard/图片/a.jpg" also counts even
        // though its file name is plain ASCII.
        for (String path : filePathList) {
            //对于 file:// 开头的文件路径处理
            String filePath;
            if (path.startsWith("file://")) {
                filePath = path.substring(7);
            } else {
                filePath = path;
            }
            if (isChinese(filePath)) {
                isExistChinese = true;
                break;
            }
        }

        if (isExistChinese) { // 对文件名称存在中文进行处理，需要新开线程处理
            LogRecord.getInstance().recordTempLog("HTTP_UPLOAD", "文件中包含中文需要开启新线程处理中文名");
            final List<String> tempFilePath = new ArrayList<>();
            final List<String> chineseFilePathList = new ArrayList<>();
            // Copying runs on the long pool, and the upload then runs inline on that same thread,
            // so the temporary copies exist while they are read and are deleted only after the
            // upload returns.
            ThreadManager.getLongPool().execute(new Runnable() {
                @Override
                public void run() {
                    for (String path : filePathList) {
                        // 对于 file:// 开头的文件路径处理
                        String filePath = path.startsWith("file://") ? path.substring(7) : path;
                        String fileExtName = FileUtil.getFileExtName(filePath);
                        if (isChinese(filePath)) {
                            // Each copy is named by the current millis, the count of paths kept so
                            // far and the extension; for example, "1234_2.jpg" when two paths were
                            // already kept.
                            String newFilePath = UIUtils.getContext().getExternalCacheDir()
                                    + File.separator + String.valueOf(System.currentTimeMillis()) + "_" + tempFilePath.size() + "." + fileExtName;
                            try {
                                BasisToolFile.copyFile(newFilePath, new FileInputStream(filePath));
                                tempFilePath.add(newFilePath);
                                chineseFilePathList.add(newFilePath);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                        } else {
                            tempFilePath.add(filePath);
                        }
                    }
                    LogRecord.getInstance().recordTempLog("HTTP_UPLOAD", "文件中中文名处理完成-文件信息:" + JSON.toJSONString(tempFilePath));
                    decomposeUploadFile(false,url,
                            fileFieldName,
                            tempFilePath,isWmark,isOSSUpload, callBack);

                    // Runs after the upload whatever its outcome; only the cache copies are
                    // deleted, never the original files.
                    if (chineseFilePathList != null) {
                        for (String filePath : chineseFilePathList) {
                            BasisToolFile.deleteFile(filePath);
                        }
                    }
                }
            });
        } else { // 进行正常的上传
            // Without CJK paths the files are uploaded as given, and decomposeUploadFile moves the
            // work onto the pool.
            decomposeUploadFile(true,url,
                    fileFieldName,
                    filePathList,isWmark,isOSSUpload, callBack);
        }
    }

    /**
     * With localThread true the runnable is posted to ThreadManager's long pool; with false it
     * runs on the current thread. In both call paths shown, callBack is therefore invoked off the
     * main thread.
     */
    private void decomposeUploadFile(boolean localThread,
                                     final String url,
                                     final String fileFieldName,
                                     final List<String> filePathList,
                                     final boolean isWmark,
                                     boolean isOSSUpload,
                                     final IUploadFileCallback callBack) {
        LogRecord.getInstance().recordTempLog("HTTP_UPLOAD", "分解上传文件任务-decomposeUploadFile");
        Runnable r = new Runnable() {
            @Override
            public void run() {
                LogRecord.getInstance().recordTempLog("HTTP_UPLOAD", "开始上传文件");
                List<String> resultList = doUploadHttp(
                        filePathList,
                        url,
                        fileFieldName,
                        isWmark,isOSSUpload
                );
                // Succeeds when at least one file was uploaded. Failed files are simply absent, so
                // positions in resultList need not match filePathList.
                if (resultList.size() != 0) {
                    callBack.success(resultList);
                } else {
                    callBack.error("上传文件失败");
                }
            }
        };

        if (localThread) {
            LogRecord.getInstance().recordTempLog("HTTP_UPLOAD", "开启新线程执行");
            ThreadManager.getLongPool().execute(r);
        } else {
            r.run();
        }
    }

    /**
     * 同步上传文件
     *
     * @param filePathList 文件完整路径
     */
    public List<String> doUploadHttp(final List<String> filePathList) {
        // Blocking form that uses the batch endpoint with field "codes", no watermark and no OSS
        // upload; call it off the main thread.
        return doUploadHttp(
                filePathList,
                ConfigConstant.SERVER_URL + "/core/upload/batchUploadGuard",
                "codes",false,false
        );
    }


    /**
     * @return 返回上传成功的地址
     */
    private List<String> doUploadHttp(
            final List<String> filePathList,
            final String url,
            final String fileFieldName,
            boolean isWmark,boolean isOSSUpload) {
        LogRecord.getInstance().recordTempLog("HTTP_UPLOAD", "执行上传-doUploadHttp");
        List<String> resultList = new ArrayList<>(filePathList.size());
        // Files are uploaded one after another on the calling thread, each with its own retries.
        for (String fileUrl : filePathList) {
            if (isOSSUpload) {
                LogRecord.getInstance().recordTempLog("HTTP_UPLOAD", "请求OSS直传");
                String ossPath = OSSHelper.getInstance().uploadFile(fileUrl, isWmark);
                // An OSS result counts only when it is non-empty and starts with "http"; otherwise
                // the file is dropped without a retry.
                if (!TextUtils.isEmpty(ossPath) && ossPath.startsWith("http")) {
                    resultList.add(ossPath);
                }
            }else{
                // On success this call adds the file's address to resultList itself.
                executeUploadFileByRetry(url,fileFieldName,isWmark,resultList,fileUrl);
            }
        }
        return resultList;
    }




    /**
     * 执行文件上传，失败进行重试(3次)
     */
    private void executeUploadFileByRetry(String url,String fileFieldName,boolean isWmark,List<String> resultList,String fileUrl){
        LogRecord.getInstance().recordTempLog("HTTP_UPLOAD", "执行文件上传(可以重试)-executeUploadFileByRetry");
        String mimeType = BasisToolFile.getMimeType(fileUrl);
        LogRecord.getInstance().recordTempLog("HTTP_UPLOAD", "mimeType：" + mimeType);
        // uploadHttp returns null on any exception, which is treated like a failed reply.
        final SimpleResponseData response = uploadHttp(
                url,
                fileFieldName,
                fileUrl,
                MediaType.parse(mimeType),isWmark
        );
        // Success needs at least one entry in dataList; only the first entry, the uploaded file's
        // address, is kept.
        if (response != null && response.dataList != null && response.dataList.size() != 0) {
            LogRecord.getInstance().recordTempLog("HTTP_UPLOAD", "文件上传完成-成功");
            LogRecord.getInstance().recordTempLog("HTTP_UPLOAD", JSON.toJSONString(response.dataList));
            resultList.add((String) response.dataList.get(0));
            if (mHTTPRetryRecord.containsKey(fileUrl)) { // 上传成功后需要删除其记录
                mHTTPRetryRecord.remove(fileUrl);
            }
        } else { // 上传失败重试一定的次数，超过次数后不再进行重试
            if (response != null)
                LogRecord.getInstance().recordTempLog("HTTP_UPLOAD", "文件上传完成-失败：" + JSON.toJSONString(response));
            // Trace for a path that keeps failing: the first failure stores 3 and retries, and
            // later failures count down 3→2→1→0, retrying while the new value is at least 1. The
            // path is therefore tried four times and its record is left at 0. The next call for
            // that path uploads once, removes the record on failure and returns, and the call
            // after that starts again at 3.
            int retrySize;
            if (mHTTPRetryRecord.containsKey(fileUrl)) {
                retrySize = mHTTPRetryRecord.get(fileUrl);
                if (retrySize <= 0) {
                    mHTTPRetryRecord.remove(fileUrl);
                    return;
                }
                retrySize -= 1;
                mHTTPRetryRecord.put(fileUrl, retrySize);
            } else {
                retrySize = 3;
                mHTTPRetryRecord.put(fileUrl, retrySize);
            }

            if (retrySize >= 1) {
                LogRecord.getInstance().recordTempLog("HTTP_UPLOAD", "重试文件上传-retrySize：" + retrySize);
                // Retries recurse at once, with no delay between them.
                executeUploadFileByRetry(url,fileFieldName,isWmark,resultList,fileUrl);
            }
        }
    }

    private Request uploadConfig(final String module, String fieldName,
                                 List<String> filePathList,
                                 MediaType mediaType, Map<String, Object> otherParams) {
        String urlStr = getUrl(module, null);

        MultipartBody.Builder builder = new MultipartBody.Builder();
        for (String filePath : filePathList) {
            //对于 file:// 开头的文件路径处理
            if (filePath.startsWith("file://")) {
                filePath = filePath.substring(7);
            }
            File file = new File(filePath);
            // The part's filename is the full local path, not only its last segment.
            builder.addFormDataPart(fieldName, filePath,
                    RequestBody.create(mediaType, file));
        }

        // Extra fields become plain text parts, for example watermark=1.
        if (otherParams != null && otherParams.size() != 0) {
            for (String key : otherParams.keySet()) {
                Object value = otherParams.get(key);
                builder.addFormDataPart(key, String.valueOf(value));
            }

        }
        RequestBody formBody = builder.setType(MultipartBody.FORM).build();

        // Only Authorization is set here; the interceptor adds the other headers.
        return new Request.Builder()
                .url(urlStr)
                .addHeader("Authorization", getToken())
                .post(formBody)
                .build();
    }

    /**
     * 文件上传
     *
     * @return {@link SimpleResponseData}
     */
    public SimpleResponseData uploadHttp(final String url, String fieldName, String filePath, MediaType mediaType, boolean isWmark) {
        LogRecord.getInstance().recordTempLog("HTTP_UPLOAD", "执行文件上传-uploadHttp");
        SimpleResponseData responseData = null;
        try {
            List<String> filePathList = new ArrayList<>(1);
            filePathList.add(filePath);
            Map<String, Object> map = new HashMap(1);
            if (isWmark) {
                map.put("watermark", "1");
            }
            Request request = uploadConfig(
                    url,
                    fieldName,
                    filePathList,
                    mediaType,
                    map
            );

            Response response = mOkHttpClient.newCall(request).execute();

            // String.class makes dataList hold plain strings, which is what
            // executeUploadFileByRetry casts its first entry to.
            responseData = dealNetResponse(response, String.class);
        } catch (Throwable e) {
            // Every Throwable, such as a missing file or a non-JSON reply, is logged and yields
            // null.
            String exceptionMessage = e.getMessage();
            LogRecord.getInstance().recordTempLog("HTTP_UPLOAD", "出现异常-Exception：" + exceptionMessage);
            LogRecord.getInstance().record(exceptionMessage);
            handleHttpError(e);
        }
        return responseData;
    }



    public SimpleResponseData uploadHttp(String url, String fieldName, String filePath, MediaType mediaType, Map<String, Object> otherParams) {

        // otherParams may be null or empty; the reply is parsed as a JSONObject, and only an
        // Exception, not an Error, is caught.
        try {
            List<String> filePathList = new ArrayList<>(1);
            filePathList.add(filePath);
            Request request = uploadConfig(
                    url,
                    fieldName,
                    filePathList,
                    mediaType,
                    otherParams
            );

            Response response = mOkHttpClient.newCall(request).execute();

            return dealNetResponse(response, JSONObject.class);
        } catch (Exception e) {
            handleHttpError(e);
        }
        return null;
    }

    /**
     * 自定义图片上传接口
     * @param filePathList 文件路径
     * @param url 相对服务器根地址的路径
     * @param fieldName 文件对应字段名称
     */
    public SimpleResponseData customUploadImageHttp(List<String> filePathList,String url,String fieldName) {
        // Joined without a separator and without getUrl, so url must begin with "/".
        String urlStr = ConfigConstant.SERVER_URL + url;

        MultipartBody.Builder builder = new MultipartBody.Builder();
        String type = null;
        // Every part is declared as image/jpeg, whatever the file's real type.
        for (String filePath : filePathList) {
            //对于 file:// 开头的文件路径处理
            if (filePath.startsWith("file://")) {
                filePath = filePath.substring(7);
            }
            File file = new File(filePath);
            builder.addFormDataPart(fieldName, filePath,
                    RequestBody.create(MediaType.parse("image/jpeg"), file));
            // type ends up holding the extension of the last file in the list only.
            type=FileUtil.getFileExtName(filePath);
        }
        if (!TextUtils.isEmpty(type)){
            builder.addFormDataPart("type",type);
        }

        // An empty filePathList leaves no parts, and OkHttp then throws IllegalStateException
        // here; this is outside the try, so it reaches the caller.
        RequestBody formBody = builder.setType(MultipartBody.FORM).build();

        Request request = new Request.Builder()
                .url(urlStr)
                .addHeader("Authorization", getToken())
                .post(formBody)
                .build();

        try {
            Response response = mOkHttpClient.newCall(request).execute();
            return dealNetResponse(response, JSONObject.class);
        } catch (Throwable e) {
            handleHttpError(e);
        }
        return null;
    }

    /**
     * 文件是否是中文
     *
     * @param fileName 文件名或路径
     */
    public boolean isChinese(String fileName) {
        // Null gives false; a single character in range anywhere in the string is enough for true.
        if (fileName == null) {
            return false;
        }
        for (char c : fileName.toCharArray()) {
            if(isChinese(c)){
                return true;
            }
        }
        return false;
    }

    private boolean isChinese(char c) {
        // Covers U+4E00 to U+9FA5 of the CJK Unified Ideographs block; CJK punctuation and
        // extension ideographs do not count.
        return c >= 0x4E00 && c <= 0x9FA5;
    }

    /**
     * onSuccess may receive null data when the reply could not be parsed, and onFailure carries no
     * detail.
     */
    public interface HttpCallBack<T> {
        void onSuccess(SimpleResponseData<T> data);

        void onFailure();
    }

    @Deprecated
    public interface NetworkCallBack {
        void onSuccess(Object data);

        void onFailure(Object data);
    }
}
