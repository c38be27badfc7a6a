/*
 * Drives the home screen's banner pager after a logged-in start and checks where three of its
 * eight pages lead. Page 0 opens a product shelf screen, page 1 starts a view intent for the
 * browser, and page 2 opens a point coupon's detail. setUp makes a fresh logged-in activity for
 * each test. The single test walks the pages in order and returns to the home screen between them.
 */
package com.sybenix.momapp.ui.iteminfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.sybenix.momapp.R;
import com.sybenix.momapp.TestSupport;
import com.sybenix.momapp.ui.itemmember.PointCouponDetailFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home screen's banners: an inside link opens its screen (a shelf, a coupon), an outside link the browser. */
@RunWith(RobolectricTestRunner.class)
public class BannerLinkTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = TestSupport.launchLoggedIn("0911000001", "pass1234");
    }

    @Test
    public void bannersOpenTheShelfAndTheBrowser() throws Exception {
        ViewPager pager = activity.findViewById(R.id.item_info_pager);
        assertEquals(8, pager.getAdapter().getCount());

        TestSupport.tapPage(pager, 0);
        assertTrue(TestSupport.screen(activity) instanceof ProductDetailFragment);
        assertNotNull(TestSupport.findText(activity.getWindow().getDecorView(), "春季新品"));

        // Back and an idle wait return to the home screen. After this the pager is looked up again
        // for each tap instead of reusing the earlier reference, so each tap goes to the pager now
        // on screen.
        activity.onBackPressed();
        TestSupport.waitIdle();
        assertTrue(TestSupport.screen(activity) instanceof ItemInfoFragment);

        TestSupport.tapPage(activity.findViewById(R.id.item_info_pager), 1);
        // An outside link leaves the app, so no screen change is checked. Only the next activity
        // Robolectric recorded as started is inspected.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://event.retailer.example/member-day", browser.getDataString());

        TestSupport.tapPage(activity.findViewById(R.id.item_info_pager), 2);
        assertTrue(TestSupport.screen(activity) instanceof PointCouponDetailFragment);
        assertEquals("兌換點數 300點", TestSupport.text(activity, R.id.point_coupon_detail_exchange_point_text));
    }
}
