/*
 * Builds a blurred snapshot of a view to use as a loading backdrop. screenShot copies the view's
 * drawing cache into a new bitmap, first laying the view out at screen size if it has no size yet.
 * loading takes that snapshot on the calling thread, blurs it on a short pool thread, then on the
 * main thread runs the callback and shows the result in the given ImageView.
 */
package com.bm001.ehome.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bm001.arena.thread.ThreadManager;
import com.bm001.arena.util.UIUtils;
import com.luck.picture.lib.tools.ScreenUtils;

@Deprecated
public class RNLoading {

    public void loading (final Activity activity, final View view, final ImageView ivLoading, final Runnable callback) {
        final Bitmap bitmap = screenShot(view);
        // Without a snapshot the callback still runs, at once, and the ImageView is left
        // unchanged.
        if (bitmap == null) {
            if (callback != null) {
                callback.run();
            }
            return;
        }

        ThreadManager.getShortPool().execute(new Runnable() {
            @Override
            public void run() {

                Bitmap finalScreenShotBitmap = null;
                if (bitmap != null) {
                    // 高斯模糊的图片
                    finalScreenShotBitmap = new UtilBitmap().blurBitmap(activity, bitmap, 2.0f);
                }

                final Bitmap finalScreenShotBitmap_ = finalScreenShotBitmap;

                UIUtils.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // The callback runs before the image is set, in both branches.
                        if (callback != null) {
                            callback.run();
                        }

                        if (finalScreenShotBitmap_ != null) {
                            ivLoading.setScaleType(ImageView.ScaleType.FIT_XY);
                            ivLoading.setImageBitmap(finalScreenShotBitmap_);
                        } else {
                            // If blurring returned null, any old image is cleared and a
                            // semi-transparent black fill (alpha 0x77) is shown instead.
                            ivLoading.setImageBitmap(null);
                            ivLoading.setBackgroundColor(0x77000000);
                        }

                    }
                });

            }
        });
    }

    public static Bitmap screenShot(View view) {
        if (view == null) {
            Log.i("loading", "screenShot--->activity is null");
            return null;
        }

        int screenWidth = UIUtils.getScreenWidth();
        int screenHeight = UIUtils.getScreenHeight();

        /// 这里如果 exception, 可能是由于 view的宽高为0, 需要进行 measure()操作:
        if (view.getWidth() <= 0
                || view.getHeight() <= 0) {
            // A view with no size is measured to exactly the screen width and the screen height
            // minus the status bar. For example, 1080x2340 with an 80px bar gives 1080x2260. The
            // view is then laid out at the origin so the cache has real dimensions.
            view.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(screenHeight - ScreenUtils.getStatusBarHeight(view.getContext()), View.MeasureSpec.EXACTLY));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        // Dropping any stale cache first makes the new build reflect the view's current content.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();

        Bitmap screenShotBmp = null;
        // 处理在某些情况下bitmap是 null时的反应
        int barHeight = ScreenUtils.getStatusBarHeight(view.getContext());
        try {
            // Copying lets the cache be destroyed below without losing the result. A null cache
            // makes this throw, which is caught, and null is returned.
            screenShotBmp = Bitmap.createBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
            screenShotBmp = null;
        }
        // 不使用缓存，即无 bitmap
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(false);

        return screenShotBmp;
    }
}
