/*
 * Robolectric tests for the poster editor and its text input screen, run with native graphics so
 * real bitmaps are drawn and encoded. Most tests build the editor on a blank PNG written to a temp
 * file; the full flow instead loads its background from a local test server. Helpers replay the
 * input screen the editor starts for a result and collect the text stickers in the container. Each
 * test can then add or edit stickers and check the sticker views, the intents sent to the input
 * screen or the PNG produced by sharing.
 */
package com.bm001.arena.android.action.poster;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm001.arena.android.action.R;
import com.bm001.arena.android.action.poster.stickerview.text.TextStickerView;
import com.bm001.arena.widget.message.MessageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.HostSetup;
import host.Wait;
import standin.server.CompanyServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Poster editor: a text sticker from the input screen, edited in place, and the shared PNG. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PosterEditActivityTest {

    /** Opens the input screen the editor started, does the user's part and hands its result back. */
    private static void input(PosterEditActivity poster, String text, int colorId, int sizeId) {
        // Takes and consumes the next recorded start-for-result request, so it must be called
        // right after the click that opened the input screen.
        Intent request = shadowOf(poster).getNextStartedActivityForResult().intent;
        // Builds the input screen from that same intent, so it opens on whatever values the editor
        // passed.
        TextInputActivity screen = Robolectric.buildActivity(TextInputActivity.class, request).setup().get();
        ((EditText) screen.findViewById(R.id.et_input)).setText(text);
        // A colorId of 0 keeps the screen's current color and size. Otherwise sizeId is chosen
        // after the font-size panel is opened.
        if (colorId != 0) {
            screen.findViewById(colorId).performClick();
            screen.findViewById(R.id.ll_choose_font_size).performClick();
            screen.findViewById(sizeId).performClick();
        }
        screen.findViewById(R.id.tv_finish).performClick();
        // Delivers the input screen's result code and data to the editor, as the framework would
        // on return.
        shadowOf(poster).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private static List<TextStickerView> stickers(PosterEditActivity poster) {
        RelativeLayout container = poster.findViewById(R.id.rl_container);
        List<TextStickerView> list = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            // Only TextStickerView children count, kept in child order, so index 0 is the first
            // sticker added.
            if (container.getChildAt(i) instanceof TextStickerView) {
                list.add((TextStickerView) container.getChildAt(i));
            }
        }
        return list;
    }

    /** The editor on a local background of the given size; no server. */
    private static PosterEditActivity poster(int width, int height, String againCreateQrcodeUrl) throws Exception {
        File png = File.createTempFile("poster", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // The bitmap is blank and fully transparent; only its size matters to the layout.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PosterEditActivity.class)
                .putStringArrayListExtra("imageUrl", new ArrayList<>(Arrays.asList(png.getPath())))
                .putExtra("needOneselfHandlerShare", true).putExtra("againCreateQrcodeUrl", againCreateQrcodeUrl);
        PosterEditActivity poster = Robolectric.buildActivity(PosterEditActivity.class, intent).setup().get();
        ImageView bg = poster.findViewById(R.id.iv_bg);
        // The background loads asynchronously, so the editor is returned only once the image view
        // has a drawable.
        Wait.until(() -> bg.getDrawable() != null);
        return poster;
    }

    @Test
    public void smallBackgroundScaledToFitTheView() throws Exception {
        PosterEditActivity poster = poster(100, 300, "");
        int viewHeight = poster.findViewById(R.id.rl_clip_container).getHeight();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) poster.findViewById(R.id.rl_bg_container).getLayoutParams();
        // A 100 by 300 background has a 1:3 ratio, so it fills the view height and takes a third
        // of it as width. With a view 900 high that width is 300, using integer division.
        assertEquals(viewHeight, lp.height);
        assertEquals(viewHeight / 3, lp.width);
    }

    @Test
    public void editChangesTheStickerEdited() throws Exception {
        PosterEditActivity poster = poster(100, 300, "");
        poster.findViewById(R.id.ll_add_text).performClick();
        input(poster, "金牌月嫂", 0, 0);
        poster.findViewById(R.id.ll_add_text).performClick();
        input(poster, "育儿嫂", 0, 0);
        // Child 1 of a sticker is its edit control; editing the first sticker must leave the
        // second one unchanged.
        stickers(poster).get(0).getChildAt(1).performClick();
        input(poster, "保洁", 0, 0);
        assertEquals("保洁", ((TextView) stickers(poster).get(0).getChildAt(0)).getText().toString());
        assertEquals("育儿嫂", ((TextView) stickers(poster).get(1).getChildAt(0)).getText().toString());
    }

    @Test
    public void inputOpensOnAColorWithNoSwatch() {
        // "#123456" matches none of the color swatches, and the input screen must still open
        // instead of finishing.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TextInputActivity.class).putExtra("color", "#123456");
        assertFalse(Robolectric.buildActivity(TextInputActivity.class, intent).setup().get().isFinishing());
    }

    @Test
    public void shareStopsWhenTheUploadFails() throws Exception {
        // no server here: the upload fails, and so would the QR request
        PosterEditActivity poster = poster(100, 300, "http://a.example/p?x=1");
        poster.findViewById(R.id.tv_share).performClick();
        Wait.until(() -> ShadowToast.showedToast("处理图片发送错误，请重试"));
        // No message view is left open after the failure, and the editor stays on screen.
        assertNull(MessageManager.mLastMessageView);
        assertFalse(poster.isFinishing());
    }

    @Test
    public void textStickerAddedEditedAndSharedAsPng() throws Exception {
        // Serves the background image over HTTP; it is stopped in the finally block even when an
        // assertion fails.
        CompanyServer server = HostSetup.startServer();
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), PosterEditActivity.class)
                    .putStringArrayListExtra("imageUrl", new ArrayList<>(Arrays.asList(server.url() + "/files/poster-bg.png")))
                    .putExtra("needOneselfHandlerShare", true);
            PosterEditActivity poster = Robolectric.buildActivity(PosterEditActivity.class, intent).setup().get();
            ImageView bg = poster.findViewById(R.id.iv_bg);
            Wait.until(() -> bg.getDrawable() != null);

            poster.findViewById(R.id.ll_add_text).performClick();
            // Picks the third color swatch and the fifth size; the asserts below expect these to
            // give 0xFFEE3810 and 26 sp.
            input(poster, "金牌月嫂", R.id.ll_font_color_3, R.id.tv_font_size_5);
            assertEquals(1, stickers(poster).size());
            TextStickerView sticker = stickers(poster).get(0);
            TextView text = (TextView) sticker.getChildAt(0);
            assertEquals("金牌月嫂", text.getText().toString());
            assertEquals(0xFFEE3810, text.getCurrentTextColor());
            // 26 sp is converted with the test display metrics and compared with a small tolerance
            // for float rounding.
            assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 26, poster.getResources().getDisplayMetrics()), text.getTextSize(), 0.01f);
            // The sticker's typeface is not the default one; the edit intent below names the font
            // it uses.
            assertNotEquals(Typeface.DEFAULT, text.getTypeface());

            // the sticker's edit opens the input on its values and changes the same sticker
            sticker.getChildAt(1).performClick();
            // Peeks without consuming, so input can still take the same request next.
            Intent edit = shadowOf(poster).peekNextStartedActivityForResult().intent;
            assertEquals("金牌月嫂", edit.getStringExtra("text"));
            assertEquals("#EE3810", edit.getStringExtra("color"));
            assertEquals(26, edit.getIntExtra("fontSize", 0));
            assertEquals("幼圆", edit.getStringExtra("font"));
            input(poster, "育儿嫂", 0, 0);
            // The list still holds exactly the original sticker object, so the edit did not add a
            // new one.
            assertEquals(Arrays.asList(sticker), stickers(poster));
            assertEquals("育儿嫂", text.getText().toString());
            // Input passed 0 for color, so the edited text keeps the color it already had.
            assertEquals(0xFFEE3810, text.getCurrentTextColor());

            poster.findViewById(R.id.tv_share).performClick();
            // Sharing runs asynchronously and ends by finishing the editor with the file path in
            // its result.
            Wait.until(poster::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(poster).getResultCode());
            byte[] head = new byte[4];
            try (FileInputStream in = new FileInputStream(shadowOf(poster).getResultIntent().getStringExtra("filePath"))) {
                assertEquals(4, in.read(head));
            }
            // The first four bytes must be the PNG signature, which shows the shared file is an
            // encoded PNG.
            assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, head);
        } finally {
            server.stop();
        }
    }
}
