/*
 * Checks push messages from arrival to deletion after a login. Two pushes arrive through
 * TestSupport.push and light the toolbar badge. The third right toolbar button lists them, and a
 * tapped item opens NotificationDataFragment, whose button starts its url_android link. Back in
 * the list, edit mode selects all and deletes after a dialog. Both rows leave the screen, and
 * MarketingCloudSetting.getAllMessages() reports the inbox as empty.
 */
package com.sybenix.momapp.ui.toolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.sybenix.momapp.R;
import com.sybenix.momapp.TestSupport;
import com.sybenix.momapp.utils.MarketingCloudSetting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Push messages: stored and listed with the Marketing Cloud inbox, the badge, the detail, edit mode. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    @Before
    public void emptyInbox() {
        // the Marketing Cloud SDK keeps one inbox per process
        MarketingCloudSetting.markAllMessagesDeleted();
    }

    private static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    @Test
    public void pushesAreListedOpenedAndDeletedInEditMode() throws Exception {
        Activity activity = TestSupport.launchLoggedIn("0933000003", "test0000");
        // The two pushes differ: one carries notice -1 with a body and a url_android link, the
        // other an _sid with an alert text. The list must show both.
        TestSupport.push("notice", "-1", "title", "週末特賣", "body", "全館八折", "url_android", "https://event.retailer.example/sale");
        TestSupport.push("_sid", "mc-1", "title", "會員通知", "alert", "新優惠上架");
        // The badge is shown once unread pushes exist.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.badge_circle).getVisibility());

        activity.findViewById(R.id.menuRight_3).performClick();
        TestSupport.waitIdle();
        // The third right toolbar button opens the message list.
        assertTrue(TestSupport.screen(activity) instanceof NotificationFragment);
        assertNotNull(TestSupport.findText(screen(activity), "會員通知"));
        TestSupport.tapText(activity, "週末特賣");
        assertTrue(TestSupport.screen(activity) instanceof NotificationDataFragment);
        assertNotNull(TestSupport.findText(screen(activity), "全館八折"));
        activity.findViewById(R.id.notification_data_btn).performClick();
        // The detail's button starts the push's url_android link.
        assertEquals("https://event.retailer.example/sale", shadowOf(activity).getNextStartedActivity().getDataString());

        activity.onBackPressed();
        TestSupport.waitIdle();
        TestSupport.tapText(activity, "編輯");
        activity.findViewById(R.id.notification_select_all).performClick();
        activity.findViewById(R.id.notification_delete_msg).performClick();
        TestSupport.waitIdle();
        // Deletion asks for confirmation. Only the dialog's positive button removes the messages.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dlgPositiveBtn).performClick();
        TestSupport.waitIdle();
        assertNull(TestSupport.findText(screen(activity), "週末特賣"));
        assertNull(TestSupport.findText(screen(activity), "會員通知"));
        // The inbox itself is empty, not just the list on screen.
        assertTrue(MarketingCloudSetting.getAllMessages().isEmpty());
    }
}
