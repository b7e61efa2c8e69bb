/*
 * Keeps one shared instance that downloads a route table over HTTP and indexes each route by the
 * host part of its URI, so later lookups by host are plain map reads. The request is asynchronous,
 * so findRouter returns null until the success callback has built the map. A response with a
 * status of zero or below, or with no data or routes, leaves the map as it was.
 */
package com.bm001.arena.app.router;

import android.net.Uri;

import com.bm001.arena.android.config.BasisConfigConstant;
import com.bm001.arena.network.v1.BizNetworkHelp;
import com.bm001.arena.rn.router.Router;
import com.bm001.arena.rn.router.RouterResponse;
import com.bm001.arena.util.GsonHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class RouterManager {

    private int mRetrySize = 3;
    private static final RouterManager mRouterManager = new RouterManager();
    private List<Router> mRouters;
    /**
     * Keyed by Uri host; a later route with the same host replaces an earlier one, and the map
     * stays null until the first usable response.
     */
    private Map<String, Router> mRouterMap;

    public static RouterManager getInstance() {
        return mRouterManager;
    }

    public void initRouter() {
        // The result arrives on a callback, so mRouterMap is filled some time after this method
        // returns.
        String url = BasisConfigConstant.getRouteUrl(13);
        BizNetworkHelp.getInstance().getAsyncHttp(url, new BizNetworkHelp.NetworkCallBack() {
            @Override
            public void onSuccess(Object object) {
                RouterResponse response = GsonHelper.getInstance().fromJson(object.toString(), RouterResponse.class);
                if (response.getStatus() > 0 && response.getData()!= null && response.getData().getRoutes() != null) {
                    mRouters = Arrays.asList(response.getData().getRoutes());
                    if (mRouters == null && mRetrySize >= 0) {
                        mRetrySize--;
                        initRouter();
                        return;
                    }
                    // The map is rebuilt from scratch on each usable response, replacing any
                    // earlier one, with the route count as its starting capacity.
                    mRouterMap = new HashMap<>(mRouters.size());
                    for (Router router : mRouters) {
                        Uri uri = Uri.parse(router.getUri());
                        mRouterMap.put(uri.getHost(), router);
                    }
                }
            }

            @Override
            public void onFailure(Object object) {

            }
        });
    }

    /**
     * Returns the route stored under the exact host string, or null when the table has not loaded
     * yet or has no entry for that host.
     */
    public Router findRouter(String host) {
        if (mRouterMap == null) {
            return null;
        }
        if (!mRouterMap.containsKey(host)) {
            return null;
        }
        return mRouterMap.get(host);
    }
}
