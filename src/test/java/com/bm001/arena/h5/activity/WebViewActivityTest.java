/*
 * Tests WebViewActivity with H5BridgeHook installed. Each test opens a local page through the
 * intent built by page(), then calls bridge APIs by name through dispatchFromPage. Replies are
 * collected in arrival order in replies, and the looper is idled after every call. The cases cover
 * session storage, the title, an unknown API, openLink starting a second page, the full-screen
 * option, mixed content, colors that cannot be parsed, and a cancelled map picker.
 */
package com.bm001.arena.h5.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.bm001.arena.android.config.RoutePathConfig;
import com.bm001.arena.app.h5.H5BridgeHook;
import com.bm001.arena.h5.H5Application;
import com.bm001.arena.h5.R;
import com.bm001.arena.h5.view.TbsBridgeWebView;

import host.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** H5 pages: the page calls bridge APIs by name and gets the replies; pages opened by the hook. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    /**
     * Only calls that answer add an entry. In pageCallsBridgesByName the set and setTitle calls
     * add nothing, so index 0 is the get reply and index 1 is the unknown API's error.
     */
    private final List<String> replies = new ArrayList<>();

    @Before
    public void hook() {
        Wait.appStarted();
        // The hook is installed before every test so the bridge has its handlers.
        H5Application.getInstance().init(new H5BridgeHook());
    }

    private static WebViewActivity open(Intent intent) {
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // Idling runs the work the activity posted during setup, such as loading the page.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static Intent page(String uri) {
        // isRemoteUrl is set even for a local path, so the page is loaded from intentUri.
        return new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("isRemoteUrl", true).putExtra("intentUri", uri);
    }

    private void call(Activity page, String api, String json) {
        ((TbsBridgeWebView) page.findViewById(R.id.webView)).dispatchFromPage(api, json, replies::add);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pageCallsBridgesByName() {
        WebViewActivity page = open(page("/tmp/page.html"));
        call(page, "arena.storage.session.set", "{\"key\":\"k\",\"value\":{\"a\":1}}");
        call(page, "arena.storage.session.get", "{\"key\":\"k\"}");
        call(page, "arena.biz.navigation.setTitle", "{\"title\":\"新标题\"}");
        call(page, "arena.no.such", "{}");
        // The object stored under "k" comes back as a JSON string in data, with status 1.
        assertEquals("{\"data\":\"{\\\"a\\\":1}\",\"status\":1}", replies.get(0));
        // An unknown API name answers status -1, errorCode 1000.
        assertEquals("{\"data\":{\"errorCode\":1000,\"message\":\"未知错误\"},\"status\":-1}", replies.get(1));
        assertEquals("新标题", ((TextView) page.findViewById(R.id.text_title)).getText().toString());
    }

    @Test
    public void openLinkPageStaysOpen() {
        WebViewActivity page = open(page("/tmp/page.html"));
        call(page, "arena.biz.extra.openLink", "{\"remoteUrl\":\"http://a.example/p\",\"remoteName\":\"远程\",\"openExitBtn\":true}");
        // The intent openLink started is opened as a real activity, so its URL and exit button can
        // be checked.
        WebViewActivity remote = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(remote.isFinishing());
        assertEquals("http://a.example/p", ((TbsBridgeWebView) remote.findViewById(R.id.webView)).getUrl());
        assertEquals(View.VISIBLE, remote.findViewById(R.id.button_exit).getVisibility());
    }

    @Test
    public void wholeWebViewHidesTitleBar() {
        WebViewActivity page = open(page("/tmp/page.html").putExtra(RoutePathConfig.H5.webview_key_is_whole_webview, true));
        assertEquals(View.GONE, page.findViewById(R.id.layout_titlebar).getVisibility());
    }

    @Test
    public void pagesLoadNoInsecureContent() {
        WebViewActivity page = open(page("/tmp/page.html"));
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, ((TbsBridgeWebView) page.findViewById(R.id.webView)).getSettings().getMixedContentMode());
    }

    @Test
    public void unreadableBarColorsAreSkipped() {
        WebViewActivity page = open(page("/tmp/page.html"));
        // "#12", "blue1" and "red1" cannot be read as colors, yet the rest of each call still
        // applies: the close button shows, the menu holds one item, and the title is set.
        call(page, "arena.biz.navigation.setActionBar", "{\"backgroundColor\":\"#12\",\"close\":true}");
        call(page, "arena.biz.navigation.setMenu", "{\"textColor\":\"blue1\",\"items\":[{\"text\":\"菜单\"}]}");
        call(page, "arena.biz.navigation.setTitle", "{\"title\":\"新标题\",\"textColor\":\"red1\"}");
        assertEquals(View.VISIBLE, page.findViewById(R.id.button_exit).getVisibility());
        assertEquals(1, ((ViewGroup) page.findViewById(R.id.right_container)).getChildCount());
        assertEquals("新标题", ((TextView) page.findViewById(R.id.text_title)).getText().toString());
    }

    @Test
    public void cancelledPickerLeavesPageOpen() {
        WebViewActivity page = open(page("/tmp/page.html"));
        call(page, "arena.biz.map.view", "{}");
        // 1006 is the request code the map view call uses. A cancelled result must produce no
        // reply and leave the page open.
        page.onActivityResult(1006, Activity.RESULT_CANCELED, null);
        assertTrue(replies.isEmpty());
        assertFalse(page.isFinishing());
    }
}
