/*
 * Drives My coupons through the UI: each test builds a Screen from a member's phone and password,
 * then taps home's coupon figure to open the list. The tests cover the order of the list, the
 * voucher tab, using a coupon at the till, and the manage page. Counts read from the list at the
 * start, such as the usable rows and all rows, are the baseline that later assertions compare
 * against. Each test must therefore take them before it changes anything.
 */
package com.sybenix.momapp.ui.itemmember;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sybenix.momapp.R;
import com.sybenix.momapp.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** My coupons and e-vouchers, reached from home's coupon figure: look, use at the till, manage. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1600dp")
public class MyCouponsTest {
    /**
     * The My coupons list; its direct children are the rows that the tests index with getChildAt.
     */
    private static final int LIST = R.id.point_my_coupon_momentum_recycle;
    /**
     * The title view inside each coupon row, used to find a row by the coupon's name.
     */
    private static final int TITLE = R.id.point_my_coupon_title_text;

    /**
     * Walks the coupon list to check that usable coupons come before spent ones, then opens the
     * vouchers tab and one voucher's page.
     */
    @Test
    public void myCouponsUsableFirstThenMyVoucherOpensItsPage() throws Exception {
        Screen s = new Screen("0912000011", "wallet11");
        s.tap(R.id.item_info_coupon_layout);

        RecyclerView list = s.view(LIST);
        // This count is treated below as the number of usable rows at the head of the list.
        int usable = s.count(R.id.point_my_coupon_momentum);
        // Both kinds must be present, or the ordering loop below would prove nothing: at least one
        // usable row and at least one spent row after them.
        assertTrue(usable > 0 && list.getChildCount() > usable);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A row counts as spent if it shows either the used or the expired mark.
            boolean spent = Screen.shown(row, R.id.point_my_coupon_used_image) || Screen.shown(row, R.id.point_my_coupon_expired_image);
            // With usable = 3, rows 0 to 2 must not be spent and every row from index 3 on must
            // be.
            assertEquals("usable ones first, then used and expired ones", i >= usable, spent);
            // Spent rows are disabled, so they cannot be tapped to open.
            assertEquals(!spent, row.isEnabled());
        }

