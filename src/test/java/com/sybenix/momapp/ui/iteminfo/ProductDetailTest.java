/*
 * Opens the home screen's shelves from a logged-in start and checks where each kind of shelf
 * leads. A product shelf opens its product list screen, whose picture starts a browser intent, and
 * an RSS shelf opens the in-app web view. tapShelf scrolls the home list back from its last row
 * until the title appears, then taps it. The last test calls ItemInfoFragment.initBannerPage
 * directly with a shelf id the server lacks and expects the detail screen with an error dialog.
 */
package com.sybenix.momapp.ui.iteminfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.sybenix.momapp.R;
import com.sybenix.momapp.TestSupport;
import com.sybenix.momapp.ui.toolbar.WebViewFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The home screen's shelves: a product shelf opens its detail, an RSS shelf its web page. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = TestSupport.launchLoggedIn("0911000001", "pass1234");
    }

    /** Scrolls the home list up from its end, where the shelves are, until the one titled title shows; taps it. */
    private void tapShelf(String title) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.item_info_recycle);
        // Each step scrolls one row further up and waits, so a shelf is found from the bottom
        // without knowing its position. The loop stops at the first row where the title is on
        // screen, or after row 0.
        for (int i = list.getAdapter().getItemCount() - 1; i >= 0 && TestSupport.findText(screen(), title) == null; i--) {
            list.scrollToPosition(i);
            TestSupport.waitIdle();
        }
        TestSupport.tapText(activity, title);
    }

    private View screen() {
        return activity.getWindow().getDecorView();
    }

    @Test
    public void productShelfShowsItsProductsAndOpensOne() throws Exception {
        tapShelf("春季新品");
        assertTrue(TestSupport.screen(activity) instanceof ProductDetailFragment);
        assertNotNull(TestSupport.findText(screen(), "本季新上架的跑步與訓練商品"));
        assertNotNull(TestSupport.findText(screen(), "輕量慢跑鞋"));
        assertNotNull(TestSupport.findText(screen(), "$2480"));
        // the description row, two products, the closing gap
        assertEquals(4, ((RecyclerView) activity.findViewById(R.id.product_detail_recycle)).getAdapter().getItemCount());

        // The product picture opens the shop page outside the app, recorded as the next started
        // activity.
        activity.findViewById(R.id.item_detail_pic).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://shop.retailer.example/p/101", browser.getDataString());
    }

    @Test
    public void rssShelfOpensItsPageInTheApp() throws Exception {
        tapShelf("潮流穿搭週報");
        assertTrue(TestSupport.screen(activity) instanceof WebViewFragment);
        WebView page = activity.findViewById(R.id.webview);
        // Under Robolectric the shadow WebView only records the last URL it was asked to load, and
        // that URL is what is checked.
        assertEquals("https://news.retailer.example/kenlu/31", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void aShelfTheServerNoLongerHasShowsItsError() throws Exception {
        // The call is made as the app would make it for a shelf link, with an empty link and id
        // 99, which the seeded data lacks. The detail screen opens first, and the error arrives as
        // a dialog.
        ItemInfoFragment.initBannerPage(activity, "shelf", "", 99, true);
        TestSupport.waitIdle();
        assertTrue(TestSupport.screen(activity) instanceof ProductDetailFragment);
        // The dialog's own window is searched, because the dialog is not part of the activity's
        // view tree.
        assertNotNull(TestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "查無資料"));
    }
}
