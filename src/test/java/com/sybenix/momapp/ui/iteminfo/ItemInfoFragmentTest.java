/*
 * Checks the home screen a member sees right after logging in. It covers the card area at the top
 * (level, points, coupon count and a dot), the banner pager, the list of recommended products and
 * shelves with its category filter, and the bottom tab bar's navigation. setUp starts the app and
 * logs in as the second seeded member, so every expected value here is that member's. row and
 * rowTexts make the RecyclerView lay out each position in turn, because only bound rows have
 * views. collect then walks a row's view tree for one id.
 */
package com.sybenix.momapp.ui.iteminfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.FragmentNavigator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sybenix.momapp.R;
import com.sybenix.momapp.TestSupport;
import com.sybenix.momapp.ap.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The home screen a member sees after logging in, filled from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ItemInfoFragmentTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = TestSupport.startApp().get();
        TestSupport.loginAs(activity, "0922000002", "abcd5678");
    }

    /** Row i of the home list, scrolled into view. */
    private View row(int i) {
        RecyclerView list = activity.findViewById(R.id.item_info_recycle);
        list.scrollToPosition(i);
        // scrollToPosition only requests a scroll on the next layout pass. Measuring with EXACTLY
        // specs at the list's own size and laying it out in place runs that pass now. Without it,
        // findViewHolderForAdapterPosition could return null for a row that had been off screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** The texts of one view id in every row of the home list, scrolling through it. */
    private List<String> rowTexts(int id) {
        RecyclerView list = activity.findViewById(R.id.item_info_recycle);
        List<String> texts = new ArrayList<>();
        // Every adapter position is visited with one layout each, so texts from rows that were off
        // screen are gathered too, in adapter order. A row without the id adds nothing, and a row
        // with several matches adds each of them.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) collect(row(i), id, texts);
        return texts;
    }

    /**
     * The walk is depth-first. A view counts only if its id matches and it is itself VISIBLE, so
     * an INVISIBLE or GONE match is skipped, but a visible one under a hidden parent is still
     * taken. The cast assumes the id names a TextView.
     */
    private static void collect(View view, int id, List<String> out) {
        if (view.getId() == id && view.getVisibility() == View.VISIBLE) out.add(((TextView) view).getText().toString());
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), id, out);
        }
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsTheMembersCardAndTheCatalogueAndFiltersShelves() throws Exception {
        // member 2: top card level, 5600 points, 3 usable coupons (one used) and 2 usable e-vouchers
        assertEquals(activity.getString(R.string.new_star_grade3), text(R.id.item_info_level_name));
        // The home card abbreviates points: this member's 5600 shows as 1K+, while the member tab
        // shows the full 5,600.
        assertEquals("1K+", text(R.id.item_info_points));
        // The count adds coupons and e-vouchers: 3 + 2 = 5.
        assertEquals("5", text(R.id.item_info_coupon));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.item_info_dot).getVisibility());
        assertEquals(8, ((ViewPager) activity.findViewById(R.id.item_info_pager)).getAdapter().getCount());

        assertEquals(List.of("輕量慢跑鞋", "排汗運動上衣", "防水登山背包 30L"), rowTexts(R.id.item_recommend_product_title));
        assertEquals(List.of("$2480", "$890", "$3280"), rowTexts(R.id.item_recommend_product_price_bold));
        assertEquals(List.of("春季新品", "週末路跑活動", "潮流穿搭趨勢", "潮流穿搭週報"), rowTexts(R.id.item_info_shelf_title));
        assertEquals(List.of(activity.getString(R.string.category_all)), rowTexts(R.id.item_info_category_btn));

        // The category button offers the kinds of shelves there are; JUKSY keeps only its shelf.
        row(2).findViewById(R.id.item_info_category_btn).performClick();
        // Idling the main looper lets the click's pending work run, so the choice list is on
        // screen before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView choices = TestSupport.shown(activity, R.id.lv_items);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < choices.getAdapter().getCount(); i++) names.add(String.valueOf(choices.getAdapter().getItem(i)));
        assertEquals(List.of("全部", "最新消息", "JUKSY", "KENLU"), names);
        // Picking item 2 only marks a choice. The dialog's positive button applies it, and
        // waitIdle lets the list refresh before the rows are read again.
        shadowOf(choices).performItemClick(2);
        TestSupport.shown(activity, R.id.dlgPositiveBtn).performClick();
        TestSupport.waitIdle();

        // After filtering, one shelf title is left, and the category button shows the chosen kind
        // instead of the all label.
        assertEquals(List.of("潮流穿搭趨勢"), rowTexts(R.id.item_info_shelf_title));
        assertEquals(List.of("JUKSY"), rowTexts(R.id.item_info_category_btn));
    }

    @Test
    public void tabBarGoesToEachTabsScreen() throws Exception {
        NavController nav = ((MainActivity) activity).getNavController();
        // Each pair is a tab button and the destination it should reach. table_btn3 is not in the
        // pairs; it is pressed after the loop and keeps the home fragment on screen.
        int[][] tabs = {{R.id.table_btn1, R.id.navi_item_onlineshop}, {R.id.table_btn2, R.id.navi_item_store},
                {R.id.table_btn4, R.id.navi_item_game}, {R.id.table_btn5, R.id.navi_item_member}};
        for (int[] tab : tabs) {
            // The tab screens are not under test here: a blank screen stands in for each.
            ((FragmentNavigator.Destination) nav.getGraph().findNode(tab[1])).setClassName(Fragment.class.getName());
            activity.findViewById(tab[0]).performClick();
            TestSupport.waitIdle();
            assertEquals(tab[1], nav.getCurrentDestination().getId());

            // Back from each tab must return to the home destination, so every pass of the loop
            // starts from home and does not depend on the previous tab.
            activity.onBackPressed();
            TestSupport.waitIdle();
            assertEquals(R.id.navi_item_info, nav.getCurrentDestination().getId());
        }
        // Pressed while already on home, the middle button leaves the home fragment showing.
        activity.findViewById(R.id.table_btn3).performClick();
        TestSupport.waitIdle();
        assertTrue(TestSupport.screen(activity) instanceof ItemInfoFragment);
    }
}
