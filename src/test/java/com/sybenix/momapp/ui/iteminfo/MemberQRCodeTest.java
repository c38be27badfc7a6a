/*
 * Opens the member code screen from the home screen's code button. It checks what that screen
 * shows and how the carrier barcode is added, edited and deleted through dialogs. openCodes logs
 * in and navigates there. tap and enterCarrier click a view or fill the latest dialog, then wait
 * for the app to go idle. carrierUpdates counts stub log lines with one prefix, so the tests can
 * tell which confirmations sent a request and which were refused on the device.
 */
package com.sybenix.momapp.ui.iteminfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybenix.momapp.R;
import com.sybenix.momapp.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The member code screen from the home screen: the member's codes and the mobile carrier barcode. */
@RunWith(RobolectricTestRunner.class)
public class MemberQRCodeTest {
    private Activity activity;

    /**
     * The screen type is asserted before returning, so a wrong screen fails here rather than later
     * on a missing view.
     */
    private Activity openCodes(String phone, String password) throws Exception {
        activity = TestSupport.launchLoggedIn(phone, password);
        activity.findViewById(R.id.item_info_qrcode).performClick();
        TestSupport.waitIdle();
        assertTrue(TestSupport.screen(activity) instanceof MemberQRCodeFragment);
        return activity;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void tap(int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        TestSupport.waitIdle();
    }

    /** Types into the open carrier dialog and confirms; returns the dialog. */
    private Dialog enterCarrier(String code) throws InterruptedException {
        // The latest dialog is whichever opened last, so this must follow the tap that opens the
        // carrier dialog. A rejected code leaves that same dialog open, and it is returned so the
        // caller can check it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dlgCarrier)).setText(code);
        dialog.findViewById(R.id.dlgPositiveBtn).performClick();
        TestSupport.waitIdle();
        return dialog;
    }

    private long carrierUpdates() {
        // STUB_LOG grows with each request, so counting before and after an action gives how many
        // requests with this prefix the action sent.
        return TestSupport.STUB_LOG.stream().filter(l -> l.startsWith("1059 ")).count();
    }

    @Test
    public void showsTheMemberCodesAndSavesAnEditedCarrier() throws Exception {
        openCodes("0911000001", "pass1234");
        assertEquals("王小明的會員條碼", text(R.id.member_qrcode_title));
        assertEquals("8800010001", text(R.id.member_qrcode_user_id));
        assertNotNull(((ImageView) activity.findViewById(R.id.member_qrcode)).getDrawable());
        assertNotNull(((ImageView) activity.findViewById(R.id.member_barcode)).getDrawable());

        // Tapping the bar title brings up the section that holds the carrier barcode layout.
        tap(R.id.member_code_bar_title);
        assertTrue(activity.findViewById(R.id.member_barcode_layout).isShown());
        assertEquals("/ABC1234", text(R.id.member_barcode_id));

        tap(R.id.member_barcode_edit_btn);
        long before = carrierUpdates();
        enterCarrier("/xy12345");
        assertEquals(before + 1, carrierUpdates());
        // Lower-case input is saved and shown upper-cased: /xy12345 becomes /XY12345, after
        // exactly one request.
        assertEquals("/XY12345", text(R.id.member_barcode_id));
        assertNotNull(((ImageView) activity.findViewById(R.id.member_barcode_carrier)).getDrawable());

        // the seeded carrier back, for other tests of this member
        tap(R.id.member_barcode_edit_btn);
        enterCarrier("/ABC1234");
        assertEquals("/ABC1234", text(R.id.member_barcode_id));
    }

    @Test
    public void refusesEmptyAndMalformedCarriersThenAddsAndDeletesOne() throws Exception {
        openCodes("0922000002", "abcd5678");
        tap(R.id.member_code_bar_title);
        // This member has no carrier, so the empty layout shows instead of the barcode layout.
        assertTrue(activity.findViewById(R.id.member_barcode_null_layout).isShown());

        tap(R.id.member_barcode_add_btn);
        long before = carrierUpdates();
        // There are three refusals: an empty code, one without the leading slash, and one a
        // character short (7 characters against the 8 of /QR12345). Each leaves the dialog open
        // with its error showing and sends nothing, which the count check after the loop confirms.
        for (String bad : new String[]{"", "ABC12345", "/ABC123"}) {
            Dialog dialog = enterCarrier(bad);
            assertTrue(bad, dialog.isShowing());
            assertEquals(View.VISIBLE, dialog.findViewById(R.id.dlgCarrierError).getVisibility());
        }
        assertEquals(before, carrierUpdates());

        // A valid code closes the dialog, and the screen replaces the empty layout with the
        // barcode layout.
        enterCarrier("/QR12345");
        assertTrue(activity.findViewById(R.id.member_barcode_layout).isShown());
        assertEquals("/QR12345", text(R.id.member_barcode_id));

        tap(R.id.member_barcode_delete_btn);
        // Deleting asks for confirmation, and only the positive button sends the request. That
        // makes two requests since the count was taken: the add and the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.dlgPositiveBtn).performClick();
        TestSupport.waitIdle();
        assertEquals(before + 2, carrierUpdates());
        assertTrue(activity.findViewById(R.id.member_barcode_null_layout).isShown());
    }
}
