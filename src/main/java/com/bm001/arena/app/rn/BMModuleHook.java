/*
 * Bridges React Native module calls to native app features. getData answers numbered data queries
 * with a small map, and motion runs numbered actions. getData reads version info from the SP
 * cache, the user profile from UserInfoManager and fixed config values, and returns an empty map
 * for unknown types. motion casts the varargs entries by position, so each code needs the caller
 * to pass the matching types in that order. Several paths switch to the main thread before
 * navigating with ARouter or opening an RN page.
 */
package com.bm001.arena.app.rn;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bm001.arena.android.config.BasisConfigConstant;
import com.bm001.arena.android.config.ConfigConstant;
import com.bm001.arena.android.config.net.user.aren.MainShop;
import com.bm001.arena.android.config.net.user.aren.UserInfo;
import com.bm001.arena.app.BasisAppApplication;
import com.bm001.arena.app.manager.AppManager;
import com.bm001.arena.app.manager.LastestVersion;
import com.bm001.arena.app.manager.VersionNewItem;
import com.bm001.arena.app.page.Dispatcher;
import com.bm001.arena.app.user.UserInfoManager;
import com.bm001.arena.cache.CacheApplication;
import com.bm001.arena.rn.RnApplication;
import com.bm001.arena.rn.pg.bm.module.item.IBMModuleHook;
import com.bm001.arena.util.AppUtils;
import com.bm001.arena.util.GsonHelper;
import com.bm001.arena.util.PermissionTool;
import com.bm001.arena.util.UIUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * rn 调用 本地  适配factory
 */
public class BMModuleHook implements IBMModuleHook {
	/**
	 * 自定义数据
	 */
	@Override
	public Map<String, Object> getData(int dataType, Object... objects) {
		Map<String, Object> data = new HashMap<>(5);
		switch (dataType) {
			case 1://检测更新
				// The cached last-version JSON is read with an empty default. A null parse or a
				// missing LastestVersion leaves the map empty, so neither hasNewVersion nor
				// version is set.
				VersionNewItem itemCache = GsonHelper.getInstance().fromJson(CacheApplication.getInstance()
						.readSpCache("BM_APP_LASTVERSION", String.class, ""), VersionNewItem.class);
				LastestVersion version = itemCache == null ? null : itemCache.getLastestVersion();
				if (version != null) {
					int currentVersionCode = AppUtils.getVersionCode(UIUtils.getContext());
					// A new version is reported only when the installed code is known (not -1) and
					// strictly lower. For example, cached 120 against installed 118 gives true,
					// while 118 against 118 gives false.
					if (currentVersionCode != -1 && version.getVersionCode() > currentVersionCode) {
						data.put("hasNewVersion", true);
					} else {
						data.put("hasNewVersion", false);
					}
					data.put("version", AppUtils.getVersionName(UIUtils.getContext()));
				}
				break;
			case 2:
				// When a profile is in memory, this is the manager's own instance, so the field
				// writes below change it too. Otherwise it is a fresh parse of the cached JSON or
				// a new empty UserInfo.
				UserInfo userInfo = UserInfoManager.getInstance().getUserInfo(true);
				MainShop mainShop = UserInfoManager.getInstance().getUserMainShop();
				if (userInfo == null) {
					userInfo = new UserInfo();
				}
				if (mainShop != null) {
					userInfo.shopName = mainShop.getShopName();
					userInfo.shopCode = mainShop.getShopCode();
				}
				// Token, project id, channel, version name and build code are refilled on every
				// call, overwriting whatever the cached profile held.
				userInfo.token = UserInfoManager.AuthInfo.getToken();
				userInfo.pid = ConfigConstant.getInstance().mProjectId;
				userInfo.channel = AppUtils.getMeta(UIUtils.getContext()).getString("UMENG_CHANNEL");
				userInfo.version = AppUtils.getVersionName(UIUtils.getContext());
				userInfo.buildCode = UIUtils.getAppVersion() + "";
				data.put("userInfo", userInfo);
				break;
			case 3://获取微信appid
				ConfigConstant.getInstance();
				data.put("0", BasisConfigConstant.mWxAppId);
				break;
			case 4://缓存地址
				data.put("0", CacheApplication.getInstance().getArenaImageCache());
				break;
			case 5:
				data.put("0", 10089);//通知 id
				data.put("1", 100);//通知 跟 id
				break;
			case 6:
				data.put("0", "cache_type_session");
				break;
		}

		return data;
	}

