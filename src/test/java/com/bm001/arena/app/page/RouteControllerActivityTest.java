package com.bm001.arena.app.page;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bm001.arena.android.action.pdf.PdfPreviewActivity;
import com.bm001.arena.android.config.net.user.aren.UserInfo;
import com.bm001.arena.app.user.UserInfoManager;
import com.bm001.arena.message.bean.StickBanner;
import com.bm001.arena.rn.RnApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import host.HostSetup;
import host.RnCalls;
import host.Wait;
import standin.server.CompanyServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Route controller: a message's banner and an rn:// key open their RN page with the params they carry. */
@RunWith(RobolectricTestRunner.class)
public class RouteControllerActivityTest {
    /**
     * Written inside the wait in rnPageParams, then read by callers after it returns.
     */
    private Intent next;

    private JSONObject rnPageParams(Intent controller) {
        Robolectric.buildActivity(RouteControllerActivity.class, controller).setup();
        // The controller may start the page after a delay, so the test polls; each poll also
        // consumes the intent it finds.
        Wait.until(() -> (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(RNActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Remind", next.getStringExtra("intentUri"));
        return JSON.parseObject(next.getStringExtra("intentMaps"));
    }

    @Test
    public void bannerAndRnKeyOpenRnPageWithParams() {
        CompanyServer server = HostSetup.startServer();
        try {
            UserInfo user = new UserInfo();
            user.userId = "U001";
            UserInfoManager.getInstance().refreshUserInfo(user);
            // Routing to an RN page is only checked once the React Native host exists.
            Wait.until(() -> RnApplication.getInstance().getReactNativeHost() != null);
            RnCalls.call("extra.configPramToNative {\"messageGotoRouteConfig\":[{\"pageType\":3,\"route\":\"rn://Remind\",\"name\":\"提醒\"}]}");
            Robolectric.buildActivity(PdfPreviewActivity.class).setup();

            StickBanner banner = new StickBanner();
            // pageType 3 matches the route config sent below, which supplies both the route and
            // the "提醒" name.
            banner.pageType = 3;
            banner.param = new HashMap<>();
            banner.param.put("remindId", "R1");
            Intent fromMessage = new Intent(RuntimeEnvironment.getApplication(), RouteControllerActivity.class).putExtra("stickBanner", banner);
            assertEquals("R1", rnPageParams(fromMessage).getString("remindId"));
            assertEquals("提醒", next.getStringExtra("intentName"));

            Intent fromRn = new Intent(RuntimeEnvironment.getApplication(), RouteControllerActivity.class)
                    .putExtra("key", "rn://Remind").putExtra("param", "{\"user\":\"getUserId\",\"ids\":[\"a\",\"b\"]}");
            JSONObject params = rnPageParams(fromRn);
            // The "getUserId" value in param is expected to come back as the id "U001" set on the
            // user above.
            assertEquals("U001", params.getString("user"));
            assertEquals(JSON.parseArray("[\"a\",\"b\"]"), params.getJSONArray("ids"));
        } finally {
            // The user is cleared so "U001" does not reach later tests.
            UserInfoManager.getInstance().clearUserInfo();
            server.stop();
        }
    }

    /** An array param of numbers reaches the RN page as it is. */
    @Test
    public void numberArrayParamReachesRnPage() {
        CompanyServer server = HostSetup.startServer();
        try {
            Wait.until(() -> RnApplication.getInstance().getReactNativeHost() != null);
            Robolectric.buildActivity(PdfPreviewActivity.class).setup();
            Intent fromRn = new Intent(RuntimeEnvironment.getApplication(), RouteControllerActivity.class)
                    .putExtra("key", "rn://Remind").putExtra("param", "{\"ids\":[1,2]}");
            // Numbers in an array must arrive as numbers, and equal to the parsed "[1,2]".
            assertEquals(JSON.parseArray("[1,2]"), rnPageParams(fromRn).getJSONArray("ids"));
        } finally {
            server.stop();
        }
    }
}
