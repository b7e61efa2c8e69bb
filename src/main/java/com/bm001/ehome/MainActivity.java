/*
 * Main tabbed screen, which supplies the base main activity with four tabs, their icons, titles
 * and fragments, along with per-page holders and per-tab status-bar colours. On creation it opens
 * any cached offline push message once, and starts the Umeng, OSS and user main-shop setup. The
 * tab index is shared state: switchPage colours the status bar by position, and gotoAuntPage moves
 * the pager and the nav bar to index 2. That index must match the position where AuntFragment is
 * added in getFragments.
 */
package com.bm001.ehome;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.app.Application;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.allenliu.versionchecklib.v2.ui.NotificationHelper;
import com.bm001.arena.android.config.ConfigConstant;
import com.bm001.arena.android.config.net.user.aren.UserInfo;
import com.bm001.arena.app.manager.AppManager;
import com.bm001.arena.app.page.BasisMainActivity;
import com.bm001.arena.app.page.fragment.home.HomePage;
import com.bm001.arena.app.page.fragment.home.HomePageHolder;
import com.bm001.arena.app.user.UserInfoManager;
import com.bm001.arena.cache.CacheApplication;
import com.bm001.arena.message.bean.StickBanner;
import com.bm001.arena.network.oss.OSSHelper;
import com.bm001.arena.sdk.umeng.analytics.UMUtil;
import com.bm001.arena.thread.ThreadManager;
import com.bm001.arena.util.GsonHelper;
import com.bm001.arena.util.UIUtils;
import com.bm001.ehome.fragment.aunt.AuntFragment;
import com.bm001.ehome.fragment.aunt.AuntHolder;
import com.bm001.ehome.fragment.cleaning.CleaningFragment;
import com.bm001.ehome.fragment.clientclue.ClientClueFragment;
import com.bm001.ehome.fragment.clientclue.ClientClueHolder;
import com.bm001.ehome.fragment.workspace.WorkspaceFragment;
import com.githang.statusbar.StatusBarCompat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@Route(path = "/app/MainPage")
public class MainActivity extends BasisMainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty-string default means "no pending push".
        String stickBannerStr = CacheApplication.getInstance().readSpCache("offLinePushMessage", String.class, "");
        if (!TextUtils.isEmpty(stickBannerStr)) {
            Log.i("MipushTestActivity", "3");
            // The cached message is cleared before it is used for navigation, so it is handled
            // only once and not again on the next launch.
            CacheApplication.getInstance().refreshSpCache("offLinePushMessage", String.class, "", false);
            StickBanner stickBanner = GsonHelper.getInstance().fromJson(stickBannerStr, StickBanner.class);
            AppManager.getInstance().goToWhere(this, stickBanner);
        }
        NotificationHelper notificationHelper = new NotificationHelper(this, null);
        notificationHelper.createAppRuntimeNotification();

        // Umeng is initialised on a short-task pool thread, so it does not block onCreate. OSS, by
        // contrast, is set up on the calling thread.
        ThreadManager.getShortPool().execute(new Runnable() {
            @Override
            public void run() {
                UMUtil.init((Application) UIUtils.getContext(), "YOUR_UMENG_APP_KEY", "YOUR_UMENG_MESSAGE_SECRET");
            }
        });
        //初始化oss实例
        OSSHelper.getInstance().initOSS(UIUtils.getContext());
        //登录后（含已登录启动）获取用户主门店
        UserInfoManager.getInstance().getUserMainShop(true, () -> { });

    }

    @Override
    protected int getCustomLoyout() {
        return R.layout.activity_main;
    }

    @Override
    protected int[] getIconUnselectIds() {
        // Each icon array, the title array and the fragment list all have four entries, in
        // tab-position order.
        return new int[]{
                R.drawable.workspace_normal,
                R.drawable.client_normal,
                R.drawable.aunt_normal,
                R.drawable.me_normal};
    }

    @Override
    protected int[] getIconSelectIds() {
        return new int[]{
                R.drawable.workspace_select,
                R.drawable.client_select,
                R.drawable.aunt_select,
                R.drawable.me_select};
    }

    @Override
    protected String[] getTitles() {
        // The third title uses the user's auntCallName when user info exists and that name is
        // non-empty. Otherwise it falls back to the default label.
        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
        return new String[]{
                "首页",
                "客户",
                userInfo != null && !TextUtils.isEmpty(userInfo.auntCallName) ? userInfo.auntCallName : "家政员",
                "保洁"};
    }

    @Override
    protected Collection<? extends Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<Fragment>(4);
        fragments.add(new WorkspaceFragment());
        fragments.add(new ClientClueFragment());
        fragments.add(new AuntFragment());
        fragments.add(new CleaningFragment());
        return fragments;
    }

    @Override
    public HomePageHolder getPageHolder(HomePage homePage) {
        // Only the aunt and clientClue pages get a holder; any other HomePage value yields null.
        switch (homePage) {
            case aunt:
                return new AuntHolder();
            case clientClue:
                return new ClientClueHolder();
        }
        return null;
    }

    @Override
    protected boolean switchPage(int position) {
        try {
            // Tab 0 takes the main theme colour and tabs 1 to 3 take white. Any other position
            // leaves the status bar unchanged. Color.parseColor throws on a malformed colour
            // string, and that Throwable is swallowed, so a bad theme colour leaves the bar as it
            // was instead of crashing the tab switch.
            if (position == 0) {
                StatusBarCompat.setStatusBarColor(this, Color.parseColor(ConfigConstant.getInstance().mMainThemeColor), true);
            } else if (position == 1 || position == 2 || position == 3) {
                StatusBarCompat.setStatusBarColor(this, Color.WHITE, true);
            }
        } catch (Throwable e) {
        }
        // Always returns true, whatever the position or whether the colour was applied.
        return true;
    }

    public void gotoAuntPage() {
        // Index 2 is the third fragment added, AuntFragment. The field is set first, then the
        // pager is moved without a smooth scroll, then the nav bar, so all three agree on the
        // current tab.
        mCurrentPosition = 2;
        mVpPageContainer.setCurrentItem(mCurrentPosition, false);
        mStlNav.setCurrentTab(mCurrentPosition);
    }
}