        s.tap(R.id.point_my_coupon_edenred);
        // The tab counts one, yet the list holds both the used card and the latte voucher, so the
        // used card is left out of the count.
        assertEquals("即享券 (1)", s.text(R.id.point_my_coupon_edenred));
        assertEquals("兌換即享券", s.text(R.id.point_my_coupon_btn));
        View used = s.row(R.id.point_my_coupon_edenred_recycle, R.id.point_my_edenred_title_text, "便利商店100元商品卡");
        assertFalse(used.isEnabled());
        assertTrue(Screen.shown(used, R.id.point_my_edenred_used_image));
        s.tap(s.row(R.id.point_my_coupon_edenred_recycle, R.id.point_my_edenred_title_text, "咖啡中杯拿鐵"));
        WebView page = s.view(R.id.point_use_my_voucher_webview);
        // Tapping the unused voucher loads its page into the WebView, with the voucher's id at the
        // end of the URL.
        assertEquals("https://webapi.retailer.example/v2/edenred/voucher/1", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void couponUsedAtTheTillLeavesTheUsableList() throws Exception {
        Screen s = new Screen("0912000011", "wallet11");
        s.tap(R.id.item_info_coupon_layout);
        // Taken before any coupon is used, so the drop by one can be checked at the end.
        int usable = s.count(R.id.point_my_coupon_momentum);

        // an allowance coupon is only shown: no use button, its stores behind a link
        s.tap(s.row(LIST, TITLE, "滿千折百購物金"));
        // The use-button layout is hidden, yet the coupon id and barcode are still shown.
        assertFalse(s.view(R.id.point_use_my_coupon_btn_layout).isShown());
        assertTrue(s.text(R.id.point_use_my_coupon_id_text).startsWith("MC"));
        assertNotNull(((ImageView) s.view(R.id.point_use_my_coupon_barcode_image)).getDrawable());
        s.tap(R.id.point_use_my_coupon_query_store_btn);
        assertEquals("滿千折百購物金", s.text(R.id.point_coupon_store_kind_text));
        // Two back presses leave the store page and then the coupon page. waitIdle lets the list
        // settle before its rows are scanned.
        s.activity.onBackPressed();
        s.activity.onBackPressed();
        TestSupport.waitIdle();

        // a partner-shop coupon is used by the clerk
        View drink = null;
        RecyclerView list = s.view(LIST);
        // Only the first usable rows are searched, so a used or expired row with the same title is
        // never picked.
        for (int i = 0; i < usable; i++) {
            if (Screen.shown(list.getChildAt(i), TITLE) && "合作店家飲品兌換券".equals(
                    ((TextView) list.getChildAt(i).findViewById(TITLE)).getText().toString())) drink = list.getChildAt(i);
        }
        s.tap(drink);
        // The coupon's code is kept so that the server log can be checked for it after use.
        String code = s.text(R.id.point_use_my_coupon_id_text);
        assertNotNull(((ImageView) s.view(R.id.point_use_my_coupon_qrcode_image)).getDrawable());
        s.tap(R.id.point_use_my_coupon_now_btn);
        assertTrue(Screen.dialogMessage().contains("使用優惠券(店員操作用)"));
        // Confirming the clerk dialog is what spends the coupon.
        Screen.tapDialog(R.id.dlgPositiveBtn);

        // One fewer usable coupon, and none of the remaining usable rows shows the used mark.
        assertEquals(usable - 1, s.count(R.id.point_my_coupon_momentum));
        list = s.view(LIST);
        for (int i = 0; i < usable - 1; i++) {
            assertFalse(Screen.shown(list.getChildAt(i), R.id.point_my_coupon_used_image));
        }
        // The log line must match exactly, including its leading spaces, the member's phone and
        // the coupon's code.
        assertTrue(code + " used", TestSupport.STUB_LOG.contains("     0912000011 used coupon " + code));
    }

    /**
     * Checks that the manage page counts valid and invalid coupons, toggles its action button, and
     * deletes every invalid coupon.
     */
    @Test
    public void manageSelectsValidOnesAndRemovesInvalidOnes() throws Exception {
        Screen s = new Screen("0912000011", "wallet11");
        s.tap(R.id.item_info_coupon_layout);
        int usable = s.count(R.id.point_my_coupon_momentum);
        // All rows, usable and spent. all - usable is the number of invalid coupons: with 7 rows
        // and 4 usable, the invalid tab reads (3).
        int all = s.rows(LIST);
        s.tap(R.id.manage);

        assertEquals("有效券 (" + usable + ")", s.text(R.id.point_my_coupon_manage_useful));
        assertEquals("無效券 (" + (all - usable) + ")", s.text(R.id.point_my_coupon_manage_expire));
        assertFalse("nothing chosen yet", s.view(R.id.point_my_coupon_manage_transfer_btn).isEnabled());
        RecyclerView list = s.view(R.id.point_my_coupon_manage_recycle);
        // Ticking and then unticking the same row shows that the button follows the current
        // selection, not just whether anything was ever tapped.
        s.tap(list.getChildAt(0).findViewById(R.id.point_my_coupon_manage_check_image));
        assertTrue(s.view(R.id.point_my_coupon_manage_transfer_btn).isEnabled());
        s.tap(list.getChildAt(0).findViewById(R.id.point_my_coupon_manage_check_image));
        assertFalse("ticked off again", s.view(R.id.point_my_coupon_manage_transfer_btn).isEnabled());

        // On the invalid tab the button becomes delete, and it stays disabled until something is
        // selected.
        s.tap(R.id.point_my_coupon_manage_expire);
        assertEquals("刪除", s.text(R.id.point_my_coupon_manage_transfer_btn));
        assertFalse(s.view(R.id.point_my_coupon_manage_transfer_btn).isEnabled());
        // After select all, the same button offers to cancel the selection.
        s.tap(R.id.point_my_coupon_manage_select_all_btn);
        assertEquals("取消全選", s.text(R.id.point_my_coupon_manage_select_all_btn));
        s.tap(R.id.point_my_coupon_manage_transfer_btn);
        assertTrue(Screen.dialogMessage().startsWith("刪除無效券"));
        // This dialog's confirm button has its own id, not the one used by the other dialogs in
        // these tests.
        Screen.tapDialog(R.id.donate_dlgPositiveBtn);
        // The toast reports how many coupons were deleted, after a "*".
        assertEquals("已刪除無效券 *" + (all - usable), Screen.lastToast());
        assertEquals("無效券 (0)", s.text(R.id.point_my_coupon_manage_expire));
        assertEquals("deleted rows are gone", 0, s.rows(R.id.point_my_coupon_manage_recycle));
        assertFalse("nothing left to delete", s.view(R.id.point_my_coupon_manage_transfer_btn).isEnabled());

        // Leaving manage returns to My coupons, where only the usable rows remain and the manage
        // list is gone.
        s.tap(R.id.finish);
        assertEquals(usable, s.count(R.id.point_my_coupon_momentum));
        assertEquals("only usable ones are left", usable, s.rows(LIST));
        assertNull(s.activity.findViewById(R.id.point_my_coupon_manage_recycle));
    }
}
