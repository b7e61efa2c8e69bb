/*
 * Shows a web page inside a TbsBridgeWebView under a native title bar. onCreate copies the launch
 * fields into a WebViewData and hands it to a WebViewHolder, and keeps the holder's web view for
 * back navigation and teardown. Callbacks handed in through the public setters are used by
 * onActivityResult, onKeyDown and onRequestPermissionsResult. Pages that are not remote also get
 * two broadcast receivers, one that pushes a refresh event into the page and one for pay results;
 * onDestroy unregisters both. setTitle and the navigation-bar methods restyle the bar and its
 * buttons at run time.
 */
package com.bm001.arena.h5.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm001.arena.basis.ArenaBaseActivity;
import com.bm001.arena.cache.CacheApplication;
import com.bm001.arena.callback.ScanCodeListener;
import com.bm001.arena.h5.R;
import com.bm001.arena.h5.bean.ClickType;
import com.bm001.arena.h5.bean.MenuItem;
import com.bm001.arena.h5.bridge.items.ExtraBridge;
import com.bm001.arena.h5.callback.OpenUriCallback;
import com.bm001.arena.h5.callback.PhotoResultListerCallback;
import com.bm001.arena.h5.util.NativeCallH5Util;
import com.bm001.arena.h5.view.IconFontButton;
import com.bm001.arena.h5.view.TbsBridgeWebView;
import com.bm001.arena.map.bean.ResponseBeanGetLocation;
import com.bm001.arena.map.callback.ChooseAddressCallback;
import com.bm001.arena.pay.wxpay.receiver.WxResultReceiver;
import com.bm001.arena.pub.CallBackResponseGenerator;
import com.bm001.arena.util.StrUtils;
import com.bm001.arena.util.ToastUtil;
import com.bm001.arena.util.photo.PhotoUtil;
import com.bm001.arena.widget.tbs.CallBackFunction;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/h5/webView")
public class WebViewActivity extends ArenaBaseActivity {

    public static final String INTENT_MAPS = "intentMaps";
    public static final String INTENT_NAME = "intentName";
    public static final String INTENT_URL = "intent_url";

    public static final String REMOTE_NAME = "remoteName";
    public static final String REMOTE_URL = "remoteUrl";
    public static final String IS_REMOTE_URL = "isRemoteUrl";
    public static final String IS_WHOLE_WEBVIEW = "iswholewebview";


    /**
     * NativeCallH5Receiver filters on this action and checks it again before calling into the
     * page.
     */
    public static final String BROADCAST_NATIVE_CALL_H5 = "com.bm001.arena.broadcast.NATIVE_CALL_H5";
    public static final String OPEN_EXIT_BTN = "openExitBtn";
    public static final String OPEN_EXIST_BTN = "openExistBtn";
    /**
     * WebViewActivity$$ARouter$$Autowired overwrites the public launch fields from Intent extras;
     * these initial values remain when an extra is missing.
     */
    public boolean isRemoteUrl = false;
    public boolean isWholeWebView = false;
    public String loadFileUrl = "https://www.app.example";
    /**
     * When this is true before onCreate runs, the exit button is shown from the start.
     */
    public boolean mOpenExistBtn;
    public String intentName = "示例";
    private TbsBridgeWebView mWebView;
    private NativeCallH5Receiver nativeCallH5Receiver;
    TextView navigationTitleView;
    TextView backButton;
    TextView buttonExit;
    private LinearLayout rightContainer;
    private RelativeLayout relativeLayout;
    private Dialog weiboDialogUtils;
    public String intentUri;
    /**
     * currentData and currentCallback form the pending bridge request that is handed to
     * ExtraBridge when permission request 116 is answered.
     */
    public String currentData;
    public CallBackFunction currentCallback;
    private ScanCodeListener scanCodeListener;

    private OpenUriCallback openUriCallback;


    private ChooseAddressCallback chooseAddressCallback;
    private PhotoResultListerCallback photoResultLister;
    private WxResultReceiver wxResultReceiver;

    /**
     * Parsed from a serialized "param" extra and passed to the page through WebViewData;
     * headerParam is handled the same way.
     */
    public Map<String, Object> param;

    public Map<String, String> headerParam;

    public void setOpenUriCallback(OpenUriCallback openUriCallback) {
        this.openUriCallback = openUriCallback;
    }

