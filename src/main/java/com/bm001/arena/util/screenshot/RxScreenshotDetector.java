/*
 * Turns media-store change notifications into a stream of screenshot paths. Each subscription
 * registers its own ContentObserver on external images. Every change calls queryLatestScreenshot,
 * which looks only at the newest image and returns its path if the path contains "screenshot" and
 * its DATE_ADDED is within ten seconds of now. A path equal to the previous emission is skipped,
 * and disposing the subscription unregisters the observer.
 */
package com.bm001.arena.util.screenshot;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.util.Locale;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Cancellable;

/**
 * 截屏检测：监听系统图片库的变化，新增的图片路径含 "screenshot"（不区分大小写）且是最近
 * {@value #MAX_AGE_SECONDS} 秒内加入的，就发出该图片的路径。订阅期间监听，取消订阅时注销监听。
 */
public class RxScreenshotDetector {

    /**
     * Compared with DATE_ADDED, which is in seconds, so the current time is divided by 1000 below.
     */
    private static final long MAX_AGE_SECONDS = 10;

    /**
     * Only the two columns read below are fetched.
     */
    private static final String[] PROJECTION = {
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DATE_ADDED
    };

    /**
     * @return 发出截屏图片绝对路径的 Observable，在主线程发出
     */
    public static Observable<String> start(final Activity activity) {
        final ContentResolver contentResolver = activity.getContentResolver();
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) {
                // The main-looper handler makes onChange, and so the query and the emission, run
                // on the main thread.
                final ContentObserver observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
                    // Per-subscription state that only the main thread touches. It starts null, so
                    // the first screenshot found is always emitted.
                    private String mLastPath;

                    @Override
                    public void onChange(boolean selfChange, Uri uri) {
                        // Runs the query on the main thread for every change, whatever uri was
                        // reported.
                        String path = queryLatestScreenshot(contentResolver);
                        // The media store often reports one insert several times.
                        if (path != null && !path.equals(mLastPath)) {
                            mLastPath = path;
                            emitter.onNext(path);
                        }
                    }
                };
                // notifyForDescendants is true so that changes reported on per-item child URIs
                // also reach onChange.
                contentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
                // Runs when the subscriber disposes. This is the only place the observer is
                // unregistered.
                emitter.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() {
                        contentResolver.unregisterContentObserver(observer);
                    }
                });
            }
        });
    }

    /**
     * 最新加入图片库的图片，若是刚截的屏则返回其路径，否则返回 null。
     */
    static String queryLatestScreenshot(ContentResolver contentResolver) {
        Cursor cursor = null;
        try {
            // Sorted by DATE_ADDED descending so that moveToFirst lands on the newest image. Only
            // that one row is examined.
            cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            // A null cursor and an empty result both mean there is no candidate.
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            long dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
            // Example: an image added at 1,000,000 s is accepted while now is at most 1,000,010.
            // Because of abs, a DATE_ADDED up to ten seconds ahead of the device clock is accepted
            // too.
            long now = System.currentTimeMillis() / 1000;
            // Locale.ROOT keeps lowercasing independent of the device language, so
            // "Screenshots/Screenshot_1.png" matches.
            if (path != null && path.toLowerCase(Locale.ROOT).contains("screenshot")
                    && Math.abs(now - dateAdded) <= MAX_AGE_SECONDS) {
                return path;
            }
            return null;
        } catch (Exception e) {
            // No permission to read the media store, or the provider is missing.
            return null;
        } finally {
            if (cursor != null) {
                // Closed on every path, including early returns and exceptions.
                cursor.close();
            }
        }
    }
}
