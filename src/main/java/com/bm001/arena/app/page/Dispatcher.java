/*
 * Opens native pages by key through a process-wide singleton. It builds an ARouter request to the
 * controller route, adds the key as a string extra and, optionally, a parameter map, then
 * navigates from the given activity.
 */
package com.bm001.arena.app.page;

import android.app.Activity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.Map;

/**
 * 按 key 打开原生页面：交给路由控制页（/basisapp/controller，RouteControllerActivity 按 key 处理）。
 */
public class Dispatcher {

    private static final Dispatcher INSTANCE = new Dispatcher();

    public static Dispatcher getInstance() {
        return INSTANCE;
    }

    /**
     * @param key   RouteControllerActivity 认得的 key（NTServerDialog、logout、rn://... 等）
     * @param param 随页带的参数，可为 null
     */
    public void goToWhereNt(String key, Activity activity, Map<String, Object> param) {
        Postcard postcard = ARouter.getInstance().build("/basisapp/controller").withString("key", key);
        if (param != null) {
            // ARouter's withObject serializes the map through the registered SerializationService.
            postcard.withObject("param", param);
        }
        postcard.navigation(activity);
    }
}
