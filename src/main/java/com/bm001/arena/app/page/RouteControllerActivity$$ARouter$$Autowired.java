/*
 * Fills RouteControllerActivity's public fields from its launching intent. key and name are read
 * as string extras that default to the fields' current values. param and fillParam are parsed from
 * JSON string extras through ARouter's SerializationService, and stickBanner is read as a
 * serializable extra.
 */
package com.bm001.arena.app.page;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bm001.arena.message.bean.StickBanner;

import java.util.Map;
import java.util.Set;

public class RouteControllerActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // When no SerializationService is registered, param and fillParam keep their previous values
    // and only an error is logged.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    RouteControllerActivity substitute = (RouteControllerActivity)target;
    // With no extras at all, the field keeps its current value instead of becoming null.
    substitute.key = substitute.getIntent().getExtras() == null ? substitute.key : substitute.getIntent().getExtras().getString("key", substitute.key);
    if (null != serializationService) {
      substitute.param = serializationService.<Map<String, Object>>parseObject(substitute.getIntent().getStringExtra("param"), new TypeWrapper<Map<String, Object>>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'param' in class 'RouteControllerActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
    if (null != serializationService) {
      substitute.fillParam = serializationService.<Set<String>>parseObject(substitute.getIntent().getStringExtra("fillParam"), new TypeWrapper<Set<String>>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'fillParam' in class 'RouteControllerActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
    substitute.name = substitute.getIntent().getExtras() == null ? substitute.name : substitute.getIntent().getExtras().getString("name", substitute.name);
    substitute.stickBanner = (StickBanner) substitute.getIntent().getSerializableExtra("stickBanner");
  }
}
