/*
 * Exercises the app's React Native host under Robolectric. It covers the service that fetches the
 * RN bundle at startup, and checks that a download cut short or left undecodable does not replace
 * the previous bundle or its recorded name. It also checks which native modules and view managers
 * the host registers, and how openRN and the preloader build the RN container page. Every test
 * runs after Wait.appStarted, so startup has already queued the download service. Two private
 * helpers serve a fixed body from a local HttpServer under a chosen declared length, and read a
 * file back as UTF-8 text.
 */
package com.bm001.arena.rn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bm001.arena.android.config.ConfigConstant;
import com.bm001.arena.app.page.RNActivity;
import com.bm001.arena.basis.ArenaBaseActivity;
import com.bm001.arena.cache.CacheApplication;
import com.bm001.arena.rn.cache.DownloadBundleAndTtfService;
import com.bm001.arena.rn.cache.DownloadRNBundleTask;
import com.bm001.arena.rn.preload.ReactNativePreLoader;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaModuleCaller;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.ViewManager;

import com.sun.net.httpserver.HttpServer;

import host.HostSetup;
import host.Wait;
import standin.server.CompanyServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The RN host: bundle download at start, module registration, opening an RN page. */
@RunWith(RobolectricTestRunner.class)
public class RnHostTest {

    /**
     * Runs before every test so startup is complete; the first test depends on it, because it
     * reads the service intent that startup queued.
     */
    @Before
    public void appStarted() {
        Wait.appStarted();
    }

    @Test
    public void startDownloadsTheBundleOfTheRouteMap() throws Exception {
        // getNextStartedService pops the earliest queued service intent, so this finds the
        // download service only if startup started it before any other service.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadBundleAndTtfService.class.getName(), started.getComponent().getClassName());
        CompanyServer server = HostSetup.startServer();
        // Deleting the bundle first means the content check below proves a fresh download, not a
        // file left behind by an earlier test.
        File bundle = new File(RnApplication.getBundlePath());
        bundle.delete();
        // Robolectric does not run started services on its own, so the service is created and
        // given its command by hand, with no flags and start id 1.
        Robolectric.buildService(DownloadBundleAndTtfService.class, started).create().startCommand(0, 1);
        Wait.until(() -> read(bundle).contains("\"modules\":[\"AuntDetail\",\"AuntEdit\""));
        // Waiting on the cached name as well as the file content keeps the assertions from reading
        // a half-finished download.
        Wait.until(() -> CacheApplication.getInstance().readSpCache(RnApplication.SP_KEY_DOWNLOAD_BUNDLE_FILE, String.class, "").length() > 0);
        server.stop();
        String file = CacheApplication.getInstance().readSpCache(RnApplication.SP_KEY_DOWNLOAD_BUNDLE_FILE, String.class, "");
        // The stored entry is the bundle path and the version joined by "######", with the file
        // kept under an "rn" directory.
        assertTrue(file, file.endsWith("/rn/ehome_2.0.7_39-1_android.bundle######2.0.7"));
    }

    @Test
    public void aCorruptCompressedBundleIsNotTakenAsDownloaded() throws Exception {
        // Writes 500 short lines through gzip; the i * 7919 % 1000 values differ from line to
        // line, so the compressed stream has some length to cut.
        ByteArrayOutputStream gz = new ByteArrayOutputStream();
        try (GZIPOutputStream out = new GZIPOutputStream(gz)) {
            for (int i = 0; i < 500; i++) {
                out.write(("var page" + i + " = " + (i * 7919 % 1000) + ";\n").getBytes("UTF-8"));
            }
        }
        // Keeping only the first half of the gzip bytes leaves a stream that cannot be fully
        // decompressed. The server still declares exactly that length, so the HTTP transfer itself
        // completes normally.
        byte[] cut = Arrays.copyOf(gz.toByteArray(), gz.size() / 2);
        // Seeds a previous entry so the test can show that the failed download left it unchanged.
        CacheApplication.getInstance().refreshSpCache(RnApplication.SP_KEY_DOWNLOAD_BUNDLE_FILE, String.class, "old######2.0.7", true);
        HttpServer server = serve(cut, cut.length);
        new DownloadRNBundleTask().doDownloadBundleFile(url(server) + "/ehome_2.0.8_39-2_android.bundle.rar", "2.0.8");
        server.stop(0);
        assertEquals("old######2.0.7", CacheApplication.getInstance().readSpCache(RnApplication.SP_KEY_DOWNLOAD_BUNDLE_FILE, String.class, ""));
    }

    @Test
    public void aDroppedDownloadKeepsThePreviousBundle() throws Exception {
        File bundle = new File(RnApplication.getBundlePath());
        bundle.getParentFile().mkdirs();
        Files.write(bundle.toPath(), "old bundle".getBytes("UTF-8"));
        // the connection drops after the first bytes of a longer bundle
        HttpServer server = serve("var partial".getBytes("UTF-8"), 1000);
        new DownloadRNBundleTask().doDownloadBundleFile(url(server) + "/ehome_2.0.8_39-2_android.bundle", "2.0.8");
        server.stop(0);
        assertEquals("old bundle", read(bundle));
    }

