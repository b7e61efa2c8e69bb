package host;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.bm001.arena.android.config.net.SimpleResponseData;
import com.bm001.arena.app.user.UserInfoManager;
import com.bm001.arena.network.v1.BizNetworkHelp;
import com.bm001.ehome.MainActivity;
import com.bm001.ehome.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.server.CompanyServer;

import static org.robolectric.Shadows.shadowOf;

/** The main screen of user U001, signed in against the server stand-in. */
public final class MainScreen {
    private MainScreen() {
    }

    /** Starts the server stand-in and signs U001 in; stop the server after the test. */
    public static CompanyServer signIn() {
        CompanyServer server = HostSetup.startServer();
        SimpleResponseData<JSONObject> login = BizNetworkHelp.getInstance().postHttp(server.url() + "/core/oauth/nameLogin",
                "{\"loginName\":\"zhangmin\",\"loginPassword\":\"x\"}", JSONObject.class);
        // Stores the token from the reply; the tests clear it again in their finally blocks.
        UserInfoManager.AuthInfo.setToken(login.data.getString("token"));
        return server;
    }

    /** Builds MainActivity and taps its tab {@code tab}. */
    public static MainActivity open(int tab) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.stl_nav)).getChildAt(tab).performClick();
        // Runs the work the tap posted to the main looper before returning.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Waits for the next started activity of class cls (others started meanwhile are skipped). */
    public static Intent started(Class<? extends Activity> cls) {
        // A one-element array, because the lambda cannot assign a local variable.
        Intent[] found = new Intent[1];
        Wait.until(() -> {
            Intent next;
            // Each call takes the intent off the queue, so started activities of other classes are
            // dropped for good.
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && cls.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        // Never null, because until throws when no such intent comes in time.
        return found[0];
    }
}
