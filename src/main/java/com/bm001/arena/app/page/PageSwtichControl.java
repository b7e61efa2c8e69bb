/*
 * Routes the current activity to the main, login or guide page through one singleton. The main
 * page is started with an explicit Intent for mMainActivityClass, while the login and guide cases
 * both use the ARouter /app/Login route. The guide case first sets the guide flag in the SP cache.
 * An unknown target returns early and leaves the caller open; for a known target, closeType 1
 * finishes the caller after the next page is started.
 */
package com.bm001.arena.app.page;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bm001.arena.android.config.JiaZhenJiaConstant;
import com.bm001.arena.cache.CacheApplication;

/**
 * 启动/登录后的页面切换：2 主页，3 登录页，4 引导页
 */
public class PageSwtichControl {
    /**
     * 主页
     */
    private static final int TARGET_MAIN = 2;
    /**
     * 登录页
     */
    private static final int TARGET_LOGIN = 3;
    /**
     * 引导页
     */
    private static final int TARGET_GUIDE = 4;
    /**
     * 切换后关闭当前页面
     */
    private static final int CLOSE_CURRENT = 1;

    /**
     * 主页的类，由应用在 Application.onCreate 中设置
     */
    public static Class<? extends Activity> mMainActivityClass;

    private static final PageSwtichControl sInstance = new PageSwtichControl();

    private PageSwtichControl() {

    }

    public static PageSwtichControl getInstance() {
        return sInstance;
    }

    /**
     * @param activity  当前页面
     * @param target    目标页面：2 主页，3 登录页，4 引导页
     * @param closeType 1 时切换后关闭当前页面
     * @param pageParas 带给主页的参数（字符串 extra）
     */
    public void switchPage(Activity activity, int target, int closeType, PagePara... pageParas) {
        switch (target) {
            case TARGET_MAIN:
                // mMainActivityClass must be set before this call, because the explicit Intent is
                // built from it.
                Intent intent = new Intent(activity, mMainActivityClass);
                // Varargs gives an empty array when no paras are passed, and the null check covers
                // an explicit null; a later entry with the same key overwrites an earlier one.
                if (pageParas != null) {
                    for (PagePara pagePara : pageParas) {
                        intent.putExtra(pagePara.key, pagePara.value);
                    }
                }
                activity.startActivity(intent);
                break;
            case TARGET_GUIDE:
                // 没有引导页：记为已展示，按登录页处理
                CacheApplication.getInstance().refreshSpCache(JiaZhenJiaConstant.GUIDE_ONE, boolean.class, true, true);
                ARouter.getInstance().build("/app/Login").navigation(activity);
                break;
            case TARGET_LOGIN:
                ARouter.getInstance().build("/app/Login").navigation(activity);
                break;
            default:
                // For an unknown target nothing is started and closeType is never checked.
                return;
        }
        if (closeType == CLOSE_CURRENT) {
            activity.finish();
        }
    }
}
