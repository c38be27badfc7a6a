package com.sybenix.momapp.ui.toolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.sybenix.momapp.R;
import com.sybenix.momapp.TestSupport;
import com.sybenix.momapp.ap.main.ScannerActivity;
import com.sybenix.momapp.data.repository.MappAPI;
import com.sybenix.momapp.ui.iteminfo.ItemInfoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The toolbar's scanner: the camera's result (given back as the device would) routed to events, web pages or a rescan. */
@RunWith(RobolectricTestRunner.class)
public class ScannerTest {
    /** The QR text of a seeded event: the guid and its 31-multiplier checksum. */
    private static String eventQr(String guid) {
        return "Momentum_QrcodeEvent_" + guid + "_" + guid.hashCode();
    }

    /** Logs in the member kept for scans and opens the scanner from the toolbar: the camera screen is started. */
    private static Activity openScanner() throws Exception {
        Activity activity = TestSupport.launchLoggedIn("0988000008", "scan8888");
        activity.findViewById(R.id.menuRight_2).performClick();
        TestSupport.waitIdle();
        assertTrue(TestSupport.currentFragment(activity) instanceof ScannerFragment);
        assertEquals(ScannerActivity.class.getName(),
                shadowOf(activity).peekNextStartedActivityForResult().intent.getComponent().getClassName());
        return activity;
    }

    private static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvToast)).getText().toString();
    }

    private static String giveButton(Activity activity) {
        return ((TextView) activity.findViewById(R.id.scanner_content_give_btn)).getText().toString();
    }

    @Test
    public void anEventQrShowsItsContentAndGivesItsCouponOnceWithItsStores() throws Exception {
        Activity activity = openScanner();
        int coupons = MappAPI.getDataInfo().Coupons;
        TestSupport.scan(activity, eventQr("spring2024"));
        assertTrue(TestSupport.currentFragment(activity) instanceof ScannerContentFragment);
        assertNotNull(TestSupport.findText(screen(activity), "春季路跑活動"));
        assertNotNull(TestSupport.findText(screen(activity), "活動限定"));

        TestSupport.tapText(activity, "領取優惠券");
        assertTrue(TestSupport.currentFragment(activity) instanceof ScannerCouponFragment);
        assertEquals("恭喜你獲得 路跑好禮兌換券", toast());
        assertNotNull(TestSupport.findText(screen(activity), "QR501-10008"));
        assertEquals(coupons + 1, MappAPI.getDataInfo().Coupons);

        TestSupport.tapText(activity, "查看適用門市");
        assertTrue(TestSupport.currentFragment(activity) instanceof CouponStoreFragment);
        assertNotNull(TestSupport.findText(screen(activity), "信義店、南西店"));
        assertNotNull(TestSupport.findText(screen(activity), "板橋店"));

        // home again, then the same code: the gift shows as taken and a tap asks for nothing
        for (int i = 0; i < 2; i++) {
            activity.onBackPressed();
            TestSupport.waitIdle();
        }
        activity.findViewById(R.id.menuRight_2).performClick();
        TestSupport.waitIdle();
        TestSupport.scan(activity, eventQr("spring2024"));
        assertEquals("已領取", giveButton(activity));
        int sent = TestSupport.STUB_LOG.size();
        activity.findViewById(R.id.scanner_content_give_btn).performClick();
        TestSupport.waitIdle();
        assertEquals(sent, TestSupport.STUB_LOG.size());
    }
}
