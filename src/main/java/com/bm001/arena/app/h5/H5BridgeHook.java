/*
 * Native side of calls made by H5 pages through the IH5BridgeHook interface. getData answers
 * numeric query codes with a small map holding one value under key "0". motion handles action
 * codes 10001–10014, mostly reading params[0] as the host activity, params[1] as the JS
 * CallBackFunction and params[2] as the payload. It either acts at once or registers a listener on
 * the WebViewActivity that answers the JS callback later. Picked images go either through
 * refreshAdapter, which returns the first item's path and optional base64, or through handlerImage
 * and uploadFile, which upload every item and return the resulting list.
 */
package com.bm001.arena.app.h5;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bm001.arena.app.BasisAppApplication;
import com.bm001.arena.app.user.UserInfoManager;
import com.bm001.arena.callback.ScanCodeListener;
import com.bm001.arena.compress.bean.LocalMedia;
import com.bm001.arena.h5.activity.WebViewActivity;
import com.bm001.arena.h5.bean.GoToRemoteUrl;
import com.bm001.arena.h5.bean.GoToRequestBean;
import com.bm001.arena.h5.bean.SetMenuParam;
import com.bm001.arena.h5.bean.SetNavigationParam;
import com.bm001.arena.h5.bean.SetNavigationTitleParam;
import com.bm001.arena.h5.bridge.items.ExtraBridge;
import com.bm001.arena.h5.callback.OpenUriCallback;
import com.bm001.arena.h5.callback.PhotoResultListerCallback;
import com.bm001.arena.h5.util.IH5BridgeHook;
import com.bm001.arena.map.bean.ResponseBeanGetLocation;
import com.bm001.arena.map.callback.ChooseAddressCallback;
import com.bm001.arena.network.v1.BizNetworkHelp;
import com.bm001.arena.network.v1.IUploadFileCallback;
import com.bm001.arena.pub.CallBackResponseGenerator;
import com.bm001.arena.pub.bean.NewPhotoParams;
import com.bm001.arena.pub.error.ErrorCode;
import com.bm001.arena.rn.RnApplication;
import com.bm001.arena.util.GsonHelper;
import com.bm001.arena.util.UIUtils;
import com.bm001.arena.util.photo.ImgHelp;
import com.bm001.arena.widget.message.MessageManager;
import com.bm001.arena.widget.tbs.CallBackFunction;
import com.bm001.arena.multimedia.picture.PictureSelectorConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class H5BridgeHook implements IH5BridgeHook {

    @Override
    public Map<String, Object> getData(int code, Object... params) {
        // Only key "0" is ever filled, so capacity 2 is enough. An unknown code returns an empty
        // map, never null.
        Map<String, Object> data = new HashMap<>(2);
        switch (code) {
            case 1:
                //1.getUserInfo
                data.put("0", UserInfoManager.getInstance().getUserInfo());
                break;
            // Codes 2 and 3 share this branch and both get the same constant string.
            case 2:
            case 3:
                data.put("0", "cache_type_session");
                //2.getCacheSession
                break;
            case 4:
                data.put("0", UserInfoManager.AuthInfo.getToken());
                //3.getToken
                break;
            case 5:
                // Codes 5 and 6 both read the user's main shop, returning its code or its role
                // respectively.
                data.put("0", UserInfoManager.getInstance().getUserMainShop().getShopCode());
                //4.getShopCode
                break;
            case 6:
                //5.getShopRole
                data.put("0", UserInfoManager.getInstance().getUserMainShop().getShopRole());
                break;
            default:
                break;
        }

        return data;
    }

    @Override
    public boolean motion(int code, Object... params) {

        switch (code) {
            case 10001: {
                // Cases 10001 and 10002 cast params[0] and params[1] before any type check. An
                // activity that is not a WebViewActivity simply gets no listener, and the JS
                // callback is then never answered.
                final Activity activity = (Activity) params[0];
                final CallBackFunction callBackFunction = (CallBackFunction) params[1];

                if (activity instanceof WebViewActivity) {
                    ((WebViewActivity) activity).setChooseAddressCallback(new ChooseAddressCallback() {
                        @Override
                        public void choose(ResponseBeanGetLocation chooseAddress) {
                            if (chooseAddress != null) {
                                // The JS side is answered only when the activity later delivers a
                                // choice. A null address becomes a LOCATION_ERROR reply instead of
                                // success.
                                callBackFunction.onCallBack(CallBackResponseGenerator.getInstance().getSuccessClass(chooseAddress));
                            } else {
                                callBackFunction.onCallBack(CallBackResponseGenerator.getInstance().getError(ErrorCode.LOCATION_ERROR));
                            }
                        }
                    });
                }
                //1.map-getLocation
                break;
            }
            case 10002:
                //2.扫码
                Activity scanActivity = (Activity) params[0];
                final CallBackFunction scanCallBackFunction = (CallBackFunction) params[1];

                if (scanActivity instanceof WebViewActivity) {

                    ((WebViewActivity) scanActivity).setScanCodeListener(new ScanCodeListener() {
                        @Override
                        public void scan(String code) {
                            // Unlike case 10001, the callback is null-checked here. The scanned
                            // text itself is the success payload.
                            if (scanCallBackFunction != null) {
                                scanCallBackFunction.onCallBack(CallBackResponseGenerator.getInstance().getSuccess(code));
                            }
                        }
                    });
                }

                break;
            case 10003:
                //3.文件选择上传
                if (params[0] instanceof WebViewActivity) {
                    WebViewActivity webViewActivity = (WebViewActivity) params[0];
                    final CallBackFunction callBackFunction = (CallBackFunction) params[1];
                    // The NewPhotoParams payload is captured for the later result, where it
                    // decides between the original or compressed path and whether base64 is added.
                    final NewPhotoParams newPhotoParams = (NewPhotoParams) params[2];

                    webViewActivity.setPhotoResultLister(new PhotoResultListerCallback() {
                        @Override
                        public void result(int requestCode, int resultCode, Intent data, Activity activity) {
                            // Only CHOOSE_REQUEST results are handled, and resultCode is not
                            // checked. An empty result list ends in an error reply inside
                            // refreshAdapter.
                            if (requestCode == PictureSelectorConfig.CHOOSE_REQUEST) {
                                if (callBackFunction != null) {
                                    refreshAdapter(PictureSelectorConfig.obtainMultipleResult(data), newPhotoParams, callBackFunction);
                                }
                            }
                        }
                    });
                }
                break;
            case 10004:
                //打开远程H5页面
                if (params[0] instanceof WebViewActivity) {
                    GoToRemoteUrl goToRemoteUrl = (GoToRemoteUrl) params[2];

                    // Opens a new web view page for the remote URL, passing its name and the
                    // exit-button flag. params[1] is not used, so no JS callback is sent for this
                    // code.
                    ARouter.getInstance().build("/h5/webView").withBoolean("isRemoteUrl", true).withString("intentUri", goToRemoteUrl.getRemoteUrl()).withString("intentName", goToRemoteUrl.getRemoteName()).withBoolean("mOpenExistBtn", goToRemoteUrl.isOpenExitBtn()).navigation();
                }


                break;
            case 10005:
                //4.接入支持
                if (params[0] instanceof WebViewActivity) {
                    // Opens the "publicServer" RN page; no payload or callback is read.
                    RnApplication.getInstance().openRN("publicServer", "客服");
                }
                break;

            case 10006:
                if (params[0] instanceof WebViewActivity) {
                    WebViewActivity webViewActivity = (WebViewActivity) params[0];
                    SetNavigationParam navigationParam = (SetNavigationParam) params[2];
                    // The callback goes to the activity along with the bar settings, so later
                    // navigation bar events can be reported to JS.
                    webViewActivity.setNavigationBarProperties(navigationParam.getBackgroundColor(), navigationParam.isShow(), navigationParam.isBack(), navigationParam.isClose(), navigationParam.isCallbackable(), (CallBackFunction) params[1]);
                }
                break;
            case 10007:
                if (params[0] instanceof WebViewActivity) {
                    WebViewActivity webViewActivity = (WebViewActivity) params[0];
                    SetMenuParam setMenuParam = (SetMenuParam) params[2];
                    CallBackFunction callBackFunction = (CallBackFunction) params[1];
                    // The menu items and the callback are handed over together, so a tapped item
                    // can be reported back through that callback.
                    webViewActivity.setNavigationBarRightMenu(setMenuParam.getBackgroundColor(), setMenuParam.getTextColor(), setMenuParam.getItems(), callBackFunction);
                }
                break;
            case 10008:
                if (params[0] instanceof WebViewActivity) {
                    WebViewActivity webViewActivity = (WebViewActivity) params[0];

                    SetNavigationTitleParam titleParam = (SetNavigationTitleParam) params[2];
                    webViewActivity.setTitle(titleParam.getTitle(), titleParam.getTextColor());
                }
                break;
            case 10009:
                // Runs for any params with no activity check; logout is triggered directly.
                BasisAppApplication.getInstance().logout();
                break;
            case 10010:
                if (params[0] instanceof WebViewActivity) {

                    WebViewActivity webViewActivity = (WebViewActivity) params[0];
                    String navigatorMsg = (String) params[2];
                    final CallBackFunction callBackFunction = (CallBackFunction) params[1];

                    GoToRequestBean requestBean = GsonHelper.getInstance().fromJson(navigatorMsg, GoToRequestBean.class);
                    webViewActivity.setOpenUriCallback(new OpenUriCallback() {
                        @Override
                        public void executeCallback(String msg) {
                            if (callBackFunction == null) {
                                return;
                            }
                            String success = CallBackResponseGenerator.getInstance().getSuccess(msg);
                            callBackFunction.onCallBack(success);
                        }
                    });

                    if (requestBean != null) {
                        String key = requestBean.getKey();
                        if (!TextUtils.isEmpty(key) && key.startsWith("rn://")) {
                            RnApplication.getInstance().openRN(key, "");
                        }
                    }
                }
                break;
            case 10011:
                if (params[0] instanceof WebViewActivity) {
                    WebViewActivity webViewActivity = (WebViewActivity) params[0];
                    final CallBackFunction callBackFunction = (CallBackFunction) params[1];
                    String data = (String) params[2];

                    webViewActivity.setPhotoResultLister(new PhotoResultListerCallback() {
                        @Override
                        public void result(int requestCode, int resultCode, Intent data, Activity activity) {
                            // A cancelled or failed pick answers JS with an error carrying an
                            // empty message. RESULT_OK goes on to upload every picked image.
                            if (requestCode == PictureSelectorConfig.CHOOSE_REQUEST) {
                                if (resultCode == Activity.RESULT_OK) {
                                    handlerImage(data, callBackFunction);
                                } else {
                                    callBackFunction.onCallBack(CallBackResponseGenerator.getInstance().getError(""));
                                }
                            }
                        }
                    });

                }
                break;
            case 10012:

                if (params[0] instanceof WebViewActivity) {
                    WebViewActivity webViewActivity = (WebViewActivity) params[0];
                    final CallBackFunction callBackFunction = (CallBackFunction) params[1];
                    // Payload and callback are stored on public fields of the activity, replacing
                    // any pair set by an earlier call.
                    webViewActivity.currentData = (String) params[2];
                    webViewActivity.currentCallback = callBackFunction;
                }
                break;
            case 10013:
                //拦截返回键
                if (params[0] instanceof WebViewActivity) {
                    WebViewActivity webViewActivity = (WebViewActivity) params[0];
                    final CallBackFunction callBackFunction = (CallBackFunction) params[1];
                    String interceptBackJson = (String) params[2];

                    try {
                        // clearJSEvent true removes any back interception. Otherwise the JS
                        // callback is attached so the activity can hand back presses to the page.
                        // Any exception, including a failed or null parse, is only printed, and
                        // the previous interception setting stays.
                        ExtraBridge.InterceptBack interceptBack = GsonHelper.getInstance().fromJson(interceptBackJson, ExtraBridge.InterceptBack.class);
                        if (interceptBack.clearJSEvent) {
                            webViewActivity.setInterceptBack(null);
                        } else {
                            interceptBack.setBackFunction(callBackFunction);
                            webViewActivity.setInterceptBack(interceptBack);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            case 10014:
                // Accepted without any action; motion still reports true.
                break;

        }
        // true is returned for every code, including unknown ones and cases that did nothing.
        return true;
    }

    private void handlerImage(Intent data, CallBackFunction callBackFunction) {
        // Each item's compressed path is collected, so the upload sends compressed files, all in
        // one request.
        List<LocalMedia> mediaList = PictureSelectorConfig.obtainMultipleResult(data);
        List<String> paths = new ArrayList<>(mediaList.size());
        for (LocalMedia localMedia : mediaList) {
            paths.add(localMedia.getCompressPath());
        }
        uploadFile(paths, callBackFunction);
    }

    /**
     * Single-file overload that wraps the path in a one-element list and delegates to the list
     * version.
     */
    private void uploadFile(String file, CallBackFunction callBackFunction) {
        List<String> files = new ArrayList<>(1);
        files.add(file);

        uploadFile(files, callBackFunction);

    }

    private void uploadFile(List<String> files, final CallBackFunction callBackFunction) {

        // Progress dialog is shown before the request. Both success and error close it and then
        // post the JS reply to the main thread.
        MessageManager.showProgressDialog("上传中...");

        BizNetworkHelp.getInstance().uploadFile(files, false, false, new IUploadFileCallback() {
            @Override
            public void success(final List<String> result) {
                MessageManager.closeProgressDialog();

                UIUtils.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject jsonObject = new JSONObject();


                        try {
                            // A JSONException from put makes the JS side get the upload-failed
                            // error instead of a success reply.
                            jsonObject.put("imageList", result);
                            ExtraBridge.ImageList imageList = new ExtraBridge.ImageList();
                            imageList.setImageList(result);
                            // The success reply wraps the uploaded results in an
                            // ExtraBridge.ImageList, in the order the upload returned them.
                            callBackFunction.onCallBack(CallBackResponseGenerator.getInstance().getSuccessClass(imageList));

                        } catch (JSONException e) {
                            callBackFunction.onCallBack(CallBackResponseGenerator.getInstance().getError("上传失败"));
                            e.printStackTrace();
                        }

                    }
                });
            }

            @Override
            public void error(String msg) {
                MessageManager.closeProgressDialog();
                UIUtils.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callBackFunction.onCallBack(CallBackResponseGenerator.getInstance().getError("上传失败"));
                    }
                });
            }
        });

    }

    /**
     * Only the first picked item is reported. With items but null newPhotoParams, nothing is sent
     * back at all.
     */
    private void refreshAdapter(List<LocalMedia> result, NewPhotoParams newPhotoParams, CallBackFunction myJSHandler) {
        JSONObject jsonObject = new JSONObject();
        if (result.size() > 0) {
            LocalMedia media = result.get(0);
            if (newPhotoParams != null) {
                try {
                    String filePath;
                    // isReturnOriginal selects the original path, otherwise the compressed one.
                    if (newPhotoParams.isReturnOriginal()) {
                        filePath = media.getPath();
                    } else {
                        filePath = media.getCompressPath();
                    }
                    int type = media.getMimeType();
                    String base64;

                    // base64 is filled only when returnType is 1 and isReturnOriginal is false,
                    // and is always encoded from the compressed file. Example: returnType 1 and
                    // original false give the compressed path plus its base64; returnType 1 with
                    // original true gives the original path and base64 "".
                    if (newPhotoParams.getReturnType() == 1) {
                        if (newPhotoParams.isReturnOriginal()) {
                            base64 = "";
                        } else {
                            base64 = ImgHelp.imgToBase64(media.getCompressPath());
                        }
                    } else {
                        base64 = "";
                    }

                    jsonObject.put("filePath", filePath);
                    jsonObject.put("base64", base64);
                    // The media's mime type is an int here and goes into the JSON as a number.
                    jsonObject.put("type", type);

                    if (myJSHandler != null) {
                        // The reply is the JSON object turned into a string and passed as the
                        // success payload, not as a nested object.
                        myJSHandler.onCallBack(CallBackResponseGenerator.getInstance().getSuccess(jsonObject.toString()));
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (myJSHandler != null) {
            // nothing picked, e.g. the picker was cancelled
            myJSHandler.onCallBack(CallBackResponseGenerator.getInstance().getError(""));
        }
    }

}
