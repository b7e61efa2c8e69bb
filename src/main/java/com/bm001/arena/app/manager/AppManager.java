/*
 * Singleton offering two app-level actions. Message navigation reads a JSON route list from shared
 * preferences and opens the first entry whose pageType matches the message. The update check
 * either uses a given version item or fetches the latest version on a background pool. A fetched
 * result is cached as JSON, and the old cache is used when the fetch fails. On the main thread an
 * update dialog then appears when the latest version code is higher than the installed one;
 * otherwise the noNewVersion callback runs.
 */
package com.bm001.arena.app.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bm001.arena.android.config.BasisConfigConstant;
import com.bm001.arena.android.config.net.SimpleResponseData;
import com.bm001.arena.app.page.RNActivity;
import com.bm001.arena.cache.CacheApplication;
import com.bm001.arena.message.bean.StickBanner;
import com.bm001.arena.network.v1.BizNetworkHelp;
import com.bm001.arena.thread.ThreadManager;
import com.bm001.arena.util.AppUtils;
import com.bm001.arena.util.GsonHelper;
import com.bm001.arena.util.UIUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用级操作：推送消息跳转、版本更新
 */
public class AppManager {

    /**
     * Created eagerly, and the private constructor keeps it the only instance.
     */
    private static final AppManager sInstance = new AppManager();

    private AppManager() {
    }

    public static AppManager getInstance() {
        return sInstance;
    }

    /**
     * @return RN 保存的消息跳转路由配置（SP messageGotoRouteConfig）；没有时为 null
     */
    public List<MessageGotoRouteConfig> getMessageGotoRouteConfigList() {
        String cache = CacheApplication.getInstance().readSpCache(BasisConfigConstant.SPKey.MESSAGE_GOTO_ROUTE_CONFIG_DATA, String.class, "");
        // A missing or empty cache gives null rather than an empty list.
        return TextUtils.isEmpty(cache) ? null : JSON.parseArray(cache, MessageGotoRouteConfig.class);
    }

    /**
     * 打开推送消息指向的页面：按 pageType 取路由配置中第一条匹配项，由 RNActivity.openRNPage 打开
     * （RN 页面或 H5 页面），带上消息的参数。没有匹配项或路由为空时不打开。
     */
    public void goToWhere(Context context, StickBanner stickBanner) {
        List<MessageGotoRouteConfig> list = getMessageGotoRouteConfigList();
        // Without a message or a saved route list nothing is opened.
        if (stickBanner == null || list == null) {
            return;
        }
        for (MessageGotoRouteConfig config : list) {
            // The loop returns at the first entry with the same pageType even when its route is
            // empty, so later entries with that pageType are never tried.
            if (config.pageType == stickBanner.pageType) {
                if (!TextUtils.isEmpty(config.route)) {
                    // Passes the route, the config name and the message's param on to the page
                    // opener.
                    RNActivity.openRNPage(config.route, config.name, "", null, stickBanner.param, null);
                }
                return;
            }
        }
    }

    /**
     * 检查更新，同 {@link #updateEhome}
     */
    public void update(Activity activity, VersionNewItem versionNewItem, Runnable noNewVersion) {
        updateEhome(activity, versionNewItem, noNewVersion);
    }

    /**
     * 检查更新：有比当前版本号大的版本时弹出更新提示（确认后打开下载地址），否则执行 noNewVersion
     *
     * @param versionNewItem 版本信息；为空时在后台向服务端查询最新版本并缓存为 BM_APP_LASTVERSION，
     *                       再在主线程按缓存比较（查询失败时用已有的缓存）
     */
    public void updateEhome(final Activity activity, VersionNewItem versionNewItem, final Runnable noNewVersion) {
        if (versionNewItem == null) {
            // The request runs on the long-task pool, and its result is handed back to the main
            // thread because the dialog must be shown there.
            ThreadManager.getLongPool().execute(new Runnable() {
                @Override
                public void run() {
                    Map<String, Object> params = new HashMap<>(1);
                    params.put("platform", "android");
                    SimpleResponseData response = BizNetworkHelp.getInstance()
                            .postHttp(BasisConfigConstant.SERVER_URL + "/core/appversion/queryLastestVersion", params);
                    String json;
                    // A response with data overwrites the cache; a null response or null data
                    // falls back to the previous cache, which is an empty string if nothing was
                    // ever stored.
                    if (response != null && response.data != null) {
                        json = JSON.toJSONString(response.data);
                        CacheApplication.getInstance().refreshSpCache("BM_APP_LASTVERSION", String.class, json, true);
                    } else {
                        json = CacheApplication.getInstance().readSpCache("BM_APP_LASTVERSION", String.class, "");
                    }
                    final VersionNewItem cached = GsonHelper.getInstance().fromJson(json, VersionNewItem.class);
                    UIUtils.runInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            showUpdate(activity, cached, noNewVersion);
                        }
                    });
                }
            });
        } else {
            showUpdate(activity, versionNewItem, noNewVersion);
        }
    }

    private void showUpdate(final Activity activity, VersionNewItem versionNewItem, Runnable noNewVersion) {
        final LastestVersion version = versionNewItem == null ? null : versionNewItem.getLastestVersion();
        // Installed version code; -1 means it could not be read.
        int currentVersionCode = AppUtils.getVersionCode(activity);
        // 读不到当前版本号（-1）时按没有新版本处理
        if (version == null || currentVersionCode == -1 || version.getVersionCode() <= currentVersionCode) {
            if (noNewVersion != null) {
                noNewVersion.run();
            }
            return;
        }
        // Title appends the new version name; the negative button only dismisses the dialog.
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + version.getVersionName())
                .setPositiveButton("去更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the download URL with whatever app handles ACTION_VIEW for it.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.getDownloadUrl())));
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }
}
