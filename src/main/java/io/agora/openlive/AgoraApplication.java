/*
 * Eager singleton whose init records the host Application, the production flag and the host
 * command handler; a repeated call overwrites all three.
 */
package io.agora.openlive;

import android.app.Application;

/**
 * 直播模块的入口。直播服务（声网 RTC）在这里不运行，直播页也不在本工程里：
 * init 只记下宿主 App、环境与宿主的命令处理器，没有别的动作
 */
public class AgoraApplication {
    /**
     * Created at class load, so getInstance never returns null.
     */
    private static final AgoraApplication sInstance = new AgoraApplication();

    private Application mApplication;
    private boolean mIsProduction;
    private IAgoraApplicationHander mHander;

    public static AgoraApplication getInstance() {
        return sInstance;
    }

    public void init(Application application, boolean isProduction, IAgoraApplicationHander hander) {
        mApplication = application;
        mIsProduction = isProduction;
        mHander = hander;
    }
}
