package com.sybenix.momapp.ui.itemgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sybenix.momapp.HealthConnectDevice;
import com.sybenix.momapp.R;
import com.sybenix.momapp.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The games tab and its three tasks, from the launcher as a logged-in member. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HealthConnectDevice.Services.class, HealthConnectDevice.Manager.class})
public class GamesTabTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.startStub();
        TestSupport.resetApp();
    }

    /** Launches the app, logs in and taps the games tab. */
    private void openGames(String phone, String password) throws Exception {
        activity = TestSupport.launch().get();
        TestSupport.loginAs(activity, phone, password);
        tap(activity.findViewById(R.id.table_btn4));
    }

    /** A touch: the view or the nearest ancestor that takes clicks. */
    private void tap(View view) throws InterruptedException {
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
        TestSupport.waitIdle();
    }

    /** Scrolls the task list to the card with this text and taps it. */
    private void tapTask(String text) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.item_game_task_recycle);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            TestSupport.waitIdle();
            View card = withText(list, text);
            if (card != null) {
                tap(card);
                return;
            }
        }
        throw new AssertionError("no task " + text);
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The label of a RoundButton. */
    private String label(int id) {
        return text(id, R.id.textView3);
    }

    private String text(int parent, int id) {
        return ((TextView) activity.findViewById(parent).findViewById(id)).getText().toString();
    }

    /** The reward dialog now shown: its text, then its close button is tapped. */
    private String closeReward() throws InterruptedException {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String points = ((TextView) dialog.findViewById(R.id.getPointTextView)).getText().toString();
        tap(dialog.findViewById(R.id.closeBtn));
        return points;
    }

    private int requests() {
        return TestSupport.STUB_LOG.size();
    }

    @Test
    public void dailySignInAddsTheDaysPointsOnce() throws Exception {
        openGames("0911000001", "pass1234");   // signed in on the 3 days up to yesterday

        assertEquals("再連續簽到 4 次，可得 3 點！", text(R.id.RemindTextView));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.text_3day).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.text_4day).getVisibility());
        assertEquals("點擊簽到並領取 1 點", label(R.id.me_signin_button));
        assertNotNull(withText(activity.findViewById(R.id.item_game_task_recycle), "每日步行 10,000 步"));

        tap(activity.findViewById(R.id.me_signin_button));
        assertTrue(TestSupport.STUB_LOG.contains("1600 POST webapi.retailer.example/v2/me/signIn -> success"));
        assertEquals("會員點數 1 點", closeReward());
        assertEquals("今日已簽到", label(R.id.me_signin_button));
        assertEquals("已簽到4天，堅持下去將有豐富的點數哦！", text(R.id.RemindTextView));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.text_4day).getVisibility());

        int before = requests();
        tap(activity.findViewById(R.id.me_signin_button));
        assertEquals("signed in today: no second request", before, requests());
    }

    @Test
    public void walkStepsReadFromHealthConnectBecomeTodaysPoint() throws Exception {
        HealthConnectDevice.install();
        HealthConnectDevice.grantSteps();
        HealthConnectDevice.walk(8000);
        HealthConnectDevice.walk(4345);
        openGames("0911000001", "pass1234");

        tapTask("每日步行 10,000 步");
        assertEquals("12,345/10,000", text(R.id.titleTextView5));
        assertEquals("領取點數", label(R.id.game_walk_point));

        tap(activity.findViewById(R.id.game_walk_point));
        assertEquals("會員點數 1 點", closeReward());
        assertEquals("已領取", label(R.id.game_walk_point));
    }
}
