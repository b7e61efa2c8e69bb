// Stand-in for Umeng push's TagManager (not served here): keeps the device's push tags (in the app's preferences, as the push server would per device); answers on the main thread.
package com.umeng.message.tag;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.common.inter.ITagManager;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 设备标签。设备未注册（没有 device token）时操作失败；每台设备最多 1024 个标签。
 */
public class TagManager {
    private static final int MAX_TAGS = 1024;
    private static final String KEY_TAGS = "tags";

    public interface TCallBack {
        void onMessage(boolean isSuccess, ITagManager.Result result);
    }

    public interface TagListCallBack {
        void onMessage(boolean isSuccess, List<String> result);
    }

    private final SharedPreferences mPrefs;
    private final String mTokenKey;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * @param prefs    存放 device token 与标签的偏好
     * @param tokenKey device token 在偏好里的键
     */
    public TagManager(SharedPreferences prefs, String tokenKey) {
        mPrefs = prefs;
        mTokenKey = tokenKey;
    }

    /**
     * Tags are kept in the app's own preferences and checked here, whereas the real SDK sends tag
     * changes to Umeng's push server and the server gives the answer. The callback still runs
     * later on the main thread.
     */
    public void addTags(final TCallBack callBack, String... tags) {
        final boolean ok;
        final ITagManager.Result result;
        synchronized (this) {
            Set<String> stored = readTags();
            if (!registered()) {
                ok = false;
                result = new ITagManager.Result(ITagManager.FAIL, "设备未注册", MAX_TAGS - stored.size());
            } else {
                Set<String> updated = new LinkedHashSet<>(stored);
                for (String tag : tags) {
                    if (tag != null && tag.length() > 0) {
                        updated.add(tag);
                    }
                }
                if (updated.size() > MAX_TAGS) {
                    ok = false;
                    result = new ITagManager.Result(ITagManager.FAIL, "标签数量超出上限", MAX_TAGS - stored.size());
                } else {
                    writeTags(updated);
                    ok = true;
                    result = new ITagManager.Result(ITagManager.SUCCESS, "", MAX_TAGS - updated.size());
                }
            }
        }
        answer(callBack, ok, result);
    }

    public void deleteTags(final TCallBack callBack, String... tags) {
        final boolean ok;
        final ITagManager.Result result;
        synchronized (this) {
            Set<String> stored = readTags();
            if (!registered()) {
                ok = false;
                result = new ITagManager.Result(ITagManager.FAIL, "设备未注册", MAX_TAGS - stored.size());
            } else {
                Set<String> updated = new LinkedHashSet<>(stored);
                for (String tag : tags) {
                    updated.remove(tag);
                }
                writeTags(updated);
                ok = true;
                result = new ITagManager.Result(ITagManager.SUCCESS, "", MAX_TAGS - updated.size());
            }
        }
        answer(callBack, ok, result);
    }

    /**
     * The list comes from local preferences rather than from the push server. When no token is
     * stored, the callback gets false and an empty list.
     */
    public void getTags(final TagListCallBack callBack) {
        final boolean ok;
        final List<String> tags;
        synchronized (this) {
            ok = registered();
            tags = ok ? new ArrayList<>(readTags()) : new ArrayList<String>();
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onMessage(ok, tags);
                }
            }
        });
    }

    private void answer(final TCallBack callBack, final boolean ok, final ITagManager.Result result) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onMessage(ok, result);
                }
            }
        });
    }

    private boolean registered() {
        return mPrefs.getString(mTokenKey, null) != null;
    }

    private Set<String> readTags() {
        return new LinkedHashSet<>(mPrefs.getStringSet(KEY_TAGS, new LinkedHashSet<String>()));
    }

    private void writeTags(Set<String> tags) {
        mPrefs.edit().putStringSet(KEY_TAGS, new LinkedHashSet<>(tags)).apply();
    }
}
