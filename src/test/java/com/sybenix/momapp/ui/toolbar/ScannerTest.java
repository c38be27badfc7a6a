package com.sybenix.momapp.ui.toolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.sybenix.momapp.R;
import com.sybenix.momapp.TestSupport;
import com.sybenix.momapp.ap.main.ScannerActivity;
import com.sybenix.momapp.data.repository.MappAPI;
import com.sybenix.momapp.ui.iteminfo.ItemInfoFragment;

import org.junit.After;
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
        assertTrue(TestSupport.screen(activity) instanceof ScannerFragment);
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

    /** Scans an event whose gift cannot be had: the button tells why, and a tap asks the server nothing. */
    private static void scanGiftless(Activity activity, String guid, String button) throws InterruptedException {
        homeAndScanner(activity);
        TestSupport.scan(activity, eventQr(guid));
        assertEquals(button, ((TextView) activity.findViewById(R.id.scanner_content_give_btn)).getText().toString());
        int sent = TestSupport.STUB_LOG.size();
        activity.findViewById(R.id.scanner_content_give_btn).performClick();
        TestSupport.waitIdle();
        assertEquals(sent, TestSupport.STUB_LOG.size());
    }

    /** What the web page screen keeps in a static after a scanned page. */
    @After
    public void forgetScannedPage() {
        WebViewFragment.URL_FLAG = false;
    }

    /** Back, as often as it takes, to the home screen; then the toolbar's scanner button again. */
    private static void homeAndScanner(Activity activity) throws InterruptedException {
        for (int i = 0; i < 4 && !(TestSupport.screen(activity) instanceof ItemInfoFragment); i++) {
            activity.onBackPressed();
            TestSupport.waitIdle();
        }
        assertTrue(TestSupport.screen(activity) instanceof ItemInfoFragment);
        activity.findViewById(R.id.menuRight_2).performClick();
        TestSupport.waitIdle();
    }

    private static String pageShown(Activity activity) {
        assertTrue(TestSupport.screen(activity) instanceof WebViewFragment);
        return shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void anEventQrShowsItsContentAndGivesItsCouponOnceWithItsStores() throws Exception {
        Activity activity = openScanner();
        int coupons = MappAPI.getDataInfo().Coupons;
        TestSupport.scan(activity, eventQr("spring2024"));
        assertTrue(TestSupport.screen(activity) instanceof ScannerContentFragment);
        assertNotNull(TestSupport.findText(screen(activity), "春季路跑活動"));
        assertNotNull(TestSupport.findText(screen(activity), "活動限定"));

        TestSupport.tapText(activity, "領取優惠券");
        assertTrue(TestSupport.screen(activity) instanceof ScannerCouponFragment);
        assertEquals("恭喜你獲得 路跑好禮兌換券", toast());
        assertNotNull(TestSupport.findText(screen(activity), "QR501-10008"));
        assertEquals(coupons + 1, MappAPI.getDataInfo().Coupons);

        TestSupport.tapText(activity, "查看適用門市");
        assertTrue(TestSupport.screen(activity) instanceof CouponStoreFragment);
        assertNotNull(TestSupport.findText(screen(activity), "信義店、南西店"));
        assertNotNull(TestSupport.findText(screen(activity), "板橋店"));
        // back from the stores: the coupon is not counted again
        activity.onBackPressed();
        TestSupport.waitIdle();
        assertTrue(TestSupport.screen(activity) instanceof ScannerCouponFragment);
        assertEquals(coupons + 1, MappAPI.getDataInfo().Coupons);

        // home again, then the same code: the gift shows as taken
        scanGiftless(activity, "spring2024", "已領取");
    }

    @Test
    public void aCodeNotTheAppsScansAgainOrOpensItsWebPage() throws Exception {
        Activity activity = openScanner();
        int sent = TestSupport.STUB_LOG.size();
        // a wrong or non-numeric checksum, and a link not all lower or upper case: none is asked about, the camera opens again
        for (String code : new String[]{"Momentum_QrcodeEvent_spring2024_12345", "Momentum_QrcodeEvent_spring2024_abc",
                "Https://event.retailer.example/x"}) {
            TestSupport.scan(activity, code);
            assertTrue(TestSupport.screen(activity) instanceof ScannerFragment);
            assertNotNull(shadowOf(activity).peekNextStartedActivityForResult());
        }
        assertEquals(sent, TestSupport.STUB_LOG.size());

        // an event with the right checksum that the server does not know: its error, no screen
        TestSupport.scan(activity, eventQr("nosuch"));
        assertEquals("此活動已結束或不存在", toast());
        assertTrue(TestSupport.screen(activity) instanceof ScannerFragment);

        homeAndScanner(activity);
        TestSupport.scan(activity, "https://news.example.org/a?b=1");
        assertEquals("https://news.example.org/a?b=1", pageShown(activity));
        // back from the page leaves the scanner too
        activity.onBackPressed();
        TestSupport.waitIdle();
        assertTrue(TestSupport.screen(activity) instanceof ItemInfoFragment);
    }

    @Test
    public void aPointsEventAddsItsPointsASoldOutOneGivesNothingALinkEventOpensItsPage() throws Exception {
        Activity activity = openScanner();
        int points = MappAPI.getDataInfo().MyPoint;
        TestSupport.scan(activity, eventQr("bonus100"));
        TestSupport.tapText(activity, "領取點數");
        assertEquals("恭喜你獲得 100 點", toast());
        assertEquals(points + 100, MappAPI.getDataInfo().MyPoint);
        scanGiftless(activity, "soldout", "無法領取");

        homeAndScanner(activity);
        TestSupport.scan(activity, eventQr("runpage"));
        assertEquals("https://event.retailer.example/run", pageShown(activity));
    }
}