    public void setChooseAddressCallback(ChooseAddressCallback chooseAddressCallback) {
        this.chooseAddressCallback = chooseAddressCallback;
    }


    public void setPhotoResultLister(PhotoResultListerCallback photoResultLister) {
        this.photoResultLister = photoResultLister;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call, and the title views must be found
        // before initNavigationViewObject uses them at the end of onCreate.
        setContentView(R.layout.activity_webview);
        navigationTitleView = findViewById(R.id.text_title);
        backButton = findViewById(R.id.button_backward);
        buttonExit = findViewById(R.id.button_exit);
        if (mOpenExistBtn) {
            buttonExit.setVisibility(View.VISIBLE);
        }
        WebViewHolder holder = new WebViewHolder(this);
        WebViewData data = new WebViewData();
        // The holder owns the web view; keeping a reference here lets back handling and onDestroy
        // reach it.
        mWebView = holder.mWebView;

        data.isRemoteUrl = isRemoteUrl;
        data.intentUri = intentUri;
        data.loadFileUrl = loadFileUrl;
        data.intentName = intentName;
        data.param = param;
        data.headerParam = headerParam;
        data.activity = this;
        data.intent = getIntent();

        ((LinearLayout) findViewById(R.id.fl_web_container)).addView(holder.getRootView());
        holder.setData(data);
        // Only local pages register the receivers, so for remote URLs both receiver fields stay
        // null and onDestroy skips unregistering them.
        if (!isRemoteUrl) {
            initBroadcastReceiver();
        }
        initNavigationViewObject();

    }

    /**
     * 初始化广播接收者
     */
    private void initBroadcastReceiver() {
        //注册广播
        if (nativeCallH5Receiver == null) {
            // The null checks mean repeated calls register each receiver only once.
            nativeCallH5Receiver = new NativeCallH5Receiver();
            //设置接收广播的类型
            IntentFilter intentFilter = new IntentFilter(BROADCAST_NATIVE_CALL_H5);
            //调用Context的registerReceiver（）方法进行动态注册
            registerLocalReceiver(nativeCallH5Receiver, intentFilter);
        }

        if (wxResultReceiver == null) {
            wxResultReceiver = new WxResultReceiver();

            IntentFilter intentFilter = new IntentFilter("com.bm001.arena.wxpayResult");

            registerLocalReceiver(wxResultReceiver, intentFilter);
        }


    }

