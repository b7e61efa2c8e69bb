/*
 * Supplies product data lists of a given query type, reading a shared-preferences JSON cache first
 * and otherwise posting queryType to the server on a background pool. A non-empty server result is
 * written back under the same key, so later calls answer at once; an empty or failed result is not
 * cached and is fetched again next time. Either way the callback gets fullData then show, on the
 * caller's thread for a cache hit and on the main thread after a fetch.
 */
package com.bm001.arena.cache;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bm001.arena.android.config.BasisConfigConstant;
import com.bm001.arena.android.config.net.SimpleResponseData;
import com.bm001.arena.network.v1.BizNetworkHelp;
import com.bm001.arena.thread.ThreadManager;
import com.bm001.arena.util.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 业务数据缓存：按类型读取缓存的产品数据（1 为工种），缓存在 SP 键 "productData_" + 类型下，为 JSON 数组。
 * 没有缓存时向服务端查询，查到后缓存。
 */
public class BusDataCacheManager {
    private static final BusDataCacheManager INSTANCE = new BusDataCacheManager();

    public static BusDataCacheManager getInstance() {
        return INSTANCE;
    }

    /**
     * 读出 queryType 类型的数据并转成 clazz 列表，先交给 fullData，再调 show。有缓存时当场回调；
     * 没有时在后台向服务端查询（查不到为空列表），在主线程回调。
     */
    public <T> void getProductData(final int queryType, final Class<T> clazz, final QueryDataCallback callback) {
        final String key = "productData_" + queryType;
        // A missing key gives the empty default, which sends the call down the network path.
        String json = CacheApplication.getInstance().readSpCache(key, String.class, "");
        if (!TextUtils.isEmpty(json)) {
            answer(queryType, JSON.parseArray(json, clazz), callback);
            return;
        }
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<>(1);
                params.put("queryType", queryType);
                SimpleResponseData<T> response = BizNetworkHelp.getInstance()
                        .postHttp(BasisConfigConstant.SERVER_URL + "/b/productdata/query", params, clazz);
                // A null response or null list becomes an empty list, so the callback always
                // receives a non-null list.
                final List<T> dataList = response == null || response.dataList == null ? new ArrayList<T>(0) : response.dataList;
                if (!dataList.isEmpty()) {
                    // Synchronous commit blocks only the pool thread this runs on.
                    CacheApplication.getInstance().refreshSpCache(key, String.class, JSON.toJSONString(dataList), true);
                }
                UIUtils.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        answer(queryType, dataList, callback);
                    }
                });
            }
        });
    }

    private static void answer(int queryType, List dataList, QueryDataCallback callback) {
        // fullData always runs before show, so show can rely on the data being delivered.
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
