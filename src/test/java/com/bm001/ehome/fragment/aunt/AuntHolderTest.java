/*
 * Drives the aunt tab of MainActivity against the signed-in CompanyServer. openAuntTab opens tab
 * 2, takes the AuntFragment's mHomePageHolder by reflection and waits for the first page. Helpers
 * read the current page's list data and the count on the first nav tab, and listUntil waits until
 * both agree and every row matches. filter clicks the filter entry, checks that RNActivity was
 * started for AuntFilter and delivers a RESULT_OK result carrying rnReturnParam. Loading is
 * asynchronous, so checks poll with Wait.until instead of asserting at once.
 */
package com.bm001.ehome.fragment.aunt;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bm001.arena.app.page.RNActivity;
import com.bm001.arena.cache.CacheApplication;
import com.bm001.ehome.MainActivity;
import com.bm001.ehome.R;
import com.bm001.ehome.bean.AuntInfo;

import host.MainScreen;
import host.Wait;
import standin.server.CompanyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The aunt tab: conditions from the filter page, the job-type menu and the sort change the list. */
@RunWith(RobolectricTestRunner.class)
public class AuntHolderTest {
    private CompanyServer server;
    private MainActivity main;
    private AuntHolder holder;

    @Before
    public void signIn() {
        server = MainScreen.signIn();
        // Location permission is granted up front so the tab can use the device position, which
        // the sort test needs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void stop() {
        server.stop();
    }

