/*
 * Exposes a React Native module named "util" whose bridge methods open native screens (QR scanner,
 * in-app web page, media picker, certificate camera, system file chooser), draw QR code images,
 * save or download files and upload files, and report back through JS callbacks. Each method that
 * opens a screen first puts a one-shot handler in mCustomActivityEventListener and then starts the
 * screen. mActivityEventListener, registered with the React context in the constructor, hands the
 * next activity result to that handler and empties the slot. Both fields hold one value, so a
 * newer call replaces a pending handler, and also the shared mCallBack that older handlers answer
 * through. QR rendering, path lookup and multi-file uploads run on ThreadManager pools, and their
 * callbacks and progress dialogs are handled back on the main thread.
 */
package com.bm001.arena.rn.pg.bm.module;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bm001.arena.android.config.net.SimpleResponseData;
import com.bm001.arena.basis.ArenaBaseActivity;
import com.bm001.arena.compress.bean.LocalMedia;
import com.bm001.arena.multimedia.camera.qrcode.ScanCodeUtil;
import com.bm001.arena.multimedia.picture.PictureSelectorConfig;
import com.bm001.arena.network.v1.BizNetworkHelp;
import com.bm001.arena.network.v1.IUploadFileCallback;
import com.bm001.arena.pub.bean.NewPhotoParams;
import com.bm001.arena.rn.pg.bm.module.item.IBMModuleHook;
import com.bm001.arena.rn.pg.bm.module.qrcode.QRCodeUtil;
import com.bm001.arena.rn.util.ReactCommon;
import com.bm001.arena.thread.ThreadManager;
import com.bm001.arena.util.BasisToolFile;
import com.bm001.arena.util.FileUtil;
import com.bm001.arena.util.PermissionTool;
import com.bm001.arena.util.UIUtils;
import com.bm001.arena.util.photo.ImgHelp;
import com.bm001.arena.util.photo.PhotoUtil;
import com.bm001.arena.widget.message.MessageManager;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.gamerole.orcameralib.CameraActivity;
import com.githang.statusbar.StatusBarCompat;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.luck.picture.lib.PictureSelector;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JS reaches this module by the name from getName, and results are delivered error-first: the
 * first callback argument is null or an error, and the second is the value.
 */
public class RNScanModule extends ReactContextBaseJavaModule {

    /**
     * Callback shared by scan, openLink, photo and the handlers they install. Handlers read this
     * field when the result arrives, not when they are created, so a later call that stores a new
     * callback gets the answer to an earlier, still pending screen.
     */
    private Callback mCallBack;
    private ReactApplicationContext mReactApplicationContext;
    /**
     * One-shot slot for the pending activity result handler. It is filled by scan, openLink,
     * openPictureSelectorPage, openCameraActivity and selectSystemFile, and it is emptied only by
     * mActivityEventListener after it delivers one result.
     */
    private ActivityEventListener mCustomActivityEventListener;

    /**
     * startIm and appUpdate pass their work to this hook as a numeric code plus arguments. This
     * class does nothing else with those codes.
     */
    private IBMModuleHook mModuleHook;

    public RNScanModule(ReactApplicationContext reactContext, IBMModuleHook moduleHook) {
        super(reactContext);
        this.mReactApplicationContext = reactContext;
        this.mModuleHook = moduleHook;
        // Instance field initializers run right after super(), so mActivityEventListener is
        // already built when it is registered here. Without this registration no handler in the
        // slot would ever see a result.
        reactContext.addActivityEventListener(mActivityEventListener);
    }

    /**
     * Receives every activity result the React context forwards and does no filtering of its own.
     * Each handler checks request and result codes itself, and when the slot is empty the result
     * is dropped.
     */
    private final ActivityEventListener mActivityEventListener = new BaseActivityEventListener() {
        @Override
        public void onActivityResult(final Activity activity, int requestCode,
                                     int resultCode, final Intent intent) {
            /*
             * Forwards the result once to the listener registered by the
             * last method call, then clears it.
             */
            if (mCustomActivityEventListener != null) {
                mCustomActivityEventListener.onActivityResult(activity, requestCode, resultCode, intent);
                // Emptied after the call, so any later result, even a second one for the same
                // screen, finds no handler.
                mCustomActivityEventListener = null;
            }
        }
    };

    /**
     * Parameters of the last photo selection request
     */
    private NewPhotoParams newPhotoParams;


    @Override
    public String getName() {
        // Also used as the log tag for the certificate camera messages in openCameraActivity.
        return "util";
    }

