/*
 * Drives registration from the login screen under Robolectric: ticking the terms, sending the
 * phone number, typing the SMS code, filling the profile form and submitting it. Each test checks
 * the outcome in three places: the views, the request log counted by logCount, and MappAPI replies
 * taken through reply. The private helpers build on each other: sendPhone leads into toForm, and
 * fillRequired calls birthday and pick. The static helpers are package-visible so other tests in
 * this package can reuse them. Each tap waits for idle, so the next step reads a settled screen.
 */
package com.sybenix.momapp.ap.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.sybenix.momapp.TestSupport.smsCode;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenix.momapp.R;
import com.sybenix.momapp.TestSupport;
import com.sybenix.momapp.ap.main.MainActivity;
import com.sybenix.momapp.data.model.ME_PROFILE;
import com.sybenix.momapp.data.model.REQUEST_LOGIN_DATA;
import com.sybenix.momapp.data.repository.MappAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Registering a new member from the login screen: terms, SMS code, profile form, home. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    /**
     * Launched fresh in setUp for each test; every helper looks its views up in this activity.
     */
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.startStub();
        TestSupport.resetApp();
        // RegistData is a static field, so it outlives a test in the same JVM; clearing it before
        // launch keeps form data from an earlier test out of this one.
        RegisterInformationFragment.RegistData = null;
        // launch returns a controller; get gives its activity, already started.
        activity = TestSupport.launch().get();
    }

    // ---- helpers shared with ForgetPasswordTest ----

    static Fragment screen(Activity activity) {
        // The login screens live in a navigation host fragment, and the screen now shown is that
        // host's primary navigation fragment.
        Fragment host = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.loginHostFragment);
        // Null once the login host is gone, as after a finished registration;
        // formRefusesMissingAndMalformedFields relies on that to show the flow has left the login
        // screens.
        return host == null ? null : host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    static void tap(Activity activity, int id) throws InterruptedException {
        // Throws NullPointerException if the id is not in the current layout, which also fails a
        // test that reached the wrong screen.
        activity.findViewById(id).performClick();
        // Waiting for idle lets posted work, screen changes and dialogs finish before the caller
        // asserts.
        TestSupport.waitIdle();
    }

    /**
     * Does not wait for idle; a caller that needs the reaction to the text, such as the code field
     * moving on by itself, calls waitIdle afterwards.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps a button of the dialog shown last. */
    static void tapInDialog(int id) throws InterruptedException {
        // Targets the most recently created dialog, so it must come right after the step that
        // opened the wanted dialog.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        TestSupport.waitIdle();
    }

    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog that is no longer showing gives an empty string, so an assertion about its
        // message fails on the text rather than reading a closed dialog.
        return dialog.isShowing() ? ((TextView) dialog.findViewById(android.R.id.message)).getText().toString() : "";
    }

    static long logCount(String part) {
        // The log keeps entries from earlier steps and tests, so callers take a count before an
        // action and compare after, as uploads at the start of
        // newMemberRegistersLandsHomeAndLogsInAgain is compared with uploads + 1.
        return TestSupport.STUB_LOG.stream().filter(l -> l.contains(part)).count();
    }

    /** Sends a request through MappAPI, as the member screens do, and returns its reply. */
    static Message reply(int what, Runnable request) throws InterruptedException {
        // A fresh queue per call, so messages from an earlier request cannot be taken as this
        // reply.
        BlockingQueue<Message> replies = new LinkedBlockingQueue<>();
        // Set before the request runs, so a reply that comes back quickly still has somewhere to
        // go.
        MappAPI.MessageCallback(replies::add);
        request.run();
        // Messages with another what code are dropped. Each poll waits up to 30 seconds, so the
        // loop ends only on a match or after 30 seconds with no message at all.
        for (Message msg; (msg = replies.poll(30, TimeUnit.SECONDS)) != null; ) {
            if (msg.what == what) return msg;
        }
        throw new AssertionError("no reply " + what);
    }

    static Message login(String phone, String password) throws InterruptedException {
        REQUEST_LOGIN_DATA data = new REQUEST_LOGIN_DATA();
        data.PhoneNo = phone;
        data.Password = password;
        // The caller reads arg1; the first test expects 0 after a good login.
        return reply(1002, () -> MappAPI.Login(data));
    }

    // ---- the register screens ----

    /** Terms ticked, phone typed, the SMS notice confirmed: the code screen, or an error. */
    private void sendPhone(String phone) throws InterruptedException {
        // The send button stays disabled until the terms box is ticked (see
        // termsScreenRefusesUntickedMalformedAndTakenNumbers), so the tick must come before the
        // tap.
        tap(activity, R.id.login_register_new_account);
        tap(activity, R.id.register_terms_check1);
        type(activity, R.id.register_terms_phone_number, phone);
        tap(activity, R.id.register_terms_btn);
        // Confirms the notice dialog that the send button opens. For a malformed number no dialog
        // opens, so this step only suits numbers that pass the format check.
        tapInDialog(R.id.dlgPositiveBtn);
    }

    private void toForm(String phone) throws InterruptedException {
        sendPhone(phone);
        // smsCode gives the code sent to this phone for the register purpose; typing it is enough,
        // with no button to press.
        type(activity, R.id.verify_password_edit_text, smsCode(phone, "register"));
        TestSupport.waitIdle();
        // Fails fast if the code did not lead to the profile form.
        assertTrue(screen(activity) instanceof RegisterInformationFragment);
    }

    /** Opens a list dialog of the form and picks a row of its list (and of the second list). */
    private void pick(int button, int row, int row2) throws InterruptedException {
        tap(activity, button);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A row of -1 leaves that list untouched. Position and id are both passed as row; for
        // example the shoe size pick (-1, 3) only clicks row 3 of the second list.
        if (row >= 0) ((ListView) dialog.findViewById(R.id.lv_items)).performItemClick(null, row, row);
        if (row2 >= 0) ((ListView) dialog.findViewById(R.id.lv2_items)).performItemClick(null, row2, row2);
        tapInDialog(R.id.dlgPositiveBtn);
    }

    private void birthday(int year, int month, int day) throws InterruptedException {
        tap(activity, R.id.register_info_birthday_btn);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so birthday(1992, 2, 14) shows as 1992-03-14 on the
        // button.
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitIdle();
    }

    /** Selects grid items of the sports or brands picker, then goes back to the form. */
    private void chooseLogos(int button, int recycler, int... items) throws InterruptedException {
        tap(activity, button);
        RecyclerView grid = activity.findViewById(recycler);
        // Measuring and laying out the grid at 1080 by 1920 makes the RecyclerView bind view
        // holders; without it findViewHolderForAdapterPosition returns null and the click throws.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        for (int i : items) {
            // Only positions laid out within that size have a holder, so the indexes passed must
            // be visible in the first screenful.
            grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.logo_item_image).performClick();
        }
        // Going back returns to the form, which shows the chosen items joined by commas: items 0
        // and 2 of the sports grid give the two sports text asserted later.
        activity.onBackPressed();
        TestSupport.waitIdle();
    }

    private void fillRequired(String password) throws InterruptedException {
        // These fields plus birthday, sex, city and area are the ones the form needs; leaving any
        // out brings up a refusal dialog instead of a register request.
        type(activity, R.id.register_info_user_name_text, "張新會員");
        type(activity, R.id.register_info_user_email_text, "new.member@example.com");
        type(activity, R.id.register_info_password_text, password);
        type(activity, R.id.register_info_check_password_text, password);
        birthday(1992, 2, 14);
        // Row 1 of the sex list comes back as Gender F in the profile, and row 1 of the city list
        // as the city asserted there.
        pick(R.id.register_info_sex_btn, 1, -1);
        pick(R.id.register_info_city_btn, 1, -1);
        pick(R.id.register_info_area_btn, 19, -1);
    }

    @Test
    public void newMemberRegistersLandsHomeAndLogsInAgain() throws Exception {
        String phone = "0955000601";
        // Baseline for the picture upload entry, compared after registering to show exactly one
        // upload happened.
        long uploads = logCount("1060 PUT webapi.retailer.example/v2/me/picture -> success");
        toForm(phone);
        assertEquals(phone, text(activity, R.id.register_info_phone_text));

        // a picture from the phone's gallery
        File jpeg = new File(activity.getCacheDir(), "gallery.jpg");
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            // A real 640 by 480 JPEG in the cache directory, so the picker result points at a file
            // the app can read and upload.
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        tap(activity, R.id.register_info_user_image_layout);
        // Tapping the picture area starts a content picker for a result; the test hands back the
        // file URI as if a gallery had returned it.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg)));
        TestSupport.waitIdle();

        fillRequired("newpass1");
        assertEquals("1992-03-14", text(activity, R.id.register_info_birthday_btn));
        assertEquals("汐止區", text(activity, R.id.register_info_area_btn));
        // Height is never picked, so the button still shows its default cm160 label.
        assertEquals(activity.getString(R.string.cm160), text(activity, R.id.register_info_height_btn));
        pick(R.id.register_info_clothes_size_btn, 2, -1);
        pick(R.id.register_info_shoes_size_btn, -1, 3);
        chooseLogos(R.id.register_info_exercise_btn, R.id.exercise_recycle, 0, 2);
        chooseLogos(R.id.register_info_brand_btn, R.id.brand_recycle, 1);
        assertEquals("游泳,跑步", text(activity, R.id.register_info_exercise_btn));
        assertEquals("張新會員", text(activity, R.id.register_info_user_name_text));

        tap(activity, R.id.register_info_btn);
        // Only the end of the message is checked, as the message may carry more text before the
        // thanks sentence.
        assertTrue(dialogMessage().endsWith("感謝您完成註冊，註冊禮已存入您的會員卡中，謝謝。"));
        tapInDialog(R.id.dlgPositiveBtn);

        assertTrue(MainActivity.isLogin());
        assertNotNull("home is shown", activity.findViewById(R.id.nav_host_fragment));
        // One more upload entry shows the gallery picture was sent as part of registering.
        assertEquals(uploads + 1, logCount("1060 PUT webapi.retailer.example/v2/me/picture -> success"));

        // The new password from the form now works for a normal login; arg1 of 0 is the success
        // code.
        assertEquals(0, login(phone, "newpass1").arg1);
        // The profile reply carries an ME_PROFILE in obj, which holds the server's copy of every
        // field chosen on the form.
        Message profile = reply(1050, MappAPI::RequestProfile);
        ME_PROFILE me = (ME_PROFILE) profile.obj;
        assertEquals("張新會員", me.UserName);
        assertEquals("F", me.Gender);
        assertEquals("新北市", me.City);
        assertEquals("M", me.ClothingSize);
        assertEquals("游泳,跑步", me.FavoriteSports);
        assertTrue("the consent ticked on the terms screen", me.AgreeReceiveMomentumMsg);
        assertTrue(me.Picture.contains("/pictures/"));
    }

    @Test
    public void termsScreenRefusesUntickedMalformedAndTakenNumbers() throws Exception {
        tap(activity, R.id.login_register_new_account);
        type(activity, R.id.register_terms_phone_number, "0955000699");
        // With the terms unticked the button is disabled, even with a well-formed number typed.
        assertFalse("terms not accepted", activity.findViewById(R.id.register_terms_btn).isEnabled());

        tap(activity, R.id.register_terms_check1);
        type(activity, R.id.register_terms_phone_number, "1234567890");
        tap(activity, R.id.register_terms_btn);
        // A number of the wrong form is refused inline in register_terms_error, with no dialog and
        // no notice.
        assertEquals(activity.getString(R.string.phone_error), text(activity, R.id.register_terms_error));

        // A number already held by a member, the same one other tests log in with.
        type(activity, R.id.register_terms_phone_number, "0911000001");
        tap(activity, R.id.register_terms_btn);
        tapInDialog(R.id.dlgPositiveBtn);
        assertEquals("該電話已被註冊", dialogMessage());
        tapInDialog(R.id.dlgPositiveBtn);
        // Closing the error dialog leaves the user on the terms screen.
        assertTrue(screen(activity) instanceof RegisterTermsFragment);

        // the number check is sent again after that dialog
        long checks = logCount("1003 GET");
        tap(activity, R.id.register_terms_btn);
        tapInDialog(R.id.dlgPositiveBtn);
        assertEquals(checks + 1, logCount("1003 GET"));
    }

    @Test
    public void wrongCodeIsShownAndAPendingCodeKeepsItsCountdown() throws Exception {
        String phone = "0955000602";
        sendPhone(phone);
        String code = smsCode(phone, "register");
        // Picks a code that is sure to differ from the real one, whatever the real one is.
        String wrong = code.equals("0000") ? "1111" : "0000";
        type(activity, R.id.verify_password_edit_text, wrong);
        TestSupport.waitIdle();
        assertEquals(activity.getString(R.string.verify_password_error), text(activity, R.id.verify_password_error));
        assertTrue(screen(activity) instanceof VerifyPasswordFragment);

        // no resend while the code is counting down
        long sent = logCount("SMS " + phone);
        // the countdown ticks on the app's own timer thread, once a second
        String countdown = "重新發送認證碼 0[45]:\\d\\d";
        // The countdown text changes on another thread, so the loop polls every 200 ms for up to 5
        // seconds, waiting for idle each time so posted updates reach the view.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end
                && !text(activity, R.id.verify_password_time).matches(countdown); ) {
            Thread.sleep(200);
            TestSupport.waitIdle();
        }
        // The actual text is the failure message, so a countdown in another format shows what was
        // displayed.
        assertTrue(text(activity, R.id.verify_password_time), text(activity, R.id.verify_password_time).matches(countdown));
        tap(activity, R.id.verify_password_time);
        assertEquals(sent, logCount("SMS " + phone));

        // back and on again: the stand-in answers 107 with the seconds left, the same code stays valid
        activity.onBackPressed();
        TestSupport.waitIdle();
        // Sending the same number again while a code is still pending.
        tap(activity, R.id.register_terms_btn);
        tapInDialog(R.id.dlgPositiveBtn);
        assertEquals(1, logCount("/member/code -> errorCode 107"));
        assertTrue(text(activity, R.id.verify_password_time).startsWith("重新發送認證碼 0"));
        // the code field taken off the screen and put back still takes the code
        View field = activity.findViewById(R.id.verify_password_edit_text);
        ViewGroup parent = (ViewGroup) field.getParent();
        int at = parent.indexOfChild(field);
        parent.removeView(field);
        // Re-added at its old index so the layout order stays the same.
        parent.addView(field, at);
        type(activity, R.id.verify_password_edit_text, code);
        TestSupport.waitIdle();
        assertTrue(screen(activity) instanceof RegisterInformationFragment);
    }

    @Test
    public void formRefusesMissingAndMalformedFields() throws Exception {
        toForm("0955000603");
        // Baseline of register requests; none of the refusals below may add to it.
        long registers = logCount("1001 POST");
        tap(activity, R.id.register_info_btn);
        // An empty form is refused with the register_error dialog, which the negative button
        // closes.
        assertEquals(activity.getString(R.string.register_error), dialogMessage());
        tapInDialog(R.id.dlgNegativeBtn);

        // A 4-character password: long enough to pass the length check that refuses 3 characters,
        // as the second case below shows.
        fillRequired("abcd");
        // Each case is a field id name, a bad value and the name of the message string expected;
        // "abce" in the confirm field differs from "abcd", so it gives password_error rather than
        // a length error.
        String[][] cases = {
                {"register_info_user_email_text", "new.member@", "email_error"},
                {"register_info_check_password_text", "abc", "password_len_error"},
                {"register_info_check_password_text", "abce", "password_error"},
                {"register_info_carrier_barcode_text", "ABC1234", "carrier_barcode_error"},
        };
        for (String[] c : cases) {
            // Names are resolved to ids at run time so the cases can stay as plain strings.
            int field = activity.getResources().getIdentifier(c[0], "id", activity.getPackageName());
            String before = text(activity, field);
            type(activity, field, c[1]);
            tap(activity, R.id.register_info_btn);
            // The field name is the assertion message, so a failure names the case.
            assertEquals(c[0], activity.getString(activity.getResources().getIdentifier(c[2], "string",
                    activity.getPackageName())), dialogMessage());
            tapInDialog(R.id.dlgNegativeBtn);
            // Restoring the old value keeps exactly one bad field per case.
            type(activity, field, before);
        }
        // a name of one space: trimmed to nothing, the app asks as for any name
        type(activity, R.id.register_info_user_name_text, " ");
        tap(activity, R.id.register_info_btn);
        assertTrue(dialogMessage().endsWith("填寫完整資料立即獲得註冊禮"));
        tapInDialog(R.id.dlgNegativeBtn);
        type(activity, R.id.register_info_user_name_text, "張新會員");
        // All refusals so far sent no register request.
        assertEquals(registers, logCount("1001 POST"));

        // without the gift fields the app asks first; "later" registers as it is
        tap(activity, R.id.register_info_btn);
        assertTrue(dialogMessage().endsWith("填寫完整資料立即獲得註冊禮"));
        // The positive button is the later choice, which registers with the form as it is.
        tapInDialog(R.id.dlgPositiveBtn);
        assertEquals(registers + 1, logCount("1001 POST"));
        assertTrue(MainActivity.isLogin());
        // Null here shows the login host has gone after registering.
        assertNull(screen(activity));
    }
}
