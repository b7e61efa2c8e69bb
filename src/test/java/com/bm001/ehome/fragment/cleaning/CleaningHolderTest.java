/*
 * Opens the cleaning tab (index 3) of a signed-in MainActivity, checks a sub-tab switch, then uses
 * the "+" button once for each of its three popup entries. Each entry must start RNActivity with
 * the matching route and title, close the popup and set CleaningFragment's static mNeedRefresh
 * flag.
 */
package com.bm001.ehome.fragment.cleaning;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bm001.arena.app.page.RNActivity;
import com.bm001.ehome.MainActivity;
import com.bm001.ehome.R;

import host.MainScreen;
import standin.server.CompanyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cleaning tab: its sub-tabs and the "+" menu, whose entries open their RN pages. */
@RunWith(RobolectricTestRunner.class)
public class CleaningHolderTest {
    private CompanyServer server;

    @Before
    public void signIn() {
        server = MainScreen.signIn();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void plusMenuOpensEachPage() {
        MainActivity main = MainScreen.open(3);
        // get() throws NoSuchElementException if no CleaningFragment is attached.
        View page = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CleaningFragment).findFirst().get().getView();
        ViewGroup subTabs = page.findViewById(R.id.ctl_nav);
        subTabs.getChildAt(2).performClick();
        // Clicking the third sub-tab must move the pager to item 2.
        assertEquals(2, ((ViewPager) page.findViewById(R.id.vp_page_container)).getCurrentItem());

        // Each pair is the menu text and the RN route that entry must start.
        String[][] entries = {{"代客下单", "ValetOrder"}, {"添加服务项目", "AddServiceItem"}, {"查看服务项目", "ViewService"}};
        for (String[] entry : entries) {
            // The flag is static and stays set across iterations. Without clearing it, the later
            // check would pass on the previous entry's click.
            CleaningFragment.mNeedRefresh = false;
            page.findViewById(R.id.ll_add).performClick();
            // The popup is read from the application shadow because the menu is a PopupWindow, not
            // a view of the page.
            PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(menu.isShowing());
            ViewGroup items = (ViewGroup) menu.getContentView();
            assertEquals(3, items.getChildCount());
            for (int i = 0; i < 3; i++) {
                View item = items.getChildAt(i);
                // Only the row whose tv_name equals the entry text is clicked; if none matches,
                // nothing is clicked.
                if (entry[0].contentEquals(((TextView) item.findViewById(R.id.tv_name)).getText())) {
                    item.performClick();
                }
            }
            Intent rn = MainScreen.started(RNActivity.class);
            // The started intent must carry the route in intentUri and the menu text in
            // intentName.
            assertEquals(entry[1], rn.getStringExtra("intentUri"));
            assertEquals(entry[0], rn.getStringExtra("intentName"));
            assertFalse(menu.isShowing());
            assertTrue(CleaningFragment.mNeedRefresh);
        }
    }
}
