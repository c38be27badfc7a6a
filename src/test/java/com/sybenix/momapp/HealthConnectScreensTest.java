/*
 * Checks that the manifest routes Health Connect's two intents to the right screens and that those
 * screens show the right content. Each test builds an intent and passes it to open, which resolves
 * it within this app's package, checks the resolved class and starts it. The tests then read the
 * screen's views through Robolectric shadows. Before each test, setUp clears the app's statics and
 * then sets up the Health Connect device shadows named in @Config.
 */
package com.sybenix.momapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** The two screens Health Connect opens in the app, found through the manifest as Health Connect finds them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HealthConnectDevice.Services.class, HealthConnectDevice.Manager.class})
public class HealthConnectScreensTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // resetApp reaches setStatic, which ends by calling HealthConnectDevice.reset(), so
        // install has to come after it or the reset would follow the install.
        TestSupport.resetApp();
        HealthConnectDevice.install();
    }

    /** Starts the activity the intent resolves to in this app, as Health Connect does. */
    @SuppressWarnings("unchecked")
    private Activity open(Intent intent, String expected) throws Exception {
        // Limiting the intent to this package keeps resolution from matching an activity of
        // another installed app.
        intent.setPackage(app.getPackageName());
        ActivityInfo info = app.getPackageManager().resolveActivity(intent, 0).activityInfo;
        // For an activity-alias entry, name is the alias and targetActivity is the real class,
        // which is what Class.forName must load.
        String target = info.targetActivity != null ? info.targetActivity : info.name;
        assertEquals(expected, target);
        // setup() drives create, start, postCreate, resume and visible before the activity is
        // returned.
        Activity activity = Robolectric.buildActivity((Class<Activity>) Class.forName(target), intent).setup().get();
        TestSupport.waitIdle();
        return activity;
    }

    @Test
    public void privacyNoteIsTheAssetPage() throws Exception {
        Activity note = open(new Intent("androidx.health.ACTION_SHOW_PERMISSIONS_RATIONALE"),
                HtmlLinkActivity.class.getName());

        // The WebView shadow records the last URL given to it, so this shows which page the screen
        // asked to load.
        String url = shadowOf((WebView) note.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals("file:///android_asset/healthconnect_250108.html", url);
        // The asset is read directly to check that the page behind that URL exists and carries the
        // expected text.
        try (InputStream page = note.getAssets().open("healthconnect_250108.html")) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("步數"));
        }
    }

    @Test
    public void permissionUsageListsWhatIsGranted() throws Exception {
        Intent usage = new Intent(Intent.ACTION_VIEW_PERMISSION_USAGE).addCategory("android.intent.category.HEALTH_PERMISSIONS");
        Activity none = open(usage, PermissionsRationaleActivity.class.getName());
        assertEquals("No permissions granted yet.", ((TextView) none.findViewById(R.id.permissions_text)).getText().toString());

        // The same intent is opened again after the grant. With nothing granted the screen shows
        // the fixed message; with one grant it shows the header line and then that permission.
        HealthConnectDevice.grantSteps();
        Activity granted = open(usage, PermissionsRationaleActivity.class.getName());
        assertEquals("Granted Permissions:\n" + HealthConnectDevice.READ_STEPS,
                ((TextView) granted.findViewById(R.id.permissions_text)).getText().toString());
    }
}
