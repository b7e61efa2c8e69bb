/*
 * Drives the RN "extra" module from an RN page that @Before opens. It covers openUri starting
 * native pages and passing their results back, screenShot writing an image file, share building a
 * ShareAction and answering the platform's error, and notificationNativeRenderFinish marking the
 * preload done. Every answer is read from a RecordingCallback, where args[0] is the error slot and
 * args[1] the result slot. Activity results reach the module in two ways: through the page's
 * shadow matched to a started intent, or straight through the RN context's onActivityResult.
 */
package com.bm001.arena.rn.pg.bm.module;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.bm001.arena.android.action.selectPhone.SelectPhoneActivity;
import com.bm001.arena.android.config.ConfigConstant;
import com.bm001.arena.basis.ArenaBaseActivity;
import com.bm001.arena.rn.RnApplication;
import com.bm001.arena.rn.preload.ReactNativePreLoader;
import com.facebook.react.bridge.JavaModuleCaller;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.RecordingCallback;
import com.facebook.react.bridge.ReadableMap;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import host.RnPage;
import host.RnCalls;
import host.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The RN "extra" module from the app's RN host, on an RN page: native pages, screenshot, share. */
@RunWith(RobolectricTestRunner.class)
public class BMExtraModuleTest {
    /**
     * The activity that results are delivered to.
     */
    private Activity page;
    private ReactContext rn;

    @Before
    public void rnPage() {
        page = RnPage.open("Test");
        rn = RnCalls.context();
    }

    @Test
    public void openUriSelectPhoneAnswersThePickedPhone() {
        RecordingCallback callback = new RecordingCallback();
        JavaModuleCaller.call(rn, "extra", "openUri", JSON.parseObject("{\"key\":\"NTSelectPhone\"}"), callback);
        // Read from the application's shadow, so the start is caught whichever context launched
        // it.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SelectPhoneActivity.class.getName(), started.getComponent().getClassName());

        // receiveResult pairs the result with the request code of the started intent, so the
        // module gets it as the answer to its own launch.
        shadowOf(page).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("phone", "13800000002"));
        // The picked phone comes back wrapped as {value: ...} in the result slot.
        assertEquals("13800000002", ((ReadableMap) callback.getArgs()[1]).getString("value"));
    }

    @Test
    public void screenShotAnswersTheFileAsResult() {
        RecordingCallback callback = new RecordingCallback();
        JavaModuleCaller.call(rn, "extra", "screenShot", callback);
        // A null error slot marks success; the result slot holds the path of the image that was
        // written.
        assertNull(callback.getArgs()[0]);
        assertTrue(new File((String) callback.getArgs()[1]).length() > 0);
    }

    @Test
    public void shareHandsTheGivenPageToThePlatform() {
        RecordingCallback callback = new RecordingCallback();
        JavaModuleCaller.call(rn, "extra", "share", JSON.parseObject("{\"url\":\"http://x.example/s\",\"title\":\"T\","
                + "\"content\":\"C\",\"needNativeUI\":false,\"platform\":\"WEIXIN_CIRCLE\"}"), callback);
        // getLastShare gives the most recently built ShareAction, so no other share may happen
        // between the call and this read.
        ShareAction share = ShareAction.getLastShare();
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, share.getPlatform());
        assertEquals("http://x.example/s", share.getMedia().toUrl());
        assertEquals("T", share.getMedia().getTitle());
        assertEquals("C", share.getMedia().getDescription());
        // no WeChat on this phone: the error comes back through the module's receiver
        Wait.until(callback::isInvoked);
        assertEquals("没有安装应用", ((ReadableMap) callback.getArgs()[0]).getString("error"));
    }

    @Test
    public void addArticleAnswersTheArticlesNestedData() {
        RecordingCallback callback = new RecordingCallback();
        JavaModuleCaller.call(rn, "extra", "openUri", JSON.parseObject("{\"key\":\"NTAddArticle\"}"), callback);
        HashMap<String, Object> article = new HashMap<>();
        article.put("title", "T");
        article.put("images", new ArrayList<>(Arrays.asList("a.png", "b.png")));
        // The result is sent with request code 9999, and the test expects the module to answer it.
        // The article is a HashMap whose "images" entry is a list, which must come back as a
        // nested array.
        rn.onActivityResult(page, 9999, Activity.RESULT_OK, new Intent().putExtra("AddArticle", article));
        ReadableMap data = ((ReadableMap) callback.getArgs()[1]).getMap("data");
        assertEquals("b.png", data.getArray("images").getString(1));
    }

    @Test
    public void renderFinishWithNoActivityLeftStillMarksThePreloadDone() {
        RnApplication.getInstance().preLoadRN(false);
        // Destroying the host and clearing the foreground activity leaves no activity at all,
        // which is the case under test.
        rn.onHostDestroy();
        ArenaBaseActivity.setForegroundActivity(null);
        JavaModuleCaller.call(rn, "extra", "notificationNativeRenderFinish",
                JSON.parseObject("{\"key\":\"androidPreLoadInitPage\"}"), new RecordingCallback());
        // mPreLoadFinish on the preloader's item for the configured module is the flag the call
        // must set even with no activity.
        assertTrue(ReactNativePreLoader.getReactRootViewItem(ConfigConstant.getInstance().mRNModuleName).mPreLoadFinish);
    }
}
