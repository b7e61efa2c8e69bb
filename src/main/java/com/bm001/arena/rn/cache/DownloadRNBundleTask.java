package com.bm001.arena.rn.cache;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bm001.arena.android.config.BasisConfigConstant;
import com.bm001.arena.cache.CacheApplication;
import com.bm001.arena.network.v1.BizNetworkHelp;
import com.bm001.arena.rn.RnApplication;
import com.bm001.arena.util.AppUtils;
import com.bm001.arena.util.FileUtil;
import com.bm001.arena.util.UIUtils;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import okio.Source;

/**
 * 下载bundle的实际任务
 */
public class DownloadRNBundleTask implements Runnable {

    /**
     * Type codes carried in the "type" extra of the local broadcast that hint sends.
     */
    public static final int TYPE_OK = 0;//下载完成
    public static final int TYPE_LOWER_SUPPORT_MIN_VERSION = 1;//微应用版本低于最低支持版本
    public static final int TYPE_NOT_NEW_VERSION = 2;//没有可用的新版本

    private static final String TAG = "DownloadRNBundleTask---";
    /**
     * 获取配置信息重试次数
     */
    private int mRetryCheckSize = 2;
    /**
     * bundle下载重试次数
     */
    private int mRetryDownloadSize = 2;

    @Override
    public void run() {
        Log.i("BM001_LOG", "DownloadRNBundleTask---开始检查是否有新的bundle");

        // Runs synchronously, and any download also happens on this thread.
        checkNewBundle();

        Log.i("BM001_LOG", "DownloadRNBundleTask---执行完成");
    }

