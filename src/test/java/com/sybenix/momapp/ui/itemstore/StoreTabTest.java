/*
 * Exercises the store tab's feed, its store and content pickers, a store's profile and a single
 * post, each test starting on the tab opened in setUp. The feed is read through captions, which
 * binds every adapter position into its own holder, so assertions also cover rows not laid out on
 * screen. Server traffic is checked through TestSupport.STUB_LOG: requests counts lines starting
 * with a command code after logStart. publish posts directly to the server to add a post in the
 * middle of a test.
 */
package com.sybenix.momapp.ui.itemstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sybenix.momapp.R;
import com.sybenix.momapp.TestSupport;
import com.sybenix.momapp.data.remote.https.SSLSocketClient;
import com.sybenix.momapp.ui.iteminfo.ItemInfoFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

/** The store tab (好物好店), reached from home's bottom bar after logging in. */
@RunWith(RobolectricTestRunner.class)
public class StoreTabTest {
    /**
     * Used both as the text tapped in the store picker and as the "store|" prefix of that store's
     * feed captions.
     */
    private static final String TAOYUAN = "山野基地 桃園店";
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = TestSupport.launchLoggedIn("0911000001", "pass1234");
        // The bottom bar's second button opens the store tab, so every test starts on
        // ItemStoreFragment.
        click(R.id.table_btn2);
    }

    @Test
    public void feedIsFetchedByVersionKeptLocallyAndOnlyANewVersionIsFetchedLater() throws Exception {
        assertTrue(current() instanceof ItemStoreFragment);
        // first visit: one range request for every version, into the local database
        assertEquals(1, requests("1155"));
        assertEquals(0, requests("1150"));
        List<String> first = feed();
        assertTrue(first.indexOf("運動公園 大安店|馬拉松報名倒數，跑者補給品專區開張")
                < first.indexOf("運動公園 板橋店|籃球季開打，新款球鞋與護具一次備齊"));
        // The deleted post's caption does not appear among the captions.
        assertFalse("a deleted post is not shown", first.contains("運動公園 大安店|這則貼文已下架"));

        // back on the tab with nothing new: shown from the database, no post fetched
        click(R.id.table_btn3);
        // Leaving for the third tab and coming back makes the tab load again. Counts that do not
        // change show that this load made no request.
        click(R.id.table_btn2);
        assertEquals(1, requests("1155"));
        assertEquals(0, requests("1150"));
        assertEquals(first, feed());

        // a store posts: only that new version is fetched
        publish("17841400000000101", "週年慶開跑，全館運動鞋滿千折百");
        click(R.id.table_btn3);
        click(R.id.table_btn2);
        assertEquals(1, requests("1155"));
        // Only the 1150 count goes up, by one, for the one new post.
        assertEquals(1, requests("1150"));
        List<String> now = feed();
        assertEquals("運動公園 大安店|週年慶開跑，全館運動鞋滿千折百", now.get(0));
        // The new post heads the feed and every earlier post keeps its order behind it.
        assertEquals(first, now.subList(1, now.size()));

        // back from the top of the feed leaves the tab
        ((FragmentActivity) activity).getOnBackPressedDispatcher().onBackPressed();
        TestSupport.waitIdle();
        assertTrue(current() instanceof ItemInfoFragment);
    }

    @Test
    public void storeAndContentChoicesFilterTheFeedAndClearShowsAllAgain() throws Exception {
        // The full count is taken before any filter so that clearing can be compared against it.
        int all = feed().size();
        click(R.id.item_store_select_btn);
        assertTrue(current() instanceof SelectStoreFragment);
        tap(TAOYUAN);
        // The picker's title shows how many stores are chosen, in parentheses.
        assertEquals("(1)", text(R.id.titleCount));
        // The toolbar's left button leaves the picker, and the feed's store button then carries
        // the same count.
        click(R.id.menuLeft_1);
        assertEquals("選擇店家(1)", text(R.id.item_store_select_btn));
        assertTrue(activity.findViewById(R.id.item_store_clear_btn).isShown());
        List<String> feed = feed();
        assertEquals(2, feed.size());
        for (String post : feed) assertTrue(post, post.startsWith(TAOYUAN + "|"));

        click(R.id.item_store_select_content_btn);
        assertTrue(current() instanceof SelectContentFragment);
        tap("童裝");
        click(R.id.menuLeft_1);
        assertEquals("選擇內容(1)", text(R.id.item_store_select_content_btn));
        // a post of the chosen stores or with a chosen tag
        assertTrue(feed().contains("運動公園 高雄店|親子運動日，童裝全面八折"));
        // Three posts are shown: the two of the chosen store, plus the one tagged 童裝 from another
        // store.
        assertEquals(3, feed().size());

        click(R.id.item_store_clear_btn);
        assertEquals(all, feed().size());
        assertEquals("選擇店家", text(R.id.item_store_select_btn));
        assertEquals("選擇內容", text(R.id.item_store_select_content_btn));
        assertFalse(activity.findViewById(R.id.item_store_clear_btn).isShown());
    }

    @Test
    public void storePickerSelectsWholeGroupsKeepsChoicesAndResets() throws Exception {
        click(R.id.item_store_select_btn);
        // findViewById returns the first match in the view tree, which is the first group's
        // select-all image.
        View selectAll = activity.findViewById(R.id.item_store_check_image); // the first group
        selectAll.performClick();
        TestSupport.waitIdle();
        // Selecting the whole first group chooses three stores. Taking 桃園店 off leaves two, so that
        // store belongs to this group.
        assertEquals("(3)", text(R.id.titleCount));
        assertTrue(activity.findViewById(R.id.reset).isShown());
        tap(TAOYUAN); // one of the group off again
        assertEquals("(2)", text(R.id.titleCount));
        click(R.id.menuLeft_1);
        assertEquals("選擇店家(2)", text(R.id.item_store_select_btn));

        click(R.id.item_store_select_btn); // the same list again, with its choices
        assertEquals("(2)", text(R.id.titleCount));
        click(R.id.reset);
        // After a reset the count is blank rather than "(0)", and the reset button hides.
        assertEquals("", text(R.id.titleCount));
        assertFalse(activity.findViewById(R.id.reset).isShown());
        click(R.id.menuLeft_1);
        assertEquals("選擇店家", text(R.id.item_store_select_btn));
    }

    @Test
    public void contentPickerFiltersBrandsByTabAndCountsThemesAndBrands() throws Exception {
        click(R.id.item_store_select_content_btn);
        RecyclerView brands = activity.findViewById(R.id.select_content_brand_recycle);
        // All 43 brands are listed before a tab is picked, and the two tabs split them 17 + 26 =
        // 43.
        assertEquals(43, brands.getAdapter().getItemCount());
        click(R.id.select_content_brand_outdorr);
        assertEquals(17, brands.getAdapter().getItemCount());
        click(R.id.select_content_brand_sport);
        assertEquals(26, brands.getAdapter().getItemCount());

        tap("跑步");
        // The first brand in the sport tab's list.
        View logo = brands.findViewHolderForAdapterPosition(0).itemView;
        logo.findViewById(R.id.logo_item_image).performClick();
        TestSupport.waitIdle();
        assertEquals("(1)", text(R.id.select_content_theme_count));
        assertEquals("(1)", text(R.id.select_content_brand_count));
        // The total counts themes and brands together: one theme plus one brand gives (2).
        assertEquals("(2)", text(R.id.titleCount));
        logo.findViewById(R.id.logo_item_image2).performClick(); // the mark takes the brand off
        TestSupport.waitIdle();
        assertEquals("", text(R.id.select_content_brand_count));
        // With the brand off only the theme is left, so the brand count goes blank and the total
        // drops to (1).
        assertEquals("(1)", text(R.id.titleCount));

        click(R.id.reset);
        assertEquals("", text(R.id.select_content_theme_count));
        assertEquals("", text(R.id.titleCount));
    }

    @Test
    public void storeProfileShowsItsPostsAndOpensItsLinks() throws Exception {
        // The row's store layout opens that store's profile, StoreListFragment.
        press(item("運動公園 板橋店"), R.id.item_store_layout, StoreListFragment.class);
        assertEquals("運動公園 板橋店", text(R.id.store_list_title));
        // The profile list uses the same row ids as the feed, so captions reads it too. It holds
        // only this store's one post.
        assertEquals(List.of("運動公園 板橋店|籃球季開打，新款球鞋與護具一次備齊"),
                captions(activity.findViewById(R.id.store_list_recycle)));

        // a link the store lacks stays greyed and does nothing
        assertTrue(activity.findViewById(R.id.store_list_fb_trans).isShown());
        click(R.id.store_list_fb_image);
        // No activity is started for the link the store lacks.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The greyed layer is hidden over the Instagram icon, and the tap opens the store's page.
        assertFalse(activity.findViewById(R.id.store_list_ig_trans).isShown());
        click(R.id.store_list_ig_image);
        assertEquals("https://www.instagram.com/sportpark_banqiao", opened(Intent.ACTION_VIEW));
        click(R.id.store_list_phone_image);
        // The phone icon first asks in a dialog. Only its positive button starts the dial intent.
        ShadowDialog.getLatestDialog().findViewById(R.id.dlgPositiveBtn).performClick();
        assertEquals("tel:02-2960-1020", opened(Intent.ACTION_DIAL));

        // one of its posts, and the post's own link
        RecyclerView posts = activity.findViewById(R.id.store_list_recycle);
        // The profile's own post rows open MediaContentFragment like the feed's do.
        press(posts.findViewHolderForAdapterPosition(0).itemView, R.id.item_store_image, MediaContentFragment.class);
        click(R.id.media_content_go_btn);
        assertEquals("https://www.instagram.com/p/M900002/", opened(Intent.ACTION_VIEW));
    }

    @Test
    public void onePostShowsEveryPictureTheFullCaptionAndOpensThePost() throws Exception {
        press(item("運動公園 大安店|春季路跑鞋款"), R.id.item_store_image, MediaContentFragment.class);
        assertEquals("春季路跑鞋款到貨\n輕量緩震，週末來店試穿！", text(R.id.media_content_caption));
        // A post with one picture has a pager of one page, and its dots are hidden.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.media_content_pager)).getAdapter().getCount());
        assertFalse(activity.findViewById(R.id.media_content_tabdots).isShown());
        click(R.id.media_content_go_btn);
        assertEquals("https://www.instagram.com/p/M900001/", opened(Intent.ACTION_VIEW));

        // The toolbar's left button returns from the post to the feed.
        click(R.id.menuLeft_1);
        assertTrue(current() instanceof ItemStoreFragment);
        press(item(TAOYUAN + "|登山健行"), R.id.item_store_image, MediaContentFragment.class);
        // A post with two pictures shows the dots.
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.media_content_pager)).getAdapter().getCount());
        assertTrue(activity.findViewById(R.id.media_content_tabdots).isShown());
    }

    // ---- helpers ----

    private Fragment current() {
        // The nav host's child fragment manager holds the destinations. Its primary navigation
        // fragment is the screen now shown.
        Fragment host = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Taps a part of a list row and checks which screen it opens. */
    private void press(View row, int id, Class<? extends Fragment> screen) throws InterruptedException {
        row.findViewById(id).performClick();
        TestSupport.waitIdle();
        // isInstance also accepts subclasses of the expected screen.
        assertTrue(screen.isInstance(current()));
    }

    private void click(int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        TestSupport.waitIdle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps a shown text as a finger does: the nearest view that takes clicks gets it. */
    private void tap(String text) throws InterruptedException {
        View v = find(activity.getWindow().getDecorView(), text);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        TestSupport.waitIdle();
    }

    /**
     * Depth-first search in child order. A view that is not shown is skipped along with all its
     * children. The text must match exactly, and the first match wins.
     */
    private static View find(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        // For a view that is not a ViewGroup the loop ends before its first pass, and null is
        // returned.
        for (int k = 0; v instanceof ViewGroup && k < ((ViewGroup) v).getChildCount(); k++) {
            View found = find(((ViewGroup) v).getChildAt(k), text);
            if (found != null) return found;
        }
        return null;
    }

    private List<String> feed() {
        return captions(activity.findViewById(R.id.item_store_recycle));
    }

    /** Every post of a list as "store|caption", each bound as the list binds it. */
    @SuppressWarnings("unchecked")
    private static List<String> captions(RecyclerView list) {
        // The unchecked cast from a wildcard adapter is what the suppression covers.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        List<String> out = new ArrayList<>();
        // A list without an adapter gives an empty list.
        for (int k = 0; adapter != null && k < adapter.getItemCount(); k++) {
            // A new holder per position, bound by the adapter's own bind code, rather than the
            // rows on screen. The result is every item, in adapter order.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(k));
            adapter.bindViewHolder(holder, k);
            out.add(((TextView) holder.itemView.findViewById(R.id.item_store_title)).getText() + "|"
                    + ((TextView) holder.itemView.findViewById(R.id.item_store_text)).getText());
        }
        return out;
    }

    /** The feed's post starting "store|caption…", scrolled into view. */
    private View item(String start) {
        List<String> feed = feed();
        int k = 0;
        while (!feed.get(k).startsWith(start)) k++;
        RecyclerView list = activity.findViewById(R.id.item_store_recycle);
        list.scrollToPosition(k);
        // findViewHolderForAdapterPosition returns only rows that are laid out, so the main looper
        // is idled after the scroll to lay out row k.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(k).itemView;
    }

    private String opened(String action) {
        // Removes the next started intent, checks its action, and returns its data URL.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(action, intent.getAction());
        return intent.getDataString();
    }

    /** How many requests of a command the stand-in answered since this test's app started. */
    private int requests(String code) {
        int n = 0;
        // Counts only the lines after logStart, so lines from earlier tests in the same process
        // are left out.
        for (String line : TestSupport.STUB_LOG.subList(logStart, TestSupport.STUB_LOG.size())) {
            if (line.startsWith(code + " ")) n++;
        }
        return n;
    }

    /**
     * Set when JUnit builds the test instance, which is before setUp. The requests of the login
     * launch and of the first visit to the tab therefore fall inside the counted range.
     */
    private final int logStart = TestSupport.STUB_LOG.size();

    /** The stand-in's own action: a store publishes a post. */
    private static void publish(String userId, String caption) throws Exception {
        // Uses the app's own SSLSocketFactory, so this connection is set up for TLS the same way
        // as the app's requests.
        HttpsURLConnection con = (HttpsURLConnection) new URL("https://webapi.retailer.example/stand-in/ig/publish").openConnection();
        con.setSSLSocketFactory(SSLSocketClient.getSSLSocketFactory());
        con.setRequestMethod("POST");
        con.setRequestProperty("Content-Type", "application/json");
        con.setDoOutput(true);
        try (OutputStream out = con.getOutputStream()) {
            out.write(("{\"userId\":\"" + userId + "\",\"caption\":\"" + caption + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        // The publish must succeed, with status 200, before the test goes on. Closing the input
        // stream ends the exchange.
        assertEquals(200, con.getResponseCode());
        con.getInputStream().close();
    }
}
