/*
 * Exercises the games tab for seeded members: the daily sign-in, the daily 10,000-step walk point
 * read through the HealthConnectDevice shadows, the seven-day walk streak and the spending tasks.
 * Each test launches, logs in, opens the tab, opens a task card by its title text, and checks
 * labels, the reward dialog and the request log. tapSendsNothing shows that a claimed, short or
 * ended task sends no request. Health Connect state is set before launch, since the app asks for
 * permission at launch, before any login.
 */
package com.sybenix.momapp.ui.itemgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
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
        // Each test starts with the stub running and the app reset, so seeded member data is the
        // same for every test.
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
            // Scrolling to each position and waiting for idle lays out that card before the
            // search; the whole visible list is searched each time.
            list.scrollToPosition(i);
            TestSupport.waitIdle();
            View card = withText(list, text);
            if (card != null) {
                tap(card);
                return;
            }
        }
        // Reached only when no position showed a card with exactly this text.
        throw new AssertionError("no task " + text);
    }

    private static View withText(View view, String text) {
        // contentEquals compares the characters, so styled text still matches a plain string.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                // Depth first; the first match in child order wins.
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
        // The label is the RoundButton's own textView3 child; searching inside the button keeps
        // other buttons' textView3 out.
        return text(id, R.id.textView3);
    }

    private String text(int parent, int id) {
        return ((TextView) activity.findViewById(parent).findViewById(id)).getText().toString();
    }

    /** The reward dialog now shown: its text, then its close button is tapped. */
    private String closeReward() throws InterruptedException {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Read before closing, since the close button dismisses the dialog.
        String points = ((TextView) dialog.findViewById(R.id.getPointTextView)).getText().toString();
        tap(dialog.findViewById(R.id.closeBtn));
        return points;
    }

    /** The Health Connect dialog now showing, or null. */
    private static AlertDialog healthConnectDialog() {
        // Scans every dialog shown, not only the latest, since another dialog may have been
        // created after the Health Connect one.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
            if (dialog.isShowing() && title != null && "Health Connect".contentEquals(title.getText())) {
                return (AlertDialog) dialog;
            }
        }
        // Null when none is showing; the tests use this to show that no prompt appeared.
        return null;
    }

    /** Taps a button of the Health Connect dialog now shown, after checking its message. */
    private void answerHealthConnect(int message, int button) throws InterruptedException {
        AlertDialog dialog = healthConnectDialog();
        // Checks which message the dialog shows (permission needed, or not available) before
        // answering it.
        assertEquals(activity.getString(message), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        tap(dialog.getButton(button));
    }

    /** Taps the view and checks that no request went out. */
    private void tapSendsNothing(int id) throws InterruptedException {
        // Log size before the tap; an equal size afterwards shows that no request was made.
        int before = TestSupport.STUB_LOG.size();
        tap(activity.findViewById(id));
        assertEquals("no request", before, TestSupport.STUB_LOG.size());
    }

    @Test
    public void dailySignInAddsTheDaysPointsOnce() throws Exception {
        // Three days signed, so four more sign-ins are needed for the 3-point bonus.
        openGames("0911000001", "pass1234");   // signed in on the 3 days up to yesterday

        assertEquals("再連續簽到 4 次，可得 3 點！", text(R.id.RemindTextView));
        // A day marker is INVISIBLE once that day is signed: day 3 is hidden and day 4 shows until
        // today's sign-in, which hides it too.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.text_3day).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.text_4day).getVisibility());
        assertEquals("點擊簽到並領取 1 點", label(R.id.me_signin_button));
        assertNotNull(withText(activity.findViewById(R.id.item_game_task_recycle), "每日步行 10,000 步"));

        tap(activity.findViewById(R.id.me_signin_button));
        // The sign-in request reached the server and succeeded.
        assertTrue(TestSupport.STUB_LOG.contains("1600 POST webapi.retailer.example/v2/me/signIn -> success"));
        assertEquals("會員點數 1 點", closeReward());
        assertEquals("今日已簽到", label(R.id.me_signin_button));
        assertEquals("已簽到4天，堅持下去將有豐富的點數哦！", text(R.id.RemindTextView));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.text_4day).getVisibility());

        // After today's sign-in, a second tap sends no request.
        tapSendsNothing(R.id.me_signin_button);
    }

    @Test
    public void walkStepsReadFromHealthConnectBecomeTodaysPoint() throws Exception {
        // 8,000 steps from the grant plus 4,345 walked give 12,345, shown against the 10,000 goal.
        HealthConnectDevice.allowedWithSteps(8000);
        HealthConnectDevice.walk(4345);
        openGames("0911000001", "pass1234");

        tapTask("每日步行 10,000 步");
        assertEquals("12,345/10,000", text(R.id.titleTextView5));
        assertEquals("領取點數", label(R.id.game_walk_point));

        tap(activity.findViewById(R.id.game_walk_point));
        assertEquals("會員點數 1 點", closeReward());
        assertEquals("已領取", label(R.id.game_walk_point));
    }

    @Test
    public void signedInTodayShowsTheDayAndSendsNothing() throws Exception {
        // All seven days are already signed, the last one today.
        openGames("0922000002", "abcd5678");   // a full round of 7 days, the last one today

        assertEquals("恭喜你累計簽到7天，過去一周中總共獲得10點！", text(R.id.RemindTextView));
        assertEquals("今日已簽到", label(R.id.me_signin_button));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.text_7day).getVisibility());
        tapSendsNothing(R.id.me_signin_button);
    }

    @Test
    public void walkBelowTheGoalCannotBeClaimed() throws Exception {
        // 9,999 is one short of the goal, so the button says the goal is not reached and sends
        // nothing.
        HealthConnectDevice.allowedWithSteps(9999);
        openGames("0933000003", "test0000");

        tapTask("每日步行 10,000 步");
        assertEquals("9,999/10,000", text(R.id.titleTextView5));
        assertEquals("尚未達標", label(R.id.game_walk_point));
        tapSendsNothing(R.id.game_walk_point);
    }

    @Test
    public void stepsAreReadOnceTheUserAllowsHealthConnect() throws Exception {
        // Installed but not yet allowed, so the permission prompt appears at launch.
        HealthConnectDevice.install();
        HealthConnectDevice.walk(10500);
        activity = TestSupport.launch().get();

        answerHealthConnect(R.string.health_connect_need_permission, DialogInterface.BUTTON_POSITIVE);
        // The request is granted; after login, the 10,500 steps walked are read.
        HealthConnectDevice.answerPermissionRequest(activity, true);
        TestSupport.loginAs(activity, "0933000003", "test0000");
        tap(activity.findViewById(R.id.table_btn4));
        tapTask("每日步行 10,000 步");

        assertEquals("10,500/10,000", text(R.id.titleTextView5));
        assertEquals("領取點數", label(R.id.game_walk_point));
    }

    @Test
    public void laterAsksAgainAtTheWalkTaskAndNeverStopsAsking() throws Exception {
        HealthConnectDevice.install();
        HealthConnectDevice.walk(10500);
        activity = TestSupport.launch().get();
        // The negative button is the later choice.
        answerHealthConnect(R.string.health_connect_need_permission, DialogInterface.BUTTON_NEGATIVE);
        TestSupport.loginAs(activity, "0933000003", "test0000");
        tap(activity.findViewById(R.id.table_btn4));
        // Later does not bring the prompt back on the tab itself.
        assertNull("later: no prompt on the way", healthConnectDialog());

        tapTask("每日步行 10,000 步");
        // Without permission no steps are read, so the task shows 0.
        assertEquals("no permission, no steps", "0/10,000", text(R.id.titleTextView5));
        // The neutral button is the never choice; leaving and opening the task again brings no
        // prompt.
        answerHealthConnect(R.string.health_connect_need_permission, DialogInterface.BUTTON_NEUTRAL);
        activity.onBackPressed();
        TestSupport.waitIdle();
        tapTask("每日步行 10,000 步");
        assertNull("never: no prompt again", healthConnectDialog());
    }

    @Test
    public void phoneWithoutHealthConnectIsToldSoAndCountsNoSteps() throws Exception {
        // Health Connect is not installed, so the not-available message shows at launch.
        activity = TestSupport.launch().get();
        answerHealthConnect(R.string.health_connect_is_not_available, DialogInterface.BUTTON_POSITIVE);
        TestSupport.loginAs(activity, "0933000003", "test0000");
        tap(activity.findViewById(R.id.table_btn4));

        tapTask("每日步行 10,000 步");
        assertEquals("0/10,000", text(R.id.titleTextView5));
        // Not shown again on the walk task within the same process.
        assertNull("told once per process", healthConnectDialog());
    }

    @Test
    public void sevenDayStreakRewardIsClaimedOnce() throws Exception {
        // Seven days of walk points in a row up to today make the streak claimable.
        openGames("0922000002", "abcd5678");   // walk points claimed 7 days in a row up to today

        tapTask("連續 7 天每日步行 10,000 步");
        assertEquals("已連續 7 天", text(R.id.titleTextView5));
        assertEquals("領取點數", label(R.id.game_walk_special_btn));

        tap(activity.findViewById(R.id.game_walk_special_btn));
        // The streak reward is 10 points, and the button then shows claimed and sends nothing
        // more.
        assertEquals("會員點數 10 點", closeReward());
        assertEquals("已領取", label(R.id.game_walk_special_btn));
        tapSendsNothing(R.id.game_walk_special_btn);
    }

    @Test
    public void streakShortOfTheGoalCannotBeClaimed() throws Exception {
        // Six days is one short of the seven needed.
        openGames("0911000001", "pass1234");   // 6 days up to yesterday

        tapTask("連續 7 天每日步行 10,000 步");
        assertEquals("已連續 6 天", text(R.id.titleTextView5));
        assertEquals("尚未達標", label(R.id.game_walk_special_btn));
    }

    @Test
    public void specialSaleSpendingIsClaimedOnce() throws Exception {
        // 3,500 spent is at least the 3,000 asked, so the reward can be claimed.
        openGames("0911000001", "pass1234");   // spent 3,500 of 3,000

        tapTask("春季特賣累積消費 3,000 元");
        assertEquals("會員點數 50", text(R.id.contentTextView2));
        assertEquals("3,500", text(R.id.titleTextView5));
        assertEquals(" / 3,000", text(R.id.titleTextView6));
        // Stores are grouped by city: city on one line, stores joined on the next, then a blank
        // line after each group.
        assertEquals("臺北市\n信義店、大安店\n\n臺中市\n西屯店\n\n", text(R.id.contentTextView7));
        assertNotNull(withText(activity.findViewById(R.id.item_game_task_terms), "每位會員限領取一次"));
        assertEquals("領取點數", label(R.id.game_task_details3_btn));

        tap(activity.findViewById(R.id.game_task_details3_btn));
        assertEquals("會員點數 50 點", closeReward());
        assertEquals("已領取", label(R.id.game_task_details3_btn));
    }

    @Test
    public void specialSaleShortOfTheAmountOrExpiredCannotBeClaimed() throws Exception {
        openGames("0922000002", "abcd5678");
        // 1,200 of 3,000 is short, so the reward cannot be claimed yet.
        tapTask("春季特賣累積消費 3,000 元");   // spent 1,200 of 3,000
        assertEquals("1,200", text(R.id.titleTextView5));
        assertEquals("尚未達標", label(R.id.game_task_details3_btn));

        activity.onBackPressed();
        TestSupport.waitIdle();
        tapTask("冬季出清累積消費 5,000 元");   // spent 6,000, but the last day to claim has passed
        // The amount is reached, but the label shows the event has ended, which takes precedence,
        // and tapping sends nothing.
        assertEquals("活動已結束", label(R.id.game_task_details3_btn));
        tapSendsNothing(R.id.game_task_details3_btn);
    }
}
