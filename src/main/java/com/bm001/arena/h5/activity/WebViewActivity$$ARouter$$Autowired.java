/*
 * Fills a WebViewActivity's public launch fields from the Intent that started it. Each boolean or
 * string field keeps its current value when its extra is missing, so the activity's field
 * initializers act as defaults. The two map fields are read as serialized strings and parsed
 * through an ARouter SerializationService, which is looked up on every call. Without that service,
 * both map fields stay as they were and an error is logged.
 */
package com.bm001.arena.h5.activity;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.Map;

public class WebViewActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    WebViewActivity substitute = (WebViewActivity)target;
    // getBooleanExtra returns the supplied default when the key is absent, so an Intent with no
    // "isRemoteUrl" extra leaves the field false.
    substitute.isRemoteUrl = substitute.getIntent().getBooleanExtra("isRemoteUrl", substitute.isRemoteUrl);
    substitute.isWholeWebView = substitute.getIntent().getBooleanExtra("iswholewebview", substitute.isWholeWebView);
    // getExtras() is null when the Intent carries no extras at all, which is why each string field
    // checks it before reading.
    substitute.loadFileUrl = substitute.getIntent().getExtras() == null ? substitute.loadFileUrl : substitute.getIntent().getExtras().getString("loadFileUrl", substitute.loadFileUrl);
    substitute.mOpenExistBtn = substitute.getIntent().getBooleanExtra("mOpenExistBtn", substitute.mOpenExistBtn);
    substitute.intentUri = substitute.getIntent().getExtras() == null ? substitute.intentUri : substitute.getIntent().getExtras().getString("intentUri", substitute.intentUri);
    substitute.intentName = substitute.getIntent().getExtras() == null ? substitute.intentName : substitute.getIntent().getExtras().getString("intentName", substitute.intentName);

    if (null != serializationService) {
      substitute.param = serializationService.<Map<String, Object>>parseObject(substitute.getIntent().getStringExtra("param"), new TypeWrapper<Map<String, Object>>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'param' in class 'WebViewActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
    if (null != serializationService) {
      substitute.headerParam = serializationService.<Map<String, String>>parseObject(substitute.getIntent().getStringExtra("headerParam"), new TypeWrapper<Map<String, String>>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'headerParam' in class 'WebViewActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