	/**
	 * 执行某个方法
	 *
	 * @param configCode
	 * @return
	 */
	@Override
	public boolean motion(int configCode, Object... objects) {
		// Unknown codes do nothing, and every code returns true.
		switch (configCode) {
			case 10004:
				RnApplication.getInstance().openRN("publicServer", "客服");
				break;
			case 10005:
				// objects[0] must be an Activity. The JZJ build runs AppManager.update and other
				// builds run updateEhome, each given a Runnable that shows the already-latest
				// toast.
				Activity target = (Activity) objects[0];
				if (ConfigConstant.getInstance().isBm001JZJApp()) {
					AppManager.getInstance().update(target, null, new Runnable() {
						@Override
						public void run() {
							UIUtils.showToastShort("当前已经是最新版本");
						}
					});
				} else {
					AppManager.getInstance().updateEhome(target, null, new Runnable() {
						@Override
						public void run() {
							UIUtils.showToastShort("当前已经是最新版本");
						}
					});
				}
				break;
			case 10006:
				// Expects objects[0] to be an Activity and objects[1] the intent URI string handed
				// to Dispatcher.
				Activity activity = (Activity) objects[0];
				String intentUri = (String) objects[1];
				Dispatcher.getInstance().goToWhereNt(intentUri, activity, null);
				break;
			case 10007:
				// Expects at least five entries: caller, target string, param map, intent name and
				// the showSecondDisplay boolean. A sixth entry, when present, supplies header
				// params. A non-Activity first entry leaves the caller null.
				Activity callerActivity = null;
				if (objects[0] != null && objects[0] instanceof Activity) {
					callerActivity = (Activity) objects[0];
				}
				String h5 = (String) objects[1];
				HashMap<String, Object> param = (HashMap<String, Object>) objects[2];
				String intentName = (String) objects[3];
				boolean showSecondDisplay = (boolean) objects[4];
				HashMap<String, Object> headParam = new HashMap<>(0);
				if (objects.length >= 6) {
					headParam = (HashMap<String, Object>) objects[5];
				}
				final Activity finalCallerActivity = callerActivity;
				final HashMap<String, Object> finalParam;
				// A null param is replaced by a new map. A caller's map is changed in place by
				// adding showSecondDisplay.
				if (param == null) {
					finalParam = new HashMap<>(1);
				} else {
					finalParam = param;
				}
				finalParam.put("showSecondDisplay", showSecondDisplay);
				final HashMap<String, Object> finalHeadParam = headParam;
				// Dispatches by prefix, and a target with none of the three prefixes does nothing.
				// replace strips every "package:" occurrence, so "package:com.example.app" becomes
				// "com.example.app".
				if (h5.startsWith("package:")) {
					String packageName = h5.replace("package:", "");
					AppUtils.openAppByPackage(finalCallerActivity, packageName);
				} else if (h5.startsWith("https://") || h5.startsWith("http://")) {
					// The web view opens on the main thread with request code 1005, so the result
					// returns to the caller's onActivityResult. The param maps are passed as
					// ARouter objects.
					UIUtils.runInMainThread(new Runnable() {
						@Override
						public void run() {
							ARouter.getInstance().build("/h5/webView")
									.withBoolean("isRemoteUrl", true)
									.withString("intentName", intentName)
									.withString("intentUri", h5)
									.withBoolean("mOpenExistBtn", false)
									.withBoolean("iswholewebview", true)
									.withObject("param", finalParam)
									.withObject("headerParam", finalHeadParam)
									.navigation(finalCallerActivity, 1005);
						}
					});
				} else if (h5.startsWith("rn://")) {
					UIUtils.runInMainThread(new Runnable() {
						@Override
						public void run() {
							RnApplication.getInstance().openRN(h5, "");
						}
					});
				}
				break;
			case 10008:
				BasisAppApplication.getInstance().logout();
				break;
			case 10009:
				Activity finishActivity = (Activity) objects[0];
				boolean showToast = (boolean) objects[1];
				String resultKey = (String) objects[2];
				JSONObject response = (JSONObject) objects[3];
				Intent intent = new Intent();
				// The JSONObject is passed as a string extra under the caller's key, then the
				// activity is closed with RESULT_OK.
				intent.putExtra(resultKey, response.toString());
				finishActivity.setResult(Activity.RESULT_OK, intent);
				finishActivity.finish();
				break;

			case 10013:
				Activity currentActivity = (Activity) objects[0];
				JSONObject item = (JSONObject) objects[1];
				// optString yields an empty string for any missing key, so the live page receives
				// non-null strings.
				String publishUrl = item.optString("publishUrl");
				String token = item.optString("token");
				String channelName = item.optString("channelName");
				String liveStreamingName = item.optString("liveStreamingName");
				String roomId = item.optString("roomId");
				String userId = item.optString("userId");
				String userPhoto = item.optString("userPhoto");
				// The caller must be a FragmentActivity. The live page with role 1 is opened from
				// the Runnable handed to checkPermission together with the storage, audio and
				// camera permissions.
				PermissionTool.checkPermission((FragmentActivity) currentActivity, "本功能需要授权读写存储卡和相机以及录音权限",
						"本功能需要授权读写存储卡和相机以及录音权限", new Runnable() {
							@Override
							public void run() {
								ARouter.getInstance().build("/agora/live")
										.withInt("role", 1)
										.withString("publishUrl", publishUrl)
										.withString("token", token)
										.withString("channelName", channelName)
										.withString("liveStreamingName", liveStreamingName)
										.withString("roomId", roomId)
										.withString("userId", userId)
										.withString("userPhoto", userPhoto)
										.navigation(currentActivity);
							}
						}, null, "android.permission.READ_EXTERNAL_STORAGE",
						"android.permission.WRITE_EXTERNAL_STORAGE",
						"android.permission.RECORD_AUDIO",
						"android.permission.CAMERA");
				break;
		}
		return true;
	}
}
