package com.sybenix.momapp.ui.itemmember;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
        assertTrue("unread", Screen.shown(s.activity.getWindow().getDecorView(), R.id.lottery_point_new_ic));
        assertFalse("no sales draws seeded", Screen.shown(s.activity.getWindow().getDecorView(), R.id.lottery_sales_title));

        s.tap(R.id.lottery_point_title);
        assertTrue(TestSupport.screen(s.activity) instanceof PointLuckyPointDetailsFragment);
        assertEquals("會員點數刮刮樂", s.text(R.id.titleTextView));

        s.activity.onBackPressed();
        TestSupport.waitIdle();
        assertEquals("會員點數刮刮樂", s.text(R.id.lottery_point_title));
        assertFalse("read once opened", Screen.shown(s.activity.getWindow().getDecorView(), R.id.lottery_point_new_ic));
    }
}
