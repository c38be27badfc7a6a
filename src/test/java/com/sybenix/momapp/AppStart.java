package com.sybenix.momapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: launches the app from its launcher intent, as a phone would, with the stand-in web API
 * running, then runs the user actions of a steps file and prints the screen after each.
 * Run: mvn -q test -Dtest=AppStart -Dsteps=start/example.steps (see README, "Start the app").
 * Steps, one a line ('#' starts a comment): tap ID|"TEXT" (a pager: its shown page), type ID TEXT,
 * swipe ID N (a pager to page N), scroll ID POSITION (a list), walk STEPS (the phone counts more
 * steps), back, wait, push TITLE|MESSAGE, scan CONTENTS, dump, png NAME.
 * -Dhealthconnect=STEPS: the phone has Health Connect, reading steps allowed, STEPS walked today.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {HealthConnectDevice.Services.class, HealthConnectDevice.Manager.class})
public class AppStart {
    private Activity activity;
    private int logShown = 0;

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
                // A touch lands on the nearest view that takes clicks.
                while (!(target instanceof ViewPager) && !target.isClickable() && target.getParent() instanceof View)
                    target = (View) target.getParent();
                if (target instanceof ViewPager) TestSupport.tapPage((ViewPager) target, ((ViewPager) target).getCurrentItem());
                else if (!target.performClick()) target.callOnClick();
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
                ((RecyclerView) find(words[1])).scrollToPosition(Integer.parseInt(words[2]));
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

    /** A shown view by id name, or by its text in quotes; dialogs first. */
    private View find(String what) {
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View found = find(roots.get(i), what);
            if (found != null) return found;
        }
        throw new IllegalArgumentException("nothing shown matches " + what);
    }

    private View find(View view, String what) {
        if (!view.isShown()) return null;
        if (what.startsWith("\"") ? view instanceof TextView
                && ((TextView) view).getText().toString().equals(what.substring(1, what.length() - 1))
                : what.equals(idName(view))) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), what);
                if (found != null) return found;
            }
        }
        return null;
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
