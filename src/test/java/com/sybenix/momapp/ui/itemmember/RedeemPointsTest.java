/*
 * Spends points on a coupon and on an e-voucher through the hub, using the Screen helper. Each
 * flow reads the balance and the owned count first, redeems once, and expects the balance to drop
 * by the item's price and the count to rise by one. A third test uses a low-balance member and
 * expects both kinds to be refused with a dialog, leaving the balance and the screen unchanged.
 */
package com.sybenix.momapp.ui.itemmember;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sybenix.momapp.R;
import com.sybenix.momapp.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Points spent on a coupon or an e-voucher, from the points hub. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1600dp")
public class RedeemPointsTest {

    @Test
    public void redeemCouponLowersPointsAndAddsItToMyCoupons() throws Exception {
        Screen s = new Screen("0912000011", "wallet11");
        s.tap(R.id.item_info_points_layout).tap(R.id.exchange_point_coupon_tile_image);
        int points = s.number(R.id.exchange_coupon_point_now_text);
        // count parses the number between the last brackets of the label.
        int mine = s.count(R.id.exchange_coupon_counts_text);

        // row returns null if no laid-out row has the title, and tapping null then fails.
        s.tap(s.row(R.id.exchange_point_record_recycle, R.id.point_coupon_title_text, "滿千折百購物金"));
        assertEquals("兌換點數 300點", s.text(R.id.point_coupon_detail_exchange_point_text));
        s.tap(R.id.point_coupon_detail_store_btn);
        assertEquals("滿千折百購物金", s.text(R.id.point_coupon_store_kind_text));
        assertNotNull(s.row(R.id.point_coupon_store_recycle, R.id.point_coupon_used_store_list_text, "忠孝門市、信義門市"));
        // Back to the coupon detail, where the exchange button sits.
        s.activity.onBackPressed();
        TestSupport.waitIdle();

        s.tap(R.id.point_coupon_detail_exchange_btn);
        // The toast names the points, the coupon and a quantity of one.
        assertEquals("使用會員點數 300成功兌換 滿千折百購物金 *1", Screen.lastToast());
        assertEquals(points - 300, s.number(R.id.exchange_coupon_point_now_text));
        assertEquals(mine + 1, s.count(R.id.exchange_coupon_counts_text));

        // Tapping the owned count opens the member's coupon list, which must show the same count.
        s.tap(R.id.exchange_coupon_counts_text);
        assertEquals(mine + 1, s.count(R.id.point_my_coupon_momentum));
    }

    @Test
    public void redeemVoucherLowersPointsAndAddsItToMyVouchers() throws Exception {
        Screen s = new Screen("0923000012", "wallet12");
        s.tap(R.id.item_info_points_layout).tap(R.id.exchange_point_voucher_tile_image);
        int points = s.number(R.id.exchange_edenred_point_now_text);
        int mine = s.count(R.id.exchange_edenred_counts_text);
        View soldOut = s.row(R.id.exchange_edenred_record_recycle, R.id.point_exchange_voucher_title_text, "咖啡大杯美式");
        // A voucher with none left has its row disabled and its transparent overlay shown.
        assertFalse("none left", soldOut.findViewById(R.id.point_exchange_voucher_layout).isEnabled());
        assertTrue(Screen.shown(soldOut, R.id.point_exchange_transparent_layout));

        // the brand strip: the second brand keeps its own vouchers only
        int all = s.rows(R.id.exchange_edenred_record_recycle);
        // Child 2 of the brand strip limits the list to that brand's two vouchers.
        s.tap(((RecyclerView) s.view(R.id.exchange_edenred_brand_recycle)).getChildAt(2));
        assertEquals(2, s.rows(R.id.exchange_edenred_record_recycle));
        // More rows before filtering proves the brand strip really narrowed the list.
        assertTrue(all > 2);
        // Child 0 restores the rows the next lookup needs.
        s.tap(((RecyclerView) s.view(R.id.exchange_edenred_brand_recycle)).getChildAt(0));

        View card = s.row(R.id.exchange_edenred_record_recycle, R.id.point_exchange_voucher_title_text, "便利商店100元商品卡");
        // The remaining quantity is read before redeeming, so it can be compared afterwards.
        String left = ((TextView) card.findViewById(R.id.point_exchange_voucher_exchange_volume_text)).getText().toString();
        s.tap(card);
        s.tap(R.id.point_voucher_detail_exchange_btn);

        assertEquals("使用會員點數 400成功兌換 便利商店100元商品卡 *1", Screen.lastToast());
        assertEquals(points - 400, s.number(R.id.exchange_edenred_point_now_text));
        assertEquals(mine + 1, s.count(R.id.exchange_edenred_counts_text));
        // The row is looked up again because the list is rebuilt after the exchange.
        card = s.row(R.id.exchange_edenred_record_recycle, R.id.point_exchange_voucher_title_text, "便利商店100元商品卡");
        // Keeps only the digits, so a label ending in 12 gives 12.
        int before = Integer.parseInt(left.replaceAll("\\D", ""));
        assertEquals("可換數量 " + (before - 1),
                ((TextView) card.findViewById(R.id.point_exchange_voucher_exchange_volume_text)).getText().toString());
    }

    @Test
    public void notEnoughPointsIsRefusedForCouponAndVoucher() throws Exception {
        // A member whose points fall short of both items.
        Screen s = new Screen("0933000003", "test0000");
        s.tap(R.id.item_info_points_layout).tap(R.id.exchange_point_coupon_tile_image);
        int points = s.number(R.id.exchange_coupon_point_now_text);
        s.tap(s.row(R.id.exchange_point_record_recycle, R.id.point_coupon_title_text, "全館九折券"));
        s.tap(R.id.point_coupon_detail_exchange_btn);
        assertEquals("點數不足\n\n哦？你的點數不夠哦！趕快至實體門市消費累點吧！", Screen.dialogMessage());
        // Dismissed so the later lastDialog check cannot find this one still showing.
        Screen.lastDialog().dismiss();
        // The detail screen stays open, showing the same price.
        assertEquals("兌換點數 3,000點", s.text(R.id.point_coupon_detail_exchange_point_text));

        // Two back presses return to the hub, whose voucher tile is tapped next.
        s.activity.onBackPressed();
        s.activity.onBackPressed();
        TestSupport.waitIdle();
        s.tap(R.id.exchange_point_voucher_tile_image);
        // The coupon refusal left the balance untouched.
        assertEquals(points, s.number(R.id.exchange_edenred_point_now_text));
        s.tap(s.row(R.id.exchange_edenred_record_recycle, R.id.point_exchange_voucher_title_text, "咖啡中杯拿鐵"));
        s.tap(R.id.point_voucher_detail_exchange_btn);
        // Vouchers refuse with a different title and body from coupons.
        assertEquals("即享券錯誤\n\n點數不足恕無法兌換", Screen.dialogMessage());
        assertEquals("兌換點數 250 點", s.text(R.id.point_voucher_detail_exchange_point_text));
    }
}
