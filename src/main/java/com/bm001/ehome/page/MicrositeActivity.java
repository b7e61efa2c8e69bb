/*
 * Shows the company's microsite in an embedded web view and lets the user share it or open its
 * settings page. onCreate builds the page address once into mIntentUri: a prefix from the cached
 * h5RouteConfig entry named micrositePre, then shop, company and recommending-user parameters and
 * a hash route. That same string later serves as the web view start page, the WeChat share link,
 * the tail of the SMS text, the QR code content and the copied link. Back handling steps through
 * web history before finishing, and the page reloads on each resume. Share choices in a bottom
 * dialog go through doShare.
 */
package com.bm001.ehome.page;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.bm001.arena.android.action.dialog.DefaultBottomDialog;
import com.bm001.arena.android.action.poster.PosterEditActivity;
import com.bm001.arena.android.config.BasisConfigConstant;
import com.bm001.arena.android.config.ConfigConstant;
import com.bm001.arena.android.config.net.SimpleResponseData;
import com.bm001.arena.android.config.net.user.aren.MainShop;
import com.bm001.arena.app.page.RNActivity;
import com.bm001.arena.app.user.UserInfoManager;
import com.bm001.arena.basis.ArenaBaseActivity;
import com.bm001.arena.cache.CacheApplication;
import com.bm001.arena.h5.activity.WebViewData;
import com.bm001.arena.h5.activity.WebViewHolder;
import com.bm001.arena.h5.view.TbsBridgeWebView;
import com.bm001.arena.network.v1.BizNetworkHelp;
import com.bm001.arena.sdk.umeng.sharemsg.UMShareContext;
import com.bm001.arena.sdk.umeng.sharemsg.bean.UiShareInfo;
import com.bm001.arena.thread.ThreadManager;
import com.bm001.arena.util.FileUtil;
import com.bm001.arena.util.UIUtils;
import com.bm001.ehome.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/app/Microsite")
public class MicrositeActivity extends ArenaBaseActivity implements View.OnClickListener{
    /**
     * Taken from the holder in onCreate and set to null in onDestroy; each later use checks for
     * null first.
     */
    private TbsBridgeWebView mWebView;
    /**
     * Built once in onCreate and reused unchanged by every share path.
     */
    private String mIntentUri;
    /**
     * Kept so registerCallbackReceiver can unregister the previous receiver before adding a new
     * one; it is PosterEditActivity's receiver type, not the nested class below.
     */
    private PosterEditActivity.ShareBroadcastReceiver mShareBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_microsite);

        WebViewHolder holder = new WebViewHolder(this);
        WebViewData data = new WebViewData();
        mWebView = holder.mWebView;
        data.isRemoteUrl = true;

        // Starts empty, so a missing, unparsable or unmatched route config leaves only the query
        // string and hash route, with no prefix in front.
        mIntentUri = "";
        //路由配置
        String arenRouteConfig = CacheApplication.getInstance().readSpCache("h5RouteConfig", String.class, "");
        if (!TextUtils.isEmpty(arenRouteConfig)){
            List<Map> routeGroups = null;
            try {
                // Parse errors are swallowed and treated like an absent config.
                routeGroups = JSON.parseArray(arenRouteConfig, Map.class);
            } catch (Exception e) {
            }

            if (routeGroups != null && routeGroups.size() != 0){
                // The first group named micrositePre wins, and its route becomes the prefix.
                for (Map routeGroup : routeGroups) {
                    String name = (String) routeGroup.get("name");
                    if ("micrositePre".equals(name)){
                        mIntentUri = (String) routeGroup.get("route");
                        break;
                    }
                }
            }
        }
        // Without a main shop (not fetched yet) the shop parameters stay empty, as the share paths
        // skip the shop too.
        MainShop mainShop = UserInfoManager.getInstance().getUserMainShop();
        mIntentUri += "?shopCode=" + (mainShop != null ? mainShop.getShopCode() : "");
        mIntentUri += "&company=" + ConfigConstant.getInstance().mCompanyId;
        //shop 微网站shop 的参数
        mIntentUri += "&shop=" + (mainShop != null ? mainShop.id : "");
        mIntentUri += "&recommend=" + UserInfoManager.getInstance().getUserId();
        // Example: route R, shop code S1, company C9, shop id 7 and user 42 give
        // R?shopCode=S1&company=C9&shop=7&recommend=42#/pages/index/index.
        mIntentUri += "#/pages/index/index";

        data.intentUri = mIntentUri;
        data.activity = this;
        data.intent = getIntent();
        ((FrameLayout)findViewById(R.id.fl_web_container)).addView(holder.getRootView());
        // setData is called after the holder's root view has been added to the container.
        holder.setData(data);

        findViewById(R.id.iftv_back).setOnClickListener(this);
        findViewById(R.id.iftv_share).setOnClickListener(this);
        findViewById(R.id.stv_share).setOnClickListener(this);
        findViewById(R.id.stv_edit).setOnClickListener(this);
    }




    @Override
    protected void onResume() {
        // The reload runs on every resume, including the first one right after onCreate, so
        // returning from the settings page or a share app shows fresh content.
        super.onResume();

        //回到微网站重新加载
        if (mWebView != null)
            mWebView.reload();

    }

    /**
     * 按键（点击返回键）
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With web history, back navigates within the page and consumes the key; without it the
        // activity finishes and the key is still passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // The on-screen back button reaches here through onClick, and it uses the same
        // history-first rule as the hardware key.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Loading is stopped and the reference dropped before super.onDestroy; later calls to
            // onResume or the back handlers then see null and skip the web view.
            mWebView.stopLoading();
            mWebView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iftv_back:
                onBackPressed();
                break;
            case R.id.iftv_share:
            case R.id.stv_share:
                //分享
                share();
                break;
            case R.id.stv_edit:
                //编辑微网站
                RNActivity.openRNPage("rn://MicrositeSetting", "微官网", null);
                break;
            default:
                break;
        }
    }

    private void share() {
        new DefaultBottomDialog().show(this, R.layout.dialog_microsite_share, new DefaultBottomDialog.IDefaultDialogConfig() {
            @Override
            public void configView(View view, final DefaultBottomDialog defaultDialog) {
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is closed first for every tapped item, so the cancel case
                        // closes it a second time.
                        defaultDialog.close();
                        switch (v.getId()){
                            case R.id.rl_share_wechat:
                                //微信分享
                                doShare("WEIXIN");
                                break;
                            case R.id.rl_share_wxcircle:
                                //微信朋友圈
                                doShare("WEIXIN_CIRCLE");
                                break;
                            case R.id.rl_share_msm:
                                //发短信
                                doShare("MSM");
                                break;
                            case R.id.rl_share_qrcode:
                                //二维码
                                doShare("QRCODE");
                                break;
                            case R.id.rl_copy_html:
                                //微网站链接
                                doShare("HTML");
                                break;
                            case R.id.tv_cancel:
                                defaultDialog.close();
                                break;

                        }
                    }
                };

                view.findViewById(R.id.rl_share_wechat).setOnClickListener(onClickListener);
                view.findViewById(R.id.rl_share_wxcircle).setOnClickListener(onClickListener);
                view.findViewById(R.id.rl_share_msm).setOnClickListener(onClickListener);
                view.findViewById(R.id.rl_share_qrcode).setOnClickListener(onClickListener);
                view.findViewById(R.id.rl_copy_html).setOnClickListener(onClickListener);
                view.findViewById(R.id.tv_cancel).setOnClickListener(onClickListener);

            }
        });
    }

    private void doShare(String platForm) {
        // Platform names are matched exactly; an unknown value does nothing.
        switch (platForm){
            case "WEIXIN":
            case "WEIXIN_CIRCLE":
                shareWeChat(platForm);
                break;
            case "MSM":
                //短信分享
                StringBuilder shareContent = new StringBuilder();
                // Without a main shop the SMS text is empty, yet the clipboard is still
                // overwritten and the messaging app still opened. With a shop, the text is
                // address, 电话是 plus tel, introduction and the link, joined by commas.
                MainShop userMainShop = UserInfoManager.getInstance().getUserMainShop();
                if (userMainShop != null){
                    shareContent.append(userMainShop.getAddress())
                            .append(",").append("电话是")
                            .append(userMainShop.getTel())
                            .append(",").append(userMainShop.introduction)
                            .append(",").append(mIntentUri);
                }

                UIUtils.showToastLong("短信内容已经复制到剪贴板");
                UIUtils.copy(shareContent.toString());
                //调用系统短信
                Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                // Opens the system messaging conversations view; the user pastes the copied text
                // there.
                sendIntent.setType("vnd.android-dir/mms-sms");
                sendIntent.setData(Uri.parse("content://mms-sms/conversations/"));
                startActivity(sendIntent);
                break;
            case "QRCODE":
                // 获取二维码图片的地址
                Map<String, Object> params = new HashMap<>();
                // Asks the server for a QR image of size 825 that encodes the microsite link; the
                // returned string is handed to the album saver.
                params.put("size", 825);  // 尺寸
                params.put("text", mIntentUri);  // 微官网用户分享链接
                ThreadManager.getLongPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Runs off the main thread, and a null response or null data shows no
                        // message. getForegroundActivity supplies whichever activity is in front
                        // when the save starts.
                        SimpleResponseData<String> responseData = BizNetworkHelp.getInstance().postHttp(BasisConfigConstant.SERVER_URL + "/core/qrcode/getQrCodeUrl", params, String.class);
                        if (responseData != null && responseData.data != null){
                            FileUtil.saveImageToAblum(getForegroundActivity(), responseData.data, "jpg", new FileUtil.ISaveImageToAblumCallback() {
                                @Override
                                public void success(String msg) {
                                    UIUtils.showToastShort("保存成功");
                                }

                                @Override
                                public void error(String msg) {
                                    UIUtils.showToastShort("保存失败");
                                }
                            });
                        }
                    }
                });



                break;
            case "HTML":
                // 复制到粘贴板链接
                UIUtils.showToastLong("微网站链接已经复制到剪贴板");
                UIUtils.copy(mIntentUri);
                break;
            default:
                break;
        }
    }

    private void shareWeChat(String shareType) {
        // Without a main shop nothing is shared and no receiver is registered.
        MainShop userMainShop = UserInfoManager.getInstance().getUserMainShop();
        if (userMainShop == null)
            return;

        // An empty shop name, introduction or logo falls back to 微官网, a fixed placeholder text or
        // a fixed default logo address.
        String title = !TextUtils.isEmpty(userMainShop.getShopName()) ? userMainShop.getShopName() : "微官网";
        String content = !TextUtils.isEmpty(userMainShop.introduction) ? userMainShop.introduction : "暂无公司简介";
        String picUrl = !TextUtils.isEmpty(userMainShop.getLogoUrl()) ? userMainShop.getLogoUrl() : "https://assets.example/ehomeresource/appimage/default_app_logo.png";

        String url = mIntentUri;
        UiShareInfo uiShareInfo = new UiShareInfo();
        uiShareInfo.setUrl(url);
        uiShareInfo.setTitle(title);
        uiShareInfo.setContent(content);
        uiShareInfo.setImage(picUrl);
        uiShareInfo.setNeedNativeUI(false);
        uiShareInfo.setPlatform(shareType);

        UMShareContext context = new UMShareContext(this);

        // needNativeUI is set to false just above, so this branch always calls shareUrlNoDispaly.
        if (uiShareInfo.isNeedNativeUI()) {
            context.sharedURL(uiShareInfo.getPlatform(), uiShareInfo);
        } else {
            context.shareUrlNoDispaly(uiShareInfo.getPlatform(), uiShareInfo);
        }

        // The receiver is registered after the share call, and each WeChat share replaces the
        // previous receiver.
        registerCallbackReceiver();
    }


    //监听分享结果回调
    private void registerCallbackReceiver() {
        // Unregistering first keeps this field holding the only receiver registered from here; any
        // exception from either step is ignored.
        if (mShareBroadcastReceiver != null) {
            try {
                LocalBroadcastManager.getInstance(UIUtils.getContext()).unregisterReceiver(mShareBroadcastReceiver);
            } catch (Exception ignored) {}
        }
        mShareBroadcastReceiver = new PosterEditActivity.ShareBroadcastReceiver();
        try {
            // Listens for the local broadcast action used to report the share result.
            LocalBroadcastManager.getInstance(UIUtils.getContext()).registerReceiver(mShareBroadcastReceiver, new IntentFilter("com.bm001.arena.rn.pg.bm.module.callbackReceiver"));
        } catch (Exception ignored) {}
    }

    //监听分享是否成功
    public static class ShareBroadcastReceiver extends BroadcastReceiver {
        /**
         * Handles one share result carried as extras success and message; absent or empty extras
         * are ignored and the receiver stays registered.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle arg = intent.getExtras();
            if (arg == null || arg.size() == 0) {
                return;
            }
            // success is only logged; the toast shows message whatever the outcome, and message
            // may be null.
            boolean success = arg.getBoolean("success", false);
            final String message = intent.getExtras().getString("message");
            Log.i("BM001_LOG", "CallbackReceiver:接受到结果：" + success + "--" + message);

            // The toast runs on the main thread, and the finally block unregisters this receiver
            // even if showing the toast throws, so a registration handles at most one non-empty
            // result.
            UIUtils.runInMainThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        UIUtils.showToastShort(message);
                    } finally {
                        try {
                            LocalBroadcastManager.getInstance(UIUtils.getContext()).unregisterReceiver(ShareBroadcastReceiver.this);
                        } catch (Throwable ignored) {}
                    }
                }
            });

        }
    }
}
