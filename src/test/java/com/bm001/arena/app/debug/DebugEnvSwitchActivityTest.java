/*
 * Checks that choosing the test env on the debug switch page and confirming the dialog writes the
 * debug env id to envid.txt in the cache dir. It also checks that a fresh Application start,
 * beginning from the release env, reads that file back and sets SERVER_URL to match. The env lives
 * in the ConfigConstant singleton shared by later tests, so the @After step switches it back to
 * release.
 */
package com.bm001.arena.app.debug;

import android.app.Dialog;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.bm001.arena.android.config.BasisConfigConstant;
import com.bm001.arena.android.config.ConfigConstant;
import com.bm001.arena.basis.app.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import host.HostSetup;
import host.Wait;
import standin.server.CompanyServer;

import static org.junit.Assert.assertEquals;

/** Debug env switch: the env picked is saved and is the env of the next start. */
@RunWith(RobolectricTestRunner.class)
public class DebugEnvSwitchActivityTest {

    @After
    public void backToRelease() {
        ConfigConstant.getInstance().switchEnv(BasisConfigConstant.ENV_ID_RELEASE);
    }

    @Test
    public void pickedEnvIsInEffectAfterANewStart() throws Exception {
        // The server is stopped in the finally block even when an assertion fails.
        CompanyServer server = HostSetup.startServer();
        try {
            DebugEnvSwitchActivity page = Robolectric.buildActivity(DebugEnvSwitchActivity.class).setup().get();
            page.findViewById(R.id.rb_env_test).performClick();
            page.findViewById(R.id.tv_save).performClick();
            // Save shows a confirmation dialog, and only its positive button commits the choice.
            Dialog confirm = ShadowDialog.getLatestDialog();
            ((AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Committing finishes the page, possibly after background work, so the test polls
            // instead of asserting at once.
            Wait.until(page::isFinishing);
            File saved = new File(RuntimeEnvironment.getApplication().getCacheDir(), "envid.txt");
            assertEquals(BasisConfigConstant.ENV_ID_DEBUG, new String(Files.readAllBytes(saved.toPath()), "UTF-8"));

            // a new start: a new process begins in the release env, then the Application starts
            ConfigConstant.getInstance().switchEnv(BasisConfigConstant.ENV_ID_RELEASE);
            // Calling onCreate again mimics a new start: the env was forced to release just above,
            // so only the saved file can bring back debug.
            RuntimeEnvironment.getApplication().onCreate();
            // The saved env is applied asynchronously, so the test waits until ENV_ID_VALUE reads
            // debug before it checks the URL.
            Wait.until(() -> BasisConfigConstant.ENV_ID_DEBUG.equals(BasisConfigConstant.ENV_ID_VALUE));
            assertEquals("http://api-test.company.example", BasisConfigConstant.SERVER_URL);
        } finally {
            server.stop();
        }
    }
}
