package com.bm001.arena.cache;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * 业务数据缓存：按类型读取缓存的产品数据（1 为工种），缓存在 SP 键 "productData_" + 类型下，为 JSON 数组。
 */
public class BusDataCacheManager {
    private static final BusDataCacheManager INSTANCE = new BusDataCacheManager();

    public static BusDataCacheManager getInstance() {
        return INSTANCE;
    }

    /**
     * 读出 queryType 类型的数据并转成 clazz 列表（没有缓存时为空列表），先交给 fullData，再调 show。
     */
    public <T> void getProductData(int queryType, Class<T> clazz, QueryDataCallback callback) {
        String json = CacheApplication.getInstance().readSpCache("productData_" + queryType, String.class, "");
        List<T> dataList = TextUtils.isEmpty(json) ? new ArrayList<T>(0) : JSON.parseArray(json, clazz);
        callback.fullData(queryType, dataList);
        callback.show();
    }

    public interface QueryDataCallback {
        /**
         * 数据已取到
         */
        void fullData(int queryType, List dataList);

        /**
         * 数据可以显示了
         */
        void show();
    }
}
