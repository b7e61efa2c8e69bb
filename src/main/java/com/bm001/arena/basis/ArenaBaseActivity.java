/*
 * Base activity that keeps a static reference to whichever instance most recently ran onCreate or
 * onResume, and mirrors it into BasisConfigConstant. It also connects each screen to shared
 * services: ARouter parameter injection, a status bar tinted with the configured theme colour,
 * push start-up, and Umeng page statistics on resume and pause. Each of these calls sits in its
 * own try block, so a failure in one is printed and the rest still run. Activity results go either
 * to an optional CustomActivityResult handler or to the default dispatch. Permission results are
 * passed on to every fragment the support manager holds.
 */
package com.bm001.arena.basis;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bm001.arena.android.config.BasisConfigConstant;
import com.bm001.arena.android.config.ConfigConstant;
import com.bm001.arena.sdk.umeng.analytics.UMUtil;
import com.bm001.arena.service.FloatingManager;
import com.bm001.arena.service.floatview.FloatViewListener;
import com.bm001.arena.util.screenshot.RxScreenshotDetector;
import com.githang.statusbar.StatusBarCompat;
import com.umeng.message.PushAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ArenaBaseActivity extends FragmentActivity {

    public static final int PERMISSION_REQ_CODE = 0x0a;

    /**
     * Static, so all subclasses share it; it stays set after that activity pauses or is destroyed,
     * as nothing in this class clears it, and it is null before the first onCreate.
     */
    protected static Activity mForegroundActivity;

    /**
     * 获取当前处于前台的Activity
     *
     * @return
     */
    public static Activity getForegroundActivity() {
        return mForegroundActivity;
    }

    /**
     * Writes both the local static and BasisConfigConstant so the two stay in step; use this
     * rather than assigning the field directly.
     */
    public static void setForegroundActivity(Activity activity) {
        mForegroundActivity = activity;
        BasisConfigConstant.setForegroundActivity(activity);
    }

    /**
     * A non-null handler takes over result handling entirely; setting null restores the default
     * path.
     */
    public void setCustomActivityResult(CustomActivityResult mCustomActivityResult) {
        this.mCustomActivityResult = mCustomActivityResult;
    }

    private CustomActivityResult mCustomActivityResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //记录前台Activity
        setForegroundActivity(this);
        // The foreground reference is set before super.onCreate, so code run during the
        // framework's create already sees this activity.
        super.onCreate(savedInstanceState);

        //ARouter参数注入
        try {
            // Fills ARouter-annotated fields from the launching Intent; if injection throws, those
            // fields keep their default values.
            ARouter.getInstance().inject(this);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        //状态栏颜色
        try {

            // Color.parseColor throws for a null or malformed theme string; the catch then leaves
            // the status bar colour unchanged.
            StatusBarCompat.setStatusBarColor(this, Color.parseColor(ConfigConstant.getInstance().mMainThemeColor), true);

        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            PushAgent.getInstance(this).onAppStart();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onResume() {
        // Resume refreshes the foreground reference, so returning to an earlier screen makes it
        // current again.
        setForegroundActivity(this);
        super.onResume();
        try {
            UMUtil.onResume(this);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private FloatingManager mFloatingManager;

    /**
     * 截屏观察者
     */
    private void screenshotObserve() {
        try {
            if (mFloatingManager != null) {
                mFloatingManager.dismissFloatWindow();
            }

            mFloatingManager = new FloatingManager();
            mCompositeDisposable.add(RxScreenshotDetector.start(this)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(final String path) throws Exception {
                            //点击触发悬浮球气泡，跳转至问题反馈
                            mFloatingManager.dismissFloatWindow();
                            mFloatingManager.showFloatWindow(ArenaBaseActivity.this, path);
                            mFloatingManager.getFloatView().setFloatListener(new FloatViewListener() {
                                @Override
                                public void onClick() {
                                    String[] images = new String[1];
                                    images[0] = "file://" + path;

                                    Map<String, Object> paramMap = new HashMap<>();
                                    paramMap.put("toAssignRoute", "Feedback");
                                    paramMap.put("feedBackImages", images);

                                    mFloatingManager.dismissFloatWindow();

                                    Set<String> fillSet = new HashSet<>(1);
                                    fillSet.add("userCode");

                                    ARouter.getInstance().build("/basisapp/controller")
                                            .withString("key", "rn://Feedback")
                                            .withString("name", "问题反馈")
                                            .withObject("param", paramMap)
                                            .withObject("fillParam", fillSet)
                                            .navigation();
                                }
                            });
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                        }
                    }));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // With a handler set, super.onActivityResult is skipped, so FragmentActivity does not
        // forward the result to its fragments.
        if (mCustomActivityResult != null) {
            mCustomActivityResult.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Pairs with the UMUtil.onResume call; each is wrapped so analytics errors cannot
            // break the lifecycle.
            UMUtil.onPause(this);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 将权限请求结果分发给所有Fragment
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only fragments held directly by this activity's support manager are reached; nested
        // child fragments get the result only if their parent passes it on.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments == null || fragments.size() == 0) {
            return;
        }
        for (Fragment f : fragments) {
            // Every fragment receives every result, whichever one made the request, so each must
            // check requestCode itself.
            f.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
