/*
 * Opens the toolbar's side menu after a login and checks it through the screens it shows and the
 * server's log. The menu's fans links come from one 1300 GET, which the menu's first opening adds
 * and a return from the privacy page does not repeat. Feedback is checked the same way: an empty
 * send adds no 1053 POST, while a filled one logs the member, the chosen type and the text, and
 * goes back to the menu.
 */
package com.sybenix.momapp.ui.toolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.EditText;

import com.sybenix.momapp.R;
import com.sybenix.momapp.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The side menu from the toolbar: its pages, fans links and feedback. */
@RunWith(RobolectricTestRunner.class)
public class MenuFeedbackTest {
    /** Stand-in log lines holding text (a request's line is written just after its reply). */
    static long count(String text) throws InterruptedException {
        // The wait gives the log line time to be written, since that line follows the reply.
        Thread.sleep(200);
        return TestSupport.STUB_LOG.stream().filter(l -> l.contains(text)).count();
    }

    private static void tap(Activity activity, int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        TestSupport.waitIdle();
    }

    @Test
    public void menuOpensItsPagesAndFansLinksFetchedOncePerHalfHour() throws Exception {
        Activity activity = TestSupport.launchLoggedIn("0911000001", "pass1234");
        // The count right after login is the baseline, so only the menu's own fetch is measured.
        long fetched = count("1300 GET");
        tap(activity, R.id.menuLeft_1);
        assertTrue(TestSupport.screen(activity) instanceof MenuFragment);
        // Opening the menu adds exactly one 1300 GET.
        assertEquals(fetched + 1, count("1300 GET"));
        assertNotNull(TestSupport.findText(activity.getWindow().getDecorView(), "官方社群"));
        assertNotNull(TestSupport.findText(activity.getWindow().getDecorView(), "品牌專頁"));

        tap(activity, R.id.menu_logo1);
        assertEquals("https://social.retailer.example/sports", shadowOf(activity).getNextStartedActivity().getDataString());

        tap(activity, R.id.menu_privacy);
        assertTrue(TestSupport.screen(activity) instanceof WebViewFragment);
        String url = shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url, url.contains("/privacyPolicy.html"));

        // back to the menu: the cached links are shown without asking again
        activity.onBackPressed();
        TestSupport.waitIdle();
        assertTrue(TestSupport.screen(activity) instanceof MenuFragment);
        // The count is still the baseline plus one after the return, so the links came from the
        // cache.
        assertEquals(fetched + 1, count("1300 GET"));
        assertNotNull(TestSupport.findText(activity.getWindow().getDecorView(), "官方社群"));
    }

    @Test
    public void feedbackIsSentWithItsTypeButNotWhenEmpty() throws Exception {
        Activity activity = TestSupport.launchLoggedIn("0922000002", "abcd5678");
        tap(activity, R.id.menuLeft_1);
        tap(activity, R.id.menu_feedback);
        assertTrue(TestSupport.screen(activity) instanceof FeedbackFragment);

        long sent = count("1053 POST");
        tap(activity, R.id.feedback_send_btn);
        // Sending with nothing filled in adds no POST and stays on the feedback screen.
        assertEquals(sent, count("1053 POST"));
        assertTrue(TestSupport.screen(activity) instanceof FeedbackFragment);

        tap(activity, R.id.feedback_layout_mode3);
        ((EditText) activity.findViewById(R.id.feedback_desc)).setText("點數沒有入帳");
        // The counter shows the length of the text against the 1000 limit. 點數沒有入帳 is 6 characters,
        // so it reads 6/1000.
        assertNotNull(TestSupport.findText(activity.getWindow().getDecorView(), "6/1000"));
        tap(activity, R.id.feedback_send_btn);
        // The third type layout is logged as type 6, along with the member's phone number and the
        // text.
        assertEquals(1, count("FEEDBACK 0922000002 type 6: 點數沒有入帳"));
        assertTrue(TestSupport.screen(activity) instanceof MenuFragment);
    }
}
