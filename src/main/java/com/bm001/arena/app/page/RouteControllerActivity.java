package com.bm001.arena.app.page;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONArray;
import com.bm001.arena.app.BasisAppApplication;
import com.bm001.arena.app.manager.AppManager;
import com.bm001.arena.app.user.UserInfoManager;
import com.bm001.arena.message.bean.StickBanner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * rn层路由代替类，通过跳原生页面，触发rn端的回调
 **/

@Route(path = "/basisapp/controller")
public class RouteControllerActivity extends Activity {
    public String key;

    public Map<String, Object> param;

    public Set<String> fillParam;

    public String name;

    public StickBanner stickBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);

        // A banner takes precedence over every key and param; the activity hands it to AppManager
        // and closes.
        if (stickBanner != null) {
            AppManager.getInstance().goToWhere(this, stickBanner);
            finish();
            return;
        }

        //处理不同路由:
        /**
         * 根据key获取所需信息:如当前用户信息
         */
        HashMap<String, Object> stringMap = new HashMap<>(5);
        if (!TextUtils.isEmpty(key)) {
            switch (key) {
                case "NTServerDialog":
                    finish();
                    // The dialog is shown after finish, so it does not belong to this closing
                    // activity.
                    new ServerDialog().showServerDialog();
                    return;//处理掉key后跳转
                case "logout":
                    // onCreate already runs on the UI thread, so runOnUiThread runs the logout
                    // immediately, before finish.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BasisAppApplication.getInstance().logout();
                        }
                    });
                    finish();
                    return;
                case "PersonAuthActivity.getPersonAuthResult":
                    ARouter.getInstance().build("/na/personAuth").withString("type", "PersonAuthActivity.getPersonAuthResult").navigation();
                    finish();
                    // Unlike the other cases this breaks instead of returning, so the param
                    // handling below still runs for this key.
                    break;
                default:
                    break;
            }
        }

        // A missing param becomes an empty map, leaving stringMap empty apart from fillParam
        // entries.
        if (param == null) {
            param = new HashMap<>(1);
        } else {
            Set<String> keys = param.keySet();
            for (String key : keys) {
                Object keyParam = param.get(key);
                // JSON arrays become Object arrays, e.g. ["a","b"] becomes Object[]{"a","b"}.
                if (keyParam instanceof JSONArray) {
                    JSONArray jsonArray = (JSONArray) keyParam;
                    List<Object> list = new ArrayList<>(jsonArray.size());
                    for (int i = 0; i < jsonArray.size(); i++) {
                        list.add(jsonArray.get(i));
                    }
                    stringMap.put(key, list.toArray(new Object[list.size()]));
                } else if (keyParam instanceof String) {
                    String value = (String) keyParam;
                    if (!TextUtils.isEmpty(value)) {
                        switch (value) {
                            // The string value "getUserId" is replaced by the current user id. Any
                            // other string, including an empty one, is copied as it is.
                            case "getUserId":
                                stringMap.put(key, UserInfoManager.getInstance().getUserId());
                                break;
                            default:
                                stringMap.put(key, keyParam);
                                break;
                        }

                    } else {
                        stringMap.put(key, keyParam);
                    }
                } else {
                    stringMap.put(key, keyParam);
                }
            }
        }

        //需要传入用户的某些参数:如UserId,userName,userToken等
        if (fillParam != null && !fillParam.isEmpty()) {
            for (String one : fillParam) {
                // Only "userCode" is recognized; it is filled with the current user id, and other
                // names add nothing.
                switch (one) {
                    case "userCode":
                        stringMap.put(one, UserInfoManager.getInstance().getUserId());
                        break;
                    default:
                        break;
                }
            }
        }

        //按key处理跳转
        if (!TextUtils.isEmpty(key) && key.startsWith("rn://")) {
            RNActivity.openRNPage(key, name, "0xe66d", "#5AA9FA", stringMap, null);
            finish();
        }
    }

    /**
     * 请求码是1005时，把返回数据传回给上级页面
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with any other request code are ignored and this activity stays open.
        if (requestCode == 1005) {
            setResult(resultCode, data);
            finish();
        }
    }
}
