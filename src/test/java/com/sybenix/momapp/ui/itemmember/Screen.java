package com.sybenix.momapp.ui.itemmember;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.sybenix.momapp.R;
import com.sybenix.momapp.TestSupport;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** A member's phone for the point and coupon screens: launch, log in, tap, read. */
final class Screen {
    final Activity activity;

    /** Starts the app from its launcher with clean statics and logs in through the login screen. */
    Screen(String phone, String password) throws Exception {
        TestSupport.startStub();
        TestSupport.resetApp();
        couponFROM.clear();
        activity = TestSupport.launch().get();
        TestSupport.loginAs(activity, phone, password);
    }

    /** The app on another phone: what the last member's app kept is gone. */
    static Screen onAnotherPhone(String phone, String password) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String[] files = new File(app.getDataDir(), "shared_prefs").list();
        for (String f : files == null ? new String[0] : files) {
            app.getSharedPreferences(f.replaceFirst("\\.xml$", ""), Context.MODE_PRIVATE).edit().clear().commit();
        }
        return new Screen(phone, password);
    }

    <T extends View> T view(int id) {
        T v = activity.findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), v);
        return v;
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Taps a view, as a finger does, and waits for the replies it causes. */
    Screen tap(View v) throws InterruptedException {
        assertTrue("not tappable: " + v, v.isShown() && v.isEnabled());
        v.performClick();
        TestSupport.waitIdle();
        return this;
    }

    Screen tap(int id) throws InterruptedException {
        return tap(view(id));
    }

    /** The shown row of a list whose text view textId reads text, or null. */
    View row(int listId, int textId, String text) {
        RecyclerView list = view(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (text.equals(((TextView) row.findViewById(textId)).getText().toString())) return row;
        }
        return null;
    }

    /** Number of shown rows of a list. */
    int rows(int listId) {
        return ((RecyclerView) view(listId)).getChildCount();
    }

    /** The number in a label such as "我的優惠券(3)" or "即享券 (1)". */
    int count(int id) {
        String s = text(id);
        return Integer.parseInt(s.substring(s.lastIndexOf('(') + 1, s.lastIndexOf(')')).trim());
    }

    /** A number shown with thousands separators, e.g. "1,280". */
    int number(int id) {
        return Integer.parseInt(text(id).replace(",", ""));
    }

    static String lastToast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.tvToast)).getText().toString();
    }

    static Dialog lastDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue("no dialog open", d != null && d.isShowing());
        return d;
    }

    /** The message of the dialog on top. */
    static String dialogMessage() {
        return ((TextView) lastDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Taps a button of the dialog on top. */
    static void tapDialog(int id) throws InterruptedException {
        lastDialog().findViewById(id).performClick();
        TestSupport.waitIdle();
    }

    /** Picks an entry of the list dialog on top and confirms it. */
    static void pick(String entry) throws InterruptedException {
        ListView list = lastDialog().findViewById(R.id.lv_items);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (entry.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
                tapDialog(R.id.dlgPositiveBtn);
                return;
            }
        }
        throw new AssertionError("no entry " + entry);
    }

    static boolean shown(View root, int id) {
        View v = root.findViewById(id);
        return v != null && v.isShown();
    }
}
