/*
 * Covers the splash screen. On first run the privacy panel shows; accepting it goes to
 * LoginActivity when there is no token and marks GUIDE_ONE as shown, and later runs hide the
 * panel. When signed in, a splash started with an ACTION_VIEW Uri and an openPageParam extra must
 * pass both on to MainActivity. Two more tests check the app-level lifecycle code: saving state
 * while in front does not count as going to the background, and a destroyed screen's page listener
 * can be garbage-collected.
 */
package com.bm001.arena.app.page;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bm001.arena.android.config.JiaZhenJiaConstant;
import com.bm001.arena.app.BasisAppApplication;
import com.bm001.arena.app.user.UserInfoManager;
import com.bm001.arena.basis.application.ApplicationActivityLifecycle;
import com.bm001.arena.basis.application.IAppStatusListener;
import com.bm001.arena.basis.application.IPageLifecycleListener;
import com.bm001.arena.cache.CacheApplication;
import com.bm001.ehome.MainActivity;
import com.bm001.ehome.page.LoginActivity;

import host.HostSetup;
import host.Wait;
import standin.server.CompanyServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.ref.WeakReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start: privacy consent on first run, then page switching to login or main. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void signedOut() {
        // Each test starts signed out; a test that needs a signed-in user sets the token itself.
        UserInfoManager.AuthInfo.setToken("");
    }

    /**
     * Accepts the privacy panel only when it shows, so the helper works on a first run or a later
     * one. It returns the activity the splash started.
     */
    private Intent startSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        if (splash.findViewById(com.bm001.arena.basis.app.R.id.rl_privacy_container).getVisibility() == View.VISIBLE) {
            splash.findViewById(com.bm001.arena.basis.app.R.id.tv_ok).performClick();
        }
        // Runs the posted work so the splash has started its next screen and is finishing before
        // the asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void consentOnceThenLoginWithoutToken() {
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View consent = first.findViewById(com.bm001.arena.basis.app.R.id.rl_privacy_container);
        assertEquals(View.VISIBLE, consent.getVisibility());
        first.findViewById(com.bm001.arena.basis.app.R.id.tv_ok).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // no guide screen: it is marked shown
        assertTrue(CacheApplication.getInstance().readSpCache(JiaZhenJiaConstant.GUIDE_ONE, boolean.class, false));

        SplashActivity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.GONE, second.findViewById(com.bm001.arena.basis.app.R.id.rl_privacy_container).getVisibility());
        assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signedInGoesToMainWithLaunchParams() {
        // Gets consent out of the way, so the splash under test goes straight to routing.
        startSplash();
        UserInfoManager.AuthInfo.setToken("t");
        // The launch Uri is expected on MainActivity as the "url" extra, and openPageParam "2"
        // must be passed on unchanged.
        Intent launch = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("rn://ehome/Remind")).putExtra("openPageParam", "2");
        CompanyServer server = HostSetup.startServer();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // With a token, the splash finishes only after work that may touch the server, so the test
        // waits instead of idling once.
        Wait.until(splash::isFinishing);
        server.stop();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("rn://ehome/Remind", next.getStringExtra("url"));
        assertEquals("2", next.getStringExtra("openPageParam"));
        assertTrue(splash.isFinishing());
    }

    /** A screen saving its state while the app stays in front (rotation, a new screen) is no trip to the background. */
    @Test
    public void stateSaveInFrontIsNoBackground() {
        Wait.appStarted();
        // A one-element array lets the anonymous listener count calls.
        int[] backs = {0};
        BasisAppApplication.getInstance().registerAppStatusListener(new IAppStatusListener() {
            public void onBack(Activity activity) {
                backs[0]++;
            }

            public void onFront(Activity activity) {
            }
        });
        // setup resumes the screen, then state is saved without pausing or stopping it, as happens
        // on rotation.
        Robolectric.buildActivity(Activity.class).setup().saveInstanceState(new Bundle());
        assertEquals(0, backs[0]);
    }

    /** A screen's page lifecycle listener is let go when the screen is destroyed. */
    @Test
    public void destroyedScreenLetsGoOfItsListener() {
        Wait.appStarted();
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        IPageLifecycleListener listener = new IPageLifecycleListener() {
            public void onActivityResumed(Activity activity) {
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityDestroyed(Activity activity) {
            }
        };
        // The weak reference shows whether anything besides the test still holds the listener.
        WeakReference<IPageLifecycleListener> held = new WeakReference<>(listener);
        ApplicationActivityLifecycle.callRegisterPageLifecycleListener(page.get(), listener);
        // Drops the test's only strong reference, so only the lifecycle code can keep the listener
        // alive.
        listener = null;
        page.pause().stop().destroy();
        // System.gc is only a request, so it is tried up to ten times until the reference clears.
        for (int i = 0; i < 10 && held.get() != null; i++) {
            System.gc();
        }
        assertNull(held.get());
    }
}
