// Stand-in for Umeng push's UmengNotificationClickHandler (not served here): receives clicks on push notifications with a custom action.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

/**
 * 通知点击处理。应用覆写 dealWithCustomAction 处理自定义动作的通知。
 */
public class UmengNotificationClickHandler {

    /** 点击一条通知：这里送达的都是自定义动作的通知。 */
    public void handleMessage(Context context, UMessage msg) {
        // Unlike Umeng, the message's open type is not checked.
        dealWithCustomAction(context, msg);
    }

    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
