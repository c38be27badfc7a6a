/*
 * Exercises the login screen of a freshly started app: a successful login to home and a later
 * restart, the login button's enabling, a wrong password and a lost network. Logins go through the
 * screen's own fields and button with TestSupport.loginAs, which waits until no request is in
 * flight. Results are read from the shown fragment, the open dialogs and TestSupport's count of
 * server requests by command code. The controller is kept so that a test can close the activity
 * and launch the app again in the same process.
 */
package com.sybenix.momapp.ap.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;

import com.sybenix.momapp.R;
import com.sybenix.momapp.TestSupport;
import com.sybenix.momapp.data.repository.ErrorDefine;
import com.sybenix.momapp.data.repository.MappAPI;
import com.sybenix.momapp.ui.iteminfo.ItemInfoFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetwork;

import static org.robolectric.Shadows.shadowOf;

/** Logging in from the login screen, and what keeps a member on it. */
@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {
    /**
     * Kept for TestSupport.restart, which pauses, stops and destroys this controller's activity
     * before launching again.
     */
    private ActivityController<Activity> app;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        app = TestSupport.startApp();
        activity = app.get();
    }

    /**
     * Looks in the topmost open dialog that has the view before falling back to the activity's own
     * layout.
     */
    private String text(int id) {
        return ((TextView) TestSupport.shown(activity, id)).getText().toString();
    }

    @Test
    public void memberLogsInToHomeAndIsRememberedOnTheNextStart() throws Exception {
        TestSupport.loginAs(activity, "0911000001", "pass1234");

        assertTrue(TestSupport.screen(activity) instanceof ItemInfoFragment);
        // The seeded member's level name comes back from the server and is shown on home.
        assertEquals(activity.getString(R.string.new_star_grade2), text(R.id.item_info_level_name));
        assertEquals("0911000001", MappAPI.getDataInfo().PhoneNo);

        // The process ends; the saved login opens home without asking again.
        int logins = TestSupport.requests(1002);
        // resetApp clears what the app holds in statics, as a process end would, and restart
        // closes the activity with its dialogs and launches it again.
        TestSupport.resetApp();
        activity = TestSupport.restart(app).get();

        assertTrue(TestSupport.screen(activity) instanceof ItemInfoFragment);
        // An unchanged count of code 1002 requests shows that home opened without another such
        // request.
        assertEquals(logins, TestSupport.requests(1002));
        assertEquals(activity.getString(R.string.new_star_grade2), text(R.id.item_info_level_name));
    }

    @Test
    public void loginButtonWaitsForBothFields() {
        // The button's state is read right after each change: it is on with both fields filled and
        // off as soon as either is empty.
        EditText phone = activity.findViewById(R.id.login_phone_number);
        EditText password = activity.findViewById(R.id.passwordTextInputEditText);
        phone.setText("0911000001");
        assertFalse(activity.findViewById(R.id.login_btn).isEnabled());
        password.setText("pass1234");
        assertTrue(activity.findViewById(R.id.login_btn).isEnabled());
        phone.setText("");
        assertFalse(activity.findViewById(R.id.login_btn).isEnabled());
    }

    @Test
    public void wrongPasswordShowsTheLoginErrorAndStaysOnLogin() throws Exception {
        TestSupport.loginAs(activity, "0911000001", "not-the-password");

        // The error comes in a dialog, and the progress spinner has to be closed with it so the
        // screen can be used again.
        assertTrue(TestSupport.dialogTexts().contains(ErrorDefine.ERROR_101.getErrorMsg()));
        assertFalse(TestSupport.progressShown());
        assertTrue(TestSupport.screen(activity) instanceof LoginFragment);
        assertFalse(MappAPI.getDataInfo().LoginOK);
    }

    @Test
    public void noNetworkShowsTheNetworkErrorWithoutARequest() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reporting the loss to every callback undoes the internet report that launch sent through
        // networkUp.
        for (ConnectivityManager.NetworkCallback cb : shadowOf(cm).getNetworkCallbacks()) {
            cb.onLost(ShadowNetwork.newInstance(1));
        }
        // Counted before the attempt, so an unchanged count afterwards shows no request of that
        // code was sent.
        int logins = TestSupport.requests(1002);

        TestSupport.loginAs(activity, "0911000001", "pass1234");

        assertTrue(TestSupport.dialogTexts().contains(ErrorDefine.ERROR_004.getErrorMsg()));
        assertFalse(TestSupport.progressShown());
        assertEquals(logins, TestSupport.requests(1002));
        assertTrue(TestSupport.screen(activity) instanceof LoginFragment);
    }
}
