/*
 * Exercises the RN "util" module on an RN page. createQRCode writes an image that ZXing must
 * decode back to the URL, and selectSystemFile opens a content chooser and answers only the result
 * of its own request. appUpdate shows a dialog naming the server's newer version, and photo with
 * needUpload answers without a result when the upload fails. Native graphics mode makes the
 * written bitmaps carry real pixels, so they can be decoded. Tests that need the network start the
 * HostSetup server and stop it in finally.
 */
package com.bm001.arena.rn.pg.bm.module;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.JavaModuleCaller;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.RecordingCallback;
import com.facebook.react.bridge.ReadableMap;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import host.HostSetup;
import host.RnPage;
import host.RnCalls;
import host.Wait;
import standin.server.CompanyServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The RN "util" module from the app's RN host, on an RN page: QR code, system file picking, update check. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RNScanModuleTest {
    /**
     * The activity that picker and chooser results are delivered to.
     */
    private Activity page;
    private ReactContext rn;

    @Before
    public void rnPage() {
        page = RnPage.open("Test");
        rn = RnCalls.context();
    }

    @Test
    public void createQRCodeWritesImageOfUrl() throws Exception {
        RecordingCallback callback = new RecordingCallback();
        String url = "https://x.example/share?id=42";
        JavaModuleCaller.call(rn, "util", "createQRCode", Collections.singletonMap("url", url), callback);
        Wait.until(callback::isInvoked);

        // The result slot carries the image path as {value: path}.
        String path = ((ReadableMap) callback.getArgs()[1]).getString("value");
        Bitmap image = BitmapFactory.decodeFile(path);
        // getPixels fills ARGB ints row by row with the width as stride. RGBLuminanceSource reads
        // that array, HybridBinarizer turns it into black and white, and QRCodeReader reads the
        // text.
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        BinaryBitmap bits = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)));
        assertEquals(url, new QRCodeReader().decode(bits).getText());
    }

    @Test
    public void selectSystemFileAnswersOnlyItsOwnRequest() {
        Intent picked = new Intent().setData(Uri.parse("file:///sdcard/Download/cv.pdf"));
        RecordingCallback other = new RecordingCallback();
        // This first request only leaves a pending callback that a result with another request
        // code must not wake.
        JavaModuleCaller.call(rn, "util", "selectSystemFile", Collections.singletonMap("needUpload", false), other);
        // Pops the first request's chooser, so the next getNextStartedActivity returns the second
        // request's intent.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Sends the file back under request code 7 rather than through the chooser's own request
        // code.
        rn.onActivityResult(page, 7, Activity.RESULT_OK, picked);

        RecordingCallback own = new RecordingCallback();
        JavaModuleCaller.call(rn, "util", "selectSystemFile", Collections.singletonMap("needUpload", false), own);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        // receiveResult uses the chooser's real request code, so this result belongs to the second
        // request.
        shadowOf(page).receiveResult(chooser, Activity.RESULT_OK, picked);
        Wait.until(own::isInvoked);
        // The file URI's path becomes filePath, and its last segment becomes fileName.
        assertEquals("/sdcard/Download/cv.pdf", ((ReadableMap) own.getArgs()[1]).getString("filePath"));
        assertEquals("cv.pdf", ((ReadableMap) own.getArgs()[1]).getString("fileName"));
        assertFalse(other.isInvoked()); // another request's result (code 7) went by unanswered
    }

    @Test
    public void appUpdateOffersTheServersNewerVersion() {
        CompanyServer server = HostSetup.startServer();
        try {
            JavaModuleCaller.call(rn, "util", "appUpdate");
            // The dialog only appears after the server has answered, so the test polls until it
            // exists.
            Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            // The dialog title carries the version that the server reports.
            assertEquals("发现新版本 2.0.8", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void selectSystemFileDocAsksForBothWordTypes() {
        JavaModuleCaller.call(rn, "util", "selectSystemFile", Collections.singletonMap("fileType", "doc"), new RecordingCallback());
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // "doc" maps to two MIME types, the older binary Word type and the OOXML word-processing
        // type, passed together as EXTRA_MIME_TYPES.
        assertArrayEquals(new String[]{"application/msword", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"},
                chooser.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));
    }

    @Test
    public void photoWhoseUploadFailsAnswersTheError() throws Exception {
        // Camera and storage permissions are granted first, so the call is not stopped at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        File picture = new File(page.getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // An 8x8 blank PNG is enough of a file for the upload to be attempted.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CompanyServer server = HostSetup.startServer();
        try {
            // nobody has signed in: the server refuses the upload
            RecordingCallback callback = new RecordingCallback();
            JavaModuleCaller.call(rn, "util", "photo", JSON.parseObject("{\"clip\":false,\"needUpload\":true}"), callback);
            LocalMedia media = new LocalMedia();
            media.setPath(picture.getPath());
            media.setMimeType("image/png");
            // The picture comes back as a picture-selector result under request code 188, without
            // going through the picker screen.
            rn.onActivityResult(page, 188, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
            Wait.until(callback::isInvoked);
            // Only the result slot is checked: it must be null when the upload fails.
            assertNull(callback.getArgs()[1]);
        } finally {
            server.stop();
        }
    }
}
