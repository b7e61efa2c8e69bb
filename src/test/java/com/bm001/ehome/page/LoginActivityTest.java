/*
 * Runs the login screens against a CompanyServer started by HostSetup, with the token cleared
 * first so every test begins signed out. Tests fill fields by id, click the real buttons and poll
 * with Wait.until, because requests and their callbacks finish asynchronously; SMS codes are read
 * back from the server. Success means the login screen is finishing, MainActivity is the next
 * started activity, and the token and user are held in UserInfoManager. The @After tears down any
 * login screen still alive before stopping the server.
 */
package com.bm001.ehome.page;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bm001.arena.android.config.net.user.aren.LoginUserResponse;
import com.bm001.arena.app.BasisAppApplication;
import com.bm001.arena.app.page.BasisWxBindPhoneActivity;
import com.bm001.arena.app.page.WxLoginEvent;
import com.bm001.arena.app.user.UserInfoManager;
import com.bm001.arena.thread.ThreadManager;
import com.bm001.ehome.MainActivity;
import com.bm001.ehome.R;
import com.google.gson.Gson;
import com.umeng.message.PushAgent;

import host.HostSetup;
import host.Wait;
import standin.server.CompanyServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login through the real screen against the server stand-in: code, password, WeChat bind page; logout. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private static final String PHONE = "13800000001";
    private CompanyServer server;
    private ActivityController<LoginActivity> screen;

    @Before
    public void signedOut() {
        UserInfoManager.AuthInfo.setToken("");
        server = HostSetup.startServer();
    }

    @After
    public void stopServer() {
        // Every test sets screen. A screen that is already destroyed is not driven through the
        // lifecycle again.
        if (!screen.get().isDestroyed()) {
            screen.pause().stop().destroy(); // leaves EventBus: later tests' events don't reach it
        }
        server.stop();
    }

    private LoginActivity open() {
        screen = Robolectric.buildActivity(LoginActivity.class).setup();
        return screen.get();
    }

    private static String nextStarted() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Returns null when nothing more was started. The shadow queue is consumed, so each call
        // yields the next start.
        return next == null ? null : next.getComponent().getClassName();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static void waitToast(String text) {
        // String.valueOf turns a missing toast into "null", so the comparison never meets a null.
        Wait.until(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void codeLoginStoresTokenOpensMainAndLogoutReturns() {
        LoginActivity login = open();
        login.findViewById(R.id.get_sms_code).performClick();
        // With an empty phone field the code request is refused with a toast that is already there
        // when checked, with no waiting.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

        type(login, R.id.login_phone_et, PHONE);
        login.findViewById(R.id.get_sms_code).performClick();
        View countdown = login.findViewById(R.id.get_sms_code_wait);
        // The countdown becomes visible after the code request; the test waits for it before
        // reading the code from the server.
        Wait.until(() -> countdown.getVisibility() == View.VISIBLE);
        String code = server.lastSmsCode(PHONE);

        // a wrong code is refused with the server's message, nothing stored
        type(login, R.id.login_sms_tv, code.equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.login_bind_btn).performClick();
        waitToast("验证码错误或已过期");
        assertFalse(login.isFinishing());
        // The refused attempt leaves the screen open and the token empty.
        assertEquals("", UserInfoManager.AuthInfo.getToken());

        type(login, R.id.login_sms_tv, code);
        login.findViewById(R.id.login_bind_btn).performClick();
        Wait.until(login::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted());
        // A successful code login stores a 32-character token and the signed-in user's phone.
        assertEquals(32, UserInfoManager.AuthInfo.getToken().length());
        assertEquals(PHONE, UserInfoManager.getInstance().getUserInfo().phone);

        // the push device token reaches the server once signed in, with the fields sent
        Wait.until(() -> !server.deviceTokens().isEmpty());
        // The first saved record must carry the push registration id and the user and company ids.
        // osType and appFlag are read through Number, so any numeric type passes.
        Map<String, Object> saved = server.deviceTokens().get(0);
        assertEquals(PushAgent.getInstance(login).getRegistrationId(), saved.get("deviceToken"));
        assertEquals("U001", saved.get("userId"));
        assertEquals("G00001", saved.get("companyId"));
        assertEquals(2, ((Number) saved.get("osType")).intValue());
        assertEquals(3, ((Number) saved.get("appFlag")).intValue());

        // Logout clears the token and user and starts LoginActivity again.
        BasisAppApplication.getInstance().logout();
        assertEquals("", UserInfoManager.AuthInfo.getToken());
        assertNull(UserInfoManager.getInstance().getUserInfo());
        assertEquals(LoginActivity.class.getName(), nextStarted());
    }

    @Test
    public void passwordLoginByLoginName() {
        LoginActivity login = open();
        // The switch shows the password container and hides the code container.
        login.findViewById(R.id.tv_login_type_switch).performClick();
        assertEquals(View.VISIBLE, login.findViewById(R.id.rl_password_container).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.rl_code_container).getVisibility());

        type(login, R.id.login_phone_et, "liuyang");
        login.findViewById(R.id.login_bind_btn).performClick();
        // With no password, the login is refused at once with a toast.
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        type(login, R.id.login_password, "secret");
        login.findViewById(R.id.login_bind_btn).performClick();
        Wait.until(login::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted());
        // A login name, not a phone, signs in, and the user's display name is stored.
        assertEquals("刘洋", UserInfoManager.getInstance().getUserName());
    }

    /** The company lookup answers after the user has left the screen: nothing to show, no crash. */
    @Test
    public void leavingBeforeTheCompanyAnswers() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) ThreadManager.getLongPool();
        // Counts the long-pool tasks already done, then creates the screen and destroys it at
        // once.
        long done = pool.getCompletedTaskCount();
        screen = Robolectric.buildActivity(LoginActivity.class).create().destroy();
        // Waits until at least one more pool task has finished and none is running. Idling the
        // main looper then runs whatever that task posted back, which must not throw against the
        // destroyed screen.
        Wait.until(() -> pool.getCompletedTaskCount() > done && pool.getActiveCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The bind page as the WeChat entry hands it on (openId): code + bind ends the login screen's login. */
    @Test
    public void wxBindPhoneFinishesLogin() {
        LoginActivity login = open();
        // The bind page gets only an openId extra, while the login screen opened above stays alive
        // behind it.
        Intent intent = new Intent(login, WxBindPhoneActivity.class).putExtra(BasisWxBindPhoneActivity.PARAM_OPEN_ID, "wx-open-1");
        WxBindPhoneActivity bind = Robolectric.buildActivity(WxBindPhoneActivity.class, intent).setup().get();
        type(bind, R.id.et_phone, PHONE);
        bind.findViewById(R.id.tv_sms_code).performClick();
        waitToast("验证已发送");
        type(bind, R.id.et_code, server.lastSmsCode(PHONE));
        bind.findViewById(R.id.tv_bind).performClick();
        // Binding must finish both the bind page and the login screen.
        Wait.until(() -> bind.isFinishing() && login.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted());
        assertTrue(UserInfoManager.AuthInfo.getToken().length() == 32);
    }

    /** A successful login whose answer has no user object still ends the login. */
    @Test
    public void loginAnswerWithoutUserEndsLogin() {
        LoginActivity login = open();
        // Builds a successful answer with a token but no user object and posts it on EventBus as a
        // WxLoginEvent, which the open login screen receives.
        LoginUserResponse answer = new Gson().fromJson("{\"result\":\"ok\",\"data\":{\"token\":\"t-no-user\"}}", LoginUserResponse.class);
        EventBus.getDefault().post(new WxLoginEvent(answer));
        Wait.until(login::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted());
        // The token from the answer is stored as given.
        assertEquals("t-no-user", UserInfoManager.AuthInfo.getToken());
    }
}