    /**
     * 获取最新bundle文件信息
     */
    public void checkNewBundle() {
        HashMap<String, Object> params = new HashMap<>(3);
        params.put("platform", "android");
        params.put("category", 1);
        params.put("eid", BasisConfigConstant.ENV_ID_VALUE);
        params.put("pid", 27);
        params.put("sv", 1);
        JSONObject routes = null;
        String remoteFileStr = "";
        try {
            // Any thrown error is reported and leaves routes null, which is then handled like a
            // failed request.
            routes = BizNetworkHelp.getInstance().getHttp("http://api.example/api/map", params);
        } catch (Throwable e) {
            CrashReport.postCatchedException(e);
        }
        if (routes == null) {
            // Each retry decrements the shared counter; once it reaches zero, a null response ends
            // the check without any broadcast.
            if (mRetryCheckSize > 0) {
                mRetryCheckSize--;
                checkNewBundle();
            }
            return;
        }

        try {
            int status = routes.getIntValue("status");
            if (status == 1) {
                JSONObject appInfoJson = routes.getJSONObject("data");
                if (appInfoJson != null) {
                    JSONArray routesArray = appInfoJson.getJSONArray("routes");
                    if (routesArray != null && routesArray.size() != 0) {
                        int routeCount = routesArray.size();
                        boolean ehomeFound = false;
                        //查找rn://ehome路由
                        for (int i = 0; i < routeCount; i++) {
                            JSONObject route = routesArray.getJSONObject(i);
                            String path = route.getString("uri");
                            //这里只识别rn://ehome解析
                            if ("rn://ehome".equals(path)) {
                                ehomeFound = true;
                                remoteFileStr = route.getString("remote_file");
                                //非ehome应用优先使用rar压缩包
                                if (!BasisConfigConstant.isEhomeApp()) {
                                    String rnRemoteFileRar = route.getString("android_rn_remote_file_rar");
                                    if (!TextUtils.isEmpty(rnRemoteFileRar)) {
                                        remoteFileStr = rnRemoteFileRar;
                                    }
                                }
                                break;
                            }
                        }
                        if (!ehomeFound) {
                            return;
                        }
                        // 文件名格式：名称_微应用版本_apk版本号-计数_...
                        String bundleVersion = "";
                        String bundleBuild = "";
                        String filename = FileUtil.getFileName(remoteFileStr);
                        //验证文件名格式，必须包含：_
                        if (filename.contains("_")) {
                            // For example, "name_2.1.0_120-4_x" splits into four parts, giving
                            // version "2.1.0" and build "120-4"; with only three parts the build
                            // stays empty and the apk check is skipped.
                            String[] arr = filename.split("_");
                            if (arr.length >= 3) {
                                //微应用版本号
                                bundleVersion = arr[1];
                                if (arr.length >= 4) {
                                    //apk版本号-计数
                                    bundleBuild = arr[2];
                                }
                                if (!TextUtils.isEmpty(bundleVersion)) {
                                    // Only the results 0 and -1 pass; any other result is treated
                                    // as below the minimum supported version and stops the check
                                    // with TYPE_LOWER_SUPPORT_MIN_VERSION.
                                    int compareVersion = AppUtils.compareVersion("2.0.0", bundleVersion);
                                    if (compareVersion == 0 || compareVersion == -1) {
                                        if (!TextUtils.isEmpty(bundleBuild)) {
                                            if (bundleBuild.contains("-")) {
                                                String[] split = bundleBuild.split("-");
                                                // Build "120-4" gives 120 and 4. A build without "-"
                                                // skips this check, and non-numeric parts throw and
                                                // fall through to the catch below.
                                                int bundleCurAsVersion = Integer.parseInt(split[0]);
                                                int bundleCurReplaceRn = Integer.parseInt(split[1]);

                                                //相等则也可以下载
                                                if (bundleCurAsVersion > AppUtils.getVersionCode(UIUtils.getContext())) {
                                                    //apk版本过低，提示用户升级
                                                    RnApplication.getInstance().createAppVersionLowerHint();
                                                    hint(TYPE_NOT_NEW_VERSION, "最新微应用版本不支持当前apk使用");
                                                    return;
                                                }
                                            }
                                        }
                                    } else {
                                        hint(TYPE_LOWER_SUPPORT_MIN_VERSION, "微应用版本低于当前APP支持的最低版本");
                                        //低于兼容版本
                                        return;
                                    }
                                    //上一次下载的微应用文件名称，存储时带有 ###### 和版本号后缀
                                    String lastDownBundleFile = CacheApplication.getInstance().readSpCache(RnApplication.SP_KEY_DOWNLOAD_BUNDLE_FILE, String.class, "");
                                    if (!TextUtils.isEmpty(lastDownBundleFile)) {//去除上一次存储的后缀
                                        // Stored values have the form remoteFile + "######" +
                                        // version, so cutting at the last marker recovers the URL
                                        // to compare against.
                                        lastDownBundleFile = lastDownBundleFile.contains("######") ?
                                                lastDownBundleFile.substring(0, lastDownBundleFile.lastIndexOf("######")) : lastDownBundleFile;
                                    }
                                    //与上一次不同，则开始下载
                                    if (lastDownBundleFile.equals(remoteFileStr)) {
                                        hint(TYPE_NOT_NEW_VERSION, "暂无最新微应用版本");
                                    } else {
                                        doDownloadBundleFile(remoteFileStr, bundleVersion);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Parsing and broadcast errors are printed and reported to the crash reporter rather
            // than thrown.
            e.printStackTrace();
            BuglyLog.i(TAG, e.getMessage());
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * 发送本地广播通知检查和下载的结果
     */
    public void hint(int code, String message) {
        // Receivers register for this action with the local broadcast manager; the extras are
        // "type" (one of the TYPE_ codes) and "message".
        Intent intent = new Intent("com.bm001.arena.rn.cache.downloadReceiver").putExtra("type", code).putExtra("message", message);
        LocalBroadcastManager.getInstance(UIUtils.getContext()).sendBroadcast(intent);
    }

    public void doDownloadBundleFile(String remoteFile, String bundleVersion) {
        Log.i("BM001_LOG", "DownloadRNBundleTask---开始下载");
        InputStream inputStream = BizNetworkHelp.getInstance().downloadHttp(remoteFile);
        // The recursive retry reuses the same arguments; once the attempts run out, the method
        // returns without any broadcast.
        if (inputStream == null) {
            if (mRetryDownloadSize > 0) {
                mRetryDownloadSize--;
                doDownloadBundleFile(remoteFile, bundleVersion);
            }
            return;
        }
        Log.i("BM001_LOG", "DownloadRNBundleTask---下载完成");
        BufferedSink bufferedSink = null;
        try {
            Source source = Okio.source(inputStream);
            //先写入临时文件，完整写完后再替换正在使用的bundle
            File bundleFile = new File(RnApplication.getBundlePath());
            // Writing beside the bundle with a ".tmp" suffix keeps the live bundle intact until
            // the new one is complete.
            File tempFile = new File(bundleFile.getPath() + ".tmp");
            bufferedSink = Okio.buffer(Okio.sink(tempFile));
            if (remoteFile.toLowerCase().endsWith(".rar")) {
                // The whole response is read into memory before decompressing, so memory use grows
                // with the bundle size.
                BufferedSource bufferedSource = Okio.buffer(source);
                byte[] data = bufferedSource.readByteArray();
                byte[] uncompress = uncompress(data);
                // A null result means empty or broken gzip data; throwing here skips the rename
                // and leaves the old bundle in place.
                if (uncompress == null) {
                    throw new IOException("bundle解压失败");
                }
                bufferedSink.write(uncompress);
            } else {
                bufferedSink.writeAll(source);
            }
            // Closed before the rename so that all buffered bytes are written to the temp file
            // first.
            bufferedSink.close();
            if (!tempFile.renameTo(bundleFile)) {
                throw new IOException("bundle保存失败");
            }

            hint(TYPE_OK, "下载完成");

            //保持最新
            CacheApplication.getInstance().refreshSpCache(RnApplication.SP_KEY_DOWNLOAD_BUNDLE_FILE, String.class,
                    remoteFile + "######" + bundleVersion, true);

            Log.i("BM001_LOG", "DownloadRNBundleTask---保存成功");

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (bufferedSink != null) {
                try {
                    bufferedSink.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 解压gzip数据，数据不完整或出错时返回null
     */
    public static byte[] uncompress(byte[] bytes) {
        // Null or empty input returns null, and so does any decoding error such as truncated data.
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayInputStream in = new ByteArrayInputStream(bytes);

        try {
            GZIPInputStream ungzip = new GZIPInputStream(in);
            byte[] buffer = new byte[1024];
            int n;
            // Copies the decoded bytes in 1 KB chunks until read returns -1 at the end of the
            // stream.
            while ((n = ungzip.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return out.toByteArray();
    }

}
