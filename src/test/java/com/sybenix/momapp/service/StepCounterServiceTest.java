/*
 * Checks the step alert notifications posted while MainActivity's StepCounterService reads steps
 * through the HealthConnectDevice shadows: an alert at 7,000 steps and one at 10,000, each once a
 * day, beside an ongoing notification with the current count. Each test logs in a seeded member,
 * adds steps, forces a read by calling processStepCounter on the activity's reader, and compares
 * sorted notification texts. Order matters: setUp grants the device with zero steps before launch,
 * and walkAndRead needs start to have set app.
 */
package com.sybenix.momapp.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.Switch;

import com.sybenix.momapp.HealthConnectDevice;
import com.sybenix.momapp.R;
import com.sybenix.momapp.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Step alerts: the app's step reader, run by MainActivity, posts at 7,000 and 10,000 steps once a day. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HealthConnectDevice.Services.class, HealthConnectDevice.Manager.class})
public class StepCounterServiceTest {
    // Exact alert texts; the digit grouping in them must match what the app posts.
    private static final String AT_7000 = "今日走路步數已達7,000步，再走3,000步即可領取今日萬步獎勵！";
    private static final String AT_10000 = "恭喜您今日已完成走路10,000步的任務，快來領取您的獎勵！";
    // Kept as a controller so a test can destroy the activity and launch again.
    private ActivityController<Activity> app;

    @Before
    public void setUp() throws Exception {
        TestSupport.startStub();
        TestSupport.resetApp();
        // Starting from zero makes the totals exact: 7500, then 100 more, shows 7600.
        HealthConnectDevice.allowedWithSteps(0);
    }

    private void start(String phone, String password) throws Exception {
        app = TestSupport.launch();
        TestSupport.loginAs(app.get(), phone, password);
    }

    /** The phone counts more steps and the app's periodic read comes round. */
    private void walkAndRead(long steps) throws InterruptedException {
        HealthConnectDevice.walk(steps);
        // The field name must match the activity's reader field. Calling processStepCounter
        // directly avoids waiting for the periodic read.
        StepCounterService reader = ReflectionHelpers.getField(app.get(), "mStepCounterService");
        reader.processStepCounter();
        TestSupport.waitIdle();
    }

    /** Texts of the notifications shown, in order of text: each alert, and "now" with the step count. */
    private static List<String> notifications() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<String> shown = new ArrayList<>();
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            String text = String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
            // The ongoing flag marks the running count; the "now " prefix keeps it apart from the
            // alerts in the comparison.
            shown.add((n.flags & Notification.FLAG_ONGOING_EVENT) != 0 ? "now " + text : text);
        }
        // The post order is not checked, so both this list and shown sort their texts the same
        // way.
        Collections.sort(shown);
        return shown;
    }

    private static List<String> shown(String... texts) {
        List<String> expected = new ArrayList<>(List.of(texts));
        Collections.sort(expected);
        return expected;
    }

    @Test
    public void alertsAt7000And10000StepsOnceADay() throws Exception {
        start("0933000003", "test0000");

        // 7,500 steps pass 7,000 only, so one alert plus the count.
        walkAndRead(7500);
        assertEquals(shown(AT_7000, "now 目前 7500 步 "), notifications());
        walkAndRead(100);
        // At 7,600 there is still one 7,000 alert: the alert is not posted twice in a day.
        assertEquals(shown(AT_7000, "now 目前 7600 步 "), notifications());
        walkAndRead(3000);
        // 10,600 passes 10,000, adding the second alert.
        assertEquals(shown(AT_7000, AT_10000, "now 目前 10600 步 "), notifications());

        app.pause().stop().destroy();   // the app closes and opens again the same day, still logged in
        app = TestSupport.launch();
        walkAndRead(100);
        // After relaunching without a new login, 10,700 steps bring no new alert.
        assertEquals(shown(AT_7000, AT_10000, "now 目前 10700 步 "), notifications());
    }

    @Test
    public void switchedOffAlertWaitsUntilSwitchedOnAgain() throws Exception {
        start("0933000003", "test0000");
        app.get().findViewById(R.id.table_btn4).performClick();
        TestSupport.waitIdle();
        // The walk-steps task holds the switch for these alerts.
        app.get().findViewById(R.id.game_task_item).performClick();   // the walk-steps task
        TestSupport.waitIdle();
        Switch alerts = app.get().findViewById(R.id.switchButton);

        alerts.performClick();
        walkAndRead(7500);
        // With alerts off at 7,500, only the count shows.
        assertEquals(shown("now 目前 7500 步 "), notifications());
        alerts.performClick();
        walkAndRead(100);
        // Switched back on, the next read at 7,600 posts the 7,000 alert it held back.
        assertEquals(shown(AT_7000, "now 目前 7600 步 "), notifications());
    }

    @Test
    public void noAlertOnceTodaysWalkPointIsClaimed() throws Exception {
        // This member already claimed today's walk point, so 10,500 steps give no alert, not even
        // the 7,000 one.
        start("0922000002", "abcd5678");   // claimed today (1622 at login)

        walkAndRead(10500);
        assertEquals(shown("now 目前 10500 步 "), notifications());
    }
}
