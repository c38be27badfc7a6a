/*
 * Walks the forgot-password flow through the app's own screens against the web API that
 * TestSupport.startApp brings up, using RegisterTest's helpers to type, tap and read dialogs. The
 * code the server sent is read back from its log with smsCode, as a user would read it from an
 * SMS. That server is started once per JVM and keeps its data between tests. Each test therefore
 * works on its own seeded number and checks a changed password with real login requests.
 */
package com.sybenix.momapp.ap.login;

import static com.sybenix.momapp.ap.login.RegisterTest.dialogMessage;
import static com.sybenix.momapp.ap.login.RegisterTest.login;
import static com.sybenix.momapp.ap.login.RegisterTest.reply;
import static com.sybenix.momapp.ap.login.RegisterTest.screen;
import static com.sybenix.momapp.TestSupport.smsCode;
import static com.sybenix.momapp.ap.login.RegisterTest.tap;
import static com.sybenix.momapp.ap.login.RegisterTest.tapInDialog;
import static com.sybenix.momapp.ap.login.RegisterTest.text;
import static com.sybenix.momapp.ap.login.RegisterTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sybenix.momapp.R;
import com.sybenix.momapp.TestSupport;
import com.sybenix.momapp.ap.main.MainActivity;
import com.sybenix.momapp.data.repository.ErrorDefine;
import com.sybenix.momapp.data.repository.MappAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A forgotten password: the member's phone, an SMS code, a new password, home. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {
    /** Seeded for these tests (stubs/webapi/seed.txt); memberSetsANewPasswordAndIsLoggedIn gives it a new password. */
    private static final String PHONE = "0977000007";
    /**
     * The launched activity from this test's fresh start of the app.
     */
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = TestSupport.startApp().get();
    }

    /**
     * Taps the login screen's forget link, submits the number and accepts the confirmation dialog.
     * Both a known and an unknown number pass through that dialog, and any refusal shows after it.
     */
    private void sendPhone(String phone) throws InterruptedException {
        tap(activity, R.id.login_forget_password);
        type(activity, R.id.forget_password_phone_number, phone);
        tap(activity, R.id.forget_password_btn);
        tapInDialog(R.id.dlgPositiveBtn);
    }

    /**
     * Fills the code and both password fields and submits. Every check of the new password goes
     * through this one button.
     */
    private void newPassword(String code, String password, String again) throws InterruptedException {
        type(activity, R.id.rest_password_code_number, code);
        type(activity, R.id.passwordNewTextInputEditText, password);
        type(activity, R.id.passwordCheckTextInputEditText, again);
        tap(activity, R.id.rest_password_btn);
    }

    @Test
    public void memberSetsANewPasswordAndIsLoggedIn() throws Exception {
        sendPhone(PHONE);
        assertTrue(screen(activity) instanceof RestPasswordFragment);
        // smsCode takes the last code the server logged for this phone and the forgetPassword
        // function, so a code from an earlier send is not used.
        newPassword(smsCode(PHONE, "forgetPassword"), "renewed66", "renewed66");

        assertTrue(MainActivity.isLogin());
        assertEquals("renewed66", MappAPI.getDataInfo().Password);
        assertNotNull("home is shown", activity.findViewById(R.id.nav_host_fragment));
        // login sends a fresh request and returns its reply Message, whose arg1 is 0 on success.
        // The old seeded password now gives ERROR_101.
        assertEquals(ErrorDefine.ERROR_101.getErrorCode(), login(PHONE, "forgot66").arg1);
        assertEquals(0, login(PHONE, "renewed66").arg1);
    }

    @Test
    public void unknownNumberMismatchAndWrongCodeAreRefused() throws Exception {
        // An unknown number is refused with ERROR_103, and the screen stays on the phone form for
        // another try.
        sendPhone("0955000699");
        assertTrue(dialogMessage().endsWith(ErrorDefine.ERROR_103.getErrorMsg()));
        tapInDialog(R.id.dlgPositiveBtn);
        assertTrue(screen(activity) instanceof ForgetPasswordFragment);

        type(activity, R.id.forget_password_phone_number, "0933000003");
        tap(activity, R.id.forget_password_btn);
        tapInDialog(R.id.dlgPositiveBtn);
        assertTrue(screen(activity) instanceof RestPasswordFragment);

        // Both checks run with an empty code. "abc" brings the length dialog, while unequal
        // passwords show an inline error instead of a dialog.
        newPassword("", "abc", "abc");
        assertEquals(activity.getString(R.string.password_len_error), dialogMessage());
        tapInDialog(R.id.dlgPositiveBtn);
        newPassword("", "abcd1", "abcd2");
        assertEquals(activity.getString(R.string.rest_password_error), text(activity, R.id.rest_password_error));

        String code = smsCode("0933000003", "forgetPassword");
        // Using 1111 when the real code is 0000, and 0000 otherwise, always gives a code that
        // differs from the one sent.
        newPassword(code.equals("0000") ? "1111" : "0000", "abcd1", "abcd1");
        assertTrue(dialogMessage().endsWith(ErrorDefine.ERROR_106.getErrorMsg()));
        assertTrue(screen(activity) instanceof RestPasswordFragment);
        // After the refused code, the member's seeded password still logs in, so a wrong code
        // changed nothing.
        assertEquals(0, login("0933000003", "test0000").arg1);
    }

    @Test
    public void changePasswordOfALoggedInMemberSucceeds() throws Exception {
        assertEquals(0, login("0911000001", "pass1234").arg1);
        // the same password again leaves the seeded member as it was
        assertEquals(0, reply(1007, () -> MappAPI.ResetPwd("pass1234", "pass1234")).arg1);
        // The first argument of ResetPwd is checked as the current password; a wrong one gives
        // ERROR_101.
        assertEquals(ErrorDefine.ERROR_101.getErrorCode(),
                reply(1007, () -> MappAPI.ResetPwd("wrong-password", "pass1234")).arg1);
    }
}
