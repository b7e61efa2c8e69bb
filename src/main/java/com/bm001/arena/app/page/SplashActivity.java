/*
 * Launch screen that decides which page the app opens first. onCreate lets the window draw under
 * the status bar, loads the layout and hands the intent's data URI to checkPrivacyRead. If the
 * privacy agreement is already accepted or not required, a user with no token goes straight on,
 * while a logged-in user first sees a server-configured splash image. Otherwise an in-page
 * agreement panel is shown, and only its OK button continues. doClosePage then picks the target
 * page from the guide flag and login state. It forwards the URI and openPageParam only to the
 * logged-in destination.
 */
package com.bm001.arena.app.page;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bm001.arena.android.config.BasisConfigConstant;
import com.bm001.arena.android.config.ConfigConstant;
import com.bm001.arena.android.config.JiaZhenJiaConstant;
import com.bm001.arena.android.config.net.SimpleResponseData;
import com.bm001.arena.app.user.UserInfoManager;
import com.bm001.arena.basis.app.R;
import com.bm001.arena.cache.CacheApplication;
import com.bm001.arena.error.LogRecord;
import com.bm001.arena.network.v1.BizNetworkHelp;
import com.bm001.arena.thread.ThreadManager;
import com.bm001.arena.util.AppUtils;
import com.bm001.arena.util.UIUtils;
import com.bm001.arena.util.string.textview.SpannableUtil;
import com.bm001.arena.util.string.textview.TextClick;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplashActivity extends Activity {
    /**
     * Target view for the optional splash image provided by the server.
     */
    private ImageView mIvConfigSplash;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                final Window window = getWindow();
                final View decorView = window.getDecorView();
                // The listener keeps the system's left, right and bottom insets but sets the top
                // inset to zero. As a result the content is drawn under the status bar instead of
                // being pushed below it.
                decorView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                    @Override
                    public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                        WindowInsets defaultInsets = v.onApplyWindowInsets(insets);
                        return defaultInsets.replaceSystemWindowInsets(
                                defaultInsets.getSystemWindowInsetLeft(),
                                0,
                                defaultInsets.getSystemWindowInsetRight(),
                                defaultInsets.getSystemWindowInsetBottom());
                    }
                });
                ViewCompat.requestApplyInsets(decorView);
                // The status bar is made transparent so the splash shows through it.
                window.setStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent));
            }
        } catch (Throwable e) {
            // Window setup failures are only logged, and the screen still loads its layout.
            e.printStackTrace();
        }

        LogRecord.getInstance().record("启动页-onCreate");
        setContentView(R.layout.activity_splash);
        mIvConfigSplash = findViewById(R.id.iv_config_splash);
        // For this app flavor getCompanyId is called early, and its return value is not used here.
        if (ConfigConstant.getInstance().isBm001JZJApp()) {
            UserInfoManager.getCompanyId();
        }

        // The intent's data URI is carried through every path so the logged-in main page can
        // receive it.
        checkPrivacyRead(getIntent().getData());
    }

    private void checkPrivacyRead(final Uri uri) {
        Intent intent = getIntent();
        // Optional extra that is forwarded to the main page along with the URI.
        String openPageParam = null;
        if (intent != null) {
            openPageParam = intent.getStringExtra("openPageParam");
        }
        // Defaults to false when the flag was never written, as on a first launch.
        Boolean privacyRead = CacheApplication.getInstance().readSpCache("privacy_read_flag", boolean.class, false);
        boolean ehomeApp = ConfigConstant.isEhomeApp();
        String appName = AppUtils.getAppName(this);
        // Apps that must show the privacy agreement before first use
        boolean needPrivacyDialog = !ehomeApp || ehomeApp && "G00001".equals(ConfigConstant.getInstance().mCompanyId)
                || ConfigConstant.getInstance().isBm001JZJApp() && ConfigConstant.getInstance().mNeedUploadAppStore;
        // Java's && binds tighter than ||, so the dialog is needed for every non-ehome app, for
        // ehome only with company id G00001, and when isBm001JZJApp and mNeedUploadAppStore are
        // both true. With no token, the splash image request is skipped.
        if (privacyRead || !needPrivacyDialog) {
            if (TextUtils.isEmpty(UserInfoManager.AuthInfo.getToken())) {
                closePage(uri, openPageParam);
            } else {
                readAppSplashImage(uri, openPageParam);
            }
        } else {
            // The agreement panel covers the splash, and navigation waits for one of its buttons.
            findViewById(R.id.rl_privacy_container).setVisibility(View.VISIBLE);
            TextView tvContent = (TextView) findViewById(R.id.tv_content);
            // Color.parseColor throws on an unparseable string, so mMainThemeColor must be a valid
            // color string here.
            final int mainThemeColor = Color.parseColor(ConfigConstant.getInstance().mMainThemeColor);
            // Builds one TextView body of black text with two links in the theme color. Each link
            // opens the normal web view route with a title and the configured agreement or policy
            // URL.
            SpannableUtil.getBuilder(tvContent, true, "")
                    .append("    感谢您信任并使用" + appName + "。" + appName + "团队注重用户隐私并严格遵守相关法律规定的要求。\n" + "    使用前需同意" + appName).setForegroundColor(Color.BLACK)
                    .append("《服务协议》").setClickSpan(new TextClick(mainThemeColor, false) {
                @Override public void onClick(View widget) {
                    ARouter.getInstance().build("/basisapp/normalWebView").withString("title", AppUtils.getAppName(UIUtils.getContext()) + "用户服务协议").withString("url", ConfigConstant.getInstance().mUserServerProtocol).navigation();
                }
            }).append("和").setForegroundColor(Color.BLACK).append("《隐私政策》").setClickSpan(new TextClick(mainThemeColor, false) {
                @Override public void onClick(View widget) {
                    ARouter.getInstance().build("/basisapp/normalWebView").withString("title", "隐私政策").withString("url", ConfigConstant.getInstance().mPrivacyPolicy).navigation();
                }
            }).append("，信息仅用于提供服务或改善服务体验，我们将保护您的信息安全。").setForegroundColor(Color.BLACK).show();

            // Declining closes the screen without saving the flag, so the panel shows again on the
            // next launch.
            findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    finish();
                }
            });
            String finalOpenPageParam = openPageParam;
            // Accepting saves the flag and then goes to doClosePage directly, skipping the splash
            // image even for a logged-in user.
            findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    CacheApplication.getInstance().refreshSpCache("privacy_read_flag", boolean.class, true, true);
                    doClosePage(uri, finalOpenPageParam);
                }
            });
        }
    }

    private void readAppSplashImage(final Uri uri, final String openPageParam) {
        // Fetches the launch picture on a pool thread. Then, on the main thread, it either shows
        // the picture and navigates afterwards or navigates at once.
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override public void run() {
                SimpleResponseData simpleResponseData = null;
                // A request exception leaves the response null, which falls through to immediate
                // navigation.
                try {
                    simpleResponseData = BizNetworkHelp.getInstance().postHttp(BasisConfigConstant.SERVER_URL + "/core/systemconfig/appLaunchPicture", new HashMap<>());
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                final SimpleResponseData finalSimpleResponseData = simpleResponseData;
                UIUtils.runInMainThread(new Runnable() {
                    @Override public void run() {
                        if (finalSimpleResponseData != null) {
                            Object data = finalSimpleResponseData.data;
                            // Only a map response with a non-empty "value" string counts as an
                            // image URL. Any other shape ends at the closePage call below.
                            if (data != null && data instanceof Map) {
                                Map<String, String> dataMap = (Map<String, String>) data;
                                if (dataMap.containsKey("value")) {
                                    String imageUrl = dataMap.get("value");
                                    if (!TextUtils.isEmpty(imageUrl)) {
                                        Glide.with(SplashActivity.this).load(imageUrl).listener(new RequestListener<Drawable>() {
                                            // A failed image load navigates right away. Returning
                                            // false lets Glide carry on with its normal failure
                                            // handling.
                                            @Override public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                SplashActivity.this.runOnUiThread(new Runnable() {
                                                    @Override public void run() {
                                                        closePage(uri, openPageParam);
                                                    }
                                                });
                                                return false;
                                            }

                                            @Override public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                // Once the image is ready, navigation is delayed by
                                                // 2000 ms so the picture stays on screen for about
                                                // two seconds.
                                                UIUtils.postDelayed(new Runnable() {
                                                    @Override public void run() {
                                                        closePage(uri, openPageParam);
                                                    }
                                                }, 2000);
                                                return false;
                                            }
                                        }).into(mIvConfigSplash);
                                        // Returning here prevents the fallback closePage below,
                                        // because navigation now belongs to the Glide listener.
                                        return;
                                    }
                                }
                            }
                        }

                        // Reached when there is no response, a non-map response or an empty URL.
                        closePage(uri, openPageParam);
                    }
                });
            }
        });
    }

    /**
     * Thin wrapper over doClosePage that the splash-image paths call.
     */
    private void closePage(Uri uri, String openPageParam) {
        doClosePage(uri, openPageParam);
    }


    private void doClosePage(Uri uri, String openPageParam) {
        // The guide flag defaults to false, so until it is set the switch uses page code 4
        // whatever the login state.
        Boolean guideShown = CacheApplication.getInstance().readSpCache(JiaZhenJiaConstant.GUIDE_ONE, boolean.class, false);
        String sessionId = UserInfoManager.AuthInfo.getToken();
        boolean hasLogin = !TextUtils.isEmpty(sessionId);
        if (guideShown) {
            if (hasLogin) {
                // Account init and the user-detail query are posted through UIUtils.post instead
                // of being called inline before the page switch.
                UIUtils.post(new Runnable() {
                    @Override public void run() {
                        //初始化账号信息
                        UserInfoManager.getInstance().init();
                        //更新用户信息
                        UserInfoManager.getInstance().queryUserDetail();
                    }
                });

                // The URI and openPageParam are added only when present, so the array holds zero
                // to two entries. For example, a plain launch with no data and no extra passes an
                // empty array.
                List<PagePara> pagePars = new ArrayList<>(2);
                if (uri != null) {
                    pagePars.add(new PagePara("url", uri.toString()));
                }
                if (!TextUtils.isEmpty(openPageParam)) {
                    pagePars.add(new PagePara("openPageParam", openPageParam));
                }
                PageSwtichControl.getInstance().switchPage(SplashActivity.this, 2, 1, pagePars.toArray(new PagePara[pagePars.size()]));
            } else {
                // Guide seen but no token: switches with page code 3 and no parameters, so the URI
                // is dropped.
                PageSwtichControl.getInstance().switchPage(SplashActivity.this, 3, 1);
            }
        } else {
            PageSwtichControl.getInstance().switchPage(SplashActivity.this, 4, 1);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so the launch flow cannot be left that way. Other keys get the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
