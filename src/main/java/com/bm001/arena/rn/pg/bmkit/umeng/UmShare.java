/*
 * Connects React Native JavaScript to the Umeng social SDK. It registers platform keys, checks
 * whether a platform app is installed, fetches or deletes a platform authorization, and shares
 * text, images, web pages, music, video and mini programs. Each bridge method turns an integer
 * platform code into a SHARE_MEDIA through getMediaType and calls the SDK against the current
 * activity. It then settles the JavaScript Promise from the SDK listener: a result or completion
 * resolves it, and an error or cancel rejects it with a fixed code and message. Platform keys go
 * into PlatformConfig's static setters through initPlaform, apart from the individual calls.
 */
package com.bm001.arena.rn.pg.bmkit.umeng;

import android.Manifest;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.media.UMusic;

import java.util.Map;

import javax.annotation.Nonnull;

public class UmShare extends ReactContextBaseJavaModule {

    /**
     * Kept so every SDK entry point and UMImage here gets the application context rather than an
     * activity.
     */
    private ReactApplicationContext reactContext;
    /**
     * Holds a reference to this module, set in the constructor.
     */
    public UmShare instance;

    public UmShare(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
        instance = this;
        // The runtime permission request only happens on Android 6.0 (API 23) and above, and only
        // when an activity is already attached while the module is being built; otherwise the
        // constructor requests nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M&& getCurrentActivity() != null) {
            String[] mPermissionList = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.CALL_PHONE, Manifest.permission.READ_LOGS, Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.SET_DEBUG_APP,
                    Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.GET_ACCOUNTS,
                    Manifest.permission.WRITE_APN_SETTINGS
            };
            // The request is asynchronous and its outcome is not read here, so a share may still
            // run without some of these permissions.
            ActivityCompat.requestPermissions(getCurrentActivity(), mPermissionList, 123);
        }
    }

    /**
     * Maps the integer codes used on the JavaScript side to SDK platforms: 1 gives WEIXIN, 4 QQ, 7
     * ALIPAY and 0 SINA. Any other code, for example 3, falls through to the WEIXIN default. A
     * null Integer throws NullPointerException when it is unboxed for the first comparison.
     */
    private SHARE_MEDIA getMediaType(Integer platformType) {
        SHARE_MEDIA share_media = SHARE_MEDIA.WEIXIN;
        if (platformType == 1) {
            share_media = SHARE_MEDIA.WEIXIN;
        } else if (platformType == 4) {
            share_media = SHARE_MEDIA.QQ;
        } else if (platformType == 7) {
            share_media = SHARE_MEDIA.ALIPAY;
        } else if (platformType == 0) {
            share_media = SHARE_MEDIA.SINA;
        }
        return share_media;
    }

    @ReactMethod
    public void isInstall(int platformType, final Promise callback) {
        SHARE_MEDIA share_media = getMediaType(platformType);
        // The int argument is boxed for getMediaType. The check is made against the current
        // activity, so the Promise resolves with a plain boolean and is never rejected.
        boolean installed = UMShareAPI.get(reactContext).isInstall(getCurrentActivity(), share_media);
        callback.resolve(installed);
    }

    @ReactMethod
    public void initPlaform(ReadableMap readableMap) {
        int type = readableMap.getInt("type");
        String appkey = readableMap.getString("appkey");
        String appSecret = readableMap.getString("appSecret");
        String redirectURL = readableMap.getString("redirectURL");
        if (type == 1) {
            PlatformConfig.setWeixin(appkey, appSecret);
        } else if (type == 4) {
            PlatformConfig.setQQZone(appkey, appSecret);
        } else if (type == 7) {
            PlatformConfig.setAlipay(appkey);
        } else if (type == 0) {
            PlatformConfig.setSinaWeibo(appkey, appSecret, redirectURL);
        }
    }

    @ReactMethod
    public void getUserInfoForPlatform(Integer platformType, final Promise callback) {
        final SHARE_MEDIA media = getMediaType(platformType);
        // Starts the SDK's platform login and user-info request; the listener below is the only
        // path that settles the Promise.
        UMShareAPI.get(reactContext).getPlatformInfo(getCurrentActivity(), media, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                WritableMap userInfo = Arguments.createMap();
                for (String key : map.keySet()) {
                    userInfo.putString(key, map.get(key));
                }
                callback.resolve(userInfo);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                // The SDK's error code and Throwable are dropped, so JavaScript only sees the
                // fixed code and message.
                callback.reject("错误", "错误");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                callback.reject("用户取消", "用户取消");
            }
        });
    }

    @ReactMethod
    public void cancelAuthWithPlatform(Integer platformType, final Promise callback) {
        SHARE_MEDIA media = getMediaType(platformType);
        // Removes the stored authorization for the platform; completion resolves with a fixed
        // string and the returned map is ignored.
        UMShareAPI.get(reactContext).deleteOauth(getCurrentActivity(), media, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                callback.resolve("成功");
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                callback.reject("错误", "错误");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                callback.reject("用户取消", "用户取消");
            }
        });
    }

    @ReactMethod
    public void shareText(ReadableMap readableMap, final Promise callback) {
        // getInt returns a primitive that is boxed here, so platformType is never null by the time
        // getMediaType unboxes it.
        Integer platformType = readableMap.getInt("platformType");
        String text = readableMap.getString("text");
        // The ShareAction chain sets the platform, content and listener first and sends only at
        // share(); the listener settles the Promise once per share.
        new ShareAction(getCurrentActivity()).setPlatform(getMediaType(platformType)).withText(text)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        callback.resolve("成功");
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        callback.reject("错误", "错误");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        callback.reject("用户取消", "用户取消");
                    }
                }).share();
    }

    @ReactMethod
    public void shareImage(ReadableMap readableMap, final Promise callback) {
        Integer platformType = readableMap.getInt("platformType");
        String image = readableMap.getString("image");
        // The same image string serves as both the shared image and its thumbnail, so both go
        // through the same UMImage constructor.
        UMImage shareImage = new UMImage(reactContext, image);
        shareImage.setThumb(new UMImage(reactContext, image));
        new ShareAction(getCurrentActivity()).setPlatform(getMediaType(platformType)).withMedia(shareImage)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        callback.resolve("成功");
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        callback.reject("错误", "错误");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        callback.reject("用户取消", "用户取消");
                    }
                }).share();
    }

    @ReactMethod
    public void shareWebPage(ReadableMap readableMap, final Promise callback) {
        // The page URL is read from the key "webpageUrl" with a lowercase p, and JavaScript
        // callers must use that exact spelling.
        Integer platformType = readableMap.getInt("platformType");
        String title = readableMap.getString("title");
        String desc = readableMap.getString("desc");
        String icon = readableMap.getString("icon");
        String webPageUrl = readableMap.getString("webpageUrl");
        // The page URL is the web object's constructor argument; the title, thumbnail built from
        // icon, and description are set on it afterwards.
        UMWeb web = new UMWeb(webPageUrl);
        web.setTitle(title);
        web.setThumb(new UMImage(reactContext, icon));
        web.setDescription(desc);
        new ShareAction(getCurrentActivity()).setPlatform(getMediaType(platformType)).withMedia(web)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        callback.resolve("成功");
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        callback.reject("错误", "错误");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        callback.reject("用户取消", "用户取消");
                    }
                }).share();
    }

    @ReactMethod
    public void shareMusic(ReadableMap readableMap, final Promise callback) {
        Integer type = readableMap.getInt("platformType");
        String title = readableMap.getString("title");
        String desc = readableMap.getString("desc");
        String icon = readableMap.getString("icon");
        String musicUrl = readableMap.getString("musicUrl");  //跳转链接
        String musicDataUrl = readableMap.getString("musicDataUrl");//资源链接
        // musicDataUrl is the playable resource given to the constructor, while musicUrl is only
        // the jump link set by setmTargetUrl below.
        UMusic umMusic = new UMusic(musicDataUrl);
        umMusic.setTitle(title);//音乐标题
        umMusic.setThumb(new UMImage(reactContext, icon));
        umMusic.setDescription(desc);//音乐描述
        umMusic.setmTargetUrl(musicUrl);//跳转链接
        new ShareAction(getCurrentActivity()).setPlatform(getMediaType(type)).withMedia(umMusic)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        callback.resolve("成功");
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        callback.reject("错误", "错误");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        callback.reject("用户取消", "用户取消");
                    }
                }).share();
    }

    @ReactMethod
    public void shareVideo(ReadableMap readableMap, final Promise callback) {
        Integer type = readableMap.getInt("platformType");
        String title = readableMap.getString("title");
        String desc = readableMap.getString("desc");
        String icon = readableMap.getString("icon");
        String videoUrl = readableMap.getString("videoUrl");
        String videoStreamUrl = readableMap.getString("videoStreamUrl");
        // Only videoUrl, title, icon and desc go into the UMVideo; the thumbnail is built from
        // icon as in the other share methods.
        UMVideo video = new UMVideo(videoUrl);
        video.setTitle(title);//视频的标题
        video.setThumb(new UMImage(reactContext, icon));
        video.setDescription(desc);//视频的描述
        new ShareAction(getCurrentActivity()).setPlatform(getMediaType(type)).withMedia(video)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        callback.resolve("成功");
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        callback.reject("错误", "错误");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        callback.reject("用户取消", "用户取消");
                    }
                }).share();
    }

    @ReactMethod
    public void shareMiniProgram(ReadableMap readableMap, final Promise callback) {
        Integer type = readableMap.getInt("platformType");
        String title = readableMap.getString("title");
        String desc = readableMap.getString("desc");
        String icon = readableMap.getString("icon");
        String userName = readableMap.getString("userName");
        String path = readableMap.getString("path");
        String hdImage = readableMap.getString("hdImage");
        Integer programType = readableMap.getInt("programType");
        UMMin umMin = new UMMin("");
        // The thumbnail here comes from hdImage, not from icon as in the web, music and video
        // shares.
        umMin.setThumb(new UMImage(reactContext, hdImage));
        umMin.setPath(path);
        // userName and path pick the mini program and the page inside it that the share opens.
        umMin.setUserName(userName);
        umMin.setTitle(title);
        umMin.setDescription(desc);
        // programType 1 calls Config.setMiniTest and 2 calls Config.setMiniPreView; any other
        // value calls neither, and the shared media is the same in all three cases. These are
        // static calls made before the share is built.
        if (programType == 1) {
            Config.setMiniTest();
        } else if (programType == 2) {
            Config.setMiniPreView();
        }
        // Mini program shares go through getMediaType like the rest, so the platform still comes
        // from platformType.
        new ShareAction(getCurrentActivity()).setPlatform(getMediaType(type)).withMedia(umMin)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        callback.resolve("成功");
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        callback.reject("错误", "错误");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        callback.reject("用户取消", "用户取消");
                    }
                }).share();
    }

    @Override
    public String getName() {
        return "UmShare";
    }
}
