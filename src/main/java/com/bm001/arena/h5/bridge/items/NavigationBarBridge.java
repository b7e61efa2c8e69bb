/*
 * Forwards three navigation bar APIs from the page to the host hook: the action bar, the menu and
 * the title. Each call parses the JSON data into its own parameter bean and calls the hook's
 * motion with a fixed code, the activity, the page callback and the bean. Any reply to the page is
 * left to the hook.
 */
package com.bm001.arena.h5.bridge.items;

import android.app.Activity;

import com.bm001.arena.h5.bean.SetMenuParam;
import com.bm001.arena.h5.bean.SetNavigationParam;
import com.bm001.arena.h5.bean.SetNavigationTitleParam;
import com.bm001.arena.h5.bridge.BaseBridge;
import com.bm001.arena.h5.bridge.BridgeHandler;
import com.bm001.arena.h5.bridge.H5BridgeHelper;
import com.bm001.arena.h5.util.IH5BridgeHook;
import com.bm001.arena.h5.view.TbsBridgeWebView;
import com.bm001.arena.util.GsonHelper;
import com.bm001.arena.widget.tbs.CallBackFunction;

public class NavigationBarBridge extends BaseBridge implements BridgeHandler {


    public static final String SET_NAVIGATION = "arena.biz.navigation.setActionBar";
    public static final String SET_NAVIGATION_MENU = "arena.biz.navigation.setMenu";
    public static final String SET_NAVIGATION_TITLE = "arena.biz.navigation.setTitle";

    public NavigationBarBridge(TbsBridgeWebView webView) {
        super(webView);
    }

    public NavigationBarBridge(TbsBridgeWebView webView, String key) {
        super(webView, key);
    }

    public NavigationBarBridge(TbsBridgeWebView webView, String key, IH5BridgeHook h5BridgeHook) {
        super(webView, key, h5BridgeHook);
    }

    @Override
    public void handler(String data, CallBackFunction jsFunction) {
        Activity activity = H5BridgeHelper.getActivity(mWebView);
        // With no hook, or with an API name outside the three, the call does nothing and the page
        // gets no reply.
        if (mH5BridgeHook != null) {
            if (SET_NAVIGATION.equals(this.jsApiName)) {
                // Codes map one to one: setActionBar 10006, setMenu 10007, setTitle 10008.
                SetNavigationParam buttonsBean = GsonHelper.getInstance().fromJson(data, SetNavigationParam.class);
                mH5BridgeHook.motion(10006, activity, jsFunction, buttonsBean);
            } else if (SET_NAVIGATION_MENU.equals(this.jsApiName)) {
                SetMenuParam buttonsBean = GsonHelper.getInstance().fromJson(data, SetMenuParam.class);
                mH5BridgeHook.motion(10007, activity, jsFunction, buttonsBean);
            } else if (SET_NAVIGATION_TITLE.equals(this.jsApiName)) {
                SetNavigationTitleParam titleBean = GsonHelper.getInstance().fromJson(data, SetNavigationTitleParam.class);
                mH5BridgeHook.motion(10008, activity, jsFunction, titleBean);
            }
        }
    }
}
