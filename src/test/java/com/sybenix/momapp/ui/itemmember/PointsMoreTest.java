/*
 * Runs point flows end to end in one MainActivity per test: giving, donating, buying, partner
 * exchanges and the scratch card. Each test calls start first, and every helper then reads and
 * taps through the shared activity field. Any step that triggers work is followed by
 * TestSupport.waitIdle, so replies have landed before the next read. balance() reads the
 * give-points screen and navigates back, and switchTo logs out and in on the same activity, so
 * tests can compare balances across members. Web page callbacks are made by invoking the
 * registered JavaScript interface reflectively.
 */
package com.sybenix.momapp.ui.itemmember;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sybenix.momapp.R;
import com.sybenix.momapp.TestSupport;
import com.sybenix.momapp.ap.main.MainActivity;
import com.sybenix.momapp.data.repository.ErrorDefine;
import com.sybenix.momapp.data.repository.MappAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

/**
 * More with points: giving, donating and buying points, the partner store and the point scratch
 * card, each started from the home banners where the app has a way there, else from the points
 * hub's own destinations.
 */
@RunWith(RobolectricTestRunner.class)
public class PointsMoreTest {
    // the stand-in's seeded banners, in order (after the shelf, web page and coupon ones)
    private static final int BANNER_DONATION = 3, BANNER_PARTNER = 4, BANNER_LOTTERY = 5;
    /**
     * Set only by start, so every helper fails until a test has called it.
     */
    private MainActivity activity;

    /**
     * Runs before each test, ahead of its start call.
     */
    @Before
    public void setUp() {
        memberGlobal.clear();
    }

    private void start(String phone, String password) throws Exception {
        activity = (MainActivity) TestSupport.launchLoggedIn(phone, password);
    }

    /** The hub's tile would do this; the hub is not in the build here. */
    private void openFromHub(int destination) throws Exception {
        // Navigates by destination id, then idles so the new screen is laid out before any read.
        activity.getNavController().navigate(destination);
        TestSupport.waitIdle();
    }

    /** Taps the home banner at index, as a user swipes to it and taps its picture. */
    private void tapBanner(int index) throws Exception {
        // The index counts banners in pager order, matching the BANNER_ constants.
        TestSupport.tapPage(activity.findViewById(R.id.item_info_pager), index);
    }

    /**
     * Fails with an exception if the id is not on the current screen.
     */
    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * setText runs the field's text watchers at once, so any clipping is readable right after
     * without idling.
     */
    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Unlike Screen.tap, this does not assert the view is shown or enabled before clicking.
     */
    private void tap(int id) throws Exception {
        activity.findViewById(id).performClick();
        TestSupport.waitIdle();
    }

    /**
     * Returns the latest dialog even after it is dismissed, so tests compare identity to detect
     * that no new dialog opened.
     */
    private Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Dialog messages read as title, a blank line, then the body, so callers match the whole text
     * or use endsWith.
     */
    private String dialogText() {
        return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
    }

    private void tapInDialog(int id) throws Exception {
        dialog().findViewById(id).performClick();
        TestSupport.waitIdle();
    }

