/*
 * Drives the online shop tab under Robolectric after a login. A tap on the tab's label shows
 * ItemOnLineShopFragment. A shop banner and a product image each lead somewhere checked by the
 * test: the banner starts a browsing activity, and the image opens ProductDescriptionFragment,
 * whose button starts another. The two back presses at the end check the stack order, description
 * to shop to the home ItemInfoFragment.
 */
package com.sybenix.momapp.ui.itemonlineshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.sybenix.momapp.R;
import com.sybenix.momapp.TestSupport;
import com.sybenix.momapp.ui.iteminfo.ItemInfoFragment;
import com.sybenix.momapp.ui.iteminfo.ProductDescriptionFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The online shop tab: the shops and their products, a product's description, back home. */
@RunWith(RobolectricTestRunner.class)
public class OnlineShopTest {
    @Test
    public void showsTheShopsAndOpensAProductsDescription() throws Exception {
        Activity activity = TestSupport.launchLoggedIn("0922000002", "abcd5678");
        TestSupport.tapText(activity, "線上購物");
        assertTrue(TestSupport.screen(activity) instanceof ItemOnLineShopFragment);
        assertNotNull(TestSupport.findText(activity.getWindow().getDecorView(), "跑鞋、機能服飾一次買齊"));

        TestSupport.tapText(activity, "逛逛運動商城  〉");
        // getNextStartedActivity removes the intent it returns, so the later check of the
        // description button sees only that button's intent.
        assertEquals("https://shop.retailer.example/sport", shadowOf(activity).getNextStartedActivity().getDataString());

        // The card is the parent of the product name's text view, so the image lookup stays inside
        // that product's card rather than taking the first image on the screen.
        View card = (View) TestSupport.findText(activity.getWindow().getDecorView(), "輕量慢跑鞋").getParent();
        card.findViewById(R.id.item_recommend_product_image).performClick();
        // The screen change from the click is checked only after waiting for idle, because the
        // fragment swap is not finished when performClick returns.
        TestSupport.waitIdle();
        assertTrue(TestSupport.screen(activity) instanceof ProductDescriptionFragment);
        assertNotNull(TestSupport.findText(activity.getWindow().getDecorView(), "$2480"));
        assertNotNull(TestSupport.findText(activity.getWindow().getDecorView(), "透氣網布鞋面，適合日常慢跑。"));
        activity.findViewById(R.id.product_description_btn).performClick();
        assertEquals("https://shop.retailer.example/p/101", shadowOf(activity).getNextStartedActivity().getDataString());

        activity.onBackPressed();
        TestSupport.waitIdle();
        assertTrue(TestSupport.screen(activity) instanceof ItemOnLineShopFragment);
        activity.onBackPressed();
        TestSupport.waitIdle();
        assertTrue(TestSupport.screen(activity) instanceof ItemInfoFragment);
    }
}
