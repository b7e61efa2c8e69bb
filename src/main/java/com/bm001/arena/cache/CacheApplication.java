/*
 * Central cache with three stores: typed values in one shared-preferences file, a second file with
 * an _db suffix from which keys can be removed, and an in-process map of groups to string maps.
 * Typed SP reads and writes share the same class dispatch, so a value must be read back with the
 * class it was written with or the default comes back. Memory entries are held as text and parsed
 * into the requested class on each read. It also resolves cache and icon-font file paths from the
 * current context.
 */
package com.bm001.arena.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.bm001.arena.util.UIUtils;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 缓存中心：
 * <ul>
 * <li>SharedPreferences 缓存（readSpCache/refreshSpCache/addSpCache/deleteSpCache）：字符串、布尔、整数、长整数、
 * 浮点按原类型存，其他对象存成 JSON 文本，读取时按传入的 Class 还原；</li>
 * <li>内存缓存 {@link #cache}：按分组和键存放，进程结束即清空；</li>
 * <li>"DB" 缓存：另一个 SharedPreferences 文件（名称为 SP 文件名加 _db），可按键删除；</li>
 * <li>缓存文件的目录与路径。</li>
 * </ul>
 * 由 {@link #init(Context, String)} 指定 SP 文件名；未调用时用 UIUtils 的 Context 和默认文件名 share_data。
 */
public class CacheApplication {

    /**
     * 缓存位置
     */
    public enum CacheType {
        /**
         * 内存
         */
        MEMORY
    }

    /**
     * 缓存操作
     */
    public enum CacheMode {
        /**
         * 写入（覆盖）
         */
        ADD,
        /**
         * 读取
         */
        READ
    }

    private static final String DEFAULT_SP_NAME = "share_data";

    /**
     * Single shared instance, so what init sets applies to every caller.
     */
    private static final CacheApplication INSTANCE = new CacheApplication();

    private Context mContext;
    /**
     * Both SP files follow this name, since the _db file name is derived from it.
     */
    private String mSpName = DEFAULT_SP_NAME;

    /**
     * 内存缓存：分组 -> (键 -> 值)；字符串原样保存，其他值保存为 JSON 文本
     */
    private final ConcurrentHashMap<String, Map<String, String>> mMemoryCache = new ConcurrentHashMap<>();

    private CacheApplication() {
    }

    public static CacheApplication getInstance() {
        return INSTANCE;
    }

    /**
     * @param context 任意 Context，保存其 ApplicationContext
     * @param spName  SharedPreferences 文件名
     */
    public void init(Context context, String spName) {
        Context app = context.getApplicationContext();
        // Falls back to the given context when it reports no application context.
        mContext = app != null ? app : context;
        mSpName = spName;
    }

    private Context getContext() {
        // Before init, every SP and file call uses UIUtils' context.
        return mContext != null ? mContext : UIUtils.getContext();
    }

    private SharedPreferences getSp() {
        return getContext().getSharedPreferences(mSpName, Context.MODE_PRIVATE);
    }

    private SharedPreferences getDbSp() {
        return getContext().getSharedPreferences(mSpName + "_db", Context.MODE_PRIVATE);
    }

    /**
     * 读取 SP 缓存，没有该键或类型不符时返回 defaultValue。
     */
    @SuppressWarnings("unchecked")
    public <T> T readSpCache(String key, Class<T> clazz, T defaultValue) {
        SharedPreferences sp = getSp();
        // Checking contains first lets an absent key return defaultValue rather than the type's
        // zero such as false, 0 or 0f.
        if (!sp.contains(key)) {
            return defaultValue;
        }
        try {
            Object value;
            if (clazz == String.class) {
                value = sp.getString(key, null);
            } else if (clazz == Boolean.class || clazz == boolean.class) {
                value = sp.getBoolean(key, false);
            } else if (clazz == Integer.class || clazz == int.class) {
                value = sp.getInt(key, 0);
            } else if (clazz == Long.class || clazz == long.class) {
                value = sp.getLong(key, 0L);
            } else if (clazz == Float.class || clazz == float.class) {
                value = sp.getFloat(key, 0f);
            } else {
                String json = sp.getString(key, null);
                // Any other class is read as a JSON string and parsed into clazz, mirroring the
                // JSON branch of refreshSpCache.
                value = json == null ? null : JSON.parseObject(json, clazz);
            }
            // A stored null string, or JSON that parses to null, also yields defaultValue.
            return value == null ? defaultValue : (T) value;
        } catch (RuntimeException e) {
            // Stored under another type, or not parseable as clazz.
            return defaultValue;
        }
    }

    /**
     * 写入（覆盖）SP 缓存；value 为 null 时删除该键。
     *
     * @param commit true 同步写入磁盘，false 异步写入
     */
    public <T> void refreshSpCache(String key, Class<T> clazz, T value, boolean commit) {
        SharedPreferences.Editor editor = getSp().edit();
        // Removing the key makes a later read return the caller's default.
        if (value == null) {
            editor.remove(key);
        } else if (clazz == String.class) {
            // value must be an instance of clazz's boxed type; the casts in these branches rely on
            // it.
            editor.putString(key, (String) value);
        } else if (clazz == Boolean.class || clazz == boolean.class) {
            editor.putBoolean(key, (Boolean) value);
        } else if (clazz == Integer.class || clazz == int.class) {
            editor.putInt(key, (Integer) value);
        } else if (clazz == Long.class || clazz == long.class) {
            editor.putLong(key, (Long) value);
        } else if (clazz == Float.class || clazz == float.class) {
            editor.putFloat(key, (Float) value);
        } else {
            // Everything else is stored as JSON text and read back through the JSON branch of
            // readSpCache.
            editor.putString(key, JSON.toJSONString(value));
        }
        save(editor, commit);
    }

    /**
     * 添加 SP 缓存，已有同名键时覆盖，同 {@link #refreshSpCache}。
     */
    public <T> void addSpCache(String key, Class<T> clazz, T value, boolean commit) {
        refreshSpCache(key, clazz, value, commit);
    }

    /**
     * 删除 SP 缓存。
     */
    public void deleteSpCache(String key, boolean commit) {
        save(getSp().edit().remove(key), commit);
    }

    /**
     * 删除 "DB" 缓存中的键。
     */
    public void removewDBCache(String key) {
        // Always commits synchronously, unlike the SP methods, which let the caller choose.
        getDbSp().edit().remove(key).commit();
    }

    private static void save(SharedPreferences.Editor editor, boolean commit) {
        if (commit) {
            // commit blocks until written and returns the result; apply queues the disk write and
            // returns at once.
            editor.commit();
        } else {
            editor.apply();
        }
    }

    /**
     * 内存缓存读取：没有时返回 null。
     *
     * @param context 内存缓存不使用，可传 null
     * @param group   分组（如会话类型、成员 id）
     */
    public <T> T cache(CacheType cacheType, CacheMode cacheMode, Context context, Class<T> clazz, String group, String key) {
        // With ADD this overload passes a null value, which removes group/key.
        return cache(cacheType, cacheMode, context, clazz, group, key, null);
    }

    /**
     * 内存缓存读写。
     * <ul>
     * <li>READ：返回 group/key 下的值并转换为 clazz，没有时返回 value（默认值）；</li>
     * <li>ADD：把 value 存到 group/key 下（value 为 null 时删除），返回 value。</li>
     * </ul>
     *
     * @param context 内存缓存不使用，可传 null
     */
    @SuppressWarnings("unchecked")
    public <T> T cache(CacheType cacheType, CacheMode cacheMode, Context context, Class<T> clazz, String group, String key, T value) {
        // A null group is stored under the empty-string group, so null and "" share one group.
        String groupKey = group == null ? "" : group;
        if (cacheMode == CacheMode.ADD) {
            Map<String, String> groupMap = mMemoryCache.get(groupKey);
            if (groupMap == null) {
                groupMap = new ConcurrentHashMap<>();
                // putIfAbsent keeps a group created concurrently by another thread; this thread
                // then adopts the winning map so no write is lost.
                Map<String, String> old = mMemoryCache.putIfAbsent(groupKey, groupMap);
                if (old != null) {
                    groupMap = old;
                }
            }
            if (value == null) {
                groupMap.remove(key);
            } else {
                // Non-string values are stored as JSON text, so later changes to the value object
                // do not reach the cached copy.
                groupMap.put(key, value instanceof String ? (String) value : JSON.toJSONString(value));
            }
            // ADD returns the value given, not the previous entry.
            return value;
        }
        Map<String, String> groupMap = mMemoryCache.get(groupKey);
        String stored = groupMap == null ? null : groupMap.get(key);
        if (stored == null) {
            // On a miss, READ returns value, the caller's default.
            return value;
        }
        // Strings skip parsing; every other class is parsed from JSON on each read, so each read
        // returns a new object.
        if (clazz == String.class) {
            return (T) stored;
        }
        return JSON.parseObject(stored, clazz);
    }

    /**
     * 图片缓存目录（外部缓存目录优先）的绝对路径，不存在时创建。
     */
    public String getArenaImageCache() {
        // The external cache dir can be null when external storage is unavailable, so the internal
        // cache dir is the fallback.
        File dir = getContext().getExternalCacheDir();
        if (dir == null) {
            dir = getContext().getCacheDir();
        }
        File imageDir = new File(dir, "arena_image");
        if (!imageDir.exists()) {
            imageDir.mkdirs();
        }
        return imageDir.getAbsolutePath();
    }

    /**
     * 下载的图标字体文件路径：files/arena_icon/iconfont.ttf。
     */
    public String getArenaIcon() {
        // Only builds the path; it neither checks that the file exists nor creates the folder.
        return new File(new File(getContext().getFilesDir(), "arena_icon"), "iconfont.ttf").getAbsolutePath();
    }

    /**
     * assets 中自带的图标字体文件名。
     */
    public String getAssetsFontIconfont() {
        // A bare file name for loading from assets, unlike the absolute path from getArenaIcon.
        return "iconfont.ttf";
    }
}