    /**
     * Reads the app's own toast layout; this fails if no toast has been shown.
     */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvToast)).getText().toString();
    }

    /**
     * Drops every non-digit, so "1,056點" gives 1056. Digits of two numbers also run together
     * ("100/500" gives 100500), which is why callers split at "/" first.
     */
    private static int number(String text) {
        return Integer.parseInt(text.replaceAll("[^0-9]", ""));
    }

    /**
     * findViewByPosition uses the adapter position and returns null for a row not laid out.
     */
    private View row(int recycler, int index) {
        RecyclerView list = activity.findViewById(recycler);
        return list.getLayoutManager().findViewByPosition(index);
    }

    private String rowText(int recycler, int index, int id) {
        return ((TextView) row(recycler, index).findViewById(id)).getText().toString();
    }

    /** The member's balance as the give-points screen shows it (1056). */
    private int balance() throws Exception {
        // Reads the figure before navigating up, leaving the caller back on the screen it started
        // from.
        openFromHub(R.id.navi_point_point_transfer);
        int points = number(text(R.id.point_transfer_points_now_text));
        activity.getNavController().navigateUp();
        TestSupport.waitIdle();
        return points;
    }

    /** Logs out as the app does and logs in as another member. */
    private void switchTo(String phone, String password) throws Exception {
        // The steps run in this order, and the idle after the theme change lets the screen settle
        // before the login is driven on the same activity.
        memberGlobal.clear();
        MappAPI.Logout();
        activity.changeAppTheme(0);
        TestSupport.waitIdle();
        TestSupport.loginAs(activity, phone, password);
    }

    @Test
    public void givesPointsToAnotherMember() throws Exception {
        start("0937000017", "more0017");
        // Records the receiver's balance while still logged in as the receiver.
        int receiverBefore = balance();
        switchTo("0926000016", "more0016");
        openFromHub(R.id.navi_point_point_transfer);
        int before = number(text(R.id.point_transfer_points_now_text));

        type(R.id.point_transfer_phone_text, "0937000017");
        type(R.id.point_transfer_point_text, "150");
        // The button is only asserted enabled after the check box is tapped with both fields
        // filled.
        tap(R.id.point_transfer_check);
        assertTrue(activity.findViewById(R.id.point_transfer_button).isEnabled());
        tap(R.id.point_transfer_button);

        assertEquals("會員點數150已成功移轉至0937000017的帳戶中", toast());
        // Rereading through balance() proves the giver's figure on the screen dropped by exactly
        // the sent amount.
        assertEquals(before - 150, balance());
        switchTo("0937000017", "more0017");
        assertEquals(receiverBefore + 150, balance());
    }

    @Test
    public void givingPointsFollowsTheScreensChecksAndTheServersAnswers() throws Exception {
        start("0915000015", "more0015");
        openFromHub(R.id.navi_point_point_transfer);
        int held = number(text(R.id.point_transfer_points_now_text));
        View button = activity.findViewById(R.id.point_transfer_button);

        // Checking first leaves the empty phone as the only thing that can keep the button
        // disabled.
        tap(R.id.point_transfer_check);
        // 500 over the balance must be clipped back to the balance as it is typed.
        type(R.id.point_transfer_point_text, String.valueOf(held + 500));
        assertEquals("more than held is cut to the balance", String.valueOf(held), text(R.id.point_transfer_point_text));
        assertFalse("no phone, no transfer", button.isEnabled());

        // The member's own phone must be refused with ERROR_904; endsWith skips the dialog's
        // title.
        type(R.id.point_transfer_phone_text, "0915000015");
        type(R.id.point_transfer_point_text, "10");
        tap(R.id.point_transfer_button);
        assertTrue(dialogText().endsWith(ErrorDefine.ERROR_904.getErrorMsg()));

        // A phone with no member must be refused with ERROR_909.
        type(R.id.point_transfer_phone_text, "0900999999");
        tap(R.id.point_transfer_button);
        assertTrue(dialogText().endsWith(ErrorDefine.ERROR_909.getErrorMsg()));
        // Neither refusal may change the balance.
        assertEquals(held, balance());
    }

    @Test
    public void donatesPointsFromTheHomeBannerAndSeesTheRecord() throws Exception {
        start("0915000015", "more0015");
        tapBanner(BANNER_DONATION);
        assertTrue(TestSupport.screen(activity) instanceof PointDonateDetailFragment);
        assertEquals("偏鄉兒童課輔計畫", text(R.id.point_donate_detail_title_text));
        // The progress text is split at "/" so only the raised part is parsed; "1,200/5,000" would
        // give 1200.
        int raised = number(text(R.id.point_donate_detail_process_text).split("/")[0]);

        type(R.id.point_donate_point_input, "200");
        tap(R.id.point_donate_detail_donate_btn);
        // The donation only goes through after the confirm dialog's positive button.
        tapInDialog(R.id.donate_dlgPositiveBtn);

        assertEquals("成功捐贈 200點至偏鄉兒童課輔計畫", toast());
        assertTrue("back to the campaigns", TestSupport.screen(activity) instanceof PointDonateFragment);
        assertEquals("流浪動物醫療基金", rowText(R.id.point_donate_recycle, 1, R.id.point_donate_point_title_text));
        // Reopening the first campaign rereads its progress from the list, so the raised figure
        // must include the 200.
        row(R.id.point_donate_recycle, 0).performClick();
        TestSupport.waitIdle();
        assertEquals(raised + 200, number(text(R.id.point_donate_detail_process_text).split("/")[0]));

        // Back from the detail to the campaign list, whose record button opens the donation
        // history.
        activity.getNavController().navigateUp();
        TestSupport.waitIdle();
        tap(R.id.record);
        assertTrue(TestSupport.screen(activity) instanceof PointDonateRecordFragment);
        assertEquals("偏鄉兒童課輔計畫", rowText(R.id.point_donate_record_recycle, 0, R.id.point_donate_record_title_text));
        assertEquals("200", rowText(R.id.point_donate_record_recycle, 0, R.id.point_donate_record_point_text));
    }

    @Test
    public void donationInputIsCutToTheBalanceAndNeedsANumber() throws Exception {
        start("0937000017", "more0017");
        int held = balance();
        tapBanner(BANNER_DONATION);
        View donate = activity.findViewById(R.id.point_donate_detail_donate_btn);
        // An empty input keeps the donate button disabled.
        assertFalse("empty input", donate.isEnabled());

        // Any amount above the balance is clipped to the balance while typing.
        type(R.id.point_donate_point_input, String.valueOf(held + 1000));
        assertEquals(String.valueOf(held), text(R.id.point_donate_point_input));
        assertTrue(donate.isEnabled());
        // Eleven digits is beyond int's 2,147,483,647, yet the field must still end up at the
        // balance.
        type(R.id.point_donate_point_input, "99999999999");
        assertEquals(String.valueOf(held), text(R.id.point_donate_point_input));
        type(R.id.point_donate_point_input, "");
        assertFalse(donate.isEnabled());
    }

    @Test
    public void buyingPointsListsTheOffersSortedAndOpensTheShopPage() throws Exception {
        start("0915000015", "more0015");
        openFromHub(R.id.navi_point_buy_point);
        // Three offers, sorted by the default order of price low to high.
        assertEquals("共3件商品", text(R.id.buy_point_count_text));
        assertEquals("價格低到高", text(R.id.buy_point_query_btn));
        assertEquals("點數小包", rowText(R.id.buy_point_record_recycle, 0, R.id.point_buy_point_title_text));
        assertEquals("點數中包", rowText(R.id.buy_point_record_recycle, 1, R.id.point_buy_point_title_text));
        assertEquals("NT$1,000", rowText(R.id.buy_point_record_recycle, 2, R.id.point_buy_point_price_text));

        tap(R.id.buy_point_query_btn);
        ListView options = dialog().findViewById(R.id.lv_items);
        // Position 3 is the fourth option in the sort list, confirmed by the positive button.
        options.performItemClick(options.getChildAt(3), 3, 3);
        tapInDialog(R.id.dlgPositiveBtn);
        assertEquals("需要點數高到低", text(R.id.buy_point_query_btn));
        // After that sort, the first row is the offer needing the most points.
        assertEquals("1,200點", rowText(R.id.buy_point_record_recycle, 0, R.id.point_buy_point_points_text));

        row(R.id.buy_point_record_recycle, 0).performClick();
        // Tapping an offer starts an ACTION_VIEW intent for the shop page, not an in-app screen.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://shop.retailer.example/points/1200", browser.getDataString());
    }

    @Test
    public void exchangesPointsWithAPartnerThroughItsPage() throws Exception {
        start("0926000016", "more0016");
        int before = balance();
        tapBanner(BANNER_PARTNER);
        assertTrue(TestSupport.screen(activity) instanceof PointExchangeStoreDetailFragment);
        // The set dialog lists 10 sets, and the second one is chosen.
        tap(R.id.point_exchange_store_detail_btn);
        ListView sets = dialog().findViewById(R.id.lv_items);
        assertEquals(10, sets.getCount());
        sets.performItemClick(sets.getChildAt(1), 1, 1);
        tapInDialog(R.id.dlgPositiveBtn);

        assertTrue(TestSupport.screen(activity) instanceof com.sybenix.momapp.ui.toolbar.WebViewCallBackFragment);
        WebView page = activity.findViewById(R.id.webview);
        // Choosing a set opens the partner's login page in the app's web view.
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("/partner/MART/login"));
        // the partner's page hands over its member id through the app's bridge
        Object bridge = shadowOf(page).getJavascriptInterface("javaScriptCallToApp");
        // getDeclaredMethod plus setAccessible calls the bridge method as the page's script would.
        Method setMemberId = bridge.getClass().getDeclaredMethod("setMemberId", String.class);
        setMemberId.setAccessible(true);
        setMemberId.invoke(bridge, "MART-778899");
        // Idles so the exchange reply lands before the toast is read.
        TestSupport.waitIdle();

        assertEquals("使用會員點數 400 點成功兌換超商點數 100 點，請至超商平台使用兌換物品。", toast());
        // Exactly the 400 points of the chosen set are taken.
        assertEquals(before - 400, balance());
    }

    @Test
    public void partnerPageErrorShowsThePartnersErrorPageAndCloseGoesBackHome() throws Exception {
        start("0926000016", "more0016");
        int before = balance();
        tapBanner(BANNER_PARTNER);
        tap(R.id.point_exchange_store_detail_btn);
        ListView sets = dialog().findViewById(R.id.lv_items);
        sets.performItemClick(sets.getChildAt(1), 1, 1);
        tapInDialog(R.id.dlgPositiveBtn);
        // the partner's page reports an error through the app's bridge
        bridge("setErrorMsg", "查無此會員");

        assertTrue(TestSupport.screen(activity) instanceof com.sybenix.momapp.ui.toolbar.WebViewErrorFragment);
        // The error text reaches the partner's error page URL-encoded as UTF-8.
        assertTrue(shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl()
                .endsWith("/partner/MART/error?msg=" + java.net.URLEncoder.encode("查無此會員", "UTF-8")));
        // The close action returns to the home screen, and the balance must be unchanged.
        bridge("setAppAction", "close");
        assertTrue(TestSupport.screen(activity) instanceof com.sybenix.momapp.ui.iteminfo.ItemInfoFragment);
        assertEquals(before, balance());
    }

    /** Calls the bridge the shown page's script would call. */
    private void bridge(String method, String value) throws Exception {
        Object bridge = shadowOf((WebView) activity.findViewById(R.id.webview)).getJavascriptInterface("javaScriptCallToApp");
        // getDeclaredMethod finds only methods declared on the bridge's own class, not inherited
        // ones.
        Method m = bridge.getClass().getDeclaredMethod(method, String.class);
        m.setAccessible(true);
        m.invoke(bridge, value);
        TestSupport.waitIdle();
    }

    @Test
    public void exchangesDirectlyWithAPartnerWithoutALoginPageAndTheHubShowsIt() throws Exception {
        start("0915000015", "more0015");
        tap(R.id.item_info_points_layout);
        int before = number(text(R.id.exchange_point_my_point_text));
        // Here the partner is reached from the hub's store list rather than a banner.
        tap(R.id.exchange_point_store_image);
        // Row 1 is checked by title; row 0 is the partner that is exchanged with.
        assertEquals("換超商點數", rowText(R.id.point_exchange_store_list_recycle, 1, R.id.item_point_exchange_store_title));
        row(R.id.point_exchange_store_list_recycle, 0).performClick();
        TestSupport.waitIdle();
        tap(R.id.point_exchange_store_detail_btn);
        ListView sets = dialog().findViewById(R.id.lv_items);
        sets.performItemClick(sets.getChildAt(0), 0, 0);
        tapInDialog(R.id.dlgPositiveBtn);

        // This exchange reports its result in a dialog, not a toast.
        assertEquals("使用會員點數 100 點成功兌換咖啡館點數 10 點，請至咖啡館平台使用兌換物品。", dialogText());
        tapInDialog(R.id.dlgPositiveBtn);
        // Two back presses return from the partner screens to the hub, which must show the lower
        // balance.
        activity.onBackPressed();
        activity.onBackPressed();
        TestSupport.waitIdle();
        assertEquals(before - 100, number(text(R.id.exchange_point_my_point_text)));
        assertEquals("點數兌換", text(R.id.point_record_item_store_text_1));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scratchesTheCardOfAPointDrawFromTheHomeBanner() throws Exception {
        start("0926000016", "more0016");
        tapBanner(BANNER_LOTTERY);
        assertTrue(TestSupport.screen(activity) instanceof PointLuckyPointDetailsFragment);
        assertEquals("會員點數刮刮樂", text(R.id.titleTextView));
        int points = number(text(R.id.my_point_titleTextView));
        // The label shows draws left out of 5, so 3 left gives 2 drawn.
        int drawn = 5 - number(text(R.id.total_count_titleTextView));
        assertEquals("立即刮 (-50)", text(R.id.buttonScratch));

        tap(R.id.buttonScratch);
        assertEquals("刮刮樂\n\n使用 50 會員點數，做 1 次刮刮樂?", dialogText());
        tapInDialog(R.id.dlgPositiveBtn);

        // the stand-in's rule: prize (userId + draws so far) mod (prizes + 1), the last none
        String[] prizes = {"100 點", "咖啡兌換券", "銘謝惠顧"};
        // For example, 2 drawn gives 10028 % 3 = 2, the last entry, which is the no-prize result.
        int pick = (10026 + drawn) % 3;
        assertEquals(prizes[pick], text(R.id.scratchcard_textview));
        // The draw's cost and any points prize are already applied to the member data before
        // scratching.
        assertEquals(points - 50 + (pick == 0 ? 100 : 0), MappAPI.getDataInfo().MyPoint);

        ScratchCard card = activity.findViewById(R.id.scratchCard);
        // The card accepts touches only after a paid draw.
        assertTrue(card.isTouchable());
        TestSupport.scratch(card);
        // A full scratch hides the card and opens the result dialog.
        assertEquals(View.GONE, card.getVisibility());
        assertEquals("抽獎結果\n\n" + (pick == 2 ? "很可惜這次沒有中獎，再接再厲!豐富的獎品在等著您!" : "恭喜您中獎! 獲得 " + prizes[pick]),
                dialogText());
        tapInDialog(R.id.dlgPositiveBtn);
        // One draw is used, so the draws left drop by one and the card locks again.
        assertEquals("總共剩餘次數 " + (5 - drawn - 1), text(R.id.total_count_titleTextView));
        assertFalse(card.isTouchable());
    }

    @Test
    public void partnerSetsAndDrawsNeedThePointsTheyCost() throws Exception {
        // A member whose balance is too low for a set or a draw.
        start("0948000014", "less0044");
        tapBanner(BANNER_PARTNER);
        // The dialog captured before the tap must still be the latest one after it.
        Dialog shown = dialog();
        tap(R.id.point_exchange_store_detail_btn);
        assertTrue("no set dialog without points for one set", dialog() == shown);

        activity.getNavController().navigateUp();
        TestSupport.waitIdle();
        // Back to home, then the same check is made on the lottery banner.
        tapBanner(BANNER_LOTTERY);
        shown = dialog();
        tap(R.id.buttonScratch);
        assertTrue("no draw dialog without 50 points", dialog() == shown);
    }
}
