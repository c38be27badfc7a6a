package com.sybenix.momapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenix.momapp.service.StepCounterService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimerTask;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The start: launches the app from its launcher intent, as a phone would, with the stand-in web API
 * running, then runs the user actions of a steps file and prints the screen after each.
 * Run: mvn -q test -Dtest=AppStart -Dsteps=start/example.steps (see README, "Start the app").
 * Steps, one a line ('#' starts a comment): tap ID|"TEXT" [N] (a pager: its shown page; a list's row:
 * its item click; N: the n-th match from 0), type ID TEXT, swipe ID N (a pager to page N), scroll ID
 * POSITION (a list), walk STEPS (the phone counts more steps), back, wait, push TITLE|MESSAGE,
 * mcpush TITLE|MESSAGE, scan CONTENTS, date YYYY-MM-DD, sms ID PHONE, scratch ID, pull ID,
 * later MINUTES, dump, png NAME. Each print also shows what left the screen: other apps started,
 * web pages loaded, notifications posted.
 * -Dhealthconnect=STEPS: the phone has Health Connect, reading steps allowed, STEPS walked today.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {HealthConnectDevice.Services.class, HealthConnectDevice.Manager.class})
public class AppStart {
    private Activity activity;
    private int logShown = 0;
    private TimerTask reads;
    private long readsSince;
    private final Set<String> posted = new HashSet<>();
    private final Map<View, String> loaded = new WeakHashMap<>();

