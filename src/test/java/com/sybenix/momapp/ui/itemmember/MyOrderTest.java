/*
 * Exercises the online-store side of the member area. The app login comes first, followed by a
 * separate store login with its own password. The store token held in MappAPI's data info decides
 * whether My orders opens or the store login is shown instead. The helpers wrap TestSupport so
 * that tests read by view id, and rows() flattens the order list into text so a whole tab is
 * compared in one assertion. Expected texts and amounts are tied to the orders the test server
 * returns for this account.
 */
package com.sybenix.momapp.ui.itemmember;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sybenix.momapp.R;
import com.sybenix.momapp.TestSupport;
import com.sybenix.momapp.data.repository.MappAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Online-store orders from the start: store login, my orders in two tabs, order detail. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderTest {
    /**
     * The launched activity, set by start(); every helper reads from it, so start() must run
     * first.
     */
    private Activity activity;

    /**
     * Runs before every test, so each one begins after startStub and resetApp rather than from
     * another test's token or state.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.startStub();
        TestSupport.resetApp();
    }

    /**
     * Logs into the app with the member's app password. This is not the store password used in
     * storeLogin.
     */
    private void start() throws Exception {
        activity = TestSupport.launch().get();
        TestSupport.loginAs(activity, "0911000001", "pass1234");
    }

    private void tap(int id) throws InterruptedException {
        TestSupport.tap(activity, id);
    }

    private String text(int id) {
        return TestSupport.text(activity, id);
    }

    /**
     * Fills both store-login fields and presses the button; callers assert what follows, such as
     * an error, a toast, a dialog or My orders.
     */
    private void storeLogin(String phone, String password) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.mec_login_account)).setText(phone);
        ((EditText) activity.findViewById(R.id.passwordTextInputEditText)).setText(password);
        tap(R.id.mec_login_btn);
    }

    /** From the home screen's user banner to My orders, through the store login. */
    private void myOrders() throws Exception {
        // Goes from home's order figure straight to the store login, then logs in with the right
        // store password so My orders opens.
        start();
        tap(R.id.item_info_order_layout);
        storeLogin("0911000001", "shop1234");
    }

    /**
     * The fragment now showing; tests check its type to know which page they are on.
     */
    private Object screen() {
        return TestSupport.screen(activity);
    }

    /** The order rows shown, each as "number|price|status|payment". */
    private String rows() {
        RecyclerView list = activity.findViewById(R.id.order_list_recycle);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            sb.append(((TextView) row.findViewById(R.id.member_order_item_ordernum_text)).getText()).append('|')
                    .append(((TextView) row.findViewById(R.id.member_order_item_order_price_text)).getText()).append('|')
                    .append(((TextView) row.findViewById(R.id.member_order_item_order_deal_status_text)).getText()).append('|')
                    .append(((TextView) row.findViewById(R.id.member_order_item_payment_status_text)).getText()).append('\n');
        }
        return sb.toString();
    }

    @Test
    public void storeLoginFromTheMemberTabChecksTheFormAndTheStoresRefusal() throws Exception {
        start();
        // Opens the member tab, from which the order tile is tapped.
        tap(R.id.table_btn5);
        tap(R.id.item_member_ordertile_image);
        // no store token yet: My orders sends the user to the store login first
        assertTrue(screen() instanceof MecLoginFragment);
        // The login button stays disabled until the form has input.
        assertFalse(activity.findViewById(R.id.mec_login_btn).isEnabled());

        // A five-digit account fails the phone check, and the error appears in the password error
        // view.
        storeLogin("12345", "shop1234");
        assertEquals(activity.getString(R.string.phone_error), text(R.id.mec_login_password_error));

        // Wrong password: the refusal is shown as a toast and the login page stays open.
        storeLogin("0911000001", "wrong999");
        assertEquals("帳號或密碼錯誤", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvToast)).getText().toString());
        assertTrue(screen() instanceof MecLoginFragment);

        // A disabled account gets a dialog, whose message starts with the store's title followed
        // by the app's text.
        storeLogin("0933000003", "shop0000");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // the store's title, then the app's text
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().startsWith("帳戶停用\n\n您的帳戶目前無法登入"));
        dialog.findViewById(R.id.dlgPositiveBtn).performClick();
        // Closing the dialog leaves no store token behind.
        assertEquals("", MappAPI.getDataInfo().MecToken);

        storeLogin("0911000001", "shop1234");
        assertTrue(screen() instanceof MyOrderFragment);
        // A good login stores a token starting with "mec" and opens My orders on the in-progress
        // tab.
        assertTrue(MappAPI.getDataInfo().MecToken.startsWith("mec"));
        assertEquals("進行中(2)", text(R.id.order_list_progess));
    }

    /**
     * Checks that backing out of the store login returns to the member tab and not to some other
     * screen.
     */
    @Test
    public void leavingTheStoreLoginGoesBackToTheMemberTab() throws Exception {
        start();
        tap(R.id.table_btn5);
        tap(R.id.item_member_ordertile_image);
        activity.onBackPressed();
        TestSupport.waitIdle();
        assertTrue(screen() instanceof ItemMemberFragment);
    }

    @Test
    public void myOrdersFromTheHomeBannerListsTheOrdersOfEachTab() throws Exception {
        // Logs in through the home banner's order figure.
        myOrders();

        assertEquals("進行中(2)", text(R.id.order_list_progess));
        assertEquals("取消或已完成(2)", text(R.id.order_list_cancel_or_finish));
        // newest first; 2,980 + 3 x 150 + 60 shipping - 300 rule - 500 points / 10
        assertEquals("訂單編號 EC24000702|NT$990|訂單成立(待付款)|未付款\n"
                + "訂單編號 EC24000701|NT$3,140|訂單成立(已付款)|已付款\n", rows());
        RecyclerView list = activity.findViewById(R.id.order_list_recycle);
        // Unpaid status is drawn in opaque red, and paid status in a different colour.
        assertEquals(0xFFFF0000, ((TextView) list.getChildAt(0).findViewById(R.id.member_order_item_payment_status_text)).getCurrentTextColor());
        assertEquals(0xFFF18E1E, ((TextView) list.getChildAt(1).findViewById(R.id.member_order_item_payment_status_text)).getCurrentTextColor());

        // The second tab holds the cancelled and finished orders, also newest first.
        tap(R.id.order_list_cancel_or_finish);
        assertEquals("訂單編號 EC24000704|NT$890|取消申請|未付款\n"
                + "訂單編號 EC24000703|NT$3,250|訂單完成|已付款\n", rows());
    }

    @Test
    public void aTokenTheStoreNoLongerAcceptsSendsTheUserToTheStoreLogin() throws Exception {
        // Puts an old store token into the preferences file before launch, so the first call to
        // the store is made with a token the store turns down.
        RuntimeEnvironment.getApplication().getSharedPreferences("httpsstoredataclient", Context.MODE_PRIVATE)
                .edit().putInt("Version", 2).putString("MecToken", "mec-from-an-earlier-session").commit();
        start();
        tap(R.id.table_btn5);
        tap(R.id.item_member_ordertile_image);

        // On failure, the message shows the current screen and up to the last eight log lines;
        // Math.max keeps the start index at 0 when the log is shorter.
        assertTrue(screen() + " " + TestSupport.STUB_LOG.subList(Math.max(0, TestSupport.STUB_LOG.size() - 8), TestSupport.STUB_LOG.size()), screen() instanceof MecLoginFragment);
        // The store's 401 must have been seen, and the token must then be cleared.
        assertTrue(TestSupport.STUB_LOG.stream().anyMatch(l -> l.contains("MEC error 401 unauthorized")));
        assertEquals("", MappAPI.getDataInfo().MecToken);
    }

    @Test
    public void orderDetailShowsProductsTotalsAndOpensTheTrackingLink() throws Exception {
        myOrders();
        // Opens the paid order by tapping the text of its number.
        TestSupport.tapText(activity, "訂單編號 EC24000701");

        assertTrue(screen() instanceof OrderDetailFragment);
        assertEquals("訂單狀態", "訂單成立(已付款)", text(R.id.member_order_detail_order_status_text));
        assertEquals("信用卡分期（六期）", text(R.id.member_order_detail_payment_method_text));
        assertEquals("宅配", text(R.id.member_order_detail_shipping_method_text));
        assertEquals("110 台北市信義區松仁路100號", text(R.id.member_order_detail_address_text));
        assertEquals("收貨地址", text(R.id.member_order_detail_address_label));
        assertEquals(View.GONE, activity.findViewById(R.id.member_order_detail_refund_layout).getVisibility());
        // Two discount items: the spend rule takes 300, and 500 points take 50.
        assertEquals("滿三千折三百", text(R.id.member_order_detail_DiscountRuleName_item1_text));
        assertEquals("-NT$300", text(R.id.member_order_detail_Discount_item1_text));
        assertEquals("500 點", text(R.id.member_order_detail_DiscountRuleDesp_item2_text));
        assertEquals("-NT$50", text(R.id.member_order_detail_Discount_item2_text));
        // 3,430 is the goods alone (2,980 + 3 × 150). -350 is the two discount items together (300
        // + 50). Adding the 60 shipping gives 3,430 - 350 + 60 = 3,140.
        assertEquals("NT$3,430", text(R.id.member_order_detail_SubtotalPrice_text));
        assertEquals("-NT$350", text(R.id.member_order_detail_PointsDiscount_text));
        assertEquals("NT$60", text(R.id.member_order_detail_ShippingRate_text));
        assertEquals("NT$3,140", text(R.id.member_order_detail_TotalPrice_text));

        RecyclerView products = activity.findViewById(R.id.member_order_detail_product_recycle);
        assertEquals(2, products.getChildCount());
        View shoe = products.getChildAt(0);
        assertEquals("慢跑鞋 x 1", ((TextView) shoe.findViewById(R.id.order_product_name_text)).getText().toString());
        assertEquals("NT$2,980", ((TextView) shoe.findViewById(R.id.order_product_TotalPrice_text)).getText().toString());
        assertTrue(((TextView) shoe.findViewById(R.id.order_product_ShippingStatus_text)).getText().toString().endsWith(" 已出貨"));
        TextView freight = shoe.findViewById(R.id.order_product_FreightNo_text);
        assertTrue(freight.isEnabled());
        // A carrier whose link takes the number: tapping opens a VIEW intent with the number in
        // the query.
        freight.performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://track.parcel.example/query?no=901234567890", browser.getDataString());
        // the unshipped socks: three of them, no parcel yet
        View socks = products.getChildAt(1);
        assertEquals("運動襪 x 3", ((TextView) socks.findViewById(R.id.order_product_name_text)).getText().toString());
        // The unshipped socks still show some shipping status text, not an empty one.
        assertFalse(((TextView) socks.findViewById(R.id.order_product_ShippingStatus_text)).getText().toString().isEmpty());
    }

    @Test
    public void refundsAndStorePickUpInTheOrderDetail() throws Exception {
        myOrders();

        // store pick-up: the store's name and address come from the store list (1753)
        TestSupport.tapText(activity, "訂單編號 EC24000702");
        // For store pick-up, the detail shows the store's name, and the address is the store's
        // address.
        assertEquals("到店取貨", text(R.id.member_order_detail_shipping_method_text));
        assertEquals("板橋車站店", text(R.id.member_order_detail_store_name_text));
        assertEquals("220 新北市板橋區縣民大道二段7號B1", text(R.id.member_order_detail_address_text));
        // This order has no discounts, so the discount section is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.member_order_detail_discount_layout).getVisibility());
        // Back to the order list, then on to the finished tab.
        activity.onBackPressed();
        TestSupport.waitIdle();

        tap(R.id.order_list_cancel_or_finish);
        TestSupport.tapText(activity, "訂單編號 EC24000703");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.member_order_detail_refund_layout).getVisibility());
        // The refund section appears with its own total and the one refunded product. The order's
        // total stays at 3,250.
        assertEquals("NT$590", text(R.id.member_order_detail_refund_total_text));
        RecyclerView refunds = activity.findViewById(R.id.member_order_detail_refund_product_recycle);
        assertEquals(1, refunds.getChildCount());
        assertEquals("運動帽 x 1", ((TextView) refunds.getChildAt(0).findViewById(R.id.order_product_name_text)).getText().toString());
        assertEquals("NT$3,250", text(R.id.member_order_detail_TotalPrice_text));

        // a carrier whose link takes no number: the number is copied and the carrier's page opens
        RecyclerView products = activity.findViewById(R.id.member_order_detail_product_recycle);
        products.getChildAt(0).findViewById(R.id.order_product_FreightNo_text).performClick();
        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The freight number is put on the clipboard for the user to paste.
        assertEquals("5550001112", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("https://hct.parcel.example/search", shadowOf(activity).getNextStartedActivity().getDataString());
        // getNextStartedActivity takes intents off the queue one by one, so null here means only
        // the carrier page was started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
