/*
 * Eager singleton: getInstance always returns the same instance, init stores the host Application,
 * and logout has an empty body.
 */
package io.agora.im;

import android.app.Application;

/**
 * IM 模块的入口。IM 服务在这里不运行：init 只记下宿主 App，不建立会话，所以 logout 也没有可结束的会话
 */
public class TencentImApplication {
    private static final TencentImApplication sInstance = new TencentImApplication();

    private Application mApplication;

    public static TencentImApplication getInstance() {
        return sInstance;
    }

    public void init(Application application) {
        mApplication = application;
    }

    public void logout() {
    }
}