    private void openAuntTab() {
        main = MainScreen.open(2);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof AuntFragment) {
                // Takes the holder from the AuntFragment among the attached fragments. If there is
                // none, holder stays null and later calls fail.
                holder = ReflectionHelpers.getField(f, "mHomePageHolder");
            }
        }
        // Waits for the first load: a positive count on the first tab and a non-empty list.
        Wait.until(() -> total() > 0 && list().size() > 0);
    }

    @SuppressWarnings("unchecked")
    private List<AuntInfo> list() {
        return (List<AuntInfo>) holder.getCurrentListPage().getData();
    }

    /** The count the 全部 tab shows ("12\n全部"). */
    private int total() {
        ViewGroup tab = (ViewGroup) ((ViewGroup) holder.getRootView().findViewById(R.id.tl_nav)).getChildAt(0);
        // For a label such as "12\n全部", the part before the line break, 12, is parsed. A label
        // without a leading number throws NumberFormatException, which Wait.until sees as a failed
        // poll only if it catches it.
        return Integer.parseInt(((TextView) tab.getChildAt(1)).getText().toString().split("\n")[0]);
    }

    /** Waits until the list is not empty, every aunt matches and the 全部 count is the list's. */
    private void listUntil(Predicate<AuntInfo> each) {
        // Because total() must equal list().size(), this fits only results whose every match is on
        // the loaded page.
        Wait.until(() -> !list().isEmpty() && list().stream().allMatch(each) && total() == list().size());
    }

    /** Opens the filter page and hands back what it returns, as the RN page does. */
    private void filter(String rnReturnParam) {
        holder.getRootView().findViewById(R.id.ll_filter).performClick();
        Intent page = MainScreen.started(RNActivity.class);
        assertEquals("AuntFilter", page.getStringExtra("intentUri"));
        // The result goes to main, the activity that launched the filter page, as the RN page's
        // return would.
        shadowOf(main).receiveResult(page, Activity.RESULT_OK, new Intent().putExtra("rnReturnParam", rnReturnParam));
    }

    @Test
    public void filterResultReplacesTheLastOne() {
        openAuntTab();
        int all = total();
        // An age range of 40 to 50 must leave only aunts in that range and a count below the
        // unfiltered total.
        filter("{\"age\":{\"value\":[40,50]}}");
        listUntil(a -> a.identity.age >= 40 && a.identity.age <= 50);
        assertTrue(total() < all);
        // the zodiac filter drops the age limits
        filter("{\"chinese\":{\"text\":\"马\"}}");
        listUntil(a -> "马".equals(a.chineseZodiac));
        // Some rows now fall outside 40 to 50, which shows the age range was replaced rather than
        // combined with the zodiac.
        assertTrue(list().stream().anyMatch(a -> a.identity.age < 40 || a.identity.age > 50));
        // and the next one drops the zodiac (stored as chineseZodiac)
        filter("{\"sex\":{\"value\":\"1\"}}");
        listUntil(a -> a.identity.sex == 1);
    }

    @Test
    public void nextFilterResultDropsTheNation() {
        openAuntTab();
        filter("{\"nation\":{\"text\":\"回族\"}}");
        // The nation filter must narrow the list to one expected aunt, matched by name.
        listUntil(a -> "郑红霞".equals(a.name));
        filter("{\"sex\":{\"value\":\"1\"}}");
        // The sex filter that follows must give a list where every aunt has sex 1 and the count
        // matches the list.
        listUntil(a -> a.identity.sex == 1);
    }

    @Test
    public void jobTypePickLimitsTheListAndAllLiftsIt() {
        openAuntTab();
        // the job types come from the server (the seed's six) and are cached
        Wait.until(() -> ReflectionHelpers.getField(holder, "mJobTypeList") != null);
        // Six job types are expected from the seeded server data, and the response is also cached
        // in shared preferences under productData_1.
        assertEquals(6, ReflectionHelpers.<List<?>>getField(holder, "mJobTypeList").size());
        assertTrue(CacheApplication.getInstance().readSpCache("productData_1", String.class, "").contains("养老护理"));
        int all = total();
        ViewGroup menu = holder.getRootView().findViewById(R.id.expandpop);
        // Picking 月嫂 must leave only aunts whose job intentions include it.
        pick(menu, "月嫂");
        listUntil(a -> a.jobIntensionsList.contains("月嫂"));
        pick(menu, "全部");
        // Picking 全部 restores the unfiltered count, and the first page then holds that many rows
        // up to 10.
        Wait.until(() -> total() == all && list().size() == Math.min(all, 10));
    }

    private static void pick(ViewGroup menu, String name) {
        // The first child of the expandpop view opens the popup. The entry is then looked up by
        // its text in the latest PopupWindow.
        menu.getChildAt(0).performClick();
        View entries = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        find(entries, name).performClick();
    }

    private static View find(View v, String text) {
        // Depth-first search for the first TextView whose text equals the given string. It returns
        // null when none matches, and pick then throws NullPointerException.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void sortCyclesUpdateAddDistanceAndTheCaptionFollows() {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.23);
        here.setLongitude(121.47);
        here.setTime(System.currentTimeMillis());
        // Puts the device at a fixed GPS position before the tab opens, so the list can carry
        // distances; the wait below needs every row to have one.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(here);
        openAuntTab();
        Wait.until(() -> list().stream().allMatch(a -> a.distance > 0));
        View sort = holder.getRootView().findViewById(R.id.ll_sort);

        // Starting from the opening order, three clicks go to add time (caption ending 创建), then
        // distance (ending 千米), then update time (ending 更新). Each step is checked against its key
        // in descending order.
        sort.performClick();
        Wait.until(() -> caption().endsWith("创建") && ordered(a -> a.addTime));
        sort.performClick();
        Wait.until(() -> caption().endsWith("千米") && ordered(a -> (long) a.distance));
        sort.performClick();
        Wait.until(() -> caption().endsWith("更新") && ordered(a -> a.updateTime));
    }

    /** The time or distance caption of the first row. */
    private String caption() {
        return ((TextView) holder.getCurrentListPage().getRootView().findViewById(R.id.tv_update_time)).getText().toString();
    }

    /** Descending, as the sort asks the server. */
    private boolean ordered(java.util.function.ToLongFunction<AuntInfo> key) {
        List<AuntInfo> l = list();
        for (int i = 1; i < l.size(); i++) {
            // Only a rise between neighbours fails; equal keys pass. Distance is cast to long, so
            // 1.8 and 1.2 both become 1 and count as equal.
            if (key.applyAsLong(l.get(i - 1)) < key.applyAsLong(l.get(i))) {
                return false;
            }
        }
        return true;
    }
}