    /**
     * Binds to port 0 so the system picks a free port. Every request gets status 200 with the
     * given length as Content-Length, then the body, then the exchange is closed. When the length
     * is larger than the body, the response ends short, which is how a dropped download is staged.
     */
    private static HttpServer serve(byte[] body, int length) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.flush();
            exchange.close();
        });
        server.start();
        return server;
    }

    private static String url(HttpServer server) {
        // Builds the base URL from the port actually bound, since serve asked for port 0.
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Returns "" for a missing or unreadable file, so Wait.until keeps polling instead of failing
     * while the bundle is not yet written.
     */
    private static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), "UTF-8");
        } catch (java.io.IOException e) {
            return "";
        }
    }

    @Test
    public void hostRegistersModulesAndViewManagers() {
        ReactInstanceManager manager = ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost().getReactInstanceManager();
        manager.createReactContextInBackground();
        ReactContext context = manager.getCurrentReactContext();
        // Each name must resolve to a registered native module; the name is also the assertion
        // message, so a failure shows which one is missing.
        for (String name : ("base micro extra session map geolocation pay setting AudioManager AIApi util "
                + "PayManager UmCommon UmAnalytics UmShare UmPush").split(" ")) {
            assertNotNull(name, context.getNativeModule(name));
        }
        List<String> views = new ArrayList<>();
        // Collects the names of all view managers in order; list equality below requires exactly
        // these two, in this order.
        for (ViewManager m : manager.getOrCreateViewManagers(null)) {
            views.add(m.getName());
        }
        assertEquals(Arrays.asList("CustomMapView", "CustomPdfView"), views);

        List<Object> got = new ArrayList<>();
        // Records only args[1], the result slot; a call answered with an error and no result adds
        // null.
        Callback callback = args -> got.add(args[1]);
        // A set with only a key and no value.
        JavaModuleCaller.call(context, "session", "set", Collections.singletonMap("key", "k"), callback);
        JavaModuleCaller.call(context, "session", "set", new com.alibaba.fastjson.JSONObject().fluentPut("key", "k").fluentPut("value", "v1"), callback);
        JavaModuleCaller.call(context, "session", "get", Collections.singletonMap("key", "k"), callback);
        JavaModuleCaller.call(context, "extra", "getVersion", null, callback);
        // set without a value answers an error; a good set answers nothing
        assertEquals(Arrays.asList(null, "v1", "2.0.7"), got);
    }

    @Test
    public void openRnStartsTheContainerWithItsLoadingView() {
        // A plain activity is registered as the foreground activity, so openRN has something to
        // start the container from.
        Activity under = Robolectric.buildActivity(Activity.class).setup().get();
        ArenaBaseActivity.setForegroundActivity(under);
        RnApplication.mFirstStartRN = true;
        // the app's handler (EHomeApplication) passes the title given second
        RnApplication.getInstance().openRN("rn://Remind", "待办提醒");
        // Idles the main looper so the work openRN posts runs before the started activity is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent intent = shadowOf(under).getNextStartedActivity();
        assertEquals(RNActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Remind", intent.getStringExtra("intentUri"));

        // Building RNActivity from the captured intent runs its lifecycle, so the loading title
        // and the root view can be inspected.
        RNActivity page = Robolectric.buildActivity(RNActivity.class, intent).setup().get();
        assertEquals("待办提醒", ((TextView) page.findViewById(R.id.tv_loading_title)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.fl_root_view_loading).getVisibility());
        // The first child of fl_root_view must be a ReactRootView. It runs the configured module
        // name rather than "Remind", and carries the route as the intentUri app property.
        ReactRootView root = (ReactRootView) ((ViewGroup) page.findViewById(R.id.fl_root_view)).getChildAt(0);
        assertEquals(ConfigConstant.getInstance().mRNModuleName, root.getJSModuleName());
        assertEquals("Remind", root.getAppProperties().getString("intentUri"));
    }

    @Test
    public void aPreloadedViewStillInUseIsReplacedByTheReloadedOne() {
        Activity under = Robolectric.buildActivity(Activity.class).setup().get();
        ArenaBaseActivity.setForegroundActivity(under);
        // Preloads a root view for the configured module before any RN page asks for one.
        RnApplication.getInstance().preLoadRN(true);
        String name = ConfigConstant.getInstance().mRNModuleName;
        ReactInstanceManager manager = ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost().getReactInstanceManager();
        // The single-argument lookup below shows which of the two returned views the preloader now
        // keeps under the module name.
        ReactRootView first = ReactNativePreLoader.getReactRootView(name, true, manager, new Bundle());
        // asked again while the first page still holds it: the preload is reset
        ReactRootView second = ReactNativePreLoader.getReactRootView(name, true, manager, new Bundle());
        assertNotSame(first, second);
        assertSame(ReactNativePreLoader.getReactRootView(name), second);
    }
}
