/*
 * Runs the member tab from a cold start for several seeded members. It checks the card summary,
 * profile editing with its checks and pickers, password change, log out, account deletion and
 * shopping history. setUp starts the stub server, resets the app and clears two static caches, so
 * one test's member data does not show in the next. memberTab launches, logs in and taps the fifth
 * bottom-bar button. find looks in a showing dialog before the activity, so an id present in both
 * resolves to the dialog's view. screen reports the fragment in whichever nav host is visible,
 * which tells the main app from the login flow.
 */
package com.sybenix.momapp.ui.itemmember;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenix.momapp.R;
import com.sybenix.momapp.TestSupport;
import com.sybenix.momapp.ap.login.ExerciseFragment;
import com.sybenix.momapp.ap.login.LoginFragment;
import com.sybenix.momapp.data.repository.MappAPI;
import com.sybenix.momapp.ui.common.ExerciseBrandData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/** The member tab from the start: card, profile, password, log out, account deletion, shopping history. */
@RunWith(RobolectricTestRunner.class)
public class MemberTabTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // The stub starts before the app. The static profile and sport data are cleared because
        // statics outlive a single test in the same process.
        TestSupport.startStub();
        TestSupport.resetApp();
        ItemMemberInformationFragment.RegistData = null;
        ExerciseBrandData.clearData();
    }

    /** Starts the app, logs in and taps the member tab of home's bottom bar. */
    private void memberTab(String phone, String password) throws Exception {
        activity = TestSupport.launch().get();
        TestSupport.loginAs(activity, phone, password);
        tap(R.id.table_btn5);
    }

    private void tap(int id) throws InterruptedException {
        View view = find(id);
        // Failing with the resource entry name says which view was missing, instead of a bare
        // NullPointerException from performClick.
        assertNotNull("not shown: " + activity.getResources().getResourceEntryName(id), view);
        view.performClick();
        TestSupport.waitIdle();
    }

    /** A view of the open dialog, else of the screen. */
    private View find(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog still returns a dismissed dialog, hence the isShowing check. When the
        // dialog lacks the id, the activity is searched instead.
        View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
        return view != null ? view : activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) find(id)).getText().toString();
    }

    private void type(int id, String text) {
        ((EditText) find(id)).setText(text);
    }

    private Fragment screen() {
        // The main nav host is tried first, and during login the login host is the one whose view
        // is shown. The host's primary navigation fragment is its current screen. Null means
        // neither host is on screen.
        for (int id : new int[]{R.id.nav_host_fragment, R.id.loginHostFragment}) {
            Fragment host = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(id);
            if (host != null && host.getView() != null && host.getView().isShown())
                return host.getChildFragmentManager().getPrimaryNavigationFragment();
        }
        return null;
    }

    private String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private String toast() {
        // The toast uses a custom view, so its text is read from tvToast rather than from the
        // toast itself.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvToast)).getText().toString();
    }

    /** The toolbar's 登出 button on the profile page, then an entry of the 帳號管理 list. */
    private void accountManagement(int item) throws InterruptedException {
        // This button opens a list dialog rather than logging out directly. In the tests below,
        // item 0 logs out and item 1 leads to account deletion; either is then confirmed with the
        // positive button.
        tap(R.id.logout);
        ListView list = (ListView) find(R.id.lv_items);
        // performItemClick takes the child view, its position and a row id; the position is passed
        // as the id as well.
        list.performItemClick(list.getChildAt(item), item, item);
        tap(R.id.dlgPositiveBtn);
    }

    @Test
    public void memberCardShowsLevelPointsAndCouponsFromTheStandIn() throws Exception {
        memberTab("0911000001", "pass1234");

        assertTrue(screen() instanceof ItemMemberFragment);
        assertEquals("王小明", text(R.id.item_member_account_name_text));
        assertEquals("8800010001", text(R.id.item_member_account_number_text));
        assertEquals("明星級", text(R.id.item_member_card_level_text));
        assertEquals("巨星級", text(R.id.item_member_class_text));
        // 18,000 for the next level less the last year's 4,429.5 spent (seed.txt)
        assertEquals("您還差$13571即可升等", text(R.id.item_member_upgrade_conditions_text));
        // The member tab shows full points with a thousands separator, unlike the abbreviation on
        // the home card.
        assertEquals("1,280", text(R.id.item_member_top_card_my_point_text));
        // one own and one partner coupon still usable, plus one active e-voucher
        assertEquals("3", text(R.id.item_member_top_card_voucher_text));

        tap(R.id.item_member_icinfo);
        // The note names the current level, and the dialog's negative button closes it.
        assertTrue(text(R.id.member_class_instruction_note_label).startsWith("您目前的會員等級為明星級，會員將在"));
        tap(R.id.member_class_instruction_negative_button);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void topLevelCardCountsTowardKeepingItsLevel() throws Exception {
        memberTab("0922000002", "abcd5678");

        assertEquals("巨星級", text(R.id.item_member_card_level_text));
        assertEquals("巨星級", text(R.id.item_member_class_text));
        // At the top level the line speaks of keeping the level for a year rather than of an
        // upgrade.
        assertEquals("您還差$5000即可延續一年目前的等級", text(R.id.item_member_upgrade_conditions_text));
        assertEquals("5,600", text(R.id.item_member_top_card_my_point_text));
        // three usable coupons (one more used, one expired), two active e-vouchers
        assertEquals("5", text(R.id.item_member_top_card_voucher_text));
        tap(R.id.item_member_icinfo);
        assertTrue(text(R.id.member_class_instruction_note_label).contains("巨星級會員效期"));
    }

    @Test
    public void editedProfileAndPictureAreKeptAfterAFreshStart() throws Exception {
        memberTab("0966000006", "pwd66666");
        tap(R.id.item_member_editinfotile_image);
        assertTrue(screen() instanceof ItemMemberInformationFragment);
        assertEquals("吳建宏", text(R.id.member_info_user_name_text));
        assertEquals("180.0公分", text(R.id.member_info_height_btn));
        // Save stays disabled until a field is edited.
        assertFalse(find(R.id.member_info_btn).isEnabled());

        type(R.id.member_info_user_name_text, "吳建宏二");
        type(R.id.member_info_address_text, "松仁路7號");
        // Entered in lower case; after the fresh start below it comes back as /XYZ1234.
        type(R.id.member_info_carrier_barcode_text, "/xyz1234");
        pickPicture();
        tap(R.id.member_info_btn);
        assertTrue(screen() instanceof ItemMemberFragment);
        assertEquals("吳建宏二", text(R.id.item_member_account_name_text));
        // Among the requests there must be a profile PUT that the stub logged as successful.
        assertTrue(TestSupport.STUB_LOG.stream().anyMatch(l -> l.startsWith("1060 PUT") && l.endsWith("success")));

        // a fresh start of the app, still logged in
        TestSupport.resetApp();
        // There is no loginAs here. The saved login must take the app past the login screen, and
        // the profile screen must reload what was saved.
        activity = TestSupport.launch().get();
        tap(R.id.table_btn5);
        tap(R.id.item_member_editinfotile_image);
        assertEquals("吳建宏二", text(R.id.member_info_user_name_text));
        assertEquals("松仁路7號", text(R.id.member_info_address_text));
        assertEquals("/XYZ1234", text(R.id.member_info_carrier_barcode_text));
        // The picked picture is kept as a .jpg name in the global profile.
        assertTrue(memberGlobal.meProfile.Picture.endsWith(".jpg"));
    }

    /** Answers the picture picker with a JPEG, as the phone's gallery would. */
    private void pickPicture() throws Exception {
        // The picker is asked for with ACTION_GET_CONTENT. Robolectric starts nothing, so the test
        // answers the request itself.
        tap(R.id.member_info_user_image);
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, asked.getAction());
        Uri uri = Uri.parse("content://media/picked/1");
        // A 40 by 30 bitmap compressed at quality 90 gives real JPEG bytes. They are registered
        // with the shadow content resolver under the URI the result carries, so the app can open
        // and decode them.
        android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bmp.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, jpeg);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(uri, new ByteArrayInputStream(jpeg.toByteArray()));
        // receiveResult hands RESULT_OK and the URI to the activity, as if the picker had
        // returned.
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(uri));
        TestSupport.waitIdle();
    }

    @Test
    public void profileChecksAndPickersAsTheCodeHasThem() throws Exception {
        memberTab("0911000001", "pass1234");
        tap(R.id.item_member_editinfotile_image);

        // A bad email is reported while the carrier still holds this member's valid code. Each
        // error dialog is closed before the next try.
        type(R.id.member_info_user_email_text, "not-an-email");
        tap(R.id.member_info_btn);
        assertEquals(activity.getString(R.string.email_error), dialogMessage());
        tap(R.id.dlgPositiveBtn);

        type(R.id.member_info_user_email_text, "ming.wang@example.com");
        // With the email fixed, /AB1 is refused as too short for a carrier code.
        type(R.id.member_info_carrier_barcode_text, "/AB1");
        tap(R.id.member_info_btn);
        assertEquals(activity.getString(R.string.carrier_barcode_error), dialogMessage());
        tap(R.id.dlgPositiveBtn);

        // the sports picker opens with the member's choices and brings a new one back
        tap(R.id.member_info_exercise_btn);
        assertTrue(screen() instanceof ExerciseFragment);
        RecyclerView grid = (RecyclerView) find(R.id.exercise_recycle);
        // Position 2 already shows its second image because it is among the member's stored
        // choices. Tapping position 8 adds one more choice.
        assertEquals(View.VISIBLE, grid.findViewHolderForAdapterPosition(2).itemView
                .findViewById(R.id.logo_item_image2).getVisibility()); // 跑步
        grid.findViewHolderForAdapterPosition(8).itemView.findViewById(R.id.logo_item_image).performClick(); // 籃球
        activity.onBackPressed();
        TestSupport.waitIdle();
        assertTrue(screen() instanceof ItemMemberInformationFragment);
        // The choices come back joined by commas, with the new one last.
        assertEquals("游泳,跑步,籃球", text(R.id.member_info_exercise_btn));
    }

    @Test
    public void changedPasswordWorksAtTheNextLoginAndTheOldOneNot() throws Exception {
        memberTab("0944000004", "pwd44444");
        tap(R.id.item_member_editinfotile_image);
        // The negative button of the dialog that the edit tile opens leads to the password change
        // screen.
        tap(R.id.dlgNegativeBtn);
        assertTrue(screen() instanceof ChangePasswordFragment);

        type(R.id.passwordOldTextInputEditText, "pwd44444");
        type(R.id.passwordNewTextInputEditText, "new44444");
        type(R.id.passwordCheckTextInputEditText, "new44444");
        tap(R.id.change_password_confirm_button);
        assertEquals("密碼修改成功", toast());
        // The new password is written under Password in this preferences file, so a fresh start
        // can log in with it.
        assertEquals("kept for the next start", "new44444", activity.getSharedPreferences("httpsstoredataclient",
                Context.MODE_PRIVATE).getString("Password", ""));
        assertTrue(screen() instanceof ItemMemberInformationFragment);

        // The test logs out through the list, then tries the old password. The login button keeps
        // its login label, which shows the app stayed on the login screen. The new password then
        // sets LoginOK.
        accountManagement(0);
        TestSupport.loginAs(activity, "0944000004", "pwd44444");
        assertEquals(activity.getString(R.string.login), ((TextView) activity.findViewById(R.id.login_btn)).getText().toString());
        TestSupport.loginAs(activity, "0944000004", "new44444");
        assertTrue(MappAPI.getDataInfo().LoginOK);
    }

    @Test
    public void changePasswordChecksTheFieldsAndTheOldPassword() throws Exception {
        memberTab("0911000001", "pass1234");
        tap(R.id.item_member_editinfotile_image);
        tap(R.id.dlgNegativeBtn);
        // This counts the requests sent so far; the two refusals below are made on the device and
        // must not add any.
        int requests = TestSupport.STUB_LOG.size();

        type(R.id.passwordOldTextInputEditText, "pass1234");
        type(R.id.passwordNewTextInputEditText, "pass1234");
        // The confirm button is disabled while any of the three fields is empty.
        assertFalse("a field is empty", find(R.id.change_password_confirm_button).isEnabled());
        type(R.id.passwordCheckTextInputEditText, "pass1234");
        tap(R.id.change_password_confirm_button);
        // The checks on the device come in this order: new equal to old first, then the two new
        // entries not matching.
        assertEquals("新舊密碼相同", text(R.id.change_password_error));

        type(R.id.passwordNewTextInputEditText, "next1234");
        tap(R.id.change_password_confirm_button);
        assertEquals("新密碼兩次不同", text(R.id.change_password_error));
        assertEquals(requests, TestSupport.STUB_LOG.size());

        // With the fields valid, a wrong old password does reach the server, whose error code ends
        // the last log line. The error dialog shows, and the screen stays.
        type(R.id.passwordOldTextInputEditText, "wrong999");
        type(R.id.passwordCheckTextInputEditText, "next1234");
        tap(R.id.change_password_confirm_button);
        assertTrue(TestSupport.STUB_LOG.get(TestSupport.STUB_LOG.size() - 1).endsWith("errorCode 101"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(screen() instanceof ChangePasswordFragment);
    }

    @Test
    public void logOutGoesBackToTheLoginScreenAndClearsTheMember() throws Exception {
        memberTab("0911000001", "pass1234");
        tap(R.id.item_member_editinfotile_image);

        accountManagement(0);

        // Log out clears the token, the login flag and the cached profile and cards, but keeps the
        // phone number.
        assertTrue(screen() instanceof LoginFragment);
        assertFalse(MappAPI.getDataInfo().LoginOK);
        assertEquals("", MappAPI.getDataInfo().Token);
        assertEquals("0911000001", MappAPI.getDataInfo().PhoneNo);
        assertEquals(null, memberGlobal.meProfile);
        assertEquals(null, memberGlobal.meCards);
    }

    @Test
    public void deletedAccountCannotLogInAgain() throws Exception {
        memberTab("0955000005", "pwd55555");
        tap(R.id.item_member_editinfotile_image);
        accountManagement(1);
        assertTrue(screen() instanceof PointAccountCancelFragment);

        // The first submit is cancelled with the negative button and must leave the screen in
        // place. Only the second submit, confirmed, deletes the account.
        tap(R.id.point_account_cancel_submit_btn);
        tap(R.id.account_cancel_submit_negative_button);
        assertTrue(screen() instanceof PointAccountCancelFragment);
        tap(R.id.point_account_cancel_submit_btn);
        tap(R.id.account_cancel_submit_positive_button);

        assertTrue(screen() instanceof PointAccountHasCanceledFragment);
        assertEquals("您的摩曼頓 App 帳號資料 (黃雅婷) 已經刪除。", text(R.id.point_account_has_canceled_title));
        tap(R.id.point_account_has_canceled_back_btn);
        assertTrue(screen() instanceof LoginFragment);

        // Logging in again with the deleted account gets an error code from the server and stays
        // on the login screen.
        TestSupport.loginAs(activity, "0955000005", "pwd55555");
        assertTrue(screen() instanceof LoginFragment);
        assertTrue(TestSupport.STUB_LOG.get(TestSupport.STUB_LOG.size() - 1).endsWith("errorCode 103"));
    }

    @Test
    public void shoppingHistoryListsTheLastYearNewestFirst() throws Exception {
        memberTab("0911000001", "pass1234");
        tap(R.id.item_member_searchtile_image);

        assertTrue(screen() instanceof ShoppingRecordFragment);
        RecyclerView list = (RecyclerView) find(R.id.shoppint_record_recycle);
        // Four records, with position 0 the newest and 3 the oldest. Amounts keep the NT$ prefix
        // and the thousands separator.
        assertEquals(4, list.getAdapter().getItemCount());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("信義旗艦店", ((TextView) first.findViewById(R.id.shopping_record_item_store_text)).getText().toString());
        assertEquals("NT$1,280", ((TextView) first.findViewById(R.id.shopping_record_item_amount_text)).getText().toString());
        View last = list.findViewHolderForAdapterPosition(3).itemView;
        assertEquals("NT$199", ((TextView) last.findViewById(R.id.shopping_record_item_amount_text)).getText().toString());
        // When records exist, the no-record label is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, find(R.id.shoppint_record_no_record_label).getVisibility());
    }

    @Test
    public void noShoppingHistoryShowsTheNoRecordLabel() throws Exception {
        memberTab("0933000003", "test0000");
        tap(R.id.item_member_searchtile_image);

        // A member with no purchases gets an empty list and a visible label.
        assertEquals(0, ((RecyclerView) find(R.id.shoppint_record_recycle)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, find(R.id.shoppint_record_no_record_label).getVisibility());
    }
}
