/*
 * Tests how a tapped push message is routed through the RN message route config, which is sent
 * first through RnCalls and maps pageType 3 to route "Remind". While an activity is open, the
 * click starts RNActivity at once with the route, name and params. After that activity finishes,
 * the click starts the app's launch activity instead. The first MainActivity start then opens the
 * kept message and empties the offline-push cache entry, while a second start opens nothing.
 * startedOne keeps each started intent in a field for the assertions.
 */
package com.bm001.arena.app.manager;

import android.app.Activity;
import android.content.Intent;

import com.bm001.arena.android.config.BasisConfigConstant;
import com.bm001.arena.app.page.RNActivity;
import com.bm001.arena.app.user.UserInfoManager;
import com.bm001.arena.basis.ArenaBaseActivity;
import com.bm001.arena.cache.CacheApplication;
import com.bm001.ehome.MainActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import host.RnCalls;
import host.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** goToWhere: a tapped push message opens the page RN's message route config names. */
@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {
    /**
     * Its pageType 3 matches the route config entry, and its param object must reach the RN page
     * inside intentMaps.
     */
    private static final String MESSAGE = "{\"pageType\":3,\"param\":{\"id\":\"R1\"}}";
    private Intent started;

    @Before
    public void signedIn() {
        // Every test runs with a non-empty token, so routing sees a signed-in user.
        UserInfoManager.AuthInfo.setToken("t");
    }

    private boolean startedOne() {
        // getNextStartedActivity removes the intent it returns, so each successful poll consumes
        // exactly one started activity.
        started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return started != null;
    }

    @Test
    public void pushOpensRoutedPageNowOrOnceAfterLaunch() {
        RnCalls.call("extra.configPramToNative {\"messageGotoRouteConfig\":[{\"pageType\":3,\"route\":\"Remind\",\"name\":\"待办提醒\"}]}");
        Activity open = Robolectric.buildActivity(ArenaBaseActivity.class).setup().get();
        PushAgent push = PushAgent.getInstance(open);
        // deliverClick must report that the message was taken.
        assertTrue(push.deliverClick(new UMessage("", "", MESSAGE)));
        Wait.until(this::startedOne);
        assertEquals(RNActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Remind", started.getStringExtra("intentUri"));
        assertEquals("待办提醒", started.getStringExtra("intentName"));
        assertTrue(started.getStringExtra("intentMaps").contains("\"id\":\"R1\""));

        // app closed: the message is kept and the app launched; the main screen opens it once
        open.finish();
        // The only activity has finished, so the same message has to take the launch path this
        // time.
        push.deliverClick(new UMessage("", "", MESSAGE));
        Wait.until(this::startedOne);
        assertEquals(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(open.getPackageName()).getComponent(),
                started.getComponent());
        Robolectric.buildActivity(MainActivity.class).setup();
        Wait.until(this::startedOne);
        assertEquals("Remind", started.getStringExtra("intentUri"));
        // Once the main screen has opened the kept message, the cached entry reads as empty.
        assertEquals("", CacheApplication.getInstance().readSpCache(BasisConfigConstant.SPKey.OFF_LINE_PUSH_MESSAGE, String.class, ""));
        Robolectric.buildActivity(MainActivity.class).setup();
        // Three seconds of main-looper time let any delayed start run before the test asserts that
        // none happened.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
