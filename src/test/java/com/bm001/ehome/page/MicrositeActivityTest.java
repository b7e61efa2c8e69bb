/*
 * Checks MicrositeActivity's share sheet for a signed-in user. share clicks the share button and
 * then one item inside the latest dialog's decor view. The first test waits for the main shop and
 * the React Native host, sends a route config through an RN call, navigates by ARouter and builds
 * the page from the intent it started; the second builds the page with no intent. Both tests reset
 * the token and stop the server in finally, so a failed assertion still cleans up.
 */
package com.bm001.ehome.page;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bm001.arena.app.user.UserInfoManager;
import com.bm001.arena.rn.RnApplication;
import com.bm001.ehome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import host.MainScreen;
import host.RnCalls;
import host.Wait;
import standin.server.CompanyServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shop microsite: the main screen fetches the main shop; the page opens at the route RN configured; its share sheet copies the link and saves the QR image. */
@RunWith(RobolectricTestRunner.class)
public class MicrositeActivityTest {

    private static void share(MicrositeActivity page, int item) {
        page.findViewById(R.id.stv_share).performClick();
        // The sheet is a dialog, so its items are found through the latest dialog's decor view
        // rather than the page.
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        sheet.findViewById(item).performClick();
    }

    @Test
    public void opensAtConfiguredRouteAndSavesQrImage() {
        CompanyServer server = MainScreen.signIn();
        try {
            MainScreen.open(0);
            // Waits for the main shop, the app start and a React Native host before sending the
            // config call.
            Wait.until(() -> UserInfoManager.getInstance().getUserMainShop() != null);
            Wait.appStarted();
            Wait.until(() -> RnApplication.getInstance().getReactNativeHost() != null);
            // Sets the micrositePre route that the copied link must begin with.
            RnCalls.call("extra.configPramToNative {\"h5RouteConfig\":[{\"name\":\"micrositePre\",\"route\":\"http://h5.example/site/\"}]}");

            ARouter.getInstance().build("/app/Microsite").navigation();
            Intent started = MainScreen.started(MicrositeActivity.class);
            // Robolectric records the ARouter start instead of launching it, so the page is built
            // from the captured intent.
            MicrositeActivity page = Robolectric.buildActivity(MicrositeActivity.class, started).setup().get();

            share(page, R.id.rl_copy_html);
            ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
            // Reads the text that the copy item placed on the clipboard.
            String link = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
            // The link is the configured route followed by shopCode and company parameters, and it
            // ends with the index hash route.
            assertTrue(link, link.startsWith("http://h5.example/site/?shopCode=S001&company="));
            assertTrue(link, link.endsWith("#/pages/index/index"));

            share(page, R.id.rl_share_qrcode);
            // Saving the QR image finishes asynchronously; the toast marks its end.
            Wait.until(() -> "保存成功".contentEquals(String.valueOf(ShadowToast.getTextOfLatestToast())));
            List<ShadowContentResolver.InsertStatement> inserts = shadowOf(page.getContentResolver()).getInsertStatements();
            // The newest insert must be a JPEG in the external images collection.
            ShadowContentResolver.InsertStatement last = inserts.get(inserts.size() - 1);
            assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, last.getUri());
            assertEquals("image/jpeg", last.getContentValues().getAsString(MediaStore.MediaColumns.MIME_TYPE));
        } finally {
            // Clears the token in finally so later tests start signed out even after a failure.
            UserInfoManager.AuthInfo.setToken("");
            server.stop();
        }
    }

    /** Signed in, the main shop not (yet) known: the page opens, without the shop in its link. */
    @Test
    public void opensWithoutAMainShop() {
        CompanyServer server = MainScreen.signIn();
        try {
            // Built with no intent and with no main shop fetched yet.
            MicrositeActivity page = Robolectric.buildActivity(MicrositeActivity.class).setup().get();
            share(page, R.id.rl_copy_html);
            ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
            String link = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
            // The link has nothing before the query, and shopCode and shop are empty.
            assertTrue(link, link.startsWith("?shopCode=&company=G00001&shop=&recommend="));
        } finally {
            UserInfoManager.AuthInfo.setToken("");
            server.stop();
        }
    }
}
