package host;

import android.content.Intent;

import com.bm001.arena.app.page.RNActivity;
import com.bm001.arena.rn.RnApplication;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** An RN page of the app (RNActivity), once the app's start has run. */
public final class RnPage {
    private RnPage() {
    }

    /**
     * Builds RNActivity with uri in its intentUri extra, after waiting for the app start that sets
     * RN up.
     */
    public static RNActivity open(String uri) {
        Wait.appStarted();
        // a new process has no RN view preloaded by an earlier test's Application
        RnApplication.getInstance().clearCache();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RNActivity.class).putExtra("intentUri", uri);
        return Robolectric.buildActivity(RNActivity.class, intent).setup().get();
    }
}
