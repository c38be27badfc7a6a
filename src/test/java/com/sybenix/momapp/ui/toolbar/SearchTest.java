/*
 * Checks the toolbar's search after a login. Text typed into the search field brings keyword
 * suggestions once typeAndSettle has waited out the screen's polling. A tapped suggestion lists
 * its products with a count line, and a product image starts the product's web page. An empty
 * search, or one with an unknown keyword, shows a count of zero, and a single back press returns
 * home.
 */
package com.sybenix.momapp.ui.toolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.sybenix.momapp.R;
import com.sybenix.momapp.TestSupport;
import com.sybenix.momapp.ui.iteminfo.ItemInfoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Search from the toolbar: keyword suggestions while typing, products for a keyword, back home. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /** Types into the toolbar's search field and lets the input settle (the screen polls each second). */
    static void typeAndSettle(Activity activity, String text) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.searchEdit)).setText(text);
        // Three one-second waits, each followed by an idle. The screen's polling sees the new text
        // and its suggestion reply is shown before the next step.
        for (int i = 0; i < 3; i++) {
            Thread.sleep(1000);
            TestSupport.waitIdle();
        }
    }

    private static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    @Test
    public void suggestsKeywordsAndListsTheProductsOfOne() throws Exception {
        Activity activity = TestSupport.launchLoggedIn("0911000001", "pass1234");
        activity.findViewById(R.id.menuRight_1).performClick();
        TestSupport.waitIdle();
        assertTrue(TestSupport.screen(activity) instanceof SearchFragment);

        typeAndSettle(activity, "30L");
        TestSupport.tapText(activity, "防水登山背包 30L");
        // The keyword 防水登山背包 30L matches exactly one product, shown at NT$3280.
        assertNotNull(TestSupport.findText(screen(activity), "共1件商品"));
        assertNotNull(TestSupport.findText(screen(activity), "NT$3280"));
        activity.findViewById(R.id.item_search_result_product_image).performClick();
        assertEquals("https://shop.retailer.example/p/201", shadowOf(activity).getNextStartedActivity().getDataString());

        activity.onBackPressed();
        TestSupport.waitIdle();
        // One back press from the results goes straight home.
        assertTrue(TestSupport.screen(activity) instanceof ItemInfoFragment);
    }

    @Test
    public void anEmptyOrUnknownKeywordFindsNoProducts() throws Exception {
        Activity activity = TestSupport.launchLoggedIn("0911000001", "pass1234");
        activity.findViewById(R.id.menuRight_1).performClick();
        TestSupport.waitIdle();
        // Enter with nothing typed still searches, and it finds no products.
        activity.findViewById(R.id.searchEnter).performClick();
        TestSupport.waitIdle();
        assertNotNull(TestSupport.findText(screen(activity), "共0件商品"));

        typeAndSettle(activity, "zzz");
        // Typing a new keyword takes the earlier zero-result line off the screen. The zero line
        // seen next therefore comes from the search for zzz.
        assertTrue(TestSupport.findText(screen(activity), "共0件商品") == null);
        activity.findViewById(R.id.searchEnter).performClick();
        TestSupport.waitIdle();
        assertNotNull(TestSupport.findText(screen(activity), "共0件商品"));
    }
}
