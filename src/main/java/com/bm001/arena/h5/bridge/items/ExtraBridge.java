/*
 * Handles nine page calls that need native screens or state. For each, it parses the request,
 * hands the activity, the callback and any parameters to mH5BridgeHook under an action code, and
 * then, where needed, starts the scanner, the picture picker or a permission request. The handler
 * itself replies only when the JSON is bad; the static onRequestPermissionsResult and the nested
 * InterceptBack and ImageList types support the later replies. The jsApiName given at construction
 * selects the branch, so each instance serves one name.
 */
package com.bm001.arena.h5.bridge.items;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import com.bm001.arena.h5.bean.GoToRemoteUrl;
import com.bm001.arena.h5.bridge.BaseBridge;
import com.bm001.arena.h5.bridge.BridgeHandler;
import com.bm001.arena.h5.bridge.H5BridgeHelper;
import com.bm001.arena.h5.view.TbsBridgeWebView;
import com.bm001.arena.multimedia.picture.PictureSelectorConfig;
import com.bm001.arena.pub.CallBackResponseGenerator;
import com.bm001.arena.pub.bean.NewPhotoParams;
import com.bm001.arena.util.GsonHelper;
import com.bm001.arena.widget.tbs.CallBackFunction;
import com.google.zxing.integration.android.IntentIntegrator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 其他原生能力。每个接口交给宿主 Hook 的一个动作码（Hook 记下回调），需要时再打开对应页面；
 * 结果在 WebViewActivity 的 onActivityResult / onRequestPermissionsResult / 返回键里回给页面。
 */
public class ExtraBridge extends BaseBridge implements BridgeHandler {

    /** 扫码，{}，应答扫到的内容 */
    public static final String SCAN = "arena.biz.extra.scan";
    /** 拍照 / 选图，{"photoType":1,"clip":true,"maxSize":500,"returnType":0,"returnOriginal":false}，应答 {"filePath","base64","type"} */
    public static final String PHOTO = "arena.biz.extra.photo";
    /** 打开远程页面，{"remoteUrl":"https://...","remoteName":"标题","openExitBtn":false} */
    public static final String OPEN_LINK = "arena.biz.extra.openLink";
    /** 打开客服，{} */
    public static final String SERVICE = "arena.biz.extra.service";
    /** 退出登录，{} */
    public static final String LOGOUT = "arena.biz.extra.logout";
    /** 打开 RN 页面，{"key":"rn://模块名"}，页面带 localJSdata 返回时应答 */
    public static final String OPEN_URI = "arena.biz.extra.openUri";
    /** 选图并上传，{"maxSize":9,"mediaType":1}，应答 {"imageList":[网络地址]} */
    public static final String PHOTO_AND_UPLOAD = "arena.biz.extra.photoAndUpload";
    /** 申请权限，{"permissions":["android.permission.CAMERA"]}，全部授予应答成功，否则失败，data 为请求原文 */
    public static final String REQUEST_PERMISSIONS = "arena.biz.extra.requestPermissions";
    /** 拦截返回键，{"consumeNativeEvent":true} 或 {"clearJSEvent":true}，下次按返回键时应答 "ok" */
    public static final String INTERCEPT_BACK = "arena.biz.extra.interceptBack";

    /**
     * Passed to requestPermissions; the system hands it back with the result.
     */
    private static final int REQUEST_CODE_PERMISSIONS = 116;