    @Test
    public void run() throws Exception {
        TestSupport.startStub();
        String steps = System.getProperty("healthconnect");
        if (steps != null) HealthConnectDevice.allowedWithSteps(Long.parseLong(steps));
        activity = TestSupport.launch().get();
        System.out.println("== started " + activity.getClass().getName());
        dump();
        for (String line : Files.readAllLines(new File(System.getProperty("steps", "start/example.steps")).toPath(),
                StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("== " + line);
            step(line);
        }
    }

    private void step(String line) throws Exception {
        String[] words = line.split(" ", 3);
        switch (words[0]) {
            case "tap":
                View target = find(line.substring(4).trim());
                // A touch lands on the nearest view that takes clicks, or on a list's row.
                while (!(target instanceof ViewPager) && !target.isClickable()
                        && !(target.getParent() instanceof AdapterView) && target.getParent() instanceof View)
                    target = (View) target.getParent();
                if (target instanceof ViewPager) TestSupport.tapPage((ViewPager) target, ((ViewPager) target).getCurrentItem());
                else if (!target.isClickable() && target.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) target.getParent();
                    int position = list.getPositionForView(target);
                    list.performItemClick(target, position, list.getItemIdAtPosition(position));
                } else if (!target.performClick()) target.callOnClick();
                break;
            case "swipe":
                ((ViewPager) find(words[1])).setCurrentItem(Integer.parseInt(words[2]), false);
                break;
            case "type":
                ((EditText) find(words[1])).setText(words.length > 2 ? words[2] : "");
                break;
            case "walk":
                HealthConnectDevice.walk(Long.parseLong(words[1]));
                break;
            case "scroll":
                View list = find(words[1]);
                if (list instanceof RecyclerView) ((RecyclerView) list).scrollToPosition(Integer.parseInt(words[2]));
                else ((AdapterView<?>) list).setSelection(Integer.parseInt(words[2]));
                break;
            case "back":
                activity.onBackPressed();
                break;
            case "wait":
                break;
            case "push":
                // push TITLE|MESSAGE: an app notice delivered to FirebaseService as the device does
                String[] push = line.substring(5).split("\\|", 2);
                TestSupport.push("notice", "-1", "title", push[0].trim(), "body", push.length > 1 ? push[1].trim() : "");
                break;
            case "scan":
                // scan CONTENTS: the camera screen returns that QR code's text to the scanner
                TestSupport.scan(activity, line.substring(5).trim());
                break;
            case "mcpush":
                // mcpush TITLE|MESSAGE: a Marketing Cloud message (marked by _sid) delivered to FirebaseService
                String[] mc = line.substring(7).split("\\|", 2);
                TestSupport.push("_sid", "mc-" + System.nanoTime(), "title", mc[0].trim(), "alert", mc.length > 1 ? mc[1].trim() : "");
                break;
            case "date":
                // date YYYY-MM-DD: the open date picker's wheels turned to that day
                String[] ymd = words[1].split("-");
                DatePickerDialog picker = null;
                for (Dialog dialog : ShadowDialog.getShownDialogs())
                    if (dialog.isShowing() && dialog instanceof DatePickerDialog) picker = (DatePickerDialog) dialog;
                if (picker == null) throw new IllegalArgumentException("no date picker is open");
                picker.updateDate(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
                break;
            case "sms":
                // sms ID PHONE: the last verify code the stand-in sent to PHONE, typed into ID
                ((EditText) find(words[1])).setText(TestSupport.smsCode(words[2].trim(), null));
                break;
            case "scratch":
                TestSupport.scratch(find(words[1]));
                break;
            case "pull":
                pull(find(words[1]));
                break;
            case "later":
                later(Long.parseLong(words[1]));
                break;
            case "dump":
                dump();
                return;
            case "png":
                png(words[1]);
                return;
            default:
                throw new IllegalArgumentException("unknown step: " + line);
        }
        TestSupport.waitIdle();
        dump();
    }

    /** The window roots on screen: the activity, then the open dialogs (topmost last). */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        roots.add(activity.getWindow().getDecorView());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) roots.add(dialog.getWindow().getDecorView());
        }
        return roots;
    }

    /**
     * A shown view by id name, or by its text in quotes; dialogs first. A number after it picks the
     * n-th of the views that match (counted from 0, in screen order).
     */
    private View find(String what) {
        int n = 0;
        Matcher numbered = Pattern.compile("(\\S+|\".*\")\\s+(\\d+)").matcher(what);
        if (numbered.matches()) {
            what = numbered.group(1);
            n = Integer.parseInt(numbered.group(2));
        }
        List<View> found = new ArrayList<>();
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) find(roots.get(i), what, found);
        if (n >= found.size()) throw new IllegalArgumentException("nothing shown matches " + what + (n > 0 ? " " + n : ""));
        return found.get(n);
    }

    private void find(View view, String what, List<View> found) {
        if (!view.isShown()) return;
        if (what.startsWith("\"") ? view instanceof TextView
                && ((TextView) view).getText().toString().equals(what.substring(1, what.length() - 1))
                : what.equals(idName(view))) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) find(((ViewGroup) view).getChildAt(i), what, found);
        }
    }

    /**
     * A finger pulls the view down from its top; the phone draws frames while the spinner settles
     * (view animations run as drawn, so that their end reaches the view's listener).
     */
    private void pull(View view) throws InterruptedException {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 0, 0));
        for (int y = 0; y <= view.getHeight(); y += 20)
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        ShadowView.setUseRealViewAnimations(true);
        try {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, view.getHeight(), 0));
            View root = activity.getWindow().getDecorView();
            Object attachInfo = ReflectionHelpers.getField(root, "mAttachInfo");
            Bitmap frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            for (int i = 0; i < 60; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
                root.draw(new Canvas(frame));
            }
        } finally {
            ShadowView.setUseRealViewAnimations(false);
        }
    }

    /** The phone's clock runs on: the main looper's work and the app's step reads (every 10 minutes) in that time run. */
    private void later(long minutes) throws InterruptedException {
        long before = SystemClock.uptimeMillis();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(minutes));
        long period = StepCounterService.GET_STEP_PERIOD, now = SystemClock.uptimeMillis();
        for (long runs = (now - readsSince) / period - (before - readsSince) / period; runs > 0 && reads != null; runs--) {
            reads.run();
            TestSupport.waitIdle();
        }
    }

    /** The step reader's timer task, and when it was scheduled by the phone's clock (its first read runs at once). */
    private void watchReads() {
        Object service = ReflectionHelpers.getField(activity, "mStepCounterService");
        TimerTask task = service == null ? null : ReflectionHelpers.getField(service, "mReadStepsTask");
        if (task != reads) {
            reads = task;
            readsSince = SystemClock.uptimeMillis();
        }
    }

    /** What went to the phone rather than the screen: other apps' activities, notifications, web pages loaded. */
    private void outside(StringBuilder out) {
        for (Intent intent; (intent = shadowOf(activity.getApplication()).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(activity.getPackageName()))
                out.append("started: ").append(intent.getAction()).append(' ').append(intent.getDataString()).append('\n');
        }
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            String text = n.extras.getCharSequence(Notification.EXTRA_TITLE) + " | " + n.extras.getCharSequence(Notification.EXTRA_TEXT);
            if (posted.add(text)) out.append("notification: ").append(text).append('\n');
        }
        for (View root : roots()) webPages(root, out);
    }

    private void webPages(View view, StringBuilder out) {
        if (view instanceof WebView && view.isShown()) {
            String url = shadowOf((WebView) view).getLastLoadedUrl();
            if (url != null && !url.equals(loaded.put(view, url))) out.append("web page: ").append(url).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) webPages(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private String idName(View view) {
        if (view.getId() == View.NO_ID) return null;
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return null;
        }
    }

    private void dump() {
        StringBuilder out = new StringBuilder();
        for (; logShown < TestSupport.STUB_LOG.size(); logShown++)
            out.append("stand-in: ").append(TestSupport.STUB_LOG.get(logShown)).append('\n');
        watchReads();
        outside(out);
        List<View> roots = roots();
        for (int i = 0; i < roots.size(); i++) {
            out.append(i == 0 ? "screen:\n" : "dialog:\n");
            dump(roots.get(i), 1, out);
        }
        for (Toast toast : shadowOf(activity.getApplication()).getShownToasts()) {
            out.append("toast: ");
            if (toast.getView() != null) dump(toast.getView(), 0, out);
            else out.append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        shadowOf(activity.getApplication()).getShownToasts().clear();
        System.out.print(out);
    }

    private void dump(View view, int depth, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        String id = idName(view);
        boolean plain = id == null && !(view instanceof TextView);
        if (!plain) {
            out.append("  ".repeat(depth)).append(view.getClass().getSimpleName());
            if (id != null) out.append(" #").append(id);
            if (view instanceof TextView && ((TextView) view).getText().length() > 0)
                out.append(" \"").append(((TextView) view).getText()).append('"');
            if (view instanceof CompoundButton) out.append(((CompoundButton) view).isChecked() ? " [checked]" : " [unchecked]");
            if (!view.isEnabled()) out.append(" [disabled]");
            out.append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                dump(((ViewGroup) view).getChildAt(i), plain ? depth : depth + 1, out);
        }
    }

    private void png(String name) throws Exception {
        View root = roots().get(roots().size() - 1);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/start/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }
}
