/*
 * Exposes Umeng push settings and tag management to JavaScript. setAutoAlert switches whether
 * notifications show while the app is in the foreground. getTags, addTags and deleteTags call the
 * SDK's tag manager asynchronously and settle the given promise from its callback: they resolve
 * with the tag list or a success string, or reject with a fixed failure string.
 */
package com.bm001.arena.rn.pg.bmkit.umeng;

import com.bm001.arena.util.UIUtils;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.umeng.message.PushAgent;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.tag.TagManager;

import java.util.List;

import javax.annotation.Nonnull;

public class UmPush extends ReactContextBaseJavaModule {


    private ReactApplicationContext reactContext;

    public UmPush instance;

    public UmPush(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
        instance = this;
        this.reactContext = reactContext;
    }

    @ReactMethod
    public void setAutoAlert(boolean on) {
        // setNotificaitonOnForeground is the SDK's own method name and must stay spelled this way.
        PushAgent.getInstance(UIUtils.getContext()).setNotificaitonOnForeground(on);
    }

    @ReactMethod
    public void getTags(Promise promise) {
        PushAgent.getInstance(UIUtils.getContext()).getTagManager().getTags(new TagManager.TagListCallBack() {

            @Override
            public void onMessage(boolean isSuccess, List<String> result) {
                // On success each returned tag is copied into a bridge array, because a Java List
                // cannot be handed to resolve directly.
                if (isSuccess) {
                    WritableArray tags = Arguments.createArray();
                    for (String tag : result) {
                        tags.pushString(tag);
                    }
                    promise.resolve(tags);
                } else {
                    // The SDK gives no failure detail here, so JavaScript sees only the fixed
                    // rejection.
                    promise.reject("失败", "失败");
                }
            }
        });
    }

    @ReactMethod
    public void addTags(String tags, Promise promise) {
        // The tags string is passed unchanged as the SDK's variadic tag argument, so it counts as
        // one tag even if it contains commas.
        PushAgent.getInstance(UIUtils.getContext()).getTagManager().addTags(new TagManager.TCallBack() {

            @Override
            public void onMessage(boolean isSuccess, ITagManager.Result result) {
                // The ITagManager.Result is ignored; only isSuccess decides the outcome.
                if (isSuccess) {
                    promise.resolve("成功");
                } else {
                    promise.reject("失败", "失败");
                }
            }
        }, tags);
    }

    @ReactMethod
    public void deleteTags(String tags, Promise promise) {
        // Uses the same single-string tag argument and success test as addTags.
        PushAgent.getInstance(UIUtils.getContext()).getTagManager().deleteTags(new TagManager.TCallBack() {

            @Override
            public void onMessage(boolean isSuccess, ITagManager.Result result) {
                if (isSuccess) {
                    promise.resolve("成功");
                } else {
                    promise.reject("失败", "失败");
                }
            }
        }, tags);
    }

    @Override
    public String getName() {
        return "UmPush";
    }
}