    /**
     * Sets the status bar color
     */
    @ReactMethod
    public void setTitleBarBgColor(ReadableMap configs, Callback callback) {
        mCallBack = callback;
        Activity activity = getCurrentActivity();
        if (activity == null) return;
        if (configs.hasKey("color")) {
            final String color = configs.getString("color");
            // Accepts only strings of at least seven characters, the length of "#RRGGBB". For
            // example "#FF0000" (7) passes and "#AARRGGBB" (9) passes, while the short form "#F00"
            // (4) is ignored without any callback.
            if (!TextUtils.isEmpty(color) && color.length() >= 7) {
                // React methods run on the native-modules thread, not the UI thread, so the window
                // change is posted to the main thread.
                UIUtils.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        StatusBarCompat.setStatusBarColor(activity, Color.parseColor(color), true);
                    }
                });

            }

        }
    }

    //Scan a QR code
    @ReactMethod
    public void scan(ReadableMap configs, Callback callback) {
        mCallBack = callback;
        Activity activity = getCurrentActivity();
        if (activity == null) return;

        // The handler is stored before the scanner starts, so the scanner's result finds it in the
        // slot.
        mCustomActivityEventListener = new BaseActivityEventListener() {
            @Override
            public void onActivityResult(final Activity activity, int requestCode,
                                         int resultCode, final Intent intent) {
                if (resultCode == Activity.RESULT_OK) {
                    // parseActivityResult gives null when the request code is not the scanner's
                    // own. Such results, and empty contents, produce no callback at all.
                    IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
                    if (null != scanResult) {
                        String contents = scanResult.getContents();
                        if (!TextUtils.isEmpty(contents)) {
                            if (mCallBack != null) {
                                try {
                                    mCallBack.invoke(null, scanResult.getContents());
                                } catch (Throwable e) {
                                    try {
                                        CrashReport.postCatchedException(e);
                                    } catch (Throwable e1) {
                                    }
                                }
                            }
                        }
                    }
                } else if (resultCode == Activity.RESULT_CANCELED || requestCode == PictureSelectorConfig.CHOOSE_REQUEST) {
                    // Cancellation is reported as the "error" code plus a fixed message.
                    RNHelper.configCallbackError(mCallBack, "error", "\u64cd\u4f5c\u88ab\u53d6\u6d88");
                }
            }
        };
        ScanCodeUtil.scan(activity);
    }


    //Create a QR code image
    @ReactMethod
    public void createQRCode(ReadableMap configs, final Callback callback) {
        Activity activity = getCurrentActivity();
        // The output is a JPEG in the app's external cache directory named after the current
        // millisecond, for example "<millis>.jpg". Its absolute path is what the callback returns
        // on success.
        final String filePath = UIUtils.getContext().getExternalCacheDir().getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";

        String url = "";
        if (configs.hasKey("url")) {
            url = configs.getString("url");
        }

        int width = 150;
        if (configs.hasKey("width")) {
            // A width or height given by JS goes through UIUtils.dip2px, while the default of 150
            // is used as it is, without conversion.
            width = UIUtils.dip2px(configs.getInt("width"));
        }

        int height = 150;
        if (configs.hasKey("height")) {
            height = UIUtils.dip2px(configs.getInt("height"));
        }

        String centerLogoUrl = "";
        if (configs.hasKey("centerLogoUrl")) {
            centerLogoUrl = configs.getString("centerLogoUrl");
        }
        // The dialog opened here is closed only in doCreateQRCode's UI runnable. Every branch
        // below, including each logo failure, therefore ends in doCreateQRCode.
        MessageManager.showProgressDialog("\u751f\u6210\u4e2d...");

        // A logo URL is fetched through FileUtil first. If that fails, or the file can't be
        // decoded, the code falls back to a QR code with a null logo instead of reporting an
        // error.
        if (!TextUtils.isEmpty(centerLogoUrl)) {
            final String finalUrl = url;
            final int finalWidth = width;
            final int finalHeight = height;
            FileUtil.saveImageToAblum(activity, centerLogoUrl, "png", false, new FileUtil.ISaveImageToAblumCallback() {
                @Override
                public void success(String path) {
                    if (!TextUtils.isEmpty(path)) {
                        try {
                            // BitmapFactory.decodeFile returns null for data it cannot decode.
                            // That null reaches doCreateQRCode exactly as if no logo had been
                            // given.
                            Bitmap logoBm = BitmapFactory.decodeFile(path);
                            doCreateQRCode(finalUrl, finalWidth, finalHeight, logoBm, filePath, callback);
                        } catch (Exception e) {
                            doCreateQRCode(finalUrl, finalWidth, finalHeight, null, filePath, callback);
                        }

                    } else {
                        doCreateQRCode(finalUrl, finalWidth, finalHeight, null, filePath, callback);
                    }
                }

                @Override
                public void error(String error) {
                    doCreateQRCode(finalUrl, finalWidth, finalHeight, null, filePath, callback);
                }
            });
        } else {
            doCreateQRCode(url, width, height, null, filePath, callback);
        }
    }

    /**
     * Renders the image on the short pool so encoding and writing the file stay off the UI thread.
     * It then returns to the UI thread to close the progress dialog and to answer with filePath on
     * success or with a fixed error text.
     */
    private void doCreateQRCode(final String url, final int width, final int height, final Bitmap logoBm,
                                final String filePath, final Callback callback) {
        ThreadManager.getShortPool().execute(new Runnable() {
            @Override
            public void run() {
                final boolean success = QRCodeUtil.createQRImage(url, width, height,
                        logoBm, filePath);
                UIUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MessageManager.closeProgressDialog();
                        if (success) {
                            RNHelper.configCallbackSuccess(callback, filePath);
                        } else {
                            RNHelper.configCallbackError(callback, "\u751f\u6210\u5931\u8d25\uff01");
                        }
                    }
                });

            }
        });
    }

    /**
     * Opens a remote page in the web view
     */
    @ReactMethod
    public void openLink(ReadableMap configs, final Callback callback) {
        mCallBack = callback;
        Activity activity = getCurrentActivity();
        if (activity == null) return;

        // Header entries without both "key" and "value" are skipped. A repeated key keeps its last
        // value, for example [{key:"a",value:"1"},{key:"a",value:"2"}] gives a=2.
        final String pageName = configs.getString("remoteName");
        boolean openExitBtn = configs.hasKey("openExitBtn") ? configs.getBoolean("openExitBtn") : false;

        //Request headers for the page
        final Map<String, String> headerParamMap = new HashMap<>(0);
        if (configs.hasKey("headerParam")) {
            ReadableArray headerParams = configs.getArray("headerParam");
            if (headerParams.size() != 0) {
                for (int i = 0; i < headerParams.size(); i++) {
                    ReadableMap readableMap = headerParams.getMap(i);
                    if (readableMap.hasKey("key") && readableMap.hasKey("value")) {
                        headerParamMap.put(readableMap.getString("key"), readableMap.getString("value"));
                    }
                }
            }
        }

        // Any result carrying request code 1005, whatever its result code, counts as success, so
        // closing the web page by any means answers JS. The fixed success text is joined with
        // pageName. mCallBack is then nulled, so the same callback is not answered twice from
        // here.
        mCustomActivityEventListener = new BaseActivityEventListener() {
            @Override
            public void onActivityResult(final Activity activity, int requestCode, int resultCode, final Intent intent) {
                if (mCallBack != null) {
                    if (requestCode == 1005) {
                        mCallBack.invoke(null, "\u6253\u5f00\u9875\u9762" + pageName + "\u6210\u529f");
                        mCallBack = null;
                    }
                }
            }
        };

        // navigation with request code 1005 starts the page for a result, which is what lets the
        // handler above match the code when the page closes.
        ARouter.getInstance()
                .build("/h5/webView")
                .withBoolean("isRemoteUrl", true)
                .withString("intentUri", configs.getString("remoteUrl"))
                .withString("intentName", pageName)
                .withBoolean("mOpenExistBtn", openExitBtn)
                .withObject("headerParam", headerParamMap)
                .navigation(activity, 1005);

    }

    //Open the IM chat
    @ReactMethod
    public void startIm(ReadableMap readableMap) {
        // When React has no current activity, the foreground activity is used instead. This method
        // has no callback, and a missing or empty accid does nothing.
        Activity activity = getCurrentActivity();
        if (activity == null) {
            activity = ArenaBaseActivity.getForegroundActivity();
        }

        String id = "";
        if (readableMap.hasKey("accid")) {
            id = readableMap.getString("accid");
        }
        if (!TextUtils.isEmpty(id)) {
            // The hook receives code 10004 together with the activity and the accid.
            mModuleHook.motion(10004, activity, id);
        }
    }

    //Take a photo, pick media or shoot a certificate
    @ReactMethod
    public void photo(ReadableMap configs, Callback callback) {
        mCallBack = callback;

        Activity activity = getCurrentActivity();
        if (activity == null) activity = ArenaBaseActivity.getForegroundActivity();
        final Activity finalActivity = activity;

        boolean returnOriginal = configs.hasKey("returnOriginal") ? configs.getBoolean("returnOriginal") : false;
        // Defaults when a key is absent: maxSize 500, returnType 0, clip true, photoType 1,
        // videoMaximumDuration 60 and needUpload false. All of these locals are effectively final,
        // so the grant runnable below can capture them.
        int maxSize = configs.hasKey("maxSize") ? configs.getInt("maxSize") : 500;
        int returnType = configs.hasKey("returnType") ? configs.getInt("returnType") : 0;
        boolean clip = configs.hasKey("clip") ? configs.getBoolean("clip") : true;
        int photoType = configs.hasKey("photoType") ? configs.getInt("photoType") : 1;
        int videoMaximumDuration =
                configs.hasKey("videoMaximumDuration") ? configs.getInt("videoMaximumDuration") : 60;
        String hintText = configs.hasKey("hintText") ? configs.getString("hintText") : null;

        //Crop box aspect ratio, -1 when not given
        float cropBoxRatioWidth =
                configs.hasKey("cropBoxRatioWidth") ? (float) configs.getDouble("cropBoxRatioWidth") : -1;
        float cropBoxRatioHeight =
                configs.hasKey("cropBoxRatioHeight") ? (float) configs.getDouble("cropBoxRatioHeight") : -1;

        boolean needUpload =
                configs.hasKey("needUpload") ? configs.getBoolean("needUpload") : false;

        boolean watermark = configs.hasKey("watermark") ? configs.getBoolean("watermark") : false;

        boolean needOSSUpload = configs.hasKey("needOSSUpload") ? configs.getBoolean("needOSSUpload") : false;

        // The name has one-second resolution, for example "IMG_" + yyyyMMdd_HHmmss + ".jpg".
        // doPhoto passes this path only to the certificate camera, so the picture selector types
        // (1–6) never use it.
        SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);
        String filename = timeStampFormat.format(new Date());

        filename = "IMG_" + filename + ".jpg";
        final String filePath = new File(UIUtils.getContext().getExternalCacheDir(), filename).getAbsolutePath();

        // The activity, current or foreground, is cast to FragmentActivity, so it must be one for
        // this call to work. Camera and both storage permissions are requested. Granting runs
        // doPhoto, and refusal answers mCallBack with a fixed error.
        PermissionTool.checkPermission((FragmentActivity) finalActivity,
                "\u5373\u5c06\u7533\u8bf7\u7684\u6743\u9650\u662f\u76f8\u518c\u5fc5\u987b\u4f9d\u8d56\u7684\u6743\u9650",
                "\u672c\u529f\u80fd\u9700\u8981\u8bfb\u5199\u5b58\u50a8\u5361\u548c\u76f8\u673a\u6743\u9650", new Runnable() {
                    @Override
                    public void run() {
                        doPhoto(finalActivity, returnOriginal, maxSize, returnType, clip, photoType,
                                videoMaximumDuration, hintText, cropBoxRatioWidth, cropBoxRatioHeight, filePath, needUpload, watermark, needOSSUpload);
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        RNHelper.configCallbackError(mCallBack, "\u6743\u9650\u6388\u6743\u88ab\u62d2\u7edd");
                    }
                }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE
                , Manifest.permission.READ_EXTERNAL_STORAGE);
    }


    private void doPhoto(final Activity activity, boolean returnOriginal, int maxSize, int returnType, boolean clip,
                         int photoType, int videoMaximumDuration, String hintText,
                         float cropBoxRatioWidth, float cropBoxRatioHeight,
                         String filePath, boolean needUpload, boolean watermark, boolean needOSSUpload) {
        // photoType selects the screen: 1–6 open the picture selector and 7–9 open the certificate
        // camera. Any other value, for example 0 or 10, opens nothing and leaves the callback
        // unanswered.
        if (photoType >= 1 && photoType <= 6) {
            openPictureSelectorPage(activity, returnOriginal, maxSize, returnType, clip, photoType,
                    videoMaximumDuration, cropBoxRatioWidth, cropBoxRatioHeight, needUpload, watermark, needOSSUpload);
        } else if (photoType >= 7 && photoType <= 9) {
            //Certificate camera
            openCameraActivity(activity, photoType, hintText, filePath, needUpload, watermark);
        }
    }

    //Open the PictureSelector page
    private void openPictureSelectorPage(final Activity activity,
                                         boolean returnOriginal,
                                         int maxSize,
                                         final int returnType,
                                         boolean clip,
                                         final int photoType,
                                         int videoMaximumDuration,
                                         float cropBoxRatioWidth,
                                         float cropBoxRatioHeight,
                                         final boolean needUpload,
                                         final boolean watermark,
                                         final boolean needOSSUpload
    ) {

        // Only the first selected item is used. The JS result is a map with "filePath", "base64"
        // and "type", and an empty selection sends no callback.
        mCustomActivityEventListener = new BaseActivityEventListener() {
            @Override
            public void onActivityResult(final Activity activity, int requestCode, int resultCode, final Intent intent) {
                if (resultCode == Activity.RESULT_OK) {
                    // CHOOSE_REQUEST is the request code this handler expects from the picture selector;
                    // other OK results are ignored.
                    if (requestCode == PictureSelectorConfig.CHOOSE_REQUEST) {
                        List<LocalMedia> selectList = PictureSelectorConfig.obtainMultipleResult(intent);
                        final JSONObject map = new JSONObject();
                        if (selectList.size() > 0) {
                            LocalMedia media = selectList.get(0);
                            try {
                                String originalPath = media.getPath();
                                String compressPath = media.getCompressPath();
                                // newPhotoParams is assigned at the end of this method, before the
                                // selector opens, and is never reset. This check therefore holds
                                // for any result of a selector opened here.
                                if (newPhotoParams != null) {
                                    //mimeType 2 returns the original path without base64
                                    if (media.getMimeType() == 2) {
                                        map.put("filePath", originalPath);
                                        map.put("base64", "");
                                        map.put("type", media.getMimeType());
                                    } else {
                                        // returnOriginal picks the original path, otherwise the
                                        // compressed one. An empty choice falls back to the crop
                                        // path, for example returnOriginal false with compressPath
                                        // "" returns getCutPath().
                                        String filePath = newPhotoParams.isReturnOriginal() ? originalPath : compressPath;
                                        filePath = TextUtils.isEmpty(filePath) ? media.getCutPath() : filePath;
                                        int fileType = media.getMimeType();
                                        String base64 = "";
                                        // Base64 is built only when returnType is 1 and the
                                        // original was not requested. It always comes from
                                        // compressPath, even when filePath fell back to the crop
                                        // path.
                                        if (returnType == 1 && !newPhotoParams.isReturnOriginal()) {
                                            base64 = ImgHelp.imgToBase64(compressPath);
                                        }
                                        map.put("filePath", filePath);
                                        map.put("base64", base64);
                                        map.put("type", fileType);
                                    }
                                }

                                /**Upload the file and return the uploaded path*/
                                if (needUpload) {
                                    // The upload uses the compressed file when there is one,
                                    // otherwise the original path, never the crop path.
                                    String waitUploadPath = TextUtils.isEmpty(compressPath) ? media.getPath() : compressPath;
                                    BizNetworkHelp.getInstance().uploadFile(waitUploadPath, watermark, needOSSUpload, new IUploadFileCallback() {
                                        @Override
                                        public void success(List<String> filePathList) {
                                            // An empty or null list from the upload keeps the
                                            // local filePath and still reports success. A
                                            // JSONException here also leaves the local path in
                                            // place.
                                            if (filePathList != null && filePathList.size() != 0) {
                                                try {
                                                    map.put("filePath", filePathList.get(0));
                                                } catch (JSONException e) {

                                                }

                                            }
                                            RNHelper.configCallbackSuccess(mCallBack, ReactCommon.convertJSONObectToWritableMap(map));

                                        }

                                        @Override
                                        public void error(String error) {
                                            RNHelper.configCallbackError(mCallBack, "error", error);
                                        }
                                    });
                                } else {

                                    RNHelper.configCallbackSuccess(mCallBack, ReactCommon.convertJSONObectToWritableMap(map));
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else if (resultCode == Activity.RESULT_CANCELED || requestCode == PictureSelectorConfig.CHOOSE_REQUEST) {
                    RNHelper.configCallbackError(mCallBack, "error", "\u64cd\u4f5c\u88ab\u53d6\u6d88");
                }
            }
        };

        // Saved so the handler can read returnOriginal when the result comes back. It has to be
        // set before the selector starts, and a later photo call overwrites it.
        newPhotoParams = new NewPhotoParams(returnOriginal, maxSize, returnType, clip, photoType);
        PictureSelectorConfig.initPhotoVideoConfig(activity, photoType, clip, videoMaximumDuration,
                false, cropBoxRatioWidth, cropBoxRatioHeight);
    }

    //Open the certificate camera page
    private void openCameraActivity(final Activity activity, final int photoType,
                                    final String hintText, String filePath, final boolean needUpload, final boolean watermark) {
        final String actionType;
        int requestCode;
        // Type 7 maps to the ID card front, 8 to the back, and every other value, which from
        // doPhoto can only be 9, maps to the business licence. Each has its own PhotoUtil request
        // code.
        if (photoType == 7) {
            actionType = "IDCardFront";
            requestCode = PhotoUtil.PHOTO_REQUEST_IDCARD;
        } else if (photoType == 8) {
            actionType = "IDCardBack";
            requestCode = PhotoUtil.PHOTO_REQUEST_IDCARD_BACK;
        } else {
            actionType = "businessLicense";
            requestCode = PhotoUtil.PHOTO_REQUEST_LICENSE;
        }

        // Accepts only the three certificate request codes and builds a result with a fixed base64
        // of "" and type 1. It also passes on the "lookDemo" flag from the camera page.
        mCustomActivityEventListener = new BaseActivityEventListener() {
            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    if (requestCode == PhotoUtil.PHOTO_REQUEST_IDCARD
                            || requestCode == PhotoUtil.PHOTO_REQUEST_IDCARD_BACK
                            || requestCode == PhotoUtil.PHOTO_REQUEST_LICENSE) {
                        BuglyLog.i(RNScanModule.this.getName(), "\u8bc1\u4ef6\u62cd\u6444\u9875\u9762--\u8fd4\u56de\u7ed3\u679c\u5904\u7406");
                        Exception ex = null;
                        try {
                            // A null data Intent throws here. That exception is caught below and
                            // becomes the logged failure path with an error callback.
                            String phoneHandPhotoCurrentPath = data.getStringExtra("path");
                            boolean lookDemo = data.getBooleanExtra("lookDemo", false);
                            JSONObject object = new JSONObject();
                            // A missing path leaves "filePath" out of the result, and success is
                            // still reported.
                            if (!TextUtils.isEmpty(phoneHandPhotoCurrentPath)) {
                                object.put("filePath", phoneHandPhotoCurrentPath);
                            }
                            object.put("base64", "");
                            object.put("type", 1);
                            object.put("lookDemo", lookDemo);
                            BuglyLog.i(RNScanModule.this.getName(), "\u8bc1\u4ef6\u62cd\u6444\u9875\u9762--\u8fd4\u56de\u524d\u7aef\u7ed3\u679c" + object.toString());

                            //Report a missing or empty photo file
                            try {
                                // A photo that is absent, or 10 bytes or smaller, is reported to
                                // crash reporting, but the result is still returned. Errors raised
                                // while checking are caught here, so they cannot turn success into
                                // the error path.
                                if (!TextUtils.isEmpty(phoneHandPhotoCurrentPath)) {
                                    File file = new File(phoneHandPhotoCurrentPath);
                                    if (!file.exists() || file.length() <= 10) {
                                        CrashReport.postCatchedException(new FileNotFoundException("\u8bc1\u4ef6\u62cd\u6444\u9875\u9762--\u7167\u7247\u4e0d\u5b58\u5728"));
                                    }
                                } else {
                                    CrashReport.postCatchedException(new FileNotFoundException("\u8bc1\u4ef6\u62cd\u6444\u9875\u9762--\u7167\u7247\u4e0d\u5b58\u5728"));
                                }
                            } catch (Throwable e) {
                                CrashReport.postCatchedException(e);
                            }

                            RNHelper.configCallbackSuccess(mCallBack, ReactCommon.convertJSONObectToWritableMap(object));
                            // Returning here means the logging and error callback below run only
                            // when building the result threw.
                            return;
                        } catch (Exception e) {
                            ex = e;
                        }

                        BuglyLog.e(RNScanModule.this.getName(), "\u62cd\u7167\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5\uff01");

                        CrashReport.postCatchedException(ex);

                        RNHelper.configCallbackError(mCallBack, "\u62cd\u7167\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5\uff01");
                    }
                } else if (resultCode == Activity.RESULT_CANCELED || requestCode == PictureSelectorConfig.CHOOSE_REQUEST) {
                    RNHelper.configCallbackError(mCallBack, "error", "\u64cd\u4f5c\u88ab\u53d6\u6d88");
                }
            }
        };

        // The request code chosen above is passed to the camera, so the result comes back with a
        // code the handler accepts.
        CameraActivity.actionStart(activity, actionType, filePath, hintText, requestCode);
    }


    /**
     * App update
     */
    @ReactMethod
    public void appUpdate() {
        // Passes code 10005 and the current activity, which may be null, to the hook. No result is
        // returned to JS.
        mModuleHook.motion(10005, getCurrentActivity());
    }


    /**
     * Saves an image to the album, or downloads a file when fileType is "file"
     */
    @ReactMethod
    public void saveImageToAlbum(ReadableMap parmas, final Callback callback) {
        String image = parmas.hasKey("image") ? parmas.getString("image") : null;
        String fileType = parmas.hasKey("fileType") ? parmas.getString("fileType") : null;
        String fileName = parmas.hasKey("fileName") ? parmas.getString("fileName") : null;
        final Activity activity = getCurrentActivity();
        // fileType "file" means a download through DownloadManager, named by fileName or, when
        // that is empty, by FileUtil.getFileName of the URL. Any other value saves the image
        // through FileUtil.
        if ("file".equals(fileType)) {
            usedSystemDownload(activity, image, TextUtils.isEmpty(fileName) ? FileUtil.getFileName(image) : fileName, callback);
        } else {
            FileUtil.saveImageToAblum(activity, image, fileType, new FileUtil.ISaveImageToAblumCallback() {
                @Override
                public void success(String path) {
                    if (callback != null) {
                        // Success is sent as (null, null) and failure as (error, null). The saved
                        // path is not returned.
                        callback.invoke(null, null);
                    }
                }

                @Override
                public void error(String error) {
                    if (callback != null) {
                        callback.invoke(error, null);
                    }
                }
            });
        }
    }

    //Download a file with the system DownloadManager
    public void usedSystemDownload(final Activity activity, String realUrl, String fileName, Callback callback) {

        // The file goes to the app's own external Downloads directory. A name that resolves
        // outside it, for example "../x.pdf", gets an error callback and nothing is queued. The
        // check is skipped when the directory or the name is null.
        File downloadDir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (downloadDir != null && fileName != null && !isInsideDir(downloadDir, fileName)) {
            RNHelper.configCallbackError(callback, "\u4e0b\u8f7d\u5931\u8d25");
            return;
        }

        DownloadManager downloadManager = (DownloadManager) activity
                .getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(realUrl));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setTitle(fileName);
        // A MIME type is set only when one can be derived from the file name's extension.
        String fileExtensionMimeType = BasisToolFile.getMimeType(fileName);
        if (!TextUtils.isEmpty(fileExtensionMimeType)) {
            request.setMimeType(fileExtensionMimeType);
        }
        request.setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS, fileName);
        downloadManager.enqueue(request);
        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        intentFilter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
        intentFilter.addAction(DownloadManager.ACTION_VIEW_DOWNLOADS);

        // The receiver unregisters itself on the first matching broadcast, so the callback is
        // answered once. A completion broadcast answers success, while a notification click or a
        // view-downloads broadcast arriving first answers a fixed error.
        activity.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                activity.unregisterReceiver(this);
                if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
                    RNHelper.configCallbackSuccess(callback, "\u4e0b\u8f7d\u5b8c\u6210");
                } else {
                    RNHelper.configCallbackError(callback, "\u4e0b\u8f7d\u5931\u8d25");
                }
            }
        }, intentFilter);
    }

    /**
     * Compares canonical paths, which resolves "..". The separator is appended so a sibling
     * sharing the prefix does not pass. With dir /a/Download, "x.pdf" gives /a/Download/x.pdf,
     * which starts with "/a/Download/" and passes. "../x.pdf" gives /a/x.pdf and fails, and so
     * would /a/Download2/… . An IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, String name) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return new File(dir, name).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }


    /**
     * Picks a file with the system file chooser, optionally uploading it
     */
    @ReactMethod
    public void selectSystemFile(ReadableMap params, Callback callback) {
        String fileType = params.hasKey("fileType") ? params.getString("fileType") : null;
        // needUpload defaults to true, so callers that only want a local path must pass false.
        boolean needUpload = params.hasKey("needUpload") ? params.getBoolean("needUpload") : true;
        boolean needOSSUpload = params.hasKey("needOSSUpload") ? params.getBoolean("needOSSUpload") : false;

        final Activity currentActivity = getCurrentActivity();
        // This fixed code is used both to start the chooser and to match its result in the
        // handler.
        final int requestCode = 100;
        final boolean finalNeedUpload = needUpload;
        final boolean finalNeedOSSUpload = needOSSUpload;
        mCustomActivityEventListener = new BaseActivityEventListener() {
            @Override
            public void onActivityResult(Activity activity, int requestCodeThis, int resultCodeThis, Intent data) {
                // Any result that is not OK answers a fixed error, whatever its request code. An
                // OK result with another request code is ignored.
                if (resultCodeThis == Activity.RESULT_OK) {
                    // Only the result of the chooser started below with requestCode is handled.
                    if (requestCodeThis == requestCode) {
                        final Uri uri = data.getData();
                        //Return the local path without uploading
                        if (!finalNeedUpload) {
                            // Resolving the real path runs on the short pool, and the answer is
                            // posted back to the main thread. For example "/x/y/report.pdf" gives
                            // fileName "report.pdf".
                            ThreadManager.getShortPool().execute(new Runnable() {
                                @Override
                                public void run() {
                                    String path = BasisToolFile.getRealPathFromURI(uri, currentActivity);
                                    if (!TextUtils.isEmpty(path)) {
                                        final Map<String, Object> map = new HashMap<>(2);
                                        map.put("fileName", path.substring(path.lastIndexOf(File.separator) + 1));
                                        map.put("filePath", path);

                                        UIUtils.runInMainThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                RNHelper.configCallbackSuccess(callback, map);
                                            }
                                        });

                                    } else {
                                        UIUtils.runInMainThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                RNHelper.configCallbackSuccess(callback, "\u9009\u62e9\u6587\u4ef6\u5931\u8d25");
                                            }
                                        });
                                    }
                                }
                            });
                        } else {
                            // Copies the chosen content into the app sandbox and works on the
                            // first copied file. An empty or null copy list ends without a
                            // callback.
                            BasisToolFile.copySystemFileToAppSandbox(currentActivity, uri, false,
                                    new BasisToolFile.ICopySystemFileToAppSandboxCallback() {
                                        @Override
                                        public void copyFinish(List<BasisToolFile.AppSandboxFile> sandboxFiles) {
                                            if (sandboxFiles != null && sandboxFiles.size() != 0) {
                                                final String filePath = sandboxFiles.get(0).path;
                                                final Map<String, Object> map = new HashMap<>(2);
                                                map.put("fileName", filePath.substring(filePath.lastIndexOf(File.separator) + 1));

                                                //Upload, then delete the sandbox copy if it is a cache file
                                                if (finalNeedUpload) {
                                                    // Read before the upload starts so the sandbox copy
                                                    // can be deleted after either outcome, but only when
                                                    // it is an app cache file.
                                                    final boolean needDeleteFile = sandboxFiles.get(0).isAppCacheFile;
                                                    MessageManager.showProgressDialog("\u4e0a\u4f20\u4e2d...");
                                                    BizNetworkHelp.getInstance().uploadFile(filePath, false, finalNeedOSSUpload, new IUploadFileCallback() {
                                                        @Override
                                                        public void success(List<String> filePathList) {
                                                            MessageManager.closeProgressDialog();
                                                            // An upload that returns no paths counts as a
                                                            // failure, not as a success that keeps the local
                                                            // path.
                                                            if (filePathList != null && filePathList.size() != 0) {
                                                                map.put("filePath", filePathList.get(0));
                                                                RNHelper.configCallbackSuccess(callback, map);
                                                            } else {
                                                                RNHelper.configCallbackError(callback, "\u4e0a\u4f20\u6587\u4ef6\u5931\u8d25");
                                                            }
                                                            if (needDeleteFile) {
                                                                BasisToolFile.deleteFile(new File(filePath));
                                                            }
                                                        }

                                                        @Override
                                                        public void error(String error) {
                                                            MessageManager.closeProgressDialog();
                                                            RNHelper.configCallbackError(callback, error);
                                                            if (needDeleteFile) {
                                                                BasisToolFile.deleteFile(new File(filePath));
                                                            }

                                                        }
                                                    });
                                                } else {
                                                    map.put("filePath", filePath);
                                                    RNHelper.configCallbackSuccess(callback, map);
                                                }

                                            }
                                        }
                                    });
                        }
                    }

                } else {
                    RNHelper.configCallbackError(callback, "\u53d6\u6d88\u9009\u62e9\u6216\u9009\u62e9\u6587\u4ef6\u5931\u8d25");
                }
            }
        };

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        if ("doc".equals(fileType)) {
            // Several MIME types go in EXTRA_MIME_TYPES; the type itself stays a single valid one.
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"application/msword", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"});
        } else if ("xls".equals(fileType)) {
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"application/vnd.ms-excel", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"});
        } else if ("txt".equals(fileType)) {
            intent.setType("text/plain");
        } else if ("image".equals(fileType)) {
            intent.setType("image/*");
        } else if ("audio".equals(fileType)) {
            intent.setType("audio/*");
        } else if ("video".equals(fileType)) {
            intent.setType("video/*");
        } else if ("pdf".equals(fileType)) {
            intent.setType("application/pdf");
        } else {
            intent.setType("*/*");
        }

        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Started on the current activity, so the result is expected back through
        // mActivityEventListener carrying request code 100.
        currentActivity.startActivityForResult(intent, requestCode);
    }


    /**
     * Uploads local files to the given url and returns the response data of each upload
     */
    @ReactMethod
    public void requestNativeUploadFile(final ReadableMap configs, final Callback callback) {
        final List<String> filePathList = new ArrayList<>();
        final Map<String, Object> param = new HashMap<>();
        final String uploadUrl = configs.hasKey("uploadUrl") ? configs.getString("uploadUrl") : "";
        final String fieldName = configs.hasKey("fieldName") ? configs.getString("fieldName") : "";
        // Empty path strings are dropped. A "param" key given twice keeps its last value, because
        // entries go into a HashMap.
        if (configs.hasKey("filePathList")) {
            ReadableArray filePathArray = configs.getArray("filePathList");
            if (filePathArray.size() != 0) {
                for (int i = 0; i < filePathArray.size(); i++) {
                    String filePath = filePathArray.getString(i);
                    if (!TextUtils.isEmpty(filePath)) {
                        filePathList.add(filePath);
                    }
                }
            }
        }

        if (configs.hasKey("param")) {
            ReadableArray paramArray = configs.getArray("param");
            if (paramArray.size() != 0) {
                for (int i = 0; i < paramArray.size(); i++) {
                    ReadableMap paramMap = paramArray.getMap(i);
                    if (paramMap.hasKey("key") && paramMap.hasKey("value")) {
                        param.put(paramMap.getString("key"), paramMap.getString("value"));
                    }
                }
            }
        }

        MessageManager.showProgressDialog("\u4e0a\u4f20\u4e2d...");
        // Files upload one after another on the long pool. uploadHttp returns its response
        // directly, so the loop waits for each upload before starting the next.
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                String failStr = "";
                final WritableArray array = Arguments.createArray();
                for (String path : filePathList) {
                    if (path.startsWith("file://")) {
                        path = path.substring(7);
                    }
                    String uploadPath = path;

                    //Copy files with Chinese names into the cache dir under a timestamp name before uploading
                    if (BizNetworkHelp.getInstance().isChinese(path)) {
                        String type = FileUtil.getFileExtName(path);
                        uploadPath = UIUtils.getContext().getExternalCacheDir() + File.separator + System.currentTimeMillis() + "." + type;
                        try {
                            BasisToolFile.copyFile(uploadPath, new FileInputStream(path));
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            uploadPath = path;
                        }
                    }

                    String mimeType = BasisToolFile.getMimeType(uploadPath);
                    SimpleResponseData result = BizNetworkHelp.getInstance().uploadHttp(uploadUrl, fieldName, uploadPath
                            , MediaType.parse(mimeType), param);

                    if (result != null && result.data != null) {
                        // The response data is cast to a fastjson JSONObject, and converted
                        // responses are appended in upload order.
                        array.pushMap(ReactCommon.convertJSONObectToWritableMap((com.alibaba.fastjson.JSONObject) result.data));
                    } else {
                        if (result != null && !TextUtils.isEmpty(result.msg)) {
                            // Failure messages are joined with no separator, so messages "A" and
                            // "B" become "AB".
                            failStr += result.msg;
                        }
                    }
                }

                final String finalFailStr = failStr;
                UIUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MessageManager.closeProgressDialog();
                        // Any successful upload answers success with the array alone and drops the
                        // failure messages. No success at all, including an empty file list,
                        // answers the joined messages or a fixed fallback text.
                        if (array.size() == 0) {
                            RNHelper.configCallbackError(callback, TextUtils.isEmpty(finalFailStr) ? "\u4e0a\u4f20\u6587\u4ef6\u5931\u8d25" : finalFailStr);
                        } else {
                            RNHelper.configCallbackSuccess(callback, array);
                        }
                    }
                });
            }
        });
    }

}
