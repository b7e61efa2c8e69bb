/*
 * Uploads one local file synchronously as a multipart form POST to the server's upload path, and
 * returns the URL from the JSON reply. initOSS must run first to build the shared OkHttpClient;
 * until then uploadFile returns null without any network call. Each upload sends the file as part
 * code, its extension as type and an optional watermark flag. The current token goes in the
 * Authorization header.
 */
package com.bm001.arena.network.oss;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bm001.arena.android.config.BasisConfigConstant;
import com.bm001.arena.network.v1.BizNetworkHelp;
import com.bm001.arena.util.BasisToolFile;
import com.bm001.arena.util.FileUtil;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 文件直传：单个文件直接传到服务端的文件存储（/core/upload/getUploadInfo4uploadPic），返回文件的网络地址。
 * 需先调用 {@link #initOSS(Context)}。
 */
public class OSSHelper {
    private static final String UPLOAD_PATH = "/core/upload/getUploadInfo4uploadPic";

    private static final OSSHelper sInstance = new OSSHelper();

    private OkHttpClient mOkHttpClient;

    private OSSHelper() {

    }

    public static OSSHelper getInstance() {
        return sInstance;
    }

    /**
     * 初始化直传客户端（context 未使用，直传只走 HTTP）
     */
    public void initOSS(Context context) {
        // The write timeout is the longest of the three and covers sending the file body.
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
    }

    /**
     * 同步上传一个文件（在子线程调用）
     *
     * @param filePath 本地文件路径，可带 file:// 前缀
     * @param isWmark  是否请求加水印
     * @return 文件网络地址；未初始化或上传失败返回 null
     */
    public String uploadFile(String filePath, boolean isWmark) {
        if (mOkHttpClient == null) {
            return null;
        }
        if (filePath.startsWith("file://")) {
            filePath = filePath.substring(7);
        }
        String mimeType = BasisToolFile.getMimeType(filePath);
        // Unknown types fall back to application/octet-stream, so the file part always carries a
        // content type.
        MediaType mediaType = MediaType.parse(mimeType != null ? mimeType : "application/octet-stream");

        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("code", new File(filePath).getName(), RequestBody.create(mediaType, new File(filePath)));
        String type = FileUtil.getFileExtName(filePath);
        // When the extension comes back empty or null, the type field is left out instead of being
        // sent blank.
        if (!TextUtils.isEmpty(type)) {
            builder.addFormDataPart("type", type);
        }
        if (isWmark) {
            builder.addFormDataPart("watermark", "1");
        }

        Request request = new Request.Builder()
                .url(BasisConfigConstant.SERVER_URL + UPLOAD_PATH)
                .addHeader("Authorization", BizNetworkHelp.getToken())
                .post(builder.build())
                .build();
        try {
            Response response = mOkHttpClient.newCall(request).execute();
            // Success is judged only from the JSON body: result must equal ok and data must be
            // present; any other reply, exception or non-JSON body ends in null.
            JSONObject resJson = JSON.parseObject(response.body().string());
            if (resJson != null && "ok".equals(resJson.getString("result"))) {
                JSONObject data = resJson.getJSONObject("data");
                if (data != null) {
                    return data.getString("url");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
