/*
 * Checks MainActivity's bottom navigation and status bar colours, the offline push message
 * routing, and a tab fragment hosted by another activity. Every test signs in through MainScreen,
 * which hands back the CompanyServer that the @After stops.
 */
package com.bm001.ehome;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.bm001.arena.android.config.ConfigConstant;
import com.bm001.arena.app.page.RNActivity;
import com.bm001.arena.app.page.fragment.home.HomeFragment;
import com.bm001.arena.basis.ArenaBaseActivity;
import com.bm001.arena.cache.CacheApplication;

import host.MainScreen;
import standin.server.CompanyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Main screen: the four tabs, their pages and status bar colours; the offline push message. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private CompanyServer server;

    @Before
    public void signIn() {
        // signIn returns the running server, which is kept so stop() can shut it down after each
        // test.
        server = MainScreen.signIn();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void eachTabShowsItsPageAndStatusBarColour() {
        MainActivity main = MainScreen.open(0);
        ViewGroup nav = main.findViewById(R.id.stl_nav);
        ViewPager pager = main.findViewById(R.id.vp_page_container);
        int theme = Color.parseColor(ConfigConstant.getInstance().mMainThemeColor);
        // Expected status bar colour by tab index: the configured theme colour on tab 0 and white
        // on tabs 1 to 3.
        int[] colours = {theme, Color.WHITE, Color.WHITE, Color.WHITE};
        assertEquals(4, nav.getChildCount());
        assertEquals(theme, main.getWindow().getStatusBarColor());
        // Tabs are visited in the order 1, 2, 3, 0. Each click is a real change, and the last one
        // brings back the theme colour.
        for (int tab : new int[]{1, 2, 3, 0}) {
            nav.getChildAt(tab).performClick();
            // Lets the click's posted work (pager switch, selection, colour) finish before
            // checking.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(tab, pager.getCurrentItem());
            assertTrue(nav.getChildAt(tab).isSelected());
            assertEquals(colours[tab], main.getWindow().getStatusBarColor());
        }
        // gotoAuntPage must act like a click on tab 2: pager at item 2, that tab selected, and a
        // white status bar.
        main.gotoAuntPage();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(nav.getChildAt(2).isSelected());
        assertEquals(Color.WHITE, main.getWindow().getStatusBarColor());
    }

    @Test
    public void offlinePushMessageOpensItsPageOnce() {
        CacheApplication cache = CacheApplication.getInstance();
        // The route config maps pageType 3 to the Remind route. The stored offline message has
        // pageType 3 and a param id, so opening the main screen should start RNActivity with that
        // route and the param in intentMaps.
        cache.refreshSpCache("messageGotoRouteConfig", String.class, "[{\"pageType\":3,\"route\":\"Remind\",\"name\":\"提醒\"}]", true);
        cache.refreshSpCache("offLinePushMessage", String.class, "{\"pageType\":3,\"param\":{\"id\":\"R1\"}}", true);
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent page = MainScreen.started(RNActivity.class);
        assertEquals("Remind", page.getStringExtra("intentUri"));
        assertTrue(page.getStringExtra("intentMaps").contains("\"id\":\"R1\""));

        // A second main screen, even after three seconds of main-looper time, must start nothing;
        // the stored message is acted on only once.
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** A tab page made while another screen is in front shows an empty view. */
    @Test
    public void tabPageWithoutMainScreenShowsEmptyView() {
        FragmentActivity other = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A plain FragmentActivity is made the foreground one, so HomeFragment is created while
        // MainActivity is not in front.
        ArenaBaseActivity.setForegroundActivity(other);
        HomeFragment page = new HomeFragment();
        other.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // The fragment must still produce a view rather than fail.
        assertNotNull(page.getView());
    }
}
