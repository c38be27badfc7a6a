/*
 * Walks the scratch-card area from home's tile. Each test builds a Screen for its own member,
 * opens a draw group from the lottery list, and checks its details, the draw's result, the draws
 * left, and the records. Prizes depend on the member and on how many draws ran before, so the
 * draws inside a test must happen in the order written.
 */
package com.sybenix.momapp.ui.itemmember;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sybenix.momapp.R;
import com.sybenix.momapp.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 刮刮樂 from home: the lottery groups as tiles, each opening its draw's details. */
@RunWith(RobolectricTestRunner.class)
public class PointLuckyDrawTest {

    @Test
    public void homeScratchTileListsThePointDrawAndOpensItOnceRead() throws Exception {
        Screen s = new Screen("0911000001", "pass1234");
        s.tap(R.id.item_info_scratch_layout);

        assertTrue(TestSupport.screen(s.activity) instanceof PointLuckyDrawFragment);
        assertEquals("會員點數刮刮樂", s.text(R.id.lottery_point_title));
        // A new draw shows the unread mark on the list.
        assertTrue("unread", Screen.shown(s.activity.getWindow().getDecorView(), R.id.lottery_point_new_ic));

        // Tapping the group's title opens its details page, titled after the group.
        s.tap(R.id.lottery_point_title);
        assertTrue(TestSupport.screen(s.activity) instanceof PointLuckyPointDetailsFragment);
        assertEquals("會員點數刮刮樂", s.text(R.id.titleTextView));

        s.activity.onBackPressed();
        TestSupport.waitIdle();
        assertEquals("會員點數刮刮樂", s.text(R.id.lottery_point_title));
        // Opening the draw once is enough to clear its unread mark.
        assertFalse("read once opened", Screen.shown(s.activity.getWindow().getDecorView(), R.id.lottery_point_new_ic));
    }

    @Test
    public void recordsButtonOfADrawListsThePrizesDrawnAndACouponPrizeIsInMyCoupons() throws Exception {
        Screen s = new Screen("0950000020", "luck0020");
        // tap returns the Screen, so the steps chain: lottery list, the point draw, then scratch.
        s.tap(R.id.item_info_scratch_layout).tap(R.id.lottery_point_title).tap(R.id.buttonScratch);
        // The draw runs only after the dialog is confirmed.
        Screen.tapDialog(R.id.dlgPositiveBtn);
        // the stand-in's rule: prize (userId + draws so far) mod (prizes + 1), here the first, then the second
        assertEquals("100 點", s.text(R.id.scratchcard_textview));
        s.activity.onBackPressed();
        TestSupport.waitIdle();
        // A second draw from the same group gives the next prize.
        s.tap(R.id.lottery_point_title).tap(R.id.buttonScratch);
        Screen.tapDialog(R.id.dlgPositiveBtn);
        assertEquals("咖啡兌換券", s.text(R.id.scratchcard_textview));

        s.tap(R.id.record);
        assertTrue(TestSupport.screen(s.activity) instanceof PointLuckyDrawRecordsFragment);
        assertEquals("會員點數刮刮樂", s.text(R.id.point_lucky_record_label));
        // Both draws are listed, one of them the 100-point prize.
        assertEquals(2, s.rows(R.id.point_lucky_draw_record_recycle));
        assertNotNull(s.row(R.id.point_lucky_draw_record_recycle, R.id.point_lucky_record_title1, "100 點"));

        // Three back presses leave the records and draw screens and return home, where the coupon
        // figure is.
        for (int i = 0; i < 3; i++) s.activity.onBackPressed();
        TestSupport.waitIdle();
        s.tap(R.id.item_info_coupon_layout);
        // The coupon prize is now listed in My coupons.
        assertNotNull(s.row(R.id.point_my_coupon_momentum_recycle, R.id.point_my_coupon_title_text, "咖啡兌換券"));
    }

    @Test
    public void salesDrawRunFromTheListShowsItsAwardAndOneDrawLess() throws Exception {
        Screen s = new Screen("0951000021", "luck0021");
        s.tap(R.id.item_info_scratch_layout).tap(R.id.lottery_sales_title);
        assertEquals("消費滿千刮刮樂", s.text(R.id.titleTextView));
        // 4,400 spent in the draw's days: one draw per 1,000
        assertEquals("點我立即刮 (4次)", s.text(R.id.buttonScratch));

        s.tap(R.id.buttonScratch);
        Screen.tapDialog(R.id.dlgPositiveBtn);
        // the stand-in's rule for a first draw: prize userId mod (prizes + 1), here the second
        assertEquals("200 點", s.text(R.id.scratchcard_textview));

        s.activity.onBackPressed();
        TestSupport.waitIdle();
        s.tap(R.id.lottery_sales_title);
        // Running one draw leaves 4 - 1 = 3.
        assertEquals("點我立即刮 (3次)", s.text(R.id.buttonScratch));
    }

    @Test
    public void areaDrawShowsTheSpendingAtItsStoresAndTheDrawsItGives() throws Exception {
        Screen s = new Screen("0952000022", "luck0022");
        s.tap(R.id.item_info_scratch_layout).tap(R.id.lottery_title);
        assertTrue(TestSupport.screen(s.activity) instanceof PointLuckyPointDetailsFragment);
        assertEquals("臺北區運動日誌抽獎", s.text(R.id.titleTextView));
        // 1,500 + 800 at its Taipei stores (not the 3,000 at 板橋車站店), one draw per 500
        assertEquals("消費金額總計 2,300", s.text(R.id.amount_count_titleTextView));
        // 2,300 / 500 = 4.6, shown as 4, so partial steps give no draw.
        assertEquals("可抽獎次數 4", s.text(R.id.drawtimes_titleTextView));
        // The area group only shows spending and draws; it has no scratch button.
        assertFalse("the area page runs no draw", Screen.shown(s.activity.getWindow().getDecorView(), R.id.buttonScratch));
    }
}
