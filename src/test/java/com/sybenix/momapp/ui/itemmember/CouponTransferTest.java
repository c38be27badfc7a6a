/*
 * Gives a coupon from one member to another through the coupon manage screen and checks both
 * sides. It also checks the refusals for an unknown number and for the sender's own number. choose
 * goes from home to the transfer screen with one coupon ticked. send fills in the receiver's
 * number and taps the send button. The config runs every test on a 411 by 1600 dp screen.
 */
package com.sybenix.momapp.ui.itemmember;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.sybenix.momapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Coupons given to another member from the manage screen of my coupons. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1600dp")
public class CouponTransferTest {
    private static final String GIFT = "咖啡買一送一";

    /** From home to the transfer screen with the coupon titled title chosen. */
    private static Screen choose(String phone, String password, String title) throws Exception {
        Screen s = new Screen(phone, password);
        s.tap(R.id.item_info_coupon_layout).tap(R.id.manage);
        s.tap(s.row(R.id.point_my_coupon_manage_recycle, R.id.point_my_coupon_title_text, title)
                .findViewById(R.id.point_my_coupon_manage_check_image));
        s.tap(R.id.point_my_coupon_manage_transfer_btn);
        // The item line begins with the coupon's title and a separator, which confirms the ticked
        // row was the one passed on.
        assertTrue(s.text(R.id.coupon_transfer_item_text).startsWith(title + " | "));
        return s;
    }

    private static void send(Screen s, String to) throws Exception {
        ((EditText) s.view(R.id.coupon_transfer_phone_text)).setText(to);
        s.tap(R.id.point_transfer_button);
    }

    @Test
    public void couponLeavesTheSenderAndReachesTheReceiver() throws Exception {
        Screen s = choose("0912000011", "wallet11", GIFT);
        ((EditText) s.view(R.id.coupon_transfer_phone_text)).setText("0923000012");
        // The send button stays disabled until the terms box is ticked, even with a number
        // entered.
        assertFalse("terms not ticked", s.view(R.id.point_transfer_button).isEnabled());
        s.tap(R.id.point_transfer_check);
        s.tap(R.id.point_transfer_button);

        assertEquals("已成功轉送 1張摩曼頓優惠券給用戶 0923000012", Screen.lastToast());
        // The coupon is no longer in the sender's list after the transfer.
        assertNull(s.row(R.id.point_my_coupon_momentum_recycle, R.id.point_my_coupon_title_text, GIFT));

        // A second login as the receiver, checked from the receiver's own home screen.
        Screen r = Screen.onAnotherPhone("0923000012", "wallet12");
        r.tap(R.id.item_info_coupon_layout);
        assertNotNull(r.row(R.id.point_my_coupon_momentum_recycle, R.id.point_my_coupon_title_text, GIFT));
    }

    @Test
    public void unknownOrOwnPhoneIsRefused() throws Exception {
        Screen s = choose("0912000011", "wallet11", "滿千折百購物金");
        s.tap(R.id.point_transfer_check);
        // An unregistered number shows its error on the transfer screen itself. The sender's own
        // number below raises a dialog instead, and neither case leaves the screen.
        send(s, "0900000000");
        assertEquals("此電話非摩曼頓註冊用戶", s.text(R.id.coupon_transfer_error));

        send(s, "0912000011");
        assertEquals("轉送的電話不可以與贈送者相同", Screen.dialogMessage());
        assertNotNull("still on the transfer screen", s.activity.findViewById(R.id.coupon_transfer_phone_text));
    }
}
