/*
 * Drives the app under Robolectric as a scripted phone session: start() points the app at the
 * local server through HostSetup, launches the launcher activity, then runs each step from the
 * start.steps property through doStep, settle and report in that order. The stack and startIntents
 * lists are kept index for index, so each activity's controller sits beside the intent that
 * started it; follow appends to both and dropFinished removes from both. settle keeps idling the
 * main looper while it takes in started activities, started services and finished activities,
 * until things stay quiet. Lookups by id or text go through root(), and report prints the visible
 * texts and saves numbered PNGs into the output directory.
 */
package host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.adapter.PictureImageGridAdapter;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import standin.server.CompanyServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a phone, under Robolectric: starts the company server's stand-in and points
 * the app at it, launches the manifest's launcher activity, runs the main looper, follows every
 * activity the app starts (results go back to the caller) and runs the services it starts, prints
 * each activity and saves a PNG of each screen. What a user would do is given as steps in
 * -Dstart.steps, separated by ';':
 * click:ID (a view's id name) | click:text=TEXT | span:TEXT (a link in a text) | type:ID=TEXT
 * (${sms:PHONE} is the code the server sent to PHONE) | wait:MS | back | shot | relaunch |
 * rn:MODULE.METHOD JSON (the RN example: {@link RnCalls}) | location:LAT,LNG (the device's position)
 * | push:JSON (a tapped push message, through the push stand-in) | pick:FILE (picks that picture in
 * the open picture picker: taps it, or ticks it and confirms). The H5 example ({@link H5Calls}):
 * h5open:PATH | h5:API JSON.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class AppStart {
    /**
     * Controllers of the started activities, oldest first; the last entry is the top activity that
     * steps act on.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * The intent each activity in stack was started with, at the same index, so a finished
     * activity's result can go back to its caller under the matching intent.
     */
    private final List<Intent> startIntents = new ArrayList<>();
    private CompanyServer server;
    private File out;
    /**
     * Count of PNGs saved so far; it numbers the file names, and while it is zero the next report
     * always saves.
     */
    private int shots;
    /**
     * Latest toast already printed, compared by reference so the same toast is not printed again
     * after every step.
     */
    private CharSequence lastToast;

    @Test
    public void start() throws Exception {
        // Runs before launch so the app's server URL fields are set before its first activity is
        // created.
        server = HostSetup.startServer();
        // the phone's media player: any source it is given plays as one second of sound
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Screens go to target/screens unless start.out names another directory; mkdirs leaves an
        // existing directory as it is.
        out = new File(System.getProperty("start.out", "target/screens"));
        out.mkdirs();
        launch();
        String steps = System.getProperty("start.steps", "");
        // An empty or missing start.steps splits into one empty string, which the loop skips, so
        // only the launch screen is reported.
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) {
                continue;
            }
            System.out.println("> " + step);
            doStep(step);
            // Settling after each step lets the app's reaction (new activities, services, finished
            // screens) happen before report compares the screen with the previous one.
            settle();
            report(false);
        }
        server.stop();
    }

    private void launch() {
        Application app = RuntimeEnvironment.getApplication();
        // The manifest's launcher intent; follow builds the activity it names.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        follow(intent);
        settle();
        // report(true) always saves a PNG of the first screen.
        report(true);
    }

    private void doStep(String step) throws Exception {
        // Taken before the step runs, so back, pick and h5 act on the activity that was on top
        // when the step began.
        Activity top = top();
        // Tested before plain click: because click:text= also starts with click:, the more
        // specific prefix has to be checked first.
        if (step.startsWith("click:text=")) {
            // substring(11) drops the 11 characters of click:text=; e.g. click:text=Log in finds
            // the first visible TextView whose whole text is Log in.
            View v = check(findByText(root(), step.substring(11)), step);
            // Climbs to the nearest clickable ancestor, since a matching label is often a child of
            // the clickable row; if none is clickable it stops at the root view and clicks that.
            while (!v.isClickable() && v.getParent() instanceof View) {
                v = (View) v.getParent();
            }
            v.performClick();
        } else if (step.startsWith("click:")) {
            // substring(6) removes click: and leaves the id name, which findById looks up in the
            // app's package and then in android's.
            check(findById(step.substring(6)), step).performClick();
        } else if (step.startsWith("span:")) {
            // Does nothing if no clickable span covers the text, unlike the click steps, which
            // throw through check.
            clickSpan(root(), step.substring(5));
        } else if (step.startsWith("type:")) {
            // The split limit of 2 keeps any later = inside the text; e.g. type:name=a=b sets the
            // view name to a=b. A step without = has no kv[1] and fails with an index error.
            String[] kv = step.substring(5).split("=", 2);
            ((TextView) check(findById(kv[0]), step)).setText(expand(kv[1]));
        } else if (step.startsWith("wait:")) {
            // Advances the main looper's clock by the given milliseconds, running the tasks that
            // fall due in that time; settle then waits for the app to go quiet.
            shadowOf(Looper.getMainLooper()).idleFor(Long.parseLong(step.substring(5)), TimeUnit.MILLISECONDS);
        } else if (step.equals("back")) {
            // A showing dialog takes the back press first, as on a device; otherwise a down and up
            // pair of KEYCODE_BACK goes to the top activity.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                dialog.onBackPressed();
            } else if (top != null) {
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            }
        } else if (step.startsWith("location:")) {
            // Expects LAT,LNG in decimal degrees, e.g. location:31.2,121.5; the fix is stamped
            // with the current time and reported as the GPS provider's location.
            String[] latLng = step.substring(9).split(",");
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(Double.parseDouble(latLng[0]));
            fix.setLongitude(Double.parseDouble(latLng[1]));
            fix.setTime(System.currentTimeMillis());
            shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        } else if (step.startsWith("push:")) {
            // The step's JSON becomes the message body, with empty strings for the other two
            // constructor arguments, and the push agent receives it as a tapped message.
            PushAgent.getInstance(RuntimeEnvironment.getApplication()).deliverClick(new UMessage("", "", step.substring(5)));
        } else if (step.startsWith("pick:")) {
            // the user taps this picture in the picker's grid
            LocalMedia media = new LocalMedia();
            // The path is used as given, relative to the working directory unless it is absolute.
            File picture = new File(step.substring(5));
            media.setPath(Uri.fromFile(picture).toString());
            media.setRealPath(picture.getAbsolutePath());
            // Only a name ending in .png is typed image/png; any other name, e.g. .jpg or .gif, is
            // typed image/jpeg.
            media.setMimeType("image/" + (picture.getName().endsWith(".png") ? "png" : "jpeg"));
            // In single mode the picker's own click handler takes the picture at index 0, so top
            // has to be the picker activity or the cast fails.
            if (PictureSelectionConfig.getInstance().selectionMode == PictureConfig.SINGLE) {
                ((PictureSelectorActivity) top).onPictureClick(media, 0);
            } else {
                // multiple choice: the picture shows in the grid, the user ticks it and confirms
                RecyclerView grid = top.findViewById(com.luck.picture.lib.R.id.picture_recycler);
                PictureImageGridAdapter adapter = (PictureImageGridAdapter) grid.getAdapter();
                // Replaces the grid's contents with this one picture; settle then lets the
                // RecyclerView lay out its item before it is looked up.
                adapter.bindData(new ArrayList<>(Arrays.asList(media)));
                settle();
                // When the grid shows a camera cell, that cell is at position 0 and the picture is
                // at 1.
                int position = adapter.isShowCamera() ? 1 : 0;
                // Ticks the picture's check box, then presses the picker's confirm button.
                grid.findViewHolderForAdapterPosition(position).itemView.findViewById(com.luck.picture.lib.R.id.btnCheck).performClick();
                top.findViewById(com.luck.picture.lib.R.id.picture_tv_ok).performClick();
            }
        } else if (step.startsWith("rn:")) {
            RnCalls.call(step.substring(3));
        } else if (step.startsWith("h5open:")) {
            H5Calls.open(step.substring(7));
        } else if (step.startsWith("h5:")) {
            H5Calls.call(top, step.substring(3));
        } else if (step.equals("shot")) {
            // Forces a PNG even when the screen's texts have not changed.
            report(true);
        } else if (step.equals("relaunch")) {
            // Takes the activities down from the top, finishing and destroying each, then launches
            // again from the launcher intent.
            while (!stack.isEmpty()) {
                ActivityController<? extends Activity> c = stack.remove(stack.size() - 1);
                c.get().finish();
                c.pause().stop().destroy();
            }
            launch();
        } else {
            // An unknown step stops the run instead of being skipped.
            throw new IllegalArgumentException("unknown step " + step);
        }
    }

    /**
     * Replaces each ${sms:PHONE} with the last code the server recorded for PHONE; e.g. code
     * ${sms:X} becomes code 1234 when that code for X is 1234. Text without the pattern comes back
     * unchanged.
     */
    private String expand(String text) {
        // \w+ allows only letters, digits and underscore in PHONE, so a form such as ${sms:+86...}
        // is left as written.
        Matcher m = Pattern.compile("\\$\\{sms:(\\w+)}").matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(sb, String.valueOf(server.lastSmsCode(m.group(1))));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * Turns a failed lookup into an error naming the step and the current top activity, instead of
     * a NullPointerException further on.
     */
    private View check(View v, String step) {
        if (v == null) {
            throw new IllegalStateException("no view for " + step + " on " + top());
        }
        return v;
    }

    /** Runs the main looper while the app works (network on other threads), following activities. */
    private void settle() {
        // quietSince is the last time anything happened; the loop returns once more than 700 ms
        // pass with nothing done, or after 10 s in all. E.g. work found 500 ms after the step
        // restarts the quiet clock, so settle waits until past 1200 ms.
        long quietSince = System.currentTimeMillis();
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Read before idle() runs, since idle() empties the queue and would always leave it
            // idle.
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            // The non-short-circuit |= runs every check in each round, even when an earlier one
            // already found work.
            busy |= followStarted();
            busy |= runStartedService();
            busy |= dropFinished();
            if (busy) {
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 700) {
                return;
            }
            try {
                // Sleeps in real time so background threads such as network calls get time to post
                // their results to the main looper.
                Thread.sleep(30);
            } catch (InterruptedException e) {
                // An interrupt ends settling early without an error.
                return;
            }
        }
    }

    private boolean followStarted() {
        // Takes only one started activity per round; further starts are taken in later rounds of
        // settle.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) {
            return false;
        }
        follow(next);
        return true;
    }

    /** Runs a service the app started, as the phone would (an IntentService works on its own thread). */
    private boolean runStartedService() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (next == null) {
            return false;
        }
        try {
            // A service intent without a component gets an empty name, which Class.forName cannot
            // find, so it is logged as not an app service.
            String name = next.getComponent() == null ? "" : next.getComponent().getClassName();
            // Creates the service and delivers one start with flags 0 and start id 1; it is not
            // stopped or destroyed here.
            Robolectric.buildService(Class.forName(name).asSubclass(Service.class), next).create().startCommand(0, 1);
            System.out.println("service: " + name);
        } catch (ClassNotFoundException e) {
            System.out.println("started (not an app service): " + next);
        }
        return true;
    }

    private void follow(Intent intent) {
        // A runtime permission request is not built as an activity: every asked permission is
        // granted and the top activity gets RESULT_OK for the same intent.
        if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
            // the user allows what the app asks for
            String[] names = intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
            System.out.println("permissions allowed: " + Arrays.toString(names));
            // new int[names.length] is all zeros, which equals PackageManager.PERMISSION_GRANTED
            // for each name.
            shadowOf(top()).receiveResult(intent, Activity.RESULT_OK, new Intent().putExtra(
                    "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names).putExtra(
                    "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[names.length]));
            return;
        }
        // An intent with no component, e.g. an implicit view or dial action, is only logged.
        if (intent.getComponent() == null) {
            System.out.println("started (not an app activity): " + intent);
            return;
        }
        try {
            // A class that is not an Activity fails asSubclass with a ClassCastException, which is
            // not caught here.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity under = top();
            if (under != null) {
                // Pauses the current top before the new activity is set up, the order in which a
                // started activity covers its caller; the covered one is not stopped.
                stack.get(stack.size() - 1).pause();
            }
            // setup() runs create, start, post-create, resume and visible, so the new activity is
            // on screen when it is added.
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
            stack.add(c);
            startIntents.add(intent);
            System.out.println("activity: " + cls.getName() + extras(intent));
        } catch (ClassNotFoundException e) {
            System.out.println("started (no class here): " + intent);
        }
    }

    /**
     * Walks from the top down so that removing index i leaves the lower indexes valid for the rest
     * of the loop.
     */
    private boolean dropFinished() {
        boolean changed = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (!a.isFinishing()) {
                continue;
            }
            ActivityController<? extends Activity> c = stack.remove(i);
            // Removes the intent at the same index, keeping the two lists aligned.
            Intent started = startIntents.remove(i);
            c.pause().stop().destroy();
            System.out.println("finished: " + a.getClass().getName());
            // Only when the finished activity was the top (i equals the new size) does its caller
            // get the result and a resume; one finished in the middle is just removed. E.g. with
            // three activities, finishing index 2 leaves size 2, so index 1 gets the result.
            if (i > 0 && i == stack.size()) {
                Activity caller = stack.get(i - 1).get();
                int code = shadowOf(a).getResultCode();
                Intent data = shadowOf(a).getResultIntent();
                try {
                    // Delivers the result under the exact intent the finished activity was started
                    // with, which is how the shadow matches it to the caller's request.
                    shadowOf(caller).receiveResult(started, code, data);
                } catch (RuntimeException notForResult) {
                    // started without a request code: nothing to hand back; other faults show
                    if (notForResult.getMessage() == null || !notForResult.getMessage().contains("No intent matches")) {
                        throw notForResult;
                    }
                }
                // Resumes the caller after the result, the order Android uses: onActivityResult
                // comes before onResume.
                stack.get(i - 1).resume();
            }
            changed = true;
        }
        return changed;
    }

    private Activity top() {
        // Null when no activity is up; callers such as root and report check for that.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    private View root() {
        // Picks the surface a user would touch: a showing popup first, then a showing dialog, then
        // the top activity's window, and null when none of these exist.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            return popup.getContentView().getRootView();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            return dialog.getWindow().getDecorView();
        }
        return top() == null ? null : top().getWindow().getDecorView();
    }

    private View findById(String name) {
        Application app = RuntimeEnvironment.getApplication();
        View root = root();
        // Looks the id name up in the app's package first, then among android's own ids, e.g.
        // button1 for a dialog's positive button; getIdentifier returns 0 for an unknown name.
        for (String pkg : new String[]{app.getPackageName(), "android"}) {
            int id = app.getResources().getIdentifier(name, "id", pkg);
            if (id != 0 && root != null && root.findViewById(id) != null) {
                return root.findViewById(id);
            }
        }
        return null;
    }

    private static View findByText(View v, String text) {
        // only what is on screen (not a pager's other pages)
        if (v == null || v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(new Rect())) {
            return null;
        }
        // The match is exact and case-sensitive on the whole text; the first match in depth-first
        // child order wins.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findByText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean clickSpan(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText() instanceof Spanned) {
            Spanned s = (Spanned) ((TextView) v).getText();
            // Takes the first occurrence of the text and the first clickable span overlapping that
            // range; later occurrences in the same view are not tried.
            int at = s.toString().indexOf(text);
            if (at >= 0) {
                ClickableSpan[] spans = s.getSpans(at, at + text.length(), ClickableSpan.class);
                if (spans.length > 0) {
                    spans[0].onClick(v);
                    return true;
                }
            }
        }
        // Children are searched in order, and the search stops at the first span clicked.
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (clickSpan(g.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Prints the top screen's shown texts and a new toast; saves a PNG when asked or on a new screen. */
    private void report(boolean shot) {
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && toast != lastToast) {
            System.out.println("toast: " + toast);
            lastToast = toast;
        }
        View root = root();
        if (root == null) {
            System.out.println("(no activity)");
            return;
        }
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        // Saves when asked, on the first report, or when the visible texts differ from the last
        // report; e.g. a step that changes no text saves nothing.
        if (shot || shots == 0 || !texts.toString().equals(lastTexts)) {
            // The name comes from the top activity even when root is a dialog or popup over it.
            System.out.println("screen " + top().getClass().getSimpleName() + ": " + texts);
            save(root, top().getClass().getSimpleName());
        }
        // Updated on every report, so changes are found against the report just before, not the
        // last saved one.
        lastTexts = texts.toString();
    }

    /**
     * Joined texts of the previous report, starting empty.
     */
    private String lastTexts = "";

    private static void collectTexts(View v, StringBuilder sb) {
        // Skips invisible and gone views with their subtrees; unlike findByText it does not check
        // the on-screen rectangle, so pages off screen are included.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            // An empty EditText shows its hint in brackets, e.g. [Phone], so empty fields still
            // appear in the log.
            if (t.length() == 0 && v instanceof EditText && ((EditText) v).getHint() != null) {
                t = "[" + ((EditText) v).getHint() + "]";
            }
            if (t.length() > 0) {
                // Texts are joined with | and newlines become spaces, keeping one screen on one
                // log line.
                sb.append(sb.length() > 0 ? " | " : "").append(t.toString().replace('\n', ' '));
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collectTexts(g.getChildAt(i), sb);
            }
        }
    }

    private void save(View root, String name) {
        // A view not yet laid out (size 0) falls back to 720x1440 pixels, which is the configured
        // 360x720 dp at xhdpi's 2x.
        int w = root.getWidth() > 0 ? root.getWidth() : 720;
        int h = root.getHeight() > 0 ? root.getHeight() : 1440;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // A white background keeps transparent areas from coming out see-through in the PNG.
        bitmap.eraseColor(Color.WHITE);
        root.draw(new Canvas(bitmap));
        // %02d numbers files in save order, e.g. the third shot of MainActivity is
        // 03-MainActivity.png; past 99 the number simply grows to three digits.
        File file = new File(out, String.format("%02d-%s.png", ++shots, name));
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            System.out.println("png: " + file.getPath());
        } catch (Exception e) {
            System.out.println("png failed: " + e);
        }
    }

    /**
     * Returns the extras as a leading space and a bracketed list, e.g. " [page=Home, data]", or an
     * empty string when there are none.
     */
    private static String extras(Intent intent) {
        if (intent.getExtras() == null) {
            return "";
        }
        List<String> shown = new ArrayList<>();
        for (String key : intent.getExtras().keySet()) {
            Object value = intent.getExtras().get(key);
            // short texts with their value (e.g. the RN page's name), others by key only
            shown.add(value instanceof String && ((String) value).length() <= 40 ? key + "=" + value : key);
        }
        return " " + shown;
    }
}