    private void registerLocalReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // From API 33 (TIRAMISU), the receiver is registered as not exported, so broadcasts from
        // other apps are not delivered to it; older versions have no such flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A scan is read only on RESULT_OK with a listener set. parseActivityResult yields null
        // for request codes that do not come from a scan, and an empty content string is dropped.
        if (resultCode == RESULT_OK) {
            //扫描二维码
            if (scanCodeListener != null) {
                IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);

                if (scanResult != null) {
                    if (!TextUtils.isEmpty(scanResult.getContents())) {
                        scanCodeListener.scan(scanResult.getContents());
                    }
                }
            }
        }

        // While a photo listener is set, it receives every result and the method returns here, so
        // the 1006 and 1005 cases below are skipped; for example, a location pick with request
        // 1006 would not reach chooseAddressCallback.
        if (photoResultLister != null) {
            photoResultLister.result(requestCode, resultCode, data, this);
            return;
        }


        switch (requestCode) {
            // For the address picker, the chosen place comes back as the serializable
            // "mapViewSearchResult" extra and goes to chooseAddressCallback when both exist.
            case 1006: {
                // A cancelled picker returns no data.
                ResponseBeanGetLocation result = data == null ? null : (ResponseBeanGetLocation) data.getSerializableExtra("mapViewSearchResult");
                if (result != null) {
                    if (chooseAddressCallback != null) {
                        chooseAddressCallback.choose(result);
                    }
                }
                break;
            }
            // Request 1005 returns page data in the "localJSdata" extra, which is passed to
            // openUriCallback only on RESULT_OK.
            case 1005:
                if (resultCode == RESULT_OK) {
                    String localJsData = data.getStringExtra("localJSdata");
                    openUriCallback.executeCallback(localJsData);
                }
                break;
        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // An intercept works only once: its back function is told "ok" and then the intercept
            // is cleared. If it consumes the event, the key is swallowed; otherwise normal back
            // handling continues below.
            if (interceptBack != null) {
                if (interceptBack.getBackFunction() != null) {
                    interceptBack.getBackFunction().onCallBack(CallBackResponseGenerator.getInstance().getSuccess("ok"));
                }

                if (interceptBack.isConsumeNativeEvent()) {
                    interceptBack = null;
                    return true;
                }

                interceptBack = null;


            }

            // Web history is walked back first; the activity finishes only when there is no page
            // to go back to.
            if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            }
            finish();
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public void onBackPressed() {
        // Follows the same order as the back key, without the intercept check.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return;
        }
        finish();
    }

    @Override
    protected void onDestroy() {

        if (mWebView != null) {
            // The web view is stopped, blanked, detached from its parent and only then destroyed.
            // mWebView is then set to null, so later callbacks skip it.
            mWebView.stopLoading();
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            try {
                // A failure while destroying is logged, so super.onDestroy and the receiver
                // cleanup still run.
                mWebView.destroy();
            } catch (Exception e) {
                Log.e("error", e.getMessage());
            }

            mWebView = null;
        }

        super.onDestroy();

        // The receivers exist only if initBroadcastReceiver ran, which happens only for pages that
        // are not remote.
        if (nativeCallH5Receiver != null) {
            unregisterReceiver(nativeCallH5Receiver);
        }

        if (wxResultReceiver != null) {

            // Clears the callback set on WxResultReceiver through its static setter before
            // unregistering the receiver.
            WxResultReceiver.setWxResultCallback(null);

            unregisterReceiver(wxResultReceiver);
        }

    }


    public void setScanCodeListener(ScanCodeListener scanCodeListener) {
        this.scanCodeListener = scanCodeListener;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request 116 goes to ExtraBridge with the stored pending data and callback; every other
        // request code goes to PhotoUtil.
        if (requestCode == 116) {
            ExtraBridge.onRequestPermissionsResult(requestCode, permissions, grantResults, currentData, currentCallback);
        } else {
            PhotoUtil.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * 导航栏的对象初始化
     */
    protected void initNavigationViewObject() {
        // The title starts as the intentName extra, or as its default when the extra is absent.
        navigationTitleView.setText(intentName);
        //初始化的时候，显示返回按钮
        backButton.setVisibility(View.VISIBLE);
        rightContainer = (LinearLayout) findViewById(R.id.right_container);
        relativeLayout = findViewById(R.id.layout_titlebar);
        // A whole-page web view hides the title bar entirely.
        if (isWholeWebView) {
            relativeLayout.setVisibility(View.GONE);
        }
        // The default back behavior steps back in web history or else finishes;
        // setNavigationBarProperties may replace this listener.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });
        // The exit button always finishes, whatever the web history holds.
        buttonExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    /**
     * Sets the bar title. The color is applied only when it is non-null and readable by
     * Color.parseColor, for example "#FF0000" or "red".
     */
    public void setTitle(String title, String color) {

        navigationTitleView.setText(title);

        if (StrUtils.isNotNull(color)) {
            try {
                navigationTitleView.setTextColor(Color.parseColor(color));
            } catch (IllegalArgumentException e) {
                // A color Color.parseColor cannot read leaves the title color as it is.
            }
        }
    }

    public void setNavigationBarRightMenu(String backgroundColor,
                                          String textColor, final List<MenuItem> menu,
                                          final CallBackFunction callBackFunction
    ) {

        // A null menu leaves the current buttons untouched, an empty list clears them, and a
        // non-empty list replaces them. For example, two items give two buttons, and each click
        // returns that button's own MenuItem to callBackFunction.
        if (menu == null || menu.isEmpty()) {
            if (menu != null && menu.isEmpty()) {
                rightContainer.removeAllViews();
            }

            return;
        }

        rightContainer.removeAllViews();
        for (final MenuItem menuItem : menu) {

            IconFontButton button = createMenuButton(backgroundColor, textColor, menuItem);

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBackFunction != null) {
                        callBackFunction.onCallBack(CallBackResponseGenerator.getInstance().getSuccessClass(menuItem));
                    }
                }
            });

            rightContainer.addView(button);
        }

    }

    public void setNavigationBarProperties(
            String backgroundColor, boolean isShowNavigationBar,
            boolean showBackButton, boolean showCloseButton,
            boolean isWebJump, final CallBackFunction onCloseFunctionCallBack
    ) {

        if (StrUtils.isNotNull(backgroundColor)) {
            try {
                relativeLayout.setBackgroundColor(Color.parseColor(backgroundColor));
            } catch (IllegalArgumentException e) {
                // A color Color.parseColor cannot read leaves the bar's background as it is.
            }
        }

        // INVISIBLE hides the bar but keeps its space, unlike the GONE used in
        // initNavigationViewObject.
        relativeLayout.setVisibility(isShowNavigationBar ? View.VISIBLE : View.INVISIBLE);

        backButton.setVisibility(showBackButton ? View.VISIBLE : View.GONE);

        // With a close callback for a web jump, a back-button click is reported to the page
        // instead of navigating. lastPage is true when the web view has no history to go back to.
        if (showBackButton && isWebJump && onCloseFunctionCallBack != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ClickType clickType = new ClickType();

                    clickType.setType("close");

                    //默认认为操作的是最后一个网页
                    if (mWebView != null && mWebView.canGoBack()) {
                        clickType.setLastPage(false);
                    } else {
                        clickType.setLastPage(true);
                    }

                    onCloseFunctionCallBack.onCallBack(CallBackResponseGenerator.getInstance().getSuccessClass(clickType));
                }
            });


        } else {
            // Otherwise the default back listener is put back, which undoes any earlier close
            // callback.
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mWebView != null && mWebView.canGoBack()) {
                        mWebView.goBack();
                    } else {
                        finish();
                    }
                }
            });
        }


        // The exit button is made INVISIBLE rather than GONE, so it keeps its space in the bar.
        buttonExit.setVisibility(showCloseButton ? View.VISIBLE : View.INVISIBLE);

    }

    public IconFontButton createMenuButton(String backgroundColor, String textColor, MenuItem menuItem) {
        Typeface typeface;
        // The icon font is loaded from the file path in CacheApplication; any failure falls back
        // to the font bundled in assets.
        try {
            typeface = Typeface.createFromFile(CacheApplication.getInstance().getArenaIcon());
        } catch (Exception e) {
            typeface = Typeface.createFromAsset(this.getAssets(), CacheApplication.getInstance().getAssetsFontIconfont());
        }
        IconFontButton iconFontButton = new IconFontButton(this, null, typeface, menuItem.getIconId(), menuItem.getText());
        // A color Color.parseColor cannot read leaves that color of the button as it is.
        if (StrUtils.isNotNull(backgroundColor)) {
            try {
                iconFontButton.setBackgroundColor(backgroundColor);
            } catch (IllegalArgumentException e) {
            }
        }

        if (StrUtils.isNotNull(textColor)) {
            try {
                iconFontButton.setTextColor(textColor);
                iconFontButton.setIconColor(textColor);
            } catch (IllegalArgumentException e) {
            }
        }
        return iconFontButton;
    }

    /**
     * onKeyDown clears this after the first back key press, so each intercept covers one press.
     */
    private ExtraBridge.InterceptBack interceptBack;


    public void setInterceptBack(ExtraBridge.InterceptBack interceptBack) {
        this.interceptBack = interceptBack;
    }


    /**
     * 处理native通过广播调用h5的接收器
     */
    private class NativeCallH5Receiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The "name" extra is shown as a toast for every broadcast received, before the action
            // is checked.
            String action = intent.getAction();

            ToastUtil.showShort(context, intent.getStringExtra("name"));
            if (!TextUtils.isEmpty(action)) {
                if (action.equals(BROADCAST_NATIVE_CALL_H5)) {
                    //主动调用h5的nativeCallH5方法
                    Map<String, Object> map = new HashMap<>();
                    // Sends a refresh event to the page's nativeCallH5 function; whatever the page
                    // replies is shown as a toast.
                    map.put("eventName", "refresh");
                    map.put("eventData", "data");
                    NativeCallH5Util.nativeCallH5(mWebView, "nativeCallH5", map, new CallBackFunction() {
                        @Override
                        public void onCallBack(String data) {
                            Toast.makeText(mWebView.getContext(), data, Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            }
        }
    }


}