    public ExtraBridge(TbsBridgeWebView webView, String jsApiName) {
        super(webView, jsApiName);
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        // Resolved once and used both by the hook and to start screens.
        Activity activity = H5BridgeHelper.getActivity(mWebView);
        try {
            // Null or empty data parses as {}, so the opt calls below fall back to their defaults.
            JSONObject json = new JSONObject(data == null || data.isEmpty() ? "{}" : data);
            // A name that matches no case takes no action and gets no reply.
            switch (jsApiName) {
                case SCAN:
                    // In each branch that opens a screen, the hook is told before the screen
                    // starts.
                    mH5BridgeHook.motion(10002, activity, function);
                    // ZXing's IntentIntegrator delivers its result to the activity's
                    // onActivityResult.
                    new IntentIntegrator(activity).initiateScan();
                    break;
                case PHOTO:
                    // With keys absent: photoType 1, clip true, maxSize 500, returnType 0,
                    // returnOriginal false.
                    int photoType = json.optInt("photoType", 1);
                    boolean clip = json.optBoolean("clip", true);
                    mH5BridgeHook.motion(10003, activity, function, new NewPhotoParams(json.optBoolean("returnOriginal"),
                            json.optInt("maxSize", 500), json.optInt("returnType"), clip, photoType));
                    // The picker gets the same photoType and clip as the NewPhotoParams given to
                    // the hook; the other arguments are fixed here.
                    PictureSelectorConfig.initPhotoVideoConfig(activity, photoType, clip, 60, false, -1, -1);
                    break;
                case OPEN_LINK:
                    // Parsed with Gson from the raw data, so null data yields a null GoToRemoteUrl
                    // even though json above was built from {}.
                    mH5BridgeHook.motion(10004, activity, function, GsonHelper.getInstance().fromJson(data, GoToRemoteUrl.class));
                    break;
                case SERVICE:
                    mH5BridgeHook.motion(10005, activity, function);
                    break;
                case LOGOUT:
                    mH5BridgeHook.motion(10009, activity, function);
                    break;
                case OPEN_URI:
                    // The raw request text is handed over unparsed.
                    mH5BridgeHook.motion(10010, activity, function, data);
                    break;
                case PHOTO_AND_UPLOAD:
                    mH5BridgeHook.motion(10011, activity, function, data);
                    // maxSize defaults to 9 and mediaType to 1 when absent.
                    PictureSelectorConfig.initMultiConfigWithRequestCode(activity, json.optInt("maxSize", 9),
                            json.optInt("mediaType", 1), new ArrayList<>(), PictureSelectorConfig.CHOOSE_REQUEST);
                    break;
                case REQUEST_PERMISSIONS:
                    mH5BridgeHook.motion(10012, activity, function, data);
                    // getJSONArray throws JSONException when permissions is missing or not an
                    // array, which lands in the catch below and replies with an error.
                    JSONArray array = json.getJSONArray("permissions");
                    String[] permissions = new String[array.length()];
                    for (int i = 0; i < permissions.length; i++) {
                        permissions[i] = array.getString(i);
                    }
                    ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE_PERMISSIONS);
                    break;
                case INTERCEPT_BACK:
                    mH5BridgeHook.motion(10013, activity, function, data);
                    break;
            }
        } catch (JSONException e) {
            // The error reply carries the parser's message.
            function.onCallBack(CallBackResponseGenerator.getInstance().getError(e.getMessage()));
        }
    }

    /**
     * 权限申请（请求码 116）的结果：全部授予回成功，否则回失败；data 是页面的请求原文。
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                  String data, CallBackFunction callBackFunction) {
        if (callBackFunction == null) {
            return;
        }
        // Starting from length > 0 makes an empty result, as for a cancelled request, count as
        // denied; otherwise every entry must be PERMISSION_GRANTED, so [GRANTED, DENIED] gives
        // false.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        // Both outcomes echo the page's original request text as data.
        callBackFunction.onCallBack(granted ? CallBackResponseGenerator.getInstance().getSuccess(data)
                : CallBackResponseGenerator.getInstance().getError(data));
    }

    /**
     * 返回键拦截：consumeNativeEvent 为 true 时返回键只通知页面；clearJSEvent 为 true 时取消拦截。
     */
    public static class InterceptBack {
        public boolean clearJSEvent;
        private boolean consumeNativeEvent;
        /**
         * transient keeps the callback out of Gson serialization, so only the two flags travel as
         * JSON.
         */
        private transient CallBackFunction backFunction;

        public boolean isConsumeNativeEvent() {
            return consumeNativeEvent;
        }

        public CallBackFunction getBackFunction() {
            return backFunction;
        }

        public void setBackFunction(CallBackFunction backFunction) {
            this.backFunction = backFunction;
        }
    }

    /**
     * 上传后的图片地址：{"imageList":["https://..."]}。
     */
    public static class ImageList {
        private List<String> imageList;

        public void setImageList(List<String> imageList) {
            this.imageList = imageList;
        }
    }
}
