/*
 * Registers as the JavaScript module "base" and answers through callbacks in the (error, result)
 * form, with null as the error on success. getUUID returns a fresh random UUID string. getUserInfo
 * takes the userInfo entry from the hook's data set 2 and converts it to a map. It then merges the
 * entries of data set 1 into that map before replying.
 */
package com.bm001.arena.rn.pg.bm.module;

import com.bm001.arena.rn.pg.bm.module.item.IBMModuleHook;
import com.bm001.arena.rn.util.ReactCommon;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

import java.util.Map;
import java.util.UUID;

public class BMBaseModule extends ReactContextBaseJavaModule {

  public final static int RN_REQUEST_MAP = 1004;

  public final static int FINISH_FOR_RESULT = 1005;

  private ReactApplicationContext mReactApplicationContext;
  private Callback mCallBack;

  ///对外接口
  private IBMModuleHook mModuleHook;

  private WritableMap response;


  public BMBaseModule(ReactApplicationContext reactContext, IBMModuleHook hook) {
    super(reactContext);

    this.mReactApplicationContext = reactContext;
    this.mModuleHook = hook;

  }

  @Override
  public String getName() {
    return "base";
  }


  @ReactMethod
  public void getUUID(ReadableMap data, Callback callback) {
    callback.invoke(null, UUID.randomUUID().toString());
  }


  /**
   * 获取用户的数据
   * callback 第一个返回错误，第二个参数返回数据
   */
  @ReactMethod
  public void getUserInfo(ReadableMap data, Callback callback) {
    WritableMap writableMap = ReactCommon.convertObjectToWritableMap(
        mModuleHook.getData(2).get("userInfo"));
    dealVersion(writableMap);
    callback.invoke(null, writableMap);
  }

  /**
   * Copies only Boolean, String and Integer values and skips other types; a key already in
   * writableMap is overwritten. A null map adds nothing, and any exception is printed and
   * swallowed, so getUserInfo still replies.
   */
  private void dealVersion(WritableMap writableMap) {
    try {
      Map<String, Object> map = mModuleHook.getData(1);
      if (map != null) {
        for (String key : map.keySet()) {
          Object object = map.get(key);
          if (object instanceof Boolean) {
            writableMap.putBoolean(key, (Boolean) object);
          } else if (object instanceof String) {
            writableMap.putString(key, (String) object);
          } else if (object instanceof Integer) {
            writableMap.putInt(key, (Integer) object);
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
