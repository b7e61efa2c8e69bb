/*
 * Registered with ARouter at /arena/json as its SerializationService; each conversion is delegated
 * to fastjson, and init needs no setup.
 */
package com.bm001.arena.basis;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.fastjson.JSON;

import java.lang.reflect.Type;

/**
 * 路由传对象参数（withObject）和注入对象字段时用的JSON序列化服务
 */
@Route(path = "/arena/json")
public class JsonSerializationService implements SerializationService {

    @Override
    public <T> T json2Object(String input, Class<T> clazz) {
        return JSON.parseObject(input, clazz);
    }

    @Override
    public String object2Json(Object instance) {
        return JSON.toJSONString(instance);
    }

    @Override
    public <T> T parseObject(String input, Type clazz) {
        // The Type overload lets generic targets such as List<Foo> be parsed, which the Class
        // overload cannot express.
        return JSON.parseObject(input, clazz);
    }

    @Override
    public void init(Context context) {
    }
}
