/*
 * Starts the app from the launcher with nobody logged in. The first test checks that the login
 * fragment is the current screen of the login navigation host, with both fields shown and the
 * login button off. The second test types a malformed phone and checks that an inline error
 * appears while the request log does not grow.
 */
package com.sybenix.momapp.ap.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.Fragment;

import com.sybenix.momapp.R;
import com.sybenix.momapp.TestSupport;
import com.sybenix.momapp.ap.login.LoginFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app started from its launcher with no one logged in. */
@RunWith(RobolectricTestRunner.class)
public class ShellStartTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = TestSupport.startApp().get();
    }

    @Test
    public void showsTheLoginScreenWithItsFields() {
        assertTrue(activity instanceof MainActivity);
        Fragment host = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.loginHostFragment);
        assertTrue(host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof LoginFragment);
        assertTrue(activity.findViewById(R.id.login_phone_number).isShown());
        assertTrue(activity.findViewById(R.id.passwordTextInputEditText).isShown());
        // The button stays disabled while either field is empty.
        assertFalse("login needs both fields", activity.findViewById(R.id.login_btn).isEnabled());
    }

    @Test
    public void malformedPhoneIsRefusedBeforeAnyRequest() throws Exception {
        // Baseline of log entries; an unchanged size afterwards shows no request was sent.
        int requests = TestSupport.STUB_LOG.size();
        ((EditText) activity.findViewById(R.id.login_phone_number)).setText("12345");
        ((EditText) activity.findViewById(R.id.passwordTextInputEditText)).setText("pass1234");
        View login = activity.findViewById(R.id.login_btn);
        // Enabled once both fields hold text, whatever their format.
        assertTrue(login.isEnabled());

        login.performClick();
        // Waiting for idle gives any posted request a chance to reach the log before the count is
        // checked.
        TestSupport.waitIdle();

        assertEquals(activity.getString(R.string.phone_error),
                ((TextView) activity.findViewById(R.id.login_password_error)).getText().toString());
        assertEquals(requests, TestSupport.STUB_LOG.size());
    }
}
