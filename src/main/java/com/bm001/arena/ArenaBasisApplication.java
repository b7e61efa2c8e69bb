/*
 * Sets up the shared base libraries with the Application: UI utilities, the SP cache under the
 * given file name, then routing. Route tables are registered by class name through reflection
 * before ARouter.init, so routing works without scanning the dex.
 */
package com.bm001.arena;

import android.app.Application;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bm001.arena.cache.CacheApplication;
import com.bm001.arena.util.UIUtils;

import java.lang.reflect.Method;

/**
 * 基础库初始化：全局上下文、SP缓存、ARouter路由
 */
public class ArenaBasisApplication {
    private static final ArenaBasisApplication sInstance = new ArenaBasisApplication();

    /**
     * 路由表：本模块(app)由RouteProcessor生成的表，和ARouter自带的表
     */
    private static final String[] ROUTE_TABLES = {
            "ARouter$$Root$$app", "ARouter$$Providers$$app",
            "ARouter$$Root$$arouterapi", "ARouter$$Providers$$arouterapi"
    };

    public static ArenaBasisApplication getInstance() {
        return sInstance;
    }

    /**
     * @param spName SP缓存文件名
     */
    public void init(Application app, String spName) {
        UIUtils.init(app);
        CacheApplication.getInstance().init(app, spName);
        registerRouteTables();
        ARouter.init(app);
    }

    /**
     * 注册路由表，和arouter-register插件在打包时注入的做法一样，不必扫描dex
     */
    private void registerRouteTables() {
        try {
            // LogisticsCenter.register is not public, so it is fetched by reflection; an exception
            // from the lookup or from any call is printed, and the tables after it are skipped.
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String table : ROUTE_TABLES) {
                // Each name gets ARouter's generated routes package as prefix, e.g.
                // com.alibaba.android.arouter.routes.ARouter$$Root$$app.
                register.invoke(null, "com.alibaba.android.arouter.routes." + table);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
